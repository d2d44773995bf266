// Stand-in for Firebase Crashlytics' settings provider (not served); only kinds of app.adapter.MultiAdapter that nothing in the app constructs reach it.
package settings

interface SettingsProvider
