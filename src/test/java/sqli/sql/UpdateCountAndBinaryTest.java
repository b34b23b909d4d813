/*
 * Checks that executeUpdate returns row counts while auto-commit is on. Also checks that binary
 * values sent by setBytes, by setBlob from a stream, and by setNull come back byte for byte
 * through getBytes.
 */
package sqli.sql;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;

import org.junit.jupiter.api.Test;

/** Update counts under auto-commit, and binary parameters by setBytes and setBlob. */
class UpdateCountAndBinaryTest {

    @Test
    void updateCountsInAutoCommitMode() throws Exception {
        try (Connection con = Host.connect("autocommit_count")) {
            assertTrue(con.getAutoCommit());
            Statement st = con.createStatement();
            st.executeUpdate("create table t (a int)");
            // A single insert of three rows counts as 3. The update with a >= 2 then hits rows 2
            // and 3, giving 2.
            assertEquals(3, st.executeUpdate("insert into t values (1), (2), (3)"));
            PreparedStatement up = con.prepareStatement("update t set a = a * 10 where a >= ?");
            up.setInt(1, 2);
            assertEquals(2, up.executeUpdate());
        }
    }

    private static byte[] bytes(int len) {
        byte[] b = new byte[len];
        // The bytes repeat A to Z (byte 26 is 'A' again). The content depends only on the length,
        // so a key's absolute value is enough to rebuild the expected array.
        for (int i = 0; i < len; i++) b[i] = (byte) ('A' + i % 26);
        return b;
    }

    @Test
    void binaryParametersBySetBytesAndSetBlob() throws Exception {
        // Both lengths fit in varbinary(4000); 3000 is well past 100.
        int[] lengths = { 100, 3000 };
        try (Connection con = Host.connect("binary_params")) {
            con.createStatement().executeUpdate("create table t (k int, b varbinary(4000))");
            PreparedStatement ins = con.prepareStatement("insert into t values (?, ?)");
            for (int len : lengths) {
                ins.setInt(1, len);
                ins.setBytes(2, bytes(len));
                ins.executeUpdate();
                // The setBlob copy is stored under the negative key so it sits beside the setBytes
                // row of the same length. Ordering by k then reads -3000, -100, 0, 100, 3000.
                ins.setInt(1, -len);
                ins.setBlob(2, new ByteArrayInputStream(bytes(len)), len);
                ins.executeUpdate();
            }
            ins.setInt(1, 0);
            ins.setNull(2, Types.VARBINARY);
            ins.executeUpdate();
            ResultSet rs = con.createStatement().executeQuery("select k, b from t order by k");
            for (int k : new int[] { -3000, -100, 0, 100, 3000 }) {
                assertTrue(rs.next());
                assertEquals(k, rs.getInt(1));
                if (k == 0) assertNull(rs.getBytes(2));
                else assertArrayEquals(bytes(Math.abs(k)), rs.getBytes(2));
            }
            assertFalse(rs.next());
        }
    }
}
