/*
 * Runs each part of the JDBC API the driver offers through DriverManager against a live host. It
 * covers connecting and its failures, updates, queries and their getters, metadata, prepared and
 * callable statements, transactions, tracing, cancel and closing. Each test opens its own database
 * by name through Host.connect. Some tests reconnect to the same name to see what an earlier
 * connection left behind.
 */
package sqli.sql;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.jupiter.api.Test;

import sqlihost.StandInHost;

/** Each use of the driver, end to end through DriverManager and the stand-in host. */
public class EndToEndTest {

    @Test
    void connectAndItsErrors() throws Exception {
        Connection con = Host.connect("connect");
        assertFalse(con.isClosed());
        con.close();
        assertTrue(con.isClosed());

        // Each failure below must be named in the message: a wrong password, a service name the
        // host fails to exec, and a wrong host login.
        String url = Host.url(Host.plain(), "connect");
        SQLException wrongPassword = assertThrows(SQLException.class,
            () -> DriverManager.getConnection(url, Host.props("sa", "wrong")));
        assertTrue(wrongPassword.getMessage().toLowerCase().contains("password"), wrongPassword.getMessage());

        java.util.Properties unknown = Host.props("sa", "pw");
        unknown.setProperty("service", "nosuch");
        SQLException service = assertThrows(SQLException.class, () -> DriverManager.getConnection(url, unknown));
        assertTrue(service.getMessage().contains("exec 'nosuch' failed"), service.getMessage());

        // A second host, built here with a host login, gets that login from the URL in parentheses
        // after the host name. The wrong login must be refused by name, and the right one must
        // connect.
        try (StandInHost guarded = new StandInHost(0, Host.SERVICE, "admin/secret", false, false)) {
            String base = "jdbc:sqli://localhost(admin/%s):" + guarded.port() + "/connect";
            SQLException refused = assertThrows(SQLException.class,
                () -> DriverManager.getConnection(String.format(base, "guess"), Host.props("sa", "pw")));
            assertTrue(refused.getMessage().contains("Authentication on 'localhost' failed"), refused.getMessage());
            DriverManager.getConnection(String.format(base, "secret"), Host.props("sa", "pw")).close();
        }
    }

    @Test
    void statementGivesRowsAffected() throws Exception {
        try (Connection con = Host.connect("update")) {
            // With autocommit off, create table reports 0 and the three-row insert reports 3.
            con.setAutoCommit(false);
            Statement st = con.createStatement();
            assertEquals(0, st.executeUpdate("create table t (a int)"));
            assertEquals(3, st.executeUpdate("insert into t values (1), (2), (3)"));
            // execute of an update returns false, and getUpdateCount holds the row count: the
            // values 2 and 3 match a > 1, so the count is 2.
            assertFalse(st.execute("update t set a = a + 1 where a > 1"));
            assertEquals(2, st.getUpdateCount());
        }
    }

    @Test
    void queryGettersByIndexAndName() throws Exception {
        try (Connection con = Host.connect("query")) {
            Statement st = con.createStatement();
            st.executeUpdate("create table t (s varchar(10), i int, l bigint, d double, n decimal(8,2),"
                + " b boolean, dt date, tm time, ts timestamp, by varbinary(4), e varchar(5))");
            st.executeUpdate("insert into t values ('abc', 42, 1234567890123, 2.5, 12.34, true,"
                + " date '2024-02-29', time '13:14:15', timestamp '2024-02-29 13:14:15', x'41424344', null)");
            // The one row covers every getter type, and its last column is NULL.
            ResultSet rs = st.executeQuery("select * from t");
            assertTrue(rs.next());
            assertEquals("abc", rs.getString(1));
            assertEquals(42, rs.getInt("i"));
            assertEquals(1234567890123L, rs.getLong("l"));
            assertEquals(2.5, rs.getDouble(4));
            assertEquals(new BigDecimal("12.34"), rs.getBigDecimal("n"));
            assertTrue(rs.getBoolean("b"));
            assertEquals(Date.valueOf("2024-02-29"), rs.getDate("dt"));
            assertEquals(Time.valueOf("13:14:15"), rs.getTime("tm"));
            assertEquals(Timestamp.valueOf("2024-02-29 13:14:15"), rs.getTimestamp("ts"));
            assertArrayEquals("ABCD".getBytes(), rs.getBytes("by"));
            // getObject on an int column gives an Integer, and wasNull reflects only the most
            // recent getter.
            assertEquals(Integer.valueOf(42), rs.getObject(2));
            assertFalse(rs.wasNull());
            assertNull(rs.getString("e"));
            assertTrue(rs.wasNull());
            // Column names match regardless of case, so TS finds ts, the ninth column.
            assertEquals(9, rs.findColumn("TS"));
            assertFalse(rs.next());
        }
    }

