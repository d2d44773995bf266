// Stand-in for Play services' dynamite loading exception; no Play services here.
package o8;

public class CreatorException extends Exception {
    public CreatorException(String message) {
        super(message);
    }

    public CreatorException(String message, Throwable cause) {
        super(message, cause);
    }
}
