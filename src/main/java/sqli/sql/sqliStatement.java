/*
 * Implements the JDBC Statement interface on a dbChannel and a single dbCursor, which the
 * constructor opens for the statement's whole life. A query sends the SQL on that cursor;
 * tryMoreResults then closes the previous result set, fetches, and wraps the cursor in a new
 * sqliRecord that the returned sqliResultSet reads from. An update executes the SQL, keeps the
 * channel's affected-row count in nra, and commits when auto-commit is on. Public methods other
 * than close, isClosed, unwrap and isWrapperFor first reject use after close, and dbExceptions are
 * rethrown wrapped by dbexc. Trace lines go through the connection's tracer only while a
 * DriverManager log stream is set.
 */
package sqli.sql;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;

import vortex.dbChannel;
import vortex.dbCursor;
import vortex.dbException;

public class sqliStatement implements Statement
{
    /**
     * When not null, this must be a sqliConnection, since the constructor casts it to get the
     * tracer.
     */
    protected Connection conn;
    protected dbChannel ldb;        //  Active connection 
    protected String cName;         //  Name of a cursor 
    protected dbCursor lcur;        //  Current cursor statement 
    protected ResultSet result;     //  Current Result set 
    protected sqliRecord record;    //  Represents the current result (holds descriptor info, etc) 
    /**
     * Set to -1 whenever the last execution produced a result set, as the JDBC getUpdateCount
     * convention expects. After executeUpdate it holds the channel's affected-row count.
     */
    protected int nra = -1;         //  Number of rows affected 

    private int max_field_size;
    protected int maxrows;
    private int timeout;

    protected sqliTrace tracer;

    private boolean closed = false;
    /**
     * Reported as the interface in closed-object and not-implemented exceptions.
     */
    private static final Class my_jdbc_class = Statement.class;

    sqliStatement(Connection con, dbChannel ldb)
    throws SQLException
    {
        this.conn = con;
        this.ldb = ldb;

        // A null connection, as the no-argument constructor passes, leaves no tracer and no cursor.
        tracer = (conn == null) ? null : ((sqliConnection)conn).getTracer();

        // Each statement gets its own cursor on the channel. If opening it fails, lcur is left
        // null and the dbException is rethrown wrapped.
        if (conn == null)
            lcur = null;
        else
            try { lcur = new dbCursor(ldb); } catch(dbException e) { lcur = null; throw dbexc("dbCursor", e); };
    }

    sqliStatement()
    throws SQLException
    {
        this(null, null);
    }

    public ResultSet executeQuery(String sql)
    throws SQLException
    {
        boolean tracing = sqliTrace.tracing();

        if (tracing) { tracer.traceEnter("sqliStatement.executeQuery"); tracer.traceArg("sql: "+ sql); }

        check_closed();

        try { ldb.sql(lcur, sql, 0, 0); } catch(dbException e) { throw dbexc("ldb.sql", e); }

        // tryMoreResults must run between sending the SQL and building the result set, because it
        // is what fetches on the cursor and creates the record.
        tryMoreResults();

        // The result set is built from the record tryMoreResults just made, so it sees the new
        // statement's column descriptors. nra goes to -1 so getUpdateCount reports a result set
        // rather than a count.
        result = new sqliResultSet(record, conn, this);

        nra = -1;

        if (tracing) tracer.traceReturn(result);

        return result;
    }

    /**
     * Takes the same steps as executeQuery, without tracing or the closed check, and returns the
     * metadata result-set subclass. The cast at the end cannot fail, because result was just
     * assigned that type.
     */
    sqliDbMetaResultSet executeDbMetaQuery(String sql)
    throws SQLException
    {
        try { ldb.sql(lcur, sql, 0, 0); } catch(dbException e) { throw dbexc("ldb.sql", e); }

        tryMoreResults();

        result = new sqliDbMetaResultSet(record, conn, this);

        nra = -1;

        return (sqliDbMetaResultSet)result;
    }

