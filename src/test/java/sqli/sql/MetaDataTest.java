package sqli.sql;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/** DatabaseMetaData answers and catalog queries, through DriverManager and the stand-in host. */
public class MetaDataTest {

    /** The named columns of every row, each row as "a,b,c". */
    private static List<String> rows(ResultSet rs, String... columns) throws SQLException {
        // Reads the result set to its end and closes it, so every caller must pass a fresh result
        // set and cannot read it again afterwards. Columns are read by name with getString. A SQL
        // null is appended as the text "null" by StringBuilder, so table b without a comment comes
        // out as "public,b,TABLE,null".
        List<String> rows = new ArrayList<>();
        while (rs.next()) {
            StringBuilder row = new StringBuilder();
            // The comma goes in front of every column but the first, judged by whether anything
            // has been appended to this row yet.
            for (String c : columns) row.append(row.length() == 0 ? "" : ",").append(rs.getString(c));
            rows.add(row.toString());
        }
        rs.close();
        return rows;
    }

    /**
     * Runs each DDL statement in the given order before handing the connection back, closing only
     * the statement; the caller owns the open connection and closes it in its try-with-resources.
     */
    private static Connection connect(String db, String... ddl) throws Exception {
        Connection con = Host.connect(db);
        try (Statement st = con.createStatement()) {
            for (String sql : ddl) st.executeUpdate(sql);
        }
        return con;
    }

    @Test
    void tablesSchemasTableTypesAndCatalogs() throws Exception {
        // Table b is created before a, so the expected a-then-b order shows the rows are sorted by
        // name and not by creation.
        try (Connection con = connect("meta_tables", "create table b (x int)", "create table a (x int)",
                "comment on table a is 'first'", "create synonym s_a for a")) {
            DatabaseMetaData md = con.getMetaData();
            // Pattern "%" with type TABLE gives only the two user tables. The schema comes back
            // lowercase, and REMARKS carries the comment text from the third DDL statement.
            assertEquals(List.of("public,a,TABLE,first", "public,b,TABLE,null"), rows(md.getTables(null, null, "%",
                new String[] { "TABLE" }), "TABLE_SCHEM", "TABLE_NAME", "TABLE_TYPE", "REMARKS"));
            // The upper-case "PUBLIC" and "B" still find the lower-case public.b. TABLE_CAT is
            // null, which matches getCatalogs returning no rows below.
            assertEquals(List.of("null,public,b"), rows(md.getTables(null, "PUBLIC", "B", null),
                "TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME"));
            // Null pattern and null types list every kind of table: the synonym, the two system
            // views that Dialect.install creates, and the user tables. The rows are ordered by
            // TABLE_TYPE and then by name: SYNONYM, SYSTEM, TABLE.
            assertEquals(List.of("s_a,SYNONYM", "dictionary,SYSTEM", "jdbc_type_info,SYSTEM", "a,TABLE", "b,TABLE"),
                rows(md.getTables(null, null, null, null), "TABLE_NAME", "TABLE_TYPE"));

            con.createStatement().executeUpdate("create table c_1 (x int)");   // shows up at once
            // "c\\_%" in Java is c\_%. It uses the backslash escape that getSearchStringEscape
            // reports below, so the underscore is matched literally. The same md, obtained before
            // the create, already sees c_1.
            assertEquals(List.of("c_1"), rows(md.getTables(null, null, "c\\_%", null), "TABLE_NAME"));
            // Schemas are listed sorted, and system comes from the schema that Dialect.install
            // adds.
            assertEquals(List.of("public", "system"), rows(md.getSchemas(), "TABLE_SCHEM"));
            assertEquals(List.of("SYNONYM", "SYSTEM", "TABLE"), rows(md.getTableTypes(), "TABLE_TYPE"));
            // Catalogs keep the JDBC layout with TABLE_CAT as their first column but have no rows.
            ResultSet catalogs = md.getCatalogs();
            assertEquals("TABLE_CAT", catalogs.getMetaData().getColumnName(1));
            assertFalse(catalogs.next());
        }
    }

