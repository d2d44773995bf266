// Stand-in: reached only from kinds of the merged app.editor.EditorBridge that nothing in the app constructs.
package app.measurement

class MeasurementService {
    class Logger {
        fun logTag(): String = "Measurement"
    }

    @JvmField val logger = Logger()

    companion object {
        @JvmStatic
        fun checkInitialized(logger: Logger?) {
            checkNotNull(logger) { "Component not created" }
        }
    }
}
