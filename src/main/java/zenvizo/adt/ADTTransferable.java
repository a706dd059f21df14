package zenvizo.adt;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import zenvizo.adt.application.ApplicationModel;
import zenvizo.adt.application.EAModel;
import zenvizo.adt.ejb.EjbJarModel;
import zenvizo.adt.ejb.EjbModel;
import zenvizo.adt.ejb.RtEjbJarModel;
import zenvizo.adt.ejb.RtEjbModel;
import zenvizo.adt.rar.ConnectionFactoryModel;
import zenvizo.adt.rar.ConnectorModel;
import zenvizo.adt.users.GroupModel;
import zenvizo.adt.users.RoleMapModel;
import zenvizo.adt.users.UserModel;
import zenvizo.adt.web.RtWarModel;
import zenvizo.adt.web.WebAppModel;

/** ADTTransferable class is used for clipboard transfers in the ZENVIZO ADT.
*  ADTOTrasferable is used when users select objects in Plan Tree view and
*  store one of objects into system clipboard.
*/

public class ADTTransferable implements Transferable
{

  private Object object;
  private DataFlavor currentFlavor;

  /**
   * Slots are indexed by ObjectModel.getType(); only the types assigned below are filled, and the
   * other slots stay null.
   */
  public static transient DataFlavor[] flavors = new DataFlavor[92];

  public static DataFlavor objectModelFlavor;

  // flavors are indexed by ObjectModel type
  static {
    flavors[2] =
        new DataFlavor(ApplicationModel.class,
                       ADTUtility.adtObjectLabel[2]);
    flavors[16] =
        new DataFlavor(EAModel.class,
                       ADTUtility.adtObjectLabel[16]);
    flavors[4] =
        new DataFlavor(EjbJarModel.class,
                       ADTUtility.adtObjectLabel[4]);
    flavors[8] =
        new DataFlavor(EjbModel.class,
                       ADTUtility.adtObjectLabel[8]);
    flavors[20] =
        new DataFlavor(RtEjbJarModel.class,
                       ADTUtility.adtObjectLabel[20]);
    flavors[21] =
        new DataFlavor(RtEjbModel.class,
                       ADTUtility.adtObjectLabel[21]);

    flavors[3] =
        new DataFlavor(ConnectorModel.class,
                       ADTUtility.adtObjectLabel[3]);
    flavors[15] =
        new DataFlavor(ConnectionFactoryModel.class,
                       ADTUtility.adtObjectLabel[15]);

    flavors[6] =
        new DataFlavor(UserModel.class,
                       ADTUtility.adtObjectLabel[6]);
    flavors[7] =
        new DataFlavor(GroupModel.class,
                       ADTUtility.adtObjectLabel[7]);
    flavors[23] =
        new DataFlavor(RoleMapModel.class,
                       ADTUtility.adtObjectLabel[23]);

    flavors[39] =
        new DataFlavor(RtWarModel.class,
                       ADTUtility.adtObjectLabel[39]);
    flavors[32] =
        new DataFlavor(WebAppModel.class,
                       ADTUtility.adtObjectLabel[32]);


    objectModelFlavor = new DataFlavor(ObjectModel.class, "Zenvizo Object");

  };

  /** Constructs new ADTTransferable.
  * @param model Object - object to transfer.
  **/
  public ADTTransferable(Object model) throws UnsupportedFlavorException
  {
    boolean found = false;
    // The flavor is built from the runtime class. DataFlavor equality compares MIME type, not the
    // human name, so only exact registered model classes match, not their subclasses.
    DataFlavor flav = (model == null) ? null : new DataFlavor(model.getClass(), "");

    // A null model is accepted. currentFlavor then stays null, and getTransferData returns null
    // for any flavor.
    if (model == null) {
      object = null;
      currentFlavor = null;
      found = true;
    } else if (model instanceof ObjectModel) {
      // An ObjectModel whose class is not registered, or any non-ObjectModel, ends up at the
      // exception below.
      for (int i = 0; (i < flavors.length) && !found; i++) {
        if (flav.equals(flavors[i])) {
          currentFlavor = flavors[i];
          object = model;
          found = true;
        }
      }
    }

    if (!found) {
       throw new UnsupportedFlavorException(flav);
    }
  }



  /** Get DataFlavors list.
  * @return  all DataFlavor objects supported by the ADTTransferable class
  **/
  public DataFlavor[] getTransferDataFlavors() {
    // A new array is returned, holding this object's own flavor and the generic ObjectModel flavor.
    if (currentFlavor == null) {
      return new DataFlavor[] { objectModelFlavor };
    }
    return new DataFlavor[] { currentFlavor, objectModelFlavor };
  }



  /** Test if Transferable object support requested DataFlavor.
  * @return true if and only if the specified data flavor is
  * supported by this object.
  **/
  public boolean isDataFlavorSupported(DataFlavor flavor) {

    if (flavor == null) {
      return false;
    }
    // objectModelFlavor matches any ObjectModel. Otherwise only the registered flavor of this
    // object is supported.
    if (flavor.equals(objectModelFlavor)) {
      return true;
    }
    for (int i = 0; i < flavors.length; i++) {
      if (flavor.equals(flavors[i]) &&
          (currentFlavor == null || flavor.equals(currentFlavor))) {
        return true;
      }
    }
    return false;
  }


  /** Get data from Transferable object according DataFlavor.
  * @param flavor Specification of data stored in specific format.
  * @return object, which implements the DataFlavor specified to support.
  * @exception UnsupportedFlavorException if the requested data flavor
  *            is not supported.
  * @exception IOException if the data is no longer available
  *              in the requested flavor.
  **/
  public Object getTransferData(DataFlavor flavor)
      throws UnsupportedFlavorException, IOException
  {
    // The object is returned for its own flavor or for the generic ObjectModel flavor; any other
    // flavor is refused.
    if (currentFlavor == null || flavor.equals(currentFlavor) ||
        flavor.equals(objectModelFlavor)) {
      return object;
    }
    throw new UnsupportedFlavorException(flavor);
  }

  public static DataFlavor getDataFlavor(Object obj)
  {
    if (obj != null && obj instanceof ObjectModel) {
      // The type must lie in 0..91, or the array access throws. An unregistered type yields null.
      return flavors[((ObjectModel)obj).getType()];
    }
    return null;
  }

}
