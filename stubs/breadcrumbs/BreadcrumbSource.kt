// Stand-in for Firebase Crashlytics' breadcrumb source (not served); only kinds of app.adapter.MultiAdapter that nothing in the app constructs reach it.
package breadcrumbs

import crash.BreadcrumbHandler

interface BreadcrumbSource {
    fun setBreadcrumbReceiver(handler: BreadcrumbHandler)
}
