/*
 * Fills the transformer, mapplet and message-qualifier managers held by a ManagerContainer, either
 * directly (updateAndLoad) or on background ProgressThreads whose progress frames are refreshed by
 * a 50 ms Swing Timer. The update path extracts the messages.jar and transformers.jar found in
 * application working directories into temp folders, deserializes their entries, rewrites keys to
 * a prefix, and stores them in the managers. The load path then asks each manager to load its
 * repository. The field pc is shared by every step: the start*Thread methods create it, the end*
 * methods show its errors and clear it, and progress and error calls do nothing while it is null.
 * The threaded order is startUpdaterThread, then beginUpdateProcess, then endUpdateProcess, which
 * on a true result calls startLoaderThread, then beginLoadProcess and endLoadProcess.
 */
package zenvizo.adt.common;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.Timer;
import javax.swing.event.EventListenerList;

import zenvizo.adt.ADTServerModel;
import zenvizo.adt.ADTUtility;
import zenvizo.adt.ErrorListPanel;
import zenvizo.adt.ObjectModel;
import zenvizo.adt.ProcessBuilderFramework;
import zenvizo.adt.ProgressBarFrame;
import zenvizo.adt.ProgressContext;
import zenvizo.adt.ProgressThread;
import zenvizo.adt.application.ApplicationModel;
import zenvizo.adt.assembler.MessageQualifierManager;
import zenvizo.adt.assembler.ProcessUtilities;
import zenvizo.adt.mapper.MapperTool;
import zenvizo.adt.mapper.TransformerContainer;
import zenvizo.adt.mapper.TransformerManager;
import zenvizo.adt.mapper.mapplet.Mapplet;
import zenvizo.adt.mapper.mapplet.MappletManager;
import zenvizo.adt.mq.MessageQualifierTool;
import zenvizo.adt.mq.adapter.ZenvizoMessageKey;
import zenvizo.adt.procdes.BiReporterModel;
import zenvizo.adt.procdes.ProcessModel;
import zenvizo.connector.data.MessageQualifier;
import zenvizo.transform.ListContainer;
import zenvizo.transform.MappletDefinition;
import zenvizo.transform.TransformerDefinition;
import zenvizo.transform.TransformerGenerator;
import zenvizo.ui.JBFile;
import zenvizo.ui.SimpleDisplayDialog;
import zenvizo.ui.util.UIFactory;
import zenvizo.util.ClassVersion;
import zenvizo.util.FileUtility;

@ClassVersion(date = "14/01/2008", reason = "Correction : method updateTr : BiReporter transformers")
public class ProcessResourceLoader {
	/**
	 * Target of every load and update; all repository reads and writes go through its managers.
	 */
	private ManagerContainer    managerCont;
	private ADTServerModel      asModel;
	/**
	 * Progress context of the running thread; null outside a threaded run, which turns
	 * setProgressString and addError into no-ops.
	 */
	private ProgressContext     pc;
	private Component           parentComponent;
	/**
	 * Set by beginLoadProcess and cleared by endLoadProcess; reported by isLoading.
	 */
	private boolean             loading;

	protected EventListenerList listeners = new EventListenerList();

	public ProcessResourceLoader(Component parentComponent, ADTServerModel asModel, ManagerContainer mc) {
		super();
		this.parentComponent = parentComponent;
		this.asModel = asModel;
		this.managerCont = mc;
	}

	public ManagerContainer getManagerContainer() {
		return managerCont;
	}

	boolean beginLoadProcess() {
		return beginLoadProcess(null);
	}

	/**
	 * Loads transformers, then mapplets, then messages, passing the same prefix and the shared
	 * progress context to each manager. Each step has its own try, so a failure is only recorded
	 * through addError and the later steps still run. It always returns true, so load failures
	 * show only in the error list. Listeners are told the load has started before the loading flag
	 * is set.
	 */
	boolean beginLoadProcess(String keyPrefix) { // nullable
		fireResourceLoaderStart();

		loading = true;

		setProgressString(MapperTool.getResourceString("label027"), false);
		try {
			loadTransformerDefinitions(keyPrefix);
		} catch (Throwable t) {
			addError(MapperTool.getResourceString("error019"), t.getMessage(), t);
		}

		setProgressString(MapperTool.getResourceString("label028"), false);

		try {
			loadMapplets(keyPrefix);
		} catch (Throwable t) {
			addError(MapperTool.getResourceString("error020"), t.getMessage(), t);
		}

		setProgressString(MapperTool.getResourceString("label031"), false);

		try {
			loadMessages(keyPrefix);
		} catch (Throwable t) {
			addError(MapperTool.getResourceString("error023"), t.getMessage(), t);
		}

		return true;
	}

