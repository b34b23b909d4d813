/*
 * Implements the JDBC DatabaseMetaData interface for one SQL Integrator connection. Capability and
 * limit methods return fixed answers. Most catalog methods build SQL text against
 * system.dictionary and system.jdbc_type_info and run it through dbMetaQuery on a new statement of
 * the owning connection. Caller names reach that SQL lowercased and quoted by
 * quote_literal_lowercase, mostly through pattern_qualifier and literal_qualifier, which use
 * is_pattern to choose between LIKE and equality. Methods with no backing data append
 * GUARANTEED_EMPTY_RESULT_FROM_CLAUSE so they still return a typed, empty result set, and several
 * unsupported features throw the exception built by notimp.
 */
package sqli.sql;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;
import java.util.Properties;

import vortex.dbChannel;

/**
 * One instance serves one connection: conn supplies the URL, user, read-only flag, two size limits
 * and the statements for every query, and the tracer is fetched from it once at construction.
 */
public class sqliDbMetaData implements DatabaseMetaData {

    /**
     * Owning connection; the URL, user, read-only flag, max_fbs and max_dbc are read from it on
     * each call, so callers see its state at call time.
     */
    private sqliConnection conn;
    private dbChannel db;
    /**
     * Fetched once from conn.getTracer() in the constructor and used only inside the
     * sqliTrace.tracing() guards.
     */
    private sqliTrace tracer;


    /**
     * Records the pattern escape character
     */
    private static final char pattern_escape = '\\';


    /**
     * Records user data characters that must be escaped in a pattern argument
     */
    private static final char[] pattern_chars = { '%', '_', '[', ']' };


    /**
     * Used to indicate whether a pattern does or does not have pattern
     * wildcards.
     */
    private static final short patternNo       = 0;
    /**
     * is_pattern returns patternYes as soon as one of pattern_chars appears without pattern_escape
     * before it; pattern_qualifier then emits LIKE with an ESCAPE clause.
     */
    private static final short patternYes      = 1;
    /**
     * Returned when every wildcard character found has pattern_escape before it; pattern_qualifier
     * strips those escapes with unescapeWildcards and compares with equality, so a\_b is searched
     * as the exact name a_b.
     */
    private static final short patternEscaped  = 2;


    /**
     * Various category lists
     */
    private static final String NUMERIC_FUNCTIONS = "ABS,INT2,INT4,FLOAT4," + "FLOAT8,MOD,ACOS,ASIN,ATAN,COS,COT,DEGREES,EXP,LOG,LOG10,MOD,PI,POWER,"
                                                    + "RADIANS,RAND,ROUND,SIGN,SIN,SQRT,TAN,TRUNCATE";
    /**
     * These function lists are returned unchanged by getNumericFunctions, getStringFunctions,
     * getTimeDateFunctions and getSystemFunctions as comma-separated names without spaces.
     */
    private static final String STRING_FUNCTIONS = "CONCAT,STRING,SUBSTRING," + "TO_CHAR,ASCII,CHAR,INSERT,LCASE," + "LEFT,LENGTH,LOCATE,LTRIM,REPEAT,"
                                                   + "REPLACE,RIGHT,RTRIM,SPACE,UCASE";
    private static final String TIMEDATE_FUNCTIONS = "TO_DATE,CURDATE,CURTIME," + "DAYNAME,DAYOFMONTH,DAYOFWEEK,DAYOFYEAR," + "HOUR,MINUTE,MONTH,MONTHNAME,"
                                                     + "NOW,QUARTER,SECOND," + "TIMESTAMPADD,TIMESTAMPDIFF,WEEK,YEAR";
    private static final String SYSTEM_FUNCTIONS = "NVL,ISNULL,IFNULL," + "DATABASE,USER";

    /**
     * Appended after a constant select list so the query yields the column names and types of a
     * catalog result but, given no dictionary row with rtype 'Z', no rows; getProcedures,
     * getProcedureColumns, getCatalogs, both privilege methods and getVersionColumns depend on it.
     */
    private static final String GUARANTEED_EMPTY_RESULT_FROM_CLAUSE = " from system.dictionary (minlocks) where rtype='Z'";

    /**
     * Returned as is by getSQLKeywords: lowercase, comma-separated, no spaces. Each concatenated
     * piece ends or the next begins with a comma, so new words added between pieces need one too
     * or two words run together.
     */
    private static final String KEYWORDS = "abort,att_name,audit,average,bcd,bcdfixed," + "bcdflt,binary,bottom,breakable," + "call,carrycolumns,center,"
                                           + "checkpoint,columnno,committed,concat,copyin," + "copyout,cumulative," + "currentdate,currentmoment,"
                                           + "currenttime," + "database,databasename," + "datatype,days,daytime,dba,detail,detailno," + "editstring,elseif,"
                                           + "enddo,endif,endpage,endsection,endstore," + "endstream,errorlimit,exclusive,exit," + "fetchnumber,fieldcomment,"
                                           + "fieldinfo,fieldlabel,filestatus,fixed,float4,float8," + "footsize,format,forms,function," + "getdate,gettime,"
                                           + "giving,groupcount,groupno,guide,head,header,headformat,heading,highlighting,host,hostfield," + "hostparameter,hours,ifnull,index,initpage,"
                                           + "initsection,inout,inquire,int1,int2,int4,int8,isnull," + "killdbin,leave,leftmargin," + "lineno,lowercase," + "maximum,message,midnight,"
                                           + "minimum,minlocks,minutes,months,need,none,nvl,"
                                           + "oddpage,outerjoin,overwriting,page,pagebottom,pagelength,"
                                           + "pageno,pagetop,paging,panelwidth,parametercomment,presorted,print,prompt,prompting,"
                                           + "protected,reconfigure,recordno,recordtype,recover,rel_id,rel_name,repeatable,"
                                           + "report,reportbottom,reporttop,reserving,return,returns,rightmargin,"
                                           + "savepoint,seconds,sectionno,segmentsize,separation,serializable,shared," + "show,skip,skipping,space,spacing,spreading,start,startpage,startsection,status,stddev,store,stream,sync,synonym,"
                                           + "to_char,to_date,to_number," + "today,top,total," + "truncate,unbreakable,uncommitted,unsafe,unset,uppercase," + "userid,variance,vaxday,vaxhour,"
                                           + "vaxmidnight,vaxminute,vaxsecond,vaxtime," + "verify,week,weeks,while,width,"
                                           + "xxxalter,xxxcreate,xxxdrop,years";

    /**
     * Keys of the properties returned by sqliGetTableProperties.
     */
    public static final String TABLE_DATABASE_TYPE = "tableDatabaseType";
    public static final String TABLE_DATABASE_OLDPATH = "tableDatabaseOldpath";
    public static final String TABLE_ENGINE_TYPE = "tableEngineType";


    /**
     * These instance fields carry the same names and values as DatabaseMetaData constants and hide
     * them inside this class, so an unqualified name such as importedKeyCascade in the key queries
     * reads the field here. Fields without an initialiser default to 0, which matches the
     * interface value.
     */
    int procedureResultUnknown;
    int procedureNoResult = 1;
    int procedureReturnsResult = 2;
    int procedureColumnUnknown;
    int procedureColumnIn = 1;
    int procedureColumnInOut = 2;
    int procedureColumnOut = 4;
    int procedureColumnReturn = 5;
    int procedureColumnResult = 3;
    int procedureNoNulls;
    int procedureNullable = 1;
    int procedureNullableUnknown = 2;
    
    int columnNoNulls; 
    int columnNullable = 1; 
    int columnNullableUnknown = 2; 
    
    int bestRowTemporary;  // = 0
    /**
     * bestRowTransaction and bestRowSession are final with constant initialisers, which makes them
     * compile-time constants usable as case labels in scopeToString; bestRowTemporary is not
     * final, so that switch names DatabaseMetaData.bestRowTemporary instead.
     */
    final int bestRowTransaction = 1;
    final int bestRowSession = 2;
    int bestRowUnknown;  // = 0
    
    /**
     * Its value 1 is spliced into the PSEUDO_COLUMN expression of getBestRowIdentifier.
     */
    final int bestRowNotPseudo = 1;
    final int bestRowPseudo = 2;
    
    int versionColumnUnknown;  // = 0
    int versionColumnNotPseudo = 1;
    int versionColumnPseudo = 2;
    
    /**
     * The rule values below are concatenated as quoted digits into the UPDATE_RULE and DELETE_RULE
     * case expressions of the three foreign-key queries, and importedKeyNotDeferrable fills
     * DEFERRABILITY; changing any of them changes those result columns.
     */
    int importedKeyCascade;  // = 0
    int importedKeyRestrict = 1; 
    int importedKeySetNull = 2;
    int importedKeyNoAction = 3;
    int importedKeySetDefault = 4;
    int importedKeyInitiallyDeferred = 5;
    int importedKeyInitiallyImmediate = 6;
    int importedKeyNotDeferrable = 7;
    
    int typeNoNulls;  // = 0
    int typeNullable = 1;
    int typeNullableUnknown = 2;
    
    int typePredNone;  // = 0
    int typePredChar = 1;
    int typePredBasic = 2;
    int typeSearchable = 3;
    
    short tableIndexStatistic;  // = 0
    short tableIndexClustered = 1;
    short tableIndexHashed = 2;
    short tableIndexOther = 3;

    /**
     * Cached java.sql.DatabaseMetaData class.
     */
    static Class databaseMetaDataClass;

    /**
     * Interface class reported by notimp exceptions.
     */
    private static final Class my_jdbc_class = databaseMetaDataClass != null ? databaseMetaDataClass :
                                                                               (databaseMetaDataClass =
                                                                                sqliDbMetaData.loadClass("java.sql.DatabaseMetaData"));


    /**
     * Sets db, conn and the connection's tracer.
     */
    public sqliDbMetaData(sqliConnection conn, dbChannel db) {
        this.db = db;
        this.conn = conn;
        // conn must not be null: getTracer is called on it here, so a null connection fails with
        // NullPointerException during construction.
        this.tracer = this.conn.getTracer();
    }


    //----------------------------------- Methods -----------------------------

    public boolean allProceduresAreCallable() throws SQLException {
        // sqliTrace.tracing() is a static switch; when it is off the method only computes its
        // result, and the trace strings are built only inside this guard.
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.allProceduresAreCallable");
            tracer.traceReturn((new Boolean(false)).toString());
        }

