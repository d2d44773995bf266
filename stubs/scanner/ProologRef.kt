// Stand-in for Xerces' XMLDocumentScannerImpl prolog-dispatcher internals (protected/private in
// xercesImpl); only a kind of app.bridge.TypedHolder that nothing in the app constructs reaches it.
package scanner

import org.apache.xerces.impl.XMLEntityScanner
import org.apache.xerces.impl.XMLErrorReporter

/** XMLDocumentScannerImpl.Dispatcher. */
interface Dispatcher {
    /**
     * Xerces' Dispatcher declares dispatch(boolean complete), which may throw IOException and
     * XNIException; this stub's method takes no argument and declares no exception.
     */
    fun parseProlog(): Boolean
}

/** The DTD scanner's input-source setter. */
interface DtdScanner {
    fun setInputSource(source: Any?)
}

class GrammarState {
    @JvmField
    var loaded: Boolean = false
}

abstract class ProologRef {
    @JvmField var state: Int = 0
    @JvmField var markupDepth: Int = 0
    lateinit var entityScanner: XMLEntityScanner
    lateinit var errorReporter: XMLErrorReporter
    @JvmField var dispatcher: Dispatcher? = null
    @JvmField var contentDispatcher: Dispatcher? = null
    @JvmField var dtdDispatcher: Dispatcher? = null
    @JvmField var doctypeDisallowed: Boolean = false
    @JvmField var seenDoctype: Boolean = false
    @JvmField var externalId: String? = null
    @JvmField var loadExternal: Boolean = false
    @JvmField var standalone: Boolean = false
    @JvmField var validating: Boolean = false
    @JvmField var loadExternalFeature: Boolean = false
    @JvmField var grammarState: GrammarState? = null
    @JvmField var pendingGrammar: Any? = null
    @JvmField var dtdScanner: Any? = null

    abstract fun reportFatalError(key: String, args: Array<Any?>?)

    abstract fun startsElement(c: Int): Boolean

    abstract fun startsWithSurrogate(c: Int): Boolean

    abstract fun scanComment()

    abstract fun scanPI()

    abstract fun scanDoctype(): Boolean
}
