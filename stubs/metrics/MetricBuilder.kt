// Stand-in for Firebase Performance app-start tracing (no Firebase here), reached only from merged
// callback kinds (androidx.media3.transformer.n0_2 kind 23, app.dispatch4.TaskDispatcher kind 14).
package metrics

class MetricBuilder(@JvmField val name: String) {
    fun build(): Any = Metric(name)
}
