/*
 * Stand-in for the database host (see StandInHost): one client connection, answered in the channel
 * protocol of vortex.dbChannel, with the SQL run on an H2 in-memory database.
 */
package sqlihost;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.MathContext;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.HashMap;
import java.util.Map;

class HostSession implements Runnable {

    static final int VERSION = 2000352;
    static final int DB_VERSION = 402;
    static final byte CHAR = 1, NUMBER = 2, BLOB = 10, CLOB = 11, DATE = 12, BINARY = 99;

    /** What one cursor slot holds: its statement and, for a query, the rows still to send. */
    static class Slot {
        String sql;
        PreparedStatement stmt;
        ResultSet rows;
        byte[] types;           // wire type of each column
        byte[] pending;         // encoded row read ahead, not yet sent
        boolean done;
        boolean lobs;           // opened with opt 0x80: large objects by function 20
        byte[][] lastLobs;      // large objects of the row last sent
        byte[][] rowLobs;       // large objects of the row read ahead
    }

    private final StandInHost host;
    private final Socket socket;
    private DataInputStream in;
    private DataOutputStream out;
    private Connection db;
    private final Map<Integer, Slot> slots = new HashMap<>();
    private final Map<Integer, Object> uploads = new HashMap<>();   // parameter -> text or bytes
    private char[] a2e;
    private char[] e2a;
    private static int sessions;

    // The request header
    private int fbs, sbl, pbl, ax1, cur, nte, pdl, fnc, opt;

    HostSession(StandInHost host, Socket socket) {
        this.host = host;
        this.socket = socket;
        if (host.ebcdic) {
            Charset cp = Charset.forName("IBM037");
            a2e = new char[256];
            e2a = new char[256];
            for (int b = 0; b < 256; b++) {
                char c = new String(new byte[] { (byte) b }, cp).charAt(0);
                if (c < 256) {
                    e2a[b] = c;
                    a2e[c] = (char) b;
                }
            }
        }
    }

    public void run() {
        try (Socket s = socket) {
            in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
            if (!handshake()) return;
            while (serve()) {
                out.flush();
            }
            out.flush();
        } catch (IOException e) {
            // the client went away
        } finally {
            closeDatabase();
        }
    }

    private boolean handshake() throws IOException {
        String program = readTerminated();
        boolean known = program.equals(host.service);
        writeInt(1);
        writeInt(!known ? 0 : host.login != null ? 1 : 2);
        writeInt(VERSION | (host.ebcdic ? 1 << 28 : 0));
        out.flush();
        if (!known) return false;
        if (host.login != null) {
            String given = readTerminated() + "/" + readTerminated();
            boolean ok = given.equals(host.login);
            writeInt(0);
            writeInt(ok ? 2 : 0);
            writeInt(ok ? 0 : 1);
            out.flush();
            return ok;
        }
        return true;
    }

