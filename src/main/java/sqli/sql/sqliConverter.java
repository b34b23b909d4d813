package sqli.sql;

/**
 * Converts a value for the given SQL type, throwing sqliException when it cannot.
 */
interface sqliConverter{
   Object convert(Object obj,int sqlType)throws sqliException;
   public String toString();
}
