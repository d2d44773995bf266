/*
 * Scores a device's performance on a 0–100-like scale, either from the GPU renderer string or from
 * the highest CPU core frequency, with two tuning tables chosen by mode (0 versus anything else).
 * Both methods fall back to 65.0 for unknown or weak hardware. Scoring the CPU also rewrites the
 * shared CpuFreqLog.frequencyLabels list with one GHz label per core frequency, highest first, as
 * a side effect.
 */
package device.perf

import android.text.TextUtils
import app.adapters.TemplateUtils
import app.math.CursorUtil
import java.util.regex.Pattern

class DeviceScorer(
    val mode: Int
) : GpuScorer {

    /**
     * Mode 0 only checks for the special GPU prefix (55.0 if matched, otherwise 65.0); other modes
     * score Adreno renderers by their model number and give every other renderer 65.0.
     */
    override fun scoreByGpu(renderer: String): Double {
        return when (mode) {
            0 -> if (renderer.startsWith(specialGpuNames[0])) 55.0 else 65.0
            else -> when {
                !TextUtils.isEmpty(renderer) && renderer.startsWith("Adreno") -> {
                    // Takes the text after the first space at or past index 6, e.g. "Adreno 640"
                    // gives "640"; with no such space indexOf returns -1, so the whole string is
                    // used, fails to parse, and ends up as version 0.
                    val versionStr = renderer.substring(renderer.indexOf(" ", 6) + 1)
                    val version = try {
                        versionStr.toInt()
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                        // Fallback keeps up to three leading digits, e.g. "650v2" gives 650; text
                        // with no leading digit becomes 0, which scores 65.0.
                        val pattern = Pattern.compile("^\\d{1,3}")
                        val matcher = pattern.matcher(versionStr)
                        (if (matcher.find()) matcher.group() else "0").toInt()
                    }
                    when {
                        version < 506 -> 65.0
                        version <= 610 -> 70.0 - CursorUtil.scaledGap(version.toDouble(), 610.0, 5.0, 104.0)
                        version <= 630 -> 75.0 - CursorUtil.scaledGap(version.toDouble(), 630.0, 5.0, 20.0)
                        version <= 730 -> 85.0 - CursorUtil.scaledGap(version.toDouble(), 730.0, 10.0, 100.0)
                        version < 740 -> 95.0 - CursorUtil.scaledGap(version.toDouble(), 740.0, 10.0, 20.0)
                        else -> (95 + (version - 740) / 20).toDouble()
                    }
                }
                else -> 65.0
            }
        }
    }

    /**
     * The renderer argument is not used; both modes read per-core maximum frequencies, publish
     * them as labels, and score from the highest one.
     */
    override fun scoreByCpu(renderer: String): Double {
        return when (mode) {
            0 -> {
                val cores = Runtime.getRuntime().availableProcessors()
                val freqs = TemplateUtils.readCpuMaxFreqs()
                // Sorting then reversing leaves the list in descending order, so freqs[0] is the
                // fastest core.
                freqs.sort()
                java.util.Collections.reverse(freqs)
                // Cleared before refilling so the labels reflect only this call; in this mode they
                // are written even when the score then returns early.
                CpuFreqLog.frequencyLabels.clear()
                for (i in freqs.indices) {
                    // Dividing by 1,000,000 formats a reading such as 2400000 as "2.4GHz".
                    CpuFreqLog.frequencyLabels.add((freqs[i] / 1000 / 1000f).toString() + "GHz")
                }
                // Four or fewer cores, or no readable frequencies, scores the floor of 65.0.
                if (cores <= 4 || freqs.isEmpty()) {
                    return 65.0
                }
                val maxFreq = (freqs[0] / 1000 / 1000f).toDouble()
                if (maxFreq < 2.2) {
                    return 65.0
                }
                when {
                    maxFreq <= 2.4 -> 70.0 - CursorUtil.scaledGap(maxFreq, 2.4, 5.0, 0.2)
                    maxFreq <= 2.8 -> 75.0 - CursorUtil.scaledGap(maxFreq, 2.8, 5.0, 0.4)
                    maxFreq < 3.2 -> 85.0 - CursorUtil.scaledGap(maxFreq, 3.2, 10.0, 0.4)
                    else -> 90 + (maxFreq - 3.2) / 0.2
                }
            }
            else -> {
                // Cleared before the empty check, so an empty reading leaves no labels at all.
                CpuFreqLog.frequencyLabels.clear()
                val cores = Runtime.getRuntime().availableProcessors()
                val freqs = TemplateUtils.readCpuMaxFreqs()
                if (freqs.isEmpty()) return 65.0
                freqs.sortWith(reverseOrder())
                for (i in freqs.indices) {
                    CpuFreqLog.frequencyLabels.add((freqs[i] / 1000 / 1000f).toString() + "GHz")
                }
                val maxFreq = (freqs[0] / 1000 / 1000f).toDouble()
                // The core-count check runs after the labels are written, so labels exist even for
                // a 65.0 result.
                if (cores <= 4 || maxFreq < 1.9) return 65.0
                else when {
                    maxFreq <= 2.2 -> 70.0 - CursorUtil.scaledGap(maxFreq, 2.2, 5.0, 0.3)
                    maxFreq <= 2.7 -> 75.0 - CursorUtil.scaledGap(maxFreq, 2.7, 5.0, 0.5)
                    maxFreq <= 2.9 -> 80.0 - CursorUtil.scaledGap(maxFreq, 2.9, 5.0, 0.2)
                    maxFreq <= 3.2 -> 90.0 - CursorUtil.scaledGap(maxFreq, 3.2, 10.0, 0.3)
                    else -> 95 + (maxFreq - 3.3) / 0.1
                }
            }
        }
    }

    companion object {
        /**
         * Only the first entry is consulted, by mode 0 GPU scoring.
         */
        @JvmField
        val specialGpuNames = arrayOf("PowerVR Rogue GE")
    }
}
