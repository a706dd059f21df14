/*
 * Wraps an ADTServer as a UI object model: each server property getter forwards to the wrapped
 * server, and each setter reads the old value, writes through and fires a change event named by
 * one of the ADTSERVER_ constants. On top of the stored settings it keeps runtime-only data: how
 * the server is loaded (which picks the tree icon), a numeric state with status text, and a link
 * to a ServerModel. Configuration properties and user filters are arrays of named ConfigProperty
 * entries held by the server; the name-keyed setters update a matching entry in place or append a
 * new one and then fire an event named by the property itself. The constructors guarantee a
 * non-null wrapped server, which every forwarding method dereferences.
 */
package zenvizo.adt;

import javax.swing.ImageIcon;

import zenvizo.adt.server.ServerModel;
import zenvizo.server.deploy.ConfigProperty;
import zenvizo.ui.util.UIConstant;

//this class is the object that is associated with the java property
public class ADTServerModel
extends   ObjectModel
implements ConfigPropertiesOwner
{
  /**
   * Event names passed to firePropertyChange, so listeners can tell which setting changed.
   */
  public static final String ADTSERVER_SERVER    = "adtServer";
  public static final String ADTSERVER_NAME      = "adtServerName";
  public static final String ADTSERVER_JBSRVNAME = "adtServerJbSrvName";
  public static final String ADTSERVER_DESC      = "adtServerDesc";
  public static final String ADTSERVER_ADDRESS   = "adtServerAddress";
  public static final String ADTSERVER_PORT      = "adtServerPort";
  public static final String ADTSERVER_PATH      = "adtServerPath";
  public static final String ADTSERVER_USER      = "adtServerUser";
  public static final String ADTSERVER_PWD       = "adtServerPwd";
  public static final String ADTSERVER_LOADED    = "serverLoaded";
  public static final String ADTSERVER_CONFPROP  = "serverConfProp";
  public static final String ADTSERVER_PROTOCOL  = "serverProtocol";
  public static final String ADTSERVER_STATE     = "serverState";
  public static final String ADTSERVER_AUTOCONNECT = "serverAutoConnect";
  public static final String ADTSERVER_DEFAULT_FILTER = "serverDefaultFilter";
  public static final String ADTSERVER_FILTERS   = "filters";

	public static final String ADTSERVER_HTTPPORT = "adtServerHttpPort";

  public static final ImageIcon loadedNetIcon  = ADT.getImageIcon("loadedNetIcon");
  public static final ImageIcon loadedLocalIcon  = ADT.getImageIcon("loadedLocalIcon");
  public static final ImageIcon unloadedIcon   = ADT.getImageIcon("unloadedIcon");

  // loaded
  public static final int NOTLOADED  = 0;
  /**
   * Load codes accepted by setLoaded; getAdtIcon maps each one to an icon.
   */
  public static final int NET_LOADED = 1;
  public static final int LOCAL_LOADED = 2;

  // state
  public static final int STATE_UNKNOWN = 0;
  /**
   * State codes; setState stores any int without checking it against these.
   */
  public static final int STATE_STOPPED = 1;
  public static final int STATE_OK      = 2;
  public static final int STATE_WARNING = 3;
  public static final int STATE_ERROR   = 4;
  public static final int STATE_INFO    = 5;

  public ADTServerModel(ServerModel sModel)
  {
    // Passes a null server, so the other constructor substitutes an ADTServer with an empty name;
    // the serverModel assignment that follows repeats what that constructor already did.
    this(null,sModel);
    serverModel = sModel;
  }

  public ADTServerModel(ADTServer srv, ServerModel sModel)
  {
    super(null);
    // Substituting an empty server here, together with setADTServer ignoring null, keeps adtServer
    // non-null for every forwarding getter and setter.
    if(srv == null){
      srv = new ADTServer("");
    }
    serverModel = sModel;
    setADTServer(srv);
    // Resets the modified flag after the setup calls above, so a freshly built model starts
    // unmodified.
    setModified(false);
  }

  ADTServer adtServer;
  ServerModel serverModel;
  int loaded;
  boolean serverLoaded;
  int state;
  String stateStatus;

  @Override
  public Object getObject()
  {
    return getADTServer();
  }

  @Override
  public int getType()
  {
    return 14;
  }

  @Override
  public String getToolTip()
  {
    String s1 = super.getToolTip();
    // Appends the absolute path of the directory that ADTUtility derives from this server's name
    // below the inherited tooltip, inside an HTML block.
    String s2 = ADTUtility.GetServerDirectory(getAdtName()).getAbsolutePath();
    return "<html>"+s1+"<br><CODE>  "+s2+"  </CODE></html>";
  }

  @Override
  public ImageIcon getAdtIcon()
  {
    // Any value other than the two loaded codes, including NOTLOADED, falls through to
    // unloadedIcon.
    if(getLoaded() == LOCAL_LOADED)
      return loadedLocalIcon;
    if(getLoaded() == NET_LOADED)
      return loadedNetIcon;
    return unloadedIcon;
  }

  @Override
  public ImageIcon getAdtExpandedIcon()
  {
    return getAdtIcon();
  }

  // permet de recuperer le serverModel associe
  public void setLinkedServerModel(ServerModel sModel)
  {
    serverModel = sModel;
  }

  public ServerModel getLinkedServerModel()
  {
    return serverModel;
  }

  public void setLoaded(int l)
  {
    // Values outside the three codes are ignored, leaving both loaded and serverLoaded unchanged;
    // for example setLoaded(LOCAL_LOADED) stores 2, sets serverLoaded true and fires
    // ADTSERVER_LOADED.
    if((l == NOTLOADED) || (l == NET_LOADED) || (l == LOCAL_LOADED))
    {
      loaded = l;
      setServerLoaded(l == NOTLOADED ? false : true);
    }
  }

  public int getLoaded()
  {
    return loaded;
  }

  public boolean isLoaded()
  {
    return (loaded != NOTLOADED);
  }

  /**
   * Can be called directly, so serverLoaded may disagree with loaded; isLoaded reads loaded, not
   * this flag.
   */
  public void setServerLoaded(boolean b)
  {
    boolean old = serverLoaded;
    serverLoaded = b;
    firePropertyChange(ADTSERVER_LOADED,old,serverLoaded);
  }

  public boolean isServerLoaded()
  {
    return serverLoaded;
  }

  public int getState()
  {
    return state;
  }

  public void setState(int state)
  {
    int old = getState();
    this.state = state;
    firePropertyChange(ADTSERVER_STATE, old, getState());
  }

  public String getStateStatus()
  {
    return stateStatus;
  }

  public void setStateStatus(String stateStatus)
  {
    // Unlike setState, no event is fired when the status text changes.
    this.stateStatus = stateStatus;
  }


  public boolean isAutoConnect()
  {
    return adtServer.isAutoConnect();
  }

  public void setAutoConnect(boolean b)
  {
    boolean old = isAutoConnect();
     adtServer.setAutoConnect(b);
     firePropertyChange(ADTSERVER_AUTOCONNECT,old,isAutoConnect());
  }

	public void setProtocol(String proto)
	{
		String old = getProtocol();
		// The wrapped server ignores unsupported names, in which case the event carries equal old
		// and new values.
		adtServer.setProtocol(proto);
    firePropertyChange(ADTSERVER_PROTOCOL,old,getProtocol());
	}

	public String getProtocol()
	{
	  return adtServer.getProtocol();
	}

  public void setDefaultFilter(String defaultFilter)
  {
    String old = getDefaultFilter();
    adtServer.setDefaultFilter(defaultFilter);
    firePropertyChange(ADTSERVER_DEFAULT_FILTER,old,getDefaultFilter());
  }

  public String getDefaultFilter()
  {
    return adtServer.getDefaultFilter();
  }

  // permet d'acceder aux filtres utilisateur persistances
  public void setFilters(ConfigProperty[] cpArray)
  {
    ConfigProperty[] old = getFilters();
    adtServer.setFilters(cpArray);
    firePropertyChange(ADTSERVER_FILTERS,old,getFilters());
  }

  public ConfigProperty[] getFilters()
  {
    return adtServer.getFilters();
  }

  public void setFilters(String propName, Object propValue)
  {
    String tp;
    // The stored type is the value's class name, for example "java.lang.Integer" for an Integer; a
    // null value is typed as "java.lang.String" and later stored as "".
    if (propValue == null)
      tp = "java.lang.String";
    else
      tp = propValue.getClass().getName();
    setFilters(propName, propValue, tp);
  }

  public void setFilters(String propName, Object propValue, String propType)
  {
    try
    {
      Object oldValue = null;
      ConfigProperty[] cpArray = getFilters();
      int i = 0,j;
      int len = 0;
      if (cpArray != null)
      {
        len = cpArray.length;
        // On a match the loop breaks with i still pointing at that entry, which is reused below.
        for (i = 0; i < len; i++)
        {
          if (propName.equals(cpArray[i].getConfigPropertyName()))
          {
            oldValue = cpArray[i].getConfigPropertyValue();
            break;
          }
        }
      }
      ConfigProperty cp;
      ConfigProperty[] cpArray2 = null;
      // An existing entry is changed in place, so the array is not replaced and no
      // ADTSERVER_FILTERS event is fired, only the event named by the property.
      if (oldValue != null)
        cp = cpArray[i];
      else
      {
        cp = new ConfigProperty();
        cp.setConfigPropertyName(propName);
        // After the copy loop j equals len, so the new entry goes last; with two existing filters
        // it becomes index 2 of a three-element array, and storing that array fires
        // ADTSERVER_FILTERS.
        cpArray2 = new ConfigProperty[len + 1];
        for (j = 0; j < len; j++)
          cpArray2[j] = cpArray[j];
        cpArray2[j] = cp;
      }
      if (propValue == null)
        propValue = "";
      cp.setConfigPropertyType(propType);
      cp.setConfigPropertyValue(propValue);
      if (cpArray2 != null)
        setFilters(cpArray2);
      // Fired under the property's own name; for an appended entry the old value is null.
      firePropertyChange(propName, oldValue, propValue);
    }
    catch (Exception ex)
    {
    }
  }


  // **** GESTION DE L'ADT SERVER

  @Override
  public String getAdtName()
  {
    return getName();
  }

  /**
   * A null argument is ignored and the current server is kept.
   */
  public  void setADTServer(ADTServer srv)
  {
    if(srv != null){
      ADTServer old = adtServer;
      adtServer = srv;
      firePropertyChange(ADTSERVER_SERVER,old,adtServer);
    }
  }

  public  ADTServer getADTServer()
  {
    return adtServer;
  }

  public void setName(String n)
  {
    String old = getName();
    // The name also feeds getAdtName, so the tooltip's directory path follows this change.
    adtServer.setName(n);
    firePropertyChange(ADTSERVER_NAME,old,getName());
  }

  public String getName()
  {
    return adtServer.getName();
  }

  public void setZenvizoServerName(String n)
  {
	String old = getZenvizoServerName();
	adtServer.setZenvizoServerName(n);
	firePropertyChange(ADTSERVER_JBSRVNAME,old,getZenvizoServerName());
  }

  public String getZenvizoServerName()
  {
	return adtServer.getZenvizoServerName();
  }

  public void setDescription(String n)
  {
    String old = getDescription();
    adtServer.setDescription(n);
    firePropertyChange(ADTSERVER_DESC,old,getDescription());
  }

  public String getDescription()
  {
    return adtServer.getDescription();
  }

  public void setAddress(String n)
  {
    String old = getAddress();
    adtServer.setAddress(n);
    firePropertyChange(ADTSERVER_ADDRESS,old,getAddress());
  }

  public String getAddress()
  {
    return adtServer.getAddress();
  }

  public void setUser(String n)
  {
    String old = getUser();
    adtServer.setUser(n);
    firePropertyChange(ADTSERVER_USER,old,getUser());
  }

  public String getUser()
  {
    return adtServer.getUser();
  }

  public void setEncPassword(String n)
  {
    // Unlike the other setters, no change event is fired for the password.
    adtServer.setEncPassword(n);
  }

  public String getEncPassword()
  {
    return adtServer.getEncPassword();
  }

  public void setPort(int n)
  {
    int old = getPort();
    adtServer.setPort(n);
    firePropertyChange(ADTSERVER_PORT,old,getPort());
  }

  public int getPort()
  {
    return adtServer.getPort();
  }

	public void setHttpPort(int n)
	{
		int old = getHttpPort();
		adtServer.setHttpPort(n);
		firePropertyChange(ADTSERVER_HTTPPORT, old, getHttpPort());
	}

  public int getHttpPort()
	{
		return adtServer.getHttpPort();
	}

  ////////////////////////////////////////////////////////////////////////////////////////////////
  //
  // Gestion des proprietes de configuration du server
  //
  ////////////////////////////////////////////////////////////////////////////////////////////////

  // permet d'acceder aux proprietes de configuration persistantes
  @Override
  public void setConfigProperty(ConfigProperty[] cpArray)
  {
    ConfigProperty[] old = getConfigProperty();
    adtServer.setConfigProperty(cpArray);
    firePropertyChange(ADTSERVER_CONFPROP,old,getConfigProperty());
  }

  @Override
  public ConfigProperty[] getConfigProperty()
  {
    return adtServer.getConfigProperty();
  }

  // ConfigPropertiesOwner interface
  @Override
  public String[] getConfigPropertiesColumnName()
  {
	return null;
  }

  public void setConfigProperty(String propName, Object propValue)
  {
    String tp;
    if(propValue == null)
      tp = "java.lang.String";
    else
      tp = propValue.getClass().getName();
    setConfigProperty(propName,propValue,tp);
  }

  public void setConfigProperty(String propName, Object propValue, String propType)
  {
    try
    {
      Object oldValue = null;
      ConfigProperty[] cpArray = getConfigProperty();
      int i=0,j;
      int len=0;
      if(cpArray != null)
      {
	 len = cpArray.length;
	 for(i=0;i<len;i++)
	 {
	   if(propName.equals(cpArray[i].getConfigPropertyName())){
	     oldValue = cpArray[i].getConfigPropertyValue();
	     break;
	   }
	 }
      }
      ConfigProperty cp;
      ConfigProperty[] cpArray2=null;
      // Same update-or-append scheme as setFilters, applied to the configuration properties;
      // appending stores a new array and fires ADTSERVER_CONFPROP before the property's own event.
      if(oldValue != null)
	      cp = cpArray[i];
      else
      {
        cp = new ConfigProperty();
	cp.setConfigPropertyName(propName);
        cpArray2 = new ConfigProperty[len+1];
        for(j=0;j<len;j++)
	  cpArray2[j] = cpArray[j];
        cpArray2[j] = cp;
      }
      if(propValue == null)
      	propValue = "";
      cp.setConfigPropertyType(propType);
      cp.setConfigPropertyValue(propValue);
      if(cpArray2 != null)
       setConfigProperty(cpArray2);
      firePropertyChange(propName,oldValue,propValue);
    }
    catch(Exception ex){}
  }

  /**
   * Returns the value of the first entry whose name matches, or null when the name is null, no
   * array is set or nothing matches.
   */
  public Object getConfigProperty(String propName)
  {
    if(propName == null)
      return null;
    try
    {
      ConfigProperty[] cpArray = getConfigProperty();
      if(cpArray != null){
         int len = cpArray.length;
         for(int i=0;i<len;i++)
         {
	   if(propName.equals(cpArray[i].getConfigPropertyName()))
           {
	     return cpArray[i].getConfigPropertyValue();
           }
         }
      }
      else
        return null;
    }
    catch(Exception ex){}
    return null;
  }


  public static String getResourceString(String nm)
  {
    // Looks up the key under the "ADTServerProperties." prefix; for example "name" reads
    // "ADTServerProperties.name".
    return UIConstant.ADTResLoader.getResourceString("ADTServerProperties."+nm);
  }
}
