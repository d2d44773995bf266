// Stand-in for kotlinx.serialization's PolymorphicSerializer annotation list, which the served
// library keeps private: the class annotations its descriptor builder copies.
package app.collections

open class SubOptionHolder(@JvmField var annotations: List<Annotation> = emptyList())