    public int executeUpdate(String sql)
    throws SQLException
    {
        boolean tracing = sqliTrace.tracing();
        if (tracing) { tracer.traceEnter("sqliStatement.executeUpdate"); tracer.traceArg("sql: "+sql); }
        check_closed();

        ////////////////////////////////////////////
        //  prepare statement, and then execute it 
        ////////////////////////////////////////////
        try
        {
            // A failure in either the prepare or the execute step is reported with the same
            // ldb.execute label.
            ldb.sql(lcur, sql, 0, 0);
            ldb.execute(lcur);
        }
        catch(dbException e) { throw dbexc("ldb.execute", e); }
        // The rows affected are read before the auto-commit, whose reply would replace them.
        nra = ldb.getRowsAffected();
        if (conn.getAutoCommit()) conn.commit();

        // Dropping the result set means getResultSet returns null after an update, matching
        // execute's false return.
        result = null;
        if (tracing) tracer.traceReturn(new Integer(nra).toString());

        return nra;
    }

    public synchronized void close()
    throws SQLException
    {
        boolean tracing = sqliTrace.tracing();
        if (tracing) tracer.traceEnter("sqliStatement.close");

        //////////////////////////////////////////////////////////////
        //  Check closed flag so as to not close more than once,
        //  e.g. when close() is called again on finalization.
        //////////////////////////////////////////////////////////////
        if (!closed)
        {
            // The flag is set before anything is released, so the statement counts as closed even
            // if closing the result set or the cursor throws.
            closed = true;
    
            if (result != null)
                result.close();
            result = null;

            // ldb is cleared in the finally block whether or not the cursor close succeeds, so a
            // later close call never retries it.
            if (ldb != null) try { ldb.close(lcur, true); } catch(dbException e) { throw dbexc("ldb.close", e); } finally { ldb = null; }
        }

        if (tracing) tracer.traceReturn("");
    }

    protected void finalize()
    throws Throwable
    {
        // Relies on close being idempotent, so an earlier explicit close makes this a no-op apart
        // from tracing.
        close();
        super.finalize();
    }

    public int getMaxFieldSize()
    throws SQLException
    {
        if (sqliTrace.tracing()) tracer.traceEnter("sqliStatement.getMaxFieldSize");
        check_closed();

        // Unsupported options still check the closed flag first, so a closed statement reports
        // closure rather than a missing feature.
        throw notimp("getMaxFieldSize");
    }

    public void setMaxFieldSize(int max)
    throws SQLException
    {
        if (sqliTrace.tracing()) tracer.traceEnter("sqliStatement.setMaxFieldSize");
        check_closed();
        throw notimp("setMaxFieldSize");
    }

    public int getMaxRows()
    throws SQLException
    {
        boolean tracing = sqliTrace.tracing();
        if (tracing) tracer.traceEnter("sqliStatement.getMaxRows");
        check_closed();

        if (tracing) tracer.traceReturn(new Integer(maxrows).toString());

        // Returns the last value accepted by setMaxRows, or 0 if it was never set.
        return maxrows;
    }

    public void setMaxRows(int maxrows)
    throws SQLException
    {
        boolean tracing = sqliTrace.tracing();

        if (tracing) tracer.traceEnter("sqliStatement.setMaxRows");

        check_closed();
        // Zero is accepted and negatives are rejected; for example, setMaxRows(-1) throws
        // sqliException with the value in the message.
        if (maxrows < 0) throw new sqliException("Invalid input to setMaxRows: " + maxrows);
        this.maxrows = maxrows;

        if (tracing) tracer.traceReturn(new Integer(this.maxrows).toString());
    }

    public void setEscapeProcessing(boolean enable)
    throws SQLException
    {
        if (sqliTrace.tracing()) tracer.traceEnter("sqliStatement.setEscapeProcessing");
        check_closed();
        throw notimp("setEscapeProcessing");
    }

    public int getQueryTimeout()
    throws SQLException
    {
        if (sqliTrace.tracing()) tracer.traceEnter("sqliStatement.getQueryTimeout");
        check_closed();
        throw notimp("getQueryTimeout");
    }

    public void setQueryTimeout(int seconds)
    throws SQLException
    {
        if (sqliTrace.tracing()) tracer.traceEnter("sqliStatement.setQueryTimeout");
        check_closed();
        throw notimp("setQueryTimeout");
    }

