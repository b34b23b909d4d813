/*
 * Stand-in for the database host (see StandInHost): the host's SQL dialect, as far as the driver's
 * own SQL uses it, put into H2's terms.
 */
package sqlihost;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What the host's dialect has and H2 lacks: {@code (minlocks)} after a table, {@code 'NAME'} as a
 * column alias, {@code SUBSTRING(start,length,string)}, the functions int2, int4 and string(0,x),
 * and the views system.dictionary and system.jdbc_type_info. {@code {fn rtrim(x)}} H2 does itself.
 */
public final class Dialect {

    private Dialect() {
    }

    /**
     * The host's data dictionary: one row per table, synonym, column, index column, key column.
     * Kept fast for the driver's self-joins: no window functions (H2 then reuses the view's result
     * for each row of a join), and the key columns (rtype, names, fdnum, knum) as information_schema
     * gives them, so H2 hands a join's conditions down to its lookup by table_name.
     */
    private static final String DICTIONARY = "create or replace view system.dictionary as select"
        + " rtype, sname, tname, fdname, cast(fdtype as varchar(3)) fdtype, cast(fdlen as varchar(10)) fdlen,"
        + " cast(fdscale as varchar(10)) fdscale, cast(fdnull as varchar(1)) fdnull,"
        + " cast(fdcomment as varchar(254)) fdcomment, cast(defval as varchar(254)) defval, fdnum, knum,"
        + " cast(lower(oname) as varchar(128)) oname, psname, ptname,"
        + " cast(ttype as varchar(16)) ttype, cast(fdedit as varchar(128)) fdedit from ("
        // tables ('s' for the host's own views in schema system): oname is the engine (storage) type
        + " select case when table_schema = 'system' then 's' else 'r' end rtype, table_schema sname,"
        + " table_name tname, null fdname, null fdtype, null fdlen, null fdscale, null fdnull, remarks fdcomment,"
        + " null defval, null fdnum, null knum, lower(storage_type) oname, null psname, null ptname,"
        + " 'h2' ttype, null fdedit from information_schema.tables"
        + " where table_schema <> 'information_schema' and (table_type = 'BASE TABLE' or table_schema = 'system')"
        + " union all select '=', synonym_schema, synonym_name, null, null, null, null, null, remarks, null,"
        + " null, null, null, synonym_for_schema, synonym_for, null, null from information_schema.synonyms"
        // columns
        + " union all select '0', table_schema, table_name, column_name, fdtype,"
        + " cast(coalesce(character_maximum_length, numeric_precision) as varchar),"
        + " case when fdtype = 'nu' then coalesce(cast(numeric_scale as varchar), '') else '' end,"
        + " case is_nullable when 'YES' then 'y' else 'n' end, remarks, column_default,"
        + " ordinal_position - 1, null, null, null, null, null, null from (select c.*, case"
        + " when data_type in ('tinyint', 'boolean') then 'i1' when data_type = 'smallint' then 'i2'"
        + " when data_type = 'integer' then 'i4' when data_type = 'bigint' then 'i8'"
        + " when data_type in ('numeric', 'decfloat') then 'nu' when data_type = 'real' then 'f4'"
        + " when data_type = 'double precision' then 'f8' when data_type = 'date' then 'da'"
        + " when data_type like 'timestamp%' then 'ts' when data_type like 'time%' then 'ti'"
        + " when data_type = 'character' then 'c'"
        + " when data_type in ('character varying', 'varchar_ignorecase') then 'vc'"
        + " when data_type = 'character large object' then 'lvc' when data_type = 'binary large object' then 'lv'"
        + " when data_type in ('binary', 'binary varying') then 'by' else 'txt' end fdtype"
        + " from information_schema.columns c where table_schema <> 'information_schema') c"
        // index columns: fdtype 'u'/'n' then 'h' (hash) or 'b'; knum numbers a table's indexes, primary key first
        + " union all select 'i', c.table_schema, c.table_name, c.column_name,"
        + " case when c.is_unique then 'u' else 'n' end || case when x.index_type_name like '%HASH%' then 'h' else 'b' end,"
        + " null, '', case c.ordering_specification when 'DESC' then 'd' else 'a' end, x.remarks, null,"
        + " c.ordinal_position - 1, (select count(*) from information_schema.indexes y where y.table_name = x.table_name"
        + " and y.table_schema = x.table_schema and (y.index_type_name <> 'PRIMARY KEY', y.index_name)"
        + " <= (x.index_type_name <> 'PRIMARY KEY', x.index_name)), c.index_name, null, null, null, null"
        + " from information_schema.index_columns c join information_schema.indexes x on c.table_name = x.table_name"
        + " and c.index_schema = x.index_schema and c.index_name = x.index_name"
        // primary-key columns
        + " union all select 'a', k.table_schema, k.table_name, k.column_name, null, null, null, null, null, null,"
        + " k.ordinal_position - 1, null, k.constraint_name, null, null, null, null"
        + " from information_schema.table_constraints t join information_schema.key_column_usage k"
        + " on k.table_name = t.table_name and k.constraint_schema = t.constraint_schema"
        + " and k.constraint_name = t.constraint_name where t.constraint_type = 'PRIMARY KEY'"
        // foreign-key columns: fdtype is the delete rule then the update rule; fdnum the referenced key's position
        + " union all select 'f', k.table_schema, k.table_name, k.column_name, " + rule("delete_rule") + " || "
        + rule("update_rule") + ", null, null, null, null, null,"
        + " coalesce(k.position_in_unique_constraint, k.ordinal_position) - 1, null, r.constraint_name,"
        + " u.table_schema, u.table_name, null, null from information_schema.referential_constraints r"
        + " join information_schema.key_column_usage k"
        + " on k.constraint_schema = r.constraint_schema and k.constraint_name = r.constraint_name"
        + " join (select constraint_schema, constraint_name, table_schema, table_name"
        + " from information_schema.table_constraints) u"
        + " on u.constraint_schema = r.unique_constraint_schema and u.constraint_name = r.unique_constraint_name"
        + ") d";

