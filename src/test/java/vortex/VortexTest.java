package vortex;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Calendar;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import sqlihost.StandInHost;

/** Hosts of the other byte order and EBCDIC hosts through the driver, and the vortex API alone. */
class VortexTest {

    private static void roundTrip(boolean littleEndian, boolean ebcdic) throws Exception {
        // Unlike Host.props, these properties carry no service. The database name includes both
        // flags, for example kindstruefalse.
        try (StandInHost host = new StandInHost(0, "sqlihost", null, littleEndian, ebcdic)) {
            Properties props = new Properties();
            props.setProperty("user", "sa");
            props.setProperty("password", "pw");
            try (Connection con = DriverManager.getConnection(
                    "jdbc:sqli://localhost:" + host.port() + "/kinds" + littleEndian + ebcdic, props)) {
                con.createStatement().executeUpdate("create table t (k int, v varchar(300))");
                PreparedStatement ins = con.prepareStatement("insert into t values (?, ?)");
                // 70000 needs more than 16 bits, and the text is 26 + 260 = 286 characters inside
                // varchar(300). These checks cover byte order, field width and character
                // conversion.
                ins.setInt(1, 70000);
                ins.setString(2, "Mixed Text, 0-9 & {braces}" + "z".repeat(260));
                assertEquals(1, ins.executeUpdate());
                ResultSet rs = con.createStatement().executeQuery("select k, v as long_text from t");
                assertEquals("long_text", rs.getMetaData().getColumnName(2));
                assertTrue(rs.next());
                assertEquals(70000, rs.getInt(1));
                assertEquals("Mixed Text, 0-9 & {braces}" + "z".repeat(260), rs.getString(2));
                // The error text must still name the bad column after it crosses the host's byte
                // order or character set.
                Exception e = assertThrows(Exception.class, () -> con.createStatement().executeQuery("select nosuch from t"));
                assertTrue(e.getMessage().contains("nosuch"), e.getMessage());
            }
        }
    }

    @Test
    void littleEndianHost() throws Exception {
        roundTrip(true, false);
        channelApi(true);
    }

    @Test
    void ebcdicHost() throws Exception {
        roundTrip(false, true);
    }

    @Test
    void parameterArraysAndBlobCursors() throws Exception {
        channelApi(false);
    }

    @Test
    void failedReleaseStillFreesTheChannel() throws Exception {
        try (StandInHost host = new StandInHost(0, "sqlihost", null, false, false)) {
            dbChannel ch = new dbChannel(16, 8, 128, 32768);
            ch.connect("localhost", host.port(), "sqlihost", "sa/pw@@vrelease", null);
            dbCursor c = new dbCursor(ch);
            ch.sql(c, "shutdown", 0, 0);
            assertThrows(dbException.class, () -> ch.execute(c)); // the database closes under the link
            assertThrows(dbException.class, ch::release); // its rollback fails
            // The same channel connects and releases again after the failed release.
            ch.connect("localhost", host.port(), "sqlihost", "sa/pw@@vrelease", null);
            ch.release();
        }
    }

    private static void channelApi(boolean littleEndian) throws Exception {
        try (StandInHost host = new StandInHost(0, "sqlihost", null, littleEndian, false)) {
            dbChannel ch = new dbChannel(16, 8, 128, 32768);
            ch.connect("localhost", host.port(), "sqlihost", "sa/pw@@vapi" + littleEndian, null);
            dbCursor c = new dbCursor(ch);
            ch.sql(c, "create table t (k int, b blob, v varchar(10), d timestamp, by varbinary(3))", 0, 0);
            ch.execute(c);

            // The last two numbers match what is filled below: three parameter rows of two values
            // each. getRowsAffected then counts every row of the array, 3.
            ch.sql(c, "insert into t (k, v) values (?, ?)", 3, 2);
            for (int row = 0; row < 3; row++) {
                c.setParam(row, 0, row + 1);
                c.setParam(row, 1, "v" + (row + 1));
            }
            ch.execute(c);
            assertEquals(3, ch.getRowsAffected());

            byte[] lob = new byte[256]; // every byte value, raw on either byte order
            for (int i = 0; i < lob.length; i++) lob[i] = (byte) i;
            ch.sql(c, "update t set b = ?, d = ?, by = ? where k = ?", 1, 4);
            c.setParam(0, 0, true, lob.length); // true: raw bytes (host type -99)
            // The blob's length matches the length declared on the line above.
            ch.putBlob(c, 0, new dbBlob(lob.length, lob));
            Calendar at = Calendar.getInstance();
            // clear() zeroes every field, including milliseconds, so the date read back can be
            // compared with equals.
            at.clear();
            at.set(2021, Calendar.MARCH, 4, 5, 6, 7);
            c.setParam(0, 1, at.getTime());
            c.setParam(0, 2, "xyz");
            c.setParam(0, 3, 2);
            ch.execute(c);
            dbBlob text = new dbBlob("caf\u00e9 \ud83d\ude00"); // more bytes than chars
            ch.sql(c, "update t set v = ? where k = ?", 1, 2);
            c.setParam(0, 0, false, text.length); // false: text (host type -1)
            ch.putBlob(c, 0, text);
            c.setParam(0, 1, 3);
            ch.execute(c);
            ch.commit(true);

            dbCursor blobs = new dbCursor(ch, true);
            // A cursor built with true reads blob columns in pieces; row k = 2 is the one whose b
            // was set above.
            ch.sql(blobs, "select b, v from t where k = ?", 1, 1);
            blobs.setParam(0, 0, 2);
            ch.fetch(blobs);
            // The first getString gives the blob's length, "256", before its bytes.
            assertEquals("256", ch.getString(blobs));
            byte[] read = new byte[256];
            int got = 0;
            // With 256 bytes and pieces of at most 100, the loop copies 100, 100 and 56, then
            // stops at an empty piece.
            for (dbBlob piece; (piece = ch.getBlob(blobs, 0, 100)).length > 0; got += piece.length) {
                assertTrue(piece.length <= 100);
                System.arraycopy(piece.data, 0, read, got, piece.length);
            }
            assertArrayEquals(lob, read);
            assertEquals("v2", ch.getString(blobs));

            ch.sql(c, "select k, v, d, by from t order by k", 0, 0);
            ch.fetch(c);
            // Fields are read in order across rows. After getSkip(c, 4, true) the next read is the
            // following row's k, and getSkip(c, 1, false) passes over v alone.
            assertEquals(1, ch.getNumber(c).intValue());
            ch.getSkip(c, 4, true);
            assertEquals(2, ch.getNumber(c).intValue());
            ch.getSkip(c, 1, false);
            assertEquals(at.getTime(), ch.getDate(c));
            assertArrayEquals("xyz".getBytes(), ch.getByte(c));
            assertEquals(3, ch.getNumber(c).intValue());
            // Row 3 holds the text written through putBlob, and the final skip then reaches the
            // end of the scan.
            assertEquals(new String(text.data), ch.getString(c));
            ch.getSkip(c, 4, true);
            assertTrue(c.endOfScan());

            ch.sql(c, "select 12.5, 0", 0, 0);
            ch.fetch(c);
            // intValue drops the fraction of 12.5, giving 12.
            assertEquals(12, ch.getNumber(c).intValue());
            assertEquals(1, ch.getNumber(c).length()); // zero is its header byte alone
            ch.release();
        }
    }
}
