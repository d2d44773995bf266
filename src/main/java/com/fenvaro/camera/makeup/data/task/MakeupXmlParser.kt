/*
 * Reads look groups from an XML resource, loading each group's looks from a second XML resource
 * named by the group's lookList attribute. Both passes use parseTags from XmlTagParser, which
 * calls a callback for each start tag in a flat, depth-unaware walk. In the inner pass, a Look tag
 * starts a new LookBean, and LookFilter, LookMakeup, LookShape and LookSkin tags fill in the most
 * recent one. When reading throws an Exception, the stack trace is printed and the walk stops;
 * results gathered up to that point are still returned.
 */
package com.fenvaro.camera.makeup.data.task

import android.content.Context
import android.content.res.XmlResourceParser
import com.fenvaro.camera.makeup.data.MakeupStyleables
import app.filter2.LookBean
import app.filter2.LookFilter
import app.filter2.LookGroup
import app.filter2.LookMakeup
import app.filter2.LookShape
import app.filter2.LookSkin
import app.util.BeanAttrs

class MakeupXmlParser : XmlTagParser() {

    /**
     * Builds one LookGroup per LookGroup start tag, in document order. It is suspend only because
     * parseTags and loadLookList are. Other tag names are ignored.
     */
    suspend fun parseGroups(context: Context, parser: XmlResourceParser): List<LookGroup> {

        val groupList = ArrayList<LookGroup>()

        parseTags(parser, { _, set, tag ->
            if (tag == "LookGroup") {
                val groupBean = LookGroup(context, set)

                // This is read from the outer parser while it sits on the current LookGroup start
                // tag, so it is that tag's attribute. It returns -1 when the attribute is absent.
                val attrListId = parser.getAttributeResourceValue(
                    "http://schemas.android.com/apk/res-auto",
                    "lookList",
                    -1
                )
                // A missing lookList gives -1 and is skipped, so the group keeps whatever looks
                // its constructor set up.
                if (attrListId > 0) {
                    // Opens a separate parser on the list resource, so the outer parser's position
                    // does not change. The group's key is passed so each LookBean is built with
                    // its parent's key.
                    val lookList = loadLookList(context, attrListId, groupBean.key)
                    // Clearing first makes the loaded list replace the group's looks instead of
                    // being appended to them.
                    groupBean.looks.clear()
                    groupBean.looks.addAll(lookList)
                }

                groupList.add(groupBean)
            }
        }, { it.printStackTrace() })

        return groupList
    }

