// Replacement written for this project for the maker's library.
package zenvizo.tools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import zenvizo.server.deploy.runtime.ServiceResource;
import zenvizo.util.FileUtility;

/**
 * Client of a web-service resource, made from its WSDL (1.1): one service endpoint interface per
 * port type and the service interface, written to dir/name.jar (compiled when asked). The
 * resource gets the names of the two interfaces (the first port type is the endpoint).
 */
public class WebsvcsCliGen {
    static final String WSDL = "http://schemas.xmlsoap.org/wsdl/";
    static final String XSD = "http://www.w3.org/2001/XMLSchema";
    static final String[][] TYPES = { { "string", "String" }, { "int", "int" }, { "long", "long" }, { "short", "short" },
        { "byte", "byte" }, { "float", "float" }, { "double", "double" }, { "boolean", "boolean" },
        { "decimal", "java.math.BigDecimal" }, { "integer", "java.math.BigInteger" }, { "dateTime", "java.util.Calendar" },
        { "date", "java.util.Calendar" }, { "base64Binary", "byte[]" } };

    Element defs;

    public void generate(ServiceResource sr, String dir, boolean compile) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        InputStream in = new URL(sr.getWsdlUrl()).openStream();
        try {
            defs = dbf.newDocumentBuilder().parse(in).getDocumentElement();
        } finally {
            in.close();
        }
        String pkg = packageName(defs.getAttribute("targetNamespace"));
        File work = new File(dir, sr.getName());
        File srcDir = new File(work, pkg.replace('.', File.separatorChar));
        srcDir.mkdirs();
        ArrayList files = new ArrayList();
        String sei = null;
        NodeList pts = defs.getElementsByTagNameNS(WSDL, "portType");
        for (int i = 0; i < pts.getLength(); i++) {
            Element pt = (Element) pts.item(i);
            String name = javaName(pt.getAttribute("name"), true);
            StringBuffer b = new StringBuffer("package " + pkg + ";\n\npublic interface " + name + " extends java.rmi.Remote {\n");
            ArrayList ops = children(pt, "operation");
            for (int j = 0; j < ops.size(); j++) {
                Element op = (Element) ops.get(j);
                ArrayList out = parts((Element) first(op, "output"));
                ArrayList inp = parts((Element) first(op, "input"));
                b.append("    " + (out.isEmpty() ? "void" : javaType((Element) out.get(0))) + " " + javaName(op.getAttribute("name"), false) + "(");
                for (int k = 0; k < inp.size(); k++)
                    b.append((k > 0 ? ", " : "") + javaType((Element) inp.get(k)) + " " + javaName(((Element) inp.get(k)).getAttribute("name"), false));
                b.append(") throws java.rmi.RemoteException;\n");
            }
            files.add(write(srcDir, name, b.append("}\n")));
            if (sei == null)
                sei = pkg + "." + name;
        }
        Element service = (Element) first(defs, "service");
        if (sei == null || service == null)
            throw new Exception("No port type or service in " + sr.getWsdlUrl());
        String si = javaName(service.getAttribute("name"), true);
        StringBuffer b = new StringBuffer("package " + pkg + ";\n\npublic interface " + si + " {\n");
        ArrayList ports = children(service, "port");
        for (int i = 0; i < ports.size(); i++) {
            Element port = (Element) ports.get(i);
            Element binding = named("binding", local(port.getAttribute("binding")));
            String type = binding == null ? sei : pkg + "." + javaName(local(binding.getAttribute("type")), true);
            b.append("    " + type + " get" + javaName(port.getAttribute("name"), true) + "() throws java.rmi.RemoteException;\n");
        }
        files.add(write(srcDir, si, b.append("}\n")));
        sr.setPortComponentRef(sei);
        sr.setServiceInterface(pkg + "." + si);
        if (compile)
            compile(files, work);
        String jarName = sr.getName().endsWith(".jar") ? sr.getName() : sr.getName() + ".jar";
        jar(work, new File(dir, jarName));
        FileUtility.DeleteDirectory(work, true);
    }

    // http://example.com/calc gives com.example.calc, urn:calc gives calc.
    static String packageName(String ns) {
        String s = ns.replaceFirst("^[a-zA-Z]+:(//)?", "");
        String[] path = s.split("/");
        String[] host = path[0].split("\\.");
        StringBuffer b = new StringBuffer();
        for (int i = host.length - 1; i >= 0; i--)
            append(b, host[i]);
        for (int i = 1; i < path.length; i++)
            append(b, path[i]);
        return b.length() == 0 ? "wsclient" : b.toString();
    }

    static void append(StringBuffer b, String s) {
        if (s.length() == 0 || s.equals("www"))
            return;
        if (b.length() > 0)
            b.append('.');
        b.append(javaName(s.toLowerCase(), false));
    }

    static String javaName(String s, boolean cap) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < s.length(); i++)
            b.append(Character.isJavaIdentifierPart(s.charAt(i)) ? s.charAt(i) : '_');
        if (b.length() == 0 || !Character.isJavaIdentifierStart(b.charAt(0)))
            b.insert(0, '_');
        if (cap)
            b.setCharAt(0, Character.toUpperCase(b.charAt(0)));
        return b.toString();
    }

    static String local(String qname) {
        return qname.substring(qname.indexOf(':') + 1);
    }

    // The parts of the message an input or output names.
    ArrayList parts(Element io) {
        if (io == null)
            return new ArrayList();
        Element msg = named("message", local(io.getAttribute("message")));
        return msg == null ? new ArrayList() : children(msg, "part");
    }

    // A part of an element type takes the type of that schema element.
    String javaType(Element part) {
        String type = part.getAttribute("type");
        if (type.length() == 0) {
            NodeList els = defs.getElementsByTagNameNS(XSD, "element");
            for (int i = 0; i < els.getLength(); i++)
                if (((Element) els.item(i)).getAttribute("name").equals(local(part.getAttribute("element"))))
                    type = ((Element) els.item(i)).getAttribute("type");
        }
        for (int i = 0; i < TYPES.length; i++)
            if (TYPES[i][0].equals(local(type)))
                return TYPES[i][1];
        return "Object";
    }

    Element named(String tag, String name) {
        ArrayList list = children(defs, tag);
        for (int i = 0; i < list.size(); i++)
            if (((Element) list.get(i)).getAttribute("name").equals(name))
                return (Element) list.get(i);
        return null;
    }

    static ArrayList children(Element parent, String tag) {
        ArrayList list = new ArrayList();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && WSDL.equals(n.getNamespaceURI()) && tag.equals(n.getLocalName()))
                list.add(n);
        return list;
    }

    static Object first(Element parent, String tag) {
        ArrayList list = children(parent, tag);
        return list.isEmpty() ? null : list.get(0);
    }

    static String write(File dir, String name, StringBuffer b) throws Exception {
        File f = new File(dir, name + ".java");
        FileUtility.WriteFile(f, b.toString());
        return f.getAbsolutePath();
    }

    static void compile(ArrayList files, File work) throws Exception {
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        if (javac == null)
            throw new Exception("No Java compiler in this runtime");
        ArrayList args = new ArrayList();
        args.add("-d");
        args.add(work.getAbsolutePath());
        args.addAll(files);
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        if (javac.run(null, null, err, (String[]) args.toArray(new String[args.size()])) != 0)
            throw new Exception(err.toString());
    }

    static void jar(File work, File jarFile) throws Exception {
        Manifest mf = new Manifest();
        mf.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        JarOutputStream out = new JarOutputStream(new FileOutputStream(jarFile), mf);
        try {
            ArrayList files = FileUtility.GetFileListFromDir(work, true);
            String base = work.getAbsolutePath() + File.separator;
            for (int i = 0; i < files.size(); i++) {
                File f = (File) files.get(i);
                if (f.isDirectory())
                    continue;
                out.putNextEntry(new JarEntry(f.getAbsolutePath().substring(base.length()).replace(File.separatorChar, '/')));
                out.write(FileUtility.ReadFile(f));
                out.closeEntry();
            }
        } finally {
            out.close();
        }
    }
}
