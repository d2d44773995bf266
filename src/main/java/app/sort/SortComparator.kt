/*
 * Orders views, files, media and album items, layout slots and other values through one Comparator
 * whose rule is chosen by kind at construction. compare switches on kind, casts both operands, and
 * returns a negative value when o1 should come first; an operand of the wrong type throws
 * ClassCastException. Several kinds differ only in whether the operands reach d_2.b swapped, which
 * flips their direction. LONG_COMPARATOR is the shared instance for kind 22, which no branch
 * names, so it falls through to the Long comparison at the end.
 */
package app.sort

import android.view.View

import androidx.core.view.ViewCompat

import app.layout.LayoutSlot
import app.rank.RankedEntry
import app.text.TextKey
import app.util.Preconditions
import app.widget.IndexedItem

import com.bumptech.glide.d_2
import com.fenvaro.camera.makeup.data.entities.StickerCategoryEntity
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.google.android.gms.location.ActivityTransition

import java.io.File
import java.util.Comparator

import org.apache.xerces.impl.xs.C_2
import org.apache.xerces.impl.xs.I_2

class SortComparator(val kind: Int) : Comparator<Any> {

    companion object {
        /**
         * Kind 22 has no branch of its own and reaches the else case, which compares Long values.
         */
        @JvmField
        val LONG_COMPARATOR = SortComparator(22)
    }

    override fun compare(o1: Any?, o2: Any?): Int {
        when(kind) {
            0 -> {
                // Operands are compared in reverse, so the larger z value sorts first.
                val z1 = ViewCompat.getZ(o1 as View)
                val z2 = ViewCompat.getZ(o2 as View)
                return when {
                    z1 > z2 -> -1
                    z1 < z2 -> 1
                    else -> 0
                }
            }

            1 -> {
                o1 as File
                o2 as File
                // Newest file first.
                return d_2.b(o2.lastModified(), o1.lastModified())
            }
            2 -> {
                o1 as RankedEntry
                o2 as RankedEntry
                // Ascending by rank.
                return o1.rank - o2.rank
            }
            3 -> {
                val item = o1 as MediaItem?
                val item1 = o2 as MediaItem?
                // Operands are swapped, so names sort in descending order. A missing item or name
                // sorts after the named ones.
                return d_2.b(item1?.displayName, item?.displayName)
            }
            4 -> {
                val item = o1 as MediaItem?
                val item1 = o2 as MediaItem?
                return if (item1 != null && item != null) {
                    // compareWith is called on item1, which reverses its order; a null operand
                    // yields -1.
                    item1.compareWith(item)
                } else -1
            }
            5 -> {
                o1 as StickerCategoryEntity
                o2 as StickerCategoryEntity
                return d_2.b(o1.order, o2.order)
            }

            6 -> {
                // Kinds 6 to 11 share this rule with the dates passed swapped; kind 12 passes them
                // unswapped and so runs the other way.
                return d_2.b((o2 as AlbumItem).date, (o1 as AlbumItem).date)
            }
            7 -> {
                return d_2.b((o2 as AlbumItem).date, (o1 as AlbumItem).date)
            }
            8 -> {
                return d_2.b((o2 as AlbumItem).date, (o1 as AlbumItem).date)
            }
            9 -> {
                return d_2.b((o2 as AlbumItem).date, (o1 as AlbumItem).date)
            }
            10 -> {
                return d_2.b((o2 as AlbumItem).date, (o1 as AlbumItem).date)
            }
            11 -> {
                return d_2.b((o2 as AlbumItem).date, (o1 as AlbumItem).date)
            }
            12 -> {
                return d_2.b((o1 as AlbumItem).date, (o2 as AlbumItem).date)
            }

            13 -> {
                // Kinds 13 and 14 pass name and id unswapped, in the same direction as kind 12.
                return d_2.b((o1 as AlbumItem).name, (o2 as AlbumItem).name)
            }
            14 -> {
                return d_2.b((o1 as AlbumItem).id, (o2 as AlbumItem).id)
            }
            15 -> {
                o1 as View
                o2 as View

                // The smaller top offset within the parent comes first, so views sort from top to
                // bottom.
                return o1.top - o2.top
            }

            16 -> {
                // Natural order; o1 must implement Comparable.
                return (o1 as Comparable<Any?>).compareTo(o2)
            }

            17 -> {
                // Equal keys tie without calling toString; otherwise the keys' toString text
                // decides the order.
                return if (o1 == o2) 0 else (o1 as TextKey).toString().compareTo((o2 as TextKey).toString())
            }

            18 -> {
                val first = (o1 as I_2).b as C_2
                val second = (o2 as I_2).b as C_2

                val av: String? = first.b
                val bv: String? = second.b
                // Identical references, including two nulls, tie, and a null sorts before any
                // string; only a tie on b falls through to comparing a.
                val result = if (av === bv) 0
                else if (av == null) -1
                else if (bv == null) 1
                else {
                    av.compareTo(bv)
                }
                return if (result != 0) result else first.a.compareTo(second.a)
            }

            19 -> {
                o1 as LayoutSlot
                o2 as LayoutSlot
                return o1.order - o2.order
            }

            20 -> {
                o1 as ActivityTransition
                o2 as ActivityTransition

                Preconditions.checkNotNull(o1)
                Preconditions.checkNotNull(o2)
                // Ascending by a, then by b; these branches return only -1, 0 or 1.
                val a1 = o1.a
                val a2 = o2.a
                if (a1 == a2) {
                    val b1 = o1.b
                    val b2 = o2.b
                    return if (b1 == b2) {
                        0
                    } else if (b1 < b2) {
                        -1
                    } else {
                        1
                    }
                } else if (a1 < a2) {
                    return -1
                }
                return 1
            }

            21 -> {
                // Ascending by index.
                return Integer.compare((o1 as IndexedItem).index, (o2 as IndexedItem).index)
            }
            else -> {
                // Ascending Long order for kind 22 and for any kind without its own branch.
                return (o1 as Long).compareTo(o2 as Long)
            }
        }

    }
}