    /**
     * Nesting is not tracked, so a child tag attaches to the last Look before it in the file. For
     * example, the sequence Look A, LookFilter, Look B, LookSkin puts the filter on A and the skin
     * on B.
     */
    private suspend fun loadLookList(
        context: Context,
        listId: Int,
        parentKey: String
    ): List<LookBean> {

        val lookList = ArrayList<LookBean>()

        // Stays null until the first Look tag, so child tags that come before any Look are dropped
        // by the ?.run calls below.
        var lookBean: LookBean? = null

        // This parser is owned by this method and closed after parsing.
        val lookListParser = context.resources.getXml(listId)
        parseTags(lookListParser, { _, attrs, tag ->
            when (tag) {
                "Look" -> {
                    // The bean goes into the list at once, so later child tags change the object
                    // that is already in the returned list.
                    lookBean = LookBean(parentKey, context, attrs).also {
                        lookList.add(it)
                    }
                }

                "LookFilter" -> {
                    lookBean?.run {
                        // If a Look has more than one LookFilter, the last one wins; the same
                        // holds for the other child tags.
                        filter = LookFilter(context, attrs)
                    }
                }

                "LookMakeup" -> {
                    lookBean?.run {
                        makeup = LookMakeup(context, attrs)
                    }
                }

                "LookShape" -> {
                    lookBean?.run {
                        // Starts from LookShape() defaults and sets only the attributes present on
                        // the tag. Each hasValue guard stops an absent attribute from overwriting
                        // its default with the 0f fallback.
                        shape = LookShape().apply {
                            // Each numeric index is a position in MakeupStyleables.lookShapeAttrs,
                            // so reordering that array changes which field each index fills.
                            // recycle() runs after the also block, once every read is done.
                            context.obtainStyledAttributes(
                                attrs,
                                MakeupStyleables.lookShapeAttrs,
                                0,
                                0
                            ).also { a ->
                                if (a.hasValue(8))
                                    faceSlim = BeanAttrs.readFloat(
                                        a,
                                        8,
                                        0f
                                    )
                                if (a.hasValue(9))
                                    jawSlim = BeanAttrs.readFloat(a, 9, 0f)
                                if (a.hasValue(5))
                                    chinPointed = BeanAttrs.readFloat(
                                        a,
                                        5,
                                        0f
                                    )
                                if (a.hasValue(6))
                                    chinLength =
                                        BeanAttrs.readFloat(a, 6, 0f)
                                if (a.hasValue(7))
                                    chinHeight =
                                        BeanAttrs.readFloat(a, 7, 0f)
                                if (a.hasValue(4))
                                    jawWidth = BeanAttrs.readFloat(a, 4, 0f)
                                if (a.hasValue(21))
                                    cheekLift =
                                        BeanAttrs.readFloat(a, 21, 0f)
                                if (a.hasValue(12))
                                    cheekWidth =
                                        BeanAttrs.readFloat(a, 12, 0f)
                                if (a.hasValue(11))
                                    noseBridge =
                                        BeanAttrs.readFloat(a, 11, 0f)
                                if (a.hasValue(10))
                                    noseWidth =
                                        BeanAttrs.readFloat(a, 10, 0f)
                                if (a.hasValue(18))
                                    noseHeight =
                                        BeanAttrs.readFloat(a, 18, 0f)
                                if (a.hasValue(23))
                                    eyeTilt = BeanAttrs.readFloat(a, 23, 0f)
                                if (a.hasValue(22))
                                    eyeSpacing =
                                        BeanAttrs.readFloat(a, 22, 0f)
                                if (a.hasValue(3))
                                    eyeSize = BeanAttrs.readFloat(a, 3, 0f)
                                if (a.hasValue(16))
                                    lipHeight =
                                        BeanAttrs.readFloat(a, 16, 0f)
                                if (a.hasValue(15))
                                    lipWidth =
                                        BeanAttrs.readFloat(a, 15, 0f)
                                if (a.hasValue(20))
                                    mouthWidth =
                                        BeanAttrs.readFloat(a, 20, 0f)
                                if (a.hasValue(24))
                                    mouthCorner =
                                        BeanAttrs.readFloat(a, 24, 0f)
                                if (a.hasValue(25))
                                    templeWidth =
                                        BeanAttrs.readFloat(a, 25, 0f)
                                if (a.hasValue(0))
                                    foreheadWidth =
                                        BeanAttrs.readFloat(a, 0, 0f)
                                if (a.hasValue(1))
                                    browHeight =
                                        BeanAttrs.readFloat(a, 1, 0f)
                                if (a.hasValue(14))
                                    faceRatio =
                                        BeanAttrs.readFloat(a, 14, 0f)
                                if (a.hasValue(13))
                                    foreheadHeight =
                                        BeanAttrs.readFloat(a, 13, 0f)
                                if (a.hasValue(2))
                                    eyeDistance =
                                        BeanAttrs.readFloat(a, 2, 0f)
                                if (a.hasValue(19))
                                    earSize = BeanAttrs.readFloat(a, 19, 0f)
                                if (a.hasValue(17))
                                    neckLength =
                                        BeanAttrs.readFloat(a, 17, 0f)
                            }.recycle()
                        }
                    }
                }

                "LookSkin" -> {
                    lookBean?.run {
                        // Follows the same pattern as LookShape: fresh LookSkin defaults, fields
                        // set only where hasValue is true, indices into
                        // MakeupStyleables.lookSkinAttrs, and the TypedArray recycled after the
                        // reads.
                        effect = LookSkin().apply {
                            context.obtainStyledAttributes(
                                attrs,
                                MakeupStyleables.lookSkinAttrs,
                                0,
                                0
                            ).also { a ->
                                if (a.hasValue(0))
                                    whitening = BeanAttrs.readFloat(a, 0, 0f)
                                if (a.hasValue(2))
                                    ruddy = BeanAttrs.readFloat(a, 2, 0f)
                                if (a.hasValue(5))
                                    brightness =
                                        BeanAttrs.readFloat(a, 5, 0f)
                                if (a.hasValue(8))
                                    smoothing =
                                        BeanAttrs.readFloat(a, 8, 0f)
                                if (a.hasValue(4))
                                    sharpness = BeanAttrs.readFloat(a, 4, 0f)
                                if (a.hasValue(9))
                                    saturation = BeanAttrs.readFloat(a, 9, 0f)
                                if (a.hasValue(7))
                                    softness = BeanAttrs.readFloat(a, 7, 0f)
                                if (a.hasValue(6))
                                    glow =
                                        BeanAttrs.readFloat(a, 6, 0f)
                            }.recycle()
                        }
                    }
                }
            }
        }, {
            // After a failure, parsing stops but the looks collected so far are kept and returned.
            it.printStackTrace()
        })
        // Reached after a normal end or a caught Exception, because parseTags handles those itself
        // rather than rethrowing.
        lookListParser.close()

        return lookList
    }
}
