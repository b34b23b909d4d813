/*
 * Turns the current row of an open cursor into an array of Java objects. The constructor reads the
 * cursor's output column count and column descriptors once. Each getRecord call then reads every
 * column from the channel, converts it according to the descriptor's type, scale and precision,
 * and stores it in a new col_value array that replaces the previous row's. getCurrentRow returns
 * that array, and getNextCol returns the element chosen by the last colSeek, so getRecord must run
 * before either is useful. The parse_dbNumber helpers turn numeric text into BigDecimal, with a
 * fallback that splits off an exponent by hand.
 */
package sqli.sql;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;

import vortex.dbBlob;
import vortex.dbChannel;
import vortex.dbCursor;
import vortex.dbDescriptor;
import vortex.dbNumber;

public class sqliRecord
{
    private dbChannel ldb;
    private dbCursor lcur;
    private dbDescriptor ldd[];
    /**
     * Holds the values of the row last read by getRecord. It is null until the first call, and
     * each call builds a fresh array, so arrays handed out earlier keep the old row.
     */
    private Object col_value[];
    private int num_cols;
    /**
     * Position read by getNextCol. It starts at 0 and changes only through colSeek.
     */
    private int colidx;

    /**
     * One Calendar in the default time zone, reused to split every DATE value of every row into
     * its fields.
     */
    private Calendar calendar = Calendar.getInstance();

    static final int vtx_datatype_CHAR = 1;
    static final int vtx_datatype_VARCHAR = -65536;
    static final int vtx_datatype_NUMBER = 2;
    static final int vtx_datatype_BLOB = 10;
    static final int vtx_datatype_CLOB = 11;
    static final int vtx_datatype_DATE = 12;
    static final int vtx_datatype_BINARY = 99;

    public sqliRecord(dbChannel ldb, dbCursor lcur)
    {
        this.ldb = ldb;
        this.lcur = lcur;

        // A cursor with no output columns leaves ldd null and num_cols 0. getRecord then returns
        // an empty array and colDescriptor returns null.
        num_cols = this.lcur.numOutputCols();

        if (num_cols != 0)
        {
            ldd = new dbDescriptor[num_cols];

            for(int i = 0; i < num_cols; i++)
                ldd[i] = this.lcur.getColDesc(i);
        }
    }

    public boolean recordEOF()
    {
        return (lcur.endOfScan());
    }

    public Object[] getCurrentRow()
    {
        // Returns the array built by the last getRecord itself, or null before the first one; no
        // cursor access happens here.
        return col_value;
    }

    public Object[] getRecord()
    {
        int lobLength;

        col_value = new Object[num_cols];

        // Only getBlob takes a column index. The other channel reads take just the cursor, so the
        // column a value lands in follows from the order of reads in this loop.
        for (int i = 0; i < num_cols; i++)
        {
            if (!ldd[i].isLargeObject())
            {
                switch (ldd[i].type)
                {
                case vtx_datatype_DATE:
                    Date date = ldb.getDate(lcur);

                    if (date == null)
                        col_value[i] = null;
                    else
                    {
                        // The Timestamp constructor takes the year minus 1900, a zero-based month
                        // and nanoseconds, so 250 ms becomes 250000000 ns.
                        calendar.setTime(date);
                        col_value[i] = new java.sql.Timestamp(
                                              calendar.get(Calendar.YEAR) - 1900,
                                              calendar.get(Calendar.MONTH),
                                              calendar.get(Calendar.DAY_OF_MONTH),
                                              calendar.get(Calendar.HOUR_OF_DAY),
                                              calendar.get(Calendar.MINUTE),
                                              calendar.get(Calendar.SECOND),
                                              calendar.get(Calendar.MILLISECOND) * 1000000);
                    }
                    break;
                case vtx_datatype_NUMBER:
                    dbNumber number = ldb.getNumber(lcur);

                    if (number == null)
                        col_value[i] = null;
                    else if (ldd[i].scale == 0)
                    {
                        // With scale 0 the precision picks the type: 1 gives Boolean (any nonzero
                        // value is true), 3, 5 and 10 give Integer, 19 gives Long, and any other
                        // precision gives BigDecimal. Precision 38 goes through parse_dbNumber
                        // with its exponent fallback, while the default case uses the BigDecimal
                        // constructor alone.
                        switch (ldd[i].precision)
                        {
                        case 1:
                            col_value[i] = new Boolean(number.intValue() != 0);
                            break;
                        case 3:
                        case 5:
                        case 10:
                            col_value[i] = new Integer(number.intValue());
                            break;
                        case 19:
                            col_value[i] = new Long(number.longValue());
                            break;
                        case 38:
                            col_value[i] = parse_dbNumber(number, ldd[i].scale);
                            break;
                        default:
                            col_value[i] = new BigDecimal(number.toString());
                        }
                    }
                    else if (ldd[i].scale == 6)
                    {
                        // With scale 6, precision 7 yields Float and precision 16 yields Double.
                        // Any other precision keeps six decimal places, so 3.5 becomes 3.500000.
                        switch (ldd[i].precision)
                        {
                        case 7:
                            col_value[i] = new Float(number.floatValue());
                            break;
                        case 16:
                            col_value[i] = new Double(number.doubleValue());
                            break;
                        default:
                            col_value[i] = parse_dbNumber(number, ldd[i].scale);
                        }
                    }
                    else //scale is anything else
                        col_value[i] = parse_dbNumber(number, ldd[i].scale);
                    break;
                default:
                    col_value[i] = ldb.getString(lcur);
                    break;
                }
            }
            else
            {
                dbBlob blob;

                // A large-object column is read in two parts. First comes a string giving its
                // length, parsed as an int; null means 0, and non-numeric text throws
                // NumberFormatException. Then the bytes are fetched by column index with that
                // length.
                String blobStrLen = ldb.getString(lcur);

                if (blobStrLen != null)
                    lobLength = Integer.parseInt(blobStrLen);
                else
                    lobLength = 0;

                blob = ldb.getBlob(lcur, i, lobLength);

                // A zero-length blob becomes null. Other bytes are decoded with the platform
                // default charset.
                if (blob.length == 0)
                    col_value[i] = null;
                else
                    col_value[i] = new String(blob.data, 0, blob.length);
            }
        }

        return col_value;
    }

