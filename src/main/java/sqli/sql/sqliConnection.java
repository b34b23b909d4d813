/*
 * Implements JDBC Connection over one vortex dbChannel. The constructor sizes and connects the
 * channel and keeps it in db until close releases it. db also serves as the open flag: isClosed
 * tests db == null, and check_closed, run first by most public methods, turns a null db into
 * sqliObjectClosedException. Statements of all three kinds are built on the shared channel and
 * recorded in a Vector, so close can close each one before releasing the channel. Auto-commit and
 * read-only are kept as flags, commit and rollback go to the channel, and the remaining JDBC
 * features trace and throw the exception built by notimp.
 */
package sqli.sql;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.Executor;

import vortex.dbChannel;
import vortex.dbException;

public class sqliConnection implements Connection {

    /**
     * Kept for getURL, which returns it only while the connection is open.
     */
    private String url;
    /**
     * Set true by the constructor; setAutoCommit and getAutoCommit only store and report it.
     */
    private boolean autocomm;
    private boolean acl;
    /**
     * Read-only flag that setReadOnly stores and isReadOnly reports; it is never passed to the
     * channel.
     */
    private boolean rd_o;
    private boolean warning;
    private int sqlcode;
    /**
     * Non-null exactly while the connection is open. Both close and a failed connect set it to
     * null, and isClosed tests it.
     */
    private dbChannel db;
    /**
     * Every statement created through this connection, in creation order. close casts each element
     * to sqliStatement, so only that type and its subclasses may be added.
     */
    private Vector statements;
    private String user;
    private sqliTrace tracer;
    /**
     * Fetch buffer size after the constructor raises it to at least 4096; visible to the rest of
     * the package.
     */
    int max_fbs;
    /**
     * Set from active_cursors as given, with no lower bound applied.
     */
    int max_dbc;

    /**
     * Instance copies of the isolation levels, with the same values as the java.sql.Connection
     * constants (0, 1, 2, 4 and 8). Inside this class they hide the interface's static fields of
     * the same names.
     */
    int TRANSACTION_NONE;
    int TRANSACTION_READ_UNCOMMITTED;
    int TRANSACTION_READ_COMMITTED;
    int TRANSACTION_REPEATABLE_READ;
    int TRANSACTION_SERIALIZABLE;

    /**
     * Static fields are initialised in text order, so connectionClass still holds null here. The
     * conditional therefore loads java.sql.Connection and stores it in both fields.
     */
    private static final Class my_jdbc_class = (sqliConnection.connectionClass != null)
        ? sqliConnection.connectionClass : (connectionClass =
                             classForName("java.sql.Connection"));
    /**
     * It has no initializer of its own, so the value stored while my_jdbc_class is initialised is
     * kept.
     */
    static Class connectionClass;
    /**
     * Gives the package access to the tracer passed to the constructor.
     */
    sqliTrace getTracer() { return tracer; }

    /**
     * Raises the sizes to their minimums, builds the channel, works out the user name and
     * connects. If the connect fails it throws and leaves db null. The statement list is created
     * only after a successful connect.
     */
    sqliConnection(
            String dbc, int port, String host, String db_name, String key,
            int max_fbs, int max_clients, int active_cursors,
            int logical_cursors, String user_prefix, String url,
            sqliTrace tracer)
            throws SQLException {
        autocomm = true;
        acl = true;
        rd_o = false;
        warning = false;
        TRANSACTION_NONE = 0x00;
        TRANSACTION_READ_UNCOMMITTED = 0x01;
        TRANSACTION_READ_COMMITTED = 0x02;
        TRANSACTION_REPEATABLE_READ = 0x04;
        TRANSACTION_SERIALIZABLE = 0x08;
        // Fetch buffer size is raised to at least 4096 and the client count to at least 128 before
        // the channel is built.
        if (max_fbs < 4096) {
            max_fbs = 4096;
        }
        if (max_clients < 128) {
            max_clients = 128;
        }
        this.tracer = tracer;
        this.max_fbs = max_fbs;
        // The active cursor count becomes the connection's max_dbc.
        this.max_dbc = active_cursors;
        this.url = url;
        // The channel receives the raised values: for example, a max_fbs of 1024 and a max_clients
        // of 16 arrive here as 4096 and 128.
        db = new dbChannel(logical_cursors, active_cursors, max_clients, max_fbs);
        // Backslashes in the connection name are doubled before the name is sent.
        String dbc_name = escapeBackSlashes(dbc);
        // The user is the text of user_prefix before its first '/', so app/ gives app. A prefix
        // with no '/' makes indexOf return -1, and substring then throws
        // StringIndexOutOfBoundsException.
        if (user_prefix != null) {
            this.user = user_prefix.substring(0, user_prefix.indexOf("/"));
        }
        try {
            // The login string is the escaped dbc name alone, or user_prefix followed by it; for
            // example, app/ and dbx give app/dbx.
            db.connect(host, port, db_name, (user_prefix == null) ? dbc_name
                       : user_prefix + dbc_name, key);
        } catch (dbException exc) {
            // finalize calls close, and close skips all cleanup when db is null. Nulling db here
            // keeps close away from the statement list, which is still null at this point.
            db = null;
            throw dbexc("db.connect", exc);
        }
        // Starts with capacity 4 and grows as statements are added.
        statements = new Vector(4);
    }

