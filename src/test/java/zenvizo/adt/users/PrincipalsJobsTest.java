/*
 * Tests the principals of server S1. Each test starts from a fresh set of one user, one group and
 * one role map, attached under a ServerModel named S1 and marked unmodified. Wizards create or
 * reject users, groups and role maps; the test adds each accepted model as a child. saveAndReload
 * writes principals.xml and reads it into a new model, whose children and beans are then compared.
 * Renames through the UI containers and deletions through DeleteUtilities must carry through to
 * group members and role maps, both in memory and after reload.
 */
package zenvizo.adt.users;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.swing.JFrame;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import zenvizo.adt.ADTTreeNode;
import zenvizo.adt.ADTTreeObject;
import zenvizo.adt.common.CommonUtilities;
import zenvizo.adt.common.DeleteUtilities;
import zenvizo.adt.server.ServerModel;
import zenvizo.adt.wizard.GroupWizardDialog;
import zenvizo.adt.wizard.RoleMapWizardDialog;
import zenvizo.adt.wizard.UserWizardDialog;
import zenvizo.server.deploy.runtime.Group;
import zenvizo.server.deploy.runtime.Principals;
import zenvizo.server.deploy.runtime.RoleMap;
import zenvizo.server.deploy.runtime.User;

/**
 * Users, groups and role maps of the default principal set of a server "S1": created through the
 * wizards, added as ADT.createNewUser/Group/RoleMap add them, saved by SaveUtilities.savePrincipals
 * and read back by LoadUtilities.getPrincipalsFromFile into a new PrincipalsModel.
 */
public class PrincipalsJobsTest {

    /**
     * Shared loader and saver, built once with null arguments.
     */
    static CommonUtilities util;
    /**
     * Owner frame for the wizard dialogs; the tests never show it.
     */
    static JFrame frame;
    PrincipalsModel pModel;

    @BeforeClass
    public static void workDir() throws Exception {
        // The workdir property is set to a fresh temporary directory with
        // servers/S1/repository/conf created inside it, before util is built and before any save
        // or load by the name S1.
        File work = Files.createTempDirectory("zwork").toFile();
        System.setProperty("workdir", work.getAbsolutePath());
        new File(work, "servers/S1/repository/conf").mkdirs();
        util = new CommonUtilities(null, null, null);
        frame = new JFrame();
    }

    /** The set as the local load builds it: admin in group admins, role "boss" for admin and admins. */
    @Before
    public void loadSet() {
        // Rebuilt before each test, so no test sees another's edits; admin appears in the group's
        // and the role map's members as a plain string, which the rename and delete tests follow.
        Principals p = new Principals();
        User u = new User();
        u.setName("admin");
        u.setPassword("secret");
        Group g = new Group();
        g.setName("admins");
        g.setUser(new String[] {"admin"});
        RoleMap rm = new RoleMap();
        rm.setRoleName("boss");
        rm.setUser(new String[] {"admin"});
        rm.setGroup(new String[] {"admins"});
        p.setUser(new User[] {u});
        p.setGroup(new Group[] {g});
        p.setRoleMap(new RoleMap[] {rm});
        pModel = attach(p);
    }

    /**
     * Wraps a Principals in a PrincipalsModel linked both ways to a new ServerModel named S1;
     * children() checks the child-to-parent link for every child model.
     */
    static PrincipalsModel attach(Principals p) {
        ServerModel sModel = new ServerModel();
        sModel.setAdtName("S1");
        PrincipalsModel model = new PrincipalsModel(p);
        sModel.addChildModel(model);
        model.setParentModel(sModel);
        // Cleared last so that each test's assertions on isModified see only its own edits.
        model.setModified(false);
        return model;
    }

    /**
     * Saving must succeed and clear the flag; S1's principals.xml is then read back and attached
     * to a fresh server model, as the original was.
     */
    static PrincipalsModel saveAndReload(PrincipalsModel model) {
        assertTrue(util.getSaver().savePrincipals(model));
        assertFalse(model.isModified());
        return attach(util.getLoader().getPrincipalsFromFile("S1", "principals.xml"));
    }

    /**
     * Lists the children as type:name in their order, for example "23:boss 7:admins 6:admin" for
     * the set built in loadSet, and asserts that each child's parent is this model.
     */
    static String children(PrincipalsModel model) {
        StringBuffer b = new StringBuffer();
        ArrayList list = model.getChildrenModel();
        for (int i = 0; i < list.size(); i++) {
            zenvizo.adt.ObjectModel m = (zenvizo.adt.ObjectModel) list.get(i);
            b.append(m.getType()).append(':').append(m.getAdtName()).append(' ');
            assertTrue(m.getParentModel() == model);
        }
        return b.toString().trim();
    }

