// Replacement written for this project for the maker's deployment descriptor library: base of the descriptor beans and the static descriptor utilities.
package zenvizo.server.deploy;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import org.xml.sax.EntityResolver;

/**
 * The beans compare, hash and clone by their fields (clone is shallow).
 */
public class DeployDescriptor implements Serializable, Cloneable {
	static EntityResolver catalog;

	/** The resolver for DTD ids; null stands for the built-in one, which never goes on the network. */
	public static void setXCatalog(EntityResolver resolver) {
		catalog = resolver;
	}

	/** The standard DOCTYPE line of an Application, EjbJar, WebApp or Connector, else null. */
	public static String getDocType(Object descriptor) {
		if (descriptor instanceof Application)
			return "<!DOCTYPE application PUBLIC \"-//Sun Microsystems, Inc.//DTD J2EE Application 1.3//EN\" \"http://java.sun.com/dtd/application_1_3.dtd\">";
		if (descriptor instanceof EjbJar)
			return "<!DOCTYPE ejb-jar PUBLIC \"-//Sun Microsystems, Inc.//DTD Enterprise JavaBeans 2.0//EN\" \"http://java.sun.com/dtd/ejb-jar_2_0.dtd\">";
		if (descriptor instanceof WebApp)
			return "<!DOCTYPE web-app PUBLIC \"-//Sun Microsystems, Inc.//DTD Web Application 2.3//EN\" \"http://java.sun.com/dtd/web-app_2_3.dtd\">";
		if (descriptor instanceof Connector)
			return "<!DOCTYPE connector PUBLIC \"-//Sun Microsystems, Inc.//DTD Connector 1.0//EN\" \"http://java.sun.com/dtd/connector_1_0.dtd\">";
		return null;
	}

	public static String createTargetModuleId() {
		return UUID.randomUUID().toString();
	}

	/** Where the class is loaded from: "jar:file:/x.jar!/" or "file:/dir/". */
	public static String getClassPath(Class c) {
		String res = c.getName().replace('.', '/') + ".class";
		String url = c.getResource("/" + res).toString();
		return url.substring(0, url.length() - res.length());
	}

	// A String value converted to the wrapper its type names; text that does not parse stays as is.
	static Object typed(Object value, String type) {
		if (!(value instanceof String) || type == null)
			return value;
		String s = ((String) value).trim();
		try {
			if (type.equals("java.lang.Boolean") || type.equals("boolean")) return Boolean.valueOf(s);
			if (type.equals("java.lang.Integer") || type.equals("int")) return Integer.valueOf(s);
			if (type.equals("java.lang.Long") || type.equals("long")) return Long.valueOf(s);
			if (type.equals("java.lang.Short") || type.equals("short")) return Short.valueOf(s);
			if (type.equals("java.lang.Byte") || type.equals("byte")) return Byte.valueOf(s);
			if (type.equals("java.lang.Float") || type.equals("float")) return Float.valueOf(s);
			if (type.equals("java.lang.Double") || type.equals("double")) return Double.valueOf(s);
		} catch (NumberFormatException ex) {
		}
		return value;
	}

	// The instance fields, superclass first.
	Object[] values() {
		ArrayList l = new ArrayList();
		for (Class c = getClass(); c != DeployDescriptor.class; c = c.getSuperclass()) {
			Field[] fs = c.getDeclaredFields();
			for (int i = 0; i < fs.length; i++) {
				if (Modifier.isStatic(fs[i].getModifiers()))
					continue;
				try {
					fs[i].setAccessible(true);
					l.add(fs[i].get(this));
				} catch (IllegalAccessException ex) {
					throw new IllegalStateException(ex);
				}
			}
		}
		return l.toArray();
	}

	public boolean equals(Object o) {
		return o == this || o != null && o.getClass() == getClass() && Arrays.deepEquals(values(), ((DeployDescriptor) o).values());
	}

	public int hashCode() {
		return Arrays.deepHashCode(values());
	}

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException ex) {
			throw new InternalError(ex.toString());
		}
	}
}
