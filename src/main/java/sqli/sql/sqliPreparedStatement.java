package sqli.sql;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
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

import vortex.dbBlob;
import vortex.dbChannel;
import vortex.dbException;
import vortex.dbParam;

/**
 * The <code>sqliPreparedStatement</code> class wraps the virtual database
 * prepared statement. It extends <code>sqliStatement</code> and
 * implements <code>java.sql.PreparedStatement</code>
 */
public class sqliPreparedStatement extends sqliStatement
	implements PreparedStatement, sqliITypeMap, sqliIConvertTable
{
/**
 * Number of prepared statement parameters, (specified as '?' or ':' in the
 * SQL command text)
 */
protected int npa;
/**
 * True when the statement text begins with "select". This flag decides whether execute() runs a
 * query or an update.
 */
private boolean is_select;
private String cname;

private int max_field_size;
private int param_row;	// row of the parameter arrays that the setters fill
private int timeout;

/*
 * Construct a sqliPreparedStatement object.
 *
 * @param connection Invoking <code>java.sql.Connection</code>.
 * @param sql Statement text. In SQL items replaced with '?' or ':' are
 * treated as parameter markers.
 */
sqliPreparedStatement(Connection connection, dbChannel channel, String sql)
				     throws SQLException
{
	super(connection, channel);

	// The text is trimmed first so that leading whitespace does not defeat the "select" prefix
	// test below.
	sql = sql.trim();

	int last_char = sql.length();
	// Every '?' or ':' anywhere in the text counts as a parameter marker, including one inside a
	// quoted literal. For example, "select * from t where a=? and b=:x" gives npa = 2.
	for (int i = last_char; i-- != 0; ) {
		switch (sql.charAt(i)) {
		case '?':
		case ':':
			npa++;
                }
        }

	// is_select is true only when the trimmed text starts with "select" in any letter case. Text
	// shorter than six characters is never treated as a query.
	is_select = (last_char >= 6)
	      ? sql.substring(0, 6).equalsIgnoreCase("select")
		: false;
 	try {
		// A select with no markers is registered with 0, 0. Every other statement is registered
		// with 1 and the marker count.
		if (is_select && npa == 0) {
			channel.sql(lcur, sql, 0, 0);
		} else {
			channel.sql(lcur, sql, 1, npa);
		}
	} catch (dbException exc) {
		throw dbexc("ldb.sql", exc);
	}
}

/*
 * Internal no-argument constructor.
 */
sqliPreparedStatement() throws SQLException
{
}

/**
 * Executes an SQL query and returns the result.
 * @return <code>java.sql.ResultSet</code>
 * @exception java.sql.SQLException if an error occurred
 */
public ResultSet executeQuery() throws SQLException
{
	boolean tracing = sqliTrace.tracing();
	if (tracing) {
		tracer.traceEnter("sqliPreparedStatement.executeQuery");
	}
	// The previous record is cleared before fetching, so a failed fetch leaves record null rather
	// than pointing at stale results.
	record = null;

	try {
		ldb.fetch(lcur);
	} catch (dbException exc) {
		throw dbexc("ldb.fetch", exc);
	}
	record = new sqliRecord(ldb, lcur);
 	sqliResultSet result = new sqliResultSet(record, conn);
	if (tracing) {
		tracer.traceReturn(result);
	}
 	return result;
}

/**
 * Executes an SQL command.
 * @return number of affected rows
 * @exception java.sql.SQLException if an error occurred
 */
public int executeUpdate() throws SQLException
{
	boolean tracing = sqliTrace.tracing();
	if (tracing) {
		tracer.traceEnter("sqliPreparedStatement.executeUpdate");
	}
	try {
		ldb.execute(lcur);
	} catch (dbException exc) {
		throw dbexc("ldb.execute", exc);
	}
	// The affected-row count is read before the auto-commit, whose reply would replace it.
	int n_affected = ldb.getRowsAffected();
	if (conn.getAutoCommit()) {
		conn.commit();
	}

	if (tracing) {
		tracer.traceReturn(new Integer(n_affected).toString());
	}
	return n_affected;
}

protected void check_column(int i) throws SQLException
{
	// Parameter numbers are 1-based, so the valid range is 1..npa. When npa is 0, every index is
	// rejected.
	if (i <= 0 || i > npa) {
		throw new sqliColumnOutOfRangeException(i, npa);
	}
}

/**
 * Sets specified parameter to SQL NULL.
 * @param i parameter number
 * @param sqlType SQL type of this parameter
 * @exception java.sql.SQLException if an error occurred
 */
public void setNull(int i, int sqlType) throws SQLException
{
	boolean tracing = sqliTrace.tracing();
	if (tracing) {
		tracer.traceEnter("sqliPreparedStatement.setNull");
		tracer.traceArg("parameterIndex: " + i);
		tracer.traceArg("sqlType: " + sqlType
			+ " [" + sqliMetaResult.typeToString(sqlType) + "]");
	}
	check_column(i);
	try {
		// The null is routed by type family. Binary types go through setBytes, character types go
		// through setString, and every other type goes through setDate.
		switch (sqlType) {
		case Types.BINARY:
		case Types.VARBINARY:
		case Types.LONGVARBINARY:
			setBytes(i, null);
                        break;
		case Types.CHAR:
		case Types.VARCHAR:
		case Types.LONGVARCHAR:
			setString(i, null);
			break;
		default:
			setDate(i, null);
			break;
		}
	} catch (dbException exc) {
		throw dbexc("setNull", exc);
	}
	if (tracing) {
		tracer.traceReturn("");
	}
}

/**
 * Sets specified parameter to SQL boolean.
 * @param i parameter number
 * @param x value
 * @exception java.sql.SQLException if an error occurred
 */
public void setBoolean(int i, boolean x) throws SQLException
{
	boolean tracing = sqliTrace.tracing();
	if (tracing) {
		tracer.traceEnter("sqliPreparedStatement.setBoolean");
		tracer.traceArg("parameterIndex: " + i);
		tracer.traceArg("x: " + x);
	}
	check_column(i);
	try {
		// The boolean is stored as an integer: 1 for true, 0 for false.
		if (x) {
			lcur.setParam(param_row, i - 1, 1);
        	} else {
			lcur.setParam(param_row, i - 1, 0);
		}
	} catch (dbException exc) {
		throw dbexc("setParam", exc);
	}
	if (tracing) {
		tracer.traceReturn("");
	}
}
 
/**
 * Sets specified parameter to SQL byte.
 * @param i parameter number
 * @param x value
 * @exception java.sql.SQLException if an error occurred
 */
public void setByte(int i, byte x) throws SQLException
{
	boolean tracing = sqliTrace.tracing();
	if (tracing) {
		tracer.traceEnter("sqliPreparedStatement.setByte");
		tracer.traceArg("parameterIndex: " + i);
		tracer.traceArg("x: " + x);
	}
	check_column(i);
	try {
		lcur.setParam(param_row, i - 1, x);
	} catch (dbException exc) {
		throw dbexc("setParam", exc);
	}
	if (tracing) {
		tracer.traceReturn("");
	}
}

/**
 * Sets specified parameter to SQL short.
 * @param i parameter number
 * @param x value
 * @exception java.sql.SQLException if an error occurred
 */
public void setShort(int i, short x) throws SQLException
{
	boolean tracing = sqliTrace.tracing();
	if (tracing) {
		tracer.traceEnter("sqliPreparedStatement.setShort");
		tracer.traceArg("parameterIndex: " + i);
		tracer.traceArg("x: " + x);
	}
	check_column(i);
	try {
		lcur.setParam(param_row, i - 1, x);
	} catch (dbException exc) {
		throw dbexc("setParam", exc);
	}
	if (tracing) {
		tracer.traceReturn("");
	}
}

/**
 * Sets specified parameter to SQL int.
 * @param i parameter number
 * @param x value
 * @exception java.sql.SQLException if an error occurred
 */
public void setInt(int i, int x) throws SQLException
{
	boolean tracing = sqliTrace.tracing();
	if (tracing) {
		tracer.traceEnter("sqliPreparedStatement.setInt");
		tracer.traceArg("parameterIndex: " + i);
		tracer.traceArg("x: " + x);
	}
	check_column(i);
	try {
		lcur.setParam(param_row, i - 1, x);
	} catch (dbException exc) {
		throw dbexc("setParam", exc);
	}
	if (tracing) {
		tracer.traceReturn("");
	}
}

/**
 * Sets specified parameter to SQL long int.
 * @param i parameter number
 * @param x value
 * @exception java.sql.SQLException if an error occurred
 */
public void setLong(int i, long x) throws SQLException
{
	boolean tracing = sqliTrace.tracing();
	if (tracing) {
		tracer.traceEnter("sqliPreparedStatement.setLong");
		tracer.traceArg("parameterIndex: " + i);
		tracer.traceArg("x: " + x);
	}
	check_column(i);
	try {
		// The long is passed as decimal text, so 12345678901L becomes "12345678901".
		lcur.setParam(param_row, i - 1, Long.toString(x));
	} catch (dbException exc) {
		throw dbexc("setParam", exc);
	}
	if (tracing) {
		tracer.traceReturn("");
	}
}

/**
 * Sets specified parameter to SQL float.
 * @param i parameter number
 * @param x value
 * @exception java.sql.SQLException if an error occurred
 */
public void setFloat(int i, float x) throws SQLException
{
	boolean tracing = sqliTrace.tracing();
	if (tracing) {
		tracer.traceEnter("sqliPreparedStatement.setFloat");
		tracer.traceArg("parameterIndex: " + i);
		tracer.traceArg("x: " + x);
	}
	check_column(i);
	try {
		lcur.setParam(param_row, i - 1, x);
	} catch (dbException exc) {
		throw dbexc("setParam", exc);
	}
	if (tracing) {
		tracer.traceReturn("");
	}
}

/**
 * Sets specified parameter to SQL double.
 * @param i parameter number
 * @param x value
 * @exception java.sql.SQLException if an error occurred
 */
public void setDouble(int i, double x) throws SQLException
{
	boolean tracing = sqliTrace.tracing();
	if (tracing) {
		tracer.traceEnter("sqliPreparedStatement.setDouble");
		tracer.traceArg("parameterIndex: " + i);
		tracer.traceArg("x: " + x);
	}
	check_column(i);
	try {
		lcur.setParam(param_row, i - 1, x);
	} catch (dbException exc) {
		throw dbexc("setParam", exc);
	}
	if (tracing) {
		tracer.traceReturn("");
	}
}

/**
 * Sets specified parameter to SQL decimal.
 * @param i parameter number
 * @param x value
 * @exception java.sql.SQLException if an error occurred
 */
public void setBigDecimal(int i, BigDecimal x) throws SQLException
{
	boolean tracing = sqliTrace.tracing();
	if (tracing) {
		tracer.traceEnter("sqliPreparedStatement.setBigDecimal");
		tracer.traceArg("parameterIndex: " + i);
		tracer.traceArg("x: " + x);
	}
	check_column(i);
	try {
		// The value is passed as BigDecimal.toString() text, which can use exponent notation. For
		// example, new BigDecimal("1E+3") gives "1E+3". A null x throws NullPointerException.
		lcur.setParam(param_row, i - 1, x.toString());
	} catch (dbException exc) {
		throw dbexc("setParam", exc);
	}
	if (tracing) {
		tracer.traceReturn("");
	}
}

/**
 * Sets specified parameter to SQL CHAR.
 * @param i parameter number
 * @param x value
 * @exception java.sql.SQLException if an error occurred
 */
public void setString(int i, String x) throws SQLException
{
	boolean tracing = sqliTrace.tracing();
	if (tracing) {
		tracer.traceEnter("sqliPreparedStatement.setString");
		tracer.traceArg("parameterIndex: " + i);
		tracer.traceArg("x: " + x);
	}
	check_column(i);
	try {
		lcur.setParam(param_row, i - 1, x);
	} catch (dbException exc) {
		throw dbexc("setParam", exc);
	}
	if (tracing) {
		tracer.traceReturn("");
	}
}

/**
 * Sets specified parameter to SQL BINARY.
 * @param i parameter number
 * @param x value
 * @exception java.sql.SQLException if an error occurred
 */
public void setBytes(int i, byte x[]) throws SQLException
{
	boolean tracing = sqliTrace.tracing();
	if (tracing) {
		tracer.traceEnter("sqliPreparedStatement.setBytes");
		tracer.traceArg("parameterIndex: " + i);
		tracer.traceArg("x: " + x);
	}
	check_column(i);
	try {
		// A null value binds SQL NULL; any other is declared with its own length and sent whole
		// in one putBlob call.
		if (x == null) {
			lcur.setParam(param_row, i - 1, (String)null);
		} else {
			lcur.setParam(param_row, i - 1, true, x.length);
			ldb.putBlob(lcur, i - 1, new dbBlob(x.length, x));
		}
	} catch (dbException exc) {
		throw dbexc("setParam", exc);
	}
	if (tracing) {
		tracer.traceReturn("");
	}
}

/**
 * Sets specified parameter to SQL date.
 * @param i parameter number
 * @param x value
 * @exception java.sql.SQLException if an error occurred
 */
public void setDate(int i, Date x) throws SQLException
{
	boolean tracing = sqliTrace.tracing();
	if (tracing) {
		tracer.traceEnter("sqliPreparedStatement.setDate");
		tracer.traceArg("parameterIndex: " + i);
		tracer.traceArg("x: " + x);
	}
	check_column(i);
	try {
		lcur.setParam(param_row, i - 1, x);
	} catch (dbException exc) {
		throw dbexc("setParam", exc);
	}
	if (tracing) {
		tracer.traceReturn("");
	}
}

/**
 * Sets specified parameter to SQL time.
 * @param i parameter number
 * @param x value
 * @exception java.sql.SQLException if an error occurred
 */
public void setTime(int i, Time x) throws SQLException
{
	boolean tracing = sqliTrace.tracing();
	if (tracing) {
		tracer.traceEnter("sqliPreparedStatement.setTime");
		tracer.traceArg("parameterIndex: " + i);
		tracer.traceArg("x: " + x);
	}
	// The deprecated constructor adds 1900 to the year and counts months from 0, so (70, 0, 1) is
	// 1 January 1970 in the local time zone. Only hours, minutes and seconds are carried over, and
	// any fraction of a second is dropped. A null x throws NullPointerException here, before the
	// index is checked.
	java.util.Date d = new java.util.Date(
			70, 0, 1, x.getHours(), x.getMinutes(), x.getSeconds());
	check_column(i);
	try {
		lcur.setParam(param_row, i - 1, d);
	} catch (dbException exc) {
		throw dbexc("setParam", exc);
	}
	if (tracing) {
		tracer.traceReturn("");
	}
}

/**
 * Sets specified parameter to SQL timestamp.
 * @param i parameter number
 * @param x value
 * @exception java.sql.SQLException if an error occurred
 */
public void setTimestamp(int i, Timestamp x) throws SQLException
{
	boolean tracing = sqliTrace.tracing();
	if (tracing) {
		tracer.traceEnter("sqliPreparedStatement.setTimestamp");
		tracer.traceArg("parameterIndex: " + i);
		tracer.traceArg("x: " + x);
	}
	check_column(i);
	try {
		// The value is passed as text in Timestamp.toString() form, yyyy-mm-dd hh:mm:ss.fffffffff,
		// which keeps the nanoseconds. A null x throws NullPointerException.
		lcur.setParam(param_row, i - 1, x.toString());
	} catch (dbException exc) {
		throw dbexc("setParam", exc);
	}
	if (tracing) {
		tracer.traceReturn("");
	}
}

void setBlob(int i, InputStream x, int len, boolean binary)
	     throws SQLException
{
        // The buffer is one byte longer than len. A single read call is made, so any bytes it does
        // not fill stay zero.
        byte b[] = new byte[len + 1];
	try {
		x.read (b, 0, len);
	} catch (Exception exc) {
		throw new sqliException(
		"IOException: " + exc.toString());
	}
	// The blob is built from the whole buffer. The parameter is declared with the requested len,
	// not with the count that read returned.
	dbBlob blob = new dbBlob(len, b);
	check_column(i);
	try {
		lcur.setParam(param_row, i - 1, binary, len);
		ldb.putBlob(lcur, i - 1, blob);
	} catch (dbException exc) {
		throw dbexc("setParam", exc);
	}
}

/**
 * Sets specified parameter to SQL ASCII data stream.
 * <p> Not implemented; always throws.
 * @param i parameter number
 * @param x value
 * @exception java.sql.SQLException always
 */
public void setAsciiStream(int i, InputStream x, int length)
			throws SQLException
{
	if (sqliTrace.tracing()) {
		tracer.traceEnter("sqliPreparedStatement.setAsciiStream");
		tracer.traceArg("parameterIndex: " + i);
		tracer.traceArg("x: " + x);
		tracer.traceArg("length: " + length);
	}
	throw notimp("setAsciiStream");
}

/**
 * Sets specified parameter to SQL UNICODE data stream.
 * <p> Not implemented; always throws.
 * @param i parameter number
 * @param x value
 * @exception java.sql.SQLException always
 */
public void setUnicodeStream(int i, InputStream x, int length)
			throws SQLException
{
	if (sqliTrace.tracing()) {
		tracer.traceEnter("sqliPreparedStatement.setUnicodeStream");
		tracer.traceArg("parameterIndex: " + i);
		tracer.traceArg("x: " + x);
		tracer.traceArg("length: " + length);
	}
	throw notimp("setUnicodeStream");
}

/**
 * Sets specified parameter to SQL binary data stream.
 * <p> Not implemented; always throws.
 * @param i parameter number
 * @param x value
 * @exception java.sql.SQLException always
 */
public void setBinaryStream(int i, InputStream x, int length)
			throws SQLException
{
	if (sqliTrace.tracing()) {
		tracer.traceEnter("sqliPreparedStatement.setBinaryStream");
		tracer.traceArg("parameterIndex: " + i);
		tracer.traceArg("x: " + x);
		tracer.traceArg("length: " + length);
	}
	throw notimp("setBinaryStream");
}

/**
 * Clears all parameters.
 * @exception java.sql.SQLException if an error occurred
 */
public void clearParameters() throws SQLException
{
	boolean tracing = sqliTrace.tracing();
	if (tracing) {
		tracer.traceEnter("sqliPreparedStatement.clearParameters");
	}
	try {
		// The underlying cursor uses 0-based positions, which is why this runs 0..npa-1 while the
		// public setters take 1-based numbers and subtract one.
		for (int i = 0; i < npa; i++) {
			lcur.setParam(param_row, i, (dbParam)null);
		}
	} catch (dbException exc) {
		throw dbexc("clearParameters", exc);
	}
	if (tracing) {
		tracer.traceReturn("");
	}
}

/**
 * Sets specified parameter to <code>java.lang.Object</code>.
 * @param i parameter number
 * @param x value
 * @param targetSqlType type of SQL type used while storing this 
 * parameter
 * @param scale number of decimal places for decimal or numeric 
 * values
 * @exception java.sql.SQLException if an error occurred
 */
public void setObject(int i, Object x, int targetSqlType,
						int scale) throws SQLException
{
	boolean tracing = sqliTrace.tracing();
	if (tracing) {
		tracer.traceEnter("sqliPreparedStatement.setObject");
		tracer.traceArg("parameterIndex: " + i);
		tracer.traceArg("x: " + x);
		tracer.traceArg("targetSqlType: " + targetSqlType
			+ " [" + sqliMetaResult.typeToString(targetSqlType) + "]");
		tracer.traceArg("scale: " + scale);
	}
	check_column(i);
	Object y = null;
	Class coerceType = SQL_TYPE_MAP.get(targetSqlType);
	// Conversion happens only when the class mapped for targetSqlType differs from the runtime
	// class of x. A null x throws NullPointerException at getClass().
	if (coerceType != x.getClass()) { // source class differs from target type, convert
		sqliConverter converter = (sqliConverter)
			SQLI_CONVERT_TABLE.get(x.getClass(), coerceType);
		if (converter == null) {
			throw new sqliConversionNotSupportedException(
					  x.getClass(), targetSqlType);
		}
		// The converted value is dispatched through the two-argument setObject. It must therefore
		// be one of the classes listed there, or sqliNoSqlMappingException follows.
		y = converter.convert(x, scale);
        } else {
		y = x;
        }
	setObject(i, y);
	if (tracing) {
		tracer.traceReturn("");
	}
}

/**
 * Sets specified parameter to <code>java.lang.Object</code>.
 * @param i parameter number
 * @param x value
 * @param targetSqlType type of SQL type used while storing this 
 * parameter
 * @exception java.sql.SQLException if an error occurred
 */
public void setObject(int i, Object x,
		int targetSqlType) throws SQLException
{
	boolean tracing = sqliTrace.tracing();
	if (tracing) {
		tracer.traceEnter("sqliPreparedStatement.setObject");
		tracer.traceArg("parameterIndex: " + i);
		tracer.traceArg("x: " + x);
		tracer.traceArg("targetSqlType: " + targetSqlType
			+ " [" + sqliMetaResult.typeToString(targetSqlType) + "]");
	}
	// A scale of 0 is passed when the caller gives none.
	setObject(i, x, targetSqlType, 0);
	if (tracing) {
		tracer.traceReturn("");
	}
}

/**
 * Sets specified parameter to <code>java.lang.Object</code>.
 * <p> The object type should be recognized as one of basic SQL types.
 * @param i parameter number
 * @param x value, java object type is recognized as one of SQL types.
 * @exception java.sql.SQLException if an error occurred
 */
public void setObject(int i, Object x) throws SQLException
{
	boolean tracing = sqliTrace.tracing();
	if (tracing) {
		tracer.traceEnter("sqliPreparedStatement.setObject");
		tracer.traceArg("parameterIndex: " + i);
		tracer.traceArg("x: " + x);
	}
	// The wrapper casts auto-unbox into the primitive setters. A null x matches no branch and
	// reaches x.getClass() in the final branch, which throws NullPointerException.
	if (x instanceof String) {
		setString(i, (String)x);
	} else if (x instanceof BigDecimal) {
		setBigDecimal(i, (BigDecimal)x);
        } else if (x instanceof Boolean) {
		setBoolean(i, (Boolean)x);
        } else if (x instanceof Byte) {
		setByte(i, (Byte)x);
	} else if (x instanceof Short) {
		setShort(i, (Short)x);
	} else if (x instanceof Integer) {
		setInt(i, (Integer)x);
	} else if (x instanceof Long) {
		setLong(i, (Long)x);
	} else if (x instanceof Float) {
		setFloat(i, (Float)x);
	} else if (x instanceof Double) {
		setDouble(i, (Double)x);
	} else if (x instanceof byte[]) {
		setBytes(i, (byte[])x);
        } else if (x instanceof java.sql.Date) {
		setDate(i, (java.sql.Date)x);
	} else if (x instanceof Time) {
		setTime(i, (Time)x);
	} else if (x instanceof Timestamp) {
		setTimestamp(i, (Timestamp)x);
	} else {
		throw new sqliNoSqlMappingException(x.getClass());
	}
	if (tracing) {
		tracer.traceReturn("");
	}
}

/**
 * Executes an SQL command.
 * @return <code>true</code> if returned result is <code>ResultSet</code>, or
 * rather <code>false</code> if returned result is an integer.
 * @exception java.sql.SQLException if an error occurred
 */
public boolean execute() throws SQLException
{
	boolean is_query;
	boolean tracing = sqliTrace.tracing();
	if (tracing) {
		tracer.traceEnter("sqliPreparedStatement.execute");
	}
	// The choice between query and update depends only on the "select" prefix test made in the
	// constructor. It does not depend on what the statement actually returns.
	if (is_select) {
		try {
			result = executeQuery();
			is_query = true;
			// An update count of -1 marks the result as a result set rather than a row count.
			nra = -1;
		} catch (dbException exc) {
			throw dbexc("executeQuery", exc);
		}
	} else {
		try {
			nra = executeUpdate();
			is_query = false;
		} catch (dbException exc) {
			throw dbexc("executeUpdate", exc);
		}
	}
	if (tracing) {
		tracer.traceReturn(new Boolean(is_query).toString());
	}
	return is_query;
}

/**
 * The text-taking forms inherited from Statement always throw on a prepared statement. Only the
 * parameterless forms run the text given at construction.
 */
public ResultSet executeQuery(String x) throws SQLException
{
	if (sqliTrace.tracing()) {
		tracer.traceEnter("sqliPreparedStatement.executeQuery");
		tracer.traceArg("sql: " + x);
	}
	throw notimp("executeQuery");
}

public boolean execute(String x) throws SQLException
{
	if (sqliTrace.tracing()) {
		tracer.traceEnter("sqliPreparedStatement.execute");
		tracer.traceArg("sql: " + x);
	}
	throw notimp("execute");
}


public int executeUpdate(String x) throws SQLException
{
	if (sqliTrace.tracing()) {
		tracer.traceEnter("sqliPreparedStatement.executeUpdate");
		tracer.traceArg("sql: " + x);
	}
	throw notimp("executeUpdate");
}

public void addBatch() throws SQLException
{
	if (sqliTrace.tracing()) {
		tracer.traceEnter("sqliPreparedStatement.addBatch");
	}
	throw notimp("addBatch");
}

public void setCharacterStream(int i, Reader x, int length)
			throws SQLException
{
	if (sqliTrace.tracing()) {
		tracer.traceEnter("sqliPreparedStatement.setCharacterStream");
		tracer.traceArg("parameterIndex: " + i);
		tracer.traceArg("x: " + x);
		tracer.traceArg("length: " + length);
	}
	throw notimp("setCharacterStream");
}

public void setRef(int i, Ref x) throws SQLException
{
	if (sqliTrace.tracing()) {
		tracer.traceEnter("sqliPreparedStatement.setRef");
		tracer.traceArg("parameterIndex: " + i);
		tracer.traceArg("x: " + x);
	}
	throw notimp("setRef");
}

public void setBlob(int i, Blob x) throws SQLException
{
	if (sqliTrace.tracing()) {
		tracer.traceEnter("sqliPreparedStatement.setBlob");
		tracer.traceArg("parameterIndex: " + i);
		tracer.traceArg("x: " + x);
	}
	throw notimp("setBlob");
}

public void setClob(int i, Clob x) throws SQLException
{
	if (sqliTrace.tracing()) {
		tracer.traceEnter("sqliPreparedStatement.setClob");
		tracer.traceArg("parameterIndex: " + i);
		tracer.traceArg("x: " + x);
	}
	throw notimp("setClob");
}

public void setArray(int i, Array x) throws SQLException
{
	if (sqliTrace.tracing()) {
		tracer.traceEnter("sqliPreparedStatement.setArray");
		tracer.traceArg("parameterIndex: " + i);
		tracer.traceArg("x: " + x);
	}
	throw notimp("setArray");
}

public ResultSetMetaData getMetaData() throws SQLException
{
	if (sqliTrace.tracing()) {
		tracer.traceEnter("sqliPreparedStatement.getMetaData");
	}
	throw notimp("getMetaData");
}

public void setDate(int i, Date x, Calendar cal) throws SQLException
{
	if (sqliTrace.tracing()) {
		tracer.traceEnter("sqliPreparedStatement.setDate");
		tracer.traceArg("parameterIndex: " + i);
		tracer.traceArg("x: " + x);
		tracer.traceArg("cal: " + cal);
	}
	throw notimp("setDate");
}

public void setTime(int i, Time x, Calendar cal) throws SQLException
{
	if (sqliTrace.tracing()) {
		tracer.traceEnter("sqliPreparedStatement.setTime");
		tracer.traceArg("parameterIndex: " + i);
		tracer.traceArg("x: " + x);
		tracer.traceArg("cal: " + cal);
	}
	throw notimp("setTime");
}

public void setTimestamp(int i, Timestamp x, Calendar cal)
			throws SQLException
{
	if (sqliTrace.tracing()) {
		tracer.traceEnter("sqliPreparedStatement.setTimestamp");
		tracer.traceArg("parameterIndex: " + i);
		tracer.traceArg("x: " + x);
		tracer.traceArg("cal: " + cal);
	}
	throw notimp("setTimestamp");
}

public void setNull(int i, int sqlType, String typeName)
			throws SQLException
{
	if (sqliTrace.tracing()) {
		tracer.traceEnter("sqliPreparedStatement.setNull");
		tracer.traceArg("parameterIndex: " + i);
		tracer.traceArg("sqlType: " + sqlType
			+ " [" + sqliMetaResult.typeToString(sqlType) + "]");
		tracer.traceArg("typeName: " + typeName);
	}
	throw notimp("setNull");
}

public void setURL(int i, URL x) throws SQLException
{
	if (sqliTrace.tracing()) {
		tracer.traceEnter("sqliPreparedStatement.setURL");
		tracer.traceArg("parameterIndex: " + i);
		tracer.traceArg("x: " + x);
	}
	throw notimp("setURL");
}

public ParameterMetaData getParameterMetaData() throws SQLException
{
	if (sqliTrace.tracing()) {
		tracer.traceEnter("sqliPreparedStatement.getParameterMetaData");
	}
	throw notimp("getParameterMetaData");
}

public void setRowId(int i, RowId x) throws SQLException
{
	if (sqliTrace.tracing()) {
		tracer.traceEnter("sqliPreparedStatement.setRowId");
		tracer.traceArg("parameterIndex: " + i);
		tracer.traceArg("x: " + x);
	}
	throw notimp("setRowId");
}

public void setNString(int i, String x) throws SQLException
{
	if (sqliTrace.tracing()) {
		tracer.traceEnter("sqliPreparedStatement.setNString");
		tracer.traceArg("parameterIndex: " + i);
		tracer.traceArg("x: " + x);
	}
	throw notimp("setNString");
}

public void setNCharacterStream(int i, Reader x, long length)
			throws SQLException
{
	if (sqliTrace.tracing()) {
		tracer.traceEnter("sqliPreparedStatement.setNCharacterStream");
		tracer.traceArg("parameterIndex: " + i);
		tracer.traceArg("x: " + x);
		tracer.traceArg("length: " + length);
	}
	throw notimp("setNCharacterStream");
}

public void setNClob(int i, NClob x) throws SQLException
{
	if (sqliTrace.tracing()) {
		tracer.traceEnter("sqliPreparedStatement.setNClob");
		tracer.traceArg("parameterIndex: " + i);
		tracer.traceArg("x: " + x);
	}
	throw notimp("setNClob");
}

public void setClob(int i, Reader x, long length) throws SQLException
{
	if (sqliTrace.tracing()) {
		tracer.traceEnter("sqliPreparedStatement.setClob");
		tracer.traceArg("parameterIndex: " + i);
		tracer.traceArg("x: " + x);
		tracer.traceArg("length: " + length);
	}
	throw notimp("setClob");
}

public void setBlob(int i, InputStream x, long length)
			throws SQLException
{
	boolean tracing = sqliTrace.tracing();
	if (tracing) {
		tracer.traceEnter("sqliPreparedStatement.setBlob");
		tracer.traceArg("parameterIndex: " + i);
		tracer.traceArg("x: " + x);
		tracer.traceArg("length: " + length);
	}
	setBlob(i, x, (int) length, true);
	if (tracing) {
		tracer.traceReturn("");
	}
}

public void setNClob(int i, Reader x, long length) throws SQLException
{
	if (sqliTrace.tracing()) {
		tracer.traceEnter("sqliPreparedStatement.setNClob");
		tracer.traceArg("parameterIndex: " + i);
		tracer.traceArg("x: " + x);
		tracer.traceArg("length: " + length);
	}
	throw notimp("setNClob");
}

public void setSQLXML(int i, SQLXML x) throws SQLException
{
	if (sqliTrace.tracing()) {
		tracer.traceEnter("sqliPreparedStatement.setSQLXML");
		tracer.traceArg("parameterIndex: " + i);
		tracer.traceArg("x: " + x);
	}
	throw notimp("setSQLXML");
}

public void setAsciiStream(int i, InputStream x, long length)
			throws SQLException
{
	if (sqliTrace.tracing()) {
		tracer.traceEnter("sqliPreparedStatement.setAsciiStream");
		tracer.traceArg("parameterIndex: " + i);
		tracer.traceArg("x: " + x);
		tracer.traceArg("length: " + length);
	}
	throw notimp("setAsciiStream");
}

public void setBinaryStream(int i, InputStream x, long length)
			throws SQLException
{
	if (sqliTrace.tracing()) {
		tracer.traceEnter("sqliPreparedStatement.setBinaryStream");
		tracer.traceArg("parameterIndex: " + i);
		tracer.traceArg("x: " + x);
		tracer.traceArg("length: " + length);
	}
	throw notimp("setBinaryStream");
}

public void setCharacterStream(int i, Reader x, long length)
			throws SQLException
{
	if (sqliTrace.tracing()) {
		tracer.traceEnter("sqliPreparedStatement.setCharacterStream");
		tracer.traceArg("parameterIndex: " + i);
		tracer.traceArg("x: " + x);
		tracer.traceArg("length: " + length);
	}
	throw notimp("setCharacterStream");
}

public void setAsciiStream(int i, InputStream x) throws SQLException
{
	if (sqliTrace.tracing()) {
		tracer.traceEnter("sqliPreparedStatement.setAsciiStream");
		tracer.traceArg("parameterIndex: " + i);
		tracer.traceArg("x: " + x);
	}
	throw notimp("setAsciiStream");
}

public void setBinaryStream(int i, InputStream x) throws SQLException
{
	if (sqliTrace.tracing()) {
		tracer.traceEnter("sqliPreparedStatement.setBinaryStream");
		tracer.traceArg("parameterIndex: " + i);
		tracer.traceArg("x: " + x);
	}
	throw notimp("setBinaryStream");
}

public void setCharacterStream(int i, Reader x) throws SQLException
{
	if (sqliTrace.tracing()) {
		tracer.traceEnter("sqliPreparedStatement.setCharacterStream");
		tracer.traceArg("parameterIndex: " + i);
		tracer.traceArg("x: " + x);
	}
	throw notimp("setCharacterStream");
}

public void setNCharacterStream(int i, Reader x) throws SQLException
{
	if (sqliTrace.tracing()) {
		tracer.traceEnter("sqliPreparedStatement.setNCharacterStream");
		tracer.traceArg("parameterIndex: " + i);
		tracer.traceArg("x: " + x);
	}
	throw notimp("setNCharacterStream");
}

public void setClob(int i, Reader x) throws SQLException
{
	if (sqliTrace.tracing()) {
		tracer.traceEnter("sqliPreparedStatement.setClob");
		tracer.traceArg("parameterIndex: " + i);
		tracer.traceArg("x: " + x);
	}
	throw notimp("setClob");
}

public void setBlob(int i, InputStream x) throws SQLException
{
	if (sqliTrace.tracing()) {
		tracer.traceEnter("sqliPreparedStatement.setBlob");
		tracer.traceArg("parameterIndex: " + i);
		tracer.traceArg("x: " + x);
	}
	throw notimp("setBlob");
}

public void setNClob(int i, Reader x) throws SQLException
{
	if (sqliTrace.tracing()) {
		tracer.traceEnter("sqliPreparedStatement.setNClob");
		tracer.traceArg("parameterIndex: " + i);
		tracer.traceArg("x: " + x);
	}
	throw notimp("setNClob");
}

/**
 * Builds, but does not throw, the exception reported by the unsupported methods, tagged with the
 * JDBC interface class and the method name.
 */
private sqliFeatureNotImplementedException notimp(String method)
{
	return new sqliFeatureNotImplementedException(my_jdbc_class, method);
}

/**
 * The class is looked up once and cached in jdbcPreparedStatementClass. That static field starts
 * out null until assigned, so the first initialisation always loads it.
 */
private static final Class my_jdbc_class =
	(sqliPreparedStatement.jdbcPreparedStatementClass != null)
	? sqliPreparedStatement.jdbcPreparedStatementClass
	: (sqliPreparedStatement.jdbcPreparedStatementClass = 
		loadClass("java.sql.PreparedStatement"));

static Class jdbcPreparedStatementClass;

/**
 * A missing class is rethrown as NoClassDefFoundError, an Error, so callers are not forced to
 * handle ClassNotFoundException.
 */
static Class loadClass(String className)
{
    try {		
        return Class.forName(className);
    } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
    }
}


/**
 * Raised by the four-argument setObject when no converter exists from the value's class to the
 * class mapped for the requested SQL type.
 */
private static class sqliConversionNotSupportedException 
	extends sqliException
{
	sqliConversionNotSupportedException(Class cls, int sqlType)
	{
		super("Conversion not supported: " + cls.getName() + 
			   " to SQL type " + sqlType);
	}
}

/**
 * Raised by the two-argument setObject when the value's class has no setter in its dispatch chain.
 */
private static class sqliNoSqlMappingException extends sqliException {
	sqliNoSqlMappingException(Class cls)
	{
		super("Object of type: " + cls.getName() +
			   " does not have a corresponding SQL type");
	}
}

}