	/**
	 * When a progress context exists and holds errors, they are shown in a non-modal dialog and
	 * also dumped through ADTUtility with this loader's name and the ADT name. The context is then
	 * dropped, and listeners receive the given result. With pc null, as after a direct
	 * updateAndLoad call, only the flag and the end event are handled.
	 */
	void endLoadProcess(boolean bResult) {
		if (pc != null) {
			ArrayList errList = pc.getErrorList();

			if (errList != null && errList.size() > 0) {
				JFrame jparent = UIFactory.GetJFrame(parentComponent);

				SimpleDisplayDialog dlog = new SimpleDisplayDialog(jparent, ProcessBuilderFramework.getResourceString("label140"), true, false);

				dlog.setModal(false);

				String header = pc.getDate().toString();
				dlog.setMainPanel(new ErrorListPanel(header, errList));

				dlog.pack();

				UIFactory.CenterDialog(jparent, dlog);
				String ref[] = new String[3];
				ref[0] = "     Thread:ResourceLoader";
				ref[1] = "     Source:" + asModel.getAdtName();

				ADTUtility.DumpErrorList(ref, errList, "ResourceLoader", header);

				dlog.setVisible(true);
			}

			pc = null;
		}

		loading = false;
		fireResourceLoaderEnd(bResult);
	}

	/**
	 * The bar maximum is taken from the current repository counts before the thread starts. pc
	 * must be assigned before objLoader.start(), because the thread's progress and error calls
	 * read it. pc is also the timer's listener, so each 50 ms tick reaches the progress context.
	 */
	public void startLoaderThread() {
		int maxRows = getProgressMax();

		LoaderProgressBar pbf = new LoaderProgressBar(UIFactory.GetJFrame(parentComponent), asModel.getAdtName(), maxRows);

		LoaderThread objLoader = new LoaderThread();

		Timer timer = new Timer(50, null);

		pc = new ProgressContext(objLoader, pbf, timer);

		pc.setMaximum(maxRows);

		timer.addActionListener(pc);

		objLoader.start();

		pbf.setVisible(true);

		timer.start();
	}

	public boolean isLoading() {
		return loading;
	}

	/**
	 * Sums the three manager counts; for example, 10 transformers, 4 mapplets and 6 messages give
	 * a maximum of 20.
	 */
	int getProgressMax() {
		return countTransformers() + countMapplets() + countMessageList();
	}

	/**
	 * Load the mapplets from repository
	 */

	void loadMapplets() {
		loadMapplets(null);
	}

	void loadMapplets(String keyPrefix) { // nullable
		managerCont.getMappletManager().loadMappletRepository(pc, keyPrefix);
	}

	int countMapplets() {
		return managerCont.getMappletManager().countMapplets();
	}

	/**
	 * Load the transformers definitions from repository
	 */
	void loadTransformerDefinitions() {
		loadTransformerDefinitions(null);
	}

	void loadTransformerDefinitions(String keyPrefix) {// nullable
		managerCont.getTransformerManager().loadTransformersRepository(pc, keyPrefix);
	}

	int countTransformers() {
		int ct = 0;
		ct = managerCont.getTransformerManager().countTransformers();

		return ct;
	}

	/**
	 * Load the messages from repository
	 */
	void loadMessages() {
		loadMessages(null);
	}

	void loadMessages(String keyPrefix) {// nullable
		managerCont.getMessageQualifierManager().loadMessagesRepository(pc, keyPrefix);
	}

	int countMessageList() {
		return managerCont.getMessageQualifierManager().countMessageList();
	}

	/**
	 * Integer percentage of the count against the maximum. For example, count 7 of 20 gives 700/20
	 * = 35, so the text reads "msg (35 %)". A maximum of 0 shows 100 instead of dividing by zero.
	 */
	void setProgressString(String message, boolean increment) {
		if (pc == null) {
			return;
		}

		if (increment) {
			pc.increment();
		}
		int percentage = pc.getMaximum() == 0 ? 100 : (100 * pc.getCount()) / pc.getMaximum();
		pc.setString(message + " (" + percentage + " %)");
	}

	/**
	 * Errors are silently dropped when no progress context is active.
	 */
	void addError(String t, String d, Throwable e) {
		if (pc == null) {
			return;
		}
		pc.addError(t, d, e);
	}

	public synchronized void addResourceLoaderEventListener(ResourceLoaderEventListener listener) {
		listeners.add(ResourceLoaderEventListener.class, listener);
	}

