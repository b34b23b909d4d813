package vortex;

import java.util.Date;

/**
 * Class for SQL statement execution with optional parameters an retrieval of
 * result cursors
 * 
 */

public class dbCursor {
	final String version = "@(T)JDB 2.0.1.11";

	/** Owner database connection */
	private dbChannel dbOwner;
	
	/** cursor identifier */
	int cui;

	/** cursor state */
	int state;

	/** massive blob support */
	boolean blobs;

	/** end-of-cursor flag */
	boolean dbeos;

	/** local cursor id (received from server) */
	int lcur;

	/** cursor id in database channel table */
	int dbcur;

	/** column number for GetLob command */
	int col;

	/** block position for SetLobPos command */
	int pos;

	/** buffer size */
	int fbs;

	/** number of fetched rows affected by the last statement */
	int nra;

	/** number of tuples in cursor */
	int nte;

	/** SQL statement */
	String sql;

	/** array size */
	int dim;

	/** number of parameter arrays */
	int npa;

	/** array of parameter array lengths */
	int[] mln;

	/** dynamic parameters */
	dbParam[] parms;

	/** tuple length */
	int tbl;

	/** tuple buffer */
	byte[] tbuf;

	/** number of output colmns */
	int nco;

	/** cursor field descriptors */
	dbDescriptor[] dd;

	/** blobs */
	dbBlob[] ba;

    /**
     * Create cursor associated with a specified connection
     * @param dbOwner connection to which cursor is associate
     * @exception dbException throw exception in case of error in preparing dbCursor
     */
	public dbCursor(dbChannel dbOwner) throws dbException {
    	// The channel registers the cursor before the owner field is set; if allocCursor throws,
    	// no cursor object is kept.
    	dbOwner.allocCursor(this);
    	this.dbOwner = dbOwner;
	}
	
    /**
     * Create cursor associated with a specified connection
     * @param dbOwner connection to which cursor is associate
     * @param blobs support for massive blob opertions
     * @exception dbException throw exception in case of error in preparing dbCursor
     */
	public dbCursor(dbChannel dbOwner, boolean blobs) throws dbException {
		// Same order as the one-argument constructor: allocation first, then owner and blob flag.
		dbOwner.allocCursor(this);
		this.dbOwner = dbOwner;
		this.blobs = blobs;
	}
	

	/**
	 * Set dynamic parameter
	 * 
	 * @param i 'parameter array' index (starting from 0)
	 * @param j index in parameter array (starting from 0)
	 * @param p paramter value
	 */
	public void setParam(int i, int j, dbParam p) {
		// Flat index i * npa + j; with npa = 3, (i=1, j=2) lands in slot 5. parms must already be
		// sized by the caller of this cursor.
		parms[i * npa + j] = p;
	}

	/**
	 * Set integer dynamic parameter
	 * 
	 * @param i 'parameter array' index (starting from 0)
	 * @param j index in parameter array (starting from 0)
	 * @param v parameter value
	 */
	public void setParam(int i, int j, int v) {
		parms[i * npa + j] = new dbParam(v);
	}

	/**
	 * Set sting dynamic parameter
	 * 
	 * @param i 'parameter array' index starting from 0)
	 * @param j index in parameter array (starting from 0)
	 * @param v parameter value
	 */
	public void setParam(int i, int j, String v) {
		// Type code 1 is passed as the host datatype of a plain string.
		parms[i * npa + j] = new dbParam(v, 1);
	}

	/**
	 * Set numeric dynamic parameter
	 * 
	 * @param i 'parameter array' index (starting from 0)
	 * @param j index in parameter array (starting from 0)
	 * @param v parameter value
	 */
	public void setParam(int i, int j, dbNumber v) {
		parms[i * npa + j] = new dbParam(v);
	}

	/**
	 * Set double dynamic parameter
	 * 
	 * @param i 'parameter array' index (starting from 0)
	 * @param j index in parameter array (starting from 0)
	 * @param v parameter value
	 */
	public void setParam(int i, int j, double v) {
		// Doubles travel as their decimal text with host datatype 2, the same code used for
		// numbers.
		parms[i * npa + j] = new dbParam(String.valueOf(v), 2);
	}

	/**
	 * Set float dynamic parameter
	 * 
	 * @param i 'parameter array' index (starting from 0)
	 * @param j index in parameter array (starting from 0)
	 * @param v parameter value
	 */
	public void setParam(int i, int j, float v) {
		// Floats are sent as text the same way as doubles.
		parms[i * npa + j] = new dbParam(String.valueOf(v), 2);
	}

	/**
	 * Set date dynamic parameter
	 * 
	 * @param i 'parameter array' index (starting from 0)
	 * @param j index in parameter array (starting from 0)
	 * @param v parameter value
	 */
	public void setParam(int i, int j, Date v) {
		parms[i * npa + j] = new dbParam(v);
	}

	/**
	 * Set out parameter
	 * 
	 * @param i 'parameter array' (starting from 0)
	 * @param j index in parameter array (starting from 0)
	 * @param b kind flag of the out parameter
	 * @param l parameter length
	 */
	public void setParam(int i, int j, boolean b, int l) {
		// The flag and length are passed through to the out-parameter constructor, which stores
		// the length in intData.
		parms[i * npa + j] = new dbParam(b, l);
	}

	/**
	 * Check if the end of dbcursor is reached
	 * 
	 * @return true if the end of dbcursor is read, false otherwise
	 */
	public boolean endOfScan() {
		// True only when state equals exactly 0x2000; any other bits set in state make this false.
		return state == 0x2000;
	}

	/**
	 * Get number of output colmns
	 * 
	 * @return number of output colmns
	 */
	public int numOutputCols() {
		return nco;
	}

	/**
	 * Get descriptor of the specified column
	 * 
	 * @param i column index (starting from 0)
	 * @return field descriptor for the specified column
	 */
	public dbDescriptor getColDesc(int i) {
		// Checked against nco rather than dd.length, so only the output columns are reachable.
		if (i < 0 || i >= nco)
			throw new ArrayIndexOutOfBoundsException(i);
		return dd[i];
	}
	/**
	 * Finalize method to be invoked prior to dbCursor is disposed to release kept resouores
	 * (allocated on server)
	 */
	protected void finalize() { 
		// Releases the server-side cursor when the object is collected; there is no ordering
		// guarantee with other finalizers.
		dbOwner.close(this, true);
	}
}
