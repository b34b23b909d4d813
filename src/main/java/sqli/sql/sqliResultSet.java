package sqli.sql;

import java.io.ByteArrayInputStream;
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
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Map;

import vortex.dbException;

/*
 * This class is the sqli implementation of JDBC's ResultSet interface. It is created by
 * a Statement when an SQL returns a tablular result.  Since we only support forward
 * browsing, we use lazy materialization of record sets: the records are dished up one
 * at a time as the application moves through the ResultSet using next().
 */
    
public class sqliResultSet implements ResultSet, sqliITypeMap	{

    
    // UTILITY OBJECTS - */
 

    /*
     * class sqliTimeDateParseException
     * 
     */       
    private static class sqliTimeDateParseException	extends sqliException	{
    	
    	
    	/**
    	 * column_no is the 1-based column being read; e is the underlying parse failure.
    	 */
    	sqliTimeDateParseException (int column_no, Exception e) {
    		super("cannot convert column # " + column_no + " to Time/Date object: "+e.toString());
    	}
    }

    /*
     * class sqliIncorrectInternalTypeException
     * 
     */ 
    private static class sqliIncorrectInternalTypeException extends sqliException {
	
    	/**
    	 * Reports a column whose stored Java class differs from the one expected.
    	 */
    	sqliIncorrectInternalTypeException (int column_no, Class stored, Class should) {
    		super("Column #"+column_no+" stored incorrectly: is "+stored+", should be "+should); 
    	}
	
    }

    /*
     * class sqliResultSetNoRowException
     * 
     */ 
    private static class sqliResultSetNoRowException extends sqliException {
	
    	/**
    	 * Holds the result set that had no current row.
    	 */
    	private sqliResultSet resultSet;

    	/**
    	 *  Constructor
    	*  @param set the result set that has no current row
    	*/  	
    	sqliResultSetNoRowException (sqliResultSet set) {
    		super("resultSet not positioned on row");
    		this.resultSet = set;
    	}
    }


    /**
    * class sqliInvalidColumnNameException
    *  
    */
    private static class sqliInvalidColumnNameException	extends sqliException {
    	/*
    	 *  Constructor
    	*  @param String col_name
    	*/
    	sqliInvalidColumnNameException (String col_name) {
    		super("Invalid column name: "+col_name);
    	}   
    }
    
    /*
     * class sqliConversionException
     * 
     */ 
    private static class sqliConversionException extends sqliException {
    	
	/**
	 * Holds the result set whose column failed to convert.
	 */
	private sqliResultSet resultSet;

	sqliConversionException (sqliResultSet set, int column_no, Object was, Class should) {
	    super(
		  "cannot convert column # "+column_no+
		  " value from "+was.getClass().getName()+
		  " to "+should.getName()
		  );
	    this.resultSet = set;
	}    
    }
    
    // DATA STRUCTURES
    
	/*
	 * True if closed
	 * 
	 */
    protected boolean isClosed = false; 
    
	/*
	 * Number of Columns
	 * 
	 */
    private int numCols;

	/*
	 * Latest Record Descriptor
	 * 
	 */
    private sqliRecord lred;

    /*
     * Connection
     */
    
    protected Connection conn;
    
	/*
	 * Statement
	 * 
	 */
    protected Statement statement;
    
	/*
	 * The current row data
	 * 
	 */
    private Object[]    current_rd;
	/*
	 * The column index of the current data - only valid as a get_value is going on
	 */
    private int currentColumn = -1;
    
    private ResultSetMetaData meta;
    private Hashtable column_map;

    /** 
     * Date Handling	
     */

    private SimpleDateFormat formatter = (SimpleDateFormat)DateFormat.getDateTimeInstance();
    private static final String TIME_FORMAT="EEE MMM dd HH:mm:ss zzzzzzzzz yyyy";
    /**
     * Each instance has its own Calendar for splitting Date and Timestamp values into fields. It
     * uses the default time zone.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * Each instance has its own formatter, since SimpleDateFormat is not thread-safe. A String
     * date column must match the pattern exactly, for example "Mon Jan 05 14:30:00 GMT 2004". This
     * is the form Date.toString() produces.
     */
    {
	formatter.applyPattern(TIME_FORMAT);
    }
    
	/*
	 * number of rows
	 */
    protected int rownum;

	/*
	 * max rows
	 */
    protected int maxrows;

    // TRACE
    protected sqliTrace tracer;
    /**
     * Static fields initialize in textual order, and resultSetClass is declared further down, so
     * it is still null here and classForName runs once.
     */
    private static final Class my_jdbc_class = (sqliResultSet.resultSetClass == null)
	? (resultSetClass=classForName("java.sql.ResultSet")) : sqliResultSet.resultSetClass;
    
	/*
	 * Constructor
	 * @param lred latest record descriptor
	 */
    public sqliResultSet (sqliRecord lred, Connection conn, Statement statement)
    throws SQLException
    {
	this.lred = lred;
	this.conn = conn;
	this.statement = statement;
	if (this.statement != null)
	{
	    // Without a statement, maxrows stays 0, meaning no row limit.
	    maxrows = this.statement.getMaxRows();
	}
	// The connection must be a sqliConnection. Any other Connection fails here with
	// ClassCastException.
	this.tracer = ((sqliConnection)this.conn).getTracer();
	// numCols is fixed at construction and bounds every column index check.
	this.numCols = lred.numCols();
    }
    
    /*
     * Constructor
     * @param lred latest record descriptor
     */
    public sqliResultSet (sqliRecord lred, Connection conn)
    throws SQLException
    {
    	this(lred, conn, null);
    }
    
    /*
     * close ResultSet
     *
     */
    public void close() throws SQLException	{
	
	    boolean t = sqliTrace.tracing();
	    if (t) tracer.traceEnter("sqliResultSet.close"); 
	    // close() may be called more than once; only the first call commits and drops references.
	    // The statement field is kept.
	    if (!this.isClosed)	{
    	    // The commit runs before conn is cleared, because conn is needed for it.
    	    if (conn.getAutoCommit())conn.commit();
    		// Finish resultset
	    	this.conn = null;
	    	this.isClosed = true;
	    	this.lred = null;
	    	this.current_rd = null;
	    	this.column_map = null;
	    	this.currentColumn = -1;
	    	this.meta = null;
	    }
	    if (t) tracer.traceReturn("");
    }
    
    
	/*
     * finalize
     */
    protected void finalize()
    throws Throwable
    {
	// close() is idempotent, so finalization after an explicit close does no further work.
	this.close();
	super.finalize();
    }
    
    

    /*
     * next retrieves the next row of data
     *
     * @return true  if a row was retrieved, false if the cursor is at end of file
     * @o.exception sqliException      Cursor is not open
     */
    public synchronized boolean next() throws SQLException {
    	
    	boolean t = sqliTrace.tracing();
    	if (t) tracer.traceEnter("sqliResultSet.next");
    	this.check_closed();
    	try	{
    		int max_rows = this.maxrows; 
    		// 0 means no limit; a negative value means the set is exhausted
    		boolean status = ((max_rows == 0) || (max_rows > 0 && this.rownum < max_rows)) 
    		&& !lred.recordEOF();
    		if (status){
    			// Rows are pulled from lred one at a time, so only the current row is held in
    			// memory.
    			this.current_rd = lred.getRecord();
    			this.rownum++;
    		} else {
    			// Clearing the row makes later getters fail through check_record, and resetting
    			// currentColumn makes wasNull report false.
    			this.current_rd = null;
    			this.currentColumn = -1;
    			this.maxrows = -1;
    			this.rownum=0;
    			status = false; 
    		}
    		// With auto-commit on, the work is committed as soon as the last row is fetched or the
    		// cursor runs out. It does not wait for close().
    		if ((!status || lred.recordEOF()) && conn.getAutoCommit()){ conn.commit(); }  
    		if (t)tracer.traceReturn((new Boolean(status)).toString());

    		return status;
    	}
    	catch (dbException e) {throw new sqlidbException("next", e);}
    }
        
