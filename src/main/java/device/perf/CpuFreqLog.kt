package device.perf

/** The CPU clocks found by the last DeviceScorer.scoreByCpu call, as labels such as "2.84GHz". */
object CpuFreqLog {
    @JvmField
    val frequencyLabels = ArrayList<String>()
}
