// Stand-in (library or SDK internals), reached only from app.media.select.TaskWrapper, which nothing in the app constructs.
package app.ads

/** Runs once the ad step is over. */
interface AdCompletion : Runnable