    /*
     * wasNull determines if a column value which has just been read is null
     * 
     * @exception SQLException on error 
     *
     */
    public boolean wasNull() throws SQLException	{
    	boolean t = sqliTrace.tracing();
    	if (t) tracer.traceEnter("sqliResultSet.wasNull");
    	this.check_closed();
    	// wasNull refers to the column of the most recent getter call, not to a column the caller
    	// names.
    	boolean status =
    		(this.currentColumn == -1) ? false : isNull(this.currentColumn);
    	if (t) tracer.traceReturn((new Boolean(status)).toString());
    	return status;
    }

    private boolean isNull (int column_no) throws SQLException    {
       	// This assumes a current row is present. wasNull reaches it only while currentColumn is
       	// set, and that value is reset whenever the row is cleared.
       	if (this.current_rd[column_no - 1] != null) return false;
    	else return true;
    }

    /*
     * getString gets the existing column as a Java String
     *
     * @param columnIndex       Index of the column to fetch (>= 1 <= number columns
     * @return                  The contents of the column
     */
    public String getString(int columnIndex) throws SQLException	{
    	
	
    	boolean t = sqliTrace.tracing();
	    if (t)	{
    		tracer.traceEnter("sqliResultSet.getString");
    		tracer.traceArg("columnIndex: "+columnIndex);
    	}
    	String status = null;
		// Non-String values use their toString form. For example, a BigDecimal keeps its scale, so
		// 1.50 stays "1.50".
		Object value = get_value(columnIndex);

		if (value == null)	{
			status = null;
		} else	{
    		if (value instanceof String)	{
    			status = (String)value;
    		}	else	{
    			status = value.toString();
    		}
    	}
    	if (t) tracer.traceReturn(status);
    	return status;
    }
    
    /*
     * getBoolean gets the existing column as a Boolean
     *
     * @param columnIndex       Index of the column to fetch (>= 1 <= number columns
     * @return                  The contents of the column
     */
    public boolean getBoolean(int columnIndex)
    throws SQLException	{
	
    	boolean t = sqliTrace.tracing();
    	if (t)	{
    		tracer.traceEnter("sqliResultSet.getBoolean");
    		tracer.traceArg("columnIndex: "+columnIndex);
    	}
    	boolean status = true;
    	Object value=get_value(columnIndex);
    	if (value == null) status = false;
    	else if (value instanceof Boolean) status = ((Boolean)value).booleanValue();
    	else if (value instanceof Float || value instanceof Double) {
    		// Floating values are narrowed to float before the zero test, so a double too small
    		// for float (about 1e-50) reads as false.
    		status = ((Number)value).floatValue() != 0.0F ? true : false;
    	}
    	else if (value instanceof BigDecimal) {
    		status = ((BigDecimal)value).compareTo(BigDecimal.valueOf(0L)) == 0 ? false : true;
    	}
    	else if (value instanceof Number) status = ((Number)value).longValue() != 0;
    	else if (value instanceof String) status = Boolean.valueOf(((String)value).trim()).booleanValue();
    	else throw conversionException(value, boolean.class);
    	if (t) tracer.traceReturn((new Boolean(status)).toString());
    	return status;
    }
    
    /*
     * getByte gets the existing column as a Java byte
     *
     * @param columnIndex       Index of the column to fetch (>= 1 <= number columns
     * @return                  The contents of the column
     */
    public byte getByte(int columnIndex)
    throws SQLException	{
    	boolean t = sqliTrace.tracing();
    	if (t)	{
    		tracer.traceEnter("sqliResultSet.getByte");
    		tracer.traceArg("columnIndex: "+columnIndex);
    	}
    	byte status = 0;
		Object value = get_value(columnIndex);
		if (value == null) status = 0;
		else if (value instanceof Number) status = ((Number)value).byteValue();
		else if (value instanceof Boolean) status = ((Boolean)value).booleanValue() ? (byte)1 : (byte)0;
		else if (value instanceof String) status = Byte.parseByte(((String)value).trim());
		else throw conversionException(value, byte.class);
		
		if (t) tracer.traceReturn((new Byte(status)).toString());
		return status;
    }
    
    /*
     * getShort gets the existing column as a Java short
     *
     * @param columnIndex       Index of the column to fetch (>= 1 <= number columns
     * @return                  The contents of the column
     */
    public short getShort(int columnIndex)
    throws SQLException	{
    	boolean t = sqliTrace.tracing();
    	if (t)	{
    		tracer.traceEnter("sqliResultSet.getShort");
    		tracer.traceArg("columnIndex: "+columnIndex);
    	}
    	short status = 0;
		Object value = get_value(columnIndex);

		if (value == null) status = 0;
		else if (value instanceof Number) status = ((Number)value).shortValue();
		else if (value instanceof Boolean) status = ((Boolean)value).booleanValue() ? (short)1 : (short)0;
		else if (value instanceof String) status = Short.parseShort(((String)value).trim());
		else throw conversionException(value, short.class);
		
		if (t) tracer.traceReturn((new Short(status)).toString());
		return status;
    }
    
    /*
     * getInt gets the existing column as an int
     *
     * @param columnIndex       Index of the column to fetch (>= 1 <= number columns
     * @return                  The contents of the column
     */
    
    public int getInt(int columnIndex)
    throws SQLException	{
    	boolean t = sqliTrace.tracing();
    	if (t)	{
    		tracer.traceEnter("sqliResultSet.getInt");
    		tracer.traceArg("columnIndex: "+columnIndex);
    	}
    	int status = 0;
		Object value = get_value(columnIndex);
		if (value == null) status = 0;
		else if (value instanceof Number) status = ((Number)value).intValue();
		else if (value instanceof Boolean) status = ((Boolean)value).booleanValue() ? 1 : 0;
		else if (value instanceof String) status = Integer.parseInt(((String)value).trim());
		else throw conversionException(value, int.class);

		if (t) tracer.traceReturn((new Integer(status)).toString());
		return status;
    }
    
    /*
     * getLong gets the existing column as a long
     *
     * @param columnIndex       Index of the column to fetch (>= 1 <= number columns
     * @return                  The contents of the column
     */
    public long getLong(int columnIndex)
    throws SQLException	{
	
    	boolean t = sqliTrace.tracing();
    	if (t)	{
    		tracer.traceEnter("sqliResultSet.getLong");
    		tracer.traceArg("columnIndex: "+columnIndex);
    	}
    	long status = 0;
		Object value = get_value(columnIndex);

		if (value == null) status = 0L;
		else if (value instanceof Number) status = ((Number)value).longValue();
		else if (value instanceof Boolean) status = ((Boolean)value).booleanValue() ? 1 : 0;
		else if (value instanceof String) status = Long.parseLong(((String)value).trim());
		else throw conversionException(value, long.class);

		if (t) tracer.traceReturn((new Long(status)).toString());
    	return status;
    }

    /*
     * getFloat gets the existing column as a float
     *
     * @param columnIndex       Index of the column to fetch (>= 1 <= number columns
     * @return                  The contents of the column
     */
	   public float getFloat(int columnIndex)
		 throws SQLException	{
		   
		   
		   boolean t = sqliTrace.tracing();
		   if (t)	{
			   tracer.traceEnter("sqliResultSet.getFloat");
			   tracer.traceArg("columnIndex: "+columnIndex);
		   }
			   
		   float status = 0;
		   Object value = get_value(columnIndex);

		   if (value == null) status = 0;
		   else if (value instanceof Number) status = ((Number)value).floatValue();
		   else if (value instanceof Boolean) status = ((Boolean)value).booleanValue() ? 1 : 0;
		   else if (value instanceof String) status = Float.valueOf(((String)value).trim()).floatValue();
		   else throw conversionException(value, float.class);

		   if (t) tracer.traceReturn((new Float(status)).toString());
		   return status;
	   }
    
    /*
     * getDouble gets the existing column as a double
     *
     * @param columnIndex       Index of the column to fetch (>= 1 <= number columns
     * @return                  The contents of the column
     */
    public double getDouble(int columnIndex)
    throws SQLException		{
	
    	boolean t = sqliTrace.tracing();
    	if (t)	{
    		tracer.traceEnter("sqliResultSet.getDouble");
    		tracer.traceArg("columnIndex: "+columnIndex);
    	}  
    	
    	double status = 0;
		Object value = get_value(columnIndex);

		if (value == null) status = 0.0d;
		else if (value instanceof Number) status = ((Number)value).doubleValue();
		else if (value instanceof Boolean) status = ((Boolean)value).booleanValue() ? 1 : 0;
		else if (value instanceof String) status = Double.valueOf(((String)value).trim()).doubleValue();
		else throw conversionException(value, double.class);

		if (t) tracer.traceReturn((new Double(status)).toString());
    	return status;
    }
    
