/*
 * Splits a URI string with one regular expression into scheme, authority, path, query and
 * fragment, then splits the authority into host and port. When no port is given, or it is not
 * numeric, the port falls back to the scheme's default. The constructor normalises the parts: the
 * scheme is lowercased, null parts become empty, and the path always starts with "/". Instances
 * are immutable and compare by every field. toString gives a normalised form that leaves out a
 * default port and a bare "/" path.
 */
package com.lanvitor.android.router.core;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("SpellCheckingInspection")
public final class Uri implements Serializable {

    public static Uri parse(String input) throws MalformedURLException {
        final Matcher matcher = URI_PATTERN.matcher(input);

        if (!matcher.find()) {
            throw new MalformedURLException(input);
        }

        String scheme = matcher.group(2);
        String authority = matcher.group(4);
        String path = matcher.group(5);
        String query = matcher.group(7);
        String fragment = matcher.group(9);

        return new Uri(scheme, authority, path, query, fragment);
    }

    /**
     * 获取scheme对应的默认端口
     */
    public static int getDefaultPort(String scheme) {
        // Returns -1 for a null, empty or unknown scheme; the scheme is matched ignoring case.
        if (scheme == null || scheme.length() == 0) {
            return -1;
        }

        scheme = scheme.toLowerCase(Locale.US);
        if (scheme.equals("http")) {
            return 80;
        } else if (scheme.equals("https")) {
            return 443;
        } else if (scheme.equals("ftp")) {
            return 21;
        } else if (scheme.equals("smtp")) {
            return 25;
        } else if (scheme.equals("pop3")) {
            return 110;
        } else if (scheme.equals("imap")) {
            return 143;
        } else if (scheme.equals("telnet")) {
            return 23;
        } else if (scheme.equals("dns")) {
            return 53;
        } else if (scheme.equals("dhcp")) {
            return 67;
        } else {
            return -1;
        }
    }

    /**
     * Every group is optional and the match is anchored at the start, so the optional parts are
     * simply empty when absent.
     */
    private final static Pattern URI_PATTERN = Pattern.compile("^(([^:/?#]+):)?(//([^/?#]*))?([^?#]*)(\\?([^#]*))?(#(.*))?");

    private final String mScheme;
    private final String mAuthority;
    private final String mHost;
    private final int mPort;
    private final String mPath;
    private final String mQuery;
    private final String mFragment;

    public Uri(String scheme, String authority, String path, String query, String fragment) {
        if (scheme == null) {
            scheme = "";
        }
        this.mScheme = scheme.toLowerCase(Locale.US);

        if (authority == null) {
            authority = "";
        }
        this.mAuthority = authority;

        /*
         * parse hostname and port
         */
        String host;
        int port;

        // The authority is split at the first ':'. "host:8080" gives port 8080, and "host:" falls
        // back to the default port. For a non-numeric port such as "a:b" with http, the whole
        // authority becomes the host and the port is 80.
        int index = mAuthority.indexOf(':');
        host = (index < 0) ? mAuthority
                : mAuthority.substring(0, index);

        String portStr = (index < 0) ? ""
                : mAuthority.substring(index + 1);
        try {
            port = portStr.length() > 0 ? Integer.parseInt(portStr)
                    : getDefaultPort(mScheme);
        } catch (NumberFormatException e) {
            host = mAuthority;
            port = getDefaultPort(mScheme);
        }

        this.mHost = host;
        this.mPort = port;

        /**
         * 保证path以"/"开头
         */
        if (path == null) {
            path = "";
        }
        // An empty path becomes "/", and "x" becomes "/x".
        if (path.length() == 0) {
            path = "/";
        } else if (!(path.charAt(0) == '/')) {
            path = "/" + path;
        }
        this.mPath = path;
        this.mQuery = (query == null) ? "" : query;
        this.mFragment = (fragment == null) ? "" : fragment;
    }

    public String getScheme() {
        return mScheme;
    }

    public String getAuthority() {
        return mAuthority;
    }

    public String getHost() {
        return mHost;
    }

    public int getPort() {
        return mPort;
    }

    public String getPath() {
        return mPath;
    }

    public String getQuery() {
        return mQuery;
    }

    public String getFragment() {
        return mFragment;
    }

    @Override
    public String toString() {
        return toNormalizedUriString();
    }

    public String toNormalizedUriString() {
        StringBuilder sb = new StringBuilder(mScheme.length()
                + mHost.length() + mPath.length() + mQuery.length()
                + mFragment.length() + 5);
        if (mScheme.length() > 0) {
            sb.append(mScheme);
            sb.append("://");
        }
        sb.append(mHost);
        if (mPort >= 0 && mPort != getDefaultPort(mScheme)) {
            sb.append(":");
            sb.append(mPort);
        }
        if (mPath.length() > 1) {
            sb.append(mPath);
        }
        if (mQuery.length() > 0) {
            sb.append('?');
            sb.append(mQuery);
        }
        if (mFragment.length() > 0) {
            sb.append('#');
            sb.append(mFragment);
        }
        return sb.toString();
    }

    /**
     * Lists every field, including the derived host and port.
     */
    protected String toFieldString() {
        return "Uri{" +
                "scheme='" + mScheme + '\'' +
                ", authority='" + mAuthority + '\'' +
                ", host='" + mHost + '\'' +
                ", port='" + mPort + '\'' +
                ", path='" + mPath + '\'' +
                ", query='" + mQuery + '\'' +
                ", fragment='" + mFragment + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Uri uri = (Uri) o;

        if (mPort != uri.mPort) return false;
        if (!mScheme.equals(uri.mScheme)) return false;
        if (!mAuthority.equals(uri.mAuthority)) return false;
        if (!mHost.equals(uri.mHost)) return false;
        if (!mPath.equals(uri.mPath)) return false;
        if (!mQuery.equals(uri.mQuery)) return false;
        return mFragment.equals(uri.mFragment);
    }

    @Override
    public int hashCode() {
        // Combines the same fields that equals compares, so equal URIs hash alike.
        int result = mScheme.hashCode();
        result = 31 * result + mAuthority.hashCode();
        result = 31 * result + mHost.hashCode();
        result = 31 * result + mPort;
        result = 31 * result + mPath.hashCode();
        result = 31 * result + mQuery.hashCode();
        result = 31 * result + mFragment.hashCode();
        return result;
    }

}
