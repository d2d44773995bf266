package com.fenvaro.camera.makeup.data.task

import android.content.res.XmlResourceParser
import android.util.AttributeSet
import android.util.Xml
import org.xmlpull.v1.XmlPullParser

/**
 * Base for parsers that walk an XML resource as a flat run of start tags, ignoring nesting and end
 * tags.
 */
abstract class XmlTagParser {

    // Calls r for every start tag in the document; an exception while reading is passed to l.
    suspend fun parseTags(
        parser: XmlResourceParser,
        r: suspend (XmlResourceParser, AttributeSet, String) -> Unit,
        l: (Exception) -> Unit,
    ) {
        // This set reads through the parser, so it describes only the tag current during r.
        val set = Xml.asAttributeSet(parser)
        try {
            var eventType = parser.next()
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    r(parser, set, parser.name)
                }
                eventType = parser.next()
            }
        } catch (e: Exception) {
            // Parsing stops here; work r already did is kept.
            l(e)
        }
    }
}
