package sqli.sql;

import java.sql.Connection;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import vortex.dbDescriptor;

/**
 * class to describe the structure of a sqliResult
 * this class presents useful information about a
 * resultSet to be interpreted by the calling app
 */

public class sqliMetaResult implements ResultSetMetaData {
  /**
   * Record whose column descriptors this object reports on; the descriptors and count are read
   * from it once, at construction.
   */
  private sqliRecord lrd;
  private dbDescriptor[] ldd;
  private int columnCount;
  private sqliTrace tracer;

  /**
   * constructor
   * @param lrd record to be described
   */
  public sqliMetaResult(sqliRecord lrd, Connection conn) {
    this.lrd = lrd;
    this.ldd = this.lrd.colDescriptor();
    this.columnCount = this.lrd.numCols();
    tracer = ((sqliConnection) conn).getTracer();
  }

  /**
   * retrieve the number of columns in the result
   * @return number of cols
   */
  public int getColumnCount() throws SQLException {
    boolean trc = sqliTrace.tracing();

    if( trc ) {
      tracer.traceEnter("sqliMetaResult.getColumnCount");
      tracer.traceReturn(new Integer(this.columnCount).toString());
    }

    return this.columnCount;
  }

  /**
   * Columns are numbered from 1 as in JDBC, so valid values are 1..columnCount. With 0 columns
   * every index fails, and so do 0 and negative values.
   */
  private void check_column(int col) throws SQLException {
    if (col > 0 && col <= this.columnCount)
      return;
    throw new sqliColumnOutOfRangeException(col, this.columnCount);
  }

  /**
   * is a column an auto incrementing number?
   * @param col column number to interrogate
   * @return false
   */
  public boolean isAutoIncrement(int col) throws SQLException {
    boolean trc = sqliTrace.tracing();

    if( trc ) {
      tracer.traceEnter("sqliMetaResult.isAutoIncrement");
      tracer.traceArg("column: " + col);
    }
    
    this.check_column(col);
    
    if( trc ) {
      tracer.traceReturn(new Boolean(false).toString());
    }
    
    return false;
  }


  /**
   * determine if a column has caps
   * true if the column is character and caseSensitive
   * @param col the column to interrogate
   * @return true if data represents a character string
   * and is  case sensitive
   */
  public boolean isCaseSensitive(int col) throws SQLException {
    boolean trc = sqliTrace.tracing();

    if( trc ) {
      tracer.traceEnter("sqliMetaResult.isCaseSensitive");
      tracer.traceArg("column: " + col);
    }

    // getColumnType checks the column, so an out-of-range index fails there. An unmapped type code
    // raises the inconsistent metadata error instead of returning false.
    int dbtype = this.getColumnType(col);
    boolean result = false;

    switch (dbtype) {
      case java.sql.Types.CHAR:
      case java.sql.Types.LONGVARCHAR:
      case java.sql.Types.VARCHAR:
        result = true;
        break;
      default:
    }

    if( trc ) {
      tracer.traceReturn(new Boolean(result).toString());
    }

    return result;
  }


  /**
   * check if column can be used in a where clause
   * assume all columns can be
   * @param col column number to interrogate
   * @return true
   */
  public boolean isSearchable(int col) throws SQLException {
    boolean trc = sqliTrace.tracing();

    if( trc ) {
      tracer.traceEnter("sqliMetaResult.isSearchable");
      tracer.traceArg("column: " + col);
    }

    this.check_column(col);

    if( trc ) {
      tracer.traceReturn(new Boolean(true).toString());
    }


    return true;
  }


  /**
   * identify if column is currency
   * all decimal types are currency
   * @param col column number to check
   */
  public boolean isCurrency(int col) throws SQLException {
    boolean trc = sqliTrace.tracing();

    if( trc ) {
      tracer.traceEnter("sqliMetaResult.isCurrency");
      tracer.traceArg("column: " + col);
    }

    // Only DECIMAL counts as currency. Descriptors with scale 0 and precision 1, 3, 5, 10 or 19,
    // or with scale 6 and precision 7 or 16, map to integer or floating types and report false.
    boolean result = (this.getColumnType(col) == java.sql.Types.DECIMAL);

    if( trc ) {
      tracer.traceReturn(new Boolean(result).toString());
    }

    return result;
  }


