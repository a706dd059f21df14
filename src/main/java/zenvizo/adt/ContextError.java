package zenvizo.adt;

import zenvizo.ui.util.UIConstant;

/**
 * Context Error
 * Holds an error text, a reason and a related exception
 */
public class ContextError {
    /**
     * Error text
     */
    String error ;

    /**
     * more information about error
     */
    String reason ;

    /**
     * Context Error exception
     */
    Throwable th ;

    /**
     * Constructor
     *
     * @param err a String object, error text
     * @param r a String object, more information about the error
     * @param t a Throwable object, related exception
     */
    public ContextError (
            String err, String r, Throwable t) {
        // Check on error
        if (err != null)
            error = err ;
        else
            error = "Unknown error" ;

        // Check on reason
        if (r != null)
            reason = r ;
        else
            reason = "" ;

        // Set exception
        th = t ;
    }

    /**
     * Get a String representation of Error
     *
     * @return a String object
     */
    public String toString() {
        // only return error
        return error ;
    }

    /**
     * Get string representation of reason
     *
     * @return a String representation of reason
     */
    public String getReason() {
        // Return reason
        return reason ;
    }

    /**
     * Get string representation of explanation
     *
     * @return a String representation of explanation
     */
    public String getExplanation() {
        // Initialize explanation buffer with error
        StringBuffer buff = new StringBuffer(error) ;

        // If there is a reason
        if (reason != null)
            // Append reason on a new line
            buff.append(UIConstant.lineSeparator).append(reason) ;

        // Set current exception
        Throwable throwable = th ;

        // While there is a not null exception
        while (throwable != null) {
            // Read stack trace
            StackTraceElement[] trace = throwable.getStackTrace() ;

            // New line
            buff.append(UIConstant.lineSeparator) ;

            // Add exception label
            buff.append("Exception : ") ;

            // Add class name
            buff.append(throwable.getClass().getName()) ;

            // Add separator
            buff.append(" : ") ;

            // Add message
            buff.append(throwable.getMessage()) ;

            // new line
            buff.append(UIConstant.lineSeparator)  ;

            // Add localized message
            buff.append("Message: ") ;
            // Often repeats getMessage(), since the localized message falls back to it unless a
            // subclass overrides it.
            buff.append(throwable.getLocalizedMessage()) ;

            // new line
            buff.append(UIConstant.lineSeparator)  ;

            // For each element in stack trace
            for (int i = 0; i < trace.length; i++) {
                // Tabulate
                buff.append("\tat ") ;

                // Add stack trace element to explanation
                buff.append(trace[i].getClassName()) ;
                // Lines follow the "\tat Class.method(File:line)" layout of a printed stack trace.
                buff.append(".") ;
                buff.append(trace[i].getMethodName()) ;
                buff.append("(") ;
                // getFileName() may return null, and StringBuffer then appends the text "null".
                // Line numbers can be negative when unknown.
                buff.append(trace[i].getFileName()) ;
                buff.append(":") ;
                buff.append(trace[i].getLineNumber()) ;
                buff.append(")") ;

                // New line
                buff.append(UIConstant.lineSeparator) ;
            }

            // Let's go to cause
            throwable = throwable.getCause() ;

            // If cause is not null
            if (throwable != null) {
                // New line
                buff.append(UIConstant.lineSeparator) ;
                // The label ends the line. The next pass through the loop starts with its own
                // separator and "Exception : ", so each cause gets the same block layout as the
                // top exception.
                buff.append("Caused by : ") ;
            }
        }

        // Return explanation naked string
        return buff.toString() ;
    }
}
