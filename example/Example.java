/*
 * Connects through DriverManager to the URL given as the first argument, or to a local default,
 * recreates a fruit table, inserts three rows with one prepared statement and prints them in id
 * order.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

/** Loads the driver through DriverManager, stores a few rows on the host and reads them back. */
public class Example {
    public static void main(String[] args) throws Exception {
        String url = (args.length > 0) ? args[0] : "jdbc:sqli://localhost:9088/example";
        Properties props = new Properties();
        props.setProperty("user", "demo");
        props.setProperty("password", "demo");
        // The try closes the connection once the rows are printed or an error is thrown.
        try (Connection con = DriverManager.getConnection(url, props)) {
            Statement stmt = con.createStatement();
            // Dropping the table first lets the program run again against the same database.
            stmt.executeUpdate("drop table if exists fruit");
            stmt.executeUpdate("create table fruit (id int primary key, name varchar(20), price decimal(6,2))");
            PreparedStatement insert = con.prepareStatement("insert into fruit values (?, ?, ?)");
            String[] names = { "apple", "pear", "plum" };
            for (int i = 0; i < names.length; i++) {
                insert.setInt(1, i + 1);
                insert.setString(2, names[i]);
                // The price is 1.25 times the id: apple 1.25, pear 2.50, plum 3.75.
                insert.setBigDecimal(3, new java.math.BigDecimal("1.25").multiply(java.math.BigDecimal.valueOf(i + 1)));
                insert.executeUpdate();
            }
            ResultSet rs = stmt.executeQuery("select id, name, price from fruit order by id");
            while (rs.next()) {
                // Reads one row's columns both by position and by name.
                System.out.println(rs.getInt(1) + " " + rs.getString("name") + " " + rs.getBigDecimal(3));
            }
        }
    }
}
