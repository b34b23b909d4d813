/*
 * Result set for database metadata that owns the statement which produced it, so closing the
 * result set also closes that statement.
 */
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
import java.sql.Ref;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

class sqliDbMetaResultSet extends sqliResultSet {
  
     private sqliStatement stmt;

     sqliDbMetaResultSet(sqliRecord rec, Connection con, sqliStatement s) throws SQLException {
        super(rec,con);
        stmt=s;
        // A null statement is rejected once super has run, because close dereferences stmt.
        if(stmt==null)throw new sqliException("null stmt in sqliDBMetaResultSet");
     }

     public void close() throws SQLException{
         if(!isClosed){
            super.close();
            // The owning statement is closed after the result set's own close, then dropped.
            stmt.close();
            stmt=null;
         }
     }

}
