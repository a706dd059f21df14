/*
 * Holds the settings of one server entry: its names, description, path, address, main and HTTP
 * ports, connection protocol, user, encoded password, auto-connect flag, default filter, user
 * filters and dynamic configuration properties. It is a plain mutable bean whose setters store
 * values as given, except setProtocol, which accepts only six protocol names. clone builds a fresh
 * instance by copying each persistent field through the setters.
 */
package zenvizo.adt;

import zenvizo.server.deploy.ConfigProperty;
import zenvizo.server.deploy.runtime.DeployedModules;

public class ADTServer
{
  String               name;

  String               jbSrvName;
  String               desc;

  String               path;

  String               address;
  int                  port;
  /**
   * Starts as "rmi", and setProtocol only ever replaces it with one of the six names listed, so
   * the field always holds one of them.
   */
  String               protocol = "rmi";  // 'acp', 'rmi', 'http', 'https', 'jbacp' or 'jbrmi'

  String               user;
  /**
   * Stored and returned exactly as passed in; nothing in this class encodes or decodes it.
   */
  String               encPwd;
  boolean              autoConnect;
  String               defaultFilter;

  /**
   * Dynamic filters defined by user.
   */
  ConfigProperty[]               filters;

  /**
   * User 'dynamic config properties' in internal storage format.
   */
  ConfigProperty[] configProperty;

  // Http port
  int                  httpPort;

  /**
   * Marked transient, so Java serialization skips these arrays, and clone does not copy them, so a
   * copy starts with both null.
   */
  transient DeployedModules[]    serverDeployed;
  transient DeployedModules[]    localDeployed;

  public ADTServer()
  {
  }

  public ADTServer(String name)
  {
    setName(name);
  }

  public void setUser(String n)
  {
    user = n;
  }

  public String getUser()
  {
    return user;
  }

   public void setEncPassword(String n)
   {
     encPwd = n;
   }

   public String getEncPassword()
   {
     return encPwd;
   }

  public void setName(String n)
  {
    name = n;
  }

  public String getName()
  {
    return name;
  }

  public void setZenvizoServerName(String n)
  {
    jbSrvName = n;
  }

  public String getZenvizoServerName()
  {
    return jbSrvName;
  }

  public void setDescription(String n)
  {
    desc = n;
  }

  public String getDescription()
  {
    return desc;
  }

  public void setPath(String n)
  {
    path = n;
  }

  public String getPath()
  {
    return path;
  }

  public void setAddress(String n)
  {
    address = n;
  }

  public String getAddress()
  {
    return address;
  }

  public void setPort(int n)
  {
    port = n;
  }

  public int getPort()
  {
    return port;
  }

  public void setHttpPort(int n)
  {
    httpPort = n;
  }

  public int getHttpPort()
  {
    return httpPort;
  }

  public void setAutoConnect(boolean n)
  {
    autoConnect = n;
  }

  public boolean isAutoConnect()
  {
    return autoConnect;
  }

  public void setDefaultFilter(String n)
  {
    defaultFilter = n;
  }

  public String getDefaultFilter()
  {
    return defaultFilter;
  }

  /**
   * Any other value, including null (every equals call then returns false), is ignored and the
   * previous protocol is kept; for example setProtocol("ftp") on a fresh instance leaves "rmi".
   */
  public void setProtocol(String proto)
  {
   if ("acp".equals(proto) ||
       "rmi".equals(proto) ||
       "http".equals(proto) ||
       "https".equals(proto) ||
       "jbacp".equals(proto) ||
       "jbrmi".equals(proto)
       )
    protocol = proto;
  }

  public String getProtocol()
  {
    return protocol;
  }

  public void setConfigProperty(ConfigProperty[] p)
  {
    configProperty = p;
  }

  public ConfigProperty[] getConfigProperty()
  {
    return configProperty;
  }

  public void setFilters(ConfigProperty[] p)
  {
    filters = p;
  }

  public ConfigProperty[] getFilters()
  {
    return filters;
  }

  @Override
  public Object clone()
  {
    // Builds the copy through the constructor and setters rather than super.clone, so the class
    // does not need to implement Cloneable.
    ADTServer ads = new ADTServer(getName());
    ads.setZenvizoServerName(getZenvizoServerName());
    ads.setAddress(getAddress());
    ads.setEncPassword(getEncPassword());
    ads.setDescription(getDescription());
    // The copied value passes setProtocol's check again; since the source could only hold an
    // accepted name, the copy always gets the same protocol.
    ads.setProtocol(getProtocol());
    ads.setPath(getPath());
    ads.setPort(getPort());
    ads.setUser(getUser());
    ads.setAutoConnect(isAutoConnect());
    ads.setDefaultFilter(getDefaultFilter());
    // Both property arrays go through ConfigProperty.arrayClone instead of being assigned
    // directly.
    ads.setConfigProperty(ConfigProperty.arrayClone(getConfigProperty()));
    ads.setFilters(ConfigProperty.arrayClone(getFilters()));
    ads.setHttpPort(getHttpPort());
    return ads;
  }
}
