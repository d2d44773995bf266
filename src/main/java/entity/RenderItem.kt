package entity

/**
 * An item handed to a render callback; material.internal.b_2 can be built around one.
 */
open class RenderItem
