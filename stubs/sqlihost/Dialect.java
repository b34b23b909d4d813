/*
 * Stand-in for the database host (see StandInHost): the host's SQL dialect, as far as the driver's
 * own SQL uses it, put into H2's terms.
 */
package sqlihost;

import java.sql.Connection;
import java.sql.SQLException;

final class Dialect {

    private Dialect() {
    }

    /** Prepares a new database for the dialect. */
    static void install(Connection db) throws SQLException {
    }

    /** The statement in H2's terms. */
    static String translate(String sql) {
        return sql;
    }
}
