/*
 * Goes between the tool and a server's data engine for message qualifiers, each addressed by a
 * record key and a name. getEngine throws a ConnectException carrying the server URL when no data
 * manager is there. Listing, counting and single lookups turn failures into an empty list, zero or
 * null, while loading the repository rethrows them and writes pass them on. addMessageQualifier
 * also caches into messages, which loadMessagesRepository fills for keys under a prefix. Static
 * helpers build a process's ENVIRONMENT record and export qualifiers to a zip archive.
 */
package zenvizo.adt.assembler;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import zenvizo.adt.ADTUtility;
import zenvizo.adt.ProgressContext;
import zenvizo.adt.common.ManagerContainer;
import zenvizo.adt.procdes.ProcessModel;
import zenvizo.adt.mq.adapter.ZenvizoMessageKey;
import zenvizo.adt.mq.adapter.ZenvizoMessageRecord;
import zenvizo.connector.data.MessageQualifier;
import zenvizo.server.deploy.ConfigProperty;
import zenvizo.server.system.data.DomDataEngineManager;
import zenvizo.util.FileUtility;
import zenvizo.util.Utility;

/**
 * The message qualifiers of a server's data engine, by key and name; those of the loaded keys are
 * kept here. A process's messages are under its name.
 */
public class MessageQualifierManager
{
	/**
	 * Both the record's key part and the qualifier name; the record itself is stored under the
	 * process name.
	 */
	static final String ENVIRONMENT = "ENVIRONMENT";

	ManagerContainer mgrContainer;
	/**
	 * Cache keyed "key/name": key "orders" with name "new" is stored as "orders/new".
	 */
	HashMap<String, MessageQualifier> messages = new HashMap<String, MessageQualifier>();

	public MessageQualifierManager(ManagerContainer mgrContainer) {
		this.mgrContainer = mgrContainer;
	}

	DomDataEngineManager getEngine() throws Exception {
		DomDataEngineManager ddem = mgrContainer.getDataManager();
		if (ddem == null)
			throw new java.rmi.ConnectException(mgrContainer.getServerUrl());
		return ddem;
	}

	public static String getRecordKey(MessageQualifier mq) {
		// The record must be a ZenvizoMessageRecord, or the cast throws ClassCastException.
		return ((ZenvizoMessageRecord)mq.getRecord()).getRecordKey();
	}

	public static void updateEnvironmentMQ(MessageQualifierManager mqManager, ProcessModel model, Object configParameter) {
		ConfigProperty[] params = (ConfigProperty[])configParameter;
		// Without parameters nothing is sent to the engine.
		if (params == null || params.length == 0)
			return;
		ZenvizoMessageRecord rec = new ZenvizoMessageRecord(model.getAdtName(), ENVIRONMENT, ZenvizoMessageRecord.LABEL_VALUE);
		for (int i = 0; i < params.length; i++)
			rec.getFields().add(new String[] {params[i].getConfigPropertyName(), ""});
		try {
			// Failures are printed, not thrown, so a process still saves when the engine cannot be
			// reached.
			mqManager.updateMessageQualifier(model.getAdtName(), ENVIRONMENT, new MessageQualifier(ENVIRONMENT, rec));
		} catch (Exception ex) {
			Utility.PrintException(ex);
		}
	}

