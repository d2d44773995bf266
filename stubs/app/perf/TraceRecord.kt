// Stand-in for a Firebase Performance trace proto; reached only from a kind of the merged app.editor.EditorBridge that nothing in the app constructs.
package app.perf

class TraceRecord {
    private val customAttributes = HashMap<String, String>()
    private val perfSessions = ArrayList<Any?>()

    class Builder {
        @JvmField var b: Any = TraceRecord()
        fun setName(name: String) {}
        fun setClientStartTimeUs(us: Long) {}
        fun setDurationUs(us: Long) {}
        fun putCounter(value: Long, name: String) {}
        fun addSubtrace(subtrace: TraceRecord) {}
        fun j() {}
        fun g(): Any = b
    }

    companion object {
        @JvmStatic fun newBuilder(): Builder = Builder()
        @JvmStatic fun mutableCustomAttributes(record: TraceRecord): MutableMap<String, String> = record.customAttributes
        @JvmStatic fun addAllPerfSessions(record: TraceRecord, sessions: List<*>) { record.perfSessions.addAll(sessions) }
    }
}
