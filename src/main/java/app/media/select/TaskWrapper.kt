/*
 * Serves three unrelated callbacks from one object: an ad-completion run, a track-candidate
 * factory and an update-result listener. Each callback reads the four untyped fields with its own
 * casts. What the fields mean depends on which interface is called and, for run, on kind, so a
 * caller must fill them with the types that path expects or the casts throw ClassCastException.
 * selectTracks turns each format of a TrackGroup into a VideoCandidate, flagged by whether it fits
 * under a pixel limit derived from the viewport.
 */
package app.media.select

import android.app.Activity
import android.graphics.Point

import androidx.media3.common.TrackGroup

import app.ads.AdCompletion
import app.device.DeviceUtils
import app.screen.HostScreen
import app.util.Numbers

import com.fenvaro.promotion.ads.helper.AdsHelper
import com.fenvaro.promotion.ads.helper.HelperAction
import com.google.common.collect.D3_2
import com.google.common.collect.ImmutableList

import core.dispatch.JobListener
import core.dispatch.JobResult
import core.dispatch.PendingJob

import kotlin.jvm.internal.Ref

import net.fenvaro.android.xmlparser.update.UpdateManager

class TaskWrapper(val first: Any?, val second: Any?, val third: Any?, val fourth: Any?, val kind: Int) : CandidateFactory, AdCompletion, JobListener {


    override fun run() {
        when (kind) {
            1 -> {
                first as AdsHelper
                // done is set before either branch, so the helper is marked even when the ad is
                // skipped.
                first.done = true
                val skipAd = (second as Ref.BooleanRef).element
                val callback = fourth as D3_2
                // When the skip flag is set or the device is ad-free, the helper finishes and the
                // callback completes at once, and no HelperAction is built.
                if (skipAd || DeviceUtils.isAdFree(first.context)) {
                    first.finish()
                    callback.onComplete()
                    return
                }

                val action = HelperAction(first, callback, 0)
                com.bumptech.glide.d_2.i(third as HostScreen, action)
            }
            else -> {
                // Acts only when the flag in first is false and the device is not ad-free;
                // otherwise this branch does nothing.
                if (!(first as Ref.BooleanRef).element) {
                    val helper = second as AdsHelper
                    if (!DeviceUtils.isAdFree(helper.context)) {
                        val action = HelperAction(helper, fourth as androidx.work.impl.model.e_2, 1)
                        com.bumptech.glide.d_2.i(third as Activity, action)
                    }
                }
            }

        }
    }

    override fun selectTracks(
        rendererIndex: Int,
        group: TrackGroup,
        formatSupport: IntArray
    ): ImmutableList<*> {
        // third holds one selected track index per renderer. fourth, when present, replaces the
        // viewport size taken from the limits.
        val selectedTrackIndex = (third as IntArray)[rendererIndex]
        val first = first as SelectionLimits
        val fourth = fourth as Point?



        // Smallest pixel count among the formats that still cover the viewport.
        var maxVideoFrameRate = Int.MAX_VALUE
        run {
            val minVideoWidth = fourth?.x ?: first.viewportWidth
            val minVideoHeight = fourth?.y ?: first.viewportHeight
            val viewportFiltering = first.orientationMayChange
            // If either viewport side is Int.MAX_VALUE, no limit is computed and every candidate
            // below is flagged true. Formats with width or height of 0 or less are skipped.
            if (minVideoWidth != Int.MAX_VALUE && minVideoHeight != Int.MAX_VALUE) {
                for (i in 0 until group.length) {
                    val format = group.getFormat(i)
                    val maxVideoWidth = format.width
                    val maxVideoHeight = format.height
                    if (maxVideoWidth > 0 && maxVideoHeight > 0) {
                        // Swap the viewport axes when its orientation may change and differs from the format's.
                        val swap = viewportFiltering &&
                            (maxVideoWidth > maxVideoHeight) != (minVideoWidth > minVideoHeight)
                        val fitWidth = if (swap) minVideoHeight else minVideoWidth
                        val fitHeight = if (swap) minVideoWidth else minVideoHeight
                        // Fits the viewport box to the format's aspect ratio. For a 1920x1080
                        // viewport, a 3840x2160 format gives 1920x1080, which it covers, so its
                        // 8294400 pixels compete for the minimum. A 1280x720 format falls below
                        // the 98% bar of 1881 and is ignored.
                        val maxDataRate: Point = if (maxVideoWidth * fitHeight >= maxVideoHeight * fitWidth) {
                            Point(fitWidth, Numbers.ceilDivide(maxVideoHeight * fitWidth, maxVideoWidth))
                        } else {
                            Point(Numbers.ceilDivide(maxVideoWidth * fitHeight, maxVideoHeight), fitHeight)
                        }
                        val videoFrameRate = format.width * format.height

                        if (format.width >= (maxDataRate.x * 0.98f).toInt() &&
                            format.height >= (maxDataRate.y * 0.98f).toInt() &&
                            videoFrameRate < maxVideoFrameRate
                        ) {
                            maxVideoFrameRate = videoFrameRate
                        }
                    }
                }
            }
        }

        val builder = ImmutableList.builder<Any>()
        for (i in 0 until group.length) {
            // Despite the names, bitrate holds the format's pixel count and maxVideoFrameRate
            // holds the limit found above. A count of -1 fails the limit whenever one exists.
            val bitrate: Int = group.getFormat(i).pixelCount
            builder.add(
                VideoCandidate(rendererIndex,group,i,first,
                formatSupport[i], second as String, selectedTrackIndex,
                    maxVideoFrameRate == Int.MAX_VALUE || bitrate != -1 && bitrate <= maxVideoFrameRate
                )
            )

        }
        return builder.build()



    }

    override fun checkUpdate(result: JobResult) {
        // Passes the four fields, cast to the types this call needs, together with result.
        UpdateManager.onUpdateResult(first as UpdateManager, second as PendingJob, third as Activity, fourth as com.google.android.play.core.appupdate.e_2, result)
    }
}
