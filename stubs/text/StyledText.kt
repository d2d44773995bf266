// Stand-in for an unidentified library's styled-text builder that only ValueHelper.combineThree
// (no callers) reaches: copy and append of text.
package text

class StyledText(private val text: StringBuilder = StringBuilder()) {
    fun copy(): StyledText = StyledText(StringBuilder(text))

    fun append(other: StyledText): StyledText {
        text.append(other.text)
        return this
    }

    override fun toString(): String = text.toString()
}