    private static String rule(String column) {
        return "case r." + column + " when 'CASCADE' then 'c' when 'SET NULL' then 'n'"
            + " when 'SET DEFAULT' then 'd' else 'r' end";
    }

    /** The JDBC description of each type code the dictionary uses (odbx_data_type). */
    private static final String TYPE_INFO = "create or replace view system.jdbc_type_info as select"
        + " cast(type_name as varchar(32)) type_name, cast(data_type as smallint) data_type,"
        + " cast(precision as integer) precision, cast(prefix as varchar(4)) literal_prefix,"
        + " cast(prefix as varchar(4)) literal_suffix, cast(params as varchar(32)) create_params,"
        + " cast(1 as smallint) nullable, odbx in ('c', 'vc', 'lvc', 'txt') case_sensitive,"
        + " cast(3 as smallint) searchable, cast(false as boolean) unsigned_attribute,"
        + " cast(false as boolean) fixed_prec_scale, cast(false as boolean) auto_increment,"
        + " cast(type_name as varchar(32)) local_type_name, cast(0 as smallint) minimum_scale,"
        + " cast(maxscale as smallint) maximum_scale, 0 sql_data_type, 0 sql_datetime_sub, 10 num_prec_radix,"
        + " cast(odbx as varchar(3)) odbx_data_type from (values"
        + " ('i1', 'tinyint', -6, 3, null, null, 0), ('i2', 'smallint', 5, 5, null, null, 0),"
        + " ('i4', 'integer', 4, 10, null, null, 0), ('i8', 'bigint', -5, 19, null, null, 0),"
        + " ('nu', 'numeric', 2, 100000, null, 'precision,scale', 32767), ('f4', 'real', 7, 7, null, null, 0),"
        + " ('f8', 'double precision', 8, 17, null, null, 0), ('da', 'date', 91, 10, '''', null, 0),"
        + " ('ti', 'time', 92, 8, '''', null, 0), ('ts', 'timestamp', 93, 26, '''', null, 0),"
        + " ('c', 'character', 1, 1000000000, '''', 'length', 0),"
        + " ('vc', 'character varying', 12, 1000000000, '''', 'length', 0),"
        + " ('lv', 'binary large object', -4, 2147483647, null, null, 0),"
        + " ('lvc', 'character large object', -1, 2147483647, '''', null, 0),"
        + " ('by', 'binary varying', -3, 1000000000, null, 'length', 0),"
        + " ('txt', 'other', 1111, 1000000000, '''', null, 0)"
        + ") t(odbx, type_name, data_type, precision, prefix, params, maxscale)";

