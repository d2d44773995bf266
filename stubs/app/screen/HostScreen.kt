// Stand-in (library or SDK internals), reached only from app.media.select.TaskWrapper, which nothing in the app constructs.
package app.screen

/** The activity hosting the ad flow. */
open class HostScreen : android.app.Activity()
