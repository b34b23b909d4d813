package sqli.sql;

/**
 * Converts a value to the converter's target type, with the given scale for decimal targets,
 * throwing sqliException when it cannot.
 */
interface sqliConverter{
   Object convert(Object obj,int scale)throws sqliException;
   public String toString();
}
