// Stand-in for Firebase Performance's metric message (not served here), reached only from kind 19 to 21 of app.dispatch3.DispatchTask, which nothing in the app constructs.
package perfdata

/** One record carries one metric. */
class MetricRecord {
    @JvmField var metric: Any? = null

    class Builder {
        @JvmField val instance = MetricRecord()

        fun ensureMutable() {}
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()

        @JvmStatic fun setEventMetric(record: MetricRecord, metric: EventMetric?) { record.metric = metric }

        @JvmStatic fun setCategoryAdapter(record: MetricRecord, metric: CategoryAdapter?) { record.metric = metric }

        @JvmStatic fun setSampleMetric(record: MetricRecord, metric: SampleMetric?) { record.metric = metric }
    }
}
