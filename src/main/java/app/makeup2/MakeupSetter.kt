package app.makeup2

import com.faceunity.core.model.makeup.a_2

/** Writes one makeup parameter (chosen by the implementation's type) into the makeup model. */
interface MakeupSetter {
    fun apply(makeup: a_2, value: Any?)
}