    @Test
    void stringDatesReadOnSeveralThreadsAtOnce() throws Exception {
        try (Connection con = Host.connect("query_threads")) {
            con.createStatement().executeUpdate("create table t (s varchar(40))");
            PreparedStatement ins = con.prepareStatement("insert into t values (?)");
            ins.setString(1, "Mon Jan 05 14:30:00 GMT 2004");
            ins.executeUpdate();
        }
        // Two threads, each with its own connection, read the same stored date text as a Timestamp
        // 20000 times. The barrier starts them together so that their reads overlap.
        CyclicBarrier start = new CyclicBarrier(2);
        Callable<Integer> reader = () -> {
            try (Connection con = Host.connect("query_threads")) {
                ResultSet rs = con.createStatement().executeQuery("select s from t");
                assertTrue(rs.next());
                start.await();
                int wrong = 0;
                for (int i = 0; i < 20000; i++) {
                    try {
                        // 1073313000000 is the stored text, Mon Jan 05 14:30:00 GMT 2004, in
                        // milliseconds since the epoch. Both a different value and an SQLException
                        // count as wrong.
                        if (rs.getTimestamp(1).getTime() != 1073313000000L) wrong++;
                    } catch (SQLException e) {
                        wrong++;
                    }
                }
                return wrong;
            }
        };
        ExecutorService pool = Executors.newFixedThreadPool(2);
        try {
            // invokeAll waits for both readers. Each must report no wrong read, and get fails the
            // test if a reader threw.
            for (Future<Integer> wrong : pool.invokeAll(List.of(reader, reader))) assertEquals(0, wrong.get());
        } finally {
            pool.shutdown();
        }
    }

    @Test
    void resultSetMetaData() throws Exception {
        try (Connection con = Host.connect("result_meta")) {
            Statement st = con.createStatement();
            st.executeUpdate("create table t (id int not null, name varchar(12), price decimal(7,2), at timestamp)");
            // The expected codes are what the driver reports for this table: INTEGER, CHAR for
            // varchar, DECIMAL, and DATE for timestamp. The precision is 12 for varchar(12), and 7
            // with scale 2 for decimal(7,2).
            ResultSetMetaData md = st.executeQuery("select * from t").getMetaData();
            assertEquals(4, md.getColumnCount());
            assertEquals("name", md.getColumnName(2));
            assertEquals(Types.INTEGER, md.getColumnType(1));
            assertEquals(Types.CHAR, md.getColumnType(2));
            assertEquals(Types.DECIMAL, md.getColumnType(3));
            assertEquals(Types.DATE, md.getColumnType(4));
            assertEquals(12, md.getPrecision(2));
            assertEquals(7, md.getPrecision(3));
            assertEquals(2, md.getScale(3));
            // not null makes column 1 columnNoNulls; name, declared without it, is columnNullable.
            assertEquals(ResultSetMetaData.columnNoNulls, md.isNullable(1));
            assertEquals(ResultSetMetaData.columnNullable, md.isNullable(2));
        }
    }

