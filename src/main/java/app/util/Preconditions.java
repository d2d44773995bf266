package app.util;

import core.dispatch.TransitionOptions;

/**
 * Static helpers; each throws on a failed check and returns nothing otherwise.
 */
public abstract class Preconditions {
    public static final TransitionOptions sizeTwoPool = new TransitionOptions(2);
    public static final TransitionOptions sizeThreePool = new TransitionOptions(3);

    /**
     * Ensures that an object reference passed as a parameter to the calling
     * method is not null.
     *
     * @param reference an object reference
     * @throws NullPointerException if {@code reference} is null
     */
    public static void checkNotNull(Object reference) {
        checkNotNull(reference, "Argument must not be null");
    }

    public static void checkNotNull(Object reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
    }

    /**
     * The message comes first here, unlike checkNotNull, where it is second.
     */
    public static void checkArgument(String message, boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }
}