    @Test
    void columnsNamesTypesSizesNullabilityAndOrder() throws Exception {
        // Seven columns cover not null, varchar, decimal with a default, date, boolean, bigint and
        // char.
        try (Connection con = connect("meta_columns", "create table t (id int not null, name varchar(20),"
                + " amount decimal(8,2) default 1.5, born date, flag boolean, big bigint, code char(3) not null)")) {
            ResultSet rs = con.getMetaData().getColumns(null, null, "t", null);
            // Worked values: decimal(8,2) is reported as numeric (2) with COLUMN_SIZE 100000 and
            // DECIMAL_DIGITS 2. Boolean comes back as tinyint (-6) with size 3. The default 1.5
            // appears as COLUMN_DEF text. NULLABLE 0 and 1 pair with IS_NULLABLE NO and YES.
            // ORDINAL_POSITION runs 1 to 7, one more than the dictionary's fdnum, which is
            // ordinal_position - 1.
            assertEquals(List.of(
                "t,id,4,integer,10,null,0,NO,1,null", "t,name,12,character varying,20,null,1,YES,2,null",
                "t,amount,2,numeric,100000,2,1,YES,3,1.5", "t,born,91,date,22,null,1,YES,4,null",
                "t,flag,-6,tinyint,3,null,1,YES,5,null", "t,big,-5,bigint,19,null,1,YES,6,null",
                "t,code,1,character,3,null,0,NO,7,null"),
                rows(rs, "TABLE_NAME", "COLUMN_NAME", "DATA_TYPE", "TYPE_NAME", "COLUMN_SIZE", "DECIMAL_DIGITS",
                    "NULLABLE", "IS_NULLABLE", "ORDINAL_POSITION", "COLUMN_DEF"));

            // Schema "public" and column pattern "n%" narrow the result to the single column
            // called name.
            rs = con.getMetaData().getColumns(null, "public", "t", "n%");
            assertTrue(rs.next());
            assertEquals(Types.VARCHAR, rs.getInt("DATA_TYPE"));
            // CHAR_OCTET_LENGTH is twice the declared length: varchar(20) gives 20 × 2 = 40.
            assertEquals(40, rs.getInt("CHAR_OCTET_LENGTH"));
            assertEquals(DatabaseMetaData.columnNullable, rs.getShort("NULLABLE"));
            assertFalse(rs.next());
        }
    }

    @Test
    void primaryAndForeignKeysWithTheirRules() throws Exception {
        // The primary key is declared as (b, a) and the foreign key as (pb, pa) referencing (b,
        // a), so key order differs from name order.
        try (Connection con = connect("meta_keys", "create table parent (a int, b int, primary key (b, a))",
                "create table child (id int primary key, pb int, pa int, constraint fk_parent foreign key (pb, pa)"
                + " references parent (b, a) on delete cascade on update set null)")) {
            DatabaseMetaData md = con.getMetaData();
            // Rows come sorted by COLUMN_NAME, which puts a first, while KEY_SEQ keeps the
            // declared order: b is 1 and a is 2.
            List<String> pk = rows(md.getPrimaryKeys(null, null, "parent"), "TABLE_NAME", "COLUMN_NAME", "KEY_SEQ", "PK_NAME");
            // The primary key's name is generated by the host, so it is read from the fourth field
            // of the first row and then reused in every expected row.
            String pkName = pk.get(0).split(",")[3];
            assertEquals(List.of("parent,a,2," + pkName, "parent,b,1," + pkName), pk);

            String[] cols = { "PKTABLE_SCHEM", "PKTABLE_NAME", "PKCOLUMN_NAME", "FKTABLE_SCHEM", "FKTABLE_NAME",
                "FKCOLUMN_NAME", "KEY_SEQ", "UPDATE_RULE", "DELETE_RULE", "FK_NAME", "PK_NAME", "DEFERRABILITY" };
            // UPDATE_RULE is set null and DELETE_RULE is cascade, matching the DDL's on update and
            // on delete clauses. They are followed by the declared fk_parent, the generated key
            // name and not-deferrable.
            String rules = DatabaseMetaData.importedKeySetNull + "," + DatabaseMetaData.importedKeyCascade
                + ",fk_parent," + pkName + "," + DatabaseMetaData.importedKeyNotDeferrable;
            // The foreign-key rows follow KEY_SEQ: pb pairs with b as 1, and pa pairs with a as 2.
            List<String> expected = List.of("public,parent,b,public,child,pb,1," + rules,
                "public,parent,a,public,child,pa,2," + rules);
            // The same two rows must come back whether asked from the child (imported), from the
            // parent (exported), or as a parent-to-child cross reference.
            assertEquals(expected, rows(md.getImportedKeys(null, null, "child"), cols));
            assertEquals(expected, rows(md.getExportedKeys(null, "public", "parent"), cols));
            assertEquals(expected, rows(md.getCrossReference(null, null, "parent", null, null, "child"), cols));
            // The reversed cross reference and the parent's imported keys are both empty, because
            // only child references parent.
            assertEquals(List.of(), rows(md.getCrossReference(null, null, "child", null, null, "parent"), cols));
            assertEquals(List.of(), rows(md.getImportedKeys(null, null, "parent"), cols));
        }
    }

