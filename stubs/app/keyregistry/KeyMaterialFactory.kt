// Stand-in: reached only from kinds of the merged app.editor.EditorBridge that nothing in the app constructs.
package app.keyregistry

import app.keyset.KeySpec
import java.security.GeneralSecurityException

object KeyMaterialFactory {
    @JvmStatic
    fun create(template: KeySpec): Any = throw GeneralSecurityException("no key manager")
}
