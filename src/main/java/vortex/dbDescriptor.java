package vortex;

/**
 * Class describing properties of the cursor field
 * 
 */

public class dbDescriptor { 
    
    /** 
     * Data type
     */
    public int     type;

    /** 
     * Data length
     */
    public int     length;

    /** NULLs allowed flag
     */
    public boolean nullsAllowed;

    /** 
     * Numeric precision
     */
    public int     precision;

    /**
     * Numeric scale
     */
    public int     scale;

    /**
     * Column name
     */
    public String  name;



    /**
     * Form field description
     */
    public String toString() {
	return "Type: " + type + ", Len: " + length + ", Nulls: " 
	    + (nullsAllowed ? "yes" : "no") 
	    + ", Prec,scale: " + precision + "," + scale
	    + ", Name: '" + name + "'";
    }

    /**
     * Check if data is large object
     */
    public boolean isLargeObject() { 
	// Types 10 and 11 are treated as large objects.
	return type == 10 || type == 11;
    }
}
