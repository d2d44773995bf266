package com.fenvaro.lib.photos.editor.activity

import android.os.Environment
import androidx.appcompat.app.AppCompatActivity

/**
 * Picks the folder where edited images are saved. EditorSettingActivity starts it for result
 * (request 33) and reads the "storagePath" extra back.
 */
class StorageActivity : AppCompatActivity() {

    /** The path returned when no folder was picked: DCIM/Camera, as in EditorSettingActivity. */
    val defaultStoragePath: String
        get() = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/Camera"
}