    @Test
    void indexInfoUniqueAndNotAndBestRowIdentifier() throws Exception {
        // Table t gets four indexes: the primary key, the unique constraint t_code, a plain index
        // t_xy on (x desc, y), and a hash index t_h.
        try (Connection con = connect("meta_index", "create table t (id int primary key, code varchar(5) not null,"
                + " x int, y int, constraint t_code unique (code))", "create index t_xy on t (x desc, y)",
                "create hash index t_h on t (y)")) {
            DatabaseMetaData md = con.getMetaData();
            String[] cols = { "TABLE_NAME", "NON_UNIQUE", "INDEX_NAME", "TYPE", "ORDINAL_POSITION", "COLUMN_NAME",
                "ASC_OR_DESC" };
            // unique=false returns every index; the call on the next line with unique=true must
            // return only the two unique ones.
            List<String> all = rows(md.getIndexInfo(null, null, "t", false, false), cols);
            List<String> unique = rows(md.getIndexInfo(null, "public", "t", true, true), cols);
            assertEquals(2, unique.size(), unique.toString());
            assertTrue(unique.get(0).matches("t,0,primary_key_.+,3,1,id,A"), unique.get(0));   // H2 names them
            assertTrue(unique.get(1).matches("t,0,t_code_index_.+,3,1,code,A"), unique.get(1));
            // The expected TYPE values are 2 (tableIndexHashed) for the hash index t_h and 3
            // (tableIndexOther) for the others. x in t_xy is marked D for descending.
            List<String> others = List.of("t,1,t_h,2,1,y,A", "t,1,t_xy,3,1,x,D", "t,1,t_xy,3,2,y,A");
            // Rows are ordered by NON_UNIQUE first, so the unique indexes lead. Then they sort by
            // index name, which puts t_h before t_xy, and then by ORDINAL_POSITION within t_xy.
            assertEquals(others, all.subList(2, all.size()));
            assertEquals(unique, all.subList(0, 2));
            // The result set is fetched again because rows() closed the earlier one. This time
            // NON_UNIQUE and TYPE are read with typed getters, not as text.
            ResultSet rs = md.getIndexInfo(null, null, "t", false, false);
            assertTrue(rs.next());
            assertFalse(rs.getBoolean("NON_UNIQUE"));
            assertEquals(DatabaseMetaData.tableIndexOther, rs.getShort("TYPE"));
            rs.close();

            // Only the primary key column id identifies a row, not the unique code column.
            // PSEUDO_COLUMN 1 is bestRowNotPseudo.
            assertEquals(List.of("0,id,4,integer,10,1"), rows(md.getBestRowIdentifier(null, null, "t",
                DatabaseMetaData.bestRowSession, true), "SCOPE", "COLUMN_NAME", "DATA_TYPE", "TYPE_NAME", "COLUMN_SIZE",
                "PSEUDO_COLUMN"));
        }
    }