    /**
     * Prepares a new database for the dialect, once: one session at a time, and not again while
     * other sessions may be reading the views (replacing them would hide them for a moment).
     */
    static synchronized void install(Connection db) throws SQLException {
        try (Statement st = db.createStatement()) {
            ResultSet rs = st.executeQuery("select count(*) from information_schema.views"
                + " where table_schema = 'system' and table_name = 'jdbc_type_info'");
            if (rs.next() && rs.getInt(1) > 0) return;
            st.execute("create schema if not exists system");
            for (String f : new String[] { "int2", "int4", "string" }) {
                st.execute("create alias if not exists " + f + " for 'sqlihost.Dialect." + f + "'");
            }
            st.execute(DICTIONARY);
            st.execute(TYPE_INFO);
        }
        db.commit();
    }

    /** int2(x): x, a number or its text, as a short; blank text gives null. */
    public static Short int2(String x) {
        Integer v = int4(x);
        return (v == null) ? null : (short) (int) v;
    }

    /** int4(x): x, a number or its text, as an int; blank text gives null. */
    public static Integer int4(String x) {
        return (x == null || x.isBlank()) ? null : new BigDecimal(x.trim()).intValue();
    }

    /** string(0, x): x as text, as long as it takes (the only width the driver sends). */
    public static String string(int width, String x) {
        return x;
    }

    /** Words before a string literal that make it a value, not a column alias. */
    private static final Set<String> VALUE_WORDS = Set.of("select", "distinct", "all", "date", "time",
        "timestamp", "zone", "interval", "json", "then", "else", "when", "like", "escape", "and", "or",
        "not", "in", "is", "as", "case", "default");

    /** The statement in H2's terms. */
    static String translate(String sql) {
        List<String> t = tokens(sql);
        StringBuilder out = new StringBuilder(sql.length());
        Deque<String> outer = new ArrayDeque<>();   // the clause around each open parenthesis
        String clause = "";
        boolean distinct = false;
        int item = 0;                                // select item of the top-level select list
        Set<String> top = new HashSet<>();           // names in that list outside parentheses
        Map<String, Integer> nested = new HashMap<>();   // names inside them, with their item
        for (int i = 0; i < t.size(); i++) {
            String s = t.get(i);
            String w = s.toLowerCase();
            int prev = significant(t, i, -1);
            if ((outer.isEmpty() ? clause : outer.peekLast()).equals("select") && isName(s)) {
                if (outer.isEmpty()) top.add(w); else nested.putIfAbsent(w, item);
            }
            if (w.equals("substring") && rearranged(t, i)) {
                s = t.get(i);
            } else if (s.equals("(")) {
                int m = significant(t, i, 1);
                int close = significant(t, m, 1);
                if (clause.equals("from") && m > 0 && close > 0 && t.get(m).equalsIgnoreCase("minlocks")
                        && t.get(close).equals(")") && prev >= 0 && isName(t.get(prev))) {
                    i = close;   // (minlocks): the host's lock hint, nothing for H2
                    continue;
                }
                outer.push(clause);
                clause = "";
            } else if (s.equals(")")) {
                clause = outer.isEmpty() ? "" : outer.pop();
            } else if (s.equals(",") && outer.isEmpty() && clause.equals("select")) {
                item++;
            } else if (w.equals("select") || w.equals("from") || w.equals("join") || w.equals("order")) {
                clause = w.equals("join") ? "from" : w;
                if (w.equals("select") && outer.isEmpty()) {
                    item = 1;
                    int next = significant(t, i, 1);
                    distinct = next > 0 && t.get(next).equalsIgnoreCase("distinct");
                }
            } else if (w.matches("where|group|having|union|on|set|values|into|limit")) {
                clause = "";
            } else if (clause.equals("order") && outer.isEmpty() && distinct && !top.contains(w)
                    && nested.containsKey(w)) {
                // The host orders a distinct query by a column the select list holds only inside an
                // expression ({fn rtrim(d.sname)} ... order by d.sname); H2 wants that item's place.
                s = String.valueOf(nested.get(w));
            } else if (s.startsWith("'") && clause.equals("select") && isAlias(t, i, prev)) {
                s = '"' + s.substring(1, s.length() - 1).replace("''", "'").replace("\"", "\"\"") + '"';
            }
            out.append(s);
        }
        return out.toString();
    }

