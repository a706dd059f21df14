/*
 * Generates the source files of a new EJB from templates on the classpath and registers them with
 * an EJB jar. createEjbCanvas copies each template into a cleared temporary package directory and
 * fills its "@name@" placeholders. It keeps or cuts the "<tag>...</tag>" blocks, then copies the
 * results into the jar's working directory and builds the EjbModel with its deployment references.
 * Its file list is kept in fileList for getFileList. compileFiles then compiles the Java sources
 * one by one through compile, which creates the shared javac on first use, and adds the written
 * class files to the jar content.
 */
package zenvizo.adt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.TreeMap;

import zenvizo.adt.common.CommonUtilities;
import zenvizo.adt.ejb.EjbJarModel;
import zenvizo.adt.ejb.EjbModel;
import zenvizo.adt.server.ServerModel;
import zenvizo.adt.wizard.newobject.EjbTemplate;
import zenvizo.adt.wizard.newobject.TemplateMethod;
import zenvizo.server.deploy.EjbRef;
import zenvizo.server.deploy.EnvEntry;
import zenvizo.server.deploy.ResourceEnvRef;
import zenvizo.server.deploy.ResourceRef;
import zenvizo.server.deploy.Session;
import zenvizo.server.deploy.runtime.ZenvizoServer;
import zenvizo.tools.Javac5;
import zenvizo.ui.JBFile;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;
import zenvizo.util.FileUtility;
import zenvizo.util.Serialization;
import zenvizo.util.Utility;

public class CanvasGenerator
{

	public static final String packageTpl           = "@package@";
	public static final String prefixTpl            = "@prefix@";
	public static final String ejbjndiTpl           = "@ejbjndiname@";
	public static final String createparamsTpl      = "@createparams@";
	public static final String createmethodsTpl     = "@createmethods@";
	public static final String methodsimplTpl       = "@methodsimpl@";
	public static final String methodsTpl           = "@methods@";
	public static final String methodsintfTpl       = "@methodsintf@";
	public static final String homemethodsTpl       = "@homemethods@";
	public static final String homemethodsintfTpl   = "@homemethodsintf@";
	public static final String primkeyobjectTpl     = "@primkeyobject@";
	public static final String initprimkeyTpl       = "@initprimkey@";
	public static final String dataEngineStartTpl   = "<dataEngine>";
	public static final String dataEngineEndTpl     = "</dataEngine>";
	public static final String deInsertTpl          = "@DEInsert@";
	public static final String mapperStartTpl       = "<mapper>";
	public static final String mapperEndTpl         = "</mapper>";
	public static final String groupKeyTpl          = "@groupkey@";
	public static final String jmsStartTpl          = "<jms>";
	public static final String jmsEndTpl            = "</jms>";
	public static final String raEndPointStartTpl   = "<raEndPoint>";
	public static final String raEndPointEndTpl     = "</raEndPoint>";
	public static final String useCFStartTpl        = "<useCF>";
	public static final String useCFEndTpl          = "</useCF>";
	public static final String timerObjectStartTpl  = "<timerObject>";
	public static final String timerObjectEndTpl    = "</timerObject>";
	public static final String serverAddrTpl        = "@server@";
	public static final String serverPortTpl        = "@port@";

	/**
	 * Package directories and copied files from the most recent createEjbCanvas call; null until
	 * that method first reaches its copy step.
	 */
	ArrayList fileList;
	ADT       adt;
	/**
	 * Created by the first compile call and reused afterwards; compileFiles reads its written
	 * files right after each successful compile, so they belong to that file.
	 */
	private Javac5 javac;
	private CommonUtilities commonUtil;

	public CanvasGenerator() {
	}

	/**
	 * createEjbCanvas needs this constructor, because it reads the server list from commonUtil.
	 */
	public CanvasGenerator(CommonUtilities cu) {
		this.commonUtil=cu;
	}

	public CanvasGenerator(ADT adt) {
		this.adt=adt;
	}

