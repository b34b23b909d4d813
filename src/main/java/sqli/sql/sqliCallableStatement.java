/*
 * Implements the JDBC CallableStatement interface by extending sqliPreparedStatement and reusing
 * its tracer, check_column, setNull and dbexc. Out parameters are registered by index through
 * setNull. The index-based getters for simple types check the index with check_column and then
 * return a fixed default of 0, false or null. Every name-based method, and a further set of
 * index-based ones, trace their arguments and throw the exception built by notimp; these include
 * the one-argument getBigDecimal and the Calendar, stream, LOB and typeName overloads. Each traced
 * method reads sqliTrace.tracing() once and writes to the inherited tracer only when it was true.
 */
package sqli.sql;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

import vortex.dbChannel;
import vortex.dbException;

/**
 * The constructor is package-private, so instances are made only inside sqli.sql.
 * sqliConnection.prepareCall creates them and records each in the connection's statement list,
 * which the connection's close walks.
 */
public class sqliCallableStatement 
        extends sqliPreparedStatement
        implements CallableStatement { 

    private int max_rows;

    /**
     * Hands the connection, channel and SQL text unchanged to sqliPreparedStatement, which does
     * all of the setup; any SQLException raised there reaches the caller.
     */
    sqliCallableStatement(
        Connection conn, dbChannel dbc, String sql) throws SQLException {
        super(conn, dbc, sql);
    }

    /**
     * Registers an out parameter by index by calling the inherited setNull with the same index and
     * type, so any index accepted here is also one that setNull accepts. This class stores nothing
     * else about the registration.
     */
    public void registerOutParameter(int parameterIndex, int sqlType)
              throws SQLException 
    {
        // The flag is read once into a local, so the enter, argument and return lines of one call
        // are either all written or all skipped.
        boolean tracing = sqliTrace.tracing();
        if(tracing) {
            tracer.traceEnter("sqliCallableStatement.registerOutParameter");
            tracer.traceArg("parameterIndex: " + parameterIndex);
            // Both the numeric java.sql.Types code and the name from sqliMetaResult.typeToString
            // are logged, so a trace can be read without a table of type codes.
            tracer.traceArg("sqlType: " + sqlType + " [" +
                sqliMetaResult.typeToString(sqlType) + "]");
        }
        // The range check runs before setNull, so a bad index fails without touching the
        // parameter. The trace then holds an enter line with no matching return.
        check_column(parameterIndex);
        try {
            // A dbException from this call is caught below and rethrown as the exception that
            // dbexc builds, tagged setNull.
            setNull(parameterIndex, sqlType);
        } catch (dbException exc) {
            throw dbexc("setNull", exc);
        }
        if(tracing) tracer.traceReturn("");
    }

    /**
     * The scale argument is only traced; the two-argument overload does the work, so scale has no
     * effect on what gets registered.
     */
    public void registerOutParameter(int parameterIndex, int sqlType, int scale)
              throws SQLException 
    {
        boolean tracing = sqliTrace.tracing();
        if(tracing) {
            tracer.traceEnter("sqliCallableStatement.registerOutParameter");
            tracer.traceArg("parameterIndex: " + parameterIndex);
            tracer.traceArg("sqlType: " + sqlType + " [" +
                sqliMetaResult.typeToString(sqlType) + "]");
            tracer.traceArg("scale: " + scale);
        }
        check_column(parameterIndex);
        // Delegating repeats the tracing and the check_column call inside the two-argument
        // overload. With tracing on, this call writes a nested enter/return pair inside its own.
        registerOutParameter(parameterIndex, sqlType);
        if(tracing) tracer.traceReturn("");
    }


    /**
     * Always reports false, whatever the parameter or statement state, and does no closed or index
     * check.
     */
    public boolean wasNull()
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.wasNull");
            boolean wasnull = false;
            tracer.traceReturn(new Boolean(wasnull).toString());
        }
        return false;
    }
    /**
     * The index-based getters from here share one pattern: trace the index, validate it with
     * check_column, then return the local's initial value. For this method that value is null.
     */
    public String getString(int parameterIndex)
        throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if(tracing) {
            tracer.traceEnter("sqliCallableStatement.getString");
            tracer.traceArg("parameterIndex: " + parameterIndex);
        }
        // An index outside the range that check_column accepts throws here, before any value is
        // produced, and leaves an unmatched enter line in the trace.
        check_column(parameterIndex);
        String asciiString = null;

        if(tracing) tracer.traceReturn(asciiString);
        return asciiString;
    }
    /**
     * Returns false for any index that passes check_column.
     */
    public boolean getBoolean(int parameterIndex)
        throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if(tracing) {
            tracer.traceEnter("sqliCallableStatement.getBoolean");
            tracer.traceArg("parameterIndex: " + parameterIndex);
        }
        check_column(parameterIndex);
        boolean aBoolean = false;

        // The primitive is boxed only to get its text for traceReturn, and that boxing happens
        // only while tracing is on.
        if(tracing) tracer.traceReturn((new Boolean(aBoolean)).toString());
        return aBoolean;   
    }
    /**
     * Returns 0 for a valid index; an index out of range throws from check_column instead.
     */
    public byte getByte(int parameterIndex)
        throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if(tracing) {
            tracer.traceEnter("sqliCallableStatement.getByte");
            tracer.traceArg("parameterIndex: " + parameterIndex);
        }
        check_column(parameterIndex);
        byte aByte = 0;

        if(tracing) tracer.traceReturn((new Byte(aByte)).toString());
        return aByte;
    }
    /**
     * Returns a short 0 for any index that check_column accepts.
     */
    public short getShort(int parameterIndex)
        throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if(tracing) {
            tracer.traceEnter("sqliCallableStatement.getShort");
            tracer.traceArg("parameterIndex: " + parameterIndex);
        }
        check_column(parameterIndex);
        short aShort = 0;

        if(tracing) tracer.traceReturn((new Short(aShort)).toString());
        return aShort;
    }
    /**
     * Returns 0 for every index that check_column accepts.
     */
    public int getInt(int parameterIndex)
        throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if(tracing) {
            tracer.traceEnter("sqliCallableStatement.getInt");
            tracer.traceArg("parameterIndex: " + parameterIndex);
        }
        check_column(parameterIndex);
        int anInt = 0;

        if(tracing) tracer.traceReturn((new Integer(anInt)).toString());
        return anInt;
    }
    /**
     * Returns 0L for a valid index.
     */
    public long getLong(int parameterIndex)
        throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if(tracing) {
            tracer.traceEnter("sqliCallableStatement.getLong");
            tracer.traceArg("parameterIndex: " + parameterIndex);
        }
        check_column(parameterIndex);
        long aLong = 0L;

        if(tracing) tracer.traceReturn((new Long(aLong)).toString());
        return aLong;
    }
    /**
     * Returns 0.0F for a valid index, which the trace prints as 0.0.
     */
    public float getFloat(int parameterIndex)
        throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if(tracing) {

            tracer.traceEnter("sqliCallableStatement.getFloat");
            tracer.traceArg("parameterIndex: " + parameterIndex);
        }
        check_column(parameterIndex);
        float aFloat = 0.0F;

        if(tracing) tracer.traceReturn((new Float(aFloat)).toString());
        return aFloat;
    }

    /**
     * Returns 0.0D for a valid index, which the trace prints as 0.0.
     */
    public double getDouble(int parameterIndex)
        throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if(tracing) {
            tracer.traceEnter("sqliCallableStatement.getDouble");
            tracer.traceArg("parameterIndex: " + parameterIndex);
        }
        check_column(parameterIndex);
        double aDouble = 0.0D;

        if(tracing) tracer.traceReturn((new Double(aDouble)).toString());
        return aDouble;
    }

    /**
     * This is the scale overload that the JDBC interface marks as deprecated. Here scale is only
     * traced and a valid index yields null.
     */
    public BigDecimal getBigDecimal(int parameterIndex, int scale)
        throws SQLException { 
       boolean tracing = sqliTrace.tracing();
        if(tracing) {
            tracer.traceEnter("sqliCallableStatement.getBigDecimal");
            tracer.traceArg("parameterIndex: " + parameterIndex);
            tracer.traceArg("scale: " + scale);
        }
        check_column(parameterIndex);
        BigDecimal bigDecimal = null;

        // A null result is logged by passing traceReturn a null String rather than any text, as in
        // the other getters that return objects.
        if(tracing) tracer.traceReturn((String)null);
        return bigDecimal;
    }
    /**
     * Returns a null array for a valid index, and the trace logs a null return.
     */
    public byte[] getBytes(int parameterIndex)
        throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if(tracing) {

            tracer.traceEnter("sqliCallableStatement.getBytes");
            tracer.traceArg("parameterIndex: " + parameterIndex);
        }
        check_column(parameterIndex);
        byte bytes[] = null;
        if(tracing) tracer.traceReturn((String)null);
        return bytes;
    }
    /**
     * Returns null for a valid index, while the Calendar overload of this getter throws.
     */
    public Date getDate(int parameterIndex)
        throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if(tracing) {

            tracer.traceEnter("sqliCallableStatement.getDate");
            tracer.traceArg("parameterIndex: " + parameterIndex);
        }
        check_column(parameterIndex);
        Date aDate = null;
        if(tracing) tracer.traceReturn((String)null);
        return aDate;
    }
    /**
     * Returns null for a valid index; the Calendar and name-based forms of getTime throw instead.
     */
    public Time getTime(int parameterIndex)
        throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if(tracing) {

            tracer.traceEnter("sqliCallableStatement.getTime");
            tracer.traceArg("parameterIndex: " + parameterIndex);
        }
        check_column(parameterIndex);
        Time aTime = null;
        if(tracing) tracer.traceReturn((String)null);
        return aTime;
    }

    /**
     * Returns null for a valid index; the Calendar and name-based forms of getTimestamp throw
     * instead.
     */
    public Timestamp getTimestamp(int parameterIndex)
        throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if(tracing) {
            tracer.traceEnter("sqliCallableStatement.getTimestamp");
            tracer.traceArg("parameterIndex: " + parameterIndex);
        }
        check_column(parameterIndex);
        Timestamp aTimestamp = null;
        if(tracing) tracer.traceReturn((String)null);
        return aTimestamp;

    }
    /**
     * Returns null for a valid index. Of the getObject overloads, only this plain index form
     * returns normally; the Class and Map forms throw.
     */
    public Object getObject(int parameterIndex)
        throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if(tracing) {
            tracer.traceEnter("sqliCallableStatement.getObject");
            tracer.traceArg("parameterIndex: " + parameterIndex);
        }
        check_column(parameterIndex);
        Object anObject = null;
        if(tracing) tracer.traceReturn((String)null);
