/*
 * Holds what a tree node shows: a name, two icons and an integer type code, optionally backed by
 * an ObjectModel. When a model is attached, the type is derived from the model's class or from the
 * class of the object it wraps, and name lookups are delegated to the model. Icons for type 14 and
 * type 4 models follow the model's state. As a property change listener it swaps in a new model
 * whenever an "ejbModel" change arrives, which also recomputes the type.
 */
package zenvizo.adt;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

import javax.swing.ImageIcon;

import zenvizo.adt.ejb.EjbJarContainerModel;
import zenvizo.adt.ejb.EjbJarModel;
import zenvizo.adt.ejb.EjbModel;
import zenvizo.adt.server.ServerModel;
import zenvizo.jms.server.conf.JmsServer;
import zenvizo.server.deploy.Application;
import zenvizo.server.deploy.Connector;
import zenvizo.server.deploy.EjbJar;
import zenvizo.server.deploy.ServerObject;
import zenvizo.server.deploy.Service;
import zenvizo.server.deploy.ServiceJar;
import zenvizo.server.deploy.WebApp;
import zenvizo.server.deploy.runtime.EjbNaming;
import zenvizo.server.deploy.runtime.EnterpriseApplication;
import zenvizo.server.deploy.runtime.Group;
import zenvizo.server.deploy.runtime.JdbcResource;
import zenvizo.server.deploy.runtime.JdbcSource;
import zenvizo.server.deploy.runtime.JdbcXaResource;
import zenvizo.server.deploy.runtime.Jms;
import zenvizo.server.deploy.runtime.Principals;
import zenvizo.server.deploy.runtime.Resources;
import zenvizo.server.deploy.runtime.RoleMap;
import zenvizo.server.deploy.runtime.RtConnector;
import zenvizo.server.deploy.runtime.RtEjbJar;
import zenvizo.server.deploy.runtime.RtServerObject;
import zenvizo.server.deploy.runtime.RtService;
import zenvizo.server.deploy.runtime.RtServiceJar;
import zenvizo.server.deploy.runtime.RtWar;
import zenvizo.server.deploy.runtime.ServiceResource;
import zenvizo.server.deploy.runtime.Smtp;
import zenvizo.server.deploy.runtime.User;

/**
 * The <code>ADTTreeObject</code> class provides information about content of a tree node.
 */

public class ADTTreeObject implements PropertyChangeListener, Serializable
{
	String   		name;
	ObjectModel		objectModel;
	ImageIcon		regularIcn;
	ImageIcon		expandedIcn;
	int				type;
	
	/**
	 * Create Tree Object
	 * 
	 * @param adtName node name for treeview
	 * @param type type of node
	 */
	public ADTTreeObject(String adtName, int type )
	{
		this(adtName,type,null,null);
	}

	/**
	 * Create Treeview Object
	 * 
	 * @param adtName node name for treeview
	 * @param type type of node
	 * @param regularIcon Icon
	 * @param expandedIcon Expanded Icon
	 */
	public ADTTreeObject(String adtName, int type, ImageIcon regularIcon, ImageIcon expandedIcon )
	{
		setAdtName( adtName );
		setType( type );
		setIcon( regularIcon );
		setExpandedIcon( expandedIcon );
	}

	public ADTTreeObject(ObjectModel model )
	{
		this(model,null,null);
	}

	/**
	 * The name field stays null here, because the displayed names come from the model.
	 */
	public ADTTreeObject(ObjectModel model, ImageIcon regularIcon, ImageIcon expandedIcon )
	{
		if(model == null)
		{
			throw new IllegalArgumentException("Argument 'ObjectModel' must be not null");
		}

		setObjectModel( model );
		setIcon( regularIcon );
		setExpandedIcon( expandedIcon );
	}

	/**
	 * Set ObjectModel attached to this Tree Object
	 * 
	 * @param model 
	 */
	public void setObjectModel( ObjectModel model )
	{
		objectModel = model;
		// Computes the type from the new model; an unknown wrapped class throws out of this call
		// and out of the constructors.
		setType( objectModel );
	}

	public ObjectModel getObjectModel()
	{
		return( objectModel);
	}

	public void setAdtName( String adtName )
	{
		if (adtName == null)
		{
			name = "";
			return;
		}
		
		// Stores a new String copy; a null name is kept as "".
		name = new String( adtName );
	}

	public String getAdtName()
	{
		// An attached model's name always takes precedence over the stored name.
		if (objectModel == null)
		{
			return( name );
		}
		
		return objectModel.getAdtName();
	}

	public String getAdtTreeName()
	{
		if (objectModel == null)
		{
			return( name );
		}
		
		return objectModel.getAdtTreeName();
	}

