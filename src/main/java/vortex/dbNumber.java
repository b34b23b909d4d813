/*
 * Decodes a server decimal encoding of a header byte plus base-100 digits. The header holds the
 * sign bit and an exponent offset by 64. Digit bytes store digit+1 when positive and 101-digit
 * when negative. toString renders the value, the Number conversions parse that text, and length
 * reports the encoded byte count.
 */
package vortex;

import java.math.BigDecimal;

/**
 * Internal representation of decimal numbers
 * 
 */

public class dbNumber extends Number {
	private boolean positive;

	private int exponent;

	private int numDigits;

	private int[] digits;

	public String toString() {
		if (numDigits == 0) {
			return "0";
		}
		String sign = positive ? "" : "-";
		int i;
		String buf;
		// The exponent counts base-100 positions. Example: exponent 3 with digits [12, 5] gives
		// "12" + "05" + "00" = "120500".
		if (exponent >= 0 && exponent <= 10 && exponent >= numDigits) {
			// integer value printed without exponent
			buf = sign + digits[0];
			for (i = 1; i < numDigits; i++) {
				if (digits[i] < 10) {
					buf += "0";
				}
				buf += digits[i];
			}
			while (i < exponent) {
				buf += "00";
				i += 1;
			}
		} else {
			// Example: exponent 0 with digits [5] gives exp -1, printed "0.5e-1" (0.05).
			int exp = 2 * exponent;
			if (digits[0] < 10) {
				exp -= 1;
			}
			buf = sign + "0." + digits[0];
			for (i = 1; i < numDigits; i++) {
				if (digits[i] < 10) {
					buf += "0";
				}
				buf += digits[i];
			}
			if (exp != 0) {
				buf += "e" + exp;
			}
		}
		return buf;
	}

	public int length() {
		// Zero is the header byte alone.
		if (positive || numDigits == 0) {
			return numDigits + 1;
		}
		// A negative value shorter than 20 digits carries one extra terminator byte.
		if (numDigits < 20) {
			return numDigits + 2;
		}
		return numDigits + 1;
	}

	public int intValue() {
		// Converts through the decimal text, which may carry a fraction or an exponent; the
		// fraction is dropped.
		return new BigDecimal(toString()).intValue();
	}

	public long longValue() {
		return new BigDecimal(toString()).longValue();
	}

	public float floatValue() {
		return new Float(toString()).floatValue();
	}

	public double doubleValue() {
		return new Double(toString()).doubleValue();

	}

	dbNumber(byte[] base, int off, int len) {
		int i;
		numDigits = len - 1;
		if (numDigits == 0) {
			return;
		}
		digits = new int[numDigits];
		if ((positive = (base[off] & 0x80) != 0)) {
			exponent = (base[off] & 0x7f) - 64;
			for (i = 0; i < numDigits; i++) {
				digits[i] = ((int) base[off + i + 1]) - 1;
			}
		} else {
			exponent = (~base[off] & 0x7f) - 64;
			// The trailing 0x66 terminator is not a digit and is dropped, leaving the last digits
			// slot unused.
			if (numDigits < 20 || base[off + numDigits] == 0x66) {
				numDigits -= 1;
			}
			for (i = 0; i < numDigits; i++) {
				digits[i] = 101 - (int) base[off + i + 1];
			}
		}
	}
}