    public void cancel()
    throws SQLException
    {
        boolean tracing = sqliTrace.tracing();

        if (tracing) tracer.traceEnter("sqliStatement.cancel");

        check_closed();

        // The cancel is issued on the channel, not on this statement's cursor.
        ldb.cancel();

        if (tracing)  tracer.traceReturn("");
    }

    public SQLWarning getWarnings()
    throws SQLException
    {
        boolean tracing = sqliTrace.tracing();

        if (tracing) tracer.traceEnter("sqliStatement.getWarnings");
        check_closed();

        if (tracing) tracer.traceReturn((String)null);

        //  for now, assume no warnings. 
        return null;
    }

    public void clearWarnings()
    throws SQLException
    {
        boolean tracing = sqliTrace.tracing();
        if (tracing) tracer.traceEnter("sqliStatement.clearWarnings");
        check_closed();
        if (tracing) tracer.traceReturn("");
        // Nothing to do
    }

    public void setCursorName(String name)
    throws SQLException
    {
        if (sqliTrace.tracing()) tracer.traceEnter("sqliStatement.setCursorName");
        check_closed();
        cName = name;
        throw notimp("setCursorName");
    }

    public boolean execute(String sql)
    throws SQLException
    {
        boolean tracing = sqliTrace.tracing(),
                is_query;
        if (tracing) { tracer.traceEnter("sqliStatement.execute"); tracer.traceArg("sql: "+sql); }
        check_closed();

        ///////////////////////////////////////////////////////////////////////
        //  Heuristic guess as to whether the statement is a select or not.
        ///////////////////////////////////////////////////////////////////////
        sql = sql.trim();
        // The SQL is trimmed first, and the trimmed text is what gets executed. For example, '
        // SELECT 1' counts as a query, while text under six characters or a statement starting
        // with WITH goes down the update path.
        if (sql.length() < 6)
            is_query = false;
        else if (!((sql.substring(0, 6)).equalsIgnoreCase("select")))
            is_query = false;
        else
            is_query = true;


        if (is_query == false)
        {
            ///////////////////////////////////////////////////////////////////
            //  no result set, so let executeUpdate handle it.
            ///////////////////////////////////////////////////////////////////
            try { executeUpdate(sql); } catch(dbException e) { throw dbexc("executeUpdate", e); }
        }
        else
        {
            // executeQuery has already stored the result set; this assignment stores the same
            // object again.
            try { result = executeQuery(sql); } catch(dbException e) { throw dbexc("executeQuery", e); }
        }

        if (tracing) tracer.traceReturn((new Boolean(is_query)).toString());
        return is_query;
    }

    public ResultSet getResultSet()
    throws SQLException
    {
        boolean tracing = sqliTrace.tracing();
        if (tracing) tracer.traceEnter("sqliStatement.getResultSet");
        check_closed();
        if (tracing) tracer.traceReturn(result);
        // Null after executeUpdate or getMoreResults.
        return result;
    }

    public int getUpdateCount()
    throws SQLException
    {
        boolean tracing = sqliTrace.tracing();
        if (tracing) tracer.traceEnter("sqliStatement.getUpdateCount");
        check_closed();
        if (tracing) tracer.traceReturn(new Integer(nra).toString());

        // Holds -1 after a query and the affected-row count after an update; getMoreResults leaves
        // it unchanged.
        return nra;
    }

    public boolean getMoreResults()
    throws SQLException
    {
        boolean tracing = sqliTrace.tracing();
        if (tracing) tracer.traceEnter("sqliStatement.getMoreResults");
        check_closed();

        // Always returns false after closing the current result set and dropping the record, so a
        // JDBC loop over results ends after the first one.
        if (result != null)
            result.close();

        result = null;
        record = null;

        if (tracing) tracer.traceReturn(new Boolean(false).toString());

        return false;
    }

    public void setFetchDirection(int direction)
    throws SQLException
    {
        if (sqliTrace.tracing()) tracer.traceEnter("sqliStatement.setFetchDirection");
        check_closed();
        throw notimp("setFetchDirection");
    }

