/*
 * Generates Java source fragments, as strings, for a message handler that recognizes incoming text
 * with a remote data engine and can pass each recognized record through transformers to a JMS
 * queue or an EJB. A constructor opens the data engine manager through connect. setEjbTemplate
 * must then be called before generateRecognize, which reads the template's mapper names, output
 * names and output types. generateRecognize picks single or per-line recognition from the engine's
 * message iterator setting and calls generateMappings once per mapper. generateMappings fills the
 * shared home, remote, type and jndiName fields, which getReferences copies into the list that
 * getRefList returns, and close releases the manager.
 */
package zenvizo.adt;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import javax.resource.ResourceException;

import zenvizo.adt.common.CommonUtilities;
import zenvizo.adt.ejb.EjbJarModel;
import zenvizo.adt.ejb.EjbModel;
import zenvizo.adt.ejb.RtEjbJarModel;
import zenvizo.adt.ejb.RtEjbModel;
import zenvizo.adt.server.ServerModel;
import zenvizo.adt.wizard.newobject.EjbTemplate;
import zenvizo.server.deploy.Entity;
import zenvizo.server.deploy.ServerObject;
import zenvizo.server.deploy.Session;
import zenvizo.server.system.data.DomDataEngineManager;
import zenvizo.tools.DataEngineAdmin;
import zenvizo.transform.TransformerDefinition;
import zenvizo.util.Cipher;
import zenvizo.util.Utility;

/**
 * ZENVIZO ADT
 *
 * Generator for data engine utilities.
 *
 */

public class DEGenerator
{
  /**
   * Manager created in connect. If it is null, getMessageIterator throws inside the try in
   * generateRecognize, so single recognition is chosen, and generateMappings returns an empty
   * string.
   */
  DomDataEngineManager mgr;
  /**
   * Server model whose EJB jars generateMappings searches. Only the ADTServerModel constructor
   * sets it; the no-argument constructor leaves it null.
   */
  ServerModel serverModel;
  EjbTemplate ejbTemplate;
  /**
   * Defaults used by the no-argument constructor; the other constructor overwrites all three
   * before connecting.
   */
  String url="jbrmi://localhost:1099";
  String user="admin";
  String pass="admin";
  /**
   * The outcome of the last generateMappings call. It clears them at its start. jndiName is set
   * once the output string is split, and the other three are set only when a matching EJB method
   * is found. getReferences copies them.
   */
  String home;
  String remote;
  String type;
  String jndiName;

  /**
   * Maps each primitive type name to its wrapper's simple name, so unboxing code such as
   * ((Integer)out[0]).intValue() can be emitted.
   */
  static HashMap primitive=new HashMap();
  /**
   * Literal emitted in place of a primitive argument when its object slot is null at run time. It
   * has the same eight keys as primitive.
   */
  static HashMap defaultValue;
  /**
   * Three tabs, the base depth for statements inside the generated try block. generateMappings
   * takes its own indent parameter, which hides this field there.
   */
  String indent="			";

  /**
   * Rebuilt by each generateRecognize call that runs mappers. A mapper whose generation throws
   * adds no entry, so the list can be shorter than the mapper array.
   */
  ArrayList mapperGeneratorRefList; // List of String[] arrays

