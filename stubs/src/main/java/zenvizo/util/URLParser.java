// Replacement written for this project for the maker's utility library.
package zenvizo.util;

import java.net.MalformedURLException;

/**
 * Lenient URL parser for any scheme: "rmi://host:port/file#anchor", "file:name#anchor", or a
 * bare "host[:port]" without protocol.
 */
public class URLParser {

    private String protocol;
    private String host;
    private int port = -1;
    private String file = "";
    private String anchor;

    public URLParser(String url) throws MalformedURLException {
        if (url == null || url.trim().length() == 0 || url.indexOf(' ') >= 0 || url.indexOf('\\') >= 0)
            throw new MalformedURLException("Bad URL: " + url);
        String rest = url;
        int colon = url.indexOf(':');
        if (colon > 0 && url.substring(0, colon).matches("[A-Za-z][A-Za-z0-9+.-]*")
                && !url.substring(colon + 1).matches("\\d+(/.*)?")) {
            protocol = url.substring(0, colon);
            rest = url.substring(colon + 1);
            if (rest.startsWith("//"))
                rest = parseAuthority(url, rest.substring(2));
        } else
            rest = parseAuthority(url, url);
        // A file part that starts with '#' is kept whole.
        int hash = rest.indexOf('#', 1);
        if (hash > 0) {
            anchor = rest.substring(hash + 1);
            rest = rest.substring(0, hash);
        }
        file = rest;
    }

    private String parseAuthority(String url, String rest) throws MalformedURLException {
        int end = rest.length();
        for (int i = 0; i < rest.length(); i++)
            if ("/#".indexOf(rest.charAt(i)) >= 0) {
                end = i;
                break;
            }
        String auth = rest.substring(0, end);
        int colon = auth.lastIndexOf(':');
        host = colon < 0 ? auth : auth.substring(0, colon);
        if (!host.matches("[A-Za-z0-9._-]*") || (protocol == null && host.length() == 0))
            throw new MalformedURLException("Bad host in URL: " + url);
        if (colon >= 0) {
            try {
                port = Integer.parseInt(auth.substring(colon + 1));
            } catch (NumberFormatException e) {
                throw new MalformedURLException("Bad port in URL: " + url);
            }
        }
        return rest.substring(end);
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getFile() {
        return file;
    }

    public String getAnchor() {
        return anchor;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (protocol != null)
            sb.append(protocol).append(':');
        if (host != null) {
            sb.append(protocol != null ? "//" : "").append(host);
            if (port != -1)
                sb.append(':').append(port);
        }
        sb.append(file);
        if (anchor != null)
            sb.append('#').append(anchor);
        return sb.toString();
    }
}
