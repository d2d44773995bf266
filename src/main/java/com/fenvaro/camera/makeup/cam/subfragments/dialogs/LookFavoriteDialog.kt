package com.fenvaro.camera.makeup.cam.subfragments.dialogs

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.fenvaro.camera.makeup.R
import com.fenvaro.camera.makeup.cam.CameraFragment
import com.fenvaro.camera.makeup.data.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import makeup.entity.LookEntity

/**
 * Saves the look applied on the camera screen (the parent CameraFragment) as a favourite: a
 * LookEntity row named by the user, holding the look as JSON (kind 0).
 */
class LookFavoriteDialog(val kind: Int) : DialogFragment() {
    constructor() : this(0)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val input = EditText(requireContext())
        input.setHint(R.string.camera_look_favorite_hint)
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.camera_look_favorite_title)
            .setView(input)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ -> save(input.text.toString()) }
            .create()
    }

    /** Without an applied look, or with a blank name, nothing is saved. */
    fun save(name: String) {
        val camera = parentFragment as? CameraFragment ?: return
        val look = camera.beautyViewModel.appliedLook.value ?: return
        if (name.isBlank()) return
        val json = com.google.gson.GsonBuilder().create().toJson(look)
        val context = requireContext().applicationContext
        camera.lifecycleScope.launch(Dispatchers.IO) {
            val dao = AppDatabase.getInstance(context).lookDao()
            dao.database.runInTransaction { dao.upsertHelper.upsert(LookEntity(0, name.trim(), json)) }
        }
    }
}
