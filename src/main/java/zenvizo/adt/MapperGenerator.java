/*
 * Generates Java source text for part of the execute method of a message-driven bean that runs a
 * named transformer on an incoming record and passes the result on. A constructor first connects
 * to the data engine (a DomDataEngineManager), which generate then queries for the transformer
 * definition. Depending on the transformer's destinations, the emitted code either assembles an
 * output record and optionally sends it to a queue, or calls an EJB method found by reflection
 * over the server model's deployed beans. generateQueueConnection and generateCloseQueueConnection
 * emit the code that opens and closes the queue session the generated sending code uses.
 * getReferences exposes the bean details recorded by the last generate call, and close releases
 * the engine connection.
 */
package zenvizo.adt;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import zenvizo.adt.common.CommonUtilities;
import zenvizo.adt.ejb.EjbJarModel;
import zenvizo.adt.ejb.EjbModel;
import zenvizo.adt.ejb.RtEjbJarModel;
import zenvizo.adt.ejb.RtEjbModel;
import zenvizo.adt.server.ServerModel;
import zenvizo.server.deploy.Entity;
import zenvizo.server.deploy.ServerObject;
import zenvizo.server.deploy.Session;
import zenvizo.server.system.data.DomDataEngineManager;
import zenvizo.tools.DataEngineAdmin;
import zenvizo.transform.TransformerDefinition;
import zenvizo.util.Cipher;
import zenvizo.util.Utility;

/**
 * Utility for generating source code of the execute method of a MessageDrivenBean - Mapper contract pattern
 */


public class MapperGenerator {
	/** Underlying DataEngineManager */
	DomDataEngineManager mgr;
  /** Current ServerModel */
  ServerModel serverModel;
	/** Location of the Zenvizo jbterminal server */
	String url="jbrmi://localhost:1099";
	/** Username to connect to the server */
	String user="admin";
	/** Password for the above user */
	String pass="admin";
	/** HomeClass of last created mapping bean */
	String home;
	/** RemoteClass of last created mapping bean*/
	String remote;
	/** Type of last created mapping bean (Session or Entity) */
	String type;
	/**
	 * JNDI name parsed from the output argument by generate; it is assigned during parsing even
	 * when no matching bean is then found.
	 */
	String jndiName;
	
	/**
	 * Maps primitive type names to wrapper class names, so that generated code can cast an Object
	 * slot to the wrapper before unboxing it.
	 */
	static HashMap primitive=new HashMap();
	static {
		primitive.put("boolean","Boolean");
		primitive.put("byte","Byte");
		primitive.put("short","Short");
		primitive.put("int","Integer");
		primitive.put("long","Long");
		primitive.put("char","Character");
		primitive.put("float","Float");
		primitive.put("double","Double");
	}

	/**
	 * Literal emitted in place of a primitive argument when its out[] slot is null at run time.
	 */
	static HashMap defaultValue=new HashMap();
	static {
		defaultValue.put("boolean","false");
		defaultValue.put("byte","0");
		defaultValue.put("short","0");
		defaultValue.put("int","0");
		defaultValue.put("long","0");
		defaultValue.put("char","' '");
		defaultValue.put("float","0");
		defaultValue.put("double","0");
	}

	/**
	 * Connects using the url, user and pass field defaults.
	 */
	MapperGenerator() throws Exception {
		connect();
	}

  MapperGenerator(ADTServerModel as) throws Exception {
    serverModel=as.getLinkedServerModel();
    url=as.getProtocol()+"://"+as.getAddress()+":"+as.getPort();
    user=as.getUser();
    pass=Cipher.decrypt("ADT",as.getEncPassword()); // password is always ADT encrypted here

    connect();
  }
	
	/**
	 * Creates the DomDataEngineManager held in mgr; generate and close both depend on it, so every
	 * constructor calls this before returning.
	 */
	private void connect() throws Exception {
		Utility.PrintErrln("MapperGenerator.connect:  URL=<"+url+"> user=<"+user+"> pass=<****>");
		DataEngineAdmin adm=new DataEngineAdmin();
		adm.setUrl(url);
		adm.setUser(user);
		adm.setPassword(pass);
		mgr=adm.create();
	}

