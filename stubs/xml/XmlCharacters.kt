// Stand-in for the XML name-character tables, reached only from
// app.adapters.TemplateUtils.isValidXmlName/isValidNcName, which nothing in the app calls.
package xml

import org.apache.xerces.util.XMLChar

object XmlCharacters {
    @JvmStatic
    fun isNameStartChar(c: Char): Boolean = XMLChar.isNameStart(c.code)

    @JvmStatic
    fun isNameChar(c: Char): Boolean = XMLChar.isName(c.code)
}
