package compat

import android.content.Intent
import android.net.Uri
import androidx.core.content.IntentCompat

/** The uris a picker returned under "key-select-uris", read type-safely (API 33+ form). */
object UriExtras {
    @JvmStatic
    fun getSelectUris(data: Intent): ArrayList<Uri>? =
        IntentCompat.getParcelableArrayListExtra(data, "key-select-uris", Uri::class.java)
}