  /**
   * identify if a column can be null
   * @param col column number to identify
   * @return columnNoNulls if null values are specifically
   * disallowed otherwise columnNullable
   */
  public int isNullable(int col) throws SQLException {
    boolean trc = sqliTrace.tracing();

    if( trc ) {
      tracer.traceEnter("sqliMetaResult.isNullable");
      tracer.traceArg("column: " + col);
    }

    this.check_column(col);

    int result;

    try {
      // ldd is indexed from 0 while columns are numbered from 1, hence col-1. A failure reading
      // the descriptor is rethrown as sqliException so callers only see SQLException.
      result = this.ldd[col-1].nullsAllowed?columnNullable:columnNoNulls;
    } catch (Exception e) {
      throw new sqliException(e.getMessage());
    }
    
    if( trc ) {
      tracer.traceReturn((result == columnNullable)?"columnNullable":"columnNoNulls");
    }


    return result;
  }


  /**
   * identify if a number column will present ba signed number
   * @param col column number
   * @return true if numeric data is signed
   */
  public boolean isSigned(int col) throws SQLException {
    boolean trc = sqliTrace.tracing();

    if( trc ) {
      tracer.traceEnter("sqliMetaResult.isSigned");
      tracer.traceArg("column: " + col);
    }

    int sqlType = this.getColumnType(col);
    boolean result = false;

    // BIT is counted as signed along with the numeric types, because the descriptor stores it as a
    // decimal with precision 1.
    switch (sqlType) {
      case java.sql.Types.BIT:
      case java.sql.Types.TINYINT:
      case java.sql.Types.BIGINT:
      case java.sql.Types.DECIMAL:
      case java.sql.Types.INTEGER:
      case java.sql.Types.SMALLINT:
      case java.sql.Types.REAL:
      case java.sql.Types.DOUBLE:
        result = true;
        break;
      default:
    }

    if( trc ) {
      tracer.traceReturn(new Boolean(result).toString());
    }

    return result;
  }


  /**
   * return recomended number of characters to use for presenting
   * data in a column on a character device
   * @param col column number to interrogate
   * @return maximum width in bytes required for character display
   */
  public int getColumnDisplaySize(int col) throws SQLException {
    boolean trc = sqliTrace.tracing();

    if( trc ) {
      tracer.traceEnter("sqliMetaResult.getColumnDisplaySize");
      tracer.traceArg("column: " + col);
    }
    this.check_column(col);

    int result;

    try {
      // The raw descriptor length is returned for every type, including numeric and date columns.
      result = this.ldd[col-1].length;
    } catch (Exception e) {
      throw new sqliException(e.getMessage());
    }

    if( trc ) {
      tracer.traceReturn(new Integer(result).toString());
    }
    
    return result;
  }


  /**
   * return a suggested column heading
   * @param col the column to interrogate
   * @return the column name
   */
  public String getColumnLabel(int col) throws SQLException {
    boolean trc = sqliTrace.tracing();
    if( trc ) {
      tracer.traceEnter("sqliMetaResult.getColumnLabel");
      tracer.traceArg("column: " + col);
    }

   
    // The label is always the column name; getColumnName does the range check.
    String label = this.getColumnName(col);
    
    if( trc ) {
      tracer.traceReturn(label);
    }

    return label;
  }


  /**
   * return the name of a column
   * @param col the column to interrogate
   * @return the column name
   */
  public String getColumnName(int col) throws SQLException {
    boolean trc = sqliTrace.tracing();
    if( trc ) {
      tracer.traceEnter("sqliMetaResult.getColumnName");
      tracer.traceArg("column: " + col);
    }
    this.check_column(col);

    String result;
    try {
      result = this.ldd[col-1].name;
    } catch (Exception e) {
      throw new sqliException(e.getMessage());
    }
    if( trc ) {
      tracer.traceReturn(result);
    }
    return result;
  }


  /**
   * get name of schma containing this column
   * @param col column number to evaluate
   * @return always an empty string
   */
  public String getSchemaName(int col) throws SQLException {
    boolean trc = sqliTrace.tracing();
    if( trc ) {
      tracer.traceEnter("sqliMetaResult.getSchemaName");
      tracer.traceArg("column: " + col);
    }
    this.check_column(col);
    if( trc ) {
      tracer.traceReturn("");
    }
    // Schema, table and catalog names are not tracked, so an empty string is returned once the
    // column index is valid.
    return "";
  }


