/*
 * Converts between text and single-byte character codes through two 256-entry lookup tables: a2e
 * for outgoing characters and e2a for incoming bytes. The tables are allocated here but not
 * filled.
 */
package vortex;

import java.io.DataOutputStream;
import java.io.IOException;

class dbEBCDIC {
    char[] a2e;
    char[] e2a;
    
    dbEBCDIC() {
        a2e = new char[256];
        e2a = new char[256];
    }



    String read(byte[] bytes, int offset, int len) {
        char[] ca = new char[len];
        for (int i = 0; i < len; i++) {
            // Bytes are signed, so adding 256 maps negatives onto table indexes 128..255.
            int b = bytes[offset];
            if (b < 0) b += 256;
            ca[i] = e2a[b];
            offset += 1;
        }
        return new String(ca);
    }



    void write(String s, DataOutputStream out) throws IOException {
        int len = s.length();
        for (int i = 0; i < len; i++) {
            // Any character above 255 indexes past the table and throws
            // ArrayIndexOutOfBoundsException.
            out.writeByte(a2e[s.charAt(i)]);
        }
    }



    void write(byte[] ca, int offset, int len, DataOutputStream out) 
        throws IOException {
        while (len-- > 0) {
            out.writeByte(a2e[ca[offset++] & 0xFF]);
        }
    }
}
