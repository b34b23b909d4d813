/*
 * Wraps a dbException's SQL message and code, plus an optional label, in
 * sqliEncapsulatedException; other exceptions get their message and code 0.
 */
package sqli.sql;

import vortex.dbException;

class sqlidbException extends sqliEncapsulatedException
{
    sqlidbException(dbException e)
    {
        super(e.sqlMsg, e, null, e.sqlCode);
    }

    sqlidbException(String msg, dbException e)
    {
        super(e.sqlMsg, e, msg, e.sqlCode);
    }

    sqlidbException(String msg, Exception e)
    {
        super(e.getMessage(), e, msg, 0);
    }
};
