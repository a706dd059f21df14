// Replacement written for this project for the maker's utility library.
package zenvizo.util;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/** Reads the name of the class a .class file defines from its constant pool. */
public class ClassFileUtility {

    private String className;

    public ClassFileUtility(File classFile) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(classFile)))) {
            if (in.readInt() != 0xCAFEBABE)
                throw new IOException("Not a class file: " + classFile);
            in.skipBytes(4);
            int count = in.readUnsignedShort();
            String[] utf8 = new String[count];
            int[] classRef = new int[count];
            for (int i = 1; i < count; i++) {
                int tag = in.readUnsignedByte();
                switch (tag) {
                case 1: utf8[i] = in.readUTF(); break;
                case 7: classRef[i] = in.readUnsignedShort(); break;
                case 8: case 16: case 19: case 20: in.skipBytes(2); break;
                case 15: in.skipBytes(3); break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: in.skipBytes(4); break;
                case 5: case 6: in.skipBytes(8); i++; break;
                default: throw new IOException("Bad constant pool tag " + tag + " in " + classFile);
                }
            }
            in.skipBytes(2);
            className = utf8[classRef[in.readUnsignedShort()]].replace('/', '.');
        }
    }

    /** The dotted package, "" for the default package. */
    public String getPackage() {
        int i = className.lastIndexOf('.');
        return i < 0 ? "" : className.substring(0, i);
    }
}
