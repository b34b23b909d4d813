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
import java.sql.Types;
import java.util.Calendar;
import java.util.Map;

import vortex.dbChannel;
import vortex.dbException;

/**
 * Callable statement built on the prepared statement, so OUT parameters are registered through the
 * same parameter slots the prepared statement binds.
 */
public class sqliCallableStatement 
        extends sqliPreparedStatement
        implements CallableStatement { 

    private int max_rows;

    /**
     * The SQL is passed unchanged to the prepared-statement constructor, so the channel and
     * connection are shared with the owning connection.
     */
    sqliCallableStatement(
        Connection conn, dbChannel dbc, String sql) throws SQLException {
        super(conn, dbc, sql);
    }

    /**
     * Registering an OUT parameter binds SQL NULL of the given type at that index, after the index
     * has been range checked.
     */
    public void registerOutParameter(int columnIndex, int sqlType)
              throws SQLException 
    {
        boolean tracing = sqliTrace.tracing();
        if(tracing) {
            tracer.traceEnter("sqliCallableStatement.registerOutParameter");
            tracer.traceArg("parameterIndex: " + columnIndex);
            tracer.traceArg("sqlType: " + sqlType + " [" +
                sqliMetaResult.typeToString(sqlType) + "]");
        }
        check_column(columnIndex);
        try {
            // A failure from the channel while binding the null comes back wrapped as a
            // SQLException naming setNull.
            setNull(columnIndex, sqlType);
        } catch (dbException exc) {
            throw dbexc("setNull", exc);
        }
        if(tracing) tracer.traceReturn("");
    }

    /**
     * The scale is traced but not passed on to the two-argument form.
     */
    public void registerOutParameter(int columnIndex, int sqlType, int scale)
              throws SQLException 
    {
        boolean tracing = sqliTrace.tracing();
        if(tracing) {
            tracer.traceEnter("sqliCallableStatement.registerOutParameter");
            tracer.traceArg("parameterIndex: " + columnIndex);
            tracer.traceArg("sqlType: " + sqlType + " [" +
                sqliMetaResult.typeToString(sqlType) + "]");
            tracer.traceArg("scale: " + scale);
        }
        check_column(columnIndex);
        // For NUMERIC and DECIMAL the method returns before binding anything, so no null is set
        // for those types.
        if(sqlType == Types.NUMERIC || sqlType == Types.DECIMAL){
            if(tracing) tracer.traceReturn("");
            return;
        }
        registerOutParameter(columnIndex, sqlType);
        if(tracing) tracer.traceReturn("");
    }


    /**
     * Always reports false, so a caller cannot tell a null OUT value from a real zero or empty
     * result.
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
     * Each getter below checks the index and then returns a fixed default: null for object types,
     * zero or false for primitives.
     */
    public String getString(int columnIndex)
        throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if(tracing) {
            tracer.traceEnter("sqliCallableStatement.getString");
            tracer.traceArg("parameterIndex: " + columnIndex);
        }
        // An index outside the declared parameter range throws here before any value is returned.
        check_column(columnIndex);
        String asciiString = null;

        if(tracing) tracer.traceReturn(asciiString);
        return asciiString;
    }
    public boolean getBoolean(int columnIndex)
        throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if(tracing) {
            tracer.traceEnter("sqliCallableStatement.getBoolean");
            tracer.traceArg("parameterIndex: " + columnIndex);
        }
        check_column(columnIndex);
        boolean aBoolean = false;

        if(tracing) tracer.traceReturn((new Boolean(aBoolean)).toString());
        return aBoolean;   
    }
    public byte getByte(int columnIndex)
        throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if(tracing) {
            tracer.traceEnter("sqliCallableStatement.getByte");
            tracer.traceArg("parameterIndex: " + columnIndex);
        }
        check_column(columnIndex);
        byte aByte = 0;

        if(tracing) tracer.traceReturn((new Byte(aByte)).toString());
        return aByte;
    }
    public short getShort(int columnIndex)
        throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if(tracing) {
            tracer.traceEnter("sqliCallableStatement.getShort");
            tracer.traceArg("parameterIndex: " + columnIndex);
        }
        check_column(columnIndex);
        short aShort = 0;

        if(tracing) tracer.traceReturn((new Short(aShort)).toString());
        return aShort;
    }
    public int getInt(int columnIndex)
        throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if(tracing) {
            tracer.traceEnter("sqliCallableStatement.getInt");
            tracer.traceArg("parameterIndex: " + columnIndex);
        }
        check_column(columnIndex);
        int anInt = 0;

        if(tracing) tracer.traceReturn((new Integer(anInt)).toString());
        return anInt;
    }
    public long getLong(int columnIndex)
        throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if(tracing) {
            tracer.traceEnter("sqliCallableStatement.getLong");
            tracer.traceArg("parameterIndex: " + columnIndex);
        }
        check_column(columnIndex);
        long aLong = 0L;

        if(tracing) tracer.traceReturn((new Long(aLong)).toString());
        return aLong;
    }
    public float getFloat(int columnIndex)
        throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if(tracing) {

            tracer.traceEnter("sqliCallableStatement.getFloat");
            tracer.traceArg("parameterIndex: " + columnIndex);
        }
        check_column(columnIndex);
        float aFloat = 0.0F;

        if(tracing) tracer.traceReturn((new Float(aFloat)).toString());
        return aFloat;
    }

    public double getDouble(int columnIndex)
        throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if(tracing) {
            tracer.traceEnter("sqliCallableStatement.getDouble");
            tracer.traceArg("parameterIndex: " + columnIndex);
        }
        check_column(columnIndex);
        double aDouble = 0.0D;

        if(tracing) tracer.traceReturn((new Double(aDouble)).toString());
        return aDouble;
    }

    /**
     * The scale argument is traced only and never applied to the result.
     */
    public BigDecimal getBigDecimal(int columnIndex, int scale)
        throws SQLException { 
       boolean tracing = sqliTrace.tracing();
        if(tracing) {
            tracer.traceEnter("sqliCallableStatement.getBigDecimal");
            tracer.traceArg("parameterIndex: " + columnIndex);
            tracer.traceArg("scale: " + scale);
        }
        check_column(columnIndex);
        BigDecimal bigDecimal = null;

        // The cast picks the String overload of traceReturn, since a bare null would be ambiguous.
        if(tracing) tracer.traceReturn((String)null);
        return bigDecimal;
    }
    public byte[] getBytes(int columnIndex)
        throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if(tracing) {

            tracer.traceEnter("sqliCallableStatement.getBytes");
            tracer.traceArg("parameterIndex: " + columnIndex);
        }
        check_column(columnIndex);
        byte bytes[] = null;
        if(tracing) tracer.traceReturn((String)null);
        return bytes;
    }
    public Date getDate(int columnIndex)
        throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if(tracing) {

            tracer.traceEnter("sqliCallableStatement.getDate");
            tracer.traceArg("parameterIndex: " + columnIndex);
        }
        check_column(columnIndex);
        Date aDate = null;
        if(tracing) tracer.traceReturn((String)null);
        return aDate;
    }
    public Time getTime(int columnIndex)
        throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if(tracing) {

            tracer.traceEnter("sqliCallableStatement.getTime");
            tracer.traceArg("parameterIndex: " + columnIndex);
        }
        check_column(columnIndex);
        Time aTime = null;
        if(tracing) tracer.traceReturn((String)null);
        return aTime;
    }

    public Timestamp getTimestamp(int columnIndex)
        throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if(tracing) {
            tracer.traceEnter("sqliCallableStatement.getTimestamp");
            tracer.traceArg("parameterIndex: " + columnIndex);
        }
        check_column(columnIndex);
        Timestamp aTimestamp = null;
        if(tracing) tracer.traceReturn((String)null);
        return aTimestamp;

    }
    public Object getObject(int columnIndex)
        throws SQLException {
        boolean tracing = sqliTrace.tracing();
        if(tracing) {
            tracer.traceEnter("sqliCallableStatement.getObject");
            tracer.traceArg("parameterIndex: " + columnIndex);
        }
        check_column(columnIndex);
        Object anObject = null;
        if(tracing) tracer.traceReturn((String)null);
return anObject;
    }

}
