// Replacement written for this project for the maker's conversion library: reads XML into beans by element name.
package zenvizo.convert;

import java.io.StringReader;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class XMLJava {
    private static final String[] PACKAGES = { "zenvizo.server.deploy", "zenvizo.server.deploy.runtime",
        "zenvizo.jms.server.conf", "zenvizo.adt", "zenvizo.adt.external.jonas", "zenvizo.util", "zenvizo.ui",
        "zenvizo.process.bpel" };
    private ArrayList packages = new ArrayList();
    private HashMap setters = new HashMap();

    public XMLJava() {
    }

    // Only "package.N=name" matters here; given packages are searched before the built-in ones.
    public void setFormat(String keyEqualsValue) {
        int i = keyEqualsValue.indexOf('=');
        if (keyEqualsValue.trim().startsWith("package.") && i > 0)
            packages.add(keyEqualsValue.substring(i + 1).trim());
    }

    public Object convert(String xmlText, Object unused) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(false);
        f.setValidating(false);
        f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        DocumentBuilder b = f.newDocumentBuilder();
        b.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
        Element root = b.parse(new InputSource(new StringReader(xmlText))).getDocumentElement();
        return toBean(root, root.hasAttribute("class") ? Class.forName(root.getAttribute("class")) : findClass(root));
    }

    private static String name(Node n) {
        String s = n.getNodeName();
        return s.substring(s.indexOf(':') + 1);
    }

    private Class findClass(Element e) throws Exception {
        StringBuilder sb = new StringBuilder();
        String[] words = name(e).split("-");
        for (int i = 0; i < words.length; i++)
            if (words[i].length() > 0)
                sb.append(Character.toUpperCase(words[i].charAt(0))).append(words[i].substring(1));
        ArrayList all = new ArrayList(packages);
        all.addAll(Arrays.asList(PACKAGES));
        for (int i = 0; i < all.size(); i++) {
            try {
                return Class.forName(all.get(i) + "." + sb);
            } catch (ClassNotFoundException ex) {
            }
        }
        throw new ClassNotFoundException("No class for element <" + name(e) + ">");
    }

    private Object toValue(Element e, Class t) throws Exception {
        String text = e.getTextContent();
        if (t.isPrimitive())
            t = Array.get(Array.newInstance(t, 1), 0).getClass(); // the wrapper class
        if (e.hasAttribute("class"))
            return toBean(e, Class.forName(e.getAttribute("class")));
        if (t == String.class || t == Object.class)
            return text;
        if (Map.class.isAssignableFrom(t)) {
            Map m = t.isInterface() ? new HashMap() : (Map) t.newInstance();
            for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
                if (n instanceof Element && name(n).equals("entry"))
                    m.put(((Element) n).getAttribute("key"), n.getTextContent());
            return m;
        }
        if (t == Character.class)
            return text.length() == 0 ? null : (Object) text.charAt(0);
        if (t.getName().startsWith("java."))
            return text.trim().length() == 0 ? null : t.getConstructor(String.class).newInstance(text.trim());
        return toBean(e, t.isInterface() || Modifier.isAbstract(t.getModifiers()) ? findClass(e) : t);
    }

    private Object toBean(Element e, Class c) throws Exception {
        Object bean = c.newInstance();
        HashMap props = setters(c);
        LinkedHashMap values = new LinkedHashMap();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            Method m = n instanceof Element ? (Method) props.get(name(n).replace("-", "").toLowerCase()) : null;
            if (m == null)
                continue;
            Class t = m.getParameterTypes()[0];
            Object v = toValue((Element) n, t.isArray() ? t.getComponentType() : t);
            if (!values.containsKey(m))
                values.put(m, new ArrayList());
            if (v != null)
                ((ArrayList) values.get(m)).add(v);
        }
        for (Iterator it = values.entrySet().iterator(); it.hasNext();) {
            Map.Entry en = (Map.Entry) it.next();
            Method m = (Method) en.getKey();
            ArrayList list = (ArrayList) en.getValue();
            Class t = m.getParameterTypes()[0];
            if (t.isArray()) {
                Object a = Array.newInstance(t.getComponentType(), list.size());
                for (int i = 0; i < list.size(); i++)
                    Array.set(a, i, list.get(i));
                m.invoke(bean, a);
            } else if (list.size() > 0) {
                m.invoke(bean, list.get(list.size() - 1));
            }
        }
        return bean;
    }

    // Public one-argument setters by lower-cased property name; of two with the same name, the
    // one taking the getter's type wins.
    private HashMap setters(Class c) {
        HashMap map = (HashMap) setters.get(c);
        if (map != null)
            return map;
        map = new HashMap();
        Method[] ms = c.getMethods();
        for (int i = 0; i < ms.length; i++) {
            Method m = ms[i];
            if (!m.getName().startsWith("set") || m.getParameterTypes().length != 1 || Modifier.isStatic(m.getModifiers()))
                continue;
            String key = m.getName().substring(3).toLowerCase();
            if (!map.containsKey(key) || m.getParameterTypes()[0] == getterType(c, m.getName().substring(3)))
                map.put(key, m);
        }
        setters.put(c, map);
        return map;
    }

    private static Class getterType(Class c, String prop) {
        try {
            return c.getMethod("get" + prop).getReturnType();
        } catch (NoSuchMethodException ex) {
            try {
                return c.getMethod("is" + prop).getReturnType();
            } catch (NoSuchMethodException ex2) {
                return null;
            }
        }
    }
}