	/**
	 *
	 * @param ejbJarModel EjbJarModel
	 * @param ejbTemplate EjbTemplate
	 * @return EjbModel
	 */
	public EjbModel createEjbCanvas(EjbJarModel ejbJarModel, EjbTemplate ejbTemplate) throws Exception
	{

		// A null template yields null with no files touched; otherwise the bean's sources are
		// generated and an EjbModel describing it is returned.
		if (ejbTemplate == null) return null;

		EjbModel ejbModel = null;
		File ejbTmpDir    = ADTUtility.GetTmpEjbDir();
		// The temporary directory is emptied on every call so that only this bean's files are
		// later listed and copied into the working directory.
		FileUtility.DeleteDirectory(ejbTmpDir, false);

		// Creating Java files
		File pkgTmpDir    = ejbTmpDir; // One or more directories for each package

		String pkgname    = "";
		String[] pkgStr   = null;
		// For a package name like "a.b.c", pkgname becomes "package a.b.c;" and pkgTmpDir walks
		// down to tmp/a/b/c; with no package, sources go straight into the temporary directory and
		// pkgStr stays null.
		boolean hasPackage = !UIFactory.isEmptyString(ejbTemplate.getPackageName());
		if (hasPackage) {

			// Package
			pkgname  = "package "+ ejbTemplate.getPackageName() + ";";
			pkgStr   = UIFactory.tokenize(ejbTemplate.getPackageName(), ".");
			for (int i=0; i<pkgStr.length; i++) {
				pkgTmpDir = ADTUtility.getDirectory(pkgTmpDir, pkgStr[i]);
			}
		}
		String ejbjndi    = ejbTemplate.getJndiName();
		String prefix     = ejbTemplate.getPrefix();

		// The prefix names every generated file; with prefix "Order", a session or entity bean
		// gets OrderEjb.java, OrderHome.java, Order.java and OrderClient.java.
		if (UIFactory.isEmptyString(prefix)) prefix = ejbTemplate.getName();

		File file;
		String content;

		ServerModel sModel=CommonUtilities.getParentServer(ejbJarModel);
		ArrayList alist=commonUtil.getADTServerList();
		ADTServerModel asModel=null;

		// Finds the ADT server entry linked to the jar's parent server. Any exception from an
		// entry is ignored and the search moves on; if none matches, asModel stays null, the
		// client falls back to "localhost" and DEGenerator receives null.
		for (int i=0;i<alist.size();i++){
			try{
				if (sModel.equals(((ADTServerModel)alist.get(i)).getLinkedServerModel())){
					asModel=(ADTServerModel)alist.get(i);
					break;
				}
			}catch(Exception ex){}
		}

		if (ejbTemplate.isSession() || ejbTemplate.isEntity()) {

			String tplPrefix = ejbTemplate.getInternalFileNamePrefix();
			String fname = prefix + "Ejb.java";
			// The template is first copied to its final file name, then read back, substituted and
			// written over itself.
			file = getTemplateFromResource("zenvizo/adt/templates/", tplPrefix +"Ejb.tpl", pkgTmpDir, fname);
			content = new String(FileUtility.ReadFile(file));
			content = content.replaceAll(packageTpl, pkgname);
			content = content.replaceAll(prefixTpl,  prefix);
			content = content.replaceAll(createparamsTpl, ejbTemplate.getCreateParamsString());
			if (ejbTemplate.isEntity()) {
				String ret = ejbTemplate.getPrimaryKeyType();
				content = content.replaceAll(primkeyobjectTpl, ret);
				// The primary key stub gets a default that matches its type, e.g. "long" gives
				// "=0" and "String" gives "=null".
				content = content.replaceAll(initprimkeyTpl, getInitializationString(ret));
			}
			// Connection Factory
			if (ejbTemplate.getUseConnectionFactory()) {
				content = content.replaceAll(useCFStartTpl, "");
				content = content.replaceAll(useCFEndTpl, "");
			}
			else {
				int begIndex = 0;
				// Removes each <useCF>...</useCF> span including both markers. For
				// "a<useCF>x</useCF>b", begIndex is 1 and endIndex is 9, so the result is "a" +
				// "b". The search then resumes at the same index, since the text before it holds
				// no start marker.
				do {
					begIndex = content.indexOf(useCFStartTpl, begIndex);
					if (begIndex != -1) {
						int endIndex = content.indexOf(useCFEndTpl, begIndex);
						if (endIndex == -1) endIndex = content.length() - 1;
						String str1 = content.substring(0, begIndex);
						String str2 = content.substring(endIndex + useCFEndTpl.length());
						content     = str1 + str2;
					}
				} while (begIndex != -1);

			}

			// Timer object
			if (ejbTemplate.getImplementsTimerObject()) {
				content = content.replaceAll(timerObjectStartTpl, "");
				content = content.replaceAll(timerObjectEndTpl, "");
			}
			else {
				int begIndex = 0;
				// Same cutting loop as for the connection factory blocks, applied to the timer
				// object blocks.
				do {
					begIndex = content.indexOf(timerObjectStartTpl, begIndex);
					if (begIndex != -1) {
						int endIndex = content.indexOf(timerObjectEndTpl, begIndex);
						if (endIndex == -1) endIndex = content.length() - 1;
						String str1 = content.substring(0, begIndex);
						String str2 = content.substring(endIndex + timerObjectEndTpl.length());
						content     = str1 + str2;
					}
				} while (begIndex != -1);

			}

			// Home methods implementation
			StringBuffer methodsBuff = new StringBuffer("");
			if (ejbTemplate.getHomeMethods() != null) {
				TemplateMethod[] tm = ejbTemplate.getHomeMethods();
				for (int i=0; i<tm.length; i++) {
					// Session beans only get their create methods
					if (!ejbTemplate.isSession() || tm[i].getMethodName().equals("create")) {
						TemplateMethod tempMethod = (TemplateMethod) tm[i].clone();
						String specialException;
						// "findByName" becomes "ejbFindByName" returning java.util.Collection with
						// FinderException, since substring(6) drops "findBy". Every other kept
						// method becomes ejbCreate, returning void for a session bean or the
						// primary key type for an entity, with CreateException.
						if (tempMethod.getMethodName().startsWith("findBy")) {
							specialException = "FinderException";
							tempMethod.setReturnClass("java.util.Collection");
							tempMethod.setMethodName("ejbFindBy" + tempMethod.getMethodName().substring(6));
						}
						else {
							if (ejbTemplate.isSession()) {
								tempMethod.setReturnClass("void");
							}
							else {
								tempMethod.setReturnClass(ejbTemplate.getPrimaryKeyType());
							}
							specialException = "CreateException";
							tempMethod.setMethodName("ejbCreate");
						}
						StringBuffer sign = new StringBuffer(tempMethod.getSignature());
						String[] exc = tempMethod.getThrownExceptions();
						// If the method already declares exceptions, the special one is appended
						// after them with a comma unless it is listed under its simple or
						// javax.ejb-qualified name; otherwise a new throws clause is started.
						if (exc != null && exc.length > 0) {
							boolean found = false;
							for (int k=0; k<exc.length && !found; k++) {
								if (specialException.equals(exc[k]) || ("javax.ejb." + specialException).equals(exc[k])) {
									found = true;
								}
							}
							if (!found) {
								sign.append(", ").append(specialException);
							}
						}
						else {
							sign.append(" throws ").append(specialException);
						}
						// Each stub declares a local obj initialised to a type default, leaves a
						// placeholder comment, and returns obj unless the return type is void.
						methodsBuff.append("\t").append(sign).append(" {").append(UIConstant.lineSeparator);
						String ret = tempMethod.getReturnClass();
						if (!ret.equals("void")) {
							methodsBuff.append("\t\t").append(ret).append(" obj").append(getInitializationString(ret)).append(";").append(UIConstant.lineSeparator);
						}
						methodsBuff.append("\t\t// Add your code here").append(UIConstant.lineSeparator);

						if (!ret.equals("void")) {
							methodsBuff.append("\t\treturn obj;").append(UIConstant.lineSeparator);
						}
						methodsBuff.append("\t}").append(UIConstant.lineSeparator);
					}
				}
			}
			content = content.replaceAll(homemethodsTpl, new String(methodsBuff));

			// Methods
			methodsBuff = new StringBuffer("");
			// Maps each method's simple signature to its parameter names; a TreeMap keeps the keys
			// sorted, and a repeated simple signature keeps the last method's names.
			TreeMap signatureMap = new TreeMap();
			if (ejbTemplate.getMethods() != null) {
				TemplateMethod[] tm = ejbTemplate.getMethods();
				for (int i=0; i<tm.length; i++) {
					signatureMap.put(tm[i].getSimpleSignature(), tm[i].getParamNames());
					methodsBuff.append("\t").append(tm[i].getSignature()).append(" {").append(UIConstant.lineSeparator);
					String ret = tm[i].getReturnClass();
					if (!ret.equals("void")) {
						methodsBuff.append("\t\t").append(ret).append(" obj").append(getInitializationString(ret)).append(";").append(UIConstant.lineSeparator);
					}
					methodsBuff.append("\t\t// Add your code here").append(UIConstant.lineSeparator);

					if (!ret.equals("void")) {
						methodsBuff.append("\t\treturn obj;").append(UIConstant.lineSeparator);
					}
					methodsBuff.append("\t}").append(UIConstant.lineSeparator);
				}
			}
			content = content.replaceAll(methodsTpl, new String(methodsBuff));
			FileUtility.WriteFile(file, content, true);

			// Method descriptions
			try {
				// The map is serialized as prefix + "Description.ser" inside the package
				// directory, so it is copied along with the sources; a failure here is only
				// printed and generation continues.
				byte[] buff = Serialization.getByteBuffer(signatureMap);
				File desc = new File(pkgTmpDir, prefix + "Description.ser");
				FileUtility.WriteFile(desc, buff);
			}
			catch (Exception ex) {
				Utility.PrintException(ex);
			}

			// Home interface
			fname = prefix + "Home.java";
			file = getTemplateFromResource("zenvizo/adt/templates/", tplPrefix +"Home.tpl", pkgTmpDir, fname);
			content = new String(FileUtility.ReadFile(file));
			content = content.replaceAll(packageTpl, pkgname);
			content = content.replaceAll(prefixTpl, prefix);
			// Only entity home templates take the primary key type and create parameters.
			if (ejbTemplate.isEntity()) {
				content = content.replaceAll(primkeyobjectTpl, ejbTemplate.getPrimaryKeyType());
				content = content.replaceAll(createparamsTpl, ejbTemplate.getCreateParamsString());
			}
			methodsBuff = new StringBuffer("");
			if (ejbTemplate.getHomeMethods() != null) {
				TemplateMethod[] tm = ejbTemplate.getHomeMethods();
				for (int i=0; i<tm.length; i++) {
					if (!ejbTemplate.isSession() || tm[i].getMethodName().equals("create")) {
						TemplateMethod tempMethod = (TemplateMethod) tm[i].clone();
						String specialException;
						// Home interface methods keep their own names. Finders return
						// java.util.Collection, and create methods return the remote interface,
						// whose type name is the prefix.
						if (tempMethod.getMethodName().startsWith("findBy")) {
							specialException = "FinderException";
							tempMethod.setReturnClass("java.util.Collection");
						}
						else {
							specialException = "CreateException";
							tempMethod.setReturnClass(prefix);
						}
						StringBuffer sign = new StringBuffer(tempMethod.getSignature());
						String[] exc = tempMethod.getThrownExceptions();
						// The special exception and RemoteException are each checked separately
						// against both simple and qualified names, so a method declaring
						// "java.rmi.RemoteException" gets only the missing EJB exception added.
						if (exc != null && exc.length > 0) {
							boolean found = false;
							for (int k=0; k<exc.length && !found; k++) {
								if (specialException.equals(exc[k]) || ("javax.ejb." + specialException).equals(exc[k])) {
									found = true;
								}
							}
							if (!found) {
								sign.append(", ").append(specialException);
							}
							found = false;
							for (int k=0; k<exc.length && !found; k++) {
								if ("RemoteException".equals(exc[k]) || "java.rmi.RemoteException".equals(exc[k])) {
									found = true;
								}
							}
							if (!found) {
								sign.append(", RemoteException");
							}
						}
						else {
							sign.append(" throws ").append(specialException).append(", RemoteException");
						}
						// Interface entries end with ";" and carry no body.
						methodsBuff.append("\t").append(sign).append(";").append(UIConstant.lineSeparator);
					}
				}
			}
			content = content.replaceAll(homemethodsintfTpl, new String(methodsBuff));
			FileUtility.WriteFile(file, content, true);

			// Remote interface
			fname = prefix + ".java";
			file = getTemplateFromResource("zenvizo/adt/templates/", tplPrefix +".tpl", pkgTmpDir, fname);
			content = new String(FileUtility.ReadFile(file));
			content = content.replaceAll(packageTpl, pkgname);
			content = content.replaceAll(prefixTpl, prefix);
			methodsBuff = new StringBuffer("");
			if (ejbTemplate.getMethods() != null) {
				TemplateMethod[] tm = ejbTemplate.getMethods();
				for (int i=0; i<tm.length; i++) {
					TemplateMethod tempMethod = (TemplateMethod) tm[i].clone();
					// Remote interface methods are always declared public, whatever modifier the
					// template method carries, and each gets RemoteException unless already
					// declared.
					tempMethod.setModifier("public");
					StringBuffer sign = new StringBuffer(tempMethod.getSignature());
					String[] exc = tempMethod.getThrownExceptions();
					if (exc != null && exc.length > 0) {
						boolean found = false;
						for (int k=0; k<exc.length && !found; k++) {
							if ("RemoteException".equals(exc[k]) || "java.rmi.RemoteException".equals(exc[k])) {
								found = true;
							}
						}
						if (!found) {
							sign.append(", RemoteException");
						}
					}
					else {
						sign.append(" throws RemoteException");
					}
					methodsBuff.append("\t").append(sign).append(";").append(UIConstant.lineSeparator);
				}
			}
			content = content.replaceAll(methodsintfTpl, new String(methodsBuff));
			FileUtility.WriteFile(file, content, true);

			// Client
			fname = prefix + "Client.java";
			// The client is built from a single shared template rather than one chosen by the
			// bean's internal file name prefix.
			file = getTemplateFromResource("zenvizo/adt/templates/", "Client.tpl", pkgTmpDir, fname);
			content = new String(FileUtility.ReadFile(file));
			content = content.replaceAll(packageTpl, pkgname);
			content = content.replaceAll(prefixTpl, prefix);
			content = content.replaceAll(ejbjndiTpl, ejbjndi);
			ZenvizoServer srv = sModel.getZenvizoServer();
			String port;
			try {
				// The port comes from the "portNumber" property of the server's RMI object
				// registry; any exception, including a missing registry or a non-String value,
				// falls back to "1099".
				port = (String) ADTUtility.getConfigProperty(srv.getRmiObjectRegistry().getConfigProperty(), "portNumber");
			}
			catch (Exception ex) {
				port = "1099";
			}
			content = content.replaceAll(serverAddrTpl, asModel != null ? asModel.getAddress() : "localhost");
			content = content.replaceAll(serverPortTpl, port);
			// Each example call block is emitted inside a block comment, so the generated client
			// compiles without calling anything. Unlike the bean class, all home methods are
			// included here, even for session beans.
			methodsBuff = new StringBuffer("");
			if (ejbTemplate.getHomeMethods() != null) {
				TemplateMethod[] tm = ejbTemplate.getHomeMethods();
				for (int i=0; i<tm.length; i++) {
					TemplateMethod tempMethod = (TemplateMethod) tm[i].clone();
					StringBuffer sign = new StringBuffer(tempMethod.getCallBlock("home", prefix, "ejb", 2));
					methodsBuff.append("/*").append(UIConstant.lineSeparator);
					methodsBuff.append(sign);
					methodsBuff.append("*/").append(UIConstant.lineSeparator);
				}
			}
			content = content.replaceAll(createmethodsTpl, new String(methodsBuff));
			methodsBuff = new StringBuffer("");
			if (ejbTemplate.getMethods() != null) {
				TemplateMethod[] tm = ejbTemplate.getMethods();
				for (int i=0; i<tm.length; i++) {
					TemplateMethod tempMethod = (TemplateMethod) tm[i].clone();
					// Result variables are numbered by method position, e.g. ret0, ret1, so the
					// example blocks do not clash.
					StringBuffer sign = new StringBuffer(tempMethod.getCallBlock("ejb", null, "ret" + i, 2));
					methodsBuff.append("/*").append(UIConstant.lineSeparator);
					methodsBuff.append(sign);
					methodsBuff.append("*/").append(UIConstant.lineSeparator);
				}
			}
			content = content.replaceAll(methodsimplTpl, new String(methodsBuff));
			FileUtility.WriteFile(file, content, true);

			ejbModel = new EjbModel(ejbTemplate.getEjbType(), ejbJarModel);
			if (ejbTemplate.isSession()) {
				if (ejbTemplate.isStatefull()) {
					// Stateful beans take the first session type and stateless beans the second.
					ejbModel.setSessionType(Session.stTypes[0]);
				}
				else {
					ejbModel.setSessionType(Session.stTypes[1]);
				}
				// Using a connection factory adds a single resource reference named
				// "eis/connector" with the first supported resource type.
				if (ejbTemplate.getUseConnectionFactory()) {
					ResourceRef resRefs[]=new ResourceRef[1];
					resRefs[0]=new ResourceRef();
					resRefs[0].setResRefName("eis/connector");
					resRefs[0].setResType(ResourceRef.supportedTypes[0]);
					ejbModel.setResourceRef(resRefs);
				}
			}
		}
		else if (ejbTemplate.isMessageDriven()) {
			String tplPrefix = ejbTemplate.getInternalFileNamePrefix();
			String fname = prefix + "Ejb.java";
			file = getTemplateFromResource("zenvizo/adt/templates/", tplPrefix +"Ejb.tpl", pkgTmpDir, fname);
			content = new String(FileUtility.ReadFile(file));
			content = content.replaceAll(packageTpl, pkgname);
			content = content.replaceAll(prefixTpl, prefix);

			// JMS Part
			// MessageListener implementation
			if (EjbModel.messTypes[0].equals(ejbTemplate.getMessageType())) {
				// implements MessageListener
				content = content.replaceAll(jmsStartTpl, "");
				content = content.replaceAll(jmsEndTpl, "");
				// Methods
				content = content.replaceAll(methodsTpl, "");
				int begIndex = 0;
				do {
					begIndex = content.indexOf(raEndPointStartTpl, begIndex);
					if (begIndex != -1) {
						int endIndex = content.indexOf(raEndPointEndTpl, begIndex);
						if (endIndex == -1) endIndex = content.length() -1;
						String str1 = content.substring(0, begIndex);
						String str2 = content.substring(endIndex + raEndPointEndTpl.length());
						content     = str1+ str2;
					}
				} while (begIndex != -1);

			}
			// ResourceAdapter implementation
			else {
				// implements ResourceAdapter
				content = content.replaceAll(raEndPointStartTpl, "");
				content = content.replaceAll(raEndPointEndTpl, "");
				int begIndex = 0;
				do {
					begIndex = content.indexOf(jmsStartTpl, begIndex);
					if (begIndex != -1) {
						int endIndex = content.indexOf(jmsEndTpl, begIndex);
						if (endIndex == -1) endIndex = content.length() -1;
						String str1 = content.substring(0, begIndex);
						String str2 = content.substring(endIndex + jmsEndTpl.length());
						content     = str1 + str2;
					}
				} while (begIndex != -1);


				// Methods
				StringBuffer methodsBuff = new StringBuffer("");
				if (ejbTemplate.getMethods() != null) {
					TemplateMethod[] tm = ejbTemplate.getMethods();
					for (int i=0; i<tm.length; i++) {
						methodsBuff.append("\t").append(tm[i].getSignature()).append(" {").append(UIConstant.lineSeparator);
						String ret = tm[i].getReturnClass();
						if (!ret.equals("void")) {
							methodsBuff.append("\t\t").append(ret).append(" obj").append(getInitializationString(ret)).append(";").append(UIConstant.lineSeparator);
						}
						methodsBuff.append("\t\t// Add your code here").append(UIConstant.lineSeparator);

						if (!ret.equals("void")) {
							methodsBuff.append("\t\treturn obj;").append(UIConstant.lineSeparator);
						}
						methodsBuff.append("\t}").append(UIConstant.lineSeparator);
					}
				}
				content = content.replaceAll(methodsTpl, new String(methodsBuff));


			}

			// Timer object
			if (ejbTemplate.getImplementsTimerObject()) {
				content = content.replaceAll(timerObjectStartTpl, "");
				content = content.replaceAll(timerObjectEndTpl, "");
			}
			else {
				int begIndex = 0;
				do {
					begIndex = content.indexOf(timerObjectStartTpl, begIndex);
					if (begIndex != -1) {
						int endIndex = content.indexOf(timerObjectEndTpl, begIndex);
						if (endIndex == -1) endIndex = content.length() - 1;
						String str1 = content.substring(0, begIndex);
						String str2 = content.substring(endIndex + timerObjectEndTpl.length());
						content     = str1 + str2;
					}
				} while (begIndex != -1);

			}


			// Data engine
			ArrayList mapperGeneratorRefList = new ArrayList();
			// With the data engine on, its blocks are kept and the group key defaults to
			// "YOUR_DATA_ENGINE_KEY" when unset. Mapper blocks are kept only if a mapper is used.
			if (ejbTemplate.getUseDataEngine()) {

				DEGenerator gen = new DEGenerator(asModel);

				gen.setEjbTemplate(ejbTemplate);

				content = content.replaceAll(dataEngineStartTpl, "");
				content = content.replaceAll(dataEngineEndTpl, "");

	            // Groupkey tag
	            String grp = ejbTemplate.getGroupKey();
	            if (grp == null) grp = "YOUR_DATA_ENGINE_KEY";
	            content = content.replaceAll(groupKeyTpl, grp);

				if (ejbTemplate.getUseMapper()) {
					content = content.replaceAll(mapperStartTpl, "");
	            	content = content.replaceAll(mapperEndTpl, "");
				}
				else {
					int begIndex = 0;
					do {
						begIndex = content.indexOf(mapperStartTpl, begIndex);
						if (begIndex != -1) {
							int endIndex = content.indexOf(mapperEndTpl, begIndex);
							if (endIndex == -1) endIndex = content.length() - 1;
							String str1 = content.substring(0, begIndex);
							String str2 = content.substring(endIndex + mapperEndTpl.length());
							content     = str1 + str2;
						}
					} while (begIndex != -1);

				}

				// The text is split around the first @DEInsert@ and the recognition code generated
				// by DEGenerator goes in its place; any later occurrence stays as it is.
				String contentBegin = content.substring(0, content.indexOf(deInsertTpl));
				String contentEnd   = content.substring(content.indexOf(deInsertTpl) + deInsertTpl.length());
				StringBuffer sb = new StringBuffer(contentBegin);
				sb.append(gen.generateRecognize(ejbTemplate.getGroupKey()));
				sb.append(contentEnd);
				content = sb.toString();
				// The reference list is read after generateRecognize, so it holds the entries
				// produced during that generation.
				mapperGeneratorRefList = gen.getRefList();
			}
			else{
				int begIndex = 0;

				// Data engine
				do {
					begIndex = content.indexOf(dataEngineStartTpl, begIndex);
					if (begIndex != -1) {
						int endIndex = content.indexOf(dataEngineEndTpl, begIndex);
						if (endIndex == -1) endIndex = content.length() - 1;
						String str1 = content.substring(0, begIndex);
						String str2 = content.substring(endIndex + dataEngineEndTpl.length());
						content     = str1 + str2;
					}
				} while (begIndex != -1);


				//Mapper
				do {
					// begIndex is -1 after the data engine loop, and String.indexOf treats a
					// negative start as 0, so the mapper search covers the whole text.
					begIndex = content.indexOf(mapperStartTpl, begIndex);
					if (begIndex != -1) {
						int endIndex = content.indexOf(mapperEndTpl, begIndex);
						if (endIndex == -1) endIndex = content.length() - 1;
						String str1 = content.substring(0, begIndex);
						String str2 = content.substring(endIndex + mapperEndTpl.length());
						content     = str1 + str2;
					}
				} while (begIndex != -1);
			}




			FileUtility.WriteFile(file, content, true);


			ejbModel = new EjbModel(ejbTemplate.getEjbType(), ejbJarModel);
			ejbModel.setMessagingType(ejbTemplate.getMessageType());

			// One EJB reference is always made for the recognizer, plus one for each mapper whose
			// output type is "ejb". For output types {"ejb","jms","ejb"}, three references are
			// created.
			if(ejbTemplate.getUseDataEngine()){
				int nbEjb=1;
				if(ejbTemplate.getUseMapper()&&ejbTemplate.getMapperName()!=null){
					for(int i=0;i<ejbTemplate.getMapperName().length;i++){
						if("ejb".equals(ejbTemplate.getMapperOutputType()[i])) nbEjb++;
					}
				}
				EjbRef ref[]=new EjbRef[nbEjb];

				ref[0]=new EjbRef();
				ref[0].setEjbRefName("ejb/recognizer");
				ref[0].setEjbRefType("Session");
				ref[0].setHome("zenvizo.server.system.data.RecognizerHome");
				ref[0].setRemote("zenvizo.server.system.data.Recognizer");

				if(ejbTemplate.getUseMapper()&&ejbTemplate.getMapperName()!=null){
					int j=1;
					for(int i=0;i<ejbTemplate.getMapperName().length;i++){
						if("ejb".equals(ejbTemplate.getMapperOutputType()[i])){
							ref[j]=new EjbRef();  // 0-Home, 1-Remote, 2-JndiType, 3-JndiName
							// Each mapper's reference data is looked up by its index i in the
							// mapper list, and its JNDI name is prefixed with "ejb/" to form the
							// reference name.
							ref[j].setEjbRefName("ejb/"+((String[])mapperGeneratorRefList.get(i))[3]); // jndiName
							ref[j].setEjbRefType(((String[])mapperGeneratorRefList.get(i))[2]); // jndiType
							ref[j].setHome(((String[])mapperGeneratorRefList.get(i))[0]);
							ref[j].setRemote(((String[])mapperGeneratorRefList.get(i))[1]);
							j++;
						}
					}
				}
				ejbModel.setEjbRef(ref);

				if(ejbTemplate.getUseMapper()&&ejbTemplate.getMapperName()!=null){

					// Counts mappers with output type "jms"; with at least one, the bean gets a
					// single "jms/factory" resource reference plus one resource environment
					// reference per JMS output, named after that mapper's output name.
					int nb=0;
					for(int i=0;i<ejbTemplate.getMapperName().length;i++){
						if("jms".equals(ejbTemplate.getMapperOutputType()[i])) nb++;
					}
					if(nb>0){
						ResourceRef resRefs[]=new ResourceRef[1];
						resRefs[0]=new ResourceRef();
						resRefs[0].setResType(ResourceRef.supportedTypes[4]);
						resRefs[0].setResRefName("jms/factory");
						ejbModel.setResourceRef(resRefs);

						ResourceEnvRef resEnvRefs[]=new ResourceEnvRef[nb];
						int j=0;

						for(int i=0;i<ejbTemplate.getMapperOutputName().length;i++){
							if("jms".equals(ejbTemplate.getMapperOutputType()[i])){
								resEnvRefs[j]=new ResourceEnvRef();
								resEnvRefs[j].setResourceEnvRefName(ejbTemplate.getMapperOutputName()[i]);
								resEnvRefs[j++].setResourceEnvRefType(ResourceEnvRef.supportedTypes[0]);
							}
						}

						ejbModel.setResourceEnvRef(resEnvRefs);
					}

				}

			}

		}

		// Existing environment entries are kept; only a model without any gets a single "debug"
		// entry of type java.lang.Boolean set to "false".
		EnvEntry[] envEntry=ejbModel.getEnvEntry();
		if(envEntry==null){
			envEntry=new EnvEntry[1];
			envEntry[0]=new EnvEntry();
			envEntry[0].setEnvEntryName("debug");
			envEntry[0].setEnvEntryType("java.lang.Boolean");
			envEntry[0].setEnvEntryValue("false");
		}
		ejbModel.setEnvEntry(envEntry);

		if (ejbModel != null) {

			// Copy the content of the pkgTmpDir into the
			// working directory
			fileList = new ArrayList();
			File pkgTargetDir = ejbJarModel.getWorkingDirectory(); // One or more directories for each package

			// Creates each package level under the working directory, e.g. work/a, work/a/b,
			// work/a/b/c, and records every level in fileList; mkdir on an existing directory just
			// returns false.
			if (pkgStr != null) {
				for (int i=0; i<pkgStr.length; i++) {
					pkgTargetDir = new File(pkgTargetDir, pkgStr[i]);
					pkgTargetDir.mkdir();
					fileList.add(pkgTargetDir);
				}
			}

			// Every file listed from the package temporary directory is copied into the deepest
			// package directory, and each copy that returns non-null is recorded.
			ArrayList fl = FileUtility.listFiles(pkgTmpDir.getAbsolutePath(), true);
			for (int i=0; i<fl.size(); i++) {
				File srcFile = (File) fl.get(i);
				// Copy from package temp directory to target directory
				File copiedFile = FileUtility.CopyFile(srcFile, pkgTargetDir, true);
				if (copiedFile != null) {
					fileList.add(copiedFile);
				}
			}

			ArrayList list;
			ArrayList contList = ejbJarModel.getEjbJarContent();
			// Existing jar content keeps its order and new entries are appended unless already
			// present by File.equals. Without existing content, fileList itself becomes the jar
			// content, so both refer to the same list.
			if (contList != null) {
				list = new ArrayList(contList);
				for (int i=0; i<fileList.size(); i++) {
					if (!contList.contains(fileList.get(i))) {
						list.add(fileList.get(i));
					}
				}
			}
			else {
				list = fileList;
			}
			ejbJarModel.setEjbJarContent(list);

			ejbModel.setEjbClass(ejbTemplate.getEjbClass());
			ejbModel.setDisplayName(ejbTemplate.getName());
			// Message-driven beans have no home or remote interface, so only other bean types get
			// them set.
			if (!ejbTemplate.isMessageDriven()) {
				ejbModel.setHome(ejbTemplate.getEjbHome());
				ejbModel.setRemote(ejbTemplate.getEjbRemote());
			}
			ejbModel.setEjbName(ejbTemplate.getName());
		}

		return ejbModel;
	}

