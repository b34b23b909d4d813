/*
 * Maps each java.sql.Types code the driver handles to the Java class that stands for it; codes
 * absent from the map have no entry.
 */
package sqli.sql;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Map;

/**
 * The Java class that stands for each java.sql.Types code the driver handles.
 */
interface sqliITypeMap {
    /**
     * The map cannot be modified. BIT and BOOLEAN share Boolean. FLOAT and DOUBLE share Double,
     * while REAL takes Float. The three binary codes all take byte[].
     */
    Map<Integer, Class> SQL_TYPE_MAP = Map.ofEntries(
        Map.entry(Types.BIT, Boolean.class),
        Map.entry(Types.BOOLEAN, Boolean.class),
        Map.entry(Types.TINYINT, Byte.class),
        Map.entry(Types.SMALLINT, Short.class),
        Map.entry(Types.INTEGER, Integer.class),
        Map.entry(Types.BIGINT, Long.class),
        Map.entry(Types.REAL, Float.class),
        Map.entry(Types.FLOAT, Double.class),
        Map.entry(Types.DOUBLE, Double.class),
        Map.entry(Types.DECIMAL, BigDecimal.class),
        Map.entry(Types.NUMERIC, BigDecimal.class),
        Map.entry(Types.CHAR, String.class),
        Map.entry(Types.VARCHAR, String.class),
        Map.entry(Types.LONGVARCHAR, String.class),
        Map.entry(Types.BINARY, byte[].class),
        Map.entry(Types.VARBINARY, byte[].class),
        Map.entry(Types.LONGVARBINARY, byte[].class),
        Map.entry(Types.DATE, Date.class),
        Map.entry(Types.TIME, Time.class),
        Map.entry(Types.TIMESTAMP, Timestamp.class));
}