  /**
   * get no of decimal digits the column can represent
   * @param col column numebr to interrogate
   * @return number of digits in number
   */
  public int getPrecision(int col) throws SQLException {
    boolean trc = sqliTrace.tracing();
    if( trc ) {
      tracer.traceEnter("sqliMetaResult.getPrecision");
      tracer.traceArg("column: " + col);
    }
    this.check_column(col);

    int result;
    try {
      // Character columns report their length as precision. REAL is fixed at 7 because its
      // descriptor precision is also 7 (see getColumnType). All other types use the descriptor
      // precision.
      switch (this.getColumnType(col)) {
        case java.sql.Types.CHAR:
        case java.sql.Types.VARCHAR:
          result = this.ldd[col-1].length;
          break;
        case java.sql.Types.REAL:
          result = 7;
          break;
        default:
          result = this.ldd[col-1].precision;
      }
    } catch (Exception e) {
      throw new sqliException(e.getMessage());
    }

    if( trc ) {
      tracer.traceReturn(new Integer(result).toString());
    }

    return result;
  }


  /**
   * get scale of data in column
   * @param col column to interrogay
   * @return no of decimal places
   */
  public int getScale(int col) throws SQLException {
    boolean trc = sqliTrace.tracing();
    if( trc ) {
      tracer.traceEnter("sqliMetaResult.getScale");
      tracer.traceArg("column: " + col);
    }

    this.check_column(col);

    int result;
    try {
      // Floating types also report the stored scale, which is 6 for REAL and DOUBLE.
      result = this.ldd[col-1].scale;
    } catch (Exception e) {
      throw new sqliException(e.getMessage());
    }

    if( trc ) {
      tracer.traceReturn(new Integer(result).toString());
    }

    return result;
  }


  /**
   * return table name containing column
   * always an empty string
   * @param col column to interrogate
   */
  public String getTableName(int col) throws SQLException {
    boolean trc = sqliTrace.tracing();
    if( trc ) {
      tracer.traceEnter("sqliMetaResult.getTableName");
      tracer.traceArg("column: " + col);
    }
    this.check_column(col);
    if( trc ) {
      String message = "";
      tracer.traceReturn(message);
    }
    return "";
  }


  /**
   * get name of catalog that contains this column
   * @param col column to be interrogated
   * @return always an empty string
   */
  public String getCatalogName(int col) throws SQLException {
    boolean trc = sqliTrace.tracing();
    if( trc ) {
      tracer.traceEnter("sqliMetaResult.getCatalogName");
      tracer.traceArg("column: " + col);
    }
    this.check_column(col);
    if( trc ) {
      tracer.traceReturn("");
    }
    return "";
  }


  /**
   * Always throws. The message includes the column's name, type code, precision and scale so that
   * unmapped descriptors can be diagnosed. column must already be range-checked.
   */
  private void inconsistentMetaDataException(int column) throws SQLException {
    throw new sqliInconsistentMetaDataException(this,
                                                "inconsistent metadata for column #" + column + ": '"
                                                + ldd[column-1].name + "', type: "
                                                + ldd[column-1].type + ", prec: "
                                                + ldd[column-1].precision + ", scale: "
                                                + ldd[column - 1].scale);
  }


