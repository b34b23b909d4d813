/*
 * Provides a sqliConverter whose convert and toString both return null for any input.
 */
package sqli.sql;

class ConverterAdapter implements sqliConverter {
    public Object convert(Object value, int scale) throws sqliException {
        return null;
    }

    public String toString() {
        return null;
    }
}