    @Test
    public void newUserWithPasswordAndGroupIsSavedAndReloaded() {
        UserWizardDialog dlog = new UserWizardDialog(frame, pModel);
        UserUIContainer c = dlog.getUserUIContainer();
        // Group list index 0 is the only group, admins, so after OK its members become admin and
        // u1.
        c.nameFld.setText("u1");
        dlog.getUserModel().setPassword("pw");
        c.groupList.setSelectedIndex(0);
        dlog.OKPressed();
        assertTrue(dlog.isValidated());
        // The accepted user model is added as a child, which marks the set modified.
        pModel.addChildModel(dlog.getUserModel());
        assertTrue(pModel.isModified());

        PrincipalsModel again = saveAndReload(pModel);
        assertEquals("principals", again.getAdtName());
        // The reloaded set is named principals and lists role maps, then groups, then users (23,
        // 7, 6), with u1 after admin; the password and the group membership survive the file.
        assertEquals("23:boss 7:admins 6:admin 6:u1", children(again));
        User u = again.getPrincipals().getUser()[1];
        assertEquals("pw", u.getPassword());
        assertArrayEquals(new String[] {"admin", "u1"}, again.getPrincipals().getGroup()[0].getUser());
    }

    @Test
    public void wizardsRefuseEmptyOrTakenNamesAndAUserWithoutPassword() {
        UserWizardDialog ud = new UserWizardDialog(frame, pModel);
        // Three refusals in turn: no name, the taken name admin, then a free name with no
        // password; each leaves the dialog unvalidated.
        ud.getUserModel().setPassword("pw");
        ud.OKPressed();
        assertFalse(ud.isValidated());
        ud.getUserUIContainer().nameFld.setText("admin");
        ud.OKPressed();
        assertFalse(ud.isValidated());
        ud.getUserModel().setPassword(null);
        ud.getUserUIContainer().nameFld.setText("u2");
        ud.OKPressed();
        assertFalse(ud.isValidated());

        GroupWizardDialog gd = new GroupWizardDialog(frame, pModel);
        gd.getGroupUIContainer().nameFld.setText("admins");
        gd.OKPressed();
        assertFalse(gd.isValidated());
        // Role map names are checked against the existing role maps, so boss is refused.
        RoleMapWizardDialog rd = new RoleMapWizardDialog(frame, pModel);
        rd.getRoleMapUIContainer().nameFld.setText("boss");
        rd.OKPressed();
        assertFalse(rd.isValidated());
        // A group may bear the name of a user.
        gd.getGroupUIContainer().nameFld.setText("admin");
        gd.OKPressed();
        assertTrue(gd.isValidated());
    }

    @Test
    public void groupsChosenInACancelledUserWizardAreLeftAlone() {
        // Cancel must not apply the group chosen in the list: admins keeps only admin and the set
        // stays unmodified.
        UserWizardDialog dlog = new UserWizardDialog(frame, pModel);
        dlog.getUserUIContainer().nameFld.setText("u3");
        dlog.getUserUIContainer().groupList.setSelectedIndex(0);
        dlog.CancelPressed();
        assertFalse(dlog.isValidated());
        assertArrayEquals(new String[] {"admin"}, pModel.getPrincipals().getGroup()[0].getUser());
        assertFalse(pModel.isModified());
    }

    @Test
    public void newGroupWithMembersAndNewRoleMapAreSavedAndReloaded() {
        GroupWizardDialog gd = new GroupWizardDialog(frame, pModel);
        GroupUIContainer gc = gd.getGroupUIContainer();
        gc.nameFld.setText("staff");
        gc.userTableModel.addElement("admin");
        // An empty row is added and then filled with u1 through setValueAt, so the saved members
        // are admin and u1 in row order.
        gc.userTableModel.addElement("");
        gc.userTableModel.setValueAt("u1", 1, 0);
        gd.OKPressed();
        assertTrue(gd.isValidated());
        pModel.addChildModel(gd.getGroupModel());

        RoleMapWizardDialog rd = new RoleMapWizardDialog(frame, pModel);
        RoleMapUIContainer rc = rd.getRoleMapUIContainer();
        rc.nameFld.setText("clerk");
        rc.userTableModel.addElement("u1");
        rc.groupTableModel.addElement("staff");
        rd.OKPressed();
        assertTrue(rd.isValidated());
        pModel.addChildModel(rd.getRoleMapModel());

        PrincipalsModel again = saveAndReload(pModel);
        // The new group and role map follow the existing ones of their kind, so staff is group 1
        // and clerk is role map 1 in the arrays checked below.
        assertEquals("23:boss 23:clerk 7:admins 7:staff 6:admin", children(again));
        assertArrayEquals(new String[] {"admin", "u1"}, again.getPrincipals().getGroup()[1].getUser());
        RoleMap rm = again.getPrincipals().getRoleMap()[1];
        assertArrayEquals(new String[] {"u1"}, rm.getUser());
        assertArrayEquals(new String[] {"staff"}, rm.getGroup());
    }