    public int getFetchDirection()
    throws SQLException
    {
        if (sqliTrace.tracing()) tracer.traceEnter("sqliStatement.getFetchDirection");
        check_closed();
        throw notimp("getFetchDirection");
    }

    public void setFetchSize(int rows)
    throws SQLException
    {
        if (sqliTrace.tracing()) tracer.traceEnter("sqliStatement.setFetchSize");
        check_closed();
        throw notimp("setFetchSize");
    }

    public int getFetchSize()
    throws SQLException
    {
        if (sqliTrace.tracing()) tracer.traceEnter("sqliStatement.getFetchSize");
        check_closed();
        throw notimp("getFetchSize");
    }

    public int getResultSetConcurrency()
    throws SQLException
    {
        boolean tracing = sqliTrace.tracing();
        if (tracing) tracer.traceEnter("sqliStatement.getResultSetConcurrency");
        check_closed();
        if (tracing) tracer.traceReturn(new Integer(ResultSet.CONCUR_READ_ONLY).toString());
        // These answers are fixed: results are always read-only and forward-only.
        return ResultSet.CONCUR_READ_ONLY;
    }

    public int getResultSetType()
    throws SQLException
    {
        boolean tracing = sqliTrace.tracing();
        if (tracing) tracer.traceEnter("sqliStatement.getResultSetType");
        check_closed();
        if (tracing) tracer.traceReturn(new Integer(ResultSet.TYPE_FORWARD_ONLY).toString());
        return ResultSet.TYPE_FORWARD_ONLY;
    }

    public void addBatch(String sql)
    throws SQLException
    {
        if (sqliTrace.tracing()) tracer.traceEnter("sqliStatement.addBatch");
        check_closed();
        throw notimp("addBatch");
    }

    public void clearBatch()
    throws SQLException
    {
        if (sqliTrace.tracing()) tracer.traceEnter("sqliStatement.clearBatch");
        check_closed();
        throw notimp("clearBatch");
    }

    public int[] executeBatch()
    throws SQLException
    {
        if (sqliTrace.tracing()) tracer.traceEnter("sqliStatement.executeBatch");
        check_closed();
        throw notimp("executeBatch");
    }

    public Connection getConnection()
    throws SQLException
    {
        boolean tracing = sqliTrace.tracing();
        if (tracing) tracer.traceEnter("sqliStatement.getConnection");
        check_closed();
        if (tracing) tracer.traceReturn(conn.toString());
        return conn;
    }

    public boolean getMoreResults(int current)
    throws SQLException
    {
        if (sqliTrace.tracing()) tracer.traceEnter("sqliStatement.getMoreResults");
        check_closed();
        throw notimp("getMoreResults");
    }

    public ResultSet getGeneratedKeys()
    throws SQLException
    {
        if (sqliTrace.tracing()) tracer.traceEnter("sqliStatement.getGeneratedKeys");
        check_closed();
        throw notimp("getGeneratedKeys");
    }

    public int executeUpdate(String sql, int autoGeneratedKeys)
    throws SQLException
    {
        if (sqliTrace.tracing()) tracer.traceEnter("sqliStatement.executeUpdate");
        check_closed();
        throw notimp("executeUpdate");
    }

    public int executeUpdate(String sql, int[] columnIndexes)
    throws SQLException
    {
        if (sqliTrace.tracing()) tracer.traceEnter("sqliStatement.executeUpdate");
        check_closed();
        throw notimp("executeUpdate");
    }

    public int executeUpdate(String sql, String[] columnNames)
    throws SQLException
    {
        if (sqliTrace.tracing()) tracer.traceEnter("sqliStatement.executeUpdate");
        check_closed();
        throw notimp("executeUpdate");
    }

    public boolean execute(String sql, int autoGeneratedKeys)
    throws SQLException
    {
        if (sqliTrace.tracing()) tracer.traceEnter("sqliStatement.execute");
        check_closed();
        throw notimp("execute");
    }

    public boolean execute(String sql, int[] columnIndexes)
    throws SQLException
    {
        if (sqliTrace.tracing()) tracer.traceEnter("sqliStatement.execute");
        check_closed();
        throw notimp("execute");
    }

