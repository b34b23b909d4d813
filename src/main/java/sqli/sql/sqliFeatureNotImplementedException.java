package sqli.sql;

import java.sql.SQLFeatureNotSupportedException;

/**
 * Raised by every method the driver does not support, naming the JDBC interface and the method.
 */
class sqliFeatureNotImplementedException extends SQLFeatureNotSupportedException {

    sqliFeatureNotImplementedException(Class iface, String method) {
        // For example "java.sql.Connection.prepareCall is not implemented", with the interface's
        // fully qualified name.
        super(iface.getName() + "." + method + " is not implemented");
    }
}