  /**
   * return the java sql Type of a column
   * @param col the column to be interrogated
   * @return a SQL type value defined in JAVA.sql.Types
   */
  public int getColumnType(int col) throws SQLException {
    boolean trc = sqliTrace.tracing();
    if( trc ) {
      tracer.traceEnter("sqliMetaResult.getColumnType");
      tracer.traceArg("column: " + col);
    }
    this.check_column(col);

    // Precision and scale are read before the switch because they decide which JDBC type a decimal
    // descriptor maps to.
    int prec = ldd[col-1].precision;
    int scal = ldd[col-1].scale;
    // No mapped java.sql.Types constant used here is 0, so 0 can mark "no mapping".
    int result = 0; // bad value for error trapping
    try {
      // map the descriptor's column type code to a java.sql.Types value
      switch (ldd[col-1].type) {
        case sqliRecord.vtx_datatype_CHAR:
          result = java.sql.Types.CHAR;
          break;
        case sqliRecord.vtx_datatype_NUMBER:
          result = java.sql.Types.DECIMAL;
          // unique combinations of scale/prec used to identify
          // various integer types: tinyint, smallint etc.
          if (scal == 0) {
            switch (prec) {
              case 1:
                result = java.sql.Types.BIT;
                break;
              case 3:
                result = java.sql.Types.TINYINT;
                break;
              case 5:
                result = java.sql.Types.SMALLINT;
                break;
              case 10:
                result = java.sql.Types.INTEGER;
                break;
              case 19:
                result = java.sql.Types.BIGINT;
            }
          } else {
            // Scale 6 with precision 7 gives REAL and with precision 16 gives DOUBLE. Any other
            // precision at scale 6 stays DECIMAL.
            if (scal == 6) {
              switch (prec) {
                case 7:
                  result = java.sql.Types.REAL;
                  break;
                case 16:
                  result = java.sql.Types.DOUBLE;
                  break;
              }
            }
          }
          break;
        case sqliRecord.vtx_datatype_BLOB:
          result = java.sql.Types.LONGVARBINARY;
          break;
        case sqliRecord.vtx_datatype_CLOB:
          result = java.sql.Types.LONGVARCHAR;
          break;
        case sqliRecord.vtx_datatype_DATE:
          result = java.sql.Types.DATE;
          break;
        case sqliRecord.vtx_datatype_BINARY:
          result = java.sql.Types.BINARY;
          break;
        default:
      }
    } catch (Exception e) {
      throw new sqliException(e.getMessage());
    }

    // An unknown type code is reported as an error rather than returned as 0.
    if (result == 0)
      this.inconsistentMetaDataException(col);

    if( trc ) {
      tracer.traceReturn("" + result + " [" + sqliMetaResult.typeToString(result) + "]");
    }

    return result;
  }


  /**
   * return name of type
   * @param type type used for column
   * @returns string of type name
   */
  static String typeToString(int type) {
    // Covers more types than getColumnType produces, so names stay readable for any java.sql.Types
    // value. Unlisted values give "UNKNOWN TYPE".
    switch (type) {
      case java.sql.Types.BINARY:
        return "BINARY";
      case java.sql.Types.BIT:
        return "BIT";
      case java.sql.Types.CHAR:
        return "CHAR";
      case java.sql.Types.DATE:
        return "DATE";
      case java.sql.Types.DECIMAL:
        return "DECIMAL";
      case java.sql.Types.NUMERIC:
        return "NUMERIC";
      case java.sql.Types.DOUBLE:
        return "DOUBLE";
      case java.sql.Types.FLOAT:
        return "FLOAT";
      case java.sql.Types.INTEGER:
        return "INTEGER";
      case java.sql.Types.LONGVARBINARY:
        return "LONGVARBINARY";
      case java.sql.Types.LONGVARCHAR:
        return "LONGVARCHAR";
      case java.sql.Types.REAL:
        return "REAL";
      case java.sql.Types.SMALLINT:
        return "SMALLINT";
      case java.sql.Types.TIME:
        return "TIME";
      case java.sql.Types.TIMESTAMP:
        return "TIMESTAMP";
      case java.sql.Types.TINYINT:
        return "TINYINT";
      case java.sql.Types.VARBINARY:
        return "VARBINARY";
      case java.sql.Types.VARCHAR:
        return "VARCHAR";
      case java.sql.Types.BIGINT:
        return "BIGINT";
      default:
        return "UNKNOWN TYPE";
    }
  }


  /**
   * get data source specific name fpr this type
   * @param col column to evaluate
   * @return name of type applied to column
   */
  public String getColumnTypeName(int col) throws SQLException {
    boolean trc = sqliTrace.tracing();
    if( trc ) {
      tracer.traceEnter("sqliMetaResult.getColumnTypeName");
      tracer.traceArg("column: " + col);
    }
    this.check_column(col);
    // The type name is derived from the JDBC mapping rather than the descriptor's own code, so it
    // matches getColumnType.
    String result = sqliMetaResult.typeToString(this.getColumnType(col));

    if( trc ) {
      tracer.traceReturn(result);
    }

    return result;
  }


