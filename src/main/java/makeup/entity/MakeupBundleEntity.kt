/*
 * Records a makeup bundle file by id and name, with a nullable path and a MakeupState that can
 * both change.
 */
package makeup.entity

import com.fenvaro.camera.makeup.core.MakeupState

data class MakeupBundleEntity @JvmOverloads constructor(
    @JvmField val id: Int, @JvmField val fileName: String, @JvmField var filePath: String?,
    @JvmField var state: MakeupState)
