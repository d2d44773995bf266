// Stand-in for a two-slot holder (b, c) of obfuscated internals, reached only from unconstructed kinds
// (app.dispatch2.TaskRunner kind 6, viewmodel.factory.ViewModelFactory's assisted mode).
package com.faceunity.core.faceunity

open class p_2 {
    @JvmField var b: Any? = null
    @JvmField var c: Any? = null
}
