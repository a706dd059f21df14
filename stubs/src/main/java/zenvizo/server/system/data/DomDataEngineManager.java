// Stand-in written for this project for the Zenvizo application server (see README).
package zenvizo.server.system.data;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.resource.ResourceException;

import zenvizo.connector.data.MessageQualifier;
import zenvizo.transform.ListContainer;
import zenvizo.transform.MappletDefinition;
import zenvizo.transform.TransformerDefinition;

/**
 * The data engine's definitions, kept by kind, key and name in one JDBC table of serialized
 * objects: transformers ("KEY/NAME"), mapplets, lists and maps ("KEY.name"), message iterators
 * and message qualifiers.
 */
public class DomDataEngineManager {
    Connection conn;
    boolean owned;

    public DomDataEngineManager(Connection conn, boolean owned) throws SQLException {
        this.conn = conn;
        this.owned = owned;
        Statement st = conn.createStatement();
        st.execute("CREATE TABLE IF NOT EXISTS DE_OBJECT (KIND VARCHAR(16) NOT NULL, OKEY VARCHAR(256) NOT NULL,"
            + " NAME VARCHAR(256) NOT NULL, CONTENT VARBINARY(16777216), PRIMARY KEY (KIND, OKEY, NAME))");
        if (owned)
            st.execute("SET FILES WRITE DELAY FALSE");
        st.close();
    }

    public String getMessageIterator(String key) throws Exception {
        return (String) get("iterator", key, "");
    }

    public void setMessageIterator(String key, String iterator) throws Exception {
        put("iterator", key, "", iterator);
    }

    public String getMessageWriter(String key) throws Exception {
        return (String) get("writer", key, "");
    }

    public void setMessageWriter(String key, String composer) throws Exception {
        put("writer", key, "", composer);
    }

    /** name is "KEY/NAME". */
    public TransformerDefinition getTransformer(String name) throws Exception {
        int i = name.indexOf('/');
        Object td = i < 0 ? null : get("transformer", name.substring(0, i), name.substring(i + 1));
        if (td == null)
            throw new ResourceException("No transformer " + name);
        return (TransformerDefinition) td;
    }

    public void putTransformer(String key, String name, TransformerDefinition td) throws Exception {
        put("transformer", key, name, td);
    }

    public void removeTransformer(String key, String name) throws Exception {
        delete("transformer", key, name);
    }

    /** The "KEY/NAME" of the transformers under key, or of all of them when key is null. */
    public String[] listTransformers(String key) throws Exception {
        return names("transformer", key);
    }

    public void putMapplet(MappletDefinition md) throws Exception {
        put("mapplet", md.getKey(), md.getName(), md);
    }

    public void removeMapplet(String key, String name) throws Exception {
        delete("mapplet", key, name);
    }

    public ArrayList listMapplets(String key) throws Exception {
        return objects("mapplet", key);
    }

    public void putList(String name, String[] values) throws Exception {
        put("list", keyOf(name), name, new ListContainer(name, false, values));
    }

    public void putMapping(String name, String[] input, String[] output) throws Exception {
        Object[] pairs = new Object[input == null ? 0 : input.length];
        for (int i = 0; i < pairs.length; i++)
            pairs[i] = new String[] {input[i], output[i]};
        put("map", keyOf(name), name, new ListContainer(name, true, pairs));
    }

    public void removeList(String name) throws Exception {
        delete("list", keyOf(name), name);
    }

    public void removeMapping(String name) throws Exception {
        delete("map", keyOf(name), name);
    }

    /** Lists then maps under key, or all of them when key is null. */
    public ArrayList listListsAndMaps(String key) throws Exception {
        ArrayList lst = objects("list", key);
        lst.addAll(objects("map", key));
        return lst;
    }

    public void putMessageQualifier(String key, String name, MessageQualifier mq) throws Exception {
        put("message", key, name, mq);
    }

    /** null when there is none. */
    public MessageQualifier getMessageQualifier(String key, String name) throws Exception {
        return (MessageQualifier) get("message", key, name);
    }

    public void removeMessageQualifier(String key, String name) throws Exception {
        delete("message", key, name);
    }

    /** The message qualifiers under key, or all of them when key is null, by key and name. */
    public ArrayList listMessageQualifiers(String key) throws Exception {
        return objects("message", key);
    }

    /** "kind:name" of every definition under key. */
    public Object list(String key) throws Exception {
        ArrayList lst = new ArrayList();
        PreparedStatement ps = conn.prepareStatement("SELECT KIND, NAME FROM DE_OBJECT WHERE OKEY = ? ORDER BY KIND, NAME");
        ps.setString(1, key);
        ResultSet rs = ps.executeQuery();
        while (rs.next())
            lst.add(rs.getString(1) + ":" + rs.getString(2));
        ps.close();
        return lst.toArray(new String[lst.size()]);
    }

    /** Releases the engine; a database this manager opened is closed. */
    public void remove() throws Exception {
        if (owned)
            conn.close();
    }

    static String keyOf(String name) {
        int i = name.lastIndexOf('.');
        return i < 0 ? "" : name.substring(0, i);
    }

    void put(String kind, String key, String name, Object obj) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bos);
        out.writeObject(obj);
        out.close();
        delete(kind, key, name);
        PreparedStatement ps = conn.prepareStatement("INSERT INTO DE_OBJECT (KIND, OKEY, NAME, CONTENT) VALUES (?, ?, ?, ?)");
        ps.setString(1, kind);
        ps.setString(2, key);
        ps.setString(3, name);
        ps.setBytes(4, bos.toByteArray());
        ps.executeUpdate();
        ps.close();
    }

    void delete(String kind, String key, String name) throws Exception {
        PreparedStatement ps = conn.prepareStatement("DELETE FROM DE_OBJECT WHERE KIND = ? AND OKEY = ? AND NAME = ?");
        ps.setString(1, kind);
        ps.setString(2, key);
        ps.setString(3, name);
        ps.executeUpdate();
        ps.close();
    }

    Object get(String kind, String key, String name) throws Exception {
        PreparedStatement ps = conn.prepareStatement("SELECT CONTENT FROM DE_OBJECT WHERE KIND = ? AND OKEY = ? AND NAME = ?");
        ps.setString(1, kind);
        ps.setString(2, key);
        ps.setString(3, name);
        ResultSet rs = ps.executeQuery();
        Object obj = rs.next() ? read(rs.getBytes(1)) : null;
        ps.close();
        return obj;
    }

    ResultSet select(String what, String kind, String key) throws SQLException {
        PreparedStatement ps = conn.prepareStatement("SELECT " + what + " FROM DE_OBJECT WHERE KIND = ?"
            + (key == null ? "" : " AND OKEY = ?") + " ORDER BY OKEY, NAME");
        ps.setString(1, kind);
        if (key != null)
            ps.setString(2, key);
        ps.closeOnCompletion();
        return ps.executeQuery();
    }

    String[] names(String kind, String key) throws Exception {
        ArrayList lst = new ArrayList();
        ResultSet rs = select("OKEY, NAME", kind, key);
        while (rs.next())
            lst.add(rs.getString(1) + "/" + rs.getString(2));
        rs.close();
        return (String[]) lst.toArray(new String[lst.size()]);
    }

    ArrayList objects(String kind, String key) throws Exception {
        ArrayList lst = new ArrayList();
        ResultSet rs = select("CONTENT", kind, key);
        while (rs.next())
            lst.add(read(rs.getBytes(1)));
        rs.close();
        return lst;
    }

    static Object read(byte[] bytes) throws Exception {
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }
}