    public boolean execute(String sql, String[] columnNames)
    throws SQLException
    {
        if (sqliTrace.tracing()) tracer.traceEnter("sqliStatement.execute");
        check_closed();
        throw notimp("execute");
    }

    public int getResultSetHoldability()
    throws SQLException
    {
        if (sqliTrace.tracing()) tracer.traceEnter("sqliStatement.getResultSetHoldability");
        check_closed();
        throw notimp("getResultSetHoldability");
    }

    public boolean isClosed()
    throws SQLException
    {
        boolean tracing = sqliTrace.tracing();
        if (tracing) tracer.traceEnter("sqliStatement.isClosed");
        if (tracing) tracer.traceReturn(new Boolean(closed).toString());
        // Skips check_closed, so it can still be called after close.
        return closed;
    }

    public void setPoolable(boolean poolable)
    throws SQLException
    {
        if (sqliTrace.tracing()) tracer.traceEnter("sqliStatement.setPoolable");
        check_closed();
        throw notimp("setPoolable");
    }

    public boolean isPoolable()
    throws SQLException
    {
        if (sqliTrace.tracing()) tracer.traceEnter("sqliStatement.isPoolable");
        check_closed();
        throw notimp("isPoolable");
    }

    public void closeOnCompletion()
    throws SQLException
    {
        if (sqliTrace.tracing()) tracer.traceEnter("sqliStatement.closeOnCompletion");
        check_closed();
        throw notimp("closeOnCompletion");
    }

    public boolean isCloseOnCompletion()
    throws SQLException
    {
        if (sqliTrace.tracing()) tracer.traceEnter("sqliStatement.isCloseOnCompletion");
        check_closed();
        throw notimp("isCloseOnCompletion");
    }

    public <T> T unwrap(Class<T> iface)
    throws SQLException
    {
        boolean tracing = sqliTrace.tracing();
        if (tracing) { tracer.traceEnter("sqliStatement.unwrap"); tracer.traceArg("iface: "+iface); }
        // For example, unwrap(Statement.class) returns this statement, while unwrap(String.class)
        // throws sqliException naming String.
        if (!iface.isInstance(this)) throw new sqliException("not a wrapper for " + iface.getName());
        T ret = iface.cast(this);
        if (tracing) tracer.traceReturn(ret.toString());
        return ret;
    }

    public boolean isWrapperFor(Class<?> iface)
    throws SQLException
    {
        boolean tracing = sqliTrace.tracing();
        if (tracing) { tracer.traceEnter("sqliStatement.isWrapperFor"); tracer.traceArg("iface: "+iface); }
        // True exactly when unwrap would succeed for the same interface.
        boolean ret = iface.isInstance(this);
        if (tracing) tracer.traceReturn(new Boolean(ret).toString());
        return ret;
    }

    /**
     * The previous result set wraps the same cursor through its record, so it is closed and both
     * references are dropped before the fetch moves that cursor. The record is rebuilt after the
     * fetch so its column count and descriptors match the statement just sent. Returns true when
     * the channel reports a nonzero affected-row count.
     */
    private boolean tryMoreResults() throws SQLException
    {
        if (result != null)
            result.close();

        result = null;
        record = null;

        try { ldb.fetch(lcur); } catch(dbException e) { throw dbexc("ldb.fetch", e); }

        record = new sqliRecord(ldb, lcur);

        if (ldb.getRowsAffected() == 0)
            return false;
        else return true;
    }

    private void check_closed()
    throws SQLException
    {
        // Closing is one-way: once close has set the flag, every checked method throws here.
        if (closed) throw new sqliObjectClosedException(my_jdbc_class);
    }

    private sqliFeatureNotImplementedException notimp(String s)
    {
        // Returns the exception rather than throwing it, so each caller writes throw notimp(...)
        // and the compiler sees the method end.
        return new sqliFeatureNotImplementedException(my_jdbc_class, s);
    }

    protected sqlidbException dbexc(String msg, dbException e)
    {
        // The label gets " exception" appended and becomes the extra message argument. For
        // example, dbexc("ldb.fetch", e) carries "ldb.fetch exception" alongside the dbException's
        // own SQL message and code.
        return new sqlidbException(msg+" exception", e);
    }
};
