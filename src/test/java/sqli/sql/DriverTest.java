/*
 * Checks that DriverManager picks the driver by URL prefix, and checks the message for a port with
 * nothing listening.
 */
package sqli.sql;

import static org.junit.jupiter.api.Assertions.*;

import java.net.ServerSocket;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.junit.jupiter.api.Test;

class DriverTest {

    @Test
    void nothingListeningIsNamedAsRefused() throws Exception {
        int port;
        // Binding port 0 and closing at once yields a port that, most likely, nothing listens on.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        SQLException e = assertThrows(SQLException.class, () -> DriverManager.getConnection(
            "jdbc:sqli://localhost:" + port + "/db", Host.props("sa", "pw")));
        assertTrue(e.getMessage().contains("Connection refused"), e.getMessage());
        // The message must begin with db.connect and name the refusal.
        assertTrue(e.getMessage().startsWith("db.connect"), e.getMessage());
    }

    @Test
    void driverManagerPicksTheDriverByUrl() throws Exception {
        assertInstanceOf(sqliDriver.class, DriverManager.getDriver("jdbc:sqli://localhost/db"));
        assertThrows(SQLException.class, () -> DriverManager.getDriver("jdbc:other://localhost/db"));
        // connect itself returns null, not an error, for a foreign URL.
        assertNull(new sqliDriver().connect("jdbc:other://localhost/db", null));
    }
}