    @Test
    public void editingANameRenamesTheNodeAndMarksTheSetModified() {
        // getModelsList(6) holds the users, as the UserModel cast shows; index 0 is admin.
        UserModel admin = (UserModel) pModel.getModelsList(6).get(0);
        ADTTreeNode node = new ADTTreeNode(new ADTTreeObject(admin));
        UserUIContainer c = new UserUIContainer(admin);
        // The user container registers one named component, under generalUser.
        assertEquals(1, c.getNamedComponentsList().size());
        assertTrue(c.getNamedComponents().containsKey(UserUIContainer.generalUser));
        final ArrayList events = new ArrayList();
        admin.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                events.add(e.getPropertyName());
            }
        });
        // Typing the name renames the tree node, fires userName, marks the set modified and writes
        // the User bean.
        c.nameFld.setText("root");
        assertEquals("root", node.toString());
        assertTrue(events.contains("userName"));
        assertTrue(pModel.isModified());
        assertEquals("root", pModel.getPrincipals().getUser()[0].getName());
    }

    @Test
    public void renamingAUserOrAGroupKeepsItsMemberships() {
        // admin is renamed root and admins is renamed staff through the containers; after reload
        // the group member and both role map entries carry the new names.
        new UserUIContainer((UserModel) pModel.getModelsList(6).get(0)).nameFld.setText("root");
        new GroupUIContainer((GroupModel) pModel.getModelsList(7).get(0)).nameFld.setText("staff");
        PrincipalsModel again = saveAndReload(pModel);
        assertArrayEquals(new String[] {"root"}, again.getPrincipals().getGroup()[0].getUser());
        RoleMap rm = again.getPrincipals().getRoleMap()[0];
        assertArrayEquals(new String[] {"root"}, rm.getUser());
        assertArrayEquals(new String[] {"staff"}, rm.getGroup());
    }

    @Test
    public void deletingAUserDropsItFromItsGroupsRoleMapsAndFile() {
        UserModel admin = (UserModel) pModel.getModelsList(6).get(0);
        GroupModel admins = (GroupModel) pModel.getModelsList(7).get(0);
        GroupUIContainer gc = new GroupUIContainer(admins);
        final ArrayList removed = new ArrayList();
        // Listens only for removeChildModel, so the count shows the set loses exactly one child,
        // the admin model itself.
        pModel.addPropertyChangeListener("removeChildModel", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                removed.add(e.getNewValue());
            }
        });
        DeleteUtilities.removeModel(admin);
        assertEquals(1, removed.size());
        assertTrue(removed.get(0) == admin);
        // The group table already open in gc empties at once, without a reload.
        assertEquals(0, gc.userTableModel.getRowCount());

        PrincipalsModel again = saveAndReload(pModel);
        assertEquals("23:boss 7:admins", children(again));
        // With its only member gone, the group's user array reads back as null, and the role map
        // keeps its group but has no users.
        assertNull(again.getPrincipals().getGroup()[0].getUser());
        RoleMap rm = again.getPrincipals().getRoleMap()[0];
        assertNull(rm.getUser());
        assertArrayEquals(new String[] {"admins"}, rm.getGroup());
    }

    @Test
    public void deletingAGroupDropsItFromRoleMapsAndReplacingTheSetRebuildsItsChildren() {
        DeleteUtilities.removeModel((GroupModel) pModel.getModelsList(7).get(0));
        // Deleting the group leaves an empty group array in the set but a null group array in the
        // role map.
        assertEquals(0, pModel.getPrincipals().getGroup().length);
        assertNull(pModel.getPrincipals().getRoleMap()[0].getGroup());

        final ArrayList fired = new ArrayList();
        pModel.addPropertyChangeListener("principals", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                fired.add(e.getNewValue());
            }
        });
        Principals p = new Principals();
        User u = new User();
        u.setName("other");
        p.setUser(new User[] {u});
        // Replacing the Principals fires "principals" once and rebuilds the children from the new
        // set alone, so only the user other remains.
        pModel.setPrincipals(p);
        assertEquals(1, fired.size());
        assertEquals("6:other", children(pModel));
    }
}