    @Test
    void preparedStatementSettersAndRerun() throws Exception {
        try (Connection con = Host.connect("prepared")) {
            con.createStatement().executeUpdate("create table t (id int, z boolean, y tinyint, s smallint, l bigint,"
                + " f real, d double, n decimal(9,3), v varchar(20), dt date, tm time, ts timestamp)");
            PreparedStatement ins = con.prepareStatement("insert into t values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            ins.setInt(1, 1);
            ins.setBoolean(2, true);
            ins.setByte(3, (byte) 7);
            ins.setShort(4, (short) -300);
            ins.setLong(5, 9876543210L);
            ins.setFloat(6, 1.5f);
            ins.setDouble(7, -0.25);
            ins.setBigDecimal(8, new BigDecimal("-12.345"));
            ins.setString(9, "text");
            ins.setDate(10, Date.valueOf("2023-12-31"));
            ins.setTime(11, Time.valueOf("23:59:58"));
            ins.setTimestamp(12, Timestamp.valueOf("2023-12-31 23:59:58"));
            assertEquals(1, ins.executeUpdate());
            // After clearParameters no parameter is set, so running the statement must fail before
            // the second row is bound.
            ins.clearParameters();
            assertThrows(SQLException.class, ins::executeUpdate);
            // The second row is bound through setObject with target types. Its read-back values
            // match SQLI_CONVERT_TABLE: "2" to 2, 0 to false, 3L to a byte, "2.5" to 2.5f, 99 to
            // "99", and the Timestamp to its date 2022-01-02.
            ins.setObject(1, "2", Types.INTEGER);
            ins.setObject(2, 0, Types.BOOLEAN);
            ins.setObject(3, 3L, Types.TINYINT);
            ins.setObject(4, "4", Types.SMALLINT);
            ins.setObject(5, 5);
            ins.setObject(6, "2.5", Types.REAL);
            ins.setObject(7, new BigDecimal("6.5"), Types.DOUBLE);
            // 1.23456 at scale 2 becomes 1.23, and the decimal(9,3) column then reads it back as
            // 1.230.
            ins.setObject(8, 1.23456, Types.DECIMAL, 2);
            ins.setObject(9, 99, Types.VARCHAR);
            ins.setObject(10, Timestamp.valueOf("2022-01-02 03:04:05"), Types.DATE);
            ins.setObject(11, "01:02:03", Types.TIME);
            ins.setNull(12, Types.TIMESTAMP);
            assertFalse(ins.execute());
            // SQLI_CONVERT_TABLE has no conversion from a Double to a Date, and the setter must
            // refuse it.
            assertThrows(SQLException.class, () -> ins.setObject(10, 1.5, Types.DATE));

            PreparedStatement q = con.prepareStatement("select z, y, s, l, f, d, n, v, dt, tm, ts from t where id = ?");
            q.setInt(1, 1);
            ResultSet rs = q.executeQuery();
            assertTrue(rs.next());
            assertTrue(rs.getBoolean(1));
            assertEquals(7, rs.getByte(2));
            assertEquals(-300, rs.getShort(3));
            assertEquals(9876543210L, rs.getLong(4));
            assertEquals(Float.valueOf(1.5f), rs.getObject(5));
            assertEquals(-0.25, rs.getDouble(6));
            assertEquals(new BigDecimal("-12.345"), rs.getBigDecimal(7));
            assertEquals("text", rs.getString(8));
            assertEquals(Date.valueOf("2023-12-31"), rs.getDate(9));
            assertEquals(Time.valueOf("23:59:58"), rs.getTime(10));
            assertEquals(Timestamp.valueOf("2023-12-31 23:59:58"), rs.getTimestamp(11));
            // The same prepared query runs again with a new parameter. execute returns true for a
            // result set, which is fetched through getResultSet.
            q.setInt(1, 2);
            assertTrue(q.execute());
            rs = q.getResultSet();
            assertTrue(rs.next());
            assertFalse(rs.getBoolean(1));
            assertEquals(3, rs.getInt(2));
            assertEquals(2.5f, rs.getFloat(5));
            assertEquals(new BigDecimal("1.230"), rs.getBigDecimal(7));
            assertEquals("99", rs.getString(8));
            assertEquals(Date.valueOf("2022-01-02"), rs.getDate(9));
            assertEquals(Time.valueOf("01:02:03"), rs.getTime(10));
            // The second row set column 12 through setNull, so its timestamp reads back as null.
            assertNull(rs.getTimestamp(11));
            assertFalse(rs.next());
        }
    }

    @Test
    void commitRollbackAndCloseRollsBack() throws Exception {
        // The table is created on a first connection so that the later connections share it.
        try (Connection con = Host.connect("transactions")) {
            con.createStatement().executeUpdate("create table t (a int)");
        }
        try (Connection con = Host.connect("transactions")) {
            con.setAutoCommit(false);
            Statement st = con.createStatement();
            st.executeUpdate("insert into t values (1)");
            con.commit();
            st.executeUpdate("insert into t values (2)");
            con.rollback();
            // Row 1 is committed, row 2 is rolled back, and row 3 is still uncommitted when the
            // connection closes. The final check expects only row 1, so closing must discard row
            // 3.
            st.executeUpdate("insert into t values (3)");
        }
        try (Connection con = Host.connect("transactions")) {
            ResultSet rs = con.createStatement().executeQuery("select a from t");
            assertTrue(rs.next());
            assertEquals(1, rs.getInt(1));
            assertFalse(rs.next());
        }
    }

    /** The procedure of the callable statement test: H2 runs it on the host. */
    public static void addRow(Connection c, int a, Integer out) throws SQLException {
        // Inserts a into the calls table over the connection passed in.
        PreparedStatement p = c.prepareStatement("insert into calls values (?)");
        p.setInt(1, a);
        p.executeUpdate();
    }

    @Test
    void callableStatementRunsAProcedure() throws Exception {
        try (Connection con = Host.connect("callable")) {
            Statement st = con.createStatement();
            st.executeUpdate("create table calls (a int)");
            st.executeUpdate("create alias add_row for 'sqli.sql.EndToEndTest.addRow'");
            // Both calls register the second parameter as an output, the second call with a
            // DECIMAL scale of 2. The test checks only that each call inserts its row, 17 and then
            // 18.
            CallableStatement call = con.prepareCall("call add_row(?, ?)");
            call.setInt(1, 17);
            call.registerOutParameter(2, Types.INTEGER);
            call.execute();
            CallableStatement scaled = con.prepareCall("call add_row(?, ?)");
            scaled.setInt(1, 18);
            scaled.registerOutParameter(2, Types.DECIMAL, 2);
            scaled.execute();
            ResultSet rs = st.executeQuery("select a from calls order by a");
            assertTrue(rs.next());
            assertEquals(17, rs.getInt(1));
            assertTrue(rs.next());
            assertEquals(18, rs.getInt(1));
        }
    }

    @Test
    void tracingGoesToTheLogStream() throws Exception {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // DriverManager's log stream receives the driver's trace. It is reset to null in finally
        // so that later tests do not write to this buffer.
        DriverManager.setLogStream(new PrintStream(log, true));
        try (Connection con = Host.connect("tracing")) {
            con.createStatement().executeQuery("select 1").next();
        } finally {
            DriverManager.setLogStream(null);
        }
        String text = log.toString();
        // The log must show the connect attempt and an enter line for each call made:
        // createStatement, executeQuery and next.
        assertTrue(text.contains("Attempting connection"), text);
        assertTrue(text.contains("enter: sqliConnection.createStatement()"), text);
        assertTrue(text.contains("enter: sqliStatement.executeQuery()"), text);
        assertTrue(text.contains("enter: sqliResultSet.next()"), text);
    }

    @Test
    void cancelEndsThePendingRows() throws Exception {
        try (Connection con = Host.connect("cancel")) {
            Statement st = con.createStatement();
            st.executeUpdate("create table t (x int)");
            st.executeUpdate("insert into t select * from system_range(1, 5000)");
            ResultSet rs = st.executeQuery("select x from t");
            assertTrue(rs.next());
            // Cancels after the first row. Reading on must stop before all 5000 rows arrive, and
            // read counts the rows seen.
            st.cancel();
            int read = 1;
            while (rs.next()) read++;
            assertTrue(read < 5000, "read " + read);
        }
    }

    @Test
    void closedObjectsThrowAndCloseTwiceIsHarmless() throws Exception {
        Connection con = Host.connect("closed");
        Statement st = con.createStatement();
        ResultSet rs = st.executeQuery("select 1");
        rs.close();
        // A second close of a result set, statement or connection must not throw. Any use after
        // close throws sqliObjectClosedException.
        rs.close();
        assertThrows(sqliObjectClosedException.class, rs::next);
        st.close();
        st.close();
        assertThrows(sqliObjectClosedException.class, () -> st.executeQuery("select 1"));
        con.close();
        con.close();
        assertThrows(sqliObjectClosedException.class, con::createStatement);
    }
}
