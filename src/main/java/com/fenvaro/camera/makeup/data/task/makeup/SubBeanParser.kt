/*
 * Collects one MakeupSubOption per MakeupSubOption tag into the given list, each keyed by the
 * parent bean's key; all other tags are ignored.
 */
package com.fenvaro.camera.makeup.data.task.makeup

import android.content.Context
import android.content.res.XmlResourceParser
import android.util.AttributeSet
import app.filter2.MakeupSubOption

class SubBeanParser(
    private val subBeanList: MutableList<MakeupSubOption>,
    private val context: Context,
    private val parentKey: String
) : suspend (XmlResourceParser, AttributeSet, String) -> Unit {
    override suspend fun invoke(parser: XmlResourceParser, attr: AttributeSet, tag: String) {
        if (tag == "MakeupSubOption") {
            subBeanList.add(MakeupSubOption(parentKey, context, attr))
        }
    }
}
