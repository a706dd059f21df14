/*
 * Wraps a mapplet definition and turns it into a class on disk. compile writes Java source with
 * package KEY and class NAME into a fresh temporary directory and runs the platform's system Java
 * compiler, using the server's mapplet directory as both output and classpath. It then deletes the
 * source and, on failure, throws the compiler's messages. Key, name and type are read from the
 * definition on each call, so setKey changes the package compiled next.
 */
package zenvizo.adt.mapper.mapplet;

import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.tools.ToolProvider;

import zenvizo.adt.ADTUtility;
import zenvizo.transform.MappletDefinition;
import zenvizo.util.FileUtility;

/**
 * A mapplet of a server: its definition, compiled as class KEY.NAME with a static
 * "Object apply(Object in)" into the server's mapplet directory.
 */
public class Mapplet
{
	MappletDefinition definition;
	String serverName;

	public Mapplet(MappletDefinition definition, String serverName) {
		this.definition = definition;
		this.serverName = serverName;
	}

	public static String getToolTip(Mapplet mapplet) {
		return MappletEditor.getResourceString("label047") + mapplet.getFullName();
	}

	public MappletDefinition getDefinition() {
		return definition;
	}

	public String getKey() {
		return definition.getKey();
	}

	public void setKey(String key) {
		definition.setKey(key);
	}

	public String getFullName() {
		return getKey() + "." + getName();
	}

	public String getName() {
		return definition.getName();
	}

	public int getMappletType() {
		return definition.getType();
	}

	public String toString() {
		return getName();
	}

	public void compile() throws Exception {
		StringBuffer src = new StringBuffer("package " + getKey() + ";\n\npublic class " + getName() + " {\n");
		// A constant's source is an expression evaluated once into VALUE when the class loads: for
		// source "1.5", apply returns the Double 1.5 for any input. For a function, the source is
		// the body of apply and must return a value itself.
		if (getMappletType() == MappletDefinition.CONSTANT) {
			src.append("    public static final Object VALUE = (Object) (" + definition.getSource() + ");\n");
			src.append("    public static Object apply(Object in) {\n        return VALUE;\n    }\n}\n");
		} else {
			src.append("    public static Object apply(Object in) {\n" + definition.getSource() + "\n    }\n}\n");
		}
		File dir = ADTUtility.GetMappletsDirectory(serverName);
		File file = new File(ADTUtility.GetTmpUniqueDir(), getName() + ".java");
		FileUtility.WriteFile(file, src.toString());
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		// Classes go under the mapplet directory by package, e.g. crm/Rate.class for key "crm" and
		// name "Rate"; the same directory on the classpath lets a mapplet use mapplets compiled
		// before it.
		int ret = ToolProvider.getSystemJavaCompiler().run(null, err, err, "-d", dir.getAbsolutePath(),
			"-classpath", dir.getAbsolutePath(), file.getAbsolutePath());
		// The source is deleted whether or not compiling succeeded; err holds both of the
		// compiler's output streams for the exception.
		FileUtility.DeleteFile(file);
		if (ret != 0)
			throw new Exception(err.toString());
	}
}
