/*
 * Reports a column index outside the range 1 to max_columns.
 */
package sqli.sql;

class sqliColumnOutOfRangeException extends sqliException {

	sqliColumnOutOfRangeException(int columnIndex, int max_columns) {
        super("column: " + columnIndex + ", range: 1 - " + max_columns);
    }

}
