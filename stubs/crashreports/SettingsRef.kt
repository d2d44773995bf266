// Stand-in for Firebase Crashlytics' report-sending internals (not served); only a kind of
// app.bridge.TypedHolder that nothing in the app constructs reaches it.
package crashreports

class SettingsRef {
    @JvmField
    val dataProvider = DataProvider()

    @JvmField
    val environment = Environment()

    @JvmField
    val completion = Completion()

    class DataProvider {
        fun load(id: String?, extra: Any?) {}
    }

    class Environment {
        @JvmField
        var id: String? = null
    }

    class Completion {
        fun resolve(value: Any?) {}
    }

    companion object {
        @JvmStatic
        fun prepare(settings: SettingsRef) {}
    }
}
