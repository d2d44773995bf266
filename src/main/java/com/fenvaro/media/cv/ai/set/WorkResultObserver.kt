package com.fenvaro.media.cv.ai.set

import app.melrivan.MelriVanLoadFragment
import app.melrivan.MelriVanPreviewFragment
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.work.WorkInfo
import com.fenvaro.camera.makeup.melrivan.MelriVanLoadActivity
import com.google.common.collect.D3_2

/**
 * Drives a loading fragment reached through the listener cast to D3_2. Each cast throws if the
 * listener has another type.
 */
class WorkResultObserver(
    private val listener: WorkResultListener
) : (WorkInfo?) -> Unit {

    override fun invoke(value: WorkInfo?) {
        if (value == null || value.state != WorkInfo.State.SUCCEEDED) {
            // Unfinished work moves the progress bar to "key_process_progress", or 0 if that key
            // is absent. A null info or an unsuccessful finish calls q().
            if (value != null && !value.state.isFinished) {
                val progress = value.progress.getInt("key_process_progress", 0)
                val progressBar = ((listener as D3_2).a as MelriVanLoadFragment).gradientProgressBar
                progressBar.progress = progress
            } else {
                (listener as D3_2).q()
            }
            return
        }

        val resultPath = value.outputData.getString("key_result_file_path")
        // Success without a result path is treated like a failure. With no loadListener, nothing
        // is shown.
        if (resultPath != null) {
            val fragment = (listener as D3_2).a as MelriVanLoadFragment
            val loadListener = fragment.loadListener
            if (loadListener != null) {
                val currentUri = fragment.currentUri
                val activity = loadListener as MelriVanLoadActivity
                // show the finished result in the preview fragment
                val previewFragment: Fragment = MelriVanPreviewFragment()
                val bundle = Bundle()
                bundle.putString("key_ai_effect_type", activity.intent.getStringExtra("key_ai_effect_type"))
                bundle.putString("key_current_uri", currentUri.toString())
                bundle.putString("key_result_path", resultPath)
                previewFragment.setArguments(bundle)
                val transaction = androidx.fragment.app.a_2(activity.supportFragmentManager)
                transaction.e(2131361973, previewFragment, null, 1)
                transaction.k(true, true)
            }
        } else {
            (listener as D3_2).q()
        }
    }
}
