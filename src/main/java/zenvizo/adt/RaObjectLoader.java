/*
 * Loads a server's connectors from its local configuration. loadServerLocal attaches a fresh
 * server model to the ADT server model and calls loadLocalRar. That method reads the rar.N entries
 * of adt-rar.properties, resolves each entry's directory and loads a connector model from it.
 * Loaded connectors become children of the linked server model, and failures are reported per
 * connector to the progress context manager.
 */
package zenvizo.adt;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import zenvizo.adt.common.LoadUtilities;
import zenvizo.adt.rar.ConnectorModel;
import zenvizo.adt.server.ServerModel;
import zenvizo.ui.util.UIFactory;
import zenvizo.util.StringUtility;

class RaObjectLoader extends ObjectLoader
{
  
  RaObjectLoader(ADT adt)
  {
    super(adt);
  }
  
  /**
  * Load server in local RAR mode.
  * 
  * @param asModel The ADTServerModel object represents the ADTServer.
  *
  * @return		true if the server was loaded
  */
  boolean loadServerLocal( ADTServerModel asModel )
  {
    String serverName = asModel.getAdtName();
    System.out.println( "Loading server " + serverName + "..." );
    boolean b = true;
    try
    {
      ServerModel sModel = new ServerModel();
      sModel.setAdtName( serverName );
      asModel.setLinkedServerModel( sModel );
      sModel.setModified( false );
    
      // load connectors for this server      
      loadLocalRar( asModel );
    }
    catch ( Exception ex )
    {
      // Any exception reaching here marks the server not loaded and returns false; otherwise the
      // server is marked locally loaded.
      asModel.setLoaded( ADTServerModel.NOTLOADED );
      b = false;
    }
    if ( b )
    {
      asModel.setLoaded( ADTServerModel.LOCAL_LOADED );
    }
    return b;
  }  
  
  /**
   * A missing or unreadable properties file is ignored, which leaves the list empty so no
   * connectors load.
   */
  void loadLocalRar( ADTServerModel asModel )
  {
    String entry = null;
    File cWrkDir = null;
    File contextFile = ADTUtility.getFile( ADTUtility.GetServerDirectory( asModel.getAdtName() ), "adt-rar.properties" );
    Properties prop = new Properties();
    FileInputStream fis = null;
    try
    {
      fis = 
      new FileInputStream(contextFile);
      prop.load(fis);
    }
    catch(IOException ioe)
    {
      //Ignore
    }
    if (fis!=null)
    {
      try
      {
        fis.close();
      }
      catch(IOException ioe)
      {
        //Ignore
      }
    }

    ProgressContext lc = null;
    if ( getAdt().getProgressContextManager()!=null )
    {
      lc = getAdt().getProgressContextManager().getProgressContext( asModel.getAdtName() );
      if ( lc != null )
      {
        // The maximum is the count of all keys in the file, which can exceed the number of entries
        // the loop below visits.
        lc.setMaximum( prop.size() );
      }
    }
    File connDir = ADTUtility.GetConnectorDirectory(asModel.getAdtName());
    // Entries are read from rar.0 upward, and the loop stops at the first missing index. With
    // rar.0, rar.1 and rar.3, only the first two load.
    for (int i = 0; (entry = prop.getProperty("rar." + i)) != null; i++)
    {
      if ( lc != null )
      {
        lc.increment();
        lc.setString( UIFactory.ParamString( ADT.getResourceString( "loading006" ), "" ) );
      }
      String reason = null;
      String[] param = UIFactory.tokenize(entry,"@");
      if (param!=null)
      {
        // A directory part after '@' has system properties substituted and is tried as given. If
        // it does not exist, a relative path is tried under the connector directory. Failing that,
        // the directory named after the connector is used. For "ZenvizoSocket@x", the order is x,
        // then connDir/x, then connDir/ZenvizoSocket.
        if ( param.length != 1 && param[1]!=null && !param[1].equals( "" ) )
        {
          String fname = StringUtility.parseSystemProperty(param[1]);
          cWrkDir = new File( fname );
          if (cWrkDir.exists()==false)
          {
              if (!cWrkDir.isAbsolute())
              {
                    cWrkDir = new File( connDir, fname );
              }
              if (cWrkDir.exists()==false)
                    cWrkDir = new File( connDir, param[0] );
          }
        }
        else
        {
          // Without a directory part, the directory named after the connector under the connector
          // directory is used.
          cWrkDir = ADTUtility.getDirectory( connDir, param[0] );
        }
        if ( lc != null )
        {
          lc.setString( UIFactory.ParamString( ADT.getResourceString( "loading006" ), param[0] ) );
        }
        ConnectorModel connModel;
        try
        {
            getAdt().getCommonUtilities().getLoader();
            connModel = LoadUtilities.loadConnectorModelFromDir( cWrkDir, asModel.getAdtName(), true );
        }
        catch ( Exception ex )
        {
          connModel = null;
          reason = ex.getMessage();
        }
        if ( connModel!= null )
        {
          ServerModel sModel = asModel.getLinkedServerModel();
          // The connector is renamed after its working directory, linked to the server model in
          // both directions and marked unmodified so it starts without pending changes.
          connModel.setName(connModel.getConnectorWrkDirectory().getName());
          sModel.addChildModel( connModel );
          connModel.setParentModel( sModel );        
          connModel.setModified( false );
        }
        else
        {
          // A null model here comes from a thrown exception, whose message is passed on as the
          // reason.
          getAdt().getProgressContextManager().addContextError(asModel.getAdtName(),
                                                "Can't load connector:<" + param[0] + "> in local configuration " + asModel.getAdtName(),
                                                reason);        
        }
      }
    }
  }
}