	/**
	 * Any exception thrown while removing is swallowed.
	 */
	public synchronized void removeResourceLoaderEventListener(ResourceLoaderEventListener listener) {
		try {
			listeners.remove(ResourceLoaderEventListener.class, listener);
		} catch (Exception e) {
		}
	}

	/**
	 * Listeners are called from last registered to first. An exception from one of them ends the
	 * loop silently, so the remaining listeners miss the event.
	 */
	protected void fireResourceLoaderStart() {
		ResourceLoaderEvent resoureMgrEvent = new ResourceLoaderEvent(this, true, ResourceLoaderEvent.LOADING_START);
		try {
			ResourceLoaderEventListener[] loaderListeners = listeners.getListeners(ResourceLoaderEventListener.class);
			int count = loaderListeners.length;
			for (int i = count - 1; i >= 0; i--) {
				loaderListeners[i].loadingStarted(resoureMgrEvent);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Same delivery order and exception handling as the start event, carrying the caller's result.
	 */
	protected void fireResourceLoaderEnd(boolean res) {
		ResourceLoaderEvent resoureMgrEvent = new ResourceLoaderEvent(this, res, ResourceLoaderEvent.LOADING_END);
		try {
			ResourceLoaderEventListener[] loaderListeners = listeners.getListeners(ResourceLoaderEventListener.class);
			int count = loaderListeners.length;
			for (int i = count - 1; i >= 0; i--) {
				loaderListeners[i].loadingEnded(resoureMgrEvent);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Runs the whole update and reload synchronously on the calling thread, and does nothing for a
	 * null application. The local store is updated only when at least one of the two lists is
	 * non-empty. An archive is deleted only when its list is non-null, meaning it was found and
	 * extracted; an archive whose extraction failed is kept. Loading uses the application's ADT
	 * name as the key prefix. Afterwards, each BI reporter child is regenerated from the qualifier
	 * stored under the process's BI reporter key, and the environment qualifiers are refreshed.
	 */
	public void updateAndLoad(String keyPrefix, ApplicationModel appModel) {
		if (appModel == null) {
			return;
		}

		ArrayList<File>   mqFileList    = getMQFileList(appModel);
		ArrayList<Object> trObjectList  = getTransformerObjectList(appModel);
		if (!(UIFactory.isEmptyList(mqFileList) && UIFactory.isEmptyList(trObjectList))) {
			updateLocalDb(appModel, keyPrefix, mqFileList, trObjectList);
		}

		if (mqFileList != null) {
			try {
				FileUtility.DeleteFile(ADTUtility.findMetaFile(appModel.getWorkingDirectory(), "messages.jar"));
			} catch (Exception ignore) {
			}
		}
		if (trObjectList != null) {
			try {
				FileUtility.DeleteFile(ADTUtility.findMetaFile(appModel.getWorkingDirectory(), "transformers.jar"));
			} catch (Exception ignore) {
			}
		}

		boolean res = beginLoadProcess(appModel.getAdtName());
		endLoadProcess(res);

		ProcessModel   procModel  = appModel.getProcessModel();
		String         cKey       = ProcessUtilities.getBiReporterKey(procModel);
		ArrayList<ObjectModel> list = procModel.getChildrenModel();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				ObjectModel om = list.get(i);
				// 84: BI reporter object type
				if (om.getType() == 84) {
					BiReporterModel  birModel  = (BiReporterModel)om;
					MessageQualifier mq        = managerCont.getMessageQualifierManager().getMessageQualifier(cKey, birModel.getName());
					if (mq != null) {
						ProcessUtilities.GenerateBiReporter(procModel, mq);
					}
				}
			}
		}
		MessageQualifierManager.updateEnvironmentMQ(managerCont.getMessageQualifierManager(), procModel, procModel.getConfigParameter());
	}

	/**
	 * With a null application, the archives of every application model on the linked server are
	 * gathered. The bar maximum is the number of message files plus transformer objects, for
	 * example 3 + 5 = 8. This matches updateMQ and updateTR, which each advance progress once per
	 * item. When there is nothing to import, loading starts at once without an update thread.
	 */
	public void startUpdaterThread(String keyPrefix, ApplicationModel appModel) {
		ArrayList<File>   mqFileList;
		ArrayList<Object> trObjectList;

		if (appModel == null) {
			mqFileList    = getMQFileList();
			trObjectList  = getTransformerObjectList();
		} else {
			mqFileList    = getMQFileList(appModel);
			trObjectList  = getTransformerObjectList(appModel);
		}
		int max = 0;
		if (mqFileList != null) {
			max += mqFileList.size();
		}
		if (trObjectList != null) {
			max += trObjectList.size();
		}

		if (max > 0) {
			UpdaterProgressBar  pbf = new UpdaterProgressBar(UIFactory.GetJFrame(parentComponent), asModel.getAdtName(), max);
			UpdaterThread       updater = new UpdaterThread(appModel, keyPrefix, mqFileList, trObjectList);
			Timer               timer = new Timer(50, null);

			pc = new ProgressContext(updater, pbf, timer);
			pc.setMaximum(max);
			timer.addActionListener(pc);
			updater.start();
			pbf.setVisible(true);
			timer.start();
		} else {
			startLoaderThread();
		}
	}

	/**
	 * Always returns true, so the result passed to endUpdateProcess depends only on what the
	 * thread's hasSucceeded reports.
	 */
	boolean beginUpdateProcess(ApplicationModel appModel, String keyPrefix, ArrayList<File> mqFileList, ArrayList<Object> trObjectList) {
		updateLocalDb(appModel, keyPrefix, mqFileList, trObjectList);

		return true;
	}

	/**
	 * Returns early when pc is null, and in that case the follow-up load does not start. pc is
	 * cleared before startLoaderThread, which creates a new context for the load run.
	 */
	void endUpdateProcess(boolean bResult) {
		if (pc == null) {
			return;
		}

		ArrayList errList = pc.getErrorList();

		if (errList != null && errList.size() > 0) {
			JFrame jparent = UIFactory.GetJFrame(parentComponent);

			SimpleDisplayDialog dlog = new SimpleDisplayDialog(jparent, ProcessBuilderFramework.getResourceString("label141"), true, false);

			dlog.setModal(false);

			String header = pc.getDate().toString();
			dlog.setMainPanel(new ErrorListPanel(header, errList));

			dlog.pack();

			UIFactory.CenterDialog(jparent, dlog);
			String ref[] = new String[3];
			ref[0] = "     Thread:ResourceLoader:Update resource";
			ref[1] = "     Source:" + asModel.getAdtName();

			ADTUtility.DumpErrorList(ref, errList, "ResourceLoader", header);

			dlog.setVisible(true);

		}

		pc = null;

		if (bResult) {
			startLoaderThread();
		}
	}

	/**
	 * Never returns null; applications that give a null list are skipped, and their files do not
	 * appear.
	 */
	ArrayList<File> getMQFileList() {
		ArrayList<File> lst = new ArrayList<File>();
		HashMap map = asModel.getLinkedServerModel().getApplicationModels();

		Iterator iter = map.values().iterator();

		while (iter.hasNext()) {
			ArrayList<File> list = getMQFileList((ApplicationModel) iter.next());
			if (list != null) {
				lst.addAll(list);
			}

		}

		return lst;
	}

	/**
	 * Returns null for a null or non-process application, when there is no messages.jar, or when
	 * extraction fails. Otherwise the jar is exploded into mqimport/<ADT name> under the system
	 * temp dir; that folder is emptied when it exists and created when it does not. Only regular
	 * files exactly one level inside a top-level folder are kept, and META-INF is skipped in any
	 * letter case. For example, KEY1/msgA is kept, while a file at the root or in KEY1/sub/ is
	 * not.
	 */
	ArrayList<File> getMQFileList(ApplicationModel appModel) {
		ArrayList<File> list = null;

		if (appModel == null || !appModel.isProcess()) {
			return list;
		}

		File file = ADTUtility.findMetaFile(appModel.getWorkingDirectory(), "messages.jar");

		if (file != null) {
			File dir = getMQTmpDir();
			dir = new File(dir, appModel.getAdtName());
			dir.deleteOnExit();

			if (dir.exists()) {
				try {
					FileUtility.DeleteDirectory(dir, false);
				} catch (Exception e) {
				}
			} else {
				dir.mkdirs();
			}

			try {
				ADTUtility.ExplodeJar(file, dir);

				list = new ArrayList<File>();

				File keys[] = dir.listFiles();

				for (int i = 0; i < keys.length; i++) {
					if (keys[i].isDirectory()
							&& !keys[i].getName().equalsIgnoreCase("meta-inf")) {
						File files[] = keys[i].listFiles();
						for (int j = 0; j < files.length; j++) {
							if (files[j].isFile()) {
								list.add(files[j]);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				list = null;
			}
		}

		return list;
	}

	/**
	 * Each file is deserialized, and each one advances progress by one, readable or not, so the
	 * count stays aligned with the maximum. A MessageQualifier gets the prefix, and its record key
	 * is computed after prefixing. It is then updated when already present or added otherwise, and
	 * collected at the same index in kl, nl and mql. A ZenvizoMessageKey with a non-empty key sets
	 * that key's iterator and writer when each is non-empty. All collected qualifiers are then
	 * passed together in a single putMessageQualifiers call.
	 */
	void updateMQ(String keyPrefix, ArrayList<File> list) {
		if (list == null) {
			return;
		}
		
		MessageQualifierManager mqMgr = managerCont.getMessageQualifierManager();
		
		ArrayList<String> kl  = new ArrayList<String>();
		ArrayList<String> nl  = new ArrayList<String>();
		ArrayList<MessageQualifier> mql = new ArrayList<MessageQualifier>();
		
		for (int i = 0; i < list.size(); i++) {
			File file = list.get(i);

			Object obj = null;

			try {
				obj = FileUtility.ReadSerialized(file);
			} catch (IOException e) {
				addError(file.getAbsolutePath(), e.getMessage(), e);
			}

			if (obj != null && obj instanceof MessageQualifier) {
				MessageQualifier mq = (MessageQualifier) obj;

				MessageQualifierTool.addPrefix(mq, keyPrefix);

				String k = MessageQualifierManager.getRecordKey(mq);
				String n = mq.getName();
				
				kl.add(k);
				nl.add(n);
				mql.add(mq);
				
				// The label names the top-level folder the file came from, which is the key folder
				// found by getMQFileList, together with the qualifier name.
				String str = ProcessBuilderFramework.getResourceString("label136", list.get(i).getParentFile().getName(), mq.getName());

				setProgressString(str, true);
				try {
					if (mqMgr.getMessageQualifier(k, n) != null) {
						mqMgr.updateMessageQualifier(k, n, mq);
					} else {
						mqMgr.addMessageQualifier(k, n, mq);
					}
				} catch (Exception e) {
					addError(mq.getName(), e.getMessage(), e);
				}
			} else {
				if (obj != null && obj instanceof ZenvizoMessageKey) {
					ZenvizoMessageKey jk = (ZenvizoMessageKey) obj;
					if (!UIFactory.isEmptyString(jk.getKey())) {
						if (!UIFactory.isEmptyString(jk.getIterator())) {
							try {
								mqMgr.setMessageIterator(jk.getKey(), jk.getIterator());
							} catch (Exception e) {
								addError(jk.getKey(), e.getMessage(), e);
							}
						}
						if (!UIFactory.isEmptyString(jk.getComposer())) {
							try {
								mqMgr.setMessageWriter(jk.getKey(), jk.getComposer());
							} catch (Exception e) {
								addError(jk.getKey(), e.getMessage(), e);
							}
						}
					}
				}
				setProgressString("", true);
			}
		}
		if (kl.size() > 0) {
			final String[] key = kl.toArray(new String[kl.size()]); 
			final String[] name = nl.toArray(new String[nl.size()]); 
			final MessageQualifier[] msg = mql.toArray(new MessageQualifier[mql.size()]); 
			try {
				mqMgr.putMessageQualifiers(key, name, msg);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	/**
	 * Same aggregation as the message variant; never null, and null per-application lists are
	 * skipped.
	 */
	ArrayList<Object> getTransformerObjectList() {
		ArrayList<Object> lst = new ArrayList<Object>();
		HashMap map = asModel.getLinkedServerModel().getApplicationModels();

		Iterator iter = map.values().iterator();

		while (iter.hasNext()) {
			ArrayList<Object> list = getTransformerObjectList((ApplicationModel) iter.next());
			if (list != null) {
				lst.addAll(list);
			}

		}

		return lst;
	}

	/**
	 * Same null rules and temp-folder handling as getMQFileList, but the transformers.jar is
	 * extracted under trimport. The entries are concatenated in a fixed order, and updateTR
	 * applies them strictly in that order.
	 */
	ArrayList<Object> getTransformerObjectList(ApplicationModel appModel) {
		ArrayList<Object> list = null;

		if (appModel == null || !appModel.isProcess()) {
			return list;
		}

		File file = ADTUtility.findMetaFile(appModel.getWorkingDirectory(), "transformers.jar");

		if (file != null) {
			File dir = getTRTmpDir();
			dir = new File(dir, appModel.getAdtName());
			dir.deleteOnExit();

			if (dir.exists()) {
				try {
					FileUtility.DeleteDirectory(dir, false);
				} catch (Exception e) {
				}
			} else {
				dir.mkdirs();
			}

			try {
				ADTUtility.ExplodeJar(file, dir);

				list = new ArrayList<Object>();

				ArrayList<Object> lst = null;

				// Lists first, then mapplets, then transformers
				lst = MapperTool.buildFileList(2, dir);
				if (lst != null) {
					list.addAll(lst);
				}
				lst = MapperTool.buildFileList(1, dir);
				if (lst != null) {
					list.addAll(lst);
				}
				lst = MapperTool.buildFileList(0, dir);
				if (lst != null) {
					list.addAll(lst);
				}

			} catch (Exception e) {
				e.printStackTrace();
				list = null;
			}
		}

		return list;
	}

	/**
	 * Applies each extracted object by its type and advances progress once per object. A progress
	 * step is skipped when an exception occurs before its setProgressString call. Every failure
	 * goes through addError, and processing continues with the next object.
	 */
	void updateTR(ApplicationModel appModel, String keyPrefix, ArrayList<Object> list) {
		if (list == null) {
			return;
		}

		TransformerManager tMgr = managerCont.getTransformerManager();
		MappletManager     mMgr = managerCont.getMappletManager();

		for (int i = 0; i < list.size(); i++) {
			Object obj = list.get(i);
			if (obj != null) {
				if (obj instanceof ListContainer) {
					ListContainer lc = (ListContainer) obj;
					String lName = lc.getName();
					try {
						// Everything from the first dot onward is kept behind the prefix. For
						// example, "OLD.Countries" with prefix "APP" becomes "APP.Countries". A
						// name without a dot keeps its original value.
						if (UIFactory.isEmptyString(keyPrefix) == false) {
							int idx = lName.indexOf('.');
							if (idx >= 0) {
								lName = lName.substring(idx);
								lName = keyPrefix + lName;
							}
						}

						setProgressString(ProcessBuilderFramework.getResourceString("label137", lName), true);

						// Map containers hold String[2] pairs that are split into parallel input
						// and output arrays; a null pair leaves null at its index. Both the
						// mapping and the plain-list branch remove the old entry before storing
						// the new one.
						if (lc.isMap()) {
							mMgr.removeMappletMapping(lName);
							Object[] objs = lc.getValues();
							String[] input = null, output = null;
							if (objs != null) {
								input = new String[objs.length];
								output = new String[objs.length];
								for (int j = 0; j < objs.length; j++) {
									String[] pair = (String[]) objs[j];
									if (pair != null) {
										input[j] = pair[0];
										output[j] = pair[1];
									}
								}
							}
							mMgr.putMappletMapping(lName, input, output);

						} else {
							mMgr.removeList(lName);
							mMgr.putList(lName, (String[]) lc.getValues());
						}
					} catch (Exception e) {
						addError(lName, e.getMessage(), e);
					}
				} else if (obj instanceof MappletDefinition) {
					// The mapplet takes the prefix as its key when it differs. It is then
					// replaced, saved and compiled, so a compile failure comes after the save has
					// already happened.
					Mapplet mapplet = new Mapplet((MappletDefinition) list.get(i), asModel.getAdtName());

					if (UIFactory.isEmptyString(keyPrefix) == false) {
						if (mapplet.getKey().equals(keyPrefix) == false) {
							mapplet.setKey(keyPrefix);
						}
					}

					setProgressString(ProcessBuilderFramework.getResourceString("label138", mapplet.getFullName()), true);

					try {
						mMgr.removeUserMapplet(mapplet);
						mMgr.addNewUserMapplet(mapplet);
						mMgr.saveMapplet(mapplet);
						mapplet.compile();
					} catch (Exception e) {
						addError(mapplet.getFullName(), e.getMessage(), e);
					}
				} else if (obj instanceof TransformerContainer) {
					TransformerContainer tc = (TransformerContainer) list.get(i);
					try {
						String oldKey = tc.getKey();
						String oldPref = oldKey;
						String correlKeyPrefix = keyPrefix;
						// A trailing .CORRELATION or .BIREPORTER is kept as a suffix on the new
						// prefix. For example, "OLD.CORRELATION" with "APP" gives oldPref "OLD"
						// and correlKeyPrefix "APP.CORRELATION". A plain "OLD" gives oldPref "OLD"
						// and correlKeyPrefix "APP".
						if (oldKey.endsWith(".CORRELATION")) {
							oldPref = oldKey.substring(0, oldKey.lastIndexOf('.'));
							correlKeyPrefix = keyPrefix + ".CORRELATION";
						} else if (oldKey.endsWith(".BIREPORTER")) {
							oldPref = oldKey.substring(0, oldKey.lastIndexOf('.'));
							correlKeyPrefix = keyPrefix + ".BIREPORTER";
						}
						
						// Keys and package are rewritten only when a non-empty prefix differs from
						// the old one. The container is then replaced in the manager under its
						// possibly new key and name.
						if (UIFactory.isEmptyString(keyPrefix) == false && keyPrefix.equals(oldPref) == false) {
							MapperTool.removePrefix(tc, oldPref);
							MapperTool.addPrefix(tc, keyPrefix, correlKeyPrefix);
							MapperTool.updatePackage(tc, oldPref, keyPrefix);
						}
						setProgressString(ProcessBuilderFramework.getResourceString("label139", tc.getName()), true);
						tMgr.removeTransformerContainer(tc.getKey(), tc.getName());
						tMgr.addNewTransformerContainer(tc);
					} catch (Exception e) {
						e.printStackTrace();
						addError(tc.getName(), e.getMessage(), e);
					}
					try {
						if (appModel != null && appModel.getProcessModel() != null) {
							TransformerDefinition tdef = tc.getTransformerDefinition();
							if (tdef != null && tdef.getTransformerClassContent() != null) {
								
								// The stored class bytes are written to a temp file named after
								// the container so JBFile can read their package. When that
								// package differs from the prefix, the class is regenerated and
								// the container saved again. The temp file is removed afterwards.
								File fd = new File(ADTUtility.GetTmpDirectory(), tc.getName() + ".class");
								FileUtility.WriteFile(fd, tdef.getTransformerClassContent());
								JBFile jbf = new JBFile(fd);
								if (keyPrefix != null && !keyPrefix.equals(jbf.getPackage())) {
									// Must (re)generate the class
									generateTransformerClass(appModel.getProcessModel(), tc);
									tMgr.saveTransformerContainer(tc);
								}
								FileUtility.DeleteFile(fd);
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
						addError(tc.getName(), ex.getMessage(), ex);
					}

				}
			}
		}
	}

	/**
	 * Clears the configuration and the stored class bytes, then compiles the definition into a
	 * unique temp folder. On success, the bytes are read back from the path built from the class
	 * name: for example, "app.tr.MyTr" becomes path/app/tr/MyTr.class. On any error list or
	 * exception, the stored content ends as null, and the container is still marked as generated.
	 */
	public void generateTransformerClass(ProcessModel procModel, TransformerContainer tc) {
		TransformerDefinition tdef        = tc.getTransformerDefinition();
		byte[]                bytes       = null;
		
		if (tdef == null) {
			return;
		}
		
		tdef.setConfiguration(null);
		
		String[] errs = null;
		String   path = ADTUtility.GetTmpUniqueDir().getAbsolutePath();
		
		TransformerGenerator tg = new TransformerGenerator();
		try {
			URLClassLoader loader;				
			// With a process model, the application's class-loader URLs plus the local mapplet
			// folder are used, adjusted by ProcessBuilder. Without one, the loader is built from
			// the managers alone.
			if (procModel != null) {
				URLClassLoader appLoader = procModel.getApplication().getURLClassLoader(true, true, true, false);
				URL  url     = null;
				String urlPath = getManagerContainer().getMappletManager().getLocalMappletDir().getAbsolutePath();
				try {
					url = new File(urlPath).toURI().toURL();
				} catch (Exception ignore) {
				}
				// When the mapplet folder cannot be turned into a URL, the application's loader is
				// used unchanged.
				if (url == null) {
					loader = appLoader;
				} else {
	                // Copies the application URLs and appends the mapplet folder in the last slot;
	                // for example, 3 URLs give an array of 4 with the folder at index 3.
	                URL[] appUrls = appLoader.getURLs();
	                int j=0;
	                URL[] urls = new URL[appUrls.length+1];
	                for (int i=0; i<appUrls.length; i++) {
	                	urls[j++] = appUrls[i];
	                }
	                urls[appUrls.length] = url;
					loader = new URLClassLoader(urls, Thread.currentThread().getContextClassLoader());
				}
				loader = zenvizo.adt.assembler.ProcessBuilder.updateClassLoader(loader, asModel, procModel);
			} else {
				loader = CommonUtilities.buildURLClassLoader(managerCont, null, false, true);
			}
			
			tdef.setTransformerClassContent(null); // Force (re)generation
			tdef.setDebug(false);
			
			tdef.setMapping(tdef.getMapping());
			
			errs = tg.generate(tdef, path, loader);
			
			if (errs != null) {
				bytes = null;
			} else {
				File fd = new File(path, tdef.getTransformerClassName().replace('.', File.separatorChar)+".class");
				
				bytes = FileUtility.ReadFile(fd);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			bytes = null;
		}
		tdef.setTransformerClassContent(bytes);
		tc.setTransformerDefinition(tdef);
		tc.setGenerated(true);
	}

	/**
	 * Messages are imported with the prefix as given. Transformers get it with one trailing dot
	 * removed, so "APP." becomes "APP" and "APP.." becomes "APP.".
	 */
	public void updateLocalDb(ApplicationModel appModel, String keyPrefix, ArrayList<File> mqFileList, ArrayList<Object> trObjectList) {
		updateMQ(keyPrefix, mqFileList);
		if (keyPrefix != null && keyPrefix.endsWith(".")) {
			keyPrefix = keyPrefix.substring(0, keyPrefix.length()-1);
		}
		updateTR(appModel, keyPrefix, trObjectList);
	}

	/**
	 * Fixed folder under java.io.tmpdir shared by all applications. deleteOnExit can only remove
	 * it if it is empty at exit, since java.io.File does not delete non-empty directories.
	 */
	static File getMQTmpDir() {
		File tmpDir = new File(System.getProperty("java.io.tmpdir"));
		tmpDir = new File(tmpDir, "mqimport");
		tmpDir.deleteOnExit();

		return tmpDir;
	}

	/**
	 * Transformer counterpart of getMQTmpDir, with the same exit-time behaviour.
	 */
	static File getTRTmpDir() {
		File tmpDir = new File(System.getProperty("java.io.tmpdir"));
		tmpDir = new File(tmpDir, "trimport");
		tmpDir.deleteOnExit();

		return tmpDir;
	}

	/**
	 * Background job for the load phase: it loads with no key prefix and hands hasSucceeded() to
	 * endLoadProcess.
	 */
	class LoaderThread extends ProgressThread {
		public LoaderThread() {
			super();
		}

		@Override
		public boolean runJob() {
			return ProcessResourceLoader.this.beginLoadProcess(null);
		}

		@Override
		public void finalizeJob() {
			ProcessResourceLoader.this.endLoadProcess(hasSucceeded());
		}

	}

	/**
	 * initialize() is called here, after source and initialMaximum are set, because the superclass
	 * constructor runs before these fields are assigned.
	 */
	class LoaderProgressBar extends ProgressBarFrame {
		String source;
		int    initialMaximum;

		LoaderProgressBar(JFrame parent, String src, int max) {
			super(parent);
			source         = src;
			initialMaximum = max;
			initialize();
		}

		@Override
		public String getLabelString() {
			return UIFactory.ParamString(ProcessBuilderFramework.getResourceString("label005"), source);
		}

		@Override
		public String getDialogTitle() {
			return UIFactory.ParamString(ProcessBuilderFramework.getResourceString("title001"), source);
		}

		@Override
		public int getInitialMax() {
			return initialMaximum;
		}
	}

	/**
	 * Carries the lists gathered by startUpdaterThread into the update job; its finalizeJob starts
	 * the load phase through endUpdateProcess.
	 */
	class UpdaterThread extends ProgressThread {
		ArrayList<Object> trObjectList;
		ArrayList<File>   mqFileList;
		ApplicationModel  appModel;
		String            keyPrefix;

		UpdaterThread(ApplicationModel appModel, String keyPrefix, ArrayList<File> mqList, ArrayList<Object> trList) {
			super();
			this.appModel        = appModel;
			this.mqFileList      = mqList;
			this.trObjectList    = trList;
			this.keyPrefix       = keyPrefix;
		}

		@Override
		public boolean runJob() {
			return ProcessResourceLoader.this.beginUpdateProcess(appModel, keyPrefix, mqFileList, trObjectList);
		}

		@Override
		public void finalizeJob() {
			ProcessResourceLoader.this.endUpdateProcess(hasSucceeded());
		}

	}

	/**
	 * Same construction as LoaderProgressBar, with the update label and title resources.
	 */
	class UpdaterProgressBar extends ProgressBarFrame {
		String source;
		int    initialMaximum;

		UpdaterProgressBar(JFrame parent, String src, int max) {
			super(parent);
			source         = src;
			initialMaximum = max;
			initialize();
		}

		@Override
		public String getLabelString() {
			return UIFactory.ParamString(ProcessBuilderFramework.getResourceString("label027"), source);
		}

		@Override
		public String getDialogTitle() {
			return UIFactory.ParamString(ProcessBuilderFramework.getResourceString("title012"), source);
		}

		@Override
		public int getInitialMax() {
			return initialMaximum;
		}
	}
}