    private String readTerminated() throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int b; (b = in.readUnsignedByte()) != 0; ) sb.append((char) b);
        return sb.toString();
    }

    /** Reads one request and answers it; false once the connection is to end. */
    private boolean serve() throws IOException {
        fbs = readInt();
        sbl = readInt();
        pbl = readInt();
        ax1 = readShort();
        cur = readShort();
        nte = readShort();
        pdl = readShort();
        fnc = in.readUnsignedByte();
        opt = in.readUnsignedByte();
        readShort(); // session id
        byte[] text = new byte[sbl];
        if (fnc != 20) in.readFully(text);
        String sql = new String(text, StandardCharsets.ISO_8859_1);
        Object[][] params = (pdl > 0) ? readParams() : null;
        try {
            switch (fnc) {
                case 0:
                    if (pbl > 0) in.readFully(new byte[pbl]);
                    reply(1, 0, 0, (cur << 16) | DB_VERSION, 0);
                    break;
                case 1: openDatabase(sql); break;
                case 2:
                    reply(0, 0, 0, 0, 0);
                    return false;
                case 3: db.commit(); reply(0, 0, 0, 0, 0); break;
                case 4: db.rollback(); reply(0, 0, 0, 0, 0); break;
                case 5:
                    for (Slot slot : slots.values()) {
                        slot.done = true;
                        slot.pending = null;
                    }
                    reply(0, 0, 0, 0, 0);
                    break;
                case 6: openQuery(sql, params); break;
                case 7:
                    Slot again = slots.get(cur);
                    runQuery(again, params);
                    fetch(again);
                    break;
                case 8:
                case 9: fetch(slots.get(cur)); break;
                case 10: closeSlot(cur); reply(0, 0, 0, 0, 0); break;
                case 11:
                    closeSlot(cur);
                    Slot slot = new Slot();
                    slot.sql = sql;
                    slot.stmt = db.prepareStatement(Dialect.translate(sql));
                    slots.put(cur, slot);
                    reply(0, 0, 0, executeRows(slot, params), 0);
                    break;
                case 12: reply(0, 0, 0, executeRows(slots.get(cur), params), 0); break;
                case 16: conversionTable(); break;
                case 20:
                    if (sbl > 0) upload(); else download(slots.get(cur));
                    break;
                default: error(-1, "unknown function " + fnc);
            }
        } catch (SQLException e) {
            error(e.getErrorCode(), e.getMessage());
        } catch (RuntimeException e) {
            error(-1, e.toString());
        }
        return true;
    }

    private void openDatabase(String spec) throws SQLException, IOException {
        String user = "";
        String password = "";
        int at = spec.lastIndexOf('@');
        if (at >= 0) {
            String credentials = spec.substring(0, at);
            spec = spec.substring(at + 1);
            int slash = credentials.indexOf('/');
            user = (slash < 0) ? credentials : credentials.substring(0, slash);
            password = (slash < 0) ? "" : credentials.substring(slash + 1);
        }
        db = DriverManager.getConnection(
            "jdbc:h2:mem:" + spec + ";DB_CLOSE_DELAY=-1;DATABASE_TO_LOWER=TRUE", user, password);
        db.setAutoCommit(false);
        Dialect.install(db);
        synchronized (HostSession.class) {
            reply(++sessions & 0x7fff, 0, 0, 0, 0);
        }
    }

    private void closeDatabase() {
        try {
            if (db != null) db.close();
        } catch (SQLException e) {
            // nothing left to tell the client
        }
        db = null;
    }

    private void closeSlot(int n) throws SQLException {
        Slot slot = slots.remove(n);
        if (slot != null) slot.stmt.close();
    }

    /** The parameter block: npa, dim, the descriptors, then dim rows of npa values. */
    private Object[][] readParams() throws IOException {
        int npa = readShort();
        int dim = readShort();
        int[] dty = new int[npa];
        for (int i = 0; i < npa; i++) {
            dty[i] = in.readUnsignedByte();
            in.readUnsignedByte();
            readShort();
            readInt();
        }
        byte[] data = new byte[pbl];
        in.readFully(data);
        Object[][] rows = new Object[dim][npa];
        int p = 0;
        for (int row = 0; row < dim; row++) {
            for (int col = 0; col < npa; col++) {
                if ((data[p] & 0xff) == 0xff) {
                    p++;
                    continue;
                }
                switch (dty[col]) {
                    case 0:
                    case BLOB:
                    case CLOB:
                        p = (p + 1 + 3) / 4 * 4;
                        int v = ((data[p] & 0xff) << 24) | ((data[p + 1] & 0xff) << 16)
                            | ((data[p + 2] & 0xff) << 8) | (data[p + 3] & 0xff);
                        p += 4;
                        v = host.littleEndian ? Integer.reverseBytes(v) : v;
                        rows[row][col] = (dty[col] == 0) ? (Object) v : uploads.get(col);
                        break;
                    case CHAR:
                        int len = data[p + 1] & 0xff;
                        p += 2;
                        if (len == 255) {
                            len = (data[p] & 0xff) | (data[p + 1] & 0xff) << 8;
                            p += 2;
                        }
                        rows[row][col] = text(data, p, len);
                        p += len;
                        break;
                    case DATE:
                        p += 2;
                        rows[row][col] = LocalDateTime.of(
                            ((data[p] & 0xff) - 100) * 100 + (data[p + 1] & 0xff) - 100,
                            data[p + 2], data[p + 3], data[p + 4] - 1, data[p + 5] - 1, data[p + 6] - 1);
                        p += 7;
                        break;
                    default:
                        throw new IOException("unknown parameter type " + dty[col]);
                }
            }
        }
        return rows;
    }

    private static void bind(PreparedStatement stmt, Object[] row) throws SQLException {
        for (int i = 0; row != null && i < row.length; i++) stmt.setObject(i + 1, row[i]);
    }

    private int executeRows(Slot slot, Object[][] params) throws SQLException {
        int affected = 0;
        for (int row = 0; row < ((params == null) ? 1 : params.length); row++) {
            bind(slot.stmt, (params == null) ? null : params[row]);
            if (!slot.stmt.execute()) affected += Math.max(0, slot.stmt.getUpdateCount());
        }
        uploads.clear();
        return affected;
    }

    private void openQuery(String sql, Object[][] params) throws SQLException, IOException {
        closeSlot(cur);
        Slot slot = new Slot();
        slot.sql = sql;
        slot.lobs = (opt & 0x80) != 0;
        slot.stmt = db.prepareStatement(Dialect.translate(sql));
        slots.put(cur, slot);
        runQuery(slot, params);
        ResultSetMetaData md = slot.rows.getMetaData();
        int n = md.getColumnCount();
        ByteArrayOutputStream descriptors = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(descriptors);
        slot.types = new byte[n];
        for (int i = 1; i <= n; i++) {
            int type = md.getColumnType(i);
            int precision = 0, scale = 0, length = 22;
            byte wire = NUMBER;
            switch (type) {
                case Types.BOOLEAN: case Types.BIT: precision = 1; break;
                case Types.TINYINT: precision = 3; break;
                case Types.SMALLINT: precision = 5; break;
                case Types.INTEGER: precision = 10; break;
                case Types.BIGINT: precision = 19; break;
                case Types.REAL: precision = 7; scale = 6; break;
                case Types.FLOAT: case Types.DOUBLE: precision = 16; scale = 6; break;
                case Types.DECIMAL: case Types.NUMERIC:
                    precision = Math.min(Math.max(md.getPrecision(i), 1), 38);
                    scale = Math.min(Math.max(md.getScale(i), 0), precision);
                    break;
                case Types.DATE: case Types.TIME: case Types.TIMESTAMP:
                    wire = DATE;
                    length = 7;
                    break;
                case Types.BLOB:
                case Types.CLOB:
                    if (slot.lobs) {
                        wire = (type == Types.BLOB) ? BLOB : CLOB;
                        break;
                    }
                    // else inline, as BINARY or CHAR
                default:
                    boolean binary = type == Types.BINARY || type == Types.VARBINARY
                        || type == Types.LONGVARBINARY || type == Types.BLOB;
                    wire = binary ? BINARY : CHAR;
                    length = Math.min(Math.max(md.getPrecision(i), 1), 65535);
            }
            slot.types[i - 1] = wire;
            d.writeByte(wire);
            d.writeByte(0);
            d.writeShort(host.littleEndian ? Short.reverseBytes((short) length) : length);
            d.writeInt(0);
            byte[] name = new byte[30];
            java.util.Arrays.fill(name, encode(" ")[0]);
            byte[] label = encode(md.getColumnLabel(i));
            System.arraycopy(label, 0, name, 0, Math.min(30, label.length));
            d.write(name);
            boolean nullable = md.isNullable(i) != ResultSetMetaData.columnNoNulls;
            d.writeByte(precision | (nullable ? 0x80 : 0));
            d.writeByte(scale);
        }
        writeHeader(0, 0, n, 0, 0, fbs, 0);
        out.write(descriptors.toByteArray());
    }

    private void runQuery(Slot slot, Object[][] params) throws SQLException {
        if (slot.rows != null) slot.rows.close();
        bind(slot.stmt, (params == null) ? null : params[0]);
        if (!slot.stmt.execute()) throw new SQLException("not a query: " + slot.sql, "42000", -1);
        uploads.clear();
        slot.rows = slot.stmt.getResultSet();
        slot.pending = null;
        slot.done = false;
    }

    /** Whole rows, at most nte of them and fbs bytes; ars tells that none is left after them. */
    private void fetch(Slot slot) throws SQLException, IOException {
        ByteArrayOutputStream rows = new ByteArrayOutputStream();
        int count = 0;
        while (count < Math.max(nte, 1) && readAhead(slot)
               && rows.size() + slot.pending.length <= fbs) {
            rows.write(slot.pending);
            slot.pending = null;
            slot.lastLobs = slot.rowLobs;
            count++;
        }
        boolean end = !readAhead(slot);
        writeHeader(0, end ? 1 : 0, 0, 0, 0, 0, rows.size());
        out.write(rows.toByteArray());
    }

    /** Makes sure the next row is encoded in slot.pending; false when there is none. */
    private boolean readAhead(Slot slot) throws SQLException {
        if (slot.pending != null) return true;
        if (slot.done || slot.rows == null || !slot.rows.next()) {
            slot.done = true;
            return false;
        }
        ByteArrayOutputStream row = new ByteArrayOutputStream();
        slot.rowLobs = new byte[slot.types.length][];
        for (int i = 0; i < slot.types.length; i++) {
            byte[] value = columnValue(slot, i);
            int len = (value == null) ? 0 : value.length;
            if (len >= 255) {
                row.write(255);
                row.write(len & 0xff);
                row.write(len >> 8);
            } else {
                row.write(len);
            }
            if (len > 0) row.write(value, 0, len);
        }
        slot.pending = row.toByteArray();
        return true;
    }

    private byte[] columnValue(Slot slot, int i) throws SQLException {
        ResultSet rs = slot.rows;
        int c = i + 1;
        switch (slot.types[i]) {
            case NUMBER:
                Object o = rs.getObject(c);
                if (o == null) return null;
                if (o instanceof Boolean) return number(((Boolean) o) ? BigDecimal.ONE : BigDecimal.ZERO);
                return number(new BigDecimal(o.toString()));
            case DATE:
                Object t = rs.getObject(c);
                if (t == null) return null;
                LocalDateTime at = (t instanceof java.sql.Time)
                    ? LocalDateTime.of(LocalDate.of(1970, 1, 1), rs.getObject(c, LocalTime.class))
                    : rs.getObject(c, LocalDateTime.class);
                return new byte[] { (byte) (at.getYear() / 100 + 100), (byte) (at.getYear() % 100 + 100),
                    (byte) at.getMonthValue(), (byte) at.getDayOfMonth(), (byte) (at.getHour() + 1),
                    (byte) (at.getMinute() + 1), (byte) (at.getSecond() + 1) };
            case BINARY:
                return rs.getBytes(c);
            case BLOB:
            case CLOB:
                byte[] lob = (slot.types[i] == BLOB) ? rs.getBytes(c)
                    : (rs.getString(c) == null) ? null : encode(rs.getString(c));
                slot.rowLobs[i] = lob;
                return (lob == null) ? null : number(BigDecimal.valueOf(lob.length));
            default:
                String s = rs.getString(c);
                return (s == null) ? null : encode(s);
        }
    }

    /** NUMBER: 0.d1 d2 ... x 100^e in base-100 digits, as vortex.dbNumber reads it. */
    static byte[] number(BigDecimal value) {
        if (value.signum() == 0) return new byte[] { (byte) 0x80 };
        BigDecimal abs = value.abs().round(new MathContext(38)).stripTrailingZeros();
        String digits = abs.unscaledValue().toString();
        int point = digits.length() - abs.scale();
        if ((point & 1) != 0) {
            digits = "0" + digits;
            point++;
        }
        if ((digits.length() & 1) != 0) digits += "0";
        int e = point / 2;
        int n = digits.length() / 2;
        boolean negative = value.signum() < 0;
        byte[] b = new byte[1 + n + (negative && n < 20 ? 1 : 0)];
        b[0] = (byte) (negative ? ~(e + 64) & 0x7f : 0x80 | (e + 64));
        for (int i = 0; i < n; i++) {
            int d = Integer.parseInt(digits.substring(2 * i, 2 * i + 2));
            b[i + 1] = (byte) (negative ? 101 - d : d + 1);
        }
        if (negative && n < 20) b[n + 1] = 102;
        return b;
    }

    /** Function 20 with text: the bytes of a large object, for parameter N of the next execute. */
    private void upload() throws IOException {
        byte[] name = new byte[sbl];
        in.readFully(name);
        int n = Integer.parseInt(new String(name, StandardCharsets.ISO_8859_1).trim());
        byte[] bytes = new byte[pbl];
        in.readFully(bytes);
        uploads.put(n, (ax1 == -1) ? text(bytes, 0, bytes.length) : bytes);
        reply(0, 0, 0, 0, 0);
    }

    /** Function 20 without text: column ax1 of the row last fetched on the slot. */
    private void download(Slot slot) throws IOException {
        byte[] lob = (slot == null || slot.lastLobs == null) ? null : slot.lastLobs[ax1];
        int len = (lob == null) ? 0 : lob.length;
        writeHeader(0, 0, 0, 0, 0, 0, len);
        if (len > 0) out.write(lob);
    }

    private void conversionTable() throws IOException {
        if (a2e == null) {
            error(-1, "not an EBCDIC host");
            return;
        }
        writeHeader(0, 0, 0, 0, 0, 0, 512);
        for (char c : a2e) out.writeByte(c);
        for (char c : e2a) out.writeByte(c);
    }

    private byte[] encode(String s) {
        byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
        if (a2e != null) for (int i = 0; i < b.length; i++) b[i] = (byte) a2e[b[i] & 0xff];
        return b;
    }

    private String text(byte[] b, int off, int len) {
        char[] c = new char[len];
        for (int i = 0; i < len; i++) c[i] = (e2a != null) ? e2a[b[off + i] & 0xff] : (char) (b[off + i] & 0xff);
        return new String(c);
    }

    private void reply(int ars, int nco, int dec, int nra, int tbl) throws IOException {
        writeHeader(0, ars, nco, 0, dec, nra, tbl);
    }

    private void error(int code, String message) throws IOException {
        byte[] msg = encode(String.valueOf(message));
        writeHeader(1, 0, 0, msg.length, code, 0, 0);
        out.write(msg);
        out.writeByte(0);
    }

    private void writeHeader(int ret, int ars, int nco, int msl, int dec, int nra, int tbl) throws IOException {
        writeShort(ret);
        writeShort(ars);
        writeShort(nco);
        writeShort(msl);
        writeInt(dec);
        writeInt(nra);
        writeInt(tbl);
    }

    private int readInt() throws IOException {
        int v = in.readInt();
        return host.littleEndian ? Integer.reverseBytes(v) : v;
    }

    private int readShort() throws IOException {
        short v = in.readShort();
        return host.littleEndian ? Short.reverseBytes(v) : v;
    }

    private void writeInt(int v) throws IOException {
        out.writeInt(host.littleEndian ? Integer.reverseBytes(v) : v);
    }

    private void writeShort(int v) throws IOException {
        out.writeShort(host.littleEndian ? Short.reverseBytes((short) v) : v);
    }
}
