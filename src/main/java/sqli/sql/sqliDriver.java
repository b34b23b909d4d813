/*
 * Parses jdbc:sqli URLs and connection properties into the arguments of a sqliConnection, together
 * with fixed channel sizes and a sqliTrace. Loading the class registers one instance with
 * DriverManager. DriverManager then calls connect, which returns null for URLs of other drivers so
 * that those drivers can be tried.
 */
package sqli.sql;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * The driver: takes URLs jdbc:sqli://HOST[:PORT]/DATABASE with the properties user, password,
 * service and environs, and opens a sqliConnection over a dbChannel. HOST may carry a host login
 * as host(login/password).
 */
public class sqliDriver implements Driver {

    static final String URL_PREFIX = "jdbc:sqli:";
    static final int DEFAULT_PORT = 9088;
    static final String DEFAULT_SERVICE = "sqlihost";

    /** Fixed sizes of the channel: fetch buffer, clients, active and logical cursors. */
    private static final int MAX_FBS = 32768;
    private static final int MAX_CLIENTS = 128;
    private static final int ACTIVE_CURSORS = 32;
    private static final int LOGICAL_CURSORS = 1024;

    static {
        try {
            DriverManager.registerDriver(new sqliDriver());
        } catch (SQLException exc) {
            // A failed registration fails the class load, so no driver is left that DriverManager
            // cannot find.
            throw new ExceptionInInitializerError(exc);
        }
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        if (info == null) {
            info = new Properties();
        }
        String rest = url.substring(URL_PREFIX.length());
        int login_end = rest.indexOf(')');
        int slash = rest.indexOf('/', Math.max(login_end, 2));
        if (!rest.startsWith("//") || slash < 0) {
            throw new sqliException("invalid URL: " + url + ", expected jdbc:sqli://HOST[:PORT]/DATABASE");
        }
        String host = rest.substring(2, slash);
        String database = rest.substring(slash + 1);
        int port = DEFAULT_PORT;
        int colon = host.lastIndexOf(':');
        // Only a ':' after the login counts as the port separator. With neither character present,
        // both indexes are -1 and the default port stays. The host h(a/b):9000 gives port 9000 and
        // host h(a/b).
        if (colon > host.indexOf(')')) {
            try {
                port = Integer.parseInt(host.substring(colon + 1));
            } catch (NumberFormatException exc) {
                throw new sqliException("invalid port in URL: " + url);
            }
            host = host.substring(0, colon);
        }
        String user = info.getProperty("user");
        String password = info.getProperty("password", "");
        String service = info.getProperty("service", DEFAULT_SERVICE);
        String environs = info.getProperty("environs");
        // The tracer is always handed to the connection, but the connect trace is written only
        // when sqliTrace.tracing() is true.
        sqliTrace tracer = new sqliTrace();
        if (sqliTrace.tracing()) {
            tracer.traceConnect(database, port, host, service, environs);
        }
        // Without a user, no credential string is passed. Otherwise it is user/password@@, with an
        // empty password when none is set.
        return new sqliConnection(database, port, host, service, environs,
                                  MAX_FBS, MAX_CLIENTS, ACTIVE_CURSORS, LOGICAL_CURSORS,
                                  (user == null) ? null : user + "/" + password + "@@",
                                  url, tracer);
    }

    public boolean acceptsURL(String url) throws SQLException {
        return url != null && url.startsWith(URL_PREFIX);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
        // Reports the four properties that connect reads, each with its value from info, or null
        // when info is null.
        String[] names = { "user", "password", "service", "environs" };
        DriverPropertyInfo[] result = new DriverPropertyInfo[names.length];
        for (int i = 0; i < names.length; i++) {
            result[i] = new DriverPropertyInfo(names[i], (info == null) ? null : info.getProperty(names[i]));
        }
        return result;
    }

    public int getMajorVersion() {
        return 2;
    }

    public int getMinorVersion() {
        return 3;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException("getParentLogger");
    }
}