	public static void exportMessageQualifier(Component parent, String jarPath, boolean overwrite, MessageQualifierManager mqManager,
			ArrayList<MessageQualifier> mqList) throws Exception {
		File jar = new File(jarPath);
		// An existing archive is refused unless overwrite is set, and the exception carries the
		// path.
		if (jar.exists() && !overwrite)
			throw new IllegalArgumentException(jarPath);
		File dir = ADTUtility.GetTmpUniqueDir();
		HashMap<String, Boolean> keys = new HashMap<String, Boolean>();
		for (int i = 0; i < mqList.size(); i++) {
			MessageQualifier mq = mqList.get(i);
			String key = getRecordKey(mq);
			// One directory per record key, holding each of its qualifiers serialized as name.ser.
			File keyDir = new File(dir, key);
			keyDir.mkdirs();
			WriteSerialized(new File(keyDir, mq.getName()+".ser"), mq);
			// put returns null only the first time a key is seen, so message.key is written once
			// per key. Example: three qualifiers under two keys give three .ser files and two
			// message.key files.
			if (keys.put(key, Boolean.TRUE) == null) {
				DomDataEngineManager ddem = mqManager.getEngine();
				WriteSerialized(new File(keyDir, "message.key"),
						new ZenvizoMessageKey(key, ddem.getMessageIterator(key), ddem.getMessageWriter(key)));
			}
		}
		// The directory tree becomes the archive, and the temporary directory is then deleted.
		ADTUtility.DoMakeZip(dir, jar);
		FileUtility.DeleteDirectory(dir);
	}

	/**
	 * The message qualifiers kept under key.
	 */
	public ArrayList<MessageQualifier> listMessageQualifiers(String key) {
		try {
			// Read directly from the engine, not from the cache.
			return getEngine().listMessageQualifiers(key);
		} catch (Exception ex) {
			return new ArrayList<MessageQualifier>();
		}
	}

	static void WriteSerialized(File file, Object obj) throws IOException {
		// finally closes the stream even when writeObject throws.
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
		try {
			out.writeObject(obj);
		} finally {
			out.close();
		}
	}

	public int countMessageList() {
		try {
			// Passes a null key, as loadMessagesRepository does before filtering the result by
			// record key.
			return getEngine().listMessageQualifiers(null).size();
		} catch (Exception ex) {
			return 0;
		}
	}

	public void loadMessagesRepository(ProgressContext pc, String keyPrefix) {
		ArrayList lst;
		try {
			lst = getEngine().listMessageQualifiers(null);
		} catch (Exception ex) {
			throw new IllegalStateException(ex.getMessage(), ex);
		}
		for (int i = 0; i < lst.size(); i++) {
			MessageQualifier mq = (MessageQualifier)lst.get(i);
			String key = getRecordKey(mq);
			// A prefix keeps its own key and keys below it after a dot: "orders" keeps "orders"
			// and "orders.eu" but not "ordersx". A null prefix keeps all.
			if (keyPrefix != null && !key.equals(keyPrefix) && !key.startsWith(keyPrefix+"."))
				continue;
			messages.put(key+"/"+mq.getName(), mq);
			// The progress context is optional and advances once per kept qualifier.
			if (pc != null) {
				pc.increment();
				pc.setString(key+"/"+mq.getName());
			}
		}
	}

	public void unloadMessagesRepository() {
		// Only the cache is cleared; the engine keeps its data.
		messages.clear();
	}

	public MessageQualifier getMessageQualifier(String key, String name) {
		try {
			// Reads the engine, not the cache; any failure gives null.
			return getEngine().getMessageQualifier(key, name);
		} catch (Exception ex) {
			return null;
		}
	}

	public void addMessageQualifier(String key, String name, MessageQualifier mq) throws Exception {
		// The engine is written first, so the cache changes only when the put did not throw.
		getEngine().putMessageQualifier(key, name, mq);
		messages.put(key+"/"+name, mq);
	}

	public void updateMessageQualifier(String key, String name, MessageQualifier mq) throws Exception {
		// The same put as an add, so it replaces any qualifier under key and name.
		addMessageQualifier(key, name, mq);
	}

	public void putMessageQualifiers(String[] keys, String[] names, MessageQualifier[] mqs) throws Exception {
		// The arrays are parallel, and names and mqs must be at least as long as keys. The first
		// failure stops the loop, leaving the earlier pairs stored.
		for (int i = 0; i < keys.length; i++)
			addMessageQualifier(keys[i], names[i], mqs[i]);
	}

	public void setMessageIterator(String key, String iterator) throws Exception {
		// Set per key on the engine only; nothing here is cached.
		getEngine().setMessageIterator(key, iterator);
	}

	public void setMessageWriter(String key, String composer) throws Exception {
		getEngine().setMessageWriter(key, composer);
	}
}
