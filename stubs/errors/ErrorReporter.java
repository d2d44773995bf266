// Stand-in for the GMS Tasks failure reporter; no Play services here, nothing is reported.
package errors;

public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void report(Exception e) {
    }
}
