// Stand-in for Firebase Crashlytics' report model of one app process (Firebase is not served):
// ProcessDetails, its value class AppConfig and their builder.
package report

abstract class ProcessDetails {
    abstract val processName: String
    abstract val pid: Int
    abstract val importance: Int
    abstract val isDefaultProcess: Boolean
}

class AppConfig(
    override val processName: String,
    override val pid: Int,
    override val importance: Int,
    override val isDefaultProcess: Boolean
) : ProcessDetails()

class ProcessDetailsBuilder {
    var processName: String? = null
    var pid: Int = 0
    var importance: Int = 0
    var isDefaultProcess: Boolean = false
    var setMask: Byte = 0

    fun build(): AppConfig {
        val name = processName
        if (setMask.toInt() != 7 || name == null) {
            throw IllegalStateException("Missing required properties")
        }
        return AppConfig(name, pid, importance, isDefaultProcess)
    }
}
