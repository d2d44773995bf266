package com.fenvaro.camera.makeup.data

import com.fenvaro.camera.makeup.R

/**
 * Attribute sets of the look and makeup catalogue tags; the beans read them by index.
 */
object MakeupStyleables {
    @JvmField val LookGroup: IntArray = R.styleable.LookGroup
    @JvmField val LookBean: IntArray = R.styleable.LookBean
    @JvmField val LookFilter: IntArray = R.styleable.LookFilter
    @JvmField val LookMakeup: IntArray = R.styleable.LookMakeup
    @JvmField val MakeupBean: IntArray = R.styleable.MakeupBean
    @JvmField val MakeupClassBean: IntArray = R.styleable.MakeupClassBean
    @JvmField val MakeupSubOption: IntArray = R.styleable.MakeupSubOption
    @JvmField val lookShapeAttrs: IntArray = R.styleable.LookShape
    @JvmField val lookSkinAttrs: IntArray = R.styleable.LookSkin
}
