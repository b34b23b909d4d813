package vortex;

/**
 * Class for representation of data objects like BLOB or BFILE.
 * 
 */ 
public class dbBlob { 
    /** Length of blob */
    public int length;

    /** Offset of blob body */
    public int offset;

    /** Array containing data */
    public byte[] data;



    /**
     * dbBlob constructor, specifies length of blob
     * @param length length of blob
     */
    public dbBlob(int length) {
        // A non-positive length leaves data null, so a blob of length zero has no array at all.
        this.length = length;
        if (this.length > 0) data = new byte[this.length];
        this.offset = 0;
    }



    /**
     * dbBlob constructor, specifies length and content of blob.
     * @param length length of blob
     * @param data   blob content
     */
    public dbBlob(int length, byte[] data) {
        this.offset = 0;
        this.length = length;
        this.data = data;
    }



    /**
     * dbBlob constructor, sets blob to content of specified string.
     * @param s   blob content
     */
    public dbBlob(String s) {
        byte[] bytes = s.getBytes();
        // length counts the platform-default encoded bytes that data holds; an empty string leaves
        // data null.
        length = bytes.length;
        if (length > 0) data = bytes;
        this.offset = 0;
    }

    /**
     * Create printable representation of blob
     * @return blob information dumped to String
     */
    public String toString() { 
	String result = "Blob[" + length + "],data:";
        int i;
	// Stops adding bytes once the text reaches 72 chars, then marks the cut with " ...".
	for (i = 0; i < length && result.length() < 72; i++) {
	    result += " " + data[i];
	}
	if (i < length) {
	    result += " ...";
	}
	return result;
    }
}
