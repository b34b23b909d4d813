package sqli.sql;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import sqlihost.StandInHost;

/** The stand-in hosts the tests talk to, started in-process on free ports. */
final class Host {

    static final String SERVICE = "sqlihost";
    private static StandInHost plain;

    private Host() {
    }

    /**
     * Synchronized so that tests running at the same time share one host instead of each starting
     * its own.
     */
    static synchronized StandInHost plain() throws IOException {
        // Port 0 lets the host take a free port. This host is created on first use and never
        // closed here, so it lasts for the whole test run.
        if (plain == null) plain = new StandInHost(0, SERVICE, null, false, false);
        return plain;
    }

    static String url(StandInHost host, String database) {
        return "jdbc:sqli://localhost:" + host.port() + "/" + database;
    }

    static Properties props(String user, String password) {
        Properties p = new Properties();
        p.setProperty("user", user);
        p.setProperty("password", password);
        p.setProperty("service", SERVICE);
        return p;
    }

    /** A connection as user sa to the named database on the plain host. */
    static Connection connect(String database) throws IOException, SQLException {
        return DriverManager.getConnection(url(plain(), database), props("sa", "pw"));
    }
}
