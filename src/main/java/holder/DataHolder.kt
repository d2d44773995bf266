package holder

/**
 * Holds the data a callback was created for.
 */
interface DataHolder