	/**
	 * Model classes are tested before the wrapped object, and the order of the object tests
	 * matters: RtServerObject is matched before ServerObject, a ServerObject that is a Service
	 * gets 9 and any other gets 8, and an object that is both a JdbcXaResource and a JdbcResource
	 * gets 26. A null model or a null wrapped object leaves the current type unchanged; unlike
	 * setType(int), this method does not apply the range check.
	 */
	public void setType( ObjectModel model )
	{
		if (model == null)
		{
			return;
		}
		
		if ( model instanceof ServerModel )
		{
			type = 1 ;
		}
		else if ( model instanceof ADTServerModel )
		{
			type = 14 ;
		}
		else if ( (Object) model instanceof EjbJarContainerModel )
		{
			type = 31 ;
		}
		else
		{
			Object		obj = model.getObject();

			if (obj == null)
			{
				return;
			}

			if ( obj  instanceof Application )
			{
				type = 2 ;
			}
			else if (obj instanceof EnterpriseApplication)
			{
				type = 16;
			}
			else if (obj instanceof EjbJar)
			{
				type = 4 ;
			}
			else if (obj instanceof RtEjbJar)
			{
				type = 20 ;
			}
			else if ( obj  instanceof RtServerObject )
			{
				type = 21 ;
			}
			else if ( obj  instanceof ServerObject )
			{
				if ( obj instanceof Service)
				{
					type = 9 ;
				}
				else
				{
					type = 8 ;
				}
			}
			else if ( obj  instanceof Connector )
			{
				type = 3 ;
			}
			else if ( obj  instanceof RtConnector )
			{
				type = 15 ;
			}
			else if ( obj  instanceof Principals )
			{
				type = 10 ;
			}
			else if ( obj  instanceof User )
			{
				type = 6 ;
			}
			else if ( obj  instanceof Group )
			{
				type = 7 ;
			}
			else if ( obj  instanceof RoleMap )
			{
				type = 23;
			}
			else if ( obj  instanceof Resources )
			{
				type = 24;
			}
			else if ( obj  instanceof JdbcXaResource )
			{
				type = 26;
			}
			else if ( obj  instanceof JdbcResource )
			{
				type = 25;
			}
			else if ( obj  instanceof Jms )
			{
				type = 27;
			}
			else if ( obj  instanceof Smtp )
			{
				type = 82;
			}
			else if ( obj  instanceof WebApp )
			{
				type = 32;
			}
			else if ( obj instanceof ServiceJar )
			{
				type = 5;
			}
			else if (obj instanceof RtServiceJar)
			{
				type = 34;
			}
			else if (obj instanceof RtService)
			{
				type = 35;
			}
			else if (obj instanceof RtWar)
			{
				type = 39;
			}
			else if (obj instanceof JdbcSource)
			{
				// A JdbcSource takes the model's own type code instead of a fixed one.
				type=model.getType();
			}
			else if(obj instanceof ServiceResource)
			{
				type = 41;
			}
			else if(obj instanceof JmsServer)
			{
				type = 42;
			}
			else if (obj instanceof EjbNaming)
			{
				type = 78;	
			}
			else
			{
				throw new IllegalArgumentException( "ADTTreeObject : bad type (" + obj.getClass().getName() + ")" );
			}
		}
	}

	public void setType( int t )
	{
		// The && binds tighter than ||, so 0 to 91 and 999 are accepted; for example 92 or -1
		// throws.
		if ((t >= 0)  && (t < 92) || (t == 999) )
		{
			type = t;
		}
		else
		{
			throw new IllegalArgumentException( "ADTTreeObject : bad type" );
		}
	}

	public int getType()
	{
		return( type );
	}

	public void setIcon( ImageIcon icon )
	{
		regularIcn = icon;
	}

	/**
	 * This choice uses the model's getType, not the stored type field. It casts a type 14 model to
	 * ADTServerModel and a type 4 model to EjbJarModel. getLoaded of 1 picks the network icon, 2
	 * the local icon, and anything else the unloaded icon. A generated EJB jar gets the generated
	 * icon; every other case returns the regular icon.
	 */
	public ImageIcon getIcon()
	{
		if(objectModel != null)
		{
			if(objectModel.getType() == 14 )
			{
				switch(( ( ADTServerModel) objectModel).getLoaded())
				{
					case 1: return ADTServerModel.loadedNetIcon;
					case 2: return ADTServerModel.loadedLocalIcon;
					default: return ADTServerModel.unloadedIcon;
				}
			}
			else if ( (objectModel.getType() == 4) &&
				((( EjbJarModel) objectModel).isGenerated()) )
			{
				return EjbJarModel.generatedIcon;
			}
		}

		return (regularIcn);
	}

	public void setExpandedIcon( ImageIcon icon )
	{
		expandedIcn = icon;
	}

	public ImageIcon getExpandedIcon()
	{
		return( expandedIcn );
	}

	/**
	 * 
	 * @param e
	 */
	public void propertyChange(PropertyChangeEvent e)
	{
		String      propName = e.getPropertyName();

		// Only "ejbModel" events are handled. The new value is cast to EjbModel and set as the
		// model, which re-derives the type.
		if ( propName.equals( "ejbModel" ) )
		{
			setObjectModel( ( EjbModel) e.getNewValue());
  		}
  	}
}