	/**
	 * Returns the list built by the last createEjbCanvas call, or null before one has completed
	 * its copy step.
	 */
	public ArrayList getFileList() {
		return fileList;
	}

	/**
	 * Gives the initializer text for a generated local variable: "int" gives "=0", "boolean" gives
	 * "=false", "float" gives "=0.0f", "double" gives "=0.0", and any class name gives "=null".
	 * ret must not be null.
	 */
	String getInitializationString(String ret) {
		if (
			ret.equals("int") ||
			ret.equals("long") ||
			ret.equals("short") ||
			ret.equals("byte") ||
			ret.equals("char")
		   )
		{
			return "=0";
		}
		if (ret.equals("boolean")) {
			return "=false";
		}
		if (ret.equals("double") || ret.equals("float")) {
			return ret.equals("float") ? "=0.0f" : "=0.0";
		}
		return "=null";
	}



	/**
	 * Loads srcPath/srcFileName through the thread's context class loader, copies its bytes to
	 * targetFileName in targetDirectory, and returns the created file. A missing resource raises
	 * an Exception naming the path.
	 */
	File getTemplateFromResource(String srcPath, String srcFileName,
								  File targetDirectory, String targetFileName) throws Exception
	{
		Exception ex = null;
		File destFile = null;
		InputStream in = null;
		FileOutputStream out = null;
		File file = null;

		try {
			// Adds a trailing slash if absent, so "zenvizo/adt/templates" with "Client.tpl"
			// resolves to "zenvizo/adt/templates/Client.tpl".
			srcPath = (srcPath.endsWith("/") ? srcPath : srcPath + "/");
			String fName = srcPath + srcFileName;
			file = new File(fName);

			ClassLoader cl = Thread.currentThread().getContextClassLoader();
			in = cl.getResourceAsStream(fName);

			if (in == null) {
				throw new Exception("Cant' find template : <" + fName + ">");
			}

			// Copy
			int bufSize = 1024*1024;
			destFile = ADTUtility.getFile(targetDirectory, targetFileName);
			out = new FileOutputStream(destFile);
			int len = 0;
			int ret = 0;
			while (true) {
				// Each pass reads at most 1 MiB. Copying stops when the end of the stream is
				// reached.
				len = bufSize;
				byte[] buf = new byte[len];
				// read returns the count of bytes placed in the buffer, or -1 at end of stream;
				// only a positive count is written, and -1 ends the copy after both streams are
				// closed.
				ret = in.read(buf);
				if (ret > 0) {
					out.write(buf, 0, ret);
				}
				if (ret < 0) {
					in.close();
					out.close();
					break;
				}
			}
		}
		catch (IOException ioex) {
			// An IOException is held and rethrown only after the finally block has closed both
			// streams; other exceptions propagate directly, with the same cleanup.
			ex = ioex;
			destFile = null;
		}
		finally {
			if (in != null) {
				try { in.close(); }
				catch (IOException exx) {}
			}
			if (out != null) {
				try { out.close(); }
				catch (IOException exx) {}
			}
		}
		if (ex != null) throw ex;
		return destFile;
	}

