package com.fenvaro.media.cv.ai.set

import app.melrivan.MelriVanLoadFragment
import app.melrivan.MelriVanPreviewFragment
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.work.WorkInfo
import com.fenvaro.camera.makeup.melrivan.MelriVanLoadActivity
import com.google.common.collect.D3_2

/**
 * Drives a loading fragment reached through the listener's target. The target cast throws if
 * it has another type.
 */
class WorkResultObserver(
    private val listener: D3_2
) : (WorkInfo?) -> Unit {

    override fun invoke(value: WorkInfo?) {
        if (value == null || value.state != WorkInfo.State.SUCCEEDED) {
            // Unfinished work moves the progress bar to "key_process_progress", or 0 if that key
            // is absent. A null info or an unsuccessful finish shows the failure dialog.
            if (value != null && !value.state.isFinished) {
                val progress = value.progress.getInt("key_process_progress", 0)
                val progressBar = ((listener as D3_2).target as MelriVanLoadFragment).progressBar
                progressBar?.progress = progress
            } else {
                (listener as D3_2).showDialog()
            }
            return
        }

        val resultPath = value.outputData.getString("key_result_file_path")
        // Success without a result path is treated like a failure. With no loadListener, nothing
        // is shown.
        if (resultPath != null) {
            val fragment = (listener as D3_2).target as MelriVanLoadFragment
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
                val transaction = activity.supportFragmentManager.beginTransaction()
                transaction.add(2131361973, previewFragment, null)
                transaction.commitAllowingStateLoss()
            }
        } else {
            (listener as D3_2).showDialog()
        }
    }
}