	/**
	 * Returns generated source that uses the transformer called name; output is either a queue
	 * reference for the record case or a "Class.method#jndiName" string for the EJB case. The
	 * generated code expects ctx, dataEngine, mrIn, msgName, log and, when sending, sess to
	 * already exist in the surrounding method.
	 */
	String generate(String name,String output) throws Exception {
		Utility.PrintErrln("MapperGenerator.generate("+name+","+output+") ===========");
		StringWriter sw=new StringWriter();
		PrintWriter out=new PrintWriter(sw,true);

		TransformerDefinition td=mgr.getTransformer(name);

		// A transformer with no destinations produces an empty string, so nothing is inserted.
		if(td.destination==null || td.destination.length==0) return "";
		else {
			out.println();
			out.println("\t\t\t// Use transformer '"+name+"'");
			out.println("\t\t\ttry {");
			out.println("\t\t\t\tTransformer transformer=(Transformer)dataEngine.getTransformer(\""+name+"\");");
			// A single destination of the form record@KEY/NAME is treated as an output record: for
			// "record@XML/Order", s is "XML/Order", outputKey is "XML" and outputName is "Order".
			if(td.destination.length==1 && td.destination[0].startsWith("record@")) {
				String s=td.destination[0].substring(7);

				String outputKey=s.substring(0,s.indexOf('/'));
				String outputName=s.substring(s.indexOf('/')+1);

				out.println("\t\t\t\tDomMappedRecord mrOut=(DomMappedRecord)dataEngine.getMappedRecord(\""+outputName+"\",\""+outputKey+"\");");
				out.println("\t\t\t\ttransformer.transform(mrIn,mrOut);");
				out.println("\t\t\t\tString text=(String)mrOut.assemble();");
				// With no output queue the assembled text is left for the user to handle in the
				// generated code.
				if(output!=null) {
					out.println("\t\t\t\t// send message to Queue");
					out.println("\t\t\t\tQueue queue=(Queue)ctx.lookup(\"java:/comp/env/"+output+"\");");
					out.println("\t\t\t\tQueueSender sender=sess.createSender(queue);");
					out.println("\t\t\t\t");
					out.println("\t\t\t\tTextMessage mess=sess.createTextMessage();");
					out.println("\t\t\t\tmess.setText(text);");
					// The message FileName is the incoming message name plus the output key, e.g.
					// msgName + ".XML".
					out.println("\t\t\t\tmess.setStringProperty(\"FileName\",msgName+\"."+outputKey+"\");");
					out.println("\t\t\t\tsender.send(mess);");
				} else {
					out.println("\t\t\t\t// Do what you want to do with the 'text' String");
				}
			} else {
				String className=null;
				String method=null;

				out.println("\t\t\t\tObject [] out=new Object["+td.destination.length+"];");
				for(int i=0;i<td.destinationType.length;i++) {
					int pos;

					if((pos=td.destinationType[i].indexOf('@'))!=-1) {
						String t=td.destinationType[i].substring(0,pos);
						if("bean".equals(t)) {
							out.println("\t\t\t\tout["+i+"]=new "+td.destinationType[i].substring(pos+1)+"();");
						}
					}
				}

				out.println("\t\t\t\ttransformer.transform(mrIn,out);");
				boolean found=false;
				Class parameters[]=null;

        int pos;
				try {
					// For "com.x.MyRemote.process#MyBean", jndiName becomes "MyBean", className
					// "com.x.MyRemote" and method "process". Any exception while parsing or
					// searching drops into the class-path attempt below.
					pos=output.indexOf('#');
					jndiName=output.substring(pos+1);
					output=output.substring(0,pos);
					pos=output.lastIndexOf('.');

					className=output.substring(0,pos);
					method=output.substring(pos+1);

          // Lookup the remote object
          ArrayList jarModels=CommonUtilities.GetUtilitiesInstance().getObjectList(serverModel,4);
          // The label lets a match deep inside the nested loops end the whole search at once.
          search: for(int i=0;i<jarModels.size();i++) {
            EjbJarModel ejm=(EjbJarModel)jarModels.get(i);
            ArrayList jarChildren=ejm.getChildrenModel();
            for(int j=0;j<jarChildren.size();j++) {
              if(jarChildren.get(j) instanceof RtEjbJarModel) {
                EjbJarModel ejbJarModel=(EjbJarModel)((RtEjbJarModel)jarChildren.get(j)).getParentModel();
                ClassLoader cl=ejbJarModel.getURLClassLoader();
                ArrayList ejbChildren=((RtEjbJarModel)jarChildren.get(j)).getChildrenModel();
                for(int k=0;k<ejbChildren.size();k++) {
                  Utility.PrintErrln(ejbChildren.get(k).getClass().getName()+" = "+ejbChildren.get(k));
                  if(ejbChildren.get(k) instanceof RtEjbModel && jndiName.equals(((RtEjbModel)ejbChildren.get(k)).getJndiName())) {    // we have found the JndiName of the ejb we are looking for
                    EjbModel ejbModel=((RtEjbModel)ejbChildren.get(k)).getEjbModel();
                    ServerObject so=ejbModel.getEjb();
                    // A Session bean is matched when className equals its remote interface, and
                    // that interface is reflected with the jar's class loader.
                    if(so instanceof Session) {
                      Session bean=(Session)so;
                      if(className.equals(bean.getRemote())) {
                        try {
                          Class remoteClass=Class.forName(bean.getRemote(),true,cl);
                          Method methods[]=remoteClass.getDeclaredMethods();
                          for(int m=0;m<methods.length;m++) {
                            if(method.equals(methods[m].getName())) {
                              parameters=methods[m].getParameterTypes();
                              // The first declared method with the right name and as many
                              // parameters as the transformer has destinations is chosen; its
                              // parameter types later drive the argument casts.
                              if(parameters.length==td.destination.length) {
                                found=true;
                                home=bean.getHome();
                                remote=bean.getRemote();
                                type="Session";
                                break search;
                              }
                            }
                          }
                        }
                        catch(Exception e) {
                          e.printStackTrace();
                        }
                      }
                    }
                    else if(so instanceof Entity) {
                      Entity bean=(Entity)so;

                      if(className.equals(bean.getHome())) {
                        try {
                          Class homeClass=Class.forName(bean.getHome(),true,cl);
                          Method methods[] = homeClass.getDeclaredMethods();
                          for(int m=0;m<methods.length;m++) {
                            if(method.equals(methods[m].getName())) {
                              parameters=methods[m].getParameterTypes();
                              if(parameters.length==td.destination.length) {
                                found=true;
                                home=bean.getHome();
                                remote=bean.getRemote();
                                type="Entity";
                                break search;
                              }
                            }
                          }
                        }
                        catch(Exception e) {
                          e.printStackTrace();
                        }
                      }
                    }
                  }
                }
              }
            }
          }
				} catch (Exception e) {
					// Tries loading className from this process's class path; a match here records
					// fixed names "Home" and "Remote" and treats the bean as a Session.
					e.printStackTrace();
					Utility.PrintErrln("Try with ClassPath ==========================");
					try {
						Class remoteClass=Class.forName(className);
						Method methods[]=remoteClass.getDeclaredMethods();
						for(int m=0;m<methods.length;m++) {
							if(method.equals(methods[m].getName())) {
								parameters=methods[m].getParameterTypes();
								if(parameters.length==td.destination.length) {
									found=true;
									home="Home";
									remote="Remote";
									type="Session";
									break;
								}
							}
						}
					} catch(Exception e2) {
						e2.printStackTrace();
					}
				}

				// parameters may hold a reflected method with the wrong arity from the search, so
				// it is cleared to make the loop below use destinationType.
				if(!found) parameters=null;
				if(found) {
					if("Session".equals(type)) {
						out.println("\t\t\t\t// Invoke Session EJB");
						out.println("\t\t\t\t"+home+" home=("+home+")ctx.lookup(\"java:comp/env/ejb/"+jndiName+"\");");
						out.println("\t\t\t\t"+remote+" ejb=("+remote+")home.create();");
						out.println("\t\t\t\tejb."+method+"(");
					}
          else {
						out.println("\t\t\t\t// Invoke Entity EJB");
						out.println("\t\t\t\t"+home+" home=("+home+")ctx.lookup(\"java:comp/env/ejb/"+jndiName+"\");");
						out.println("\t\t\t\thome.create(");
					}
				} else {
					out.println("\t\t\t\t// Do what you have to do with the out[] array...");
					out.println("\t\t\t\t/*");
				}
				// Argument types come from the reflected method when one matched, otherwise from
				// destinationType.
				for(int i=0;i<td.destination.length;i++) {
					String s;
					if(parameters!=null) s=parameters[i].getName();
					else s=td.destinationType[i];

					if((pos=s.indexOf('@'))!=-1) s=s.substring(pos+1);
					if(s.startsWith("java.lang.")) s = s.substring(10);

					// For an int parameter at slot 0 this emits
					// "out[0]!=null?((Integer)out[0]).intValue():0"; other types get a plain cast
					// such as "(String)out[0]".
					if(parameters!=null && parameters[i].isPrimitive()) {
						out.print("\t\t\t\t\tout["+i+"]!=null?(("+primitive.get(s)+")out["+i+"]).");
            out.print(parameters[i].getName()+"Value():"+defaultValue.get(s));
          } else out.print("\t\t\t\t\t("+s+")out["+i+"]");

					// Commas are needed only when the arguments form a real call; otherwise the
					// lines sit inside the emitted block comment.
					if(found && i<td.destination.length-1) out.print(",");
					out.println();
				}
				if(found) {
					out.println("\t\t\t\t);");
					// Only the Session path created an EJB instance, so only it emits a remove
					// after the call.
					if("Session".equals(type)) out.println("\t\t\t\tejb.remove();");
				} else {
					out.println("\t\t\t\t*/");
				}
			}
			// The generated try is closed here for both branches, logging any transformer failure
			// against the message name.
			out.println("\t\t\t} catch (Exception te) {");
			out.println("\t\t\t\tlog(msgName,\"Error for transformer "+name+": \"+te.toString());");
			out.println("\t\t\t}");
			return sw.toString();
		}
	}

