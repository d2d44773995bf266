/*
 * Reads makeup configuration from XML resources into bean trees by handing tag callbacks to the
 * inherited parseTags. parseMakeupClasses drives the top level with MakeupTagParser, which calls
 * back into parseSubBeans whenever a bean names an option list.
 */
package com.fenvaro.camera.makeup.data.task.makeup

import android.content.Context
import android.content.res.XmlResourceParser
import androidx.annotation.XmlRes
import com.fenvaro.camera.makeup.data.task.XmlTagParser
import kotlin.jvm.internal.Ref
import app.filter2.MakeupBean
import app.filter2.MakeupClassBean
import app.filter2.MakeupSubOption

/**
 * Loads makeup resource tree from xml file
 */
object MakeupXmlLoader : XmlTagParser() {

    suspend fun parseSubBeans(
        context: Context,
        @XmlRes id: Int,
        parentKey: String
    ): List<MakeupSubOption> {
        val subBeans = mutableListOf<MakeupSubOption>()
        // This parser is opened here, so it is closed in finally even when parsing throws.
        val parser = context.resources.getXml(id)
        val subBeanParser = SubBeanParser(subBeans, context, parentKey)
        try {
            parseTags(parser, subBeanParser, { })
        } finally {
            parser.close()
        }
        return subBeans
    }

    suspend fun parseMakeupClasses(
        context: Context,
        parser: XmlResourceParser
    ): List<MakeupClassBean> {
        val makeupClassArray = mutableListOf<MakeupClassBean>()
        val makeupArray = mutableListOf<MakeupBean>()
        // The Ref wrappers hold state that MakeupTagParser replaces as class tags arrive.
        val makeupArrayRef = Ref.ObjectRef<MutableList<MakeupBean>>().apply { element = makeupArray }
        val makeupClassKey = ""
        val makeupClassKeyRef = Ref.ObjectRef<String>().apply { element = makeupClassKey }
        val dbParser = MakeupTagParser(
            context = context,
            makeupClassKey = makeupClassKeyRef,
            makeupBeanList = makeupArrayRef,
            parser = parser,
            makeupClassList = makeupClassArray
        )
        // The caller's parser is not closed here; only the class list is returned.
        parseTags(parser, dbParser, { })
        return makeupClassArray
    }
}