            // SQL Integrator does not have procedures
        return false;
    }

    public boolean allTablesAreSelectable() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.allTablesAreSelectable");
            tracer.traceReturn((new Boolean(true)).toString());
        }

        return true;
    }

    public String getURL() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.getURL");
            // When tracing, conn.getURL() is called twice, once for the trace record and once for
            // the returned value.
            tracer.traceReturn(conn.getURL());
        }

        return conn.getURL();
    }

    public String getUserName() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.getUserName");
            tracer.traceReturn(conn.getUser());
        }

        return conn.getUser();
    }

    public boolean isReadOnly() throws SQLException {
        boolean tracing;

        // The switch is stored in a local so the enter and return records stay paired even if
        // tracing is turned on or off while conn.isReadOnly() runs.
        if ((tracing = sqliTrace.tracing()) == true) {
            tracer.traceEnter("sqliDbMetaData.isReadOnly");
        }

        // Read from the connection on every call rather than cached in this object.
        boolean isReadOnly = conn.isReadOnly();

        if (tracing == true) {
            tracer.traceReturn((new Boolean(isReadOnly)).toString());
        }

        return isReadOnly;
    }

    public boolean nullsAreSortedHigh() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.nullsAreSortedHigh");
            tracer.traceReturn((new Boolean(true)).toString());
        }

        // nullsAreSortedHigh is the only one of the four null-ordering methods that returns true.
        return true;
    }

    public boolean nullsAreSortedLow() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.nullsAreSortedLow");
            tracer.traceReturn((new Boolean(false)).toString());
        }

        return false;
    }

    public boolean nullsAreSortedAtStart() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.nullsAreSortedAtStart");
            tracer.traceReturn((new Boolean(false)).toString());
        }

        return false;
    }

    public boolean nullsAreSortedAtEnd() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.nullsAreSortedAtEnd");
            tracer.traceReturn((new Boolean(false)).toString());
        }

        return false;
    }

    public String getDatabaseProductName() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.getDatabaseProductName");
            tracer.traceReturn("SQL Integrator");
        }

        return "SQL Integrator";
    }

    public String getDatabaseProductVersion() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.getDatabaseProductVersion");
            tracer.traceReturn("3.1");
        }

        return "3.1";
    }

    public String getDriverName() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.getDriverName");
            tracer.traceReturn("sqli.sql.sqliDriver");
        }

        return "sqli.sql.sqliDriver";
    }

    public String getDriverVersion() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.getDriverVersion");
            tracer.traceReturn("2.3");
        }

        // This string must agree with getDriverMajorVersion returning 2 and getDriverMinorVersion
        // returning 3.
        return "2.3";
    }

    public int getDriverMajorVersion() {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.getDriverMajorVersion");
            tracer.traceReturn((new Integer(2)).toString());
        }

        return 2;
    }

    public int getDriverMinorVersion() {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.getDriverMinorVersion");
            tracer.traceReturn((new Integer(3)).toString());
        }

        return 3;
    }

    public boolean usesLocalFiles() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.usesLocalFiles");
            tracer.traceReturn((new Boolean(false)).toString());
        }

        return false;
    }

    public boolean usesLocalFilePerTable() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.usesLocalFilePerTable");
            tracer.traceReturn((new Boolean(false)).toString());
        }

        return false;
    }

    public boolean supportsMixedCaseIdentifiers() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsMixedCaseIdentifiers");
            tracer.traceReturn((new Boolean(true)).toString());
        }

        return true;
    }

    public boolean storesUpperCaseIdentifiers() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.storesUpperCaseIdentifiers");
            tracer.traceReturn((new Boolean(false)).toString());
        }

        return false;
    }

    public boolean storesLowerCaseIdentifiers() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.storesLowerCaseIdentifiers");
            tracer.traceReturn((new Boolean(true)).toString());
        }

        // This reports lowercase storage, and quote_literal_lowercase lowercases every name passed
        // to the catalog queries, so a search for Emp compares against emp.
        return true;
    }

    public boolean storesMixedCaseIdentifiers() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.storesMixedCaseIdentifiers");
            tracer.traceReturn((new Boolean(false)).toString());
        }

        return false;
    }

    public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsMixedCaseQuotedIdentifiers");
            tracer.traceReturn((new Boolean(false)).toString());
        }

        return false;
    }

    public boolean storesUpperCaseQuotedIdentifiers() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.storesUpperCaseQuotedIdentifiers");
            tracer.traceReturn((new Boolean(false)).toString());
        }

        return false;
    }

    public boolean storesLowerCaseQuotedIdentifiers() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.storesLowerCaseQuotedIdentifiers");
            tracer.traceReturn((new Boolean(true)).toString());
        }

        return true;
    }

    public boolean storesMixedCaseQuotedIdentifiers() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.storesMixedCaseQuotedIdentifiers");
            tracer.traceReturn((new Boolean(false)).toString());
        }

        return false;
    }

    public String getIdentifierQuoteString() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.getIdentifierQuoteString");
            tracer.traceReturn("\"");
        }

        // A double quote, distinct from the single quote used for string literals in the generated
        // catalog SQL.
        return "\"";
    }

    public String getSQLKeywords() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.getSQLKeywords");
            tracer.traceReturn(KEYWORDS);
        }

        return KEYWORDS;
    }

    public String getNumericFunctions() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.getNumericFunctions");
            tracer.traceReturn(NUMERIC_FUNCTIONS);
        }

        return NUMERIC_FUNCTIONS;
    }

    public String getStringFunctions() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.getStringFunctions");
            tracer.traceReturn(STRING_FUNCTIONS);
        }

        return STRING_FUNCTIONS;
    }

    public String getSystemFunctions() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.getSystemFunctions");
            tracer.traceReturn(SYSTEM_FUNCTIONS);
        }

        return SYSTEM_FUNCTIONS;
    }

    public String getTimeDateFunctions() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.getTimeDateFunctions");
            tracer.traceReturn(TIMEDATE_FUNCTIONS);
        }

        return TIMEDATE_FUNCTIONS;
    }

    public String getSearchStringEscape() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.getSearchStringEscape");
            tracer.traceReturn(String.valueOf(pattern_escape));
        }

        // Backslash, the same pattern_escape that is_pattern looks for and that pattern_qualifier
        // names in its ESCAPE clause, so a caller escaping % or _ with this string gets an exact
        // match on that character.
        return (String.valueOf(pattern_escape));
    }

    public String getExtraNameCharacters() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.getExtraNameCharacters");
            tracer.traceReturn("");
        }

        return "";
    }

    public boolean supportsAlterTableWithAddColumn() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsAlterTableWithAddColumn");
            tracer.traceReturn((new Boolean(false)).toString());
        }

        return false;
    }

    public boolean supportsAlterTableWithDropColumn() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsAlterTableWithDropColumn");
            tracer.traceReturn((new Boolean(false)).toString());
        }

        return false;
    }

    public boolean supportsColumnAliasing() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsColumnAliasing");
            tracer.traceReturn((new Boolean(false)).toString());
        }

            // SQL Integrator does not support column aliasing!
        return false;
    }

    public boolean nullPlusNonNullIsNull() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.nullPlusNonNullIsNull");
            tracer.traceReturn((new Boolean(true)).toString());
        }

        return true;
    }

    public boolean supportsConvert() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsConvert");
            tracer.traceReturn((new Boolean(true)).toString());
        }

        return true;
    }

    public boolean supportsConvert(int fromType, int toType) throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsConvert");
            // typeToString only labels the java.sql.Types codes in the trace; the answer is false
            // for every pair of types.
            tracer.traceArg("fromType: " + fromType + " [" + sqliMetaResult.typeToString(fromType) + "]");
            tracer.traceArg("toType: " + toType + " [" + sqliMetaResult.typeToString(toType) + "]");

            tracer.traceReturn((new Boolean(false)).toString());
        }

            // Conversion types are not supported by SQL Integrator!
        return false;
    }
    
    public boolean supportsTableCorrelationNames() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsTableCorrelationNames");
            tracer.traceReturn((new Boolean(true)).toString());
        }

        return true;
    }

    public boolean supportsDifferentTableCorrelationNames() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsDifferentTableCorrelationNames");
            tracer.traceReturn((new Boolean(false)).toString());
        }

        return false;
    }

    public boolean supportsExpressionsInOrderBy() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsExpressionsInOrderBy");
            tracer.traceReturn((new Boolean(true)).toString());
        }

        return true;
    }

    public boolean supportsOrderByUnrelated() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsOrderByUnrelated");
            tracer.traceReturn((new Boolean(true)).toString());
        }

        return true;
    }

    public boolean supportsGroupBy() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsGroupBy");
            tracer.traceReturn((new Boolean(true)).toString());
        }

        return true;
    }

    public boolean supportsGroupByUnrelated() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsGroupByUnrelated");
            tracer.traceReturn((new Boolean(true)).toString());
        }

        return true;
    }

    public boolean supportsGroupByBeyondSelect() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsGroupByBeyondSelect");
            tracer.traceReturn((new Boolean(false)).toString());
        }

        return false;
    }

    public boolean supportsLikeEscapeClause() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsLikeEscapeClause");
            tracer.traceReturn((new Boolean(true)).toString());
        }

        return true;
    }

    public boolean supportsMultipleResultSets() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsMultipleResultSets");
            tracer.traceReturn((new Boolean(false)).toString());
        }

        return false;
    }

    public boolean supportsMultipleTransactions() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsMultipleTransactions");
            tracer.traceReturn((new Boolean(true)).toString());
        }

        return true;
    }

    public boolean supportsNonNullableColumns() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsNonNullableColumns");
            tracer.traceReturn((new Boolean(true)).toString());
        }

        return true;
    }

    public boolean supportsMinimumSQLGrammar() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsMinimumSQLGrammar");
            tracer.traceReturn((new Boolean(true)).toString());
        }

        return true;
    }

    public boolean supportsCoreSQLGrammar() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsCoreSQLGrammar");
            tracer.traceReturn((new Boolean(true)).toString());
        }

        return true;
    }

    public boolean supportsExtendedSQLGrammar() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsExtendedSQLGrammar");
            tracer.traceReturn((new Boolean(true)).toString());
        }

        return true;
    }

    public boolean supportsANSI92EntryLevelSQL() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsANSI92EntryLevelSQL");
            tracer.traceReturn((new Boolean(true)).toString());
        }

        return true;
    }

    public boolean supportsANSI92IntermediateSQL() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsANSI92IntermediateSQL");
            tracer.traceReturn((new Boolean(true)).toString());
        }

        return true;
    }

    public boolean supportsANSI92FullSQL() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsANSI92FullSQL");
            tracer.traceReturn((new Boolean(true)).toString());
        }

        return true;
    }

    public boolean supportsIntegrityEnhancementFacility() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsIntegrityEnhancementFacility");
            tracer.traceReturn((new Boolean(false)).toString());
        }

        return false;
    }

    public boolean supportsOuterJoins() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsOuterJoins");
            tracer.traceReturn((new Boolean(true)).toString());
        }

        return true;
    }

    public boolean supportsFullOuterJoins() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsFullOuterJoins");
            tracer.traceReturn((new Boolean(false)).toString());
        }

        return false;
    }

    public boolean supportsLimitedOuterJoins() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsLimitedOuterJoins");
            tracer.traceReturn((new Boolean(true)).toString());
        }

        return true;
    }

    public String getSchemaTerm() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.getSchemaTerm");
            tracer.traceReturn("schema");
        }

        return "schema";
    }

    public String getProcedureTerm() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.getProcedureTerm");
            tracer.traceReturn("procedure");
        }

        return "procedure";
    }

    public String getCatalogTerm() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.getCatalogTerm");
            tracer.traceReturn("dictionary");
        }

        return "dictionary";
    }

    public boolean isCatalogAtStart() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.isCatalogAtStart");
            tracer.traceReturn((new Boolean(true)).toString());
        }

            // Hmmm ... well, catalog is ALWAYS "".
        return true;
    }

    public String getCatalogSeparator() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.getCatalogSeparator");
            tracer.traceReturn("");
        }

            // SQL Integrator does NOT have a catalog.
            // Therefore the separator is also the null String.

        return "";
    }

    public boolean supportsSchemasInDataManipulation() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsSchemasInDataManipulation");
            tracer.traceReturn((new Boolean(true)).toString());
        }

        return true;
    }

    public boolean supportsSchemasInProcedureCalls() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsSchemasInProcedureCalls");
            tracer.traceReturn((new Boolean(false)).toString());
        }

        return false;
    }

    public boolean supportsSchemasInTableDefinitions() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsSchemasInTableDefinitions");
            tracer.traceReturn((new Boolean(true)).toString());
        }

        return true;
    }

    public boolean supportsSchemasInIndexDefinitions() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsSchemasInIndexDefinitions");
            tracer.traceReturn((new Boolean(true)).toString());
        }

        return true;
    }

    public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsSchemasInPrivilegeDefinitions");
            tracer.traceReturn((new Boolean(false)).toString());
        }

        return false;
    }

    public boolean supportsCatalogsInDataManipulation() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsCatalogsInDataManipulation");
            tracer.traceReturn((new Boolean(false)).toString());
        }

            // SQL Integrator does NOT process catalog specifications.
        return false;
    }

    public boolean supportsCatalogsInProcedureCalls() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsCatalogsInProcedureCalls");
            tracer.traceReturn((new Boolean(false)).toString());
        }

            // SQL Integrator does NOT support procedure calls.
        return false;
    }

    public boolean supportsCatalogsInTableDefinitions() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsCatalogsInTableDefinitions");
            tracer.traceReturn((new Boolean(false)).toString());
        }

            // SQL Integrator does NOT process catalog specifications.
        return false;
    }

    public boolean supportsCatalogsInIndexDefinitions() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsCatalogsInIndexDefinitions");
            tracer.traceReturn((new Boolean(false)).toString());
        }

            // SQL Integrator does NOT process catalog specifications.
        return false;
    }

    public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsCatalogsInPrivilegeDefinitions");
            tracer.traceReturn((new Boolean(false)).toString());
        }

            // SQL Integrator does NOT process catalog specifications.
        return false;
    }

    public boolean supportsPositionedDelete() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsPositionedDelete");
            tracer.traceReturn((new Boolean(false)).toString());
        }

        return false;
    }

    public boolean supportsPositionedUpdate() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsPositionedUpdate");
            tracer.traceReturn((new Boolean(false)).toString());
        }

        return false;
    }

    public boolean supportsSelectForUpdate() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsSelectForUpdate");
            tracer.traceReturn((new Boolean(true)).toString());
        }

        return true;
    }

    public boolean supportsStoredProcedures() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsStoredProcedures");
            tracer.traceReturn((new Boolean(false)).toString());
        }

            // SQL Integrator doesn't have procedures.
        return false;
    }

    public boolean supportsSubqueriesInComparisons() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsSubqueriesInComparisons");
            tracer.traceReturn((new Boolean(true)).toString());
        }

        return true;
    }

    public boolean supportsSubqueriesInExists() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsSubqueriesInExists");
            tracer.traceReturn((new Boolean(true)).toString());
        }

        return true;
    }

    public boolean supportsSubqueriesInIns() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsSubqueriesInIns");
            tracer.traceReturn((new Boolean(true)).toString());
        }

        return true;
    }

    public boolean supportsSubqueriesInQuantifieds() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsSubqueriesInQuantifieds");
            tracer.traceReturn((new Boolean(false)).toString());
        }

            // SQL Integrator does NOT support quantified comparisons.
        return false;
    }

    public boolean supportsCorrelatedSubqueries() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsCorrelatedSubqueries");
            tracer.traceReturn((new Boolean(true)).toString());
        }

        return true;
    }

    public boolean supportsUnion() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsUnion");
            tracer.traceReturn((new Boolean(false)).toString());
        }

            // SQL Integrator does NOT support union queries.
        return false;
    }

    public boolean supportsUnionAll() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsUnionAll");
            tracer.traceReturn((new Boolean(false)).toString());
        }

        return false;
    }

    public boolean supportsOpenCursorsAcrossCommit() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsOpenCursorsAcrossCommit");
            tracer.traceReturn((new Boolean(false)).toString());
        }

        return false;
    }

    public boolean supportsOpenCursorsAcrossRollback() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsOpenCursorsAcrossRollback");
            tracer.traceReturn((new Boolean(false)).toString());
        }

        return false;
    }

    public boolean supportsOpenStatementsAcrossCommit() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsOpenStatementsAcrossCommit");
            tracer.traceReturn((new Boolean(true)).toString());
        }

        return true;
    }

    public boolean supportsOpenStatementsAcrossRollback() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsOpenStatementsAcrossRollback");
            tracer.traceReturn((new Boolean(true)).toString());
        }

        return true;
    }

    public int getMaxBinaryLiteralLength() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.getMaxBinaryLiteralLength");
            tracer.traceReturn((new Integer(0)).toString());
        }

        return 0;
    }

    public int getMaxCharLiteralLength() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.getMaxCharLiteralLength");
            // The character-literal limit here and getMaxStatementLength both report 32767.
            tracer.traceReturn((new Integer(32767)).toString());
        }

        return 32767;
    }

    public int getMaxColumnNameLength() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.getMaxColumnNameLength");
            tracer.traceReturn((new Integer(31)).toString());
        }

        // Column, schema and table name lengths all report 31.
        return 31;
    }

    public int getMaxColumnsInGroupBy() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.getMaxColumnsInGroupBy");
            tracer.traceReturn((new Integer(8)).toString());
        }

            // GROUP BY with multiple attributes is limited to 8 attributes.
        return 8;
    }

    public int getMaxColumnsInIndex() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.getMaxColumnsInIndex");
            tracer.traceReturn((new Integer(8)).toString());
        }

        // Index columns share the limit of 8 with GROUP BY and ORDER BY.
        return 8;
    }

    public int getMaxColumnsInOrderBy() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.getMaxColumnsInOrderBy");
            tracer.traceReturn((new Integer(8)).toString());
        }

            // Multiple index support is required in order
            // by sorts.  These are limited to 8 attributes.
        return 8;
    }

    public int getMaxColumnsInSelect() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.getMaxColumnsInSelect");
            tracer.traceReturn((new Integer(1023)).toString());
        }

        // The select list and the table both report 1023 columns.
        return 1023;
    }

    public int getMaxColumnsInTable() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.getMaxColumnsInTable");
            tracer.traceReturn((new Integer(1023)).toString());
        }

        return 1023;
    }

    public int getMaxConnections() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.getMaxConnections");
            tracer.traceReturn((new Integer(0)).toString());
        }

        // Under the JDBC contract a 0 from these limit methods means there is no limit or it is
        // unknown.
        return 0;
    }

    public int getMaxCursorNameLength() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.getMaxCursorNameLength");
            tracer.traceReturn((new Integer(0)).toString());
        }

        return 0;
    }

    public int getMaxIndexLength() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.getMaxIndexLength");
            tracer.traceReturn((new Integer(120)).toString());
        }

        return 120;
    }

    public int getMaxSchemaNameLength() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.getMaxSchemaNameLength");
            tracer.traceReturn((new Integer(31)).toString());
        }

        return 31;
    }

    public int getMaxProcedureNameLength() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.getMaxProcedureNameLength");
            tracer.traceReturn((new Integer(0)).toString());
        }

        return 0;
    }

    public int getMaxCatalogNameLength() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.getMaxCatalogNameLength");
            tracer.traceReturn((new Integer(0)).toString());
        }

            // SQL Integrator does not support catalog.
        return 0;
    }

    public int getMaxRowSize() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.getMaxRowSize");
            tracer.traceReturn((new Integer(conn.max_fbs)).toString());
        }

        // Taken from the connection's max_fbs field at call time, not a constant of this class.
        return conn.max_fbs;
    }

    public boolean doesMaxRowSizeIncludeBlobs() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.doesMaxRowSizeIncludeBlobs");
            tracer.traceReturn((new Boolean(true)).toString());
        }

        return true;
    }

    public int getMaxStatementLength() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.getMaxStatementLength");
            tracer.traceReturn((new Integer(32767)).toString());
        }

        return 32767;
    }

    public int getMaxStatements() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.getMaxStatements");
            tracer.traceReturn((new Integer(conn.max_dbc)).toString());
        }

        // Taken from the connection's max_dbc field at call time.
        return conn.max_dbc;
    }

    public int getMaxTableNameLength() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.getMaxTableNameLength");
            tracer.traceReturn((new Integer(31)).toString());
        }

        return 31;
    }

    public int getMaxTablesInSelect() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.getMaxTablesInSelect");
            tracer.traceReturn((new Integer(30)).toString());
        }

        return 30;
    }

    public int getMaxUserNameLength() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.getMaxUserNameLength");
            tracer.traceReturn((new Integer(0)).toString());
        }

        return 0;
    }

    public int getDefaultTransactionIsolation() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.getDefaultTransactionIsolation");
            tracer.traceReturn((new Integer(Connection.TRANSACTION_REPEATABLE_READ)).toString());
        }

        // TBD: Change this to SERIALIZABLE when we support it!
        return Connection.TRANSACTION_REPEATABLE_READ;
    }

    public boolean supportsTransactions() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsTransactions");
            tracer.traceReturn((new Boolean(true)).toString());
        }

        return true;
    }
    
    
    /**
     * Only Connection.TRANSACTION_REPEATABLE_READ is reported as supported. This matches
     * getDefaultTransactionIsolation.
     */
    public boolean supportsTransactionIsolationLevel(int level) throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsTransactions");
            tracer.traceArg("level: " + level);
            tracer.traceReturn((new Boolean((level == Connection.TRANSACTION_REPEATABLE_READ))).toString());
        }

        // Any other level yields false: level 4, the value of TRANSACTION_REPEATABLE_READ, returns
        // true, while level 8, TRANSACTION_SERIALIZABLE, returns false.
        if(level == Connection.TRANSACTION_REPEATABLE_READ) return true; else return false;
    }

    public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsDataDefinitionAndDataManipulationTransactions");
            tracer.traceReturn((new Boolean(true)).toString());
        }

        return true;
    }

    public boolean supportsDataManipulationTransactionsOnly() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsDataManipulationTransactionsOnly");
            tracer.traceReturn((new Boolean(false)).toString());
        }

        return false;
    }

    public boolean dataDefinitionCausesTransactionCommit() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.dataDefinitionCausesTransactionCommit");
            tracer.traceReturn((new Boolean(false)).toString());
        }

        return false;
    }

    public boolean dataDefinitionIgnoredInTransactions() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.dataDefinitionIgnoredInTransactions");
            tracer.traceReturn((new Boolean(false)).toString());
        }

        return false;
    }

    /**
     * Returns an empty result set with the eight procedure columns listed below; no argument
     * affects the query, they are only traced.
     */
    public ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern) throws SQLException {
        boolean tracing;

        if ((tracing = sqliTrace.tracing()) == true) {
            tracer.traceEnter("sqliDbMetaData.getProcedures");
            tracer.traceArg("catalog: " + catalog);
            tracer.traceArg("schemaPattern: " + schemaPattern);
            tracer.traceArg("procedureNamePattern: " + procedureNamePattern);
        }

        String sql;

        // int2(0) gives PROCEDURE_TYPE a short integer type while each '' makes a character
        // column; the appended from clause suppresses all rows.
        sql = "/* getProcedures */ select " + "'' 'PROCEDURE_CAT', " // 01: chars
              + "'' 'PROCEDURE_SCHEM', " // 02: chars
              + "'' 'PROCEDURE_NAME', " // 03: chars
              + "'' 'RESERVED', " // 04: chars
              + "'' 'RESERVED', " // 05: chars
              + "'' 'RESERVED', " // 06: chars
              + "'' 'REMARKS', " // 07: chars
              + "int2(0) 'PROCEDURE_TYPE'" // 08: int2
              + GUARANTEED_EMPTY_RESULT_FROM_CLAUSE;

        sqliDbMetaResultSet procedures = dbMetaQuery(sql);

        if (tracing == true) {
            tracer.traceReturn(procedures);
        }

        return procedures;
    }


    /**
     * SQL Integrator has no procedures, so this always returns an empty
     * result set with the procedure column layout.
     *
     * @param catalog ignored
     * @param schemaPattern ignored
     * @param procedureNamePattern ignored
     * @param columnNamePattern ignored
     * @return an empty ResultSet object
     * @throws SQLException if a database access error occurs
     *
     */
    public ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern, String columnNamePattern) throws SQLException {
        boolean tracing;

        if ((tracing = sqliTrace.tracing()) == true) {
            tracer.traceEnter("sqliDbMetaData.getProcedureColumns");
            tracer.traceArg("catalog: " + catalog);
            tracer.traceArg("schemaPattern: " + schemaPattern);
            tracer.traceArg("procedureNamePattern: " + procedureNamePattern);
            tracer.traceArg("columnNamePattern: " + columnNamePattern);
        }

        String sql;

        // Thirteen typed placeholder columns; int4 and int2 fix the numeric column types even
        // though no row is ever returned.
        sql = "/* getProcedureColumns */ select " + "'' 'PROCEDURE_CAT', " // 01: chars
              + "'' 'PROCEDURE_SCHEM', " // 02: chars
              + "'' 'PROCEDURE_NAME', " // 03: chars
              + "'' 'COLUMN_NAME', " // 04: chars
              + "int2(0) 'COLUMN_TYPE', " // 05: int2
              + "int2(0) 'DATA_TYPE', " // 06: int2
              + "'' 'TYPE_NAME', " // 07: chars
              + "int4(0) 'PRECISION', " // 08: int4
              + "int4(0) 'LENGTH', " // 09: int4
              + "int2(0) 'SCALE', " // 10: int2
              + "int2(0) 'RADIX', " // 11: int2
              + "int2(0) 'NULLABLE', " // 12: int2
              + "'' 'REMARKS'" // 13: chars
              + GUARANTEED_EMPTY_RESULT_FROM_CLAUSE;


        sqliDbMetaResultSet procedureColumns = dbMetaQuery(sql);

        if (tracing == true) {
            tracer.traceReturn(procedureColumns);
        }

        return procedureColumns;
    }

    private boolean Search_Pattern(String pattern) {

        boolean invalid = false;
        boolean escape_flag = false;

        int i = 0;

        for (i = 0; i < pattern.length(); i++) {

            if (pattern.charAt(i) == '\\') {
                pattern.replace('\\', ' ');
                escape_flag = true;

            } else if ((pattern.charAt(i) == '_' || pattern.charAt(i) == '%') && escape_flag == false) invalid = true;



        }



        return invalid;

    }


    /**
     * Lists tables, synonyms and system relations from system.dictionary. catalog is ignored,
     * schemaPattern and tableNamePattern may use % and _ wildcards, and a null pattern applies no
     * filter.
     */
    public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types) throws SQLException {
        boolean tracing;

        if ((tracing = sqliTrace.tracing()) == true) {
            tracer.traceEnter("sqliDbMetaData.getTables");
            tracer.traceArg("catalog: " + catalog);
            tracer.traceArg("schemaPattern: " + schemaPattern);
            tracer.traceArg("tableNamePattern: " + tableNamePattern);
            tracer.traceArg("types: " + types);
        }

        String sql;

        // TABLE_CAT is a typed null from a CASE whose only branch yields null; names are
        // right-trimmed; rtype 'r', '=' and 's' map to TABLE, SYNONYM and SYSTEM. The string ends
        // inside an open IN list that the type handling below fills.
        sql = "/* getTables */ " + "select distinct " + "(case 1 when 1 then null end) 'TABLE_CAT', " // 01 char
              + "{fn rtrim(sname)} 'TABLE_SCHEM', " // 02 char
              + "{fn rtrim(tname)} 'TABLE_NAME', " // 03 char
              + "(case rtype " + "when '=' then 'SYNONYM' "
                + "when 'r' then 'TABLE' " + "when 's' then 'SYSTEM' " + "end) 'TABLE_TYPE', " // 04 char
              + "{fn rtrim(fdcomment)} 'REMARKS' " // 05 char
              + "from system.dictionary (minlocks) " + "where rtype in (";

            // sqliDatabase synopsis:
            // ttype:  VERSION,C-TREE,VAXRDB,SYNONYM,RMS,ORACLE,ORACLETT,ODBX,BTRIEVE,
            // rtype:  R:table, V:view, I:index, =:synonym, S:system, A:pk, O:sequence, F: cref, X: oldkey
            // fdtype: i1,i2,i4,i8,nu,f4,f8,da,ti,ts,c,vc,lv,lvc,by,txt,w,imb,lid,rfa,tid

        if (types != null) {
            // Requested type names are matched case-insensitively. An unrecognised name maps to
            // 'x', which keeps the IN list well formed while adding none of the three mapped
            // kinds; an empty array gets 'x' alone. A null types array means all three kinds.
            if (types.length == 0) sql += "'x' ";
            for (int i = 0; i < types.length; i++) {
                // The comma goes before every element after the first, so types TABLE and VIEW
                // give 'r' ,'x' and the finished list reads ('r' ,'x' ), which selects tables
                // only.
                if (i > 0) sql += ",";

                // A null element in types throws NullPointerException from equalsIgnoreCase.
                if (types[i].equalsIgnoreCase("SYSTEM")) sql += "'s' ";
                else if (types[i].equalsIgnoreCase("SYNONYM")) sql += "'=' ";
                else if (types[i].equalsIgnoreCase("TABLE")) sql += "'r' ";

                else sql += "'x' ";
            }
        } else sql += "'s', '=', 'r'";

        // Closes the IN list opened in the base query; every filter after it starts with its own
        // and.
        sql += ") ";

        // An empty schemaPattern is allowed and matches only the empty schema name through the =
        // '' branch of pattern_qualifier.
        if (schemaPattern != null) sql += pattern_qualifier("sname", schemaPattern, "schemaPattern", true);
        
        // Unlike schemaPattern, an empty tableNamePattern is rejected with sqliException before
        // any query runs.
        if(tableNamePattern != null) {
        	if(tableNamePattern.length() != 0) {
                sql += pattern_qualifier("tname", tableNamePattern, "tableNamePattern", true);
        	}
        	else {
        		throw new sqliException("tableNamePattern argument cannot be empty");
        	}
        }

        // Ordinal columns: TABLE_TYPE first, then TABLE_SCHEM, then TABLE_NAME.
        sql += " order by 4, 2, 3";


        sqliDbMetaResultSet tables = dbMetaQuery(sql);

        if (tracing == true) {
            tracer.traceReturn(tables);
        }

        return tables;
    }

    public ResultSet getSchemas() throws SQLException {

        boolean tracing;

        if ((tracing = sqliTrace.tracing()) == true) {
            tracer.traceEnter("sqliDbMetaData.getSchemas");
        }

        String sql;

	// Distinct right-trimmed schema names of rows with rtype r, = or s, the same kinds getTables
	// lists, so any schema getTables can return appears here.
	sql = "/* getSchemas */ select distinct {fn rtrim(d.sname)} 'TABLE_SCHEM' " /* One column */
	+ "from system.dictionary d (minlocks) " + "where d.rtype in ('r','=','s') " + "order by d.sname";

        sqliDbMetaResultSet schemas = dbMetaQuery(sql);

        if (tracing == true) {
            tracer.traceReturn(schemas);
        }

        return schemas;
    }


    public ResultSet getCatalogs() throws SQLException {

        boolean tracing;

        if ((tracing = sqliTrace.tracing()) == true) {
            tracer.traceEnter("sqliDbMetaData.getCatalogs");
        }

        String sql;


        // One empty-string column named TABLE_CAT and no rows, consistent with getCatalogSeparator
        // and the catalog flags reporting no catalog support.
        sql = "/* getCatalogs */ select '' 'TABLE_CAT'" + GUARANTEED_EMPTY_RESULT_FROM_CLAUSE;

        sqliDbMetaResultSet catalogs = dbMetaQuery(sql);

        if (tracing == true) {
            tracer.traceReturn(catalogs);
        }

        return catalogs;
    }


    public ResultSet getTableTypes() throws SQLException {
        boolean tracing;

        if ((tracing = sqliTrace.tracing()) == true) {
            tracer.traceEnter("sqliDbMetaData.getTableTypes");
        }

        String sql;

        // Lists only types that have at least one dictionary row at query time, so a dictionary
        // with no synonyms omits SYNONYM.
        sql = "/* getTableTypes */ " + "select distinct (case rtype " + "when '=' then 'SYNONYM' " + "when 'r' then 'TABLE' "
              + "when 's' then 'SYSTEM' " + "end) 'TABLE_TYPE' " + "from system.dictionary (minlocks) " + "where rtype in ('=', 'r', 's')";

        sqliDbMetaResultSet tables = dbMetaQuery(sql);
        if (tracing == true) {
            tracer.traceReturn(tables);
        }

        return tables;
    }


    public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {

        boolean tracing;

        if ((tracing = sqliTrace.tracing()) == true) {
            tracer.traceEnter("sqliDbMetaData.getColumns");
            tracer.traceArg("catalog: " + catalog);
            tracer.traceArg("schemaPattern: " + schemaPattern);
            tracer.traceArg("tableNamePattern: " + tableNamePattern);
            tracer.traceArg("columnNamePattern: " + columnNamePattern);
        }

        StringBuffer sql;

        // Joins each dictionary row with rtype '0' to a jdbc_type_info row: fdtypes matching i_
        // with a nonempty fdscale use the 'nu' row, fdtype 'fg' uses the 'f8' row, every other
        // fdtype the row of the same name. COLUMN_SIZE is fdlen for c and vc, 22 for da, ti and
        // ts, and derived from t.precision otherwise. CHAR_OCTET_LENGTH doubles fdlen, so a c
        // column of length 10 reports 20. ORDINAL_POSITION is fdnum+1, so fdnum 0 becomes 1.
        // NULLABLE is 1 only for fdnull 'y'.
        sql = new StringBuffer("/* getColumns */ " + "select distinct (case 1 " + "when 1 then null end) 'TABLE_CAT', " // 01 char
              + "{fn rtrim(d.sname)} 'TABLE_SCHEM', " // 02 char
              + "{fn rtrim(d.tname)} 'TABLE_NAME', " // 03: char
              + "{fn rtrim(d.fdname)} 'COLUMN_NAME', " // 04 char
              + "t.data_type 'DATA_TYPE', " // 05 C: int2 JAVA: short
                // NOTE: data_type is ambiguous! (bcd,bcdfxd,bcdflt,nu)
              + "t.type_name 'TYPE_NAME', " // 06 char
              + "int4(case d.fdtype " + "when 'c'  then d.fdlen " + "when 'vc' then d.fdlen " + "when 'da' then '22' "
              + "when 'ti' then '22' " + "when 'ts' then '22' " + "else      "
              + "string(0,t.precision) "
              + "end) 'COLUMN_SIZE', " // 07 C: int4 JAVA: int
              + "'' 'BUFFER_LENGTH', " // 08 C: unused
              + "int4(d.fdscale) 'DECIMAL_DIGITS', " // 09 C: short  JAVA: Integer
              + "int4(10) 'NUM_PREC_RADIX', " // 10 C: short JAVA: Integer
              + "int4(case d.fdnull " + "when 'y'  then '1' " + "else      "
              + "     '0' " // is_nullable
              + "end) 'NULLABLE', " // 11 C: short
              + "{fn rtrim(d.fdcomment)} 'REMARKS', " // 12 char
              + "{fn rtrim(d.defval)} 'COLUMN_DEF', " // 13 char TBD
              + "int4(0) 'SQL_DATA_TYPE', " // 14 C: int4 JAVA: ??
              + "int4(0) 'SQL_DATETIME_SUB', " // 15 C: int4 JAVA: ??
              + "(case d.fdtype " + "when 'c'  then 2*int4(d.fdlen) "
              + "when 'vc' then 2*int4(d.fdlen) " + "else             int4(0) " + "end) 'CHAR_OCTET_LENGTH', " // 16 C: int4
              + "int4(d.fdnum)+1 'ORDINAL_POSITION', " // 17 C: int4
              + "(case d.fdnull " + "when 'y'  then 'YES' " + "else      " + "     'NO' " + "end) 'IS_NULLABLE' " // 18, C: char array
              + "from system.dictionary d (minlocks), " + "system.jdbc_type_info t (minlocks) "
              + "where ((t.odbx_data_type = d.fdtype and "
              + "NOT (d.fdtype like 'i_' and d.fdscale != '')) or "
              + "(d.fdtype like 'i_' and d.fdscale != '' and t.odbx_data_type = 'nu') or "
              + "(d.fdtype = 'fg' and t.odbx_data_type = 'f8')) " + "and d.rtype = '0' ");

        // Each filter begins with and, continuing the where clause that ends with the rtype test.
        if (schemaPattern != null) sql.append(pattern_qualifier("d.sname", schemaPattern, "schemaPattern", true));
        // Empty table or column patterns throw, but an empty schema pattern filters to the empty
        // schema.
        if (tableNamePattern != null) {
        	if(tableNamePattern.length() != 0) {
        	    sql.append(pattern_qualifier("d.tname", tableNamePattern, "tableNamePattern", true));
        	}
        	else {
        		throw new sqliException("tableNamePattern argument cannot be empty");
        	}
        }
        
        if (columnNamePattern != null) {
        	if(columnNamePattern.length() != 0) {
        	    sql.append(pattern_qualifier("d.fdname", columnNamePattern, "columnNamePattern", true));
        	}
        	else {
        		throw new sqliException("columnNamePattern argument cannot be empty");
        	}
        }

        // Sorts by TABLE_SCHEM, TABLE_NAME and ORDINAL_POSITION, so within each table the columns
        // come out in fdnum order.
        sql.append(" order by 2, 3, 17");

        sqliDbMetaResultSet columns = dbMetaQuery(sql.toString());

        if (tracing == true) {
            tracer.traceReturn(columns);
        }

        return columns;
    }


    public ResultSet getColumnPrivileges(String catalog, String schema, String table, String columnNamePattern) throws SQLException {
        boolean tracing;

        if ((tracing = sqliTrace.tracing()) == true) {
            tracer.traceEnter("sqliDbMetaData.getColumnPrivileges");
            tracer.traceArg("catalog: " + catalog);
            tracer.traceArg("schema: " + schema);
            tracer.traceArg("table: " + table);
            tracer.traceArg("columnNamePattern: " + columnNamePattern);
        }

        String sql;

        // No privilege data is queried: all eight columns are empty strings and the from clause
        // yields no rows, so the arguments only reach the trace.
        sql = "/* getColumnPrivileges */ select " + "'' 'TABLE_CAT', " // 01: chars
              + "'' 'TABLE_SCHEM', " // 02: chars
              + "'' 'TABLE_NAME', " // 03: chars
              + "'' 'COLUMN_NAME', " // 04: chars
              + "'' 'GRANTOR', " // 05: char
              + "'' 'GRANTEE', " // 06: char
              + "'' 'PRIVILEGE', " // 07: char
              + "'' 'IS_GRANTABLE'" // 08: char
              + GUARANTEED_EMPTY_RESULT_FROM_CLAUSE;

        sqliDbMetaResultSet columnPrivileges = dbMetaQuery(sql);

        if (tracing) {
            tracer.traceReturn(columnPrivileges);
        }

        return columnPrivileges;
    }


    public ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern) throws SQLException {
        boolean tracing;

        if ((tracing = sqliTrace.tracing()) == true) {
            tracer.traceEnter("sqliDbMetaData.getTablePrivileges");
            tracer.traceArg("catalog: " + catalog);
            tracer.traceArg("schemaPattern: " + schemaPattern);
            tracer.traceArg("tableNamePattern: " + tableNamePattern);
        }

        String sql;

        // Seven empty columns in the table-privilege layout; as with column privileges, no grant
        // data is read.
        sql = "/* getTablePrivileges */ select " + "'' 'TABLE_CAT', " // 01: chars
              + "'' 'TABLE_SCHEM', " // 02: chars
              + "'' 'TABLE_NAME', " // 03: chars
              + "'' 'GRANTOR', " // 04: char
              + "'' 'GRANTEE', " // 05: char
              + "'' 'PRIVILEGE', " // 06: char
              + "'' 'IS_GRANTABLE'" // 07: char
              + GUARANTEED_EMPTY_RESULT_FROM_CLAUSE;

        sqliDbMetaResultSet tablePrivileges = dbMetaQuery(sql);

        if (tracing) {
            tracer.traceReturn(tablePrivileges);
        }

        return tablePrivileges;
    }

    /**
     * Only labels the scope argument in trace output; any other value, such as 5, prints UNKNOWN
     * SCOPE.
     */
    private String scopeToString(int scope) {
        switch (scope) {

        case DatabaseMetaData.bestRowTemporary:
            return "bestRowTemporary";
        case bestRowTransaction:
            return "bestRowTransaction";
        case bestRowSession:
            return "bestRowSession";
        default:
            return "UNKNOWN SCOPE";
        }
    }

    /**
     * Returns the columns of the lowest-numbered unique index of one table as its best row
     * identifier. scope is traced but not used in the query; every row reports SCOPE
     * bestRowTemporary and PSEUDO_COLUMN bestRowNotPseudo.
     */
    public ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable) throws SQLException {
        boolean tracing;

        if ((tracing = sqliTrace.tracing()) == true) {
            tracer.traceEnter("sqliDbMetaData.getBestRowIdentifier");
            tracer.traceArg("catalog: " + catalog);
            tracer.traceArg("schema: " + schema);
            tracer.traceArg("table: " + table);
            tracer.traceArg("scope: " + scope + " [" + scopeToString(scope) + "]");
            tracer.traceArg("nullable: " + nullable);
        }

        // table is mandatory; null or empty throws before any SQL is built.
        if (table == null || table.length() == 0) {
            throw new sqliException("table argument must be specified");
        }

        String sql;


        // di ranges over index rows (rtype 'i') and df over column rows (rtype '0'), joined by the
        // name conditions appended below; the type join is the same one getColumns uses, but
        // DECIMAL_DIGITS here is int2 rather than int4.
        sql = "/* getBestRowIdentifier */ " + "select int2(" + DatabaseMetaData.bestRowTemporary + ") 'SCOPE', " + "{fn rtrim(di.fdname)} 'COLUMN_NAME', "
              + "t.data_type 'DATA_TYPE', " // 05 C: int2 JAVA: short
              + "t.type_name 'TYPE_NAME', " // 06 char
              + "int4(case df.fdtype " + "when 'c'  then df.fdlen " + "when 'vc' then df.fdlen " + "when 'da' then '22' " + "when 'ti' then '22' "
              + "when 'ts' then '22' " + "else            "
              + "string(0,t.precision) "
              + "end) 'COLUMN_SIZE', " + "int4(0) 'BUFFER_LENGTH', " // 08 C: unused
              + "int2(df.fdscale) 'DECIMAL_DIGITS', " // 09 C: short  JAVA: Integer
              + "int2(" + bestRowNotPseudo + ") 'PSEUDO_COLUMN' " // 11 C: short JAVA: Integer
              + "from system.dictionary di (minlocks), "
            // Table synth where we have a unique key select
              + "system.dictionary df (minlocks), "
              + "system.jdbc_type_info t (minlocks) " + "where di.rtype = 'i' and df.rtype = '0' and "
              + "((t.odbx_data_type = df.fdtype and "
              + "NOT (df.fdtype like 'i_' and df.fdscale != '')) or "
              + "(df.fdtype like 'i_' and df.fdscale != '' and t.odbx_data_type = 'nu') or "
              + "(df.fdtype = 'fg' and t.odbx_data_type = 'f8')) ";

        // schemaCond is appended twice, to the outer query and to the subquery, so it is kept as a
        // buffer whose content is settled before either append; setLength(0) turns it into no
        // filter at all for a null schema.
        StringBuffer schemaCond = new StringBuffer("and di.sname = ");
        String tableCond = null;
        String tableJoin = "and df.tname = di.tname ";
        String schemaJoin = "and df.sname = di.sname ";
        String nameJoin = "and df.fdname = di.fdname ";

        // An empty schema compares to '', so only tables in the empty schema match; a null schema
        // does not narrow the search, as in the other catalog queries.
        if (schema != null && schema.length()!=0) {
                schemaCond.append(quote_literal_lowercase(schema) + " ");
            }
        else if (schema != null)
            schemaCond.append("'' ");
        else
            schemaCond.setLength(0);

        // table is known non-empty here, so it is always quoted and lowercased and compared with
        // =; no wildcard handling applies, unlike the table argument of getPrimaryKeys.
        tableCond = "and di.tname = " + quote_literal_lowercase(table) + " ";

        // Appended in order: schema filter, schema join, table filter, table join, column-name
        // join; each piece ends in a space so the next and stays separated.
        StringBuffer sqlBuf = new StringBuffer(sql);

        sqlBuf.append(schemaCond);
        sqlBuf.append(schemaJoin);
        sqlBuf.append(tableCond);
        sqlBuf.append(tableJoin);
        sqlBuf.append(nameJoin);

        // This filters individual column rows by df.fdnull = 'n'; the subquery that chooses the
        // index does not look at nullability.
        if (!nullable) sqlBuf.append("and df.fdnull = 'n' ");

        // Picks the smallest knum among this table's index rows whose fdtype is u plus one
        // character, so with unique indexes 2 and 5 only the columns of index 2 are returned. The
        // subquery declares its own di alias, so the schemaCond and tableCond appended next filter
        // its rows.
        sqlBuf.append("and di.knum = (select min(knum) from system.dictionary di (minlocks) " + "where di.rtype = 'i' and di.fdtype like 'u_' ");
        sqlBuf.append(schemaCond);
        sqlBuf.append(tableCond);
        // order by 1 sorts on SCOPE, which is the same constant on every row.
        sqlBuf.append(") order by 1");

        sqliDbMetaResultSet bestRowIdentifier = dbMetaQuery(sqlBuf.toString());

        if (tracing) {
            tracer.traceReturn(bestRowIdentifier);
        }

	return bestRowIdentifier;
    }


    public ResultSet getVersionColumns(String catalog, String schema, String table) throws SQLException {

        boolean tracing;

        if ((tracing = sqliTrace.tracing()) == true) {
            tracer.traceEnter("sqliDbMetaData.getVersionColumns");
            tracer.traceArg("catalog: " + catalog);
            tracer.traceArg("schema: " + schema);
            tracer.traceArg("table: " + table);
        }

        String sql;

        // Eight typed placeholder columns and no rows; no version columns are reported for any
        // table.
        sql = "/* getVersionColumns */ select " + "int2(0) 'SCOPE', " // 01: short
              + "'' 'COLUMN_NAME', " // 02: char
              + "int2(0) 'DATA_TYPE', " // 03: int2
              + "'' 'TYPE_NAME', " // 04: char
              + "int4(0) 'COLUMN_SIZE', " // 05: int4
              + "int4(0) 'BUFFER_LENGTH', " // 06: int4
              + "int2(0) 'DECIMAL_DIGITS', " // 07: short
              + "int2(0) 'PSEUDO_COLUMN'" // 08: short
              + GUARANTEED_EMPTY_RESULT_FROM_CLAUSE;

        sqliDbMetaResultSet versionColumns = dbMetaQuery(sql);

        if (tracing) {
            tracer.traceReturn(versionColumns);
        }

	return versionColumns;
    }

    public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException {
        boolean tracing;

        if ((tracing = sqliTrace.tracing()) == true) {
            tracer.traceEnter("sqliDbMetaData.getPrimaryKeys");
            tracer.traceArg("catalog: " + catalog);
            tracer.traceArg("schema: " + schema);
            tracer.traceArg("table: " + table);
        }

        String sql;
        // Rows with rtype 'a' hold primary-key columns; KEY_SEQ is fdnum+1 so the key column with
        // fdnum 0 gets 1, and PK_NAME comes from oname. The newline before from is only whitespace
        // in the statement text.
        String selectFrom = "/* getPrimaryKeys */ " + "select "
                                  + "(case 1 when 1 then null end) 'TABLE_CAT', "
                                  + "{fn rtrim(d.sname)} 'TABLE_SCHEM', " + "{fn rtrim(d.tname)} 'TABLE_NAME', " + "{fn rtrim(d.fdname)} 'COLUMN_NAME', "
                                  + "int2(int2(d.fdnum) +1) 'KEY_SEQ', " + "{fn rtrim(d.oname)} 'PK_NAME'\n "
                                  + "from system.dictionary d (minlocks) "
                                  + "where d.rtype='a' ";
        // Sorts on the three table columns and then the column name, not on KEY_SEQ.
        String orderBy = " order by 1,2,3, d.fdname";

        sql = selectFrom;
        StringBuffer buffer = new StringBuffer(sql);

        // literal_qualifier is given a parameter name, which routes it through pattern_qualifier:
        // a table of Emp% matches by LIKE, while Emp\_1 is unescaped and compared exactly as
        // emp_1.
        if (table == null || table.length()==0) throw new sqliException("null table name");
        else if (table != null) buffer.append(literal_qualifier("d.tname", table, "table"));
        // schema goes through pattern_qualifier directly, so it also accepts wildcards, and an
        // empty schema compares the name to ''.
        if (schema != null) buffer.append(pattern_qualifier("d.sname", schema, "schema", true));
        buffer.append(orderBy);

        sqliDbMetaResultSet primaryKeys = dbMetaQuery(buffer);

        if (tracing) {
            tracer.traceReturn(primaryKeys);
        }

        return primaryKeys;
    }


    public ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException {

        boolean tracing;

        if ((tracing = sqliTrace.tracing()) == true) {
            tracer.traceEnter("sqliDbMetaData.getImportedKeys");
            tracer.traceArg("catalog: " + catalog);
            tracer.traceArg("schema: " + schema);
            tracer.traceArg("table: " + table);
        }

        String sql;
        // df rows (rtype 'f') describe foreign-key columns and da rows (rtype 'a') primary-key
        // columns. UPDATE_RULE reads the fdtype character picked by SUBSTRING(2,1,...) and
        // DELETE_RULE the one picked by SUBSTRING(1,1,...): c gives 0, r gives 3, n gives 2, d
        // gives 4, anything else -1. The digits are spliced in as quoted strings and int2 turns
        // them back into numbers.
        String part1 = "/* getImportedKeys */ select " + "(case 1 when 1 then null end) 'PKTABLE_CAT', "
                       + "{fn rtrim(df.psname)} 'PKTABLE_SCHEM', " + "{fn rtrim(df.ptname)} 'PKTABLE_NAME', "
                       + "{fn rtrim(da.fdname)} 'PKCOLUMN_NAME', " + "(case 1 when 1 then null end) 'FKTABLE_CAT', "
                       + "{fn rtrim(df.sname)} 'FKTABLE_SCHEM', " + "{fn rtrim(df.tname)} 'FKTABLE_NAME', " + "{fn rtrim(df.fdname)} 'FKCOLUMN_NAME', "
                       + "int2(int2(df.fdnum) +1) 'KEY_SEQ', "
                       + "int2(case "
                       + "SUBSTRING(2,1,df.fdtype) "
                       + "when 'c' then '" + importedKeyCascade + "' "
                       + "when 'r' then '" + importedKeyNoAction + "' "
                       + "when 'n' then '" + importedKeySetNull + "' "
                       + "when 'd' then '" + importedKeySetDefault + "' " + "else '-1' " + "end) 'UPDATE_RULE', " + "int2(case "
                       + "SUBSTRING(1,1,df.fdtype) "
                       + "when 'c' then '" + importedKeyCascade + "' "
                       + "when 'r' then '" + importedKeyNoAction + "' "
                       + "when 'n' then '" + importedKeySetNull + "' "
                       + "when 'd' then '" + importedKeySetDefault + "' "
                       + "else '-1' " + "end) 'DELETE_RULE', " + "{fn rtrim(df.oname)} 'FK_NAME', " + "{fn rtrim(da.oname)} 'PK_NAME', "
                       + "int2(" + importedKeyNotDeferrable + ") 'DEFERRABILITY'\n ";

        // Each foreign-key column is paired with the primary-key column at the same fdnum of the
        // referenced table named by ptname and psname; only df rows with fdnum below 500 take
        // part.
        String part2 = "from system.dictionary df (minlocks), " + "system.dictionary da (minlocks) " + "where df.rtype='f' and da.rtype = 'a' and "
                       + "df.fdnum < 500 and " + "da.tname = df.ptname and "
                       + "da.sname = df.psname and " + "da.fdnum = df.fdnum ";

        // Sorts by PKTABLE_CAT, PKTABLE_SCHEM, PKTABLE_NAME, then KEY_SEQ.
        String orderBy = " order by 1,2,3,9";

        sql = part1 + part2;
        StringBuffer buffer = new StringBuffer(sql);

        // Filters on df.tname, the table holding the foreign key, so the rows are the keys this
        // table imports; wildcards in table are honoured through pattern_qualifier.
        if (table == null || table.length()==0) throw new sqliException("null table name");
        else if (table != null) buffer.append(literal_qualifier("df.tname", table, "table"));
        if (schema != null) buffer.append(pattern_qualifier("df.sname", schema, "schema", true));
        buffer.append(orderBy);

        sqliDbMetaResultSet importedKeys = dbMetaQuery(buffer);

        if (tracing) {
            tracer.traceReturn(importedKeys);
        }

	return importedKeys;
    }

    public ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException {

        boolean tracing;

        if ((tracing = sqliTrace.tracing()) == true) {
            tracer.traceEnter("sqliDbMetaData.getExportedKeys");
            tracer.traceArg("catalog: " + catalog);
            tracer.traceArg("schema: " + schema);
            tracer.traceArg("table: " + table);
        }

        String sql;
        // Same select list as getImportedKeys; only the filter columns and sort order differ.
        String part1 = "/* getExportedKeys */ select " + "(case 1 when 1 then null end) 'PKTABLE_CAT', "
                       + "{fn rtrim(df.psname)} 'PKTABLE_SCHEM', " + "{fn rtrim(df.ptname)} 'PKTABLE_NAME', "
                       + "{fn rtrim(da.fdname)} 'PKCOLUMN_NAME', " + "(case 1 when 1 then null end) 'FKTABLE_CAT', "
                       + "{fn rtrim(df.sname)} 'FKTABLE_SCHEM', " + "{fn rtrim(df.tname)} 'FKTABLE_NAME', " + "{fn rtrim(df.fdname)} 'FKCOLUMN_NAME', "
                       + "int2(int2(df.fdnum) +1) 'KEY_SEQ', "
                       + "int2(case "
                       + "SUBSTRING(2,1,df.fdtype) "
                       + "when 'c' then '" + importedKeyCascade + "' "
                       + "when 'r' then '" + importedKeyNoAction + "' "
                       + "when 'n' then '" + importedKeySetNull + "' "
                       + "when 'd' then '" + importedKeySetDefault + "' " + "else '-1' " + "end) 'UPDATE_RULE', " + "int2(case "
                       + "SUBSTRING(1,1,df.fdtype) "
                       + "when 'c' then '" + importedKeyCascade + "' "
                       + "when 'r' then '" + importedKeyNoAction + "' "
                       + "when 'n' then '" + importedKeySetNull + "' "
                       + "when 'd' then '" + importedKeySetDefault + "' "
                       + "else '-1' " + "end) 'DELETE_RULE', " + "{fn rtrim(df.oname)} 'FK_NAME', " + "{fn rtrim(da.oname)} 'PK_NAME', "
                       + "int2(" + importedKeyNotDeferrable + ") 'DEFERRABILITY'\n ";

        String part2 = "from system.dictionary df (minlocks), " + "system.dictionary da (minlocks) " + "where df.rtype='f' and da.rtype = 'a' and "
                       + "df.fdnum < 500 and " + "da.tname = df.ptname and "
                       + "da.sname = df.psname and " + "da.fdnum = df.fdnum ";

        // Sorts by FKTABLE_CAT, FKTABLE_SCHEM, FKTABLE_NAME, then KEY_SEQ.
        String orderBy = " order by 5,6,7,9";

        sql = part1 + part2;
        StringBuffer buffer = new StringBuffer(sql);

        // Filters on df.ptname and df.psname, the referenced side, so the rows are foreign keys of
        // other tables that point at this one.
        if (table == null || table.length()==0) throw new sqliException("null table name");
        else if (table != null) buffer.append(literal_qualifier("df.ptname", table, "table"));
        if (schema != null) buffer.append(pattern_qualifier("df.psname", schema, "schema", true));
        buffer.append(orderBy);

        sqliDbMetaResultSet exportedKeys = dbMetaQuery(buffer);

        if (tracing) {
            tracer.traceReturn(exportedKeys);
        }

        return exportedKeys;
}


    public ResultSet getCrossReference(String primaryCatalog, String primarySchema, String primaryTable, String foreignCatalog, String foreignSchema, String foreignTable)
            throws SQLException {
        boolean tracing;

        if ((tracing = sqliTrace.tracing()) == true) {
            tracer.traceEnter("sqliDbMetaData.getCrossReference");
            tracer.traceArg("primaryCatalog: " + primaryCatalog);
            tracer.traceArg("primarySchema: " + primarySchema);
            tracer.traceArg("primaryTable: " + primaryTable);
            tracer.traceArg("foreignCatalog: " + foreignCatalog);
            tracer.traceArg("foreignSchema: " + foreignSchema);
            tracer.traceArg("foreignTable: " + foreignTable);
        }

        String sql;
        // Same select list and join as getImportedKeys and getExportedKeys.
        String part1 = "/* getCrossReference */ select " + "(case 1 when 1 then null end) 'PKTABLE_CAT', "
                       + "{fn rtrim(df.psname)} 'PKTABLE_SCHEM', " + "{fn rtrim(df.ptname)} 'PKTABLE_NAME', "
                       + "{fn rtrim(da.fdname)} 'PKCOLUMN_NAME', " + "(case 1 when 1 then null end) 'FKTABLE_CAT', "
                       + "{fn rtrim(df.sname)} 'FKTABLE_SCHEM', " + "{fn rtrim(df.tname)} 'FKTABLE_NAME', " + "{fn rtrim(df.fdname)} 'FKCOLUMN_NAME', "
                       + "int2(int2(df.fdnum) +1) 'KEY_SEQ', "
                       + "int2(case "
                       + "SUBSTRING(2,1,df.fdtype) "
                       + "when 'c' then '" + importedKeyCascade + "' "
                       + "when 'r' then '" + importedKeyNoAction + "' "
                       + "when 'n' then '" + importedKeySetNull + "' "
                       + "when 'd' then '" + importedKeySetDefault + "' " + "else '-1' " + "end) 'UPDATE_RULE', " + "int2(case "
                       + "SUBSTRING(1,1,df.fdtype) "
                       + "when 'c' then '" + importedKeyCascade + "' "
                       + "when 'r' then '" + importedKeyNoAction + "' "
                       + "when 'n' then '" + importedKeySetNull + "' "
                       + "when 'd' then '" + importedKeySetDefault + "' "
                       + "else '-1' " + "end) 'DELETE_RULE', " + "{fn rtrim(df.oname)} 'FK_NAME', " + "{fn rtrim(da.oname)} 'PK_NAME', "
                       + "int2(" + importedKeyNotDeferrable + ") 'DEFERRABILITY'\n ";

        String part2 = "from system.dictionary df (minlocks), " + "system.dictionary da (minlocks) " + "where df.rtype='f' and da.rtype = 'a' and "
                       + "df.fdnum < 500 and " + "da.tname = df.ptname and "
                       + "da.sname = df.psname and " + "da.fdnum = df.fdnum ";

        // Sorts by the foreign-key side, FKTABLE_CAT, FKTABLE_SCHEM, FKTABLE_NAME, then KEY_SEQ.
        String orderBy = " order by 5,6,7,9 ";

        sql = part1 + part2;
        StringBuffer buffer = new StringBuffer(sql);

            // Append all the WHERE clause arguments
        if (primarySchema != null) buffer.append(pattern_qualifier("df.psname", primarySchema, "primarySchema", true));
        // Every filter here is optional, unlike in getImportedKeys and getExportedKeys: with all
        // four null the query returns every foreign-key column pairing in the dictionary. All four
        // accept wildcards, and the catalog arguments are only traced.
        if (primaryTable != null) buffer.append(pattern_qualifier("df.ptname", primaryTable, "primaryTable", true));
        if (foreignSchema != null) buffer.append(pattern_qualifier("df.sname", foreignSchema, "foreignSchema", true));
        if (foreignTable != null) buffer.append(pattern_qualifier("df.tname", foreignTable, "foreignTable", true));

            // Append the ORDER BY clause
        buffer.append(orderBy);

        sqliDbMetaResultSet crossReference = dbMetaQuery(buffer);

        if (tracing) {
            tracer.traceReturn(crossReference);
        }

        return crossReference;
    }

    public ResultSet getTypeInfo() throws SQLException {
        boolean tracing;

        if ((tracing = sqliTrace.tracing()) == true) {
            tracer.traceEnter("sqliDbMetaData.getTypeInfo");
        }

        String sql;

        // Reads every row of system.jdbc_type_info, the table getColumns and getBestRowIdentifier
        // join for DATA_TYPE and TYPE_NAME, so type names agree across these result sets.
        sql = "/* getTypeInfo */ " + "select " + "type_name 'TYPE_NAME', " + "data_type 'DATA_TYPE', " + "precision 'PRECISION', "
              + "literal_prefix 'LITERAL_PREFIX', " + "literal_suffix 'LITERAL_SUFFIX', "
              + "create_params 'CREATE_PARAMS', "
              + "nullable 'NULLABLE', "
              + "case_sensitive 'CASE_SENSITIVE', "
              + "searchable 'SEARCHABLE', "
              + "unsigned_attribute 'UNSIGNED_ATTRIBUTE', "
              + "fixed_prec_scale 'FIXED_PREC_SCALE', "
              + "auto_increment 'AUTO_INCREMENT', "
              + "local_type_name 'LOCAL_TYPE_NAME', "
              + "minimum_scale 'MINIMUM_SCALE', "
              + "maximum_scale 'MAXIMUM_SCALE', "
              + "sql_data_type 'SQL_DATA_TYPE', "
              + "sql_datetime_sub 'SQL_DATETIME_SUB', "
              + "num_prec_radix 'NUM_PREC_RADIX' "
              + "from system.jdbc_type_info (minlocks) "
              + "order by data_type";


        sqliDbMetaResultSet typeInfo = dbMetaQuery(sql);

        if (tracing) {
            tracer.traceReturn(typeInfo);
        }

        return typeInfo;
    }


    /**
     * Since SQL Integrator does not process 'approximate' validation based on indexes, this parameter is ignored.
     *
     * @param catalog ignored
     * @param schema or null
     * @param table
     * @param unique or not unique
     * @return ResultSet
     * @throws SQLException
     */
    public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate) throws SQLException {

        boolean tracing;

        if ((tracing = sqliTrace.tracing()) == true) {
            tracer.traceEnter("sqliDbMetaData.getIndexInfo");
            tracer.traceArg("catalog: " + catalog);
            tracer.traceArg("schema: " + schema);
            tracer.traceArg("table: " + table);
            tracer.traceArg("unique: " + unique);
            tracer.traceArg("approximate: " + approximate);
        }

        String sql;
        // NON_UNIQUE is 1 when the character picked by SUBSTRING(1,1,d.fdtype) is n, otherwise
        // tableIndexStatistic, whose value is 0. TYPE is tableIndexHashed when the character from
        // SUBSTRING(2,1,...) is h, else tableIndexClustered for fdscale '03', else
        // tableIndexOther. ASC_OR_DESC maps fdnull a and d to A and D and is null otherwise.
        // CARDINALITY comes from di, the index row with the highest fdnum, so an index with fdnum
        // 0, 1 and 2 reports 3 on each row.
        String part1 = "/* getIndexInfo */ select "
                       + "(case 1 when 1 then null end) 'TABLE_CAT', "
                       + "{fn rtrim(d.sname)} 'TABLE_SCHEM', "
                       + "{fn rtrim(d.tname)} 'TABLE_NAME', "
                       + "int4(case SUBSTRING(1,1,d.fdtype) " + "when 'n' then '1' " + "else '"
                       + DatabaseMetaData.tableIndexStatistic + "' " + "end) 'NON_UNIQUE', "
                       + "(case 1 when 1 then null end) 'INDEX_QUALIFIER', " // always null           
                       + "{fn rtrim(d.oname)} 'INDEX_NAME', "
                       + "int2(case SUBSTRING(2,1,d.fdtype) "
                       + "when 'h' then '" + DatabaseMetaData.tableIndexHashed
                       + "'\t                                 " + "else  (case d.fdscale " + "when '03' then '" + DatabaseMetaData.tableIndexClustered + 
                       			"' " + "else '" + DatabaseMetaData.tableIndexOther + "' " + "end) " + "end)"
                       + "'TYPE', "
                       + "int2(int2(d.fdnum)+1) 'ORDINAL_POSITION', " // seq in index
                       + "{fn rtrim(d.fdname)} 'COLUMN_NAME', " // index column field name
                       + "(case d.fdnull " // how columns are ordered in the indices
                       + "when 'a' then 'A' " + "when 'd' then 'D' " + "end) 'ASC_OR_DESC', "
                       + "int4(di.fdnum)+1 'CARDINALITY', ";

        // PAGES is the constant 0; no page counts are read.
        String pages = "int4('0') 'PAGES', ";

        String part2 = "(case 1 when 1 then null end) 'FILTER_CONDITION'\n ";

        // The correlated subquery picks, for each index row d, the row of the same schema, table
        // and knum with the largest fdnum, which feeds CARDINALITY.
        String part3 = "from system.dictionary d (minlocks), "
                       + "system.dictionary di (minlocks) " + "where d.rtype = 'i' and "
                       + "di.tname = d.tname and "
                       + "di.sname = d.sname and "
                       + "di.rtype = 'i' and " + "di.knum = d.knum and "
                       + "di.fdnum =  (select max(fdnum) from system.dictionary (minlocks) "
                       + "where rtype = 'i' and " + "tname = d.tname  and " + "sname = d.sname and " + "knum = d.knum)";

        // Concatenated in select-list order: leading columns, PAGES, FILTER_CONDITION, then the
        // from and where clause.
        sql = part1 + pages + part2 + part3;


        StringBuffer buffer = new StringBuffer(sql);

            // Append all the WHERE clause arguments;
            // table is mandatory
        if (table == null || table.length() == 0) throw new sqliException("null table name");
        else if (table != null) buffer.append(literal_qualifier("d.tname", table, "table"));
        // schema accepts wildcards; the table filter above does too, because literal_qualifier
        // receives a parameter name.
        if (schema != null) buffer.append(pattern_qualifier("d.sname", schema, "schema", true));         
        // Rows whose fdtype starts with u are kept, the same rows NON_UNIQUE reports as 0 unless
        // that character is n; approximate has no effect on the SQL.
        if (unique) buffer.append(" and d.fdtype like 'u%'");

            // Append the ORDER BY clause
        String orderBy = " order by 4, 7, 6, 8";

        // Sorted by NON_UNIQUE, TYPE, INDEX_NAME, then ORDINAL_POSITION.
        buffer.append(orderBy);

        sqliDbMetaResultSet indexInfo = dbMetaQuery(buffer);

        if (tracing) {
            tracer.traceReturn(indexInfo);
        }

        return indexInfo;
    }


    /**
     * Returns the database type, engine type and, for odbx tables, the old path
     * of a table, keyed by TABLE_DATABASE_TYPE, TABLE_ENGINE_TYPE and
     * TABLE_DATABASE_OLDPATH.  Missing values are left out.
     **/
    public Properties sqliGetTableProperties(String catalog, String schema, String table) throws SQLException {
        boolean tracing;

        if ((tracing = sqliTrace.tracing()) == true) {
            tracer.traceEnter("sqliDbMetaData.sqliGetTableProperties");
            tracer.traceArg("catalog: " + catalog);
            tracer.traceArg("schema: " + schema);
            tracer.traceArg("table: " + table);
        }

        // Only table is required; catalog is traced and otherwise ignored.
        if (table == null || table.length() == 0) throw new sqliException("table argument cannot be empty");

        Properties props = new Properties();
        // Selects ttype, oname and fdedit of the rtype 'r' row for the table; they are read below
        // by positions 1, 2 and 3.
        StringBuffer buffer = new StringBuffer("/* " + "sqliGetTableProperties" + " */ select {fn rtrim(ttype)}, {fn rtrim(oname)}, {fn rtrim(fdedit)} " + "from system.dictionary (minlocks) where rtype = 'r'");

        // A null parameter name makes literal_qualifier skip pattern handling: names are
        // lowercased and compared with =, so % or _ in them are literal characters, and an empty
        // schema becomes sname = ''.
        buffer.append(literal_qualifier("tname", table, null));
        if(schema != null) buffer.append(literal_qualifier("sname", schema, null));

        //Execute the query
        java.sql.Statement stmt = conn.createStatement();
        // The statement comes from conn.createStatement() rather than dbMetaQuery; its rows are
        // read here and the finally block closes it even when the query or a read throws.
        try {
            java.sql.ResultSet rs = stmt.executeQuery(buffer.toString());

            // Only the first row is read; when none matches, the returned Properties is empty.
            if (rs.next()) {
                String dbType = rs.getString(1);

                // Properties inherits the Hashtable rule that null values are rejected, so each
                // value is checked before put.
                if (dbType != null) {
                    props.put(TABLE_DATABASE_TYPE, dbType);
                    // The old path is read only for ttype odbx in any letter case; for other types
                    // fdedit is ignored.
                    if (dbType.equalsIgnoreCase("odbx")) {
                        String dbOldPath = rs.getString(3); // Get database oldpath
                        if (dbOldPath != null) props.put(TABLE_DATABASE_OLDPATH, dbOldPath);
                    }
                }
                // The engine type is stored whether or not ttype was null.
                String engineType = rs.getString(2); // Get engine type

                if (engineType != null) props.put(TABLE_ENGINE_TYPE, engineType);
            }
        } finally {
            // Closing the statement closes its result set too.
            if (stmt != null)
            	stmt.close();
        }

        if (tracing) {
            tracer.traceReturn(props.toString());
        }

        return props;
    }


    /**
     * Only TYPE_FORWARD_ONLY is reported; both scrollable types give false.
     */
    public boolean supportsResultSetType(int type) throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsResultSetType");
            tracer.traceArg("type: " + type);
            tracer.traceReturn((new Boolean(type == ResultSet.TYPE_FORWARD_ONLY)).toString());
        }

        return type == ResultSet.TYPE_FORWARD_ONLY;
    }

    public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsResultSetConcurrency");
            tracer.traceArg("type: " + type);
            tracer.traceArg("concurrency: " + concurrency);
            tracer.traceReturn((new Boolean(type == ResultSet.TYPE_FORWARD_ONLY && concurrency == ResultSet.CONCUR_READ_ONLY)).toString());
        }

        // True only for forward-only with read-only; TYPE_FORWARD_ONLY with CONCUR_UPDATABLE, for
        // example, gives false.
        return type == ResultSet.TYPE_FORWARD_ONLY && concurrency == ResultSet.CONCUR_READ_ONLY;
    }

    /**
     * The six visibility methods and the three detection methods below return false whatever the
     * type argument.
     */
    public boolean ownUpdatesAreVisible(int type) throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.ownUpdatesAreVisible");
            tracer.traceArg("type: " + type);
            tracer.traceReturn((new Boolean(false)).toString());
        }

        return false;
    }

    public boolean ownDeletesAreVisible(int type) throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.ownDeletesAreVisible");
            tracer.traceArg("type: " + type);
            tracer.traceReturn((new Boolean(false)).toString());
        }

        return false;
    }

    public boolean ownInsertsAreVisible(int type) throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.ownInsertsAreVisible");
            tracer.traceArg("type: " + type);
            tracer.traceReturn((new Boolean(false)).toString());
        }

        return false;
    }

    public boolean othersUpdatesAreVisible(int type) throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.othersUpdatesAreVisible");
            tracer.traceArg("type: " + type);
            tracer.traceReturn((new Boolean(false)).toString());
        }

        return false;
    }

    public boolean othersDeletesAreVisible(int type) throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.othersDeletesAreVisible");
            tracer.traceArg("type: " + type);
            tracer.traceReturn((new Boolean(false)).toString());
        }

        return false;
    }

    public boolean othersInsertsAreVisible(int type) throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.othersInsertsAreVisible");
            tracer.traceArg("type: " + type);
            tracer.traceReturn((new Boolean(false)).toString());
        }

        return false;
    }

    public boolean updatesAreDetected(int type) throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.updatesAreDetected");
            tracer.traceArg("type: " + type);
            tracer.traceReturn((new Boolean(false)).toString());
        }

        return false;
    }

    public boolean deletesAreDetected(int type) throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.deletesAreDetected");
            tracer.traceArg("type: " + type);
            tracer.traceReturn((new Boolean(false)).toString());
        }

        return false;
    }

    public boolean insertsAreDetected(int type) throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.insertsAreDetected");
            tracer.traceArg("type: " + type);
            tracer.traceReturn((new Boolean(false)).toString());
        }

        return false;
    }

    public boolean supportsBatchUpdates() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsBatchUpdates");
            tracer.traceReturn((new Boolean(false)).toString());
        }

        return false;
    }

    public ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types) throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.getUDTs");
            tracer.traceArg("catalog: " + catalog);
            tracer.traceArg("schemaPattern: " + schemaPattern);
            tracer.traceArg("typeNamePattern: " + typeNamePattern);
            tracer.traceArg("types: " + types);
        }

        // notimp returns the exception and this line throws it, so the method never returns a
        // value.
        throw notimp("getUDTs");
    }

    public Connection getConnection() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.getConnection");
            tracer.traceReturn(conn.toString());
        }

        // Returns the connection object passed to the constructor.
        return conn;
    }

    public boolean supportsSavepoints() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsSavepoints");
            tracer.traceReturn((new Boolean(false)).toString());
        }

        return false;
    }

    public boolean supportsNamedParameters() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsNamedParameters");
            tracer.traceReturn((new Boolean(false)).toString());
        }

        return false;
    }

    public boolean supportsMultipleOpenResults() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsMultipleOpenResults");
            tracer.traceReturn((new Boolean(false)).toString());
        }

        return false;
    }

    public boolean supportsGetGeneratedKeys() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsGetGeneratedKeys");
            tracer.traceReturn((new Boolean(false)).toString());
        }

        return false;
    }

    public ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern) throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.getSuperTypes");
            tracer.traceArg("catalog: " + catalog);
            tracer.traceArg("schemaPattern: " + schemaPattern);
            tracer.traceArg("typeNamePattern: " + typeNamePattern);
        }

        throw notimp("getSuperTypes");
    }

    public ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern) throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.getSuperTables");
            tracer.traceArg("catalog: " + catalog);
            tracer.traceArg("schemaPattern: " + schemaPattern);
            tracer.traceArg("tableNamePattern: " + tableNamePattern);
        }

        throw notimp("getSuperTables");
    }

    public ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern, String attributeNamePattern) throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.getAttributes");
            tracer.traceArg("catalog: " + catalog);
            tracer.traceArg("schemaPattern: " + schemaPattern);
            tracer.traceArg("typeNamePattern: " + typeNamePattern);
            tracer.traceArg("attributeNamePattern: " + attributeNamePattern);
        }

        throw notimp("getAttributes");
    }

    public boolean supportsResultSetHoldability(int holdability) throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsResultSetHoldability");
            tracer.traceArg("holdability: " + holdability);
            tracer.traceReturn((new Boolean(false)).toString());
        }

        return false;
    }

    public int getResultSetHoldability() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.getResultSetHoldability");
        }

        // Only the enter record is traced, since no value is ever returned.
        throw notimp("getResultSetHoldability");
    }

    public int getDatabaseMajorVersion() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.getDatabaseMajorVersion");
        }

        throw notimp("getDatabaseMajorVersion");
    }

    public int getDatabaseMinorVersion() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.getDatabaseMinorVersion");
        }

        throw notimp("getDatabaseMinorVersion");
    }

    public int getJDBCMajorVersion() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.getJDBCMajorVersion");
        }

        throw notimp("getJDBCMajorVersion");
    }

    public int getJDBCMinorVersion() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.getJDBCMinorVersion");
        }

        throw notimp("getJDBCMinorVersion");
    }

    public int getSQLStateType() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.getSQLStateType");
        }

        throw notimp("getSQLStateType");
    }

    public boolean locatorsUpdateCopy() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.locatorsUpdateCopy");
            tracer.traceReturn((new Boolean(false)).toString());
        }

        return false;
    }

    public boolean supportsStatementPooling() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsStatementPooling");
            tracer.traceReturn((new Boolean(false)).toString());
        }

        return false;
    }

    public RowIdLifetime getRowIdLifetime() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.getRowIdLifetime");
        }

        throw notimp("getRowIdLifetime");
    }

    public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.getSchemas");
            tracer.traceArg("catalog: " + catalog);
            tracer.traceArg("schemaPattern: " + schemaPattern);
        }

        // The two-argument getSchemas throws, while the no-argument form queries the dictionary.
        throw notimp("getSchemas");
    }

    public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.supportsStoredFunctionsUsingCallSyntax");
            tracer.traceReturn((new Boolean(false)).toString());
        }

        return false;
    }

    public boolean autoCommitFailureClosesAllResultSets() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.autoCommitFailureClosesAllResultSets");
            tracer.traceReturn((new Boolean(false)).toString());
        }

        return false;
    }

    public ResultSet getClientInfoProperties() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.getClientInfoProperties");
        }

        throw notimp("getClientInfoProperties");
    }

    public ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern) throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.getFunctions");
            tracer.traceArg("catalog: " + catalog);
            tracer.traceArg("schemaPattern: " + schemaPattern);
            tracer.traceArg("functionNamePattern: " + functionNamePattern);
        }

        throw notimp("getFunctions");
    }

    public ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern) throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.getFunctionColumns");
            tracer.traceArg("catalog: " + catalog);
            tracer.traceArg("schemaPattern: " + schemaPattern);
            tracer.traceArg("functionNamePattern: " + functionNamePattern);
            tracer.traceArg("columnNamePattern: " + columnNamePattern);
        }

        throw notimp("getFunctionColumns");
    }

    public ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.getPseudoColumns");
            tracer.traceArg("catalog: " + catalog);
            tracer.traceArg("schemaPattern: " + schemaPattern);
            tracer.traceArg("tableNamePattern: " + tableNamePattern);
            tracer.traceArg("columnNamePattern: " + columnNamePattern);
        }

        throw notimp("getPseudoColumns");
    }

    public boolean generatedKeyAlwaysReturned() throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.generatedKeyAlwaysReturned");
            tracer.traceReturn((new Boolean(false)).toString());
        }

        return false;
    }

    public <T> T unwrap(Class<T> iface) throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.unwrap");
            tracer.traceArg("iface: " + iface);
        }

        // Only types this object is an instance of can be unwrapped, such as DatabaseMetaData or
        // this class; any other type raises sqliException naming the type.
        if (!iface.isInstance(this)) throw new sqliException("not a wrapper for " + iface.getName());
        return iface.cast(this);
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        if (sqliTrace.tracing()) {
            tracer.traceEnter("sqliDbMetaData.isWrapperFor");
            tracer.traceArg("iface: " + iface);
            tracer.traceReturn((new Boolean(iface.isInstance(this))).toString());
        }

        return iface.isInstance(this);
    }


    /**
     * Runs a metadata query on a new statement of the connection.
     */
    private sqliDbMetaResultSet dbMetaQuery(String sql) throws SQLException {
        // Each call creates a fresh statement from conn; the cast requires the connection to hand
        // back a sqliStatement, otherwise it fails with ClassCastException.
        sqliStatement stmt = (sqliStatement) conn.createStatement();

        return stmt.executeDbMetaQuery(sql);
    }

    /**
     * Overload for the key and index methods that assemble their SQL in a StringBuffer.
     */
    private sqliDbMetaResultSet dbMetaQuery(StringBuffer sql) throws SQLException {
        return dbMetaQuery(sql.toString());
    }


    /**
     * Builds an and column = value filter. With a parameter name it delegates to pattern_qualifier
     * with parm true, so wildcards are honoured; with null it compares exactly. A null value with
     * no parameter name returns null, which a StringBuffer would append as the text null, so
     * callers test for null first.
     */
    private static String literal_qualifier(String colname, String colval, String parmname) throws sqliException {
        if (parmname != null) return pattern_qualifier(colname, colval, parmname, true);
        if (colval == null) return null;

        // An empty value compares the raw column to '' without rtrim or lowercasing; for tname
        // this gives and tname = ''.
        if(colval.length() == 0){
        	return(new StringBuffer(" and ").append(colname).append(" = ''").toString());
        }
            
        // The capacity is only an initial size: 10 covers the five characters of and with its
        // spaces, the three of the equals sign with spaces and the two quotes; doubled quotes make
        // the buffer grow.
        StringBuffer sb = new StringBuffer(10 + colval.length() + colname.length());

        sb.append(" and ");
        sb.append(colname);
        if(colval.length() == 0){	
        	sb.append(" = ''");
        }
        else {
            sb.append(" = ");
            // Non-empty values are lowercased and single-quoted, so tname with Emp becomes and
            // tname = 'emp'.
            sb.append(quote_literal_lowercase(colval));
        }

        return sb.toString();
    }

    /**
     * Tests membership in pattern_chars, so besides % and _ the brackets [ and ] count as
     * wildcards.
     */
    private static boolean isWildcard(char ch) {
        for (int i = 0; i < pattern_chars.length; i++) {
            if (ch == pattern_chars[i]) return true;
        }
        return false;
    }
    /**
     * Removes pattern_escape only where it directly precedes a wildcard: a\_b becomes a_b, while
     * a\b and a trailing backslash are copied unchanged; null returns null.
     */
    private static String unescapeWildcards(String field)
        {
            if(field == null)
                return null;
            
            StringBuffer buf = new StringBuffer(field.length());
            int len = field.length();

            for(int i=0;i < len; i++)
            {
                // The bound check i + 1 < len keeps a final backslash from reading past the end;
                // advancing i past the wildcard keeps it from being examined again.
                if(field.charAt(i) == '\\' && i + 1 < len && isWildcard(field.charAt(i+1)))
                {
                    i++;
                    buf.append(field.charAt(i));
                }
                else
                {
                    buf.append(field.charAt(i));
                }
            }

            return buf.toString();
        }

    /**
     * Returns a where-clause fragment starting with and, or null for a null value. Non-empty
     * values compare the right-trimmed column, so trailing blanks stored in the dictionary do not
     * block a match.
     */
    private static String pattern_qualifier(String colname, String colval, String parmname, boolean parm) throws sqliException {
        if (colval == null) return null;
        
        // An empty value is never treated as a pattern: it becomes column = '' on the untrimmed
        // column, matching only stored empty names.
        if(colval.length() == 0){
        	return(new StringBuffer(" and ").append(colname).append(" = ''").toString());
        }
        
        StringBuffer sb = new StringBuffer(10 + colval.length() + colname.length());        

        sb.append(" and ");
        sb.append("{fn rtrim(").append(colname).append(")}");

        // is_pattern decides between LIKE and equality; the cases below show each outcome.
        short parminfo = is_pattern(colval);

        // Unescaped wildcard: tname with Emp% gives and {fn rtrim(tname)} like 'emp%' ESCAPE '\',
        // leaving any escapes in the value for LIKE to interpret.
        if (parminfo == patternYes) {
            if (parm) {
                sb.append(" like ");
                sb.append(quote_literal_lowercase(colval));
                sb.append(" ESCAPE \'");
                sb.append(pattern_escape);
                sb.append("\'");
            } else {
                // Every call in this class passes true; with false, a wildcard value raises
                // sqliException naming the parameter.
                throw new sqliException("illegal pattern for " + parmname);
            }
        } else {
            sb.append(" = ");
            String colval2 = null;

            // Escaped wildcards only: the escapes are removed and equality is used, so Emp\_1
            // gives = 'emp_1'. With no wildcard characters at all the value is used as is.
            if (parminfo == patternEscaped) {
                colval2 = unescapeWildcards(colval);
            } else {
                colval2 = colval;
            }

            sb.append(quote_literal_lowercase(colval2));
        }

        return sb.toString();
    }

    /**
     * Classifies a non-empty value by scanning for each pattern_chars entry in turn. An occurrence
     * at index 0 or not preceded by pattern_escape yields patternYes at once; escaped occurrences
     * set patternEscaped and the scan goes on. For example ab gives patternNo, a\_b gives
     * patternEscaped, and a\_b% gives patternYes because % is checked first.
     */
    private static short is_pattern(String colval) {
        short result = patternNo;
        int idx = 0;
        int from = 0;
        int len = colval.length();
        for (int i = 0; i < pattern_chars.length; i++) {
            from = 0;
            // from moves just past each escaped occurrence so indexOf finds the next one; idx < 0
            // ends the search for this character.
            while (from < len) {
                idx = colval.indexOf(pattern_chars[i], from);
                if (idx < 0) break;
                else {
                    // idx == 0 is tested first so charAt(idx - 1) never reads index -1.
                    if (idx == 0 || colval.charAt(idx - 1) != pattern_escape) {
                        result = patternYes;
                        break;
                    } else {
                        result = patternEscaped;
                        from = idx + 1;
                    }
                }
            }
            // Once patternYes is found no later character can change the outcome, so the outer
            // loop stops; otherwise a patternEscaped set by an earlier character is kept.
            if (result == patternYes) break;
        }

        return result;
    }

    private static String quote_literal(String str) {
        return new StringBuffer("'").append(escaped_string(str, '\'', '\'')).append("'").toString();
    }

    /**
     * Lowercases before escaping and quoting, so O'Neil becomes 'o''neil'; a null argument throws
     * NullPointerException from toLowerCase.
     */
    private static String quote_literal_lowercase(String str) {

        return new StringBuffer("'").append(escaped_string(str.toLowerCase(), '\'', '\'')).append("'").toString();
    }

    private static String quote_string(String str) {
        if (str.indexOf('\'') < 0) {
            return new StringBuffer("'").append(str).append("'").toString();
        } else if (str.indexOf('"') < 0) {
            return new StringBuffer("\"").append(str).append("\"").toString();
        } else return new StringBuffer("'").append(escaped_string(str, '\'', '\'')).append("'").toString();
    }

    /**
     * Inserts c2 before every c1; with both set to a single quote this doubles each quote. Null
     * and empty input are returned unchanged.
     */
    private static String escaped_string(String str, char c1, char c2) {
        StringBuffer sb;
        if (str == null) return null;
        else if (str.length() == 0) return str;
        else sb = new StringBuffer(str);
        for (int i = 0; i < sb.length(); i++){

            // insert(i++, c2) puts c2 at i and moves i onto the original c1, and the loop
            // increment then steps past it: in O'Neil the quote at 1 becomes positions 1 and 2 and
            // scanning resumes at 3, so each quote is doubled once instead of endlessly.
            if (sb.charAt(i) == c1) sb.insert(i++, c2);
        }
        return sb.toString();
    }

    /**
     * Builds but does not throw the exception; my_jdbc_class names DatabaseMetaData as the
     * interface the unimplemented method belongs to.
     */
    private sqliFeatureNotImplementedException notimp(String str) {
        return new sqliFeatureNotImplementedException(my_jdbc_class, str);
    }

    /**
     * Also runs during class initialisation for my_jdbc_class: databaseMetaDataClass is still null
     * then, so java.sql.DatabaseMetaData is loaded and stored in both fields.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException exc) {
            // A missing class becomes NoClassDefFoundError, an unchecked Error, which lets the
            // method serve a static field initialiser that cannot throw checked exceptions.
            throw new NoClassDefFoundError(exc.getMessage());
        }
    }
}