    /**
     * Returns s with each backslash doubled, so a\b becomes a\\b. A null string, or one with no
     * backslash, is returned as the same object.
     */
    private String escapeBackSlashes(String s) {
        StringBuffer sb;
        char ch;
        sb = new StringBuffer();
        if (s == null) {
            return s;
        }
        // The text before the first backslash is copied unchanged, and the loop handles everything
        // after it.
        int unslashed_end = s.indexOf('\\');
        if (unslashed_end == -1) {
            return s;
        }
        // Skipped when the string starts with a backslash, because the prefix would then be empty.
        if (unslashed_end >= 1) {
            sb.append(s.substring(0, unslashed_end));
        }
        // The first backslash, which indexOf found, is doubled here, and the loop starts just
        // after it.
        sb.append("\\\\");
        for (int i = unslashed_end+1, ilim = s.length(); i < ilim; i++) {
            if ((ch = s.charAt(i)) == '\\') {
                sb.append("\\\\");
            } else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    /**
     * The statement joins statements only after its constructor succeeds, so a failed construction
     * leaves nothing for close to visit.
     */
    public Statement createStatement()
    throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if (tracing) {
            tracer.traceEnter("sqliConnection.createStatement");
        }
        check_closed();
        sqliStatement stmt;
        try {
            stmt = new sqliStatement(this, db);
        } catch (dbException exc) {
            // A channel failure while building the statement is reported with the tag
            // sqliStatement.
            throw dbexc("sqliStatement", exc);
        }
        statements.addElement(stmt);
        if (tracing) {
            tracer.traceReturn(stmt.toString());
        }
        return stmt;
    }

    /**
     * The SQL text goes to sqliPreparedStatement unchanged, and the trace logs it in full.
     */
    public PreparedStatement prepareStatement(String sql)
    throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if (tracing) {
            tracer.traceEnter("sqliConnection.prepareStatement");
            tracer.traceArg("sql: " + sql);
        }
        check_closed();
        sqliPreparedStatement pst;
        try {
            pst = new sqliPreparedStatement(this, db, sql);
        } catch (dbException exc) {
            throw dbexc("sqliPreparedStatement", exc);
        }
        statements.addElement(pst);
        if (tracing) {
            tracer.traceReturn(pst.toString());
        }
        return pst;
    }

