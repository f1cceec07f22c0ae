/*
 * Unchecked exception that only passes its message to RuntimeException.
 */
package rtl.pgs.monitoring.exception;

public class MethodBreakedException extends RuntimeException{
    public MethodBreakedException(String message) {
        super(message);
    }
}