	/**
	 * Emits code declaring con and sess; it must be placed before the code from generate that
	 * sends to a queue, which uses sess.
	 */
	String generateQueueConnection() {
		StringWriter sw=new StringWriter();
		PrintWriter out=new PrintWriter(sw,true);

		out.println("\t\t\t// Create QueueConnectionFactory in order to send");
		out.println("\t\t\t// output record to a message queue");
		out.println("\t\t\tQueueConnectionFactory queueFactory=");
		out.println("\t\t\t\t(QueueConnectionFactory)ctx.lookup(\"java:/comp/env/jms/factory\");");
		out.println("\t\t\tQueueConnection con=queueFactory.createQueueConnection();");
		out.println("\t\t\tQueueSession sess=con.createQueueSession(false, javax.jms.Session.AUTO_ACKNOWLEDGE);");
		out.println();
		return sw.toString();
	}

	/**
	 * Emits the close of the con declared by generateQueueConnection, so it belongs after all
	 * sending code.
	 */
	String generateCloseQueueConnection() {
		StringWriter sw=new StringWriter();
		PrintWriter out=new PrintWriter(sw,true);

		out.println("\t\t\t// Close the queue connection");
		out.println("\t\t\tcon.close();");
		out.println();
		return sw.toString();
	}
	
	/**
	 * Returns home, remote, type and jndiName in that order, as recorded by the last generate
	 * call.
	 */
	String[] getReferences() {
		String ref[]=new String[4];
		ref[0]=home;
		ref[1]=remote;
		ref[2]=type;
    ref[3]=jndiName;
		return ref;
	}
	
	/**
	 * Releases the data engine manager opened by connect.
	 */
	void close() throws Exception {
		mgr.remove();
	}

	/**
	 * Takes a transformer name and an output argument, where "-" means no output queue, and prints
	 * the generated source.
	 */
	public static void main(String args[]) throws Exception {
		MapperGenerator gen=new MapperGenerator();
		String src=gen.generate(args[0],args[1].equals("-")?null:args[1]);
		System.out.println(src);
		gen.close();
	}
}