    ///////////////////////////////////////////////////////////////////////////
    //  Parse dbNumber 
    ///////////////////////////////////////////////////////////////////////////
    static BigDecimal parse_dbNumber(dbNumber number, int scale)
    {
        return parse_dbNumber(number.toString(), scale);
    }


    ///////////////////////////////////////////////////////////////////////////
    //  Take a string containing some number and turn it into a BigDecimal 
    ///////////////////////////////////////////////////////////////////////////
    static BigDecimal parse_dbNumber(String str, int scale)
    {
        try
        {
            // Scale 0 keeps whatever scale the text has, so 1.50 stays 1.50. A nonzero scale is
            // applied with setScale, which throws ArithmeticException if digits would be lost.
            if (scale == 0)
                return new BigDecimal(str);
            else
                return new BigDecimal(str).setScale(scale);
        }

        ///////////////////////////////////////
        //  Some numbers don't parse exactly... 
        ///////////////////////////////////////
        catch(NumberFormatException e)
        {
            try
            {
                //////////////////////////////////////////////
                //  Search for an exponent in the number str
                //////////////////////////////////////////////
                String lower_str = str.toLowerCase();
                // The split is at the first e or E. For example, 1.25E2 gives mantissa 1.25 and
                // exponent 2, which moves to 125, or 125.00 with scale 2. A negative exponent
                // moves the point left, so 1.5e-3 gives 0.0015.
                int e_idx = lower_str.indexOf('e');

                int exponent = Integer.parseInt(str.substring(e_idx + 1));

                //////////////////////////////////////////////////////////////////////////////////////
                //  Convert the mantissa to a BigDecimal and move the decimal point
                //  exponent places to the right. 
                //////////////////////////////////////////////////////////////////////////////////////
                BigDecimal num = new BigDecimal(str.substring(0, e_idx));

                if (scale == 0)
                    return num.movePointRight(exponent);
                else
                    return num.movePointRight(exponent).setScale(scale);
            }
            /////////////////////////////////////////////////////////////////////////////////////
            //  If the exponent form doesn't parse either, re-throw the original exception 
            /////////////////////////////////////////////////////////////////////////////////////
            catch(NumberFormatException e_critical)
            {
                throw e;
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    //  Value of the column at the current position 
    ///////////////////////////////////////////////////////////////////////////
    public Object getNextCol()
    {
        // Returns the value at colidx without advancing it; callers move between columns with
        // colSeek. An index outside 0 to num_cols-1 throws ArrayIndexOutOfBoundsException.
        return col_value[colidx];
    } 

    ///////////////////////////////////////////////////////////////////////////
    //  Columns' descriptors. 
    ///////////////////////////////////////////////////////////////////////////
    public dbDescriptor[] colDescriptor()
    {
        // Returns the descriptor array itself, so changes a caller makes to it are seen by later
        // getRecord calls.
        return ldd;
    } 

    ///////////////////////////////////////////////////////////////////////////
    //  Number of columns in this "record". 
    ///////////////////////////////////////////////////////////////////////////
    public int numCols()
    {
        return num_cols;
    }

    ///////////////////////////////////////////////////////////////////////////
    //  Set the pointer to a new value 
    ///////////////////////////////////////////////////////////////////////////
    public void colSeek(int idx)
    {
        colidx = idx;
    }

};
