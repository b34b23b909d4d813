package vortex;

/**
 * Base class for JDB exceptions
 * 
 */

public class dbException extends RuntimeException {
	/** SQL error code. -1 means general error or server-side error without error code */
	public int sqlCode;
	/** Message describing error condition */
	public String sqlMsg;

	/**
	 * throw exception with specified message
	 * @param s error message
	 */
	dbException(String s) {
		super(s);
		// Code -1 marks an error without a specific SQL code.
		this.sqlCode = -1;
		this.sqlMsg = s;
	}

	/**
	 * throw exception with specified err code and message
	 * @param code error code
	 * @param s error message
	 */
	dbException(int code, String s) {
		super(s);
		sqlCode = code;
		sqlMsg = s;
	}

	/**
	 * Get error message for the exception
	 * @return error message 
	 */
	public String toString() {
		return sqlMsg;
	}
}