    @Test
    void typeInfoHasARowForEachTypeCodeInDataTypeOrder() throws Exception {
        try (Connection con = Host.connect("meta_types")) {
            ResultSet rs = con.getMetaData().getTypeInfo();
            // 18 is the width of the JDBC getTypeInfo layout.
            assertEquals(18, rs.getMetaData().getColumnCount());
            List<String> rows = rows(rs, "DATA_TYPE", "TYPE_NAME", "PRECISION", "LITERAL_PREFIX", "CASE_SENSITIVE",
                "NULLABLE", "NUM_PREC_RADIX");
            // There is one row for each of the 16 type codes listed in system.jdbc_type_info. They
            // are sorted by DATA_TYPE, so tinyint (-6) is first and other (1111) is last.
            assertEquals(16, rows.size());
            assertEquals("-6,tinyint,3,null,false,1,10", rows.get(0));
            assertTrue(rows.contains("4,integer,10,null,false,1,10"), rows.toString());
            // Text and date-time types carry ' as LITERAL_PREFIX. CASE_SENSITIVE is true only for
            // the character types (c, vc, lvc, txt).
            assertTrue(rows.contains("12,character varying,1000000000,',true,1,10"), rows.toString());
            assertTrue(rows.contains("93,timestamp,26,',false,1,10"), rows.toString());
            assertEquals("1111,other,1000000000,',true,1,10", rows.get(15));
        }
    }

    @Test
    void emptyLayoutsGiveTheirColumnsAndNoRows() throws Exception {
        try (Connection con = connect("meta_empty", "create table t (id int)")) {
            DatabaseMetaData md = con.getMetaData();
            // None of these six calls finds anything in a database that holds only table t. Each
            // result set must still report its full column layout.
            ResultSet[] sets = { md.getProcedures(null, null, "%"), md.getProcedureColumns(null, null, "%", "%"),
                md.getColumnPrivileges(null, null, "t", "%"), md.getTablePrivileges(null, null, "t"),
                md.getVersionColumns(null, null, "t"), md.getCatalogs() };
            // Each entry gives the expected first column name, the column count as text (parsed
            // below), and the expected last column name.
            String[][] layouts = { { "PROCEDURE_CAT", "8", "PROCEDURE_TYPE" }, { "PROCEDURE_CAT", "13", "REMARKS" },
                { "TABLE_CAT", "8", "IS_GRANTABLE" }, { "TABLE_CAT", "7", "IS_GRANTABLE" },
                { "SCOPE", "8", "PSEUDO_COLUMN" }, { "TABLE_CAT", "1", "TABLE_CAT" } };
            for (int i = 0; i < sets.length; i++) {
                ResultSetMetaData rsmd = sets[i].getMetaData();
                int n = rsmd.getColumnCount();
                assertEquals(layouts[i][0], rsmd.getColumnName(1));
                assertEquals(Integer.parseInt(layouts[i][1]), n);
                assertEquals(layouts[i][2], rsmd.getColumnName(n));
                assertFalse(sets[i].next());
                sets[i].close();
            }
        }
    }

    @Test
    void tableProperties() throws Exception {
        try (Connection con = connect("meta_props", "create table t (id int)")) {
            // sqliGetTableProperties exists only on the driver's own sqliDbMetaData class, so the
            // metadata is cast.
            sqliDbMetaData md = (sqliDbMetaData) con.getMetaData();
            Properties props = md.sqliGetTableProperties(null, "public", "T");
            // The expected values agree with the dictionary's table rows: ttype is always 'h2',
            // and oname is the lower-case storage type.
            assertEquals("h2", props.getProperty(sqliDbMetaData.TABLE_DATABASE_TYPE));
            assertEquals("memory", props.getProperty(sqliDbMetaData.TABLE_ENGINE_TYPE));
            assertNull(props.getProperty(sqliDbMetaData.TABLE_DATABASE_OLDPATH));
            // An unknown table gives empty properties rather than an exception.
            assertTrue(md.sqliGetTableProperties(null, null, "nosuch").isEmpty());
        }
    }

    @Test
    void fixedAnswersOfTheClass() throws Exception {
        try (Connection con = Host.connect("meta_fixed")) {
            DatabaseMetaData md = con.getMetaData();
            assertEquals("SQL Integrator", md.getDatabaseProductName());
            assertEquals("sqli.sql.sqliDriver", md.getDriverName());
            // The double quote and the backslash escape reported here are the ones used in the
            // other tests, for example the c\_% pattern.
            assertEquals("\"", md.getIdentifierQuoteString());
            assertEquals("\\", md.getSearchStringEscape());
            // Lower-case storage matches the lower-case names that every catalog result in this
            // class returns.
            assertTrue(md.storesLowerCaseIdentifiers());
            assertEquals(8, md.getMaxColumnsInIndex());
            assertTrue(md.supportsResultSetType(ResultSet.TYPE_FORWARD_ONLY));
            assertFalse(md.supportsResultSetType(ResultSet.TYPE_SCROLL_INSENSITIVE));
            // minlocks is the host's lock hint, which Dialect.translate removes after a table
            // name.
            assertTrue(md.getSQLKeywords().contains("minlocks"));
            assertTrue(md.getNumericFunctions().startsWith("ABS,INT2,INT4"));
            assertTrue(md.getStringFunctions().contains("SUBSTRING"));
        }
    }

