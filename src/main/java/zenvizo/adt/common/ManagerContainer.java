/*
 * Per-server holder for the mapping, transformer and message qualifier managers and for the data
 * engine connections they share. The managers are created lazily with this container passed in.
 * The data managers are probed before each use and rebuilt when the probe fails. The
 * inProcessBuilder flag picks the data source: when false, getDataManager returns the system data
 * manager; when true, it uses a manager built from a DataEngineAdmin, and getServerUrl returns an
 * empty string.
 */
package zenvizo.adt.common;

import zenvizo.adt.ADTServerModel;
import zenvizo.adt.ADTUtility;
import zenvizo.adt.assembler.MessageQualifierManager;
import zenvizo.adt.mapper.TransformerManager;
import zenvizo.adt.mapper.mapplet.MappletManager;
import zenvizo.server.system.data.DomDataEngineManager;
import zenvizo.tools.DataEngineAdmin;

public class ManagerContainer {
	
	private MappletManager mappletMgr;
	private TransformerManager transformerMgr;
	private MessageQualifierManager messageMgr;
	private DataEngineAdmin dataEngineAdmin;
	private DomDataEngineManager dataManager, systemDataManager;
	private ADTServerModel asModel;
	private String serverUrl;
	private boolean inProcessBuilder;
	
	/**
	 * A server model is required because every lazy initializer derives its connection from it.
	 */
	public ManagerContainer(ADTServerModel asModel, boolean inProcessBuilder) {
		if (asModel == null) {
			throw new IllegalArgumentException("ManagerContainer : Server model must be not null.");
		}
		this.asModel = asModel;
		this.inProcessBuilder = inProcessBuilder;
	}
	
	public ADTServerModel getADTServerModel() {
		return asModel;
	}
	
	public void setSystemDataManager(DomDataEngineManager manager) {
		this.systemDataManager = manager;
	}

	public DomDataEngineManager getSystemDataManager() {
		if (systemDataManager != null) {
			try {
				// A list call is used as a liveness probe. Any exception discards the cached
				// manager so it is rebuilt below, and every call to this getter costs one round
				// trip.
				systemDataManager.list("TEST-CONNECTION");
			} catch (Exception ex) {
				systemDataManager = null;
			}
		}
		if (systemDataManager == null) {
			setSystemDataManager(ADTUtility.initDataManager(getADTServerModel()));
		}

		return systemDataManager;
	}

	public void setDataManager(DomDataEngineManager manager) {
		this.dataManager = manager;
	}

	public DomDataEngineManager getDataManager() {
		// Outside the process builder, the dataManager field is neither used nor probed.
		if (!inProcessBuilder) {
			return getSystemDataManager();
		}

		if (dataManager != null) {
			try {
				dataManager.list("TEST-CONNECTION");
			} catch (Exception ex) {
				dataManager = null;
			}
		}
		if (dataManager == null) {
			// The admin is created once and reused for later reconnects. A value set through
			// setDataEngineAdmin also takes its place.
			if (dataEngineAdmin == null) {
				setDataEngineAdmin(ADTUtility.initDataEngineAdmin(getADTServerModel()));
			}
			setDataManager(ADTUtility.initDataManager(dataEngineAdmin));
		}

		return dataManager;
	}

	public void setDataEngineAdmin(DataEngineAdmin dea) {
		this.dataEngineAdmin = dea;
	}

	public DataEngineAdmin getDataEngineAdmin() {
		return dataEngineAdmin;
	}

	public MappletManager getMappletManager() {
		if (mappletMgr == null) {
			// Managers created here receive this container, so they reach the same cached data
			// managers.
			this.mappletMgr = new MappletManager(this);
		}
		
		return mappletMgr;
	}
	
	public void setMappletManager(MappletManager mappletMgr) {
		this.mappletMgr = mappletMgr;
	}
	
	public TransformerManager getTransformerManager() {
		if (transformerMgr == null) {
			this.transformerMgr = new TransformerManager(this);
		}
		return transformerMgr;
	}
	
	public void setTransformerManager(TransformerManager tmgr) {
		this.transformerMgr = tmgr;
	}
	
	public MessageQualifierManager getMessageQualifierManager() {
		if (messageMgr == null) {
			this.messageMgr = new MessageQualifierManager(this);
		}
		return messageMgr;
	}
	
	public void setMessageQualifierManager(MessageQualifierManager messageMgr) {
		this.messageMgr = messageMgr;
	}
	
	public String getServerUrl() {
		// Computed on the first call and cached for the life of the object, because no setter
		// clears it.
		if (serverUrl == null) {
			if (inProcessBuilder) {
				serverUrl = "";
			} else {
				serverUrl = ADTUtility.getZenvizoServerURL(getADTServerModel());
			}
		}
		return serverUrl;
	}
	
	public String getServerName() {
		return getADTServerModel().getAdtName();
	}
		
}