    /** A string literal after a select expression and before ',', from, ')' or the end. */
    private static boolean isAlias(List<String> t, int i, int prev) {
        if (prev < 0 || (prev == i - 1 && isWord(t.get(prev)))) return false;   // X'..', N'..'
        String p = t.get(prev);
        boolean afterExpression = p.equals(")") || p.equals("}") || p.startsWith("'") || p.startsWith("\"")
            || (isWord(p) && !VALUE_WORDS.contains(p.toLowerCase()));
        int next = significant(t, i, 1);
        String n = (next < 0) ? "" : t.get(next).toLowerCase();
        return afterExpression && (next < 0 || n.equals(",") || n.equals("from") || n.equals(")"));
    }

    /**
     * SUBSTRING(start,length,string), the host's order, becomes SUBSTRING(string,start,length) in
     * the token list; only when start and length are plain numbers, so H2's own form stays.
     */
    private static boolean rearranged(List<String> t, int i) {
        int open = significant(t, i, 1);
        if (open < 0 || !t.get(open).equals("(")) return false;
        List<List<String>> args = new ArrayList<>();
        List<String> arg = new ArrayList<>();
        int depth = 0;
        int j = open + 1;
        for (; j < t.size(); j++) {
            String s = t.get(j);
            if (depth == 0 && (s.equals(",") || s.equals(")"))) {
                args.add(arg);
                arg = new ArrayList<>();
                if (s.equals(")")) break;
                continue;
            }
            if (s.equals("(")) depth++;
            if (s.equals(")")) depth--;
            arg.add(s);
        }
        if (j >= t.size() || args.size() != 3 || !number(args.get(0)) || !number(args.get(1))) return false;
        List<String> moved = new ArrayList<>(args.get(2));
        moved.add(",");
        moved.addAll(args.get(0));
        moved.add(",");
        moved.addAll(args.get(1));
        t.subList(open + 1, j).clear();
        t.addAll(open + 1, moved);
        return true;
    }

    private static boolean number(List<String> arg) {
        return String.join("", arg).trim().matches("\\d+");
    }

    private static boolean isWord(String s) {
        return Character.isLetterOrDigit(s.charAt(0)) || s.charAt(0) == '_';
    }

    private static boolean isName(String s) {
        return Character.isLetter(s.charAt(0)) || s.charAt(0) == '_';
    }

    /** The index of the nearest token in direction step that is not blank or a comment; -1 if none. */
    private static int significant(List<String> t, int i, int step) {
        if (i < 0) return -1;
        for (int j = i + step; j >= 0 && j < t.size(); j += step) {
            String s = t.get(j);
            if (!s.isBlank() && !s.startsWith("/*") && !s.startsWith("--")) return j;
        }
        return -1;
    }

    /** Blanks, comments, quoted literals and names, words (names, numbers), single characters. */
    private static List<String> tokens(String sql) {
        List<String> t = new ArrayList<>();
        int i = 0;
        int n = sql.length();
        while (i < n) {
            char c = sql.charAt(i);
            int j = i + 1;
            if (Character.isWhitespace(c)) {
                while (j < n && Character.isWhitespace(sql.charAt(j))) j++;
            } else if (sql.startsWith("/*", i)) {
                j = sql.indexOf("*/", i + 2);
                j = (j < 0) ? n : j + 2;
            } else if (sql.startsWith("--", i)) {
                j = sql.indexOf('\n', i);
                j = (j < 0) ? n : j;
            } else if (c == '\'' || c == '"') {
                while (j < n && (sql.charAt(j) != c || sql.startsWith("" + c + c, j))) {
                    j += (sql.charAt(j) == c) ? 2 : 1;
                }
                j = Math.min(j + 1, n);
            } else if (Character.isLetterOrDigit(c) || c == '_') {
                while (j < n && (Character.isLetterOrDigit(sql.charAt(j)) || "_$.".indexOf(sql.charAt(j)) >= 0)) j++;
            }
            t.add(sql.substring(i, j));
            i = j;
        }
        return t;
    }
}
