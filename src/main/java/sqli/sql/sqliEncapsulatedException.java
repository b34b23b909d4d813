package sqli.sql;

/**
 * Wraps an exception from below the JDBC layer; keeps it as the cause and its code as the error
 * code. The message names the context, when there is one, and then the cause's message.
 */
class sqliEncapsulatedException extends sqliException {

    private final int code;

    sqliEncapsulatedException(String message, Exception cause, String context, int code) {
        // With a context the message reads "context: message".
        super((context == null) ? message : context + ": " + message);
        initCause(cause);
        this.code = code;
    }

    public int getErrorCode() {
        // Returns the code given at construction, not the vendor code of SQLException.
        return code;
    }
}
