package sqli.sql;

import java.sql.SQLException;

/**
 * The package's SQLException: every error the driver raises itself carries a message.
 */
class sqliException extends SQLException {

    /**
     * The SQLState stays null and the vendor code 0.
     */
    sqliException(String message) {
        super(message);
    }
}