    @Test
    void argumentErrorsTheClassChecks() throws Exception {
        try (Connection con = Host.connect("meta_errors")) {
            DatabaseMetaData md = con.getMetaData();
            // Each pair is the exact expected message and a label. The label selects the call in
            // the switch and also serves as the failure message, so a failing assertion names its
            // case.
            String[][] cases = {
                { "tableNamePattern argument cannot be empty", "tables" }, { "tableNamePattern argument cannot be empty", "columns" },
                { "columnNamePattern argument cannot be empty", "columnPattern" }, { "null table name", "primaryKeys" },
                { "null table name", "importedKeys" }, { "null table name", "exportedKeys" }, { "null table name", "indexInfo" },
                { "table argument must be specified", "bestRow" }, { "table argument cannot be empty", "properties" } };
            for (String[] c : cases) {
                SQLException e = assertThrows(SQLException.class, () -> {
                    switch (c[1]) {
                        case "tables": md.getTables(null, null, "", null); break;
                        case "columns": md.getColumns(null, null, "", null); break;
                        case "columnPattern": md.getColumns(null, null, "t", ""); break;
                        case "primaryKeys": md.getPrimaryKeys(null, null, null); break;
                        case "importedKeys": md.getImportedKeys(null, null, ""); break;
                        case "exportedKeys": md.getExportedKeys(null, null, null); break;
                        case "indexInfo": md.getIndexInfo(null, null, "", false, false); break;
                        case "bestRow": md.getBestRowIdentifier(null, null, null, 0, true); break;
                        // The default branch handles the "properties" case, so an unknown label
                        // would also end up here.
                        default: ((sqliDbMetaData) md).sqliGetTableProperties(null, null, "");
                    }
                }, c[1]);
                assertEquals(c[0], e.getMessage(), c[1]);
            }
        }
    }

    @Test
    void dialectInPlainSqlAndOrdinarySqlLeftAlone() throws Exception {
        // The stored string 'ab  ' keeps two trailing blanks, so rtrim below has something to
        // remove.
        try (Connection con = connect("meta_dialect", "create table t (id int, s varchar(10))",
                "insert into t values (1, 'ab  ')")) {
            Statement st = con.createStatement();
            // Plain SQL must pass unchanged. 'ABC' follows select, one of the words that mark a
            // value, so it is not made an alias. substring's first argument is not a number, so
            // rearranged leaves H2's own argument order alone.
            ResultSet rs = st.executeQuery("select 'ABC', substring('abcdef', 2, 3), s from t where s like 'a%'");
            assertTrue(rs.next());
            assertEquals("ABC", rs.getString(1));
            assertEquals("bcd", rs.getString(2));
            assertEquals("ab  ", rs.getString(3));
            // Dialect.translate turns each quoted name after an expression into a quoted
            // identifier: 'N' becomes "N". It moves SUBSTRING(2,3,'abcdef') to
            // SUBSTRING('abcdef',2,3), which gives "bcd". It drops (minlocks) after t in the from
            // clause. string(0, 42) gives back its second argument, here "42".
            rs = st.executeQuery("select int2('7') 'N', int4(' 12 ') 'M', string(0, 42) 'S',"
                + " SUBSTRING(2,3,'abcdef') 'SUB', {fn rtrim(s)} 'R' from t (minlocks) where id = 1");
            assertTrue(rs.next());
            assertEquals(7, rs.getShort("N"));
            assertEquals(12, rs.getInt("M"));
            assertEquals("42", rs.getString("S"));
            assertEquals("bcd", rs.getString("SUB"));
            assertEquals("ab", rs.getString("R"));
            // int2 returns a Short, so the first column is typed SMALLINT.
            assertEquals(Types.SMALLINT, rs.getMetaData().getColumnType(1));
        }
    }
}
