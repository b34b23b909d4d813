package vortex;

import java.util.Date;

/**
 * Class used for transfer of dynamic parameters and result of the 'execute'
 * operation
 *
 */

public class dbParam {

    /**
     * Data type
     */
	int dty;

    /**
     * Host variable datatype
     */
	int dto;

    /**
     * Data length
     */
	int len;

    /**
     * Auxiliary information for specifying type of data
     */
	int aux;

    /**
     * Value of integer parameters
     */
	int intData;

    /**
     * Value of date parameters
     */
	Date DateData;

    /**
     * Value of string parameter
     */
	String StringData;

    /**
     * Value of numeric parameter
     */
	dbNumber dbNumberData;

    /**
     * Create empty parameter with the specified type
     */
	dbParam(int type, String nil) {
		// Only type and zero length are set; the second argument is ignored.
		this.dty = type;
		this.len = 0;
	}

    /**
     * Create integer parameter
     */
	public dbParam(int v) {
		this.dto = 0;
		this.dty = 0;
		// Integers are always sent as 4 bytes.
		this.len = 4;
		this.intData = v;
	}

    /**
     * Create string parameter
     */
	public dbParam(String v, int type) {
		dty = 1;
		dto = type;
		if (v == null) {
			len = 0;
		} else {
			// Length is in chars; a null string gives length 0 and leaves StringData null.
			len = v.length();
			StringData = v;
		}
	}

    /**
     * Create numeric parameter
     */
	public dbParam(dbNumber v) {
		this.dto = 2;
		this.dty = 2;
		if (v == null) {
			len = 0;
		} else {
			// The wire length comes from the number's encoded size, header byte included.
			len = v.length();
			dbNumberData = v;
		}
	}

    /**
     * Create date parameter
     */
	public dbParam(Date v) {
		this.dto = 12;
		this.dty = 12;
		if (v == null) {
			len = 0;
		} else {
			// Dates always occupy 7 bytes; null gives length 0.
			len = 7;
			DateData = v;
		}
	}

    /**
     * Create out parameter
     */
	public dbParam(boolean is_string, int max_len) {
		dty = 10;
		// Host datatype -99 marks a string out value and -1 any other kind.
		dto = is_string ? -99 : -1;
		len = 4;
		aux = 0;
		// For out parameters intData carries the maximum result length, not a value.
		intData = max_len;
	}

}
