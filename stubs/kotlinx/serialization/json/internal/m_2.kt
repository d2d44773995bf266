// Stand-in for a kotlinx-serialization-json internal check that runs before the JSON names of a
// descriptor are collected; reached only from ActionDispatcher's default branch (kinds above 4),
// and nothing in the app constructs an ActionDispatcher of such a kind. It checks nothing.
package kotlinx.serialization.json.internal

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.Json

object m_2 {
    @JvmStatic
    fun m(descriptor: SerialDescriptor, json: Json) {
    }
}