	/**
    *
    * @param inputFileList ArrayList
    */
    public void compileFiles(ArrayList inputFileList, EjbJarModel ejbJarModel)
    {
        // A null or empty list leaves the jar content untouched.
        if (inputFileList == null || inputFileList.size() == 0) {
            return;
        }

        ArrayList outputList = new ArrayList();

        for (int i=0; i<inputFileList.size(); i++) {

            File file = (File) inputFileList.get(i);

            JBFile jbf = new JBFile(file);
            // Only files JBFile reports as Java source are compiled. The class files written by
            // each successful compile are gathered once each, even when several sources produce
            // the same class.
            if (jbf.isJavaSource()) {
                if (compile(file, ejbJarModel)) {
                    ArrayList list = javac.getWroteFiles();
                    if (list != null && list.size() > 0) {
                        for (int k=0; k<list.size(); k++) {
                            File cf = new File((String) list.get(k));
                            if (!outputList.contains(cf)) {
                                outputList.add(cf);
                            }
                        }
                    }
                }
            }
        }

        // The jar content changes only when some class file was written. Outputs already in the
        // content are dropped, iterating backwards so removals do not shift unvisited entries, and
        // the existing content is appended after the new files.
        if(outputList.size()>0){

            ArrayList contList = ejbJarModel.getEjbJarContent();
            if (contList != null) {
				for(int i=outputList.size()-1;i>=0;i--){
					File cf=(File)outputList.get(i);
					if(contList.contains(cf)){
						outputList.remove(cf);
                    }
				}
				outputList.addAll(contList);
            }
            ejbJarModel.setEjbJarContent(outputList);

        }
    }

    /**
     *
     * @param file File
     * @return boolean
     */
    public boolean compile(File file, EjbJarModel ejbJarModel)
    {
		try{
			// The compiler is built once and reused for every later file.
			if (javac == null) javac = new Javac5(true, false);

			String fName = file.getName();
			// Source and destination are both the jar's working directory, so class files are
			// written beside the package tree that createEjbCanvas filled.
			String srcDir = ejbJarModel.getWorkingDirectory().getAbsolutePath();

			javac.setSourcePath(srcDir);
			javac.setDestinationPath(srcDir);

			String cp = EjbJarModel.buildClassPath(ejbJarModel);
			javac.setClassPath(cp);

			boolean isCompiled = javac.compile(file.getAbsolutePath());

			// On failure, each non-empty error line is printed except those containing the
			// deprecation notice text.
			if (!isCompiled) {
				// Display errors
				String[] errors = javac.getErrors();
				for (int i=0; errors != null && i<errors.length; i++) {
					if (errors[i] != null && errors[i].length() > 0 && errors[i].indexOf("sun.tools.javac.Main has been deprecated") < 0) {
						 Utility.PrintErrln(errors[i]);
					}
				}
			}
			return isCompiled;
		}
		catch (IOException e) {
			return false;
		}
    }
}
