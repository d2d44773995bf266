package progress

/** State of a running batch operation as shown to the user. */
class ProgressData(@JvmField val total: Int) {
    @JvmField var progress: Int = 0
    @JvmField var isStarted: Boolean = false
    @JvmField var isCompleted: Boolean = false
}
