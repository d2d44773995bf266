package ads

/**
 * An object that an ad is attached to.
 */
interface AdOwner