    /*
     * getBigDecimal gets the existing column as a java.math.BigDecimal
     *
     * @param columnIndex       Index of the column to fetch (>= 1 <= number columns
     * @param scale             Number of digits after the decimal point
     * @return                  The contents of the column
     */
    public BigDecimal getBigDecimal(int columnIndex, int scale)
		throws SQLException		{
	
    	boolean t = sqliTrace.tracing();
    	if (t)	{
    		tracer.traceEnter("sqliResultSet.getBigDecimal");
    		tracer.traceArg("columnIndex: "+columnIndex);
    		tracer.traceArg("scale: "+scale);
    	}
    	BigDecimal status = null;
		Object value = get_value(columnIndex);

		if (value == null) status = null;
		else if (value instanceof BigDecimal)	{
			BigDecimal t_value = (BigDecimal)value;
			// When the scale already matches, the stored object is returned as it is.
			if (t_value.scale() == scale)
			{
				status = t_value;
			}	else	{
			    // setScale without a rounding mode throws ArithmeticException if digits would be
			    // lost. For example, 1.25 to scale 1 fails, while 1.2 to scale 3 gives 1.200.
			    status = t_value.setScale(scale);
			}
		}
		else if (value instanceof Number) status = (new BigDecimal(((Number)value).toString())).setScale(scale);
		else if (value instanceof Boolean) status = BigDecimal.valueOf(((Boolean)value).booleanValue() ? 1 : 0);
		else if (value instanceof String) status = sqliRecord.parse_dbNumber(((String)value).trim(), scale);
		else throw conversionException(value, (bigDecimalClass != null) ? bigDecimalClass : (bigDecimalClass=classForName("java.math.BigDecimal")));

		if (t) tracer.traceReturn(String.valueOf(status));
    	return status;
    }
    
    /*
     * getBytes gets the existing column as a byte array
     *
     * @param columnIndex       Index of the column to fetch (>= 1 <= number columns
     * @return                  byte array representing contents of column, 
     *                          or null if the value is SQL NULL
     */
    
    public byte[] getBytes(int columnIndex)	throws SQLException	{
		
    	boolean t = sqliTrace.tracing();
    	if (t)	{
    		tracer.traceEnter("sqliResultSet.getBytes");
    		tracer.traceArg("columnIndex: "+columnIndex);
    	}
    	byte[] status = null;
		// A byte[] is returned as the same array held for the row; it is not copied here.
		Object value = get_value(columnIndex);

		if (value == null) status = null;
		else if (value instanceof byte[]) status = (byte[])value; 
		else if (value instanceof String) status = ((String)value).getBytes();
		else throw conversionException(value, (byteArrayClass != null) ? byteArrayClass : (byteArrayClass = classForName("[B")));
		
		if (t) tracer.traceReturn(String.valueOf(status));
    	return status;
    }
    
