// Stand-in for media3 Transformer internals (not public API), reached only from kind 0 of
// androidx.media3.transformer.n0_2 (resume after an export) and the transformer kinds of w_2.
package androidx.media3.transformer

/** An edited media item: a holds the media item with its clipping e (start in us). */
class z_2(@JvmField val a: Item) {
    class Clipping(@JvmField val a: Long) {
        fun a(): ClippingBuilder = ClippingBuilder(a)
    }

    class ClippingBuilder(private var startUs: Long) {
        fun c(startMs: Long): ClippingBuilder {
            startUs = startMs * 1000
            return this
        }

        fun a(): Clipping = Clipping(startUs)
    }

    class Item(@JvmField val e: Clipping) {
        fun a(): ItemBuilder = ItemBuilder(e)
    }

    class ItemBuilder(private var clipping: Clipping) {
        fun b(newClipping: Clipping): ItemBuilder {
            clipping = newClipping
            return this
        }

        fun a(): Item = Item(clipping)
    }

    class Builder(private var item: Item) {
        /** Whether the item was already transmuxed (set on a resumed export). */
        @JvmField var b = false

        fun b(newItem: Item): Builder {
            item = newItem
            return this
        }

        fun a(): z_2 = z_2(item)
    }

    fun a(): Builder = Builder(a)
}
