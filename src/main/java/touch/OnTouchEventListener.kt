package touch

/**
 * A listener a TouchFrameLayout can hold for the touch events it dispatches.
 */
interface OnTouchEventListener