return anObject;
    }

    /**
     * Every method from here to the end of the class follows one pattern: trace the entry and
     * arguments, then throw the exception from notimp. None writes a traceReturn or calls
     * check_column, so an invalid index or name still gets the not-implemented exception.
     */
    public Array getArray(String parameterName)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.getArray");
            tracer.traceArg("parameterName: " + parameterName);
        }
        // notimp only builds the exception; this throw is what ends the call.
        throw notimp("getArray");
    }

    /**
     * Index form of getArray; unlike the index-based getters above, it throws without first
     * calling check_column.
     */
    public Array getArray(int parameterIndex)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.getArray");
            tracer.traceArg("parameterIndex: " + parameterIndex);
        }
        throw notimp("getArray");
    }

    /**
     * Name form of getBigDecimal: it traces the name, then throws.
     */
    public BigDecimal getBigDecimal(String parameterName)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.getBigDecimal");
            tracer.traceArg("parameterName: " + parameterName);
        }
        throw notimp("getBigDecimal");
    }

    /**
     * Unlike getBigDecimal(int, int) above, which returns null for a valid index, this
     * one-argument form always throws.
     */
    public BigDecimal getBigDecimal(int parameterIndex)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.getBigDecimal");
            tracer.traceArg("parameterIndex: " + parameterIndex);
        }
        throw notimp("getBigDecimal");
    }

    /**
     * Blob by name: traces the name, then throws.
     */
    public Blob getBlob(String parameterName)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.getBlob");
            tracer.traceArg("parameterName: " + parameterName);
        }
        throw notimp("getBlob");
    }

    /**
     * Blob by index: throws for any index, including one that check_column would reject.
     */
    public Blob getBlob(int parameterIndex)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.getBlob");
            tracer.traceArg("parameterIndex: " + parameterIndex);
        }
        throw notimp("getBlob");
    }

    /**
     * getBoolean by name throws, whereas getBoolean by index returns false.
     */
    public boolean getBoolean(String parameterName)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.getBoolean");
            tracer.traceArg("parameterName: " + parameterName);
        }
        throw notimp("getBoolean");
    }

    /**
     * getByte by name throws, whereas the index form returns 0.
     */
    public byte getByte(String parameterName)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.getByte");
            tracer.traceArg("parameterName: " + parameterName);
        }
        throw notimp("getByte");
    }

    /**
     * getBytes by name throws, whereas the index form returns null.
     */
    public byte[] getBytes(String parameterName)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.getBytes");
            tracer.traceArg("parameterName: " + parameterName);
        }
        throw notimp("getBytes");
    }

    /**
     * Character stream by name: traces, then throws.
     */
    public Reader getCharacterStream(String parameterName)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.getCharacterStream");
            tracer.traceArg("parameterName: " + parameterName);
        }
        throw notimp("getCharacterStream");
    }

    /**
     * Character stream by index: throws for every index.
     */
    public Reader getCharacterStream(int parameterIndex)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.getCharacterStream");
            tracer.traceArg("parameterIndex: " + parameterIndex);
        }
        throw notimp("getCharacterStream");
    }

    /**
     * Clob by name: throws after tracing the name.
     */
    public Clob getClob(String parameterName)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.getClob");
            tracer.traceArg("parameterName: " + parameterName);
        }
        throw notimp("getClob");
    }

    /**
     * Clob by index: throws for every index.
     */
    public Clob getClob(int parameterIndex)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.getClob");
            tracer.traceArg("parameterIndex: " + parameterIndex);
        }
        throw notimp("getClob");
    }

    /**
     * getDate by name throws, whereas the plain index form returns null.
     */
    public Date getDate(String parameterName)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.getDate");
            tracer.traceArg("parameterName: " + parameterName);
        }
        throw notimp("getDate");
    }

    /**
     * The Calendar is traced through its toString, which prints the calendar's whole field state,
     * so these trace lines can be long.
     */
    public Date getDate(String parameterName, Calendar cal)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.getDate");
            tracer.traceArg("parameterName: " + parameterName);
            tracer.traceArg("cal: " + cal);
        }
        throw notimp("getDate");
    }

    /**
     * The Calendar overload by index throws, even though the plain index form returns null.
     */
    public Date getDate(int parameterIndex, Calendar cal)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.getDate");
            tracer.traceArg("parameterIndex: " + parameterIndex);
            tracer.traceArg("cal: " + cal);
        }
        throw notimp("getDate");
    }

    /**
     * getDouble by name: traces, then throws; the index form returns 0.0.
     */
    public double getDouble(String parameterName)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.getDouble");
            tracer.traceArg("parameterName: " + parameterName);
        }
        throw notimp("getDouble");
    }

    /**
     * getFloat by name: traces, then throws.
     */
    public float getFloat(String parameterName)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.getFloat");
            tracer.traceArg("parameterName: " + parameterName);
        }
        throw notimp("getFloat");
    }

    /**
     * getInt by name throws, whereas the index form returns 0.
     */
    public int getInt(String parameterName)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.getInt");
            tracer.traceArg("parameterName: " + parameterName);
        }
        throw notimp("getInt");
    }

    /**
     * getLong by name: traces, then throws.
     */
    public long getLong(String parameterName)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.getLong");
            tracer.traceArg("parameterName: " + parameterName);
        }
        throw notimp("getLong");
    }

    /**
     * National character stream by name: throws.
     */
    public Reader getNCharacterStream(String parameterName)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.getNCharacterStream");
            tracer.traceArg("parameterName: " + parameterName);
        }
        throw notimp("getNCharacterStream");
    }

    /**
     * National character stream by index: throws for every index.
     */
    public Reader getNCharacterStream(int parameterIndex)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.getNCharacterStream");
            tracer.traceArg("parameterIndex: " + parameterIndex);
        }
        throw notimp("getNCharacterStream");
    }

    /**
     * NClob by name: throws.
     */
    public NClob getNClob(String parameterName)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.getNClob");
            tracer.traceArg("parameterName: " + parameterName);
        }
        throw notimp("getNClob");
    }

    /**
     * NClob by index: throws.
     */
    public NClob getNClob(int parameterIndex)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.getNClob");
            tracer.traceArg("parameterIndex: " + parameterIndex);
        }
        throw notimp("getNClob");
    }

    /**
     * getNString by name: throws.
     */
    public String getNString(String parameterName)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.getNString");
            tracer.traceArg("parameterName: " + parameterName);
        }
        throw notimp("getNString");
    }

    /**
     * getNString by index throws, unlike getString(int), which returns null.
     */
    public String getNString(int parameterIndex)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.getNString");
            tracer.traceArg("parameterIndex: " + parameterIndex);
        }
        throw notimp("getNString");
    }

    /**
     * getObject by name: throws.
     */
    public Object getObject(String parameterName)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.getObject");
            tracer.traceArg("parameterName: " + parameterName);
        }
        throw notimp("getObject");
    }

    /**
     * The Class argument is traced through Class.toString, for example class java.lang.String, and
     * then the call throws.
     */
    public <T> T getObject(String parameterName, Class<T> type)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.getObject");
            tracer.traceArg("parameterName: " + parameterName);
            tracer.traceArg("type: " + type);
        }
        throw notimp("getObject");
    }

    /**
     * A type map is traced through Map.toString, which lists each entry, and then the call throws.
     */
    public Object getObject(String parameterName, Map<String,Class<?>> map)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.getObject");
            tracer.traceArg("parameterName: " + parameterName);
            tracer.traceArg("map: " + map);
        }
        throw notimp("getObject");
    }

    /**
     * Index form with a target Class: throws, although getObject(int) returns null.
     */
    public <T> T getObject(int parameterIndex, Class<T> type)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.getObject");
            tracer.traceArg("parameterIndex: " + parameterIndex);
            tracer.traceArg("type: " + type);
        }
        throw notimp("getObject");
    }

    /**
     * Index form with a type map: throws for every index.
     */
    public Object getObject(int parameterIndex, Map<String,Class<?>> map)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.getObject");
            tracer.traceArg("parameterIndex: " + parameterIndex);
            tracer.traceArg("map: " + map);
        }
        throw notimp("getObject");
    }

    /**
     * Ref by name: throws.
     */
    public Ref getRef(String parameterName)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.getRef");
            tracer.traceArg("parameterName: " + parameterName);
        }
        throw notimp("getRef");
    }

    /**
     * Ref by index: throws.
     */
    public Ref getRef(int parameterIndex)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.getRef");
            tracer.traceArg("parameterIndex: " + parameterIndex);
        }
        throw notimp("getRef");
    }

    /**
     * RowId by name: throws.
     */
    public RowId getRowId(String parameterName)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.getRowId");
            tracer.traceArg("parameterName: " + parameterName);
        }
        throw notimp("getRowId");
    }

    /**
     * RowId by index: throws.
     */
    public RowId getRowId(int parameterIndex)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.getRowId");
            tracer.traceArg("parameterIndex: " + parameterIndex);
        }
        throw notimp("getRowId");
    }

    /**
     * SQLXML by name: throws.
     */
    public SQLXML getSQLXML(String parameterName)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.getSQLXML");
            tracer.traceArg("parameterName: " + parameterName);
        }
        throw notimp("getSQLXML");
    }

    /**
     * SQLXML by index: throws.
     */
    public SQLXML getSQLXML(int parameterIndex)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.getSQLXML");
            tracer.traceArg("parameterIndex: " + parameterIndex);
        }
        throw notimp("getSQLXML");
    }

    /**
     * getShort by name throws, whereas the index form returns 0.
     */
    public short getShort(String parameterName)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.getShort");
            tracer.traceArg("parameterName: " + parameterName);
        }
        throw notimp("getShort");
    }

    /**
     * getString by name throws, whereas the index form returns null.
     */
    public String getString(String parameterName)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.getString");
            tracer.traceArg("parameterName: " + parameterName);
        }
        throw notimp("getString");
    }

    /**
     * getTime by name: throws.
     */
    public Time getTime(String parameterName)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.getTime");
            tracer.traceArg("parameterName: " + parameterName);
        }
        throw notimp("getTime");
    }

    /**
     * getTime by name with a Calendar: throws after tracing both arguments.
     */
    public Time getTime(String parameterName, Calendar cal)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.getTime");
            tracer.traceArg("parameterName: " + parameterName);
            tracer.traceArg("cal: " + cal);
        }
        throw notimp("getTime");
    }

    /**
     * getTime by index with a Calendar: throws, unlike the plain index form.
     */
    public Time getTime(int parameterIndex, Calendar cal)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.getTime");
            tracer.traceArg("parameterIndex: " + parameterIndex);
            tracer.traceArg("cal: " + cal);
        }
        throw notimp("getTime");
    }

    /**
     * getTimestamp by name: throws.
     */
    public Timestamp getTimestamp(String parameterName)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.getTimestamp");
            tracer.traceArg("parameterName: " + parameterName);
        }
        throw notimp("getTimestamp");
    }

    /**
     * getTimestamp by name with a Calendar: throws.
     */
    public Timestamp getTimestamp(String parameterName, Calendar cal)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.getTimestamp");
            tracer.traceArg("parameterName: " + parameterName);
            tracer.traceArg("cal: " + cal);
        }
        throw notimp("getTimestamp");
    }

    /**
     * getTimestamp by index with a Calendar: throws, unlike the plain index form.
     */
    public Timestamp getTimestamp(int parameterIndex, Calendar cal)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.getTimestamp");
            tracer.traceArg("parameterIndex: " + parameterIndex);
            tracer.traceArg("cal: " + cal);
        }
        throw notimp("getTimestamp");
    }

    /**
     * getURL by name: throws.
     */
    public URL getURL(String parameterName)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.getURL");
            tracer.traceArg("parameterName: " + parameterName);
        }
        throw notimp("getURL");
    }

    /**
     * getURL by index: throws for every index.
     */
    public URL getURL(int parameterIndex)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.getURL");
            tracer.traceArg("parameterIndex: " + parameterIndex);
        }
        throw notimp("getURL");
    }

    /**
     * Out parameters can be registered only by index; every name form throws.
     */
    public void registerOutParameter(String parameterName, int sqlType)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.registerOutParameter");
            tracer.traceArg("parameterName: " + parameterName);
            // Unlike the index form, this logs the type code without its typeToString name.
            tracer.traceArg("sqlType: " + sqlType);
        }
        throw notimp("registerOutParameter");
    }

    /**
     * The typeName form by name: throws.
     */
    public void registerOutParameter(String parameterName, int sqlType, String typeName)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.registerOutParameter");
            tracer.traceArg("parameterName: " + parameterName);
            tracer.traceArg("sqlType: " + sqlType);
            tracer.traceArg("typeName: " + typeName);
        }
        throw notimp("registerOutParameter");
    }

    /**
     * The scale form by name: throws, whereas the index form with scale delegates and registers.
     */
    public void registerOutParameter(String parameterName, int sqlType, int scale)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.registerOutParameter");
            tracer.traceArg("parameterName: " + parameterName);
            tracer.traceArg("sqlType: " + sqlType);
            tracer.traceArg("scale: " + scale);
        }
        throw notimp("registerOutParameter");
    }

    /**
     * The typeName overload throws even by index, so only the two-int and three-int index forms
     * register anything.
     */
    public void registerOutParameter(int parameterIndex, int sqlType, String typeName)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.registerOutParameter");
            tracer.traceArg("parameterIndex: " + parameterIndex);
            tracer.traceArg("sqlType: " + sqlType);
            tracer.traceArg("typeName: " + typeName);
        }
        throw notimp("registerOutParameter");
    }

    /**
     * The setters by name start here. None of them binds a value; each traces and throws. The
     * stream is traced through its toString and is never read.
     */
    public void setAsciiStream(String parameterName, InputStream x)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.setAsciiStream");
            tracer.traceArg("parameterName: " + parameterName);
            tracer.traceArg("x: " + x);
        }
        throw notimp("setAsciiStream");
    }

    /**
     * The int-length variant: throws.
     */
    public void setAsciiStream(String parameterName, InputStream x, int length)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.setAsciiStream");
            tracer.traceArg("parameterName: " + parameterName);
            tracer.traceArg("x: " + x);
            tracer.traceArg("length: " + length);
        }
        throw notimp("setAsciiStream");
    }

    /**
     * The long-length variant: throws.
     */
    public void setAsciiStream(String parameterName, InputStream x, long length)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.setAsciiStream");
            tracer.traceArg("parameterName: " + parameterName);
            tracer.traceArg("x: " + x);
            tracer.traceArg("length: " + length);
        }
        throw notimp("setAsciiStream");
    }

    /**
     * setBigDecimal by name: throws.
     */
    public void setBigDecimal(String parameterName, BigDecimal x)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.setBigDecimal");
            tracer.traceArg("parameterName: " + parameterName);
            tracer.traceArg("x: " + x);
        }
        throw notimp("setBigDecimal");
    }

    /**
     * setBinaryStream by name: the stream is traced but never read, then the call throws.
     */
    public void setBinaryStream(String parameterName, InputStream x)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.setBinaryStream");
            tracer.traceArg("parameterName: " + parameterName);
            tracer.traceArg("x: " + x);
        }
        throw notimp("setBinaryStream");
    }

    /**
     * The int-length variant: throws.
     */
    public void setBinaryStream(String parameterName, InputStream x, int length)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.setBinaryStream");
            tracer.traceArg("parameterName: " + parameterName);
            tracer.traceArg("x: " + x);
            tracer.traceArg("length: " + length);
        }
        throw notimp("setBinaryStream");
    }

    /**
     * The long-length variant: throws.
     */
    public void setBinaryStream(String parameterName, InputStream x, long length)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.setBinaryStream");
            tracer.traceArg("parameterName: " + parameterName);
            tracer.traceArg("x: " + x);
            tracer.traceArg("length: " + length);
        }
        throw notimp("setBinaryStream");
    }

    /**
     * setBlob by name with a Blob: throws.
     */
    public void setBlob(String parameterName, Blob x)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.setBlob");
            tracer.traceArg("parameterName: " + parameterName);
            tracer.traceArg("x: " + x);
        }
        throw notimp("setBlob");
    }

    /**
     * setBlob by name with a stream: throws without reading the stream.
     */
    public void setBlob(String parameterName, InputStream inputStream)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.setBlob");
            tracer.traceArg("parameterName: " + parameterName);
            tracer.traceArg("inputStream: " + inputStream);
        }
        throw notimp("setBlob");
    }

    /**
     * setBlob by name with a stream and a length: throws.
     */
    public void setBlob(String parameterName, InputStream inputStream, long length)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.setBlob");
            tracer.traceArg("parameterName: " + parameterName);
            tracer.traceArg("inputStream: " + inputStream);
            tracer.traceArg("length: " + length);
        }
        throw notimp("setBlob");
    }

    /**
     * setBoolean by name: throws.
     */
    public void setBoolean(String parameterName, boolean x)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.setBoolean");
            tracer.traceArg("parameterName: " + parameterName);
            tracer.traceArg("x: " + x);
        }
        throw notimp("setBoolean");
    }

    /**
     * setByte by name: throws.
     */
    public void setByte(String parameterName, byte x)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.setByte");
            tracer.traceArg("parameterName: " + parameterName);
            tracer.traceArg("x: " + x);
        }
        throw notimp("setByte");
    }

    /**
     * The byte array is traced with the default array toString, which gives a type tag and hash
     * code rather than the contents.
     */
    public void setBytes(String parameterName, byte[] x)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.setBytes");
            tracer.traceArg("parameterName: " + parameterName);
            tracer.traceArg("x: " + x);
        }
        throw notimp("setBytes");
    }

    /**
     * setCharacterStream by name: the reader is traced, not read, and the call throws.
     */
    public void setCharacterStream(String parameterName, Reader reader)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.setCharacterStream");
            tracer.traceArg("parameterName: " + parameterName);
            tracer.traceArg("reader: " + reader);
        }
        throw notimp("setCharacterStream");
    }

    /**
     * The int-length variant: throws.
     */
    public void setCharacterStream(String parameterName, Reader reader, int length)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.setCharacterStream");
            tracer.traceArg("parameterName: " + parameterName);
            tracer.traceArg("reader: " + reader);
            tracer.traceArg("length: " + length);
        }
        throw notimp("setCharacterStream");
    }

    /**
     * The long-length variant: throws.
     */
    public void setCharacterStream(String parameterName, Reader reader, long length)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.setCharacterStream");
            tracer.traceArg("parameterName: " + parameterName);
            tracer.traceArg("reader: " + reader);
            tracer.traceArg("length: " + length);
        }
        throw notimp("setCharacterStream");
    }

    /**
     * setClob by name with a Clob: throws.
     */
    public void setClob(String parameterName, Clob x)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.setClob");
            tracer.traceArg("parameterName: " + parameterName);
            tracer.traceArg("x: " + x);
        }
        throw notimp("setClob");
    }

    /**
     * setClob by name with a Reader: throws.
     */
    public void setClob(String parameterName, Reader reader)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.setClob");
            tracer.traceArg("parameterName: " + parameterName);
            tracer.traceArg("reader: " + reader);
        }
        throw notimp("setClob");
    }

    /**
     * setClob by name with a Reader and a length: throws.
     */
    public void setClob(String parameterName, Reader reader, long length)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.setClob");
            tracer.traceArg("parameterName: " + parameterName);
            tracer.traceArg("reader: " + reader);
            tracer.traceArg("length: " + length);
        }
        throw notimp("setClob");
    }

    /**
     * setDate by name: throws.
     */
    public void setDate(String parameterName, Date x)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.setDate");
            tracer.traceArg("parameterName: " + parameterName);
            tracer.traceArg("x: " + x);
        }
        throw notimp("setDate");
    }

    /**
     * setDate by name with a Calendar: throws.
     */
    public void setDate(String parameterName, Date x, Calendar cal)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.setDate");
            tracer.traceArg("parameterName: " + parameterName);
            tracer.traceArg("x: " + x);
            tracer.traceArg("cal: " + cal);
        }
        throw notimp("setDate");
    }

    /**
     * setDouble by name: throws.
     */
    public void setDouble(String parameterName, double x)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.setDouble");
            tracer.traceArg("parameterName: " + parameterName);
            tracer.traceArg("x: " + x);
        }
        throw notimp("setDouble");
    }

    /**
     * setFloat by name: throws.
     */
    public void setFloat(String parameterName, float x)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.setFloat");
            tracer.traceArg("parameterName: " + parameterName);
            tracer.traceArg("x: " + x);
        }
        throw notimp("setFloat");
    }

    /**
     * setInt by name: throws.
     */
    public void setInt(String parameterName, int x)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.setInt");
            tracer.traceArg("parameterName: " + parameterName);
            tracer.traceArg("x: " + x);
        }
        throw notimp("setInt");
    }

    /**
     * setLong by name: throws.
     */
    public void setLong(String parameterName, long x)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.setLong");
            tracer.traceArg("parameterName: " + parameterName);
            tracer.traceArg("x: " + x);
        }
        throw notimp("setLong");
    }

    /**
     * setNCharacterStream by name: throws.
     */
    public void setNCharacterStream(String parameterName, Reader value)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.setNCharacterStream");
            tracer.traceArg("parameterName: " + parameterName);
            tracer.traceArg("value: " + value);
        }
        throw notimp("setNCharacterStream");
    }

    /**
     * The length variant: throws.
     */
    public void setNCharacterStream(String parameterName, Reader value, long length)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.setNCharacterStream");
            tracer.traceArg("parameterName: " + parameterName);
            tracer.traceArg("value: " + value);
            tracer.traceArg("length: " + length);
        }
        throw notimp("setNCharacterStream");
    }

    /**
     * setNClob by name with an NClob: throws.
     */
    public void setNClob(String parameterName, NClob value)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.setNClob");
            tracer.traceArg("parameterName: " + parameterName);
            tracer.traceArg("value: " + value);
        }
        throw notimp("setNClob");
    }

    /**
     * setNClob by name with a Reader: throws.
     */
    public void setNClob(String parameterName, Reader reader)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.setNClob");
            tracer.traceArg("parameterName: " + parameterName);
            tracer.traceArg("reader: " + reader);
        }
        throw notimp("setNClob");
    }

    /**
     * setNClob by name with a Reader and a length: throws.
     */
    public void setNClob(String parameterName, Reader reader, long length)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.setNClob");
            tracer.traceArg("parameterName: " + parameterName);
            tracer.traceArg("reader: " + reader);
            tracer.traceArg("length: " + length);
        }
        throw notimp("setNClob");
    }

    /**
     * setNString by name: throws.
     */
    public void setNString(String parameterName, String value)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.setNString");
            tracer.traceArg("parameterName: " + parameterName);
            tracer.traceArg("value: " + value);
        }
        throw notimp("setNString");
    }

    /**
     * setNull by name throws, although registration by index relies on the inherited index form of
     * setNull.
     */
    public void setNull(String parameterName, int sqlType)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.setNull");
            tracer.traceArg("parameterName: " + parameterName);
            tracer.traceArg("sqlType: " + sqlType);
        }
        throw notimp("setNull");
    }

    /**
     * setNull by name with a type name: throws.
     */
    public void setNull(String parameterName, int sqlType, String typeName)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.setNull");
            tracer.traceArg("parameterName: " + parameterName);
            tracer.traceArg("sqlType: " + sqlType);
            tracer.traceArg("typeName: " + typeName);
        }
        throw notimp("setNull");
    }

    /**
     * setObject by name: throws.
     */
    public void setObject(String parameterName, Object x)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.setObject");
            tracer.traceArg("parameterName: " + parameterName);
            tracer.traceArg("x: " + x);
        }
        throw notimp("setObject");
    }

    /**
     * setObject by name with a target type: throws.
     */
    public void setObject(String parameterName, Object x, int targetSqlType)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.setObject");
            tracer.traceArg("parameterName: " + parameterName);
            tracer.traceArg("x: " + x);
            tracer.traceArg("targetSqlType: " + targetSqlType);
        }
        throw notimp("setObject");
    }

    /**
     * setObject by name with a target type and scale: throws.
     */
    public void setObject(String parameterName, Object x, int targetSqlType, int scale)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.setObject");
            tracer.traceArg("parameterName: " + parameterName);
            tracer.traceArg("x: " + x);
            tracer.traceArg("targetSqlType: " + targetSqlType);
            tracer.traceArg("scale: " + scale);
        }
        throw notimp("setObject");
    }

    /**
     * setRowId by name: throws.
     */
    public void setRowId(String parameterName, RowId x)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.setRowId");
            tracer.traceArg("parameterName: " + parameterName);
            tracer.traceArg("x: " + x);
        }
        throw notimp("setRowId");
    }

    /**
     * setSQLXML by name: throws.
     */
    public void setSQLXML(String parameterName, SQLXML xmlObject)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.setSQLXML");
            tracer.traceArg("parameterName: " + parameterName);
            tracer.traceArg("xmlObject: " + xmlObject);
        }
        throw notimp("setSQLXML");
    }

    /**
     * setShort by name: throws.
     */
    public void setShort(String parameterName, short x)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.setShort");
            tracer.traceArg("parameterName: " + parameterName);
            tracer.traceArg("x: " + x);
        }
        throw notimp("setShort");
    }

    /**
     * String concatenation turns a null argument into the text null, so tracing never fails on
     * null values here or in the other methods.
     */
    public void setString(String parameterName, String x)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.setString");
            tracer.traceArg("parameterName: " + parameterName);
            tracer.traceArg("x: " + x);
        }
        throw notimp("setString");
    }

    /**
     * setTime by name: throws.
     */
    public void setTime(String parameterName, Time x)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.setTime");
            tracer.traceArg("parameterName: " + parameterName);
            tracer.traceArg("x: " + x);
        }
        throw notimp("setTime");
    }

    /**
     * setTime by name with a Calendar: throws.
     */
    public void setTime(String parameterName, Time x, Calendar cal)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.setTime");
            tracer.traceArg("parameterName: " + parameterName);
            tracer.traceArg("x: " + x);
            tracer.traceArg("cal: " + cal);
        }
        throw notimp("setTime");
    }

    /**
     * setTimestamp by name: throws.
     */
    public void setTimestamp(String parameterName, Timestamp x)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.setTimestamp");
            tracer.traceArg("parameterName: " + parameterName);
            tracer.traceArg("x: " + x);
        }
        throw notimp("setTimestamp");
    }

    /**
     * setTimestamp by name with a Calendar: throws.
     */
    public void setTimestamp(String parameterName, Timestamp x, Calendar cal)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.setTimestamp");
            tracer.traceArg("parameterName: " + parameterName);
            tracer.traceArg("x: " + x);
            tracer.traceArg("cal: " + cal);
        }
        throw notimp("setTimestamp");
    }

    /**
     * setURL by name, the last of the name-based setters: throws.
     */
    public void setURL(String parameterName, URL val)
        throws SQLException {
        if(sqliTrace.tracing()) {
            tracer.traceEnter("sqliCallableStatement.setURL");
            tracer.traceArg("parameterName: " + parameterName);
            tracer.traceArg("val: " + val);
        }
        throw notimp("setURL");
    }

    /**
     * Builds, but does not throw, the exception reported by the unsupported methods, tagged with
     * the CallableStatement interface and the method name.
     */
    private sqliFeatureNotImplementedException notimp(String method) {
        return new sqliFeatureNotImplementedException(CallableStatement.class, method);
    }
}
