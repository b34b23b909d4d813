/*
 * Checks against a live host how values cross the channel: NULLs written by type and read back,
 * empty text, signed and fractional numbers, text at and past 255 characters, and thousands of
 * rows read in order. Each test connects through Host.connect with its own database name.
 */
package sqli.sql;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;

import org.junit.jupiter.api.Test;

/** The channel rules the driver rests on: NULLs, NUMBER signs and fractions, long text, long results. */
class ChannelRulesTest {

    @Test
    void nullsBothWaysAndEmptyTextReadsAsNull() throws Exception {
        try (Connection con = Host.connect("rules_null")) {
            con.createStatement().executeUpdate("create table t (i int, v varchar(5), n decimal(5,2), d timestamp, w varchar(5))");
            PreparedStatement ins = con.prepareStatement("insert into t values (?, ?, ?, ?, ?)");
            ins.setNull(1, Types.INTEGER);
            ins.setNull(2, Types.VARCHAR);
            ins.setNull(3, Types.DECIMAL);
            ins.setNull(4, Types.TIMESTAMP);
            // The empty string is written as text, yet the read below expects it back as null.
            ins.setString(5, "");
            ins.executeUpdate();
            ResultSet rs = con.createStatement().executeQuery("select * from t");
            assertTrue(rs.next());
            // getInt of a NULL gives 0; only wasNull tells it apart from a stored zero.
            assertEquals(0, rs.getInt(1));
            assertTrue(rs.wasNull());
            assertNull(rs.getString(2));
            assertNull(rs.getBigDecimal(3));
            assertNull(rs.getTimestamp(4));
            assertNull(rs.getString(5));
        }
    }

    @Test
    void negativeAndFractionalNumbers() throws Exception {
        // Values of either sign, values below one, and values with up to 19 digits, all within
        // decimal(20,5).
        String[] decimals = { "-1234.5", "0.05", "-0.00001", "123456789012.34567", "-99999999999999.99999", "100" };
        try (Connection con = Host.connect("rules_number")) {
            con.createStatement().executeUpdate("create table t (k int, n decimal(20,5), d double, l bigint)");
            PreparedStatement ins = con.prepareStatement("insert into t values (?, ?, ?, ?)");
            for (int k = 0; k < decimals.length; k++) {
                // Keys are 0, -1, -2 and so on, so ordering by k descending reads the rows back in
                // insert order.
                ins.setInt(1, -k);
                ins.setBigDecimal(2, new BigDecimal(decimals[k]));
                ins.setDouble(3, -2.5e-7 * (k + 1));
                // From k = 1 on, the long lies beyond int range: -9000000000 and below.
                ins.setLong(4, -9000000000L * k);
                ins.executeUpdate();
            }
            ResultSet rs = con.createStatement().executeQuery("select k, n, d, l from t order by k desc");
            for (int k = 0; k < decimals.length; k++) {
                assertTrue(rs.next());
                assertEquals(-k, rs.getInt(1));
                // compareTo ignores scale, so 100 matches the stored value whatever trailing zeros
                // the column adds.
                assertEquals(0, new BigDecimal(decimals[k]).compareTo(rs.getBigDecimal(2)), decimals[k]);
                assertEquals(-2.5e-7 * (k + 1), rs.getDouble(3));
                assertEquals(-9000000000L * k, rs.getLong(4));
            }
            assertFalse(rs.next());
            // Writes only k and l. The keys 10 and 11 keep these rows apart from the six above.
            PreparedStatement big = con.prepareStatement("insert into t (k, l) values (?, ?)");
            // Long.MAX_VALUE and a 19-digit negative value check full-width longs of both signs.
            long[] longs = { Long.MAX_VALUE, -1234567890123456789L };
            for (int k = 0; k < longs.length; k++) {
                big.setInt(1, 10 + k);
                big.setLong(2, longs[k]);
                big.executeUpdate();
            }
            rs = con.createStatement().executeQuery("select l from t where k >= 10 order by k");
            for (long l : longs) {
                assertTrue(rs.next());
                assertEquals(l, rs.getLong(1));
            }
        }
    }

    @Test
    void textOf255BytesAndMore() throws Exception {
        try (Connection con = Host.connect("rules_text")) {
            con.createStatement().executeUpdate("create table t (k int, v varchar(2000))");
            PreparedStatement ins = con.prepareStatement("insert into t values (?, ?)");
            // Lengths one below, at and one above 255, plus a long one. The trailing '!' shows
            // whether the end was cut or padded.
            int[] lengths = { 254, 255, 256, 1999 };
            for (int len : lengths) {
                ins.setInt(1, len);
                ins.setString(2, "x".repeat(len - 1) + "!");
                ins.executeUpdate();
            }
            ResultSet rs = con.createStatement().executeQuery("select k, v from t order by k");
            for (int len : lengths) {
                assertTrue(rs.next());
                assertEquals("x".repeat(len - 1) + "!", rs.getString(2));
            }
        }
    }

    @Test
    void rowsSpanningSeveralFetches() throws Exception {
        try (Connection con = Host.connect("rules_fetch")) {
            con.createStatement().executeUpdate("create table t (k int, v varchar(40))");
            // The host generates 4000 rows from one statement, so the update count must be 4000.
            PreparedStatement ins = con.prepareStatement("insert into t select x, 'row ' || x from system_range(1, ?) r(x)");
            ins.setInt(1, 4000);
            assertEquals(4000, ins.executeUpdate());
            ResultSet rs = con.createStatement().executeQuery("select k, v from t order by k");
            int n = 0;
            // Each row must carry the next key and its matching text, so a lost, repeated or
            // reordered row fails the test.
            while (rs.next()) {
                n++;
                assertEquals(n, rs.getInt(1));
                assertEquals("row " + n, rs.getString(2));
            }
            assertEquals(4000, n);
        }
    }
}
