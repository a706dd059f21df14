/*
 * Binds Swing input components to model objects so that edits in a form flow straight into the
 * model being edited. As a DocumentListener it copies a text field's full contents into the one
 * property chosen by key. As an ActionListener it copies checkbox states, combo selections and
 * action commands into the model. The key (or, for most action branches, the action command) picks
 * both the property and the concrete class that objectModel is cast to, so the adapter must hold a
 * model of the matching type. Conversion or cast failures are swallowed in update and printed in
 * actionPerformed; either way the model keeps its previous value.
 */
package zenvizo.adt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import zenvizo.adt.application.ApplicationModel;
import zenvizo.adt.application.EAModel;
import zenvizo.adt.ejb.EjbModel;
import zenvizo.adt.ejb.JarModel;
import zenvizo.adt.ejb.RtEjbJarModel;
import zenvizo.adt.ejb.RtEjbModel;
import zenvizo.adt.jeefs.JeefsModel;
import zenvizo.adt.resources.JdbcDataSourceModel;
import zenvizo.adt.resources.JdbcResourceModel;
import zenvizo.adt.resources.JmsModel;
import zenvizo.adt.resources.SmtpModel;
import zenvizo.adt.resources.WSRModel;
import zenvizo.adt.server.ServerModel;
import zenvizo.adt.users.GroupModel;
import zenvizo.adt.users.RoleMapModel;
import zenvizo.adt.users.UserModel;
import zenvizo.adt.web.RtWarModel;
import zenvizo.adt.web.WebAppModel;
import zenvizo.ui.util.UIFactory;
import zenvizo.util.Cipher;
import zenvizo.util.URLParser;

public class TextFieldAdapter implements DocumentListener, ActionListener {

    /**
     * Property selector compared against the string constants in update and in some
     * actionPerformed branches; a key that matches no branch makes the adapter do nothing.
     */
    String key;
    /**
     * Target for every branch except the four upper-case description keys; each branch casts it to
     * the model class that branch expects.
     */
    ObjectModel objectModel;
    /**
     * Target only for the DISPLAYNAME, LARGEICON, SMALLICON and DESCRIPTION keys in update.
     */
    DescriptionOwner descOwner;

    /**
     * Sets only objectModel, so descOwner stays null until setDescriptionOwner is called.
     */
    public TextFieldAdapter(ObjectModel model, String key) {
        this.objectModel = model;
        this.key = key;
    }

    /**
     * Sets only descOwner, so any key that writes through objectModel fails its cast or
     * dereference and is ignored by update.
     */
    public TextFieldAdapter(DescriptionOwner descOwner, String key) {
        this.descOwner = descOwner;
        this.key = key;
    }

    /**
     * Lets the same listener instance be pointed at a different model object; later events write
     * into the new one.
     */
    public void setObjectModel(ObjectModel model) {
        this.objectModel = model;
    }

    public void setDescriptionOwner(DescriptionOwner model) {
        this.descOwner = model;
    }