  static
  {
    primitive.put("boolean","Boolean");
    primitive.put("byte","Byte");
    primitive.put("short","Short");
    primitive.put("int","Integer");
    primitive.put("long","Long");
    primitive.put("char","Character");
    primitive.put("float","Float");
    primitive.put("double","Double");

    defaultValue=new HashMap();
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
   * Constructor. Uses default values
   * @exception Exception 
   */
  DEGenerator() throws Exception
  {
    // connect catches its own failure, so construction still succeeds when the engine cannot be
    // reached, with mgr left null.
    connect();
  }

  /**
   * Constructor.
   * @param as ADTServerModel
   * @exception Exception 
   */
  DEGenerator(ADTServerModel as) throws Exception
  {
    // Kept for generateMappings, which lists the EJB jars under this model.
    serverModel=as.getLinkedServerModel();

    url="jbrmi://"+as.getAddress()+":"+as.getPort();
    user=as.getUser();
    // The model holds the password encrypted; it is decrypted here before connect passes it to
    // DataEngineAdmin.
    pass=Cipher.decrypt("ADT",as.getEncPassword());

    connect();
  }

  /**
   * Creates the DomDataEngineManager.
   */
  private void connect()
  {
    // Logs the url and user, but not the password.
    Utility.PrintErrln("DEGenerator.connect:  URL=<"+url+"> user=<"+user+">");

    DataEngineAdmin adm=new DataEngineAdmin();
    adm.setUrl(url);
    adm.setUser(user);
    adm.setPassword(pass);
    try
    {
      // DataEngineAdmin is given the url, user and password first, and create then returns the
      // manager.
      mgr=adm.create();
    }
    catch (Exception e)
    {
      // The failure is only logged, and mgr keeps its earlier value.
      Utility.PrintErrln(e.toString());
    }
  }

  /**
   * Sets the current EjbTemplate
   */
  void setEjbTemplate(EjbTemplate e)
  {
    ejbTemplate=e;
  }

  /**
   * Generates a code portion that calls the data engine for recognition,
   * and if needed transform the recognized data.
   */
  String generateRecognize(String key) throws Exception
  {
    // A null key becomes a placeholder text that shows up in every emitted identify,
    // getMappedRecord and log call.
    if (key==null)
      key="YOUR_DATA_ENGINE_KEY";

    StringWriter sw=new StringWriter();
    // Autoflush is on, and everything printed is collected by sw and returned as one string.
    PrintWriter out=new PrintWriter(sw,true);

    String mi=null;
    try
    {
      // Reads whether the key splits messages into lines. Any exception leaves mi null, which
      // selects single recognition.
      mi=mgr.getMessageIterator(key);
    }
    catch (Exception e){}

    // Single recognition: the whole msgText is identified and parsed as one record.
    if (mi==null || mi.length()==0)
    {
      // Single recognition
      out.println("		try {");

      // The emitted statements use dataEngine, msgText, msgName, mrIn, context and log without
      // declaring them, so the surrounding generated class has to declare them.
      out.println(indent+"// Recognize the message using the DataEngine");
      out.println();
      out.println(indent+"// Get an empty record from DataEngine according to msgText content");
      out.println(indent+"String recordName=dataEngine.identify(msgText,\""+key+"\");");
      out.println(indent+"mrIn=(DomMappedRecord)dataEngine.getMappedRecord(recordName,\""+key+"\");");
      out.println(indent+"if (mrIn.getMetaData().getType()==DomMetaData.XML)");
      out.println(indent+"	mrIn.clear();");
      out.println();
      out.println(indent+"// Comment next line to enable, if needed, message validation for "+key+" messages");
      out.println(indent+"mrIn.getMetaData().setValidator(\"null\");");
      out.println();
      out.println(indent+"// Extract msgText data into the empty record");
      out.println(indent+"mrIn.parse(msgText);");
      out.println();

      // Each configured mapper gets its own transform block, emitted by generateMappings.
      if (ejbTemplate.getUseMapper() && ejbTemplate.getMapperName()!=null) 
      {
        // Create Queue Connection

        if (foundQueueConnection())
        {
          // One queue connection and session are opened before all mapper blocks, because
          // generateMappings emits sess.createSender for queue outputs.
          out.println(indent+"	// Create QueueConnectionFactory in order to send");
          out.println(indent+"	// output record to a message queue");
          out.println(indent+"	QueueConnectionFactory queueFactory=");
          out.println(indent+"		(QueueConnectionFactory)context.lookup(\"java:/comp/env/jms/factory\");");
          out.println(indent+"	QueueConnection con=queueFactory.createQueueConnection();");
          out.println(indent+"	QueueSession sess=con.createQueueSession(false, javax.jms.Session.AUTO_ACKNOWLEDGE);");
          out.println();
        }

        // A fresh list on each call, so getRefList reflects only the latest generation.
        mapperGeneratorRefList=new ArrayList();

        // Mapper names and output names are read by the same index, so the output-name array must
        // be at least as long as the name array.
        for (int i=0; i<ejbTemplate.getMapperName().length; i++)
        {
          try
          {
            // withIterator is false, so the emitted FileName property has no line number.
            out.println(generateMappings(ejbTemplate.getMapperName()[i],ejbTemplate.getMapperOutputName()[i],false,indent));

            // Takes a snapshot of home, remote, type and jndiName. generateMappings clears them
            // first, so a mapper that matched no EJB gives nulls.
            mapperGeneratorRefList.add(getReferences());
          }
          catch (ResourceException ee)
          {
            // Errors are logged and generation moves on to the next mapper.
            Utility.PrintErrln(ee.toString());
          }
          catch (Exception ee)
          {
            ee.printStackTrace();
          }
        }

        // Close Queue Connection

        if (foundQueueConnection())
        {
          // Emitted after all mapper blocks, matching the opening above.
          out.println(indent+"	// Close the queue connection");
          out.println(indent+"	con.close();");
        }
      }
      else if (ejbTemplate.getUseMapper())
      {
        // Old style transform
        out.println(indent+"// Use transformer");
        // Emits a sample with fixed MyKey and MyName names, for the developer to edit.
        out.println(indent+"Transformer transformer=(Transformer)dataEngine.getTransformer(\"MyKey/MyName\");");
        out.println(indent+"Object [] out=new Object[1];");
        out.println(indent+"out[0]=dataEngine.getMappedRecord(\"MyName\",\"MyKey\");");
        out.println(indent+"transformer.transform(mrIn,out);");
        out.println(indent+"// Do something with out");
      }
      else
      {
        out.println(indent+"// Add your code here");
      }

      out.println();
      // In the generated code, MissingResourceException is reported as an unrecognized message for
      // this key.
      out.println("		} catch (MissingResourceException mre) {");
      out.println("			log(msgName,\"error\",\"Message not recognized in key "+key+"\");");
      out.println("		} catch (Exception e) {");
      out.println("			log(msgName,\"error\",e.toString());");
      out.println("		}");
    }
    else
    {
      // iterator recognition

      out.println("		try {");

      // Create Queue Connection

      if (ejbTemplate.getUseMapper() && ejbTemplate.getMapperName()!=null && foundQueueConnection())
      {
        // In this branch the queue connection is opened once, outside the per-line loop.
        out.println(indent+"// Create QueueConnectionFactory in order to send");
        out.println(indent+"// output record to a message queue");
        out.println(indent+"QueueConnectionFactory queueFactory=");
        out.println(indent+"	(QueueConnectionFactory)context.lookup(\"java:/comp/env/jms/factory\");");
        out.println(indent+"QueueConnection con=queueFactory.createQueueConnection();");
        out.println(indent+"QueueSession sess=con.createQueueSession(false, javax.jms.Session.AUTO_ACKNOWLEDGE);");
        out.println();
      }

      out.println(indent+"// Recognize each line of the message using the DataEngine");
      // Iterator recognition: each line from the iterator is identified and parsed as its own
      // record.
      out.println(indent+"MessageIterator mi=((OldStyleDataEngine)dataEngine).getOSMessageIterator(msgText,\""+key+"\");");
      // The line counter starts at 1 and appears in log messages and in the emitted file names.
      out.println(indent+"for (int line=1; mi.hasNext(); line++) {");
      out.println(indent+"	String iteration=(String)mi.next();");
      out.println(indent+"	try {");
      out.println(indent+"		// Get an empty record from DataEngine according to msgText content");
      out.println(indent+"		String recordName=dataEngine.identify(iteration,\""+key+"\");");
      out.println(indent+"		mrIn=(DomMappedRecord)dataEngine.getMappedRecord(recordName,\""+key+"\");");
      out.println(indent+"		if (mrIn.getMetaData().getType()==DomMetaData.XML)");
      out.println(indent+"			mrIn.clear();");
      out.println();
      out.println(indent+"		// Comment next line to enable, if needed, message validation for "+key+" messages");
      out.println(indent+"		mrIn.getMetaData().setValidator(\"null\");");
      out.println();
      out.println(indent+"		// Extract iteration data into the empty record");
      out.println(indent+"		mrIn.parse(iteration);");
      out.println();

      // mgr is needed here because the transformer definitions are read directly in this loop.
      if (mgr!=null && ejbTemplate.getUseMapper() && ejbTemplate.getMapperName()!=null) 
      {
        mapperGeneratorRefList=new ArrayList();

        for (int i=0; i<ejbTemplate.getMapperName().length; i++)
        {
          // Finds the transformer's source record that belongs to this key, so the mapper block
          // can be guarded by recordName. Example: source record@K1/Order.xml with key K1 gives
          // deKey K1 and name Order.
          TransformerDefinition td=mgr.getTransformer(ejbTemplate.getMapperName()[i]);
          // Stays as ??? when no record source matches this key, and the emitted guard then
          // compares against ???.
          String name="???";
          for (int s=0; s<td.getSource().length; s++)
          {
            if (td.getSource()[s].startsWith("record@"))
            {
              String src=td.getSource()[s].substring(7);
              String deKey=src.substring(0,src.indexOf('/'));

              // Sources of other engines are skipped, and the search continues.
              if (!deKey.equals(key))
              {
                // Record is for a different Data engine
                continue;
              }

              name=src.substring(src.indexOf('/')+1);
              int dot=name.lastIndexOf('.');
              if (dot!=-1)
              {
                name=name.substring(0,dot);
              }
              // The first matching source wins.
              break;
            }
          }

          // Each mapper block runs only for lines identified as its source record.
          out.println(indent+"		if (recordName.equals(\""+name+"\")) {");

          try
          {
            // We have to use a complex conditional branch because in the transformer
            // there can be some sources that are different from the data engine one. 
            out.println(generateMappings(ejbTemplate.getMapperName()[i],ejbTemplate.getMapperOutputName()[i],true,indent+"			"));

            mapperGeneratorRefList.add(getReferences());
          }
          catch (ResourceException ee)
          {
            Utility.PrintErrln(ee.toString());
          }
          catch (Exception ee)
          {
            ee.printStackTrace();
          }

          out.println(indent+"		}");
        }
      }
      else if (mgr!=null && ejbTemplate.getUseMapper())
      {
        out.println(indent+"		// Use transformer");
        out.println(indent+"		Transformer transformer=(Transformer)dataEngine.getTransformer(\"MyKey/MyName\");");
        out.println(indent+"		Object [] out=new Object[1];");
        out.println(indent+"		out[0]=dataEngine.getMappedRecord(\"MyName\",\"MyKey\");");
        out.println(indent+"		if (((DomMappedRecord)out[0]).getMetaData().getType()==DomMetaData.XML)");
        out.println(indent+"			((DomMappedRecord)out[0]).clear();");
        out.println(indent+"		transformer.transform(mrIn,out);");
        out.println(indent+"		// Do something with out");
        out.println();
      }
      else
      {
        out.println(indent+"		// Add your code here");
      }

      // Per-line errors are logged with the line number, and the loop moves on to the next line.
      out.println(indent+"	} catch (MissingResourceException mre) {");
      out.println(indent+"		log(msgName,\"error\",\"Line \"+line+\": message not recognized in key "+key+"\");");
      out.println(indent+"		// Change 'continue' to 'return' to stop message processing on error");
      out.println(indent+"		continue;");
      out.println(indent+"	} catch (Exception me) {");
      out.println(indent+"		log(msgName,\"error\",me.toString());");
      out.println(indent+"		// Change 'continue' to 'return' to stop message processing on error");
      out.println(indent+"		continue;");
      out.println(indent+"	}");
      out.println(indent+"}");

      // Close Queue Connection

      if (ejbTemplate.getUseMapper() && ejbTemplate.getMapperName()!=null && foundQueueConnection())
      {
        out.println(indent+"// Close the output queue connection");
        out.println(indent+"con.close();");
      }

      // The outer catch covers errors outside the loop, such as creating the iterator or the
      // queue.
      out.println("		} catch (Exception e) {");
      out.println("			log(msgName,\"error\",e.toString());");
      out.println("		}");
    }
    return sw.toString();
  }

  /**
   * Generates a code portion that calls the transformer
   * and if needed assembly the result in the desired format.
   */
  String generateMappings(String name, String output, boolean withIterator, String indent) throws Exception
  {
    // Reset first so that an early return, or no EJB found, leaves getReferences reporting nulls.
    home=remote=type=jndiName=null;
    if (mgr==null)
      return "";

    StringWriter sw=new StringWriter();
    PrintWriter out=new PrintWriter(sw,true);

    TransformerDefinition td=mgr.getTransformer(name);
    // With no destinations an empty string is returned, and the caller still prints it as a blank
    // line.
    if (td.destination==null || td.destination.length==0)
      return "";

    out.println(indent+"// Use transformer '"+name+"'");        
    out.println(indent+"try {");
    out.println(indent+"	Transformer transformer=(Transformer)dataEngine.getTransformer(\""+name+"\");");
    // A single record destination is transformed into a record and assembled to text. Example:
    // record@OUT/Invoice gives outputKey OUT and outputName Invoice.
    if (td.destination.length==1 && td.destination[0].startsWith("record@"))
    {
      String s=td.destination[0].substring(7);
      String outputKey=s.substring(0,s.indexOf('/'));
      String outputName=s.substring(s.indexOf('/')+1);

      out.println(indent+"	DomMappedRecord mrOut=(DomMappedRecord)dataEngine.getMappedRecord(\""+outputName+"\",\""+outputKey+"\");");
      out.println(indent+"	if (mrOut.getMetaData().getType()==DomMetaData.XML)");
      out.println(indent+"		mrOut.clear();");
      out.println(indent+"	transformer.transform(mrIn,mrOut);");
      out.println(indent+"	String text=(String)mrOut.assemble();");
      out.println();
  
      // A non-empty output is a queue name under java:/comp/env. The emitted code uses sess, which
      // generateRecognize opens only when foundQueueConnection is true.
      if (output!=null && output.length()>0)
      {
        out.println(indent+"	// send message to Queue");
        out.println(indent+"	Queue queue=(Queue)context.lookup(\"java:/comp/env/"+output+"\");");
        out.println(indent+"	QueueSender sender=sess.createSender(queue);");
        out.println(indent+"	TextMessage mess=sess.createTextMessage();");
        out.println(indent+"	mess.setText(text);");
        // Example: for output key OUT the file name is msgName.OUT, or msgName_3.OUT for the third
        // line when iterating.
        if (!withIterator)  
          out.println(indent+"	mess.setStringProperty(\"FileName\",msgName+\"."+outputKey+"\");");
        else
          out.println(indent+"	mess.setStringProperty(\"FileName\",msgName+\"_\"+line+\"."+outputKey+"\");");
        out.println(indent+"	sender.send(mess);");
        if (!withIterator)  
          out.println(indent+"	log(msgName,\"info\",\"File \"+msgName+\"."+outputKey+" created\");");
        else
          out.println(indent+"	log(msgName,\"info\",\"File \"+msgName+\"_\"+line+\"."+outputKey+" created\");");
      }
      else
      {
        out.println(indent+"	// Do what you want to do with the 'text' String");
      }
    }
    else
    {
      // Otherwise the destinations are beans, and output is read as class.method#jndiName.
      // Example: a.OrderRemote.store#ejb/Order gives className a.OrderRemote, method store and
      // jndiName ejb/Order.
      String beanClassName;
      int pos;
      String t;
      String className=null;
      String method=null;
      beanClassName=null;

      if (td.destination.length>1)
      {
        // Only entries whose destination type has the prefix bean@ are instantiated; other slots
        // stay null.
        out.println(indent+"	Object [] out=new Object["+td.destination.length+"];");

        for (int i=0; i<td.destinationType.length; i++)
        {
          if ((pos=td.destinationType[i].indexOf('@'))!=-1)
          {
            t=td.destinationType[i].substring(0,pos);
            if ("bean".equals(t))
            {
              beanClassName=td.destinationType[i].substring(pos+1);

              out.println(indent+"	out["+i+"]=new "+beanClassName+"();");
            }
          }
        }
      }
      else
      {
        // Single bean
        pos=td.destinationType[0].indexOf('@');
        // When there is no @, indexOf returns -1 and the whole type string is used as the class
        // name.
        beanClassName=td.destinationType[0].substring(pos+1);

        out.println(indent+"	"+beanClassName+" out=new "+beanClassName+"();");
      }

      out.println(indent+"	Object output=transformer.transform(mrIn,out);");

      // lookup for ejbJar to extract the Interface name and find the methods
      boolean found=false;
      Class[] parameters=null;
      try
      {
        // Any exception while splitting output or searching the jars falls into the catch below,
        // which retries with the generator's own class path.
        pos=output.indexOf('#');
        jndiName=output.substring(pos+1);
        output=output.substring(0,pos);

        pos=output.lastIndexOf('.');
        className=output.substring(0,pos);
        method=output.substring(pos+1);

        // We have found the class to be used and the method
        ArrayList l=CommonUtilities.GetUtilitiesInstance().getObjectList(serverModel,4);
        o1:
        for (int i=0; i<l.size(); i++)
        {
          EjbJarModel ejm=(EjbJarModel)l.get(i);
          ArrayList l2=ejm.getChildrenModel();
          for (int j=0; j<l2.size(); j++)
          {
            if (l2.get(j) instanceof RtEjbJarModel)
            {
              // The class loader comes from the parent jar model, so the interfaces in the
              // deployed jar can be loaded.
              EjbJarModel ejbJarModel=(EjbJarModel)((RtEjbJarModel)l2.get(j)).getParentModel();
              ClassLoader cl=ejbJarModel.getURLClassLoader();
              ArrayList l3=((RtEjbJarModel)l2.get(j)).getChildrenModel();
              for (int k=0; k<l3.size(); k++)
              {
                Utility.PrintErrln(l3.get(k).getClass().getName()+" = "+l3.get(k));
                if (l3.get(k) instanceof RtEjbModel)
                {
                  if (jndiName.equals(((RtEjbModel)l3.get(k)).getJndiName()))
                  {
                    EjbModel ejbModel=((RtEjbModel)l3.get(k)).getEjbModel();
                    ServerObject so=ejbModel.getEjb();
                    // A Session bean is matched on its remote interface name, and an Entity bean
                    // on its home interface name.
                    if (so instanceof Session)
                    {
                      Session bean=(Session)so;
                      if (className.equals(bean.getRemote()))
                      {
                        try
                        {
                          Class remoteClass=Class.forName(bean.getRemote(),true,cl);
                          Method[] methods=remoteClass.getDeclaredMethods();
                          for (int ii=0; ii<methods.length; ii++)
                          {
                            if (method.equals(methods[ii].getName()))
                            {
                              parameters=methods[ii].getParameterTypes();
                              // The method must match by name and have as many parameters as there
                              // are destinations. The first such method ends all the loops through
                              // break o1.
                              if (parameters.length==td.destination.length)
                              {
                                found=true;
                                home=bean.getHome();
                                remote=bean.getRemote();
                                type="Session";
                                break o1;
                              }
                            }
                          }
                        }
                        catch (Exception e)
                        {
                          // A reflection failure for one bean is printed, and the search goes on.
                          e.printStackTrace();
                        }
                      }
                    }
                    else if (so instanceof Entity)
                    {
                      Entity bean=(Entity)so;
                      if (className.equals(bean.getHome()))
                      {
                        try
                        {
                          Class homeClass=Class.forName(bean.getHome(),true,cl);
                          Method[] methods=homeClass.getDeclaredMethods();
                          for (int ii=0; ii<methods.length; ii++)
                          {
                            if (method.equals(methods[ii].getName()))
                            {
                              parameters=methods[ii].getParameterTypes();
                              if (parameters.length==td.destination.length)
                              {
                                found=true;
                                home=bean.getHome();
                                remote=bean.getRemote();
                                type="Entity";
                                break o1;
                              }
                            }
                          }
                        }
                        catch (Exception e)
                        {
                          e.printStackTrace();
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();

        Utility.PrintErrln("Try with ClassPath ==========================");

        try
        {
          // Fallback: loads className with the default loader, and uses the fixed texts Home and
          // Remote with type Session.
          Class remoteClass=Class.forName(className);
          Method[] methods=remoteClass.getDeclaredMethods();
          for (int ii=0; ii<methods.length; ii++)
          {
            if (method.equals(methods[ii].getName()))
            {
              parameters=methods[ii].getParameterTypes();
              if (parameters.length==td.destination.length)
              {
                found=true;
                home="Home";
                remote="Remote";
                type="Session";
                break;
              }
            }
          }
        }
        catch (Exception e2)
        {
          e2.printStackTrace();
        }
      }

      // parameters is cleared so that the argument casts below use destinationType names.
      if (!found)
        parameters=null;

      if (found)
      {
        if ("Session".equals(type))
        {
          // Invoke Session EJB directly

          out.println(indent+"	// Invoke Session EJB");
          // The home is looked up under java:comp/env/ejb/ plus jndiName, and create gives the
          // remote object.
          out.println(indent+"	"+home+" home=("+home+")context.lookup(\"java:comp/env/ejb/"+jndiName+"\");");
          out.println(indent+"	"+remote+" ejb=("+remote+")home.create();");

          // With a single destination the transform output may be a Collection, and then each
          // element is passed to the method in turn.
          if (td.destination.length==1)
          {
            out.println(indent+"	if (output instanceof java.util.Collection) {");
            out.println(indent+"		for (java.util.Iterator iterator=((java.util.Collection)output).iterator(); iterator.hasNext(); ) {");
            out.println(indent+"			"+beanClassName+" bean=("+beanClassName+")iterator.next();");
            out.println(indent+"			ejb."+method+"(bean);");
            out.println(indent+"		}");
            out.println(indent+"	}");
            out.println(indent+"	else");
            out.println(indent+"		ejb."+method+"(("+beanClassName+")output);");
          }
          else
          {
            // Opens a call with several arguments; the loop below emits the arguments, and the
            // parenthesis is closed after it.
            out.println(indent+"	ejb."+method+"(");
          }
        }
        else
        {
          // Invoke Entity EJB

          out.println(indent+"	// Invoke Entity EJB");
          out.println(indent+"	"+home+" home=("+home+")context.lookup(\"java:comp/env/ejb/"+jndiName+"\");");
          // Entity: the arguments from the loop below go to home.create.
          out.println(indent+"	home.create(");
        }
      }
      else
      {
        // No method matched: the argument list is emitted inside a block comment, as a hint for
        // the developer.
        out.println(indent+"	// Do what you have to do with the out[] array...");
        out.println(indent+"	/*");
      }

      // If Session & single destination the output is automatically handled

      if (!(td.destination.length==1 && "Session".equals(type)))
      {
        for (int i=0; i<td.destination.length; i++)
        {
          String s;
          if (parameters!=null)
            s=parameters[i].getName();
          else
            s=td.destinationType[i];

          if ((pos=s.indexOf('@'))!=-1)
            s=s.substring(pos+1);
          if (s.startsWith("java.lang."))
            s=s.substring(10);

          // Example: an int parameter in slot 1 emits out[1]!=null?((Integer)out[1]).intValue():0.
          if (parameters!=null && parameters[i].isPrimitive())
          {
            out.print(indent+"		out["+i+"]!=null?(("+primitive.get(s)+")out["+i+"]).");
            out.print(parameters[i].getName()+"Value():"+defaultValue.get(s));
          }
          else
            out.print(indent+"		("+s+")out["+i+"]");

          // Commas go only between the arguments of a real call, not in the commented-out list.
          if (found)
            if (i<td.destination.length-1)
              out.print(",");

          out.println();
        }
      }

      if (found)
      {
        // Closes every call except the single-destination Session call, which is already complete.
        if (td.destination.length>1 || (!"Session".equals(type)))
          out.println(indent+"	);");
        if ("Session".equals(type))
        {
          out.println(indent+"	log(msgName,\"info\",\"Session EJB "+jndiName+" called\");");
          // Removes the session bean after the call.
          out.println(indent+"	ejb.remove();");
        }
        else
          out.println(indent+"	log(msgName,\"info\",\"Entity EJB "+jndiName+" called\");");
      }
      else
      {
        // Closes the comment opened when no method was found.
        out.println(indent+"	*/");
      }
    }
    out.println(indent+"} catch (Exception te) {");
    out.println(indent+"	log(msgName,\"error\",\"Error for transformer "+name+": \"+te.toString());");
    // print rather than println, because the caller's println adds the line end.
    out.print(indent+"}");

    return sw.toString();
  }

  /**
   * Returns the same queue opening text that generateRecognize emits in its iterator branch, at
   * the field indent and followed by a blank line.
   */
  String generateQueueConnection()
  {
    StringWriter sw=new StringWriter();
    PrintWriter out=new PrintWriter(sw,true);

    out.println(indent+"// Create QueueConnectionFactory in order to send");
    out.println(indent+"// output record to a message queue");
    out.println(indent+"QueueConnectionFactory queueFactory=");
    out.println(indent+"	(QueueConnectionFactory)context.lookup(\"java:/comp/env/jms/factory\");");
    out.println(indent+"QueueConnection con=queueFactory.createQueueConnection();");
    out.println(indent+"QueueSession sess=con.createQueueSession(false, javax.jms.Session.AUTO_ACKNOWLEDGE);");
    out.println();

    return sw.toString();
  }

  /**
   * The counterpart of generateQueueConnection, emitting con.close() and a blank line.
   */
  String generateCloseQueueConnection()
  {
    StringWriter sw=new StringWriter();
    PrintWriter out=new PrintWriter(sw,true);

    out.println(indent+"// Close the queue connection");
    out.println(indent+"con.close();");
    out.println();

    return sw.toString();
  }

  /**
   * Returns true is a queue connection is needed, else false.
   */
  private boolean foundQueueConnection()
  {
    // Returns true at the first mapper whose output type is jms and whose output name is not null.
    // With no template it returns false. The output-type array is read by the mapper index.
    for (int i=0; ejbTemplate!=null && i<ejbTemplate.getMapperName().length; i++)
    {
      if ("jms".equals(ejbTemplate.getMapperOutputType()[i]) && ejbTemplate.getMapperOutputName()[i]!=null)
        return true;
    }

    return false;
  }

  /**
   * Returns the references
   */
  ArrayList getRefList()
  {
    // Null until generateRecognize has taken a mapper branch.
    return mapperGeneratorRefList;
  }

  /**
   * Returns the references
   */
  String[] getReferences()
  {
    // A new array on each call, in the order home, remote, type, jndiName, so later
    // generateMappings calls do not change entries already stored.
    String[] ref=new String[4];
    ref[0]=home;
    ref[1]=remote;
    ref[2]=type;
    ref[3]=jndiName;
    return ref;
  }

  /**
   * Closes the generator.
   */
  void close() throws Exception
  {
    // Releases the manager, and does nothing if it was never created.
    if (mgr!=null)
      mgr.remove();
  }

  public static void main(String[] args) throws Exception
  {
    // Uses the default url and credentials, and no server model, so generateMappings has no jars
    // to search.
    DEGenerator gen=new DEGenerator();
    // args[0] is the data engine key. The connection uses the default url, user and password.
    // a message-driven bean that uses no mapper
    gen.setEjbTemplate(new EjbTemplate(args[0],"",2,false));
    // The generated fragment is written to standard output.
    String src=gen.generateRecognize(args[0]);
    System.out.println(src);
    gen.close();
  }
}