    /*
     * getDate gets the existing column as a java.sql.Date object
     *
     * @param columnIndex       Index of the column to fetch (>= 1 <= number columns
     * @return                  The contents of the column
     */
    public Date getDate(int columnIndex)
    	throws SQLException	{
	
    	boolean t = sqliTrace.tracing();
    	if (t)	{
    		tracer.traceEnter("sqliResultSet.getDate");
    		tracer.traceArg("columnIndex: "+columnIndex);
    	} 
    	
    	Date status = null;
    	Object value = get_value(columnIndex);

		if (value == null)	{
			status = null;
		} else if(value instanceof Date) {
			status = (Date)value;
		} else if (value instanceof Timestamp) {
			
			calendar.setTime((java.util.Date)value);
			// The deprecated Date constructor takes year minus 1900 and a zero-based month, which
			// Calendar already supplies. The time of day is dropped.
			status = new Date(calendar.get(Calendar.YEAR)-1900,
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
		} else if (value instanceof String) {
			try	{
				java.util.Date d = formatter.parse((String)value);
							
				status = new Date(d.getTime());
				
			}	catch (Exception e)	{
				// A parse failure is wrapped with the column number that check_column recorded for
				// this call.
				throw new sqliTimeDateParseException(currentColumn, e);
			}
		} else throw conversionException(value, (sqlDateClass != null) ? sqlDateClass : (sqlDateClass=classForName("java.sql.Date")));
		
		 if (t) tracer.traceReturn(String.valueOf(status));
		 return status;
    }
    
    /*
     * getTime gets the existing column as a java.sql.Time object
     *
     * @param columnIndex       Index of the column to fetch (>= 1 <= number columns
     * @return                  The contents of the column
     */
    public Time getTime(int columnIndex)
    	throws SQLException	{
	
		boolean t = sqliTrace.tracing();
		if (t)	{
			tracer.traceEnter("sqliResultSet.getTime");
			tracer.traceArg("columnIndex: "+columnIndex);
		}
		
		Time status = null;
		Object value = get_value(columnIndex);

		if (value == null)	{
			status = null;
		} else if(value instanceof Time) {
			status = (Time)value;
		} else if (value instanceof Timestamp)	{
			
			calendar.setTime((java.util.Date)value);
			// Only hours, minutes and seconds carry over. The date part and fractional seconds of
			// the Timestamp are lost.
			status = new Time(calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
		}	else if (value instanceof String)	{

			try
			{
				java.util.Date d = formatter.parse((String)value);
				status = new Time(d.getTime());
					
			}	catch (Exception e)	{
				throw new sqliTimeDateParseException(currentColumn, e);
			}
		} else throw conversionException(value, (sqlTimeClass != null) ? sqlTimeClass : (sqlTimeClass=classForName("java.sql.Time")));

		if (t) tracer.traceReturn(String.valueOf(status));
		return status;
    }

    /*
     * getTimestamp gets the existing column as a java.sql.Timestamp
     *
     * @param columnIndex       Index of the column to fetch (>= 1 <= number columns
     * @return                  The contents of the column
     */
    
        
    public Timestamp getTimestamp(int columnIndex)
    throws SQLException		{
	
    	boolean t = sqliTrace.tracing();
    	if (t)	{
    		tracer.traceEnter("sqliResultSet.getTimestamp");
    		tracer.traceArg("columnIndex: "+columnIndex);
    	}
   
		Timestamp status = null;
		Object value = get_value(columnIndex);
	
		if (value == null)
		{
				status = null;
		} else if (value instanceof Timestamp)	{
    		
			status = (Timestamp)value;
		} else if (value instanceof Date) {
			calendar.setTime((java.util.Date)value);
			// The time of day is set to midnight, with zero nanoseconds.
			status = new Timestamp(calendar.get(Calendar.YEAR)-1900,
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH),
					0,
					0,
					0,
					0);
		} else if (value instanceof String)	{
			
			try	{
				java.util.Date d = formatter.parse((String)value);
				status = new Timestamp(d.getTime());
			}	catch (Exception e)	{
				throw new sqliTimeDateParseException(currentColumn, e);
			}
		} else throw conversionException(value, (sqlTimestampClass != null) ? sqlTimestampClass : (sqlTimestampClass=classForName("java.sql.Timestamp")));

		if (t) tracer.traceReturn(String.valueOf(status));
    	return (status);
    }

    /*
     * getAsciiStream is used to return the contents of a column as a ANSI stream
     *
     * @param columnIndex       Index of the column to fetch (>= 1 <= number columns
     * @return                  byte stream representing contents of column, with each
     *                          byte a character in ASCII
     */
    
    public java.io.InputStream getAsciiStream(int columnIndex)
    	throws SQLException{
	
	
    	boolean t = sqliTrace.tracing();
    	if (t)	{
    		tracer.traceEnter("sqliResultSet.getAsciiStream");
    		tracer.traceArg("columnIndex: "+columnIndex);
    	}
    	
		java.io.InputStream status = null;
		Object value = get_value(columnIndex);

		if (value == null) status = null;
		else if (value instanceof String) {
			// Text is encoded in the platform default charset, so only ASCII content is guaranteed
			// one byte per character.
			byte[] b_value = ((String)value).getBytes();
			status = new ByteArrayInputStream(b_value);
		}
		else throw conversionException(value, (inputStreamClass != null) ? inputStreamClass : (inputStreamClass=classForName("java.io.InputStream")));

		if (t) tracer.traceReturn(String.valueOf(status));
    	return status;
    }
    
    /*
     *
     * @deprecated getUnicodeStream is used to return the contents of a column as a
     * Unicode stream
     *
     * @param columnIndex       Index of the column to fetch (>= 1 <= number columns
     * @return                  byte stream representing contents of column, each
     *                          character written as two bytes, most significant first
     */
    
       public java.io.InputStream getUnicodeStream(int columnIndex)
       throws SQLException		{
	
    	boolean t = sqliTrace.tracing();
    	if (t)	{
    		tracer.traceEnter("sqliResultSet.getUnicodeStream");
    		tracer.traceArg("columnIndex: "+columnIndex);
    	}
   
		java.io.InputStream status = null;
		Object value = get_value(columnIndex);
		
		if (value != null)	{
			
			if (value instanceof String)	{
				
				String s = (String)value;
				// split each 16-bit character into high and low byte
				int length = s.length();
				// Two bytes per char, high byte first. For example, 'A' (0x0041) becomes 0x00
				// 0x41, and "ab" becomes four bytes.
				byte[] b = new byte[length * 2];
				int q = 0;
				for (int j = 0; j < length; j++)	{
					char c = s.charAt(j);
					short c2=(short)c;
					// The mask keeps the sign extension of the shift out of the high byte for
					// chars at 0x8000 and above.
					b[q++] = (byte)((c2 >> 8) & 0x00FF);
					b[q++] = (byte)(c2);
				}
			    status = new ByteArrayInputStream(b);			
			}
			else throw conversionException(value, (inputStreamClass != null) ? inputStreamClass : (inputStreamClass=classForName("java.io.InputStream")));
		}
		else status = null;
		
		if (t) tracer.traceReturn(String.valueOf(status));
		return status;
    }
    
    /*
     * getBinaryStream is used to return the contents of a column as a
     * binary stream
     *
     * @param columnIndex       Index of the column to fetch (>= 1 <= number columns
     * @return                  The column data as a stream of uninterpreted bytes
     */
        
    public java.io.InputStream getBinaryStream(int columnIndex)
    throws SQLException	{

    	boolean t = sqliTrace.tracing();
    	if (t)	{
    		tracer.traceEnter("sqliResultSet.getBinaryStream");
    		tracer.traceArg("columnIndex: "+columnIndex);
    	} 	
   
		java.io.InputStream status = null;
		Object value = get_value(columnIndex);
		
		if (value == null) status = null;
		else if (value instanceof byte[])	{
			byte[] b_value = (byte[])value;
			// The stream reads the row's own array. Only byte[] values are accepted; String
			// columns raise a conversion error.
			status = new ByteArrayInputStream(b_value);
		}
		else throw conversionException(value, (inputStreamClass != null) ? inputStreamClass : (inputStreamClass=classForName("java.io.InputStream")));
		
		if (t) tracer.traceReturn(String.valueOf(status));
    	return status;
    }

    
    
    
    
    /*
     * getCursorName returns the name of the cursor
     *
     * @return            The name of the cursor
     * @o.exception SQLException       Feature not implemented
     */
    public String getCursorName()
    throws SQLException{
	
    if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.getCursorName()");
    // Always throws; the trace records entry but never a return.
    throw notimp("getCursorName");
    }
    
    /*
     * getMetadata gets the number, types and properties of a ResultSet's columns
     *
     * @return			    The description of a ResultSet's columns
     */
    
    public ResultSetMetaData getMetaData()
    throws SQLException {
	
		boolean t = sqliTrace.tracing();
    	if (t)	{
    		tracer.traceEnter("sqliResultSet.getMetaData");
    	}
    	check_closed();
		/**
		 * created on first use and kept for later calls
		 */
		if (this.meta == null)  this.meta = new sqliMetaResult(lred, conn);
		
    	if (t) tracer.traceReturn(this.meta.toString());
		return this.meta;
    }
    

    /*
     * getObject gets the value of a column as an Object
     *
     * @param columnIndex       Index of the column to fetch (>= 1 <= number columns
     * @return                  The value of the column as an Object
     */
    public Object getObject(int columnIndex)
    throws SQLException	{
    	
	
    	boolean t = sqliTrace.tracing();
    	if (t)	{
    		tracer.traceEnter("sqliResultSet.getObject");
    		tracer.traceArg("columnIndex: "+columnIndex);
    	}
		
    	// The stored object is returned as is, with no type conversion. SQL NULL comes back as
    	// null.
    	Object status = get_value(columnIndex);
		if (t) tracer.traceReturn(String.valueOf(status));
		return status;
    }
    
    
    
    /*
     * getString gets the existing column as a Java String, using the name of
     * the column
     *
     * @param columnName        Name of the column to fetch
     * @return                  The contents of the column
     */
    
    public String getString(String columnName)
    throws SQLException	{
	
    	boolean t = sqliTrace.tracing();
    	if (t)	{
    		tracer.traceEnter("sqliResultSet.getString");
    		tracer.traceArg("columnName: "+columnName);
    	}
    	
    	String s = getString(findColumn(columnName));
    	
    	if (t) tracer.traceReturn("\""+s+"\"");
    	
    	return s;
    }

    /*
     * getByte gets the existing column as a Java byte, using the name of the
     * column
     *
     * @param columnName        The name of the column to fetch
     * @return                  The contents of the column
     */
    public byte getByte(String columnName)
    throws SQLException	{

    	boolean t = sqliTrace.tracing();
    	if (t)	{
    		tracer.traceEnter("sqliResultSet.getByte");
    		tracer.traceArg("columnName: "+columnName);
    	}
    	
    	byte b = getByte(findColumn(columnName));
    	
    	if (t) tracer.traceReturn((new Byte(b)).toString());
		return b;
   }
    
    /*
     * getBoolean gets the column as a boolean, using the name of the column
     *
     * @param columnName        Name of the column to fetch
     * @return                  The contents of the column
     */
    public boolean getBoolean(String columnName)
    throws SQLException	{

    	boolean t = sqliTrace.tracing();
    	if (t)	{
    		tracer.traceEnter("sqliResultSet.getBoolean");
    		tracer.traceArg("columnName: "+columnName);
    	}
    	
    	boolean b = getBoolean(findColumn(columnName));
    	
    	if (t) tracer.traceReturn((new Boolean(b)).toString());
		return b;
   }
    
    
    
	/* getShort gets the existing column as a Java short, using
	*   the name of the column
	*
	* @param columnName        Name of the column to fetch
	* @return                  The contents of the column
	*
	*/
	   public short getShort(String columnName)
		 throws SQLException {

	    	boolean t = sqliTrace.tracing();
	    	if (t)	{
	    		tracer.traceEnter("sqliResultSet.getShort");
	    		tracer.traceArg("columnName: "+columnName);
	    	}
	    	
	    	short s = getShort(findColumn(columnName));
	    	
	    	if (t) tracer.traceReturn((new Short(s)).toString());
			return s;
	    }
	 
	/* getInt gets the existing column as a Java int, using the name of the
	*   column
	*
	* @param columnName        Name of the column to fetch
	* @return                  The contents of the column
	*/
	   public int getInt(String columnName)
		 throws SQLException	{

		   	boolean t = sqliTrace.tracing();
		   	if (t)	{
		   		tracer.traceEnter("sqliResultSet.getInt");
		   		tracer.traceArg("columnName: "+columnName);
		   	}
		   	
		   	int i = getInt(findColumn(columnName));
		   	
		   	if (t) tracer.traceReturn((new Integer(i)).toString());
		   	return i;
	   }

    
	/*
     * getLong gets the existing column as a Java long, using the name of the
     * column
     *
     * @param columnName        Name of the column to fetch
     * @return                  The contents of the column
     */
    public long getLong(String columnName)
    throws SQLException{

    	boolean t = sqliTrace.tracing();
    	if (t)	{
    		tracer.traceEnter("sqliResultSet.getLong");
    		tracer.traceArg("columnName: "+columnName);
    	}
    	
    	long l = getLong(findColumn(columnName));
    	
    	if (t) tracer.traceReturn((new Long(l)).toString());
    	return l;
    }
    
    /*
     * getFloat gets the existing column as a Java float, using the name of
     * the column
     *
     * @param columnName        Name of the column to fetch
     * @return                  The contents of the column
     */
    public float getFloat(String columnName)
    throws SQLException		{

    	boolean t = sqliTrace.tracing();
    	if (t)	{
    		tracer.traceEnter("sqliResultSet.getFloat");
    		tracer.traceArg("columnName: "+columnName);
    	}
    	
    	float f = getFloat(findColumn(columnName));
    	
    	if (t) tracer.traceReturn((new Float(f)).toString());
		return f;
    }
    
    /*
     * getDouble gets the existing column as a Java double, using the name of
     * the column
     *
     * @param columnName        Name of the column to fetch
     * @return                  The contents of the column
     */
    public double getDouble(String columnName)
    throws SQLException		{
	
    	boolean t = sqliTrace.tracing();
    	if (t)	{
    		tracer.traceEnter("sqliResultSet.getDouble");
    		tracer.traceArg("columnName: "+columnName);
    	}
    	
    	double d = getDouble(findColumn(columnName));
    	
    	if (t) tracer.traceReturn((new Double(d)).toString());
		return d;
    }
    
    /*
     * getBigDecimal gets the existing column as a java.math.BigDecimal, using
     * the name of the column
     *
     * @param columnName        Name of the column to fetch
     * @param scale             Number of digits after the decimal point
     * @return                  The contents of the column
     */
    public BigDecimal getBigDecimal(String columnName, int scale)
    throws SQLException		{
	
    	boolean t = sqliTrace.tracing();
    	if (t)	{
    		tracer.traceEnter("sqliResultSet.getBigDecimal");
    		tracer.traceArg("columnName: "+columnName);
    		tracer.traceArg("scale: "+scale);
    	}
    	
    	BigDecimal bd = getBigDecimal(findColumn(columnName), scale);
    	
    	if (t) tracer.traceReturn(String.valueOf(bd));
		return bd;

    }
     
    /*
     * getBytes gets the existing column as a byte array and returns it, using
     * the name of the column
     *
     * @param columnName        Name of the column to fetch
     * @return                  The contents of the column
     */
    public byte[] getBytes(String columnName)
    throws SQLException		{

    	boolean t = sqliTrace.tracing();
    	if (t)	{
    		tracer.traceEnter("sqliResultSet.getBytes");
    		tracer.traceArg("columnName: "+columnName);
    	}
    	
    	byte[] b = getBytes(findColumn(columnName));
    	
    	if (t) tracer.traceReturn(String.valueOf(b));
		return b;

    }
    
    /*
     * getDate gets the existing column as a java.sql.Date object, using the
     * column's name
     *
     * @param columnName        Name of the column to fetch
     * @return                  The contents of the column
     */
    public Date getDate(String columnName)
    throws SQLException		{
	
    	boolean t = sqliTrace.tracing();
    	if (t)	{
    		tracer.traceEnter("sqliResultSet.getDate");
    		tracer.traceArg("columnName: "+columnName);
    	}
    	
    	Date d = getDate(findColumn(columnName));
    	
    	if (t) tracer.traceReturn(String.valueOf(d));
		return d;

    }
 
    /*
     * getTime gets the existing column as a java.sql.Time object, using the
     * column's name
     *
     * @param columnName        Name of the column to fetch
     * @return                  The contents of the column
     */
    public Time getTime(String columnName) throws SQLException	{
	
    	boolean t = sqliTrace.tracing();
    	if (t)	{
    		tracer.traceEnter("sqliResultSet.getTime");
    		tracer.traceArg("columnName: "+columnName);
    	}
    	
    	Time tm = getTime(findColumn(columnName));
    	
    	if (t) tracer.traceReturn(String.valueOf(tm));
		return tm;
     }
        
    /*
     * getTimestamp gets the existing column as a java.sql.Timestamp object,
     * using the column's name
     *
     * @param columnName        Name of the column to fetch
     * @return                  The contents of the column
     */
    public Timestamp getTimestamp(String columnName)
    throws SQLException		{
	
    	boolean t = sqliTrace.tracing();
    	if (t)	{
    		tracer.traceEnter("sqliResultSet.getTimestamp");
    		tracer.traceArg("columnName: "+columnName);
    	}
    	
    	Timestamp ts = getTimestamp(findColumn(columnName));
    	
    	if (t) tracer.traceReturn(String.valueOf(ts));
		return ts;

    }
    
    /*
     * getAsciiStream is used to return the contents of a column as an ASCII
     * stream, using the column's name
     *
     * @param columnName        Name of the column to fetch
     * @return                  ASCII stream representing contents of column
     */
    public java.io.InputStream getAsciiStream(String columnName)
    throws SQLException		{
	
    	boolean t = sqliTrace.tracing();
    	if (t)	{
    		tracer.traceEnter("sqliResultSet.getAsciiStream");
    		tracer.traceArg("columnName: "+columnName);
    	}
    	
    	java.io.InputStream is = getAsciiStream(findColumn(columnName));
    	
    	if (t) tracer.traceReturn(String.valueOf(is));
		return is;

    }

    /*
     * getUnicodeStream is used to return the contents of a column as a
     * unicode stream, using the column's name
     *
     * @param columnName        Name of the column to fetch
     * @return                  Unicode stream representing contents of column
     */
    public java.io.InputStream getUnicodeStream(String columnName)
    throws SQLException	{
	
    	boolean t = sqliTrace.tracing();
    	if (t)	{
    		tracer.traceEnter("sqliResultSet.getUnicodeStream");
    		tracer.traceArg("columnName: "+columnName);
    	}
    	
    	java.io.InputStream is = getUnicodeStream(findColumn(columnName));
    	
    	if (t) tracer.traceReturn(String.valueOf(is));
		return is;

    }
    
    /*
     * getBinaryStream is used to return the contents of a column as a binary
     * stream, using the column's name
     *
     * @param columnName        Name of the column to fetch
     * @return                  Binary stream representing contents of column
     */
    public java.io.InputStream getBinaryStream(String columnName)
    throws SQLException 		{
	
    	boolean t = sqliTrace.tracing();
    	if (t)	{
    		tracer.traceEnter("sqliResultSet.getBinaryStream");
    		tracer.traceArg("columnName: "+columnName);
    	}
    	
    	java.io.InputStream is = getBinaryStream(findColumn(columnName));
    	
    	if (t) tracer.traceReturn(String.valueOf(is));
		return is;

    }

    /*
     * getObject gets the existing column as a Java object, using the column
     * name
     *
     * @param columnName        Name of the column to fetch
     * @return                  The contents of the column
     */
    public Object getObject(String columnName)
    throws SQLException 		{
	
    	boolean t = sqliTrace.tracing();
    	if (t)	{
    		tracer.traceEnter("sqliResultSet.getObject");
    		tracer.traceArg("columnName: "+columnName);
    	}
    	
    	Object o = getObject(findColumn(columnName));
    	
    	if (t) tracer.traceReturn(String.valueOf(o));
		return o;
    }

    /*
     * findColumn maps a column number by column name
     *
     * @param columnName        Name of the column to find
     * @return                  index of the column
     */
    public int findColumn(String columnName) 
    throws SQLException	{
	
		boolean t = sqliTrace.tracing();
		if (t)	{
			tracer.traceEnter("sqliResultSet.findColumn");
			tracer.traceArg("columnName: "+columnName);
		}
				
    	// The name map is built once, on the first lookup by name, and reused until close() clears
    	// it.
    	if (this.column_map == null)
    	{
    		ResultSetMetaData rsmd = this.getMetaData();
    		int cols;
    		// The load factor of 1.0 with capacity equal to the column count keeps the table from
    		// rehashing while it is filled.
    		this.column_map = new Hashtable(cols=rsmd.getColumnCount(), 1.0f);
    		// Columns are inserted from last to first, so when two columns share a name, the
    		// lowest index ends up in the map. This matches the JDBC rule that the first matching
    		// column wins.
    		for (int col=cols; col>0; col--)
    		{
    			// Names are lower-cased both here and at lookup, so matching ignores case. The
    			// name is not trimmed, so surrounding blanks still count.
    			String lowerName = rsmd.getColumnName(col).toLowerCase();
    			this.column_map.put(lowerName, new Integer(col));
    		}
    	}
    	// A name that is not present raises sqliInvalidColumnNameException; it never returns 0 or
    	// -1.
    	Integer off = (Integer)this.column_map.get(columnName.toLowerCase()); // case-insensitive hashtable
    	if (off == null) throw new sqliInvalidColumnNameException(columnName);
    	if (t) tracer.traceReturn(off.toString());
    	return off.intValue();
    }
    
 
    /*
     * getWarnings: no warnings are reported, always null
     */
        
	public SQLWarning getWarnings() throws SQLException {
	  if (sqliTrace.tracing()) {
	  tracer.traceEnter("sqliResultSet.getWarnings");
	      tracer.traceReturn("null");
	  }
	  // No warnings are ever collected, so there is nothing for clearWarnings to clear.
	  return null;
      } 

	public void clearWarnings() throws SQLException {
		if (sqliTrace.tracing()){
    		tracer.traceEnter("sqliResultSet.clearWarnings");
    		tracer.traceReturn("");}
        return;
    }
	
    /*
     * JDBC 2.0 AND LATER METHODS. Those not described below are not implemented: each traces
     * its entry and throws notimp, like getCursorName.
     */

    public Reader getCharacterStream(int columnIndex)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.getCharacterStream");
    	throw notimp("getCharacterStream");
    }