  /**
   * determine if column is read only
   * @param col column to evaluate
   * @return false
   */
  public boolean isReadOnly(int col) throws SQLException {
    boolean trc = sqliTrace.tracing();
    if( trc ) {
      tracer.traceEnter("sqliMetaResult.isReadOnly");
      tracer.traceArg("column: " + col);
    }
    this.check_column(col);

    if( trc ) {
      tracer.traceReturn(new Boolean(false).toString());
    }

    return false;
  }


  /**
   * determine if a column can be updated
   * all columns are assumed updatable
   * @param col column to evaluate
   * @return true if can be updated
   */
  public boolean isWritable(int col) throws SQLException {
    boolean trc = sqliTrace.tracing();
    if( trc ) {
      tracer.traceEnter("sqliMetaResult.isWritable");
      tracer.traceArg("column: " + col);
    }
    // The return value is traced before the range check, so an invalid index still logs true
    // before throwing.
    if( trc ) {
      tracer.traceReturn(new Boolean(true).toString());
    }
    this.check_column(col);
    return true;
  }


  /**
   * determine if column is is definitely update-able
   * all columns are assumed updatable
   * @param col column to evaluate
   * @return true
   */
  public boolean isDefinitelyWritable(int col) throws SQLException {
    boolean trc = sqliTrace.tracing();
    if( trc ) {
      tracer.traceEnter("sqliMetaResult.isDefinitelyWritable");
      tracer.traceArg("column: " + col);
    }
    this.check_column(col);
    if( trc ) {
      tracer.traceReturn(new Boolean(true).toString());
    }
    return true;
  }


  public String getColumnClassName(int col) throws SQLException {
    boolean trc = sqliTrace.tracing();
    if( trc ) {
      tracer.traceEnter("sqliMetaResult.getColumnClassName");
      tracer.traceArg("column: " + col);
    }
    throw notimp("getColumnClassName");
  }


  public <T> T unwrap(Class<T> iface) throws SQLException {
    boolean trc = sqliTrace.tracing();
    if( trc ) {
      tracer.traceEnter("sqliMetaResult.unwrap");
      tracer.traceArg("iface: " + iface);
    }
    if (!iface.isInstance(this))
      throw new sqliException("not a wrapper for " + iface.getName());
    T result = iface.cast(this);
    if( trc ) {
      tracer.traceReturn(result.toString());
    }
    return result;
  }


  public boolean isWrapperFor(Class<?> iface) throws SQLException {
    boolean trc = sqliTrace.tracing();
    if( trc ) {
      tracer.traceEnter("sqliMetaResult.isWrapperFor");
      tracer.traceArg("iface: " + iface);
    }
    boolean result = iface.isInstance(this);
    if( trc ) {
      tracer.traceReturn(new Boolean(result).toString());
    }
    return result;
  }


  /**
   * Resolves the java.sql.ResultSetMetaData class once and caches it in the shared static field,
   * reusing it if it is already set. notimp uses it to name the interface in not-implemented
   * errors.
   */
  private static final Class my_jdbc_class = (sqliMetaResult.jdbcResultSetMetaDataClass != null) ? sqliMetaResult.jdbcResultSetMetaDataClass : (sqliMetaResult.jdbcResultSetMetaDataClass = classForName("java.sql.ResultSetMetaData"));

  private sqliFeatureNotImplementedException notimp(String function) {
    return new sqliFeatureNotImplementedException(my_jdbc_class, function);
  }

  static Class jdbcResultSetMetaDataClass;

  /**
   * A missing class is turned into an Error, so a failure here during static initialisation breaks
   * loading of this class.
   */
  static Class classForName(String cname) {
    try {
      return Class.forName(cname);
    } catch (ClassNotFoundException nfe) {
      throw new NoClassDefFoundError(nfe.getMessage());
    }
  }

  /**
   * Keeps a reference to the metadata object that detected the inconsistency.
   */
  static class sqliInconsistentMetaDataException extends sqliException {
    private sqliMetaResult owner;

    sqliInconsistentMetaDataException(sqliMetaResult location, String message) {
      super(message);
      owner = location;
    }
  }
}
