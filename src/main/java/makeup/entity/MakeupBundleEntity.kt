package makeup.entity

import com.fenvaro.camera.makeup.core.MelriVanLoadHost

/**
 * filePath and state are var so they can change after construction; filePath may be null.
 */
data class MakeupBundleEntity @JvmOverloads constructor(
    val id: Int, val fileName: String, var filePath: String?,
    var state: MelriVanLoadHost)
