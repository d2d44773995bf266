package device.perf

/** Scores device performance from the GL renderer string and the CPU clocks. */
interface GpuScorer {
    fun scoreByGpu(renderer: String): Double

    fun scoreByCpu(renderer: String): Double
}
