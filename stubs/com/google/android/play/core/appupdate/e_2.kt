// Stand-in (library or SDK internals), reached only from app.media.select.TaskWrapper, which nothing in the app constructs.
package com.google.android.play.core.appupdate

/** An app update info. */
class e_2