    public Reader getCharacterStream(String columnName)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.getCharacterStream");
    	throw notimp("getCharacterStream");
    }

    /*
     * getBigDecimal gets the existing column as a java.math.BigDecimal, keeping
     * the value's own scale
     */
    public BigDecimal getBigDecimal(int columnIndex)
    throws SQLException	{
    	boolean t = sqliTrace.tracing();
    	if (t)	{
    		tracer.traceEnter("sqliResultSet.getBigDecimal");
    		tracer.traceArg("columnIndex: "+columnIndex);
    	}
    	Object value = get_value(columnIndex);
    	int scale = 0;
    	if (value instanceof Number || value instanceof String)	{
    		try	{
    			scale = new BigDecimal(value.toString().trim()).scale();
    		}	catch (NumberFormatException e)	{
    			// scale stays 0, and getBigDecimal(int, int) reports the value it cannot convert.
    		}
    	}
    	BigDecimal status = getBigDecimal(columnIndex, scale);
    	if (t) tracer.traceReturn(String.valueOf(status));
    	return status;
    }

    /*
     * getBigDecimal gets the existing column as a java.math.BigDecimal, keeping
     * the value's own scale, using the name of the column
     */
    public BigDecimal getBigDecimal(String columnName)
    throws SQLException	{
    	boolean t = sqliTrace.tracing();
    	if (t)	{
    		tracer.traceEnter("sqliResultSet.getBigDecimal");
    		tracer.traceArg("columnName: "+columnName);
    	}
    	BigDecimal status = getBigDecimal(findColumn(columnName));
    	if (t) tracer.traceReturn(String.valueOf(status));
    	return status;
    }

    public boolean isBeforeFirst()
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.isBeforeFirst");
    	throw notimp("isBeforeFirst");
    }

    public boolean isAfterLast()
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.isAfterLast");
    	throw notimp("isAfterLast");
    }

    public boolean isFirst()
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.isFirst");
    	throw notimp("isFirst");
    }

    public boolean isLast()
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.isLast");
    	throw notimp("isLast");
    }

    public void beforeFirst()
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.beforeFirst");
    	throw notimp("beforeFirst");
    }

    public void afterLast()
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.afterLast");
    	throw notimp("afterLast");
    }

    public boolean first()
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.first");
    	throw notimp("first");
    }

    public boolean last()
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.last");
    	throw notimp("last");
    }

    /*
     * getRow returns the number of the current row, 0 when there is none
     */
    public int getRow()
    throws SQLException	{
    	boolean t = sqliTrace.tracing();
    	if (t) tracer.traceEnter("sqliResultSet.getRow");
    	this.check_closed();
    	int status = this.rownum;
    	if (t) tracer.traceReturn(String.valueOf(status));
    	return status;
    }

    public boolean absolute(int row)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.absolute");
    	throw notimp("absolute");
    }

    public boolean relative(int rows)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.relative");
    	throw notimp("relative");
    }

    public boolean previous()
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.previous");
    	throw notimp("previous");
    }

    public void setFetchDirection(int direction)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.setFetchDirection");
    	throw notimp("setFetchDirection");
    }

    public int getFetchDirection()
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.getFetchDirection");
    	throw notimp("getFetchDirection");
    }

    public void setFetchSize(int rows)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.setFetchSize");
    	throw notimp("setFetchSize");
    }

    public int getFetchSize()
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.getFetchSize");
    	throw notimp("getFetchSize");
    }

    /*
     * getType: only forward browsing is supported
     */
    public int getType()
    throws SQLException	{
    	boolean t = sqliTrace.tracing();
    	if (t) tracer.traceEnter("sqliResultSet.getType");
    	this.check_closed();
    	int status = ResultSet.TYPE_FORWARD_ONLY;
    	if (t) tracer.traceReturn(String.valueOf(status));
    	return status;
    }

    /*
     * getConcurrency: the ResultSet cannot be updated
     */
    public int getConcurrency()
    throws SQLException	{
    	boolean t = sqliTrace.tracing();
    	if (t) tracer.traceEnter("sqliResultSet.getConcurrency");
    	this.check_closed();
    	int status = ResultSet.CONCUR_READ_ONLY;
    	if (t) tracer.traceReturn(String.valueOf(status));
    	return status;
    }

    public boolean rowUpdated()
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.rowUpdated");
    	throw notimp("rowUpdated");
    }

    public boolean rowInserted()
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.rowInserted");
    	throw notimp("rowInserted");
    }

    public boolean rowDeleted()
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.rowDeleted");
    	throw notimp("rowDeleted");
    }

    public void updateNull(int columnIndex)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateNull");
    	throw notimp("updateNull");
    }

    public void updateBoolean(int columnIndex, boolean x)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateBoolean");
    	throw notimp("updateBoolean");
    }

    public void updateByte(int columnIndex, byte x)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateByte");
    	throw notimp("updateByte");
    }

    public void updateShort(int columnIndex, short x)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateShort");
    	throw notimp("updateShort");
    }

    public void updateInt(int columnIndex, int x)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateInt");
    	throw notimp("updateInt");
    }

    public void updateLong(int columnIndex, long x)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateLong");
    	throw notimp("updateLong");
    }

    public void updateFloat(int columnIndex, float x)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateFloat");
    	throw notimp("updateFloat");
    }

    public void updateDouble(int columnIndex, double x)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateDouble");
    	throw notimp("updateDouble");
    }

    public void updateBigDecimal(int columnIndex, BigDecimal x)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateBigDecimal");
    	throw notimp("updateBigDecimal");
    }

    public void updateString(int columnIndex, String x)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateString");
    	throw notimp("updateString");
    }

    public void updateBytes(int columnIndex, byte[] x)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateBytes");
    	throw notimp("updateBytes");
    }

    public void updateDate(int columnIndex, Date x)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateDate");
    	throw notimp("updateDate");
    }

    public void updateTime(int columnIndex, Time x)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateTime");
    	throw notimp("updateTime");
    }

    public void updateTimestamp(int columnIndex, Timestamp x)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateTimestamp");
    	throw notimp("updateTimestamp");
    }

    public void updateAsciiStream(int columnIndex, InputStream x, int length)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateAsciiStream");
    	throw notimp("updateAsciiStream");
    }

    public void updateBinaryStream(int columnIndex, InputStream x, int length)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateBinaryStream");
    	throw notimp("updateBinaryStream");
    }

    public void updateCharacterStream(int columnIndex, Reader x, int length)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateCharacterStream");
    	throw notimp("updateCharacterStream");
    }

    public void updateObject(int columnIndex, Object x, int scaleOrLength)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateObject");
    	throw notimp("updateObject");
    }

    public void updateObject(int columnIndex, Object x)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateObject");
    	throw notimp("updateObject");
    }

    public void updateNull(String columnName)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateNull");
    	throw notimp("updateNull");
    }

    public void updateBoolean(String columnName, boolean x)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateBoolean");
    	throw notimp("updateBoolean");
    }

    public void updateByte(String columnName, byte x)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateByte");
    	throw notimp("updateByte");
    }

    public void updateShort(String columnName, short x)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateShort");
    	throw notimp("updateShort");
    }

    public void updateInt(String columnName, int x)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateInt");
    	throw notimp("updateInt");
    }

    public void updateLong(String columnName, long x)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateLong");
    	throw notimp("updateLong");
    }

    public void updateFloat(String columnName, float x)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateFloat");
    	throw notimp("updateFloat");
    }

    public void updateDouble(String columnName, double x)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateDouble");
    	throw notimp("updateDouble");
    }

    public void updateBigDecimal(String columnName, BigDecimal x)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateBigDecimal");
    	throw notimp("updateBigDecimal");
    }

    public void updateString(String columnName, String x)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateString");
    	throw notimp("updateString");
    }

    public void updateBytes(String columnName, byte[] x)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateBytes");
    	throw notimp("updateBytes");
    }

    public void updateDate(String columnName, Date x)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateDate");
    	throw notimp("updateDate");
    }

    public void updateTime(String columnName, Time x)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateTime");
    	throw notimp("updateTime");
    }

    public void updateTimestamp(String columnName, Timestamp x)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateTimestamp");
    	throw notimp("updateTimestamp");
    }

    public void updateAsciiStream(String columnName, InputStream x, int length)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateAsciiStream");
    	throw notimp("updateAsciiStream");
    }

    public void updateBinaryStream(String columnName, InputStream x, int length)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateBinaryStream");
    	throw notimp("updateBinaryStream");
    }

    public void updateCharacterStream(String columnName, Reader reader, int length)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateCharacterStream");
    	throw notimp("updateCharacterStream");
    }

    public void updateObject(String columnName, Object x, int scaleOrLength)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateObject");
    	throw notimp("updateObject");
    }

    public void updateObject(String columnName, Object x)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateObject");
    	throw notimp("updateObject");
    }

    public void insertRow()
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.insertRow");
    	throw notimp("insertRow");
    }

    public void updateRow()
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateRow");
    	throw notimp("updateRow");
    }

    public void deleteRow()
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.deleteRow");
    	throw notimp("deleteRow");
    }

    public void refreshRow()
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.refreshRow");
    	throw notimp("refreshRow");
    }

    public void cancelRowUpdates()
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.cancelRowUpdates");
    	throw notimp("cancelRowUpdates");
    }

    public void moveToInsertRow()
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.moveToInsertRow");
    	throw notimp("moveToInsertRow");
    }

    public void moveToCurrentRow()
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.moveToCurrentRow");
    	throw notimp("moveToCurrentRow");
    }

    /*
     * getStatement returns the Statement that produced this ResultSet, or null
     */
    public Statement getStatement()
    throws SQLException	{
    	boolean t = sqliTrace.tracing();
    	if (t) tracer.traceEnter("sqliResultSet.getStatement");
    	this.check_closed();
    	Statement status = this.statement;
    	if (t) tracer.traceReturn(String.valueOf(status));
    	return status;
    }

    public Object getObject(int columnIndex, Map<String,Class<?>> map)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.getObject");
    	throw notimp("getObject");
    }

    public Ref getRef(int columnIndex)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.getRef");
    	throw notimp("getRef");
    }

    public Blob getBlob(int columnIndex)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.getBlob");
    	throw notimp("getBlob");
    }

    public Clob getClob(int columnIndex)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.getClob");
    	throw notimp("getClob");
    }

    public Array getArray(int columnIndex)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.getArray");
    	throw notimp("getArray");
    }

    public Object getObject(String columnName, Map<String,Class<?>> map)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.getObject");
    	throw notimp("getObject");
    }

    public Ref getRef(String columnName)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.getRef");
    	throw notimp("getRef");
    }

    public Blob getBlob(String columnName)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.getBlob");
    	throw notimp("getBlob");
    }

    public Clob getClob(String columnName)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.getClob");
    	throw notimp("getClob");
    }

    public Array getArray(String columnName)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.getArray");
    	throw notimp("getArray");
    }

    public Date getDate(int columnIndex, Calendar cal)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.getDate");
    	throw notimp("getDate");
    }

    public Date getDate(String columnName, Calendar cal)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.getDate");
    	throw notimp("getDate");
    }

    public Time getTime(int columnIndex, Calendar cal)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.getTime");
    	throw notimp("getTime");
    }

    public Time getTime(String columnName, Calendar cal)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.getTime");
    	throw notimp("getTime");
    }

    public Timestamp getTimestamp(int columnIndex, Calendar cal)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.getTimestamp");
    	throw notimp("getTimestamp");
    }

    public Timestamp getTimestamp(String columnName, Calendar cal)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.getTimestamp");
    	throw notimp("getTimestamp");
    }

    public URL getURL(int columnIndex)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.getURL");
    	throw notimp("getURL");
    }

    public URL getURL(String columnName)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.getURL");
    	throw notimp("getURL");
    }

    public void updateRef(int columnIndex, Ref x)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateRef");
    	throw notimp("updateRef");
    }

    public void updateRef(String columnName, Ref x)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateRef");
    	throw notimp("updateRef");
    }

    public void updateBlob(int columnIndex, Blob x)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateBlob");
    	throw notimp("updateBlob");
    }

    public void updateBlob(String columnName, Blob x)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateBlob");
    	throw notimp("updateBlob");
    }

    public void updateClob(int columnIndex, Clob x)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateClob");
    	throw notimp("updateClob");
    }

    public void updateClob(String columnName, Clob x)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateClob");
    	throw notimp("updateClob");
    }

    public void updateArray(int columnIndex, Array x)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateArray");
    	throw notimp("updateArray");
    }

    public void updateArray(String columnName, Array x)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateArray");
    	throw notimp("updateArray");
    }

    public RowId getRowId(int columnIndex)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.getRowId");
    	throw notimp("getRowId");
    }

    public RowId getRowId(String columnName)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.getRowId");
    	throw notimp("getRowId");
    }

    public void updateRowId(int columnIndex, RowId x)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateRowId");
    	throw notimp("updateRowId");
    }

    public void updateRowId(String columnName, RowId x)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateRowId");
    	throw notimp("updateRowId");
    }

    public int getHoldability()
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.getHoldability");
    	throw notimp("getHoldability");
    }

    /*
     * isClosed tells whether close() has been called; it works on a closed ResultSet
     */
    public boolean isClosed()
    throws SQLException	{
    	boolean t = sqliTrace.tracing();
    	if (t) tracer.traceEnter("sqliResultSet.isClosed");
    	boolean status = this.isClosed;
    	if (t) tracer.traceReturn(String.valueOf(status));
    	return status;
    }

    public void updateNString(int columnIndex, String nString)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateNString");
    	throw notimp("updateNString");
    }

    public void updateNString(String columnName, String nString)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateNString");
    	throw notimp("updateNString");
    }

    public void updateNClob(int columnIndex, NClob nClob)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateNClob");
    	throw notimp("updateNClob");
    }

    public void updateNClob(String columnName, NClob nClob)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateNClob");
    	throw notimp("updateNClob");
    }

    public NClob getNClob(int columnIndex)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.getNClob");
    	throw notimp("getNClob");
    }

    public NClob getNClob(String columnName)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.getNClob");
    	throw notimp("getNClob");
    }

    public SQLXML getSQLXML(int columnIndex)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.getSQLXML");
    	throw notimp("getSQLXML");
    }

    public SQLXML getSQLXML(String columnName)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.getSQLXML");
    	throw notimp("getSQLXML");
    }

    public void updateSQLXML(int columnIndex, SQLXML xmlObject)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateSQLXML");
    	throw notimp("updateSQLXML");
    }

    public void updateSQLXML(String columnName, SQLXML xmlObject)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateSQLXML");
    	throw notimp("updateSQLXML");
    }

    public String getNString(int columnIndex)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.getNString");
    	throw notimp("getNString");
    }

    public String getNString(String columnName)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.getNString");
    	throw notimp("getNString");
    }

    public Reader getNCharacterStream(int columnIndex)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.getNCharacterStream");
    	throw notimp("getNCharacterStream");
    }

    public Reader getNCharacterStream(String columnName)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.getNCharacterStream");
    	throw notimp("getNCharacterStream");
    }

    public void updateNCharacterStream(int columnIndex, Reader x, long length)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateNCharacterStream");
    	throw notimp("updateNCharacterStream");
    }

    public void updateNCharacterStream(String columnName, Reader reader, long length)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateNCharacterStream");
    	throw notimp("updateNCharacterStream");
    }

    public void updateAsciiStream(int columnIndex, InputStream x, long length)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateAsciiStream");
    	throw notimp("updateAsciiStream");
    }

    public void updateBinaryStream(int columnIndex, InputStream x, long length)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateBinaryStream");
    	throw notimp("updateBinaryStream");
    }

    public void updateCharacterStream(int columnIndex, Reader x, long length)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateCharacterStream");
    	throw notimp("updateCharacterStream");
    }

    public void updateAsciiStream(String columnName, InputStream x, long length)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateAsciiStream");
    	throw notimp("updateAsciiStream");
    }

    public void updateBinaryStream(String columnName, InputStream x, long length)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateBinaryStream");
    	throw notimp("updateBinaryStream");
    }

    public void updateCharacterStream(String columnName, Reader reader, long length)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateCharacterStream");
    	throw notimp("updateCharacterStream");
    }

    public void updateBlob(int columnIndex, InputStream inputStream, long length)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateBlob");
    	throw notimp("updateBlob");
    }

    public void updateBlob(String columnName, InputStream inputStream, long length)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateBlob");
    	throw notimp("updateBlob");
    }

    public void updateClob(int columnIndex, Reader reader, long length)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateClob");
    	throw notimp("updateClob");
    }

    public void updateClob(String columnName, Reader reader, long length)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateClob");
    	throw notimp("updateClob");
    }

    public void updateNClob(int columnIndex, Reader reader, long length)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateNClob");
    	throw notimp("updateNClob");
    }

    public void updateNClob(String columnName, Reader reader, long length)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateNClob");
    	throw notimp("updateNClob");
    }

    public void updateNCharacterStream(int columnIndex, Reader x)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateNCharacterStream");
    	throw notimp("updateNCharacterStream");
    }

    public void updateNCharacterStream(String columnName, Reader reader)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateNCharacterStream");
    	throw notimp("updateNCharacterStream");
    }

    public void updateAsciiStream(int columnIndex, InputStream x)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateAsciiStream");
    	throw notimp("updateAsciiStream");
    }

    public void updateBinaryStream(int columnIndex, InputStream x)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateBinaryStream");
    	throw notimp("updateBinaryStream");
    }

    public void updateCharacterStream(int columnIndex, Reader x)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateCharacterStream");
    	throw notimp("updateCharacterStream");
    }

    public void updateAsciiStream(String columnName, InputStream x)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateAsciiStream");
    	throw notimp("updateAsciiStream");
    }

    public void updateBinaryStream(String columnName, InputStream x)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateBinaryStream");
    	throw notimp("updateBinaryStream");
    }

    public void updateCharacterStream(String columnName, Reader reader)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateCharacterStream");
    	throw notimp("updateCharacterStream");
    }

    public void updateBlob(int columnIndex, InputStream inputStream)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateBlob");
    	throw notimp("updateBlob");
    }

    public void updateBlob(String columnName, InputStream inputStream)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateBlob");
    	throw notimp("updateBlob");
    }

    public void updateClob(int columnIndex, Reader reader)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateClob");
    	throw notimp("updateClob");
    }

    public void updateClob(String columnName, Reader reader)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateClob");
    	throw notimp("updateClob");
    }

    public void updateNClob(int columnIndex, Reader reader)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateNClob");
    	throw notimp("updateNClob");
    }

    public void updateNClob(String columnName, Reader reader)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.updateNClob");
    	throw notimp("updateNClob");
    }

    public <T> T getObject(int columnIndex, Class<T> type)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.getObject");
    	throw notimp("getObject");
    }

    public <T> T getObject(String columnName, Class<T> type)
    throws SQLException	{
    	if (sqliTrace.tracing()) tracer.traceEnter("sqliResultSet.getObject");
    	throw notimp("getObject");
    }

    /*
     * unwrap returns this ResultSet when it is an instance of iface
     */
    public <T> T unwrap(Class<T> iface)
    throws SQLException	{
    	boolean t = sqliTrace.tracing();
    	if (t)	{
    		tracer.traceEnter("sqliResultSet.unwrap");
    		tracer.traceArg("iface: "+iface);
    	}
    	if (!iface.isInstance(this)) throw new sqliException("not a wrapper for " + iface.getName());
    	T status = iface.cast(this);
    	if (t) tracer.traceReturn(String.valueOf(status));
    	return status;
    }

    /*
     * isWrapperFor: this ResultSet wraps nothing but itself
     */
    public boolean isWrapperFor(Class<?> iface)
    throws SQLException	{
    	boolean t = sqliTrace.tracing();
    	if (t)	{
    		tracer.traceEnter("sqliResultSet.isWrapperFor");
    		tracer.traceArg("iface: "+iface);
    	}
    	boolean status = iface.isInstance(this);
    	if (t) tracer.traceReturn(String.valueOf(status));
    	return status;
    }

   /* UTILITY METHODS */
    

    private Object get_value (int columnNo)
    throws SQLException
    {
	check_column(columnNo);
	return  this.current_rd[columnNo-1];
    }

    private void check_column (int columnNo)
    throws SQLException
    {
	this.check_closed();
	// check_closed runs first, so a closed set reports closure instead of a missing row.
	this.check_record();
	// Column numbers are 1-based, from 1 to numCols. 0 and negative numbers are rejected before
	// the array is indexed.
	if (columnNo < 1 || columnNo > this.numCols)
	{
	    throw new sqliColumnOutOfRangeException(columnNo, numCols);
	}
	// Recording the column here is what lets wasNull and the error messages refer to the last
	// column read.
	this.currentColumn = columnNo;
    }
    
    /**
     * check_closed
     * 
     */
    private void check_closed()
    throws SQLException
    {
	if (this.isClosed)	{
		throw new sqliObjectClosedException(my_jdbc_class);
	}
    }
    
    private void check_record()
    throws SQLException
    {
	// current_rd is null before the first next(), after the set is exhausted, and after close().
	if (this.current_rd == null) throw new sqliResultSetNoRowException(this);
    }
    
    private sqliException conversionException (Object was, Class should) {
	return new sqliConversionException(this, this.currentColumn, was, should);
    }
    
    private sqliFeatureNotImplementedException notimp (String name)    {
	return new sqliFeatureNotImplementedException(my_jdbc_class, name);
    }
    
    /**
     * These Class fields are filled lazily, the first time a conversion error needs to name the
     * target type, and then reused.
     */
    static Class resultSetClass;
    
    static Class bigDecimalClass;
    static Class byteArrayClass;

    static Class sqlDateClass;
    static Class sqlTimeClass;
    static Class sqlTimestampClass;
    
    static Class inputStreamClass;

    
    /**
     * A missing platform class is turned into NoClassDefFoundError. These names are all core
     * classes, so this is not a checked condition callers must handle.
     */
    static Class classForName(String className) {
			try {
			return Class.forName(className);
			} catch (ClassNotFoundException exc) {
			throw new NoClassDefFoundError(exc.getMessage());
			}
	   }
    
}
