// Replacement written for this project for the maker's conversion library: writes beans as XML by property name.
package zenvizo.convert;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class JavaXML {
    public boolean _debug_;
    private String rootName;
    private boolean classComments = true;

    public JavaXML() {
    }

    public JavaXML(String rootElementName) {
        rootName = rootElementName;
    }

    // Only "class-comments" is used; the other keys are accepted and ignored.
    public void setFormat(String keyEqualsValue) {
        String[] kv = keyEqualsValue.split("=", 2);
        if (kv[0].trim().equals("class-comments") && kv.length == 2)
            classComments = Boolean.valueOf(kv[1].trim()).booleanValue();
    }

    public Object convert(Object bean) {
        return convert(bean, null);
    }

    public Object convert(Object bean, Object unused) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        try {
            write(sb, "", rootName != null ? rootName : decamel(bean.getClass().getSimpleName()), bean, null);
        } catch (Exception ex) {
            throw new IllegalStateException("Cannot convert " + bean.getClass().getName() + ": " + ex, ex);
        }
        if (_debug_)
            System.out.println(sb);
        return sb.toString();
    }

    // ejbRefName -> ejb-ref-name, ADTContext -> adt-context
    static String decamel(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (i > 0 && Character.isUpperCase(c) && (!Character.isUpperCase(s.charAt(i - 1))
                    || i + 1 < s.length() && Character.isLowerCase(s.charAt(i + 1))))
                sb.append('-');
            sb.append(Character.toLowerCase(c));
        }
        return sb.toString();
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // type is the declared type, null for the root; a bean of another class gets a class attribute.
    private void write(StringBuilder sb, String indent, String name, Object v, Class type) throws Exception {
        if (v.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(v); i++)
                if (Array.get(v, i) != null)
                    write(sb, indent, name, Array.get(v, i), v.getClass().getComponentType());
            return;
        }
        sb.append(indent).append('<').append(name);
        if (v instanceof Map) {
            sb.append(">\n");
            TreeMap sorted = new TreeMap();
            for (Iterator it = ((Map) v).entrySet().iterator(); it.hasNext();) {
                Map.Entry en = (Map.Entry) it.next();
                sorted.put(String.valueOf(en.getKey()), en.getValue());
            }
            for (Iterator it = sorted.entrySet().iterator(); it.hasNext();) {
                Map.Entry en = (Map.Entry) it.next();
                sb.append(indent).append("  <entry key=\"").append(escape((String) en.getKey())).append("\">")
                    .append(escape(String.valueOf(en.getValue()))).append("</entry>\n");
            }
            sb.append(indent).append("</").append(name).append(">\n");
            return;
        }
        if (type == Object.class || v.getClass().getName().startsWith("java.")) {
            sb.append('>').append(escape(v.toString())).append("</").append(name).append(">\n");
            return;
        }
        if (classComments && v.getClass() != type)
            sb.append(" class=\"").append(v.getClass().getName()).append('"');
        sb.append(">\n");
        for (Iterator it = properties(v.getClass()).iterator(); it.hasNext();) {
            PropertyDescriptor pd = (PropertyDescriptor) it.next();
            Object pv = pd.getReadMethod().invoke(v);
            if (pv != null)
                write(sb, indent + "  ", decamel(pd.getName()), pv, pd.getPropertyType());
        }
        sb.append(indent).append("</").append(name).append(">\n");
    }

    // Readable and writable properties: those with a field in field order (superclass first), then the rest by name.
    private static ArrayList properties(Class c) throws Exception {
        LinkedHashMap byName = new LinkedHashMap();
        PropertyDescriptor[] pds = Introspector.getBeanInfo(c).getPropertyDescriptors();
        for (int i = 0; i < pds.length; i++)
            if (pds[i].getReadMethod() != null && pds[i].getWriteMethod() != null)
                byName.put(pds[i].getName().toLowerCase(), pds[i]);
        ArrayList chain = new ArrayList();
        for (Class k = c; k != null && k != Object.class; k = k.getSuperclass())
            chain.add(0, k);
        ArrayList list = new ArrayList();
        for (int i = 0; i < chain.size(); i++) {
            Field[] fs = ((Class) chain.get(i)).getDeclaredFields();
            for (int j = 0; j < fs.length; j++) {
                Object pd = byName.remove(fs[j].getName().toLowerCase());
                if (pd != null)
                    list.add(pd);
            }
        }
        list.addAll(byName.values());
        return list;
    }
}
