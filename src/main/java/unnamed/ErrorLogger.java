/*
 * Reports a caught exception by printing its stack trace to standard error.
 */
package unnamed;

public final class ErrorLogger {
    public static void log(Exception ex) {
        ex.printStackTrace();
    }
}