    /**
     * Builds a sqliCallableStatement on the shared channel. Its index-based registration and
     * getters return normally, while its name-based methods throw.
     */
    public CallableStatement prepareCall(String sql)
    throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if (tracing) {
            tracer.traceEnter("sqliConnection.prepareCall");
            tracer.traceArg("sql: " + sql);
        }
        check_closed();
        sqliCallableStatement cst;
        try {
            cst = new sqliCallableStatement(this, db, sql);
        } catch (dbException exc) {
            throw dbexc("sqliCallableStatement", exc);
        }
        statements.addElement(cst);
        if (tracing) {
            tracer.traceReturn(cst.toString());
        }
        return cst;
    }

    /**
     * Returns sql unchanged, with no rewriting of escape syntax; a null argument gives null back.
     */
    public String nativeSQL(String sql)
    throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if (tracing) {
            tracer.traceEnter("sqliConnection.nativeSQL");
            tracer.traceArg("sql: " + sql);
        }
        check_closed();
        if (tracing) {
            tracer.traceReturn(sql);
        }
        return sql;
    }

    /**
     * Only records the flag. Nothing is sent to the channel, and commit and rollback here do not
     * read it.
     */
    public void setAutoCommit(boolean autoCommit)
    throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if (tracing) {
            tracer.traceEnter("sqliConnection.setAutoCommit");
            tracer.traceArg("autoCommit: " + autoCommit);
        }
        check_closed();
        autocomm = autoCommit;
        if (tracing) {
            tracer.traceReturn("");
        }
    }

    public boolean getAutoCommit()
    throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if (tracing) {
            tracer.traceEnter("sqliConnection.getAutoCommit");
        }
        check_closed();
        boolean ret = autocomm;
        if (tracing) {
            tracer.traceReturn(new Boolean(ret).toString());
        }
        return ret;
    }

    /**
     * The commit goes straight to the channel whatever the auto-commit flag says. A dbException is
     * rethrown with the tag db.commit.
     */
    public void commit()
    throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if (tracing) {
            tracer.traceEnter("sqliConnection.commit");
        }
        check_closed();
        try {
            db.commit(true);
        } catch (dbException exc) {
            throw dbexc("db.commit", exc);
        }
        if (tracing) {
            tracer.traceReturn("");
        }
    }

    /**
     * The rollback goes straight to the channel. A dbException is rethrown with the tag
     * db.rollback.
     */
    public void rollback()
    throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if (tracing) {
            tracer.traceEnter("sqliConnection.rollback");
        }
        check_closed();
        try {
            db.rollback(true);
        } catch (dbException exc) {
            throw dbexc("db.rollback", exc);
        }
        if (tracing) {
            tracer.traceReturn("");
        }
    }

    /**
     * Closes the connection when it is garbage collected. After an explicit close, db is already
     * null, so this call does nothing but trace.
     */
    protected void finalize()
        throws Throwable {
        close();
        super.finalize();
    }

    /**
     * A second call, or a call after a failed connect, does nothing but trace, because db is then
     * null.
     */
    public void close()
        throws SQLException {
        boolean tracing;
        tracing = sqliTrace.tracing();
        if (tracing) {
            tracer.traceEnter("sqliConnection.close");
        }
        if (db != null) {
            try {
                // Statements are closed in creation order. If one close throws, the loop stops and
                // later statements stay open, but the finally block still empties the list and
                // releases the channel.
                for (Enumeration e = statements.elements();
                     e.hasMoreElements();) {
                    ((sqliStatement) e.nextElement()).close();
                }
            } finally {
                // The list is emptied and the channel released even if a statement's close or the
                // release fails.
                statements.removeAllElements();
                // If both a statement close and the release fail, the release exception
                // propagates, because an exception thrown in finally replaces the pending one.
                try {
                    db.release();
                } catch (dbException exc) {
                    throw dbexc("db.release", exc);
                } finally {
                    // db is nulled even when release throws, so the connection reports closed
                    // whatever happened.
                    db = null;
                }
            }
        }
        if (tracing) {
            tracer.traceReturn("");
        }
    }

    /**
     * Skips check_closed because check_closed itself calls it; with tracing on, every checked
     * method therefore logs a nested isClosed enter/return.
     */
    public boolean isClosed()
        throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if (tracing) {
            tracer.traceEnter("sqliConnection.isClosed");
        }
        boolean ret = (db == null);
        if (tracing) {
            tracer.traceReturn(new Boolean(ret).toString());
        }
        return ret;
    }

    /**
     * Each call builds a new sqliDbMetaData that is not added to statements, so close never
     * reaches it.
     */
    public DatabaseMetaData getMetaData()
        throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if (tracing) {
            tracer.traceEnter("sqliConnection.getMetaData");
        }
        check_closed();
        sqliDbMetaData dbmtd;
        dbmtd = new sqliDbMetaData(this, db);
        if (tracing) {
            tracer.traceReturn(dbmtd.toString());
        }
        return dbmtd;
    }

    /**
     * Only stores the flag; statements are not told about it.
     */
    public void setReadOnly(boolean readOnly)
    throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if (tracing) {
            tracer.traceEnter("sqliConnection.setReadOnly");
            tracer.traceArg("readOnly: " + readOnly);
        }
        check_closed();
        rd_o = readOnly;
        if (tracing) {
            tracer.traceReturn("");
        }
    }

    public boolean isReadOnly()
    throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if (tracing) {
            tracer.traceEnter("sqliConnection.isReadOnly");
        }
        check_closed();
        boolean ret = rd_o;
        if (tracing) {
            tracer.traceReturn(new Boolean(ret).toString());
        }
        return ret;
    }

    /**
     * The closed check runs before the not-implemented throw, so on a closed connection this and
     * the similar methods below report closed rather than unsupported.
     */
    public void setCatalog(String catalog)
    throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if (tracing) {
            tracer.traceEnter("sqliConnection.setCatalog");
            tracer.traceArg("catalog: " + catalog);
        }
        check_closed();
        throw notimp("setCatalog");
    }

    public String getCatalog()
    throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if (tracing) {
            tracer.traceEnter("sqliConnection.getCatalog");
        }
        check_closed();
        throw notimp("getCatalog");
    }

    /**
     * The level cannot be changed; the matching getter always reports one fixed value.
     */
    public void setTransactionIsolation(int level)
    throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if (tracing) {
            tracer.traceEnter("sqliConnection.setTransactionIsolation");
            tracer.traceArg("level: " + level);
        }
        check_closed();
        throw notimp("setTransactionIsolation");
    }

    /**
     * Always returns TRANSACTION_REPEATABLE_READ, the instance field the constructor sets to 4.
     */
    public int getTransactionIsolation()
    throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if (tracing) {
            tracer.traceEnter("sqliConnection.getTransactionIsolation");
        }
        check_closed();
        int ret = TRANSACTION_REPEATABLE_READ;
        if (tracing) {
            tracer.traceReturn((new Integer(ret)).toString());
        }
        return ret;
    }

    /**
     * Always returns null; the warning field is not consulted.
     */
    public SQLWarning getWarnings()
    throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if (tracing) {
            tracer.traceEnter("sqliConnection.getWarnings");
        }
        check_closed();
        SQLWarning ret = null;
        if (tracing) {
            tracer.traceReturn((String) null);
        }
        return ret;
    }

    /**
     * Does nothing beyond the closed check and tracing.
     */
    public void clearWarnings()
    throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if (tracing) {
            tracer.traceEnter("sqliConnection.clearWarnings");
        }
        check_closed();
        if (tracing) {
            tracer.traceReturn("");
        }
    }

    /**
     * Only the no-argument createStatement is supported. This overload throws after the closed
     * check whatever type and concurrency are passed.
     */
    public Statement createStatement(int resultSetType, int resultSetConcurrency)
    throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if (tracing) {
            tracer.traceEnter("sqliConnection.createStatement");
            tracer.traceArg("resultSetType: " + resultSetType);
            tracer.traceArg("resultSetConcurrency: " + resultSetConcurrency);
        }
        check_closed();
        throw notimp("createStatement");
    }

    /**
     * Only prepareStatement(String) is supported; this overload throws.
     */
    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency)
    throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if (tracing) {
            tracer.traceEnter("sqliConnection.prepareStatement");
            tracer.traceArg("sql: " + sql);
            tracer.traceArg("resultSetType: " + resultSetType);
            tracer.traceArg("resultSetConcurrency: " + resultSetConcurrency);
        }
        check_closed();
        throw notimp("prepareStatement");
    }

    /**
     * Only prepareCall(String) is supported; this overload throws.
     */
    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency)
    throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if (tracing) {
            tracer.traceEnter("sqliConnection.prepareCall");
            tracer.traceArg("sql: " + sql);
            tracer.traceArg("resultSetType: " + resultSetType);
            tracer.traceArg("resultSetConcurrency: " + resultSetConcurrency);
        }
        check_closed();
        throw notimp("prepareCall");
    }

    /**
     * getTypeMap throws after the closed check.
     */
    public Map<String, Class<?>> getTypeMap()
    throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if (tracing) {
            tracer.traceEnter("sqliConnection.getTypeMap");
        }
        check_closed();
        throw notimp("getTypeMap");
    }

    /**
     * setTypeMap throws after the closed check.
     */
    public void setTypeMap(Map<String, Class<?>> map)
    throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if (tracing) {
            tracer.traceEnter("sqliConnection.setTypeMap");
            tracer.traceArg("map: " + map);
        }
        check_closed();
        throw notimp("setTypeMap");
    }

    /**
     * setHoldability throws after the closed check.
     */
    public void setHoldability(int holdability)
    throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if (tracing) {
            tracer.traceEnter("sqliConnection.setHoldability");
            tracer.traceArg("holdability: " + holdability);
        }
        check_closed();
        throw notimp("setHoldability");
    }

    /**
     * getHoldability throws after the closed check.
     */
    public int getHoldability()
    throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if (tracing) {
            tracer.traceEnter("sqliConnection.getHoldability");
        }
        check_closed();
        throw notimp("getHoldability");
    }

    /**
     * Savepoints are unsupported: this method and the three after it throw after the closed check.
     */
    public Savepoint setSavepoint()
    throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if (tracing) {
            tracer.traceEnter("sqliConnection.setSavepoint");
        }
        check_closed();
        throw notimp("setSavepoint");
    }

    public Savepoint setSavepoint(String name)
    throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if (tracing) {
            tracer.traceEnter("sqliConnection.setSavepoint");
            tracer.traceArg("name: " + name);
        }
        check_closed();
        throw notimp("setSavepoint");
    }

    public void rollback(Savepoint savepoint)
    throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if (tracing) {
            tracer.traceEnter("sqliConnection.rollback");
            tracer.traceArg("savepoint: " + savepoint);
        }
        check_closed();
        throw notimp("rollback");
    }

    public void releaseSavepoint(Savepoint savepoint)
    throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if (tracing) {
            tracer.traceEnter("sqliConnection.releaseSavepoint");
            tracer.traceArg("savepoint: " + savepoint);
        }
        check_closed();
        throw notimp("releaseSavepoint");
    }

    /**
     * The overload with holdability also throws.
     */
    public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability)
    throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if (tracing) {
            tracer.traceEnter("sqliConnection.createStatement");
            tracer.traceArg("resultSetType: " + resultSetType);
            tracer.traceArg("resultSetConcurrency: " + resultSetConcurrency);
            tracer.traceArg("resultSetHoldability: " + resultSetHoldability);
        }
        check_closed();
        throw notimp("createStatement");
    }

    /**
     * The overload with holdability also throws.
     */
    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability)
    throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if (tracing) {
            tracer.traceEnter("sqliConnection.prepareStatement");
            tracer.traceArg("sql: " + sql);
            tracer.traceArg("resultSetType: " + resultSetType);
            tracer.traceArg("resultSetConcurrency: " + resultSetConcurrency);
            tracer.traceArg("resultSetHoldability: " + resultSetHoldability);
        }
        check_closed();
        throw notimp("prepareStatement");
    }

    /**
     * The overload with holdability also throws.
     */
    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability)
    throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if (tracing) {
            tracer.traceEnter("sqliConnection.prepareCall");
            tracer.traceArg("sql: " + sql);
            tracer.traceArg("resultSetType: " + resultSetType);
            tracer.traceArg("resultSetConcurrency: " + resultSetConcurrency);
            tracer.traceArg("resultSetHoldability: " + resultSetHoldability);
        }
        check_closed();
        throw notimp("prepareCall");
    }

    /**
     * Requests for generated keys are not supported; the call throws after the closed check.
     */
    public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys)
    throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if (tracing) {
            tracer.traceEnter("sqliConnection.prepareStatement");
            tracer.traceArg("sql: " + sql);
            tracer.traceArg("autoGeneratedKeys: " + autoGeneratedKeys);
        }
        check_closed();
        throw notimp("prepareStatement");
    }

    /**
     * The int array is traced with the default array toString, a type tag and hash code, not its
     * elements.
     */
    public PreparedStatement prepareStatement(String sql, int[] columnIndexes)
    throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if (tracing) {
            tracer.traceEnter("sqliConnection.prepareStatement");
            tracer.traceArg("sql: " + sql);
            tracer.traceArg("columnIndexes: " + columnIndexes);
        }
        check_closed();
        throw notimp("prepareStatement");
    }

    /**
     * The String array is traced with the default array toString, not its element names.
     */
    public PreparedStatement prepareStatement(String sql, String[] columnNames)
    throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if (tracing) {
            tracer.traceEnter("sqliConnection.prepareStatement");
            tracer.traceArg("sql: " + sql);
            tracer.traceArg("columnNames: " + columnNames);
        }
        check_closed();
        throw notimp("prepareStatement");
    }

    /**
     * LOB creation is unsupported: this method and the three after it throw after the closed
     * check.
     */
    public Clob createClob()
    throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if (tracing) {
            tracer.traceEnter("sqliConnection.createClob");
        }
        check_closed();
        throw notimp("createClob");
    }

    public Blob createBlob()
    throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if (tracing) {
            tracer.traceEnter("sqliConnection.createBlob");
        }
        check_closed();
        throw notimp("createBlob");
    }

    public NClob createNClob()
    throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if (tracing) {
            tracer.traceEnter("sqliConnection.createNClob");
        }
        check_closed();
        throw notimp("createNClob");
    }

    public SQLXML createSQLXML()
    throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if (tracing) {
            tracer.traceEnter("sqliConnection.createSQLXML");
        }
        check_closed();
        throw notimp("createSQLXML");
    }

    /**
     * Throws even on an open connection; on a closed one, check_closed throws first.
     */
    public boolean isValid(int timeout)
    throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if (tracing) {
            tracer.traceEnter("sqliConnection.isValid");
            tracer.traceArg("timeout: " + timeout);
        }
        check_closed();
        throw notimp("isValid");
    }

    public void setClientInfo(String name, String value)
    throws SQLClientInfoException {
        boolean tracing = sqliTrace.tracing();
        if (tracing) {
            tracer.traceEnter("sqliConnection.setClientInfo");
            tracer.traceArg("name: " + name);
            tracer.traceArg("value: " + value);
        }
        // The interface allows only SQLClientInfoException here, so the usual exceptions are
        // passed on inside one.
        try {
            check_closed();
            throw notimp("setClientInfo");
        } catch (SQLException exc) {
            throw new SQLClientInfoException(exc.getMessage(), null, exc);
        }
    }

    public void setClientInfo(Properties properties)
    throws SQLClientInfoException {
        boolean tracing = sqliTrace.tracing();
        if (tracing) {
            tracer.traceEnter("sqliConnection.setClientInfo");
            tracer.traceArg("properties: " + properties);
        }
        // The interface allows only SQLClientInfoException here, so the usual exceptions are
        // passed on inside one.
        try {
            check_closed();
            throw notimp("setClientInfo");
        } catch (SQLException exc) {
            throw new SQLClientInfoException(exc.getMessage(), null, exc);
        }
    }

    /**
     * getClientInfo by name throws after the closed check.
     */
    public String getClientInfo(String name)
    throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if (tracing) {
            tracer.traceEnter("sqliConnection.getClientInfo");
            tracer.traceArg("name: " + name);
        }
        check_closed();
        throw notimp("getClientInfo");
    }

    /**
     * getClientInfo with no argument throws after the closed check.
     */
    public Properties getClientInfo()
    throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if (tracing) {
            tracer.traceEnter("sqliConnection.getClientInfo");
        }
        check_closed();
        throw notimp("getClientInfo");
    }

    /**
     * createArrayOf throws; the elements array is traced only as an array reference.
     */
    public Array createArrayOf(String typeName, Object[] elements)
    throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if (tracing) {
            tracer.traceEnter("sqliConnection.createArrayOf");
            tracer.traceArg("typeName: " + typeName);
            tracer.traceArg("elements: " + elements);
        }
        check_closed();
        throw notimp("createArrayOf");
    }

    /**
     * createStruct throws; the attributes array is traced only as an array reference.
     */
    public Struct createStruct(String typeName, Object[] attributes)
    throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if (tracing) {
            tracer.traceEnter("sqliConnection.createStruct");
            tracer.traceArg("typeName: " + typeName);
            tracer.traceArg("attributes: " + attributes);
        }
        check_closed();
        throw notimp("createStruct");
    }

    /**
     * Schemas are unsupported: setSchema and getSchema both throw after the closed check.
     */
    public void setSchema(String schema)
    throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if (tracing) {
            tracer.traceEnter("sqliConnection.setSchema");
            tracer.traceArg("schema: " + schema);
        }
        check_closed();
        throw notimp("setSchema");
    }

    public String getSchema()
    throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if (tracing) {
            tracer.traceEnter("sqliConnection.getSchema");
        }
        check_closed();
        throw notimp("getSchema");
    }

    /**
     * abort throws after the closed check, so an open connection stays open.
     */
    public void abort(Executor executor)
    throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if (tracing) {
            tracer.traceEnter("sqliConnection.abort");
            tracer.traceArg("executor: " + executor);
        }
        check_closed();
        throw notimp("abort");
    }

    /**
     * setNetworkTimeout throws after the closed check.
     */
    public void setNetworkTimeout(Executor executor, int milliseconds)
    throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if (tracing) {
            tracer.traceEnter("sqliConnection.setNetworkTimeout");
            tracer.traceArg("executor: " + executor);
            tracer.traceArg("milliseconds: " + milliseconds);
        }
        check_closed();
        throw notimp("setNetworkTimeout");
    }

    /**
     * getNetworkTimeout throws after the closed check.
     */
    public int getNetworkTimeout()
    throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if (tracing) {
            tracer.traceEnter("sqliConnection.getNetworkTimeout");
        }
        check_closed();
        throw notimp("getNetworkTimeout");
    }

    /**
     * Returns this connection cast to iface when it implements that type, for example
     * Connection.class, and throws sqliException otherwise. It skips check_closed, so it also
     * works after close. A null iface throws NullPointerException from isInstance.
     */
    public <T> T unwrap(Class<T> iface)
    throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if (tracing) {
            tracer.traceEnter("sqliConnection.unwrap");
            tracer.traceArg("iface: " + iface);
        }
        if (!iface.isInstance(this)) {
            throw new sqliException("not a wrapper for " + iface.getName());
        }
        T ret = iface.cast(this);
        if (tracing) {
            tracer.traceReturn(ret.toString());
        }
        return ret;
    }

    /**
     * Answers from iface.isInstance(this) without checking whether the connection is closed.
     */
    public boolean isWrapperFor(Class<?> iface)
    throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if (tracing) {
            tracer.traceEnter("sqliConnection.isWrapperFor");
            tracer.traceArg("iface: " + iface);
        }
        boolean ret = iface.isInstance(this);
        if (tracing) {
            tracer.traceReturn(new Boolean(ret).toString());
        }
        return ret;
    }

    /**
     * Package-level accessor that throws once the connection is closed.
     */
    final String getURL()
        throws SQLException {
        check_closed();
        return url;
    }

    /**
     * When no user_prefix was given, user stays null and Anonymous is returned.
     */
    final String getUser()
        throws SQLException {
        check_closed();
        return (user != null) ? user : "Anonymous";
    }

    /**
     * Raises the closed error tagged with java.sql.Connection through my_jdbc_class.
     */
    private void check_closed()
        throws SQLException {
        if (isClosed()) {
            throw new sqliObjectClosedException(my_jdbc_class);
        }
    }

    /**
     * Builds the not-implemented exception tagged with java.sql.Connection; callers throw it.
     */
    private sqliFeatureNotImplementedException notimp(String methodName) {
        return new sqliFeatureNotImplementedException(my_jdbc_class, methodName);
    }

    /**
     * Wraps a channel exception with a message such as db.commit exception, passing exc along with
     * it.
     */
    private sqlidbException dbexc(String meth, dbException exc) {
        return new sqlidbException(meth + " exception", exc);
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error, so the loader
     * can run inside a static field initializer.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException exc) {
            throw new NoClassDefFoundError(exc.getMessage());
        }
    }

}
