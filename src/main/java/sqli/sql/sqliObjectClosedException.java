package sqli.sql;

/**
 * exception thrown when attempt is made to use an object that has been closed
 */
class sqliObjectClosedException extends sqliException {
  /**
   * constructor
   */
  sqliObjectClosedException(Class what) {
    // The message uses the closed object's fully qualified class name.
    super(what.getName() + " is closed");
  }
}
