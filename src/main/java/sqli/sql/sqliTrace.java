package sqli.sql;

import java.sql.DriverManager;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

class sqliTrace
{
    private int level = -1;         ///  indentation level 
    private static final int spacesPerLevel = 2;

    ///
    /// Returns true if user has configured a stream (i.e. a log file
    /// to dump to), otherwise return false.
    ///
    static boolean tracing()
    {
        // Tracing is on exactly when a DriverManager log stream is set, so it can be switched at
        // run time and is checked again on every call.
        if (DriverManager.getLogStream() == null) return false;
        else return true;
    }

    private static SimpleDateFormat formatter;
    private static final String pattern = "dd-MMM-yy HH:mm:ss";

    /**
     * The formatter is shared by all instances. SimpleDateFormat is not thread-safe, so tracing
     * from several threads at once can garble timestamps.
     */
    static
    {
        formatter = 
            (SimpleDateFormat) DateFormat.getDateTimeInstance();
        formatter.applyPattern(pattern);
    }

    ///
    /// Get current time, and format it for later printing
    ///
    private String getTime()
    {
        return formatter.format(new java.util.Date());
    }

    ///
    /// Prints an introductory text line
    ///
    sqliTrace()
    {
        if (tracing()) trace("Starting SQL Integrator at "+getTime());
    }


    ///
    /// Turns a string into an indented one, contingent upon the current
    /// indentation level.
    ///
    private String makeIndentedLine(String ins)
    {
        if (level == 0)
            return ins;

        StringBuffer result = new StringBuffer("");
        int spaces = level*spacesPerLevel;

        for (int i=0; i < spaces; i++)
            result.append(" ");

        return result.append(ins).toString();
    }

    /**********************************************
     * Output Methods
     **********************************************/

    ///
    /// Send an input string to our output sink
    ///
    void trace(String ins)
    {
        DriverManager.println(ins);
    }


    /**
     * Writes the text as is. The indent level is not applied here.
     */
    void traceIndented(String ins)
    {
        trace(ins);
    }

    void traceDecrementLevel()
    {
        level--;
    }

    ///////////////////////////////////////////////////////////////////////////
    /// Trace calls for JDBC API
    ///////////////////////////////////////////////////////////////////////////


    ///
    /// Connection attempt trace message
    ///
    void traceConnect(String database, int port, String host, String service, String environs)
    {
        traceIndented("\nAttempting connection...");
        traceIndented("  database: " + database);
        traceIndented("  port: " + port);
        traceIndented("  host: " + host);
        traceIndented("  service: " + service);
        traceIndented("  environs: " + environs);
    }


    ///
    /// sqliXX.method() trace call
    ///
    void traceEnter(String cl)
    {
        traceIndented("\nenter: "+cl+"()");
    }

    ///
    /// Meant to denote an arg to a routine
    ///
    void traceArg(String arg)
    {
        traceIndented("  " + arg);

    }

    ///
    /// Meant to denote the return value of a routine
    ///
    void traceReturn(String call_info)
    {
        traceIndented("return: "+call_info);
    }

    void traceReturn(ResultSet rs)
    {
        traceIndented("return: "+(rs == null ? null : rs.toString()));
    }

};
