// Stand-in for the XML parser's internal document scanner state (Xerces' XMLDocumentScannerImpl,
// whose fields are protected); only unreached kinds of app.delegate.TaggedDelegate use it.
package xmlscan

import org.apache.xerces.impl.XMLEntityScanner
import org.apache.xerces.impl.XMLErrorReporter
import org.apache.xerces.util.SymbolTable
import org.apache.xerces.util.XMLStringBuffer
import org.apache.xerces.xni.XMLString

/**
 * Exposes scanner state as public fields; its entity manager only holds a current entity, unlike
 * Xerces', which also resolves entities.
 */
abstract class DocumentScanner {
    @JvmField var scannerState = 0
    @JvmField val stringBuffer = XMLStringBuffer()
    @JvmField var dispatcher: Dispatcher? = null
    @JvmField var prologDispatcher: Dispatcher? = null
    @JvmField var markupDepth = 0
    @JvmField var xml11 = false
    @JvmField val piData = XMLString()
    @JvmField var symbolTable = SymbolTable()
    @JvmField val entityManager = EntityManager()
    abstract val entityScanner: XMLEntityScanner
    abstract val errorReporter: XMLErrorReporter

    abstract fun scanPI(target: String, data: XMLString)

    abstract fun scanXmlDecl(scanningTextDecl: Boolean)

    abstract fun reportFatalError(key: String, args: Array<Any?>?)

    class EntityManager {
        @JvmField val currentEntity = Entity()
    }

    class Entity {
        @JvmField var readChunks = false
    }
}
