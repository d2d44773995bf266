/*
 * Handles each start tag while a makeup XML resource is walked. It builds class beans and the
 * makeup beans inside them. It shares two references with its creator: the current class key and
 * the list that new makeup beans go into. A class tag replaces both, so each later makeup tag is
 * keyed by the most recent class and stored under it.
 */
package com.fenvaro.camera.makeup.data.task.makeup

import android.content.Context
import android.content.res.XmlResourceParser
import android.util.AttributeSet
import kotlin.jvm.internal.Ref
import app.filter2.MakeupBean
import app.filter2.MakeupClassBean

class MakeupTagParser(
    private val context: Context,
    private val makeupClassKey: Ref.ObjectRef<String>,
    private val makeupBeanList: Ref.ObjectRef<MutableList<MakeupBean>>,
    private val parser: XmlResourceParser,
    private val makeupClassList: MutableList<MakeupClassBean>
) : suspend (XmlResourceParser, AttributeSet, String) -> Unit {
    override suspend fun invoke(parser: XmlResourceParser, attr: AttributeSet, tag: String) {
        if (tag == "MakeupClassBean") {
            val makeupClassBean = MakeupClassBean(context, attr)
            makeupClassKey.element = makeupClassBean.key
            // The fresh list is attached to the class bean by reference, so makeup beans added
            // later through the shared ref show up in this class.
            makeupBeanList.element = mutableListOf()
            makeupClassBean.makeupBeans = makeupBeanList.element
            // Reads the attribute from the parser passed at construction, not from the invoke
            // argument. A missing attribute gives -1, which takeIf turns into null, as it does for
            // 0.
            val listId = this@MakeupTagParser.parser.getAttributeResourceValue(
                "http://schemas.android.com/apk/res-auto", "makeupOptionList", -1
            ).takeIf { it > 0 }
            if (listId != null) {
                val list = MakeupXmlLoader.parseSubBeans(context, listId, makeupClassKey.element)
                makeupClassBean.delegate = list
                // first() throws if the option list resource holds no MakeupSubOption tags.
                makeupClassBean.cache = list.first()
                makeupClassList.add(makeupClassBean)
            } else {
                makeupClassList.add(makeupClassBean)
            }
        } else if (tag == "MakeupBean") {
            val makeupBean = MakeupBean(makeupClassKey.element, context, attr)
            val listId =
                this@MakeupTagParser.parser.getAttributeResourceValue(
                    "http://schemas.android.com/apk/res-auto",
                    "makeupOptionList",
                    -1
                ).takeIf { it > 0 }
            if (listId != null) {
                val list = MakeupXmlLoader.parseSubBeans(context, listId, makeupBean.key)
                makeupBean.delegate = list
                makeupBean.cache = list.first()
                makeupBeanList.element.add(makeupBean)
            } else {
                makeupBeanList.element.add(makeupBean)
            }
        }
    }
}