    /**
     * Most branches test the action command, but the jmsAdminClass, rtProtocol, serverProtocol and
     * serverAutoConnect branches test key instead; the first match in this chain wins, so an
     * earlier command match takes precedence over a later key match.
     */
    public void actionPerformed(ActionEvent e) {
        try {
            String cmd = e.getActionCommand();

            // Toggle branches copy the source button's current selected state, so the source must
            // be an AbstractButton.
            if ("rtEjbJarAutoEnable".equals(cmd)) {
                ((RtEjbJarModel) objectModel).setAutoEnable(((AbstractButton) e.getSource()).isSelected());
            } else if ("eaAutoEnable".equals(cmd)) {
                ((EAModel) objectModel).setAutoEnable(((AbstractButton) e.getSource()).isSelected());
            } else if ("jmsAutoEnable".equals(cmd)) {
                ((JmsModel) objectModel).setAutoEnable(((AbstractButton) e.getSource()).isSelected());
            } else if ("driver".equals(cmd)) {
                // A failing setDriver is printed here and goes no further, so the outer handler
                // never sees it.
                try {
                    ((JdbcResourceModel) objectModel).setDriver((String) ((JComboBox) e.getSource()).getSelectedItem());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if ("jmsAdminClass".equals(key)) {
                // Each combo item is cast to an Object array and its second element is taken as
                // the admin class name, so the combo must be filled with such arrays.
                String adminClass = (String) ((Object[]) ((JComboBox) e.getSource()).getSelectedItem())[1];
                ((JmsModel) objectModel).setAdminClass(adminClass);
            } else if ("rtProtocol".equals(key)) {
                // The three protocol toggles share this branch and use their action command as the
                // protocol name; other commands under this key are ignored.
                if ("jrmp".equals(cmd) || "acp".equals(cmd) || "iiop".equals(cmd)) {
                    boolean selected = ((AbstractButton) e.getSource()).isSelected();
                    // A null protocol array is treated as empty.
                    String[] protocols = ((RtEjbModel) objectModel).getProtocol();
                    ArrayList protoList = new ArrayList();
                    if (protocols != null) {
                        for (int i = 0; i < protocols.length; i++) {
                            protoList.add(protocols[i]);
                        }
                    }
                    // Selecting adds the protocol once and deselecting removes it; for example
                    // with {"jrmp"}, selecting iiop gives {"jrmp","iiop"} and then deselecting
                    // jrmp gives {"iiop"}.
                    if (selected) {
                        if (!protoList.contains(cmd))
                            protoList.add(cmd);
                    } else {
                        protoList.remove(cmd);
                    }

                    // The presized array makes toArray return a String array rather than Object[].
                    String[] newProto = new String[protoList.size()];
                    newProto = (String[]) protoList.toArray(newProto);
                    ((RtEjbModel) objectModel).setProtocol(newProto);
                }
            } else if ("dataSrcAutoEnable".equals(cmd)) {
                ((JdbcDataSourceModel) objectModel).setAutoEnable(((AbstractButton) e.getSource()).isSelected());
            } else if ("rtEjbTraceLevel".equals(cmd)) {
                ((RtEjbModel) objectModel).setTraceLevel(((JComboBox) e.getSource()).getSelectedIndex());
            } else if ("rtLogData".equals(cmd)) {
                ((RtEjbModel) objectModel).setLogData(((AbstractButton) e.getSource()).isSelected());
            } else if ("rtRecoverable".equals(cmd)) {
                ((RtEjbModel) objectModel).setRecoverable(((AbstractButton) e.getSource()).isSelected());
            } else if ("rtStartOnBoot".equals(cmd)) {
                ((RtEjbModel) objectModel).setStartOnBoot(((AbstractButton) e.getSource()).isSelected());
            } else if ("jeefsStandalone".equals(cmd)) {
                ((JeefsModel) objectModel).setStandalone(((AbstractButton) e.getSource()).isSelected());
            } else if ("serverProtocol".equals(key)) {
                ((ADTServerModel) objectModel).setProtocol(cmd);
            } else if ("serverAutoConnect".equals(key)) {
                ((ADTServerModel) objectModel).setAutoConnect(((AbstractButton) e.getSource()).isSelected());
            }
        } catch (Exception ex) {
            // Wrong model or source types surface as ClassCastException and are printed here
            // instead of propagating to the caller.
            ex.printStackTrace();
        }

    }

    /**
     * Only reports attribute changes, which do not alter the text, so there is nothing to copy.
     */
    public void changedUpdate(DocumentEvent e) {
    }

    /**
     * Insertions and removals both resync the model, so typing and deleting are handled alike.
     */
    public void insertUpdate(DocumentEvent e) {
        update(e);
    }

    public void removeUpdate(DocumentEvent e) {
        update(e);
    }

    /**
     * Called after every single edit, so the model follows the field keystroke by keystroke.
     */
    void update(DocumentEvent e) {
        try {
            Document doc = e.getDocument();
            // The whole document is read rather than the changed fragment, so the model always
            // holds the field's full current text.
            String text = doc.getText(0, doc.getLength());

            if ("ejbDisplayName".equals(key)) {
                ((EjbModel) objectModel).setDisplayName(text);
            } else if ("ejbName".equals(key)) {
                ((EjbModel) objectModel).setEjbName(text);
            } else if ("ejbDesc".equals(key)) {
                ((EjbModel) objectModel).setDescription(text);
            } else if ("ejbLargeIcn".equals(key)) {
                ((EjbModel) objectModel).setLargeIcon(text);
            } else if ("ejbSmallIcn".equals(key)) {
                ((EjbModel) objectModel).setSmallIcon(text);
            } else if ("jarDisplayName".equals(key)) {
                ((JarModel) objectModel).setDisplayName(text);

            } else if ("jarLargeIcn".equals(key)) {
                ((JarModel) objectModel).setLargeIcon(text);
            } else if ("jarSmallIcn".equals(key)) {
                ((JarModel) objectModel).setSmallIcon(text);
            } else if ("jarDesc".equals(key)) {
                ((JarModel) objectModel).setDescription(text);
            } else if ("messageSelector".equals(key)) {
                ((EjbModel) objectModel).setMessageSelector(text);
            } else if ("primKeyField".equals(key)) {
                ((EjbModel) objectModel).setPrimkeyField(text);
            } else if ("applDisplayName".equals(key)) {
                ((ApplicationModel) objectModel).setDisplayName(text);
            } else if ("applLargeIcn".equals(key)) {
                ((ApplicationModel) objectModel).setLargeIcon(text);
            } else if ("applSmallIcn".equals(key)) {
                ((ApplicationModel) objectModel).setSmallIcon(text);
            } else if ("applDesc".equals(key)) {
                ((ApplicationModel) objectModel).setDescription(text);
            } else if ("userDesc".equals(key)) {
                ((UserModel) objectModel).setDescription(text);
            } else if ("userName".equals(key)) {
                ((UserModel) objectModel).setName(text);
            } else if ("userLocale".equals(key)) {
                ((UserModel) objectModel).setLocale(text);
            } else if ("groupDesc".equals(key)) {
                ((GroupModel) objectModel).setDescription(text);
            } else if ("groupName".equals(key)) {
                ((GroupModel) objectModel).setName(text);
            } else if ("rmDesc".equals(key)) {
                ((RoleMapModel) objectModel).setDescription(text);
            } else if ("rmName".equals(key)) {
                ((RoleMapModel) objectModel).setRoleName(text);
            } else if ("rtEjbJarDispName".equals(key)) {
                ((RtEjbJarModel) objectModel).setDisplayName(text);
            } else if ("rtEjbJarDesc".equals(key)) {
                ((RtEjbJarModel) objectModel).setDescription(text);
            } else if ("rtEjbJarVersion".equals(key)) {
                ((RtEjbJarModel) objectModel).setVersion(text);
            } else if ("rtEjbName".equals(key)) {
                ((RtEjbModel) objectModel).setEjbName(text);
            } else if ("rtEjbDesc".equals(key)) {
                ((RtEjbModel) objectModel).setDescription(text);
            } else if ("rtEjbJndiName".equals(key)) {
                ((RtEjbModel) objectModel).setJndiName(text);
            } else if ("rtEjbPersistence".equals(key)) {
                ((RtEjbModel) objectModel).setPersistence(Integer.parseInt(text));
            } else if ("rtEjbMaxInst".equals(key)) {
                ((RtEjbModel) objectModel).setMaxInstances(Integer.parseInt(text));
            } else if ("rtInactivityTO".equals(key)) {
                ((RtEjbModel) objectModel).setInactivityTimeout(Integer.parseInt(text));
            } else if ("rtEjbWaitTO".equals(key)) {
                ((RtEjbModel) objectModel).setWaitTimeout(Integer.parseInt(text));
            } else if ("rtEjbTraceLevel".equals(key)) {
                ((RtEjbModel) objectModel).setTraceLevel(Integer.parseInt(text));
            } else if ("rtEjbTrace".equals(key)) {
                ((RtEjbModel) objectModel).setTrace(text);
            } else if ("rtDestination".equals(key)) {
                ((RtEjbModel) objectModel).setDestination(text);
            } else if ("rtCf".equals(key)) {
                ((RtEjbModel) objectModel).setConnectionFactory(text);
            } else if ("rtRPName".equals(key)) {
                ((RtEjbModel) objectModel).setResourcePrincipalUser(text);
            } else if ("rtRPPwd".equals(key)) {
                ((RtEjbModel) objectModel).setResourcePrincipalPassword(text);
            } else if ("rtServiceLocation".equals(key)) {
                // Text that UIFactory.isEmptyString reports as empty is stored as null instead of
                // an empty string.
                if (UIFactory.isEmptyString(text)) text = null;
                ((RtEjbModel) objectModel).setServiceLocation(text);
            } else if ("eaName".equals(key)) {
                ((EAModel) objectModel).setApplicationName(text);
            } else if ("eaDesc".equals(key)) {
                ((EAModel) objectModel).setDescription(text);
            } else if ("jmsName".equals(key)) {
                ((JmsModel) objectModel).setName(text);
            } else if ("jmsDesc".equals(key)) {
                ((JmsModel) objectModel).setDescription(text);
            } else if ("jbServerDesc".equals(key)) {
                ((ServerModel) objectModel).setDescription(text);
            } else if ("acpServerConfigDesc".equals(key)) {
                ((ServerModel) objectModel).setAcpServerConfigDesc(text);
            } else if ("jrmpServerConfigDesc".equals(key)) {
                ((ServerModel) objectModel).setJrmpServerConfigDesc(text);
            } else if ("iiopServerConfigDesc".equals(key)) {
                ((ServerModel) objectModel).setIiopServerConfigDesc(text);
            } else if ("adtServerName".equals(key)) {
                ((ADTServerModel) objectModel).setName(text);
            } else if ("adtServerJbSrvName".equals(key)) {
                ((ADTServerModel) objectModel).setZenvizoServerName(text);
            } else if ("adtServerDesc".equals(key)) {
                ((ADTServerModel) objectModel).setDescription(text);
            } else if ("adtServerAddress".equals(key)) {
                ((ADTServerModel) objectModel).setAddress(text);
            } else if ("adtServerPort".equals(key)) {
                ((ADTServerModel) objectModel).setPort(Integer.parseInt(text));
            } else if ("serverAutoConnect".equals(key)) {
                ((ADTServerModel) objectModel).setAutoConnect(Boolean.parseBoolean(text));
            } else if ("serverDefaultFilter".equals(key)) {
                ((ADTServerModel) objectModel).setDefaultFilter(text);
            } else if ("adtServerUser".equals(key)) {
                ((ADTServerModel) objectModel).setUser(text);
            } else if ("adtServerPwd".equals(key)) {
                ((ADTServerModel) objectModel).setEncPassword(Cipher.crypt("ADT", text));
            } else if ("webAppLogConfAuth".equals(key)) {
                ((WebAppModel) objectModel).setLoginConfigAuth(text);
            } else if ("webAppLogConfRealm".equals(key)) {
                ((WebAppModel) objectModel).setLoginConfigRealm(text);
            } else if ("webAppLogConfFormLogin".equals(key)) {
                ((WebAppModel) objectModel).setLoginConfigFormLogin(text);
            } else if ("webAppLogConfFormErr".equals(key)) {
                ((WebAppModel) objectModel).setLoginConfigFormErr(text);
            } else if ("webAppWebUri".equals(key)) {
                ((WebAppModel) objectModel).setWebUri(text);
            } else if ("webAppContextRoot".equals(key)) {
                ((WebAppModel) objectModel).setContextRoot(text);
            } else if ("rtWarName".equals(key)) {
                ((RtWarModel) objectModel).setName(text);
            } else if ("rtWarContext".equals(key)) {
                // A leading slash is added when missing: "shop" is stored as "/shop", "/shop" is
                // kept as is, and an emptied field becomes "/".
                if (text != null && !text.startsWith("/")) {
                    text = "/" + text;
                }
                ((RtWarModel) objectModel).setContextRoot(text);
            } else if ("rtWarDesc".equals(key)) {
                ((RtWarModel) objectModel).setDescription(text);
            } else if ("DISPLAYNAME".equals(key)) {
                // These four branches write through descOwner, so the adapter must have been built
                // with the DescriptionOwner constructor or given one through setDescriptionOwner.
                descOwner.setDisplayName(text);
            } else if ("LARGEICON".equals(key)) {
                descOwner.setLargeIcon(text);
            } else if ("SMALLICON".equals(key)) {
                descOwner.setSmallIcon(text);
            } else if ("DESCRIPTION".equals(key)) {
                descOwner.setDescription(text);
            } else if ("dataSrcDesc".equals(key)) {
                ((JdbcDataSourceModel) objectModel).setDescription(text);
            } else if ("dataSrcJndiName".equals(key)) {
                ((JdbcDataSourceModel) objectModel).setJndiName(text);
            } else if ("srvRsrcName".equals(key)) {
                ((WSRModel) objectModel).setName(text);
            } else if ("srvRsrcJndiName".equals(key)) {
                ((WSRModel) objectModel).setJndiName(text);
            } else if ("srvRsrcDesc".equals(key)) {
                ((WSRModel) objectModel).setDescription(text);
            } else if ("srvRsrcUrl".equals(key)) {
                // Text accepted by URLParser is stored unchanged.
                try {
                    // throws if the text is not a valid URL
                    new URLParser(text);
                    ((WSRModel) objectModel).setWsdlUrl(text);

                } catch (Exception ex) {
                    // not a URL: treat the text as a local file path
                    try {
                        // File.toURI resolves a relative path against the working directory, so
                        // "svc.wsdl" is stored as an absolute file: URL; if this conversion also
                        // fails the model keeps its old value.
                        URL url = (new File(text)).toURI().toURL();
                       
                        ((WSRModel) objectModel).setWsdlUrl(url.toString());
                    } catch (Exception ex2) {
                    }
                }
            } else if ("jeefsLicJndi".equals(key)) {
                ((JeefsModel) objectModel).setLicenseJndiName(text);
            } else if ("jeefsHttpPort".equals(key)) {
                // An emptied field is stored as port 0. Other numeric fields such as smtpPort
                // throw on empty text and keep their previous value.
                if (text.equals("")) text = "0";
                ((JeefsModel) objectModel).setHttpPort(Integer.parseInt(text));
            } else if ("jeefsLicCat".equals(key)) {
                ((JeefsModel) objectModel).setLicenseCategory(text);
            } else if ("jeefsMaxinactivity".equals(key)) {
                // Same empty-to-zero rule as the HTTP port; non-numeric text still throws and is
                // ignored.
                if (text.equals("")) text = "0";
                ((JeefsModel) objectModel).setMaxInactivity(Integer.parseInt(text));
            } else if ("jeefsPrincipals".equals(key)) {
                ((JeefsModel) objectModel).setPrincipalsFile(text);
            } else if ("smtpJndiName".equals(key)) {
                ((SmtpModel) objectModel).setJndiName(text);
            } else if ("smtpHost".equals(key)) {
                ((SmtpModel) objectModel).setHost(text);
            } else if ("smtpDefSender".equals(key)) {
                ((SmtpModel) objectModel).setDefaultSender(text);
            } else if ("smtpPort".equals(key)) {
                ((SmtpModel) objectModel).setPort(Integer.parseInt(text));
            } else if ("adtServerHttpPort".equals(key)) {
                ((ADTServerModel) objectModel).setHttpPort(Integer.parseInt(text));
            }
        } catch (Exception ex) {
            // incomplete or unparsable input is ignored while typing
        }
    }
}
