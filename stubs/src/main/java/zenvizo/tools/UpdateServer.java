// Stand-in written for this project for the vendor's update server (see README).
package zenvizo.tools;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpServer;

/** Serves the files of a folder under /updates/ on 127.0.0.1 to one user, with basic authentication. */
public class UpdateServer {

    public static HttpServer Start(final File dir, int port, final String user, final String password) throws IOException {
        final File root = dir.getCanonicalFile();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/updates/", ex -> {
            File f = new File(root, ex.getRequestURI().getPath().substring("/updates/".length())).getCanonicalFile();
            byte[] b = f.toPath().startsWith(root.toPath()) && f.isFile() ? Files.readAllBytes(f.toPath()) : null;
            ex.sendResponseHeaders(b == null ? 404 : 200, b == null ? -1 : b.length);
            if (b != null)
                ex.getResponseBody().write(b);
            ex.close();
        }).setAuthenticator(new BasicAuthenticator("zenvizo") {
            public boolean checkCredentials(String u, String p) {
                return user.equals(u) && password.equals(p);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 4) {
            System.err.println("usage: UpdateServer <folder> <port> <user> <password>");
            System.exit(1);
        }
        HttpServer server = Start(new File(args[0]), Integer.parseInt(args[1]), args[2], args[3]);
        System.out.println("Serving " + args[0] + " at http://127.0.0.1:" + server.getAddress().getPort() + "/updates/");
    }
}
