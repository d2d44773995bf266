/*
 * Gives subclasses a shared base in which what records the constructor used and obj holds that
 * role's one object: a TaskCallable for getFuture, an a0_2 for the current-item queries, a recycle
 * queue, a ServiceHost, an A0_2 for keepsVisibility, or whatever the (r, w) constructor passes,
 * such as a keyframe list or a map. Most playback methods cast this to D_2 and build previous,
 * next, relative and absolute seeks on the abstract performSeek, calling checkState when nothing
 * is sought. setMediaSources swaps the contents of player.q for one item and posts the change. A
 * method that casts obj to a type its constructor did not store fails with ClassCastException.
 */
package app.media

import animation.AnimatedValue
import calls.TaskCallable
import frames.Keyframe
import gallery.thumb.Loader
import gallery.thumb.LoaderFactory
import gallery.thumb.LoaderRegistry
import gallery.thumb.ThumbSource
import guard.Ensure
import loaders.SourceLoader
import measure.ServiceComponent
import measure.ServiceConfig
import measure.ServiceHost
import measure.ServiceScope
import pool.Poolable
import promo.ads.banner.IndexShuffle
import promo.ads.banner.MediaSourceItem
import text.CharTable
import time.Clock
import util.TimeUnits

import android.content.Context
import android.view.View

import androidx.fragment.app.A0_2
import androidx.fragment.app.C0
import androidx.fragment.app.E0_2
import androidx.media3.common.MediaItem
import androidx.media3.common.V_2
import androidx.media3.common.a0_2
import androidx.media3.common.b0_2
import androidx.media3.exoplayer.C_2
import androidx.media3.exoplayer.D_2
import androidx.media3.exoplayer.Z
import androidx.work.impl.b_2
import androidx.work.impl.model.i_2

import com.google.android.gms.internal.ads.zd_2
import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.ListenableFuture

import java.util.ArrayDeque
import java.util.Arrays
import java.util.Random

import kotlin.math.max
import kotlin.math.min

abstract class PlayerBase : LoaderFactory, V_2, AnimatedValue, org.jaxen.g_2, ServiceScope {

    @JvmField
    val what: Int
    @JvmField
    var obj: Any? = null

    /**
     * The Boolean is ignored and obj stays null.
     */
    constructor(w: Int, z: Boolean) {
        what = w
    }

    constructor(r: Any?, w: Int) {
        what = w
        obj = r
    }

    /**
     * what is fixed at 9, and the host passed through Ensure.notNull is kept for closeResources.
     */
    constructor(host: ServiceHost) {
        what = 9
        Ensure.notNull(host)
        obj = host
    }

    /**
     * what 2 wraps this in a TaskCallable, 6 stores the a0_2 that the current-item queries pass to
     * timeline.m, and any other value stores an empty recycle queue sized for RECYCLE_LIMIT.
     */
    constructor(w: Int) {
        what = w
        when (w) {
            2 -> obj = TaskCallable(this, 12)
            6 -> obj = a0_2()
            else -> {
                // read for its side effect of loading the shared table
                val chars = CharTable.CHARS
                obj = ArrayDeque<Poolable>(RECYCLE_LIMIT)
            }
        }
    }

    constructor(operation: A0_2) {
        what = 5
        obj = operation
    }

    open fun seekToPrevious() {
        val player = this as D_2
        // Seeks only when S().p() and a0() are both false; otherwise it just calls checkState.
        if (!player.S().p() && !player.a0()) {
            val timeline = player.S()
            // neighbouring item index, -1 when there is none
            val neighbour: Int
            if (timeline.p()) {
                neighbour = -1
            } else {
                val current = player.O()
                player.t0()
                val rawMode = player.X
                // An X of 1 is passed to e as 0; other values pass unchanged, e.g. 2 stays 2.
                val mode = if (rawMode == 1) 0 else rawMode
                player.t0()
                neighbour = timeline.e(current, mode, player.Y)
            }
            // The neighbour is looked up again before seeking: if it equals the current index,
            // that index is sought with repeat true, otherwise the neighbour with repeat false,
            // both at -9223372036854775807L.
            if (neighbour != -1) {
                val timeline2 = player.S()
                val target: Int
                if (timeline2.p()) {
                    target = -1
                } else {
                    val current = player.O()
                    player.t0()
                    val rawMode = player.X
                    val mode = if (rawMode == 1) 0 else rawMode
                    player.t0()
                    target = timeline2.e(current, mode, player.Y)
                }
                if (target == -1) {
                    checkState()
                } else if (target == player.O()) {
                    performSeek(player.O(), -9223372036854775807L, true)
                } else {
                    performSeek(target, -9223372036854775807L, false)
                }
            } else if (isCurrentItemSeekable() && isCurrentItemDynamic()) {
                performSeek(player.O(), -9223372036854775807L, false)
            } else {
                checkState()
            }
            return
        }
        checkState()
    }

    /**
     * Adds offset to Q(), caps the sum at V() unless V() returns -9223372036854775807L, floors it
     * at 0 and passes offsetMs on unchanged; e.g. Q() 3000 with offset -5000 gives 0, and Q()
     * 58000 with offset 5000 and V() 60000 gives 60000.
     */
    open fun seekToOffset(offsetMs: Int, offset: Long) {
        val player = this as D_2
        var positionMs: Long = player.Q() + offset
        val durationMs: Long = player.V()
        if (durationMs != -9223372036854775807L) {
            positionMs = min(positionMs, durationMs)
        }
        seekToPosition(offsetMs, max(positionMs, 0L))
    }

    open fun seekToNext() {
        val player = this as D_2
        if (!player.S().p() && !player.a0()) {
            val timeline = player.S()
            // neighbouring item index, -1 when there is none
            val neighbour: Int
            if (timeline.p()) {
                neighbour = -1
            } else {
                val current = player.O()
                player.t0()
                val rawMode = player.X
                val mode = if (rawMode == 1) 0 else rawMode
                player.t0()
                neighbour = timeline.k(current, mode, player.Y)
            }
            val hasNeighbour = neighbour != -1
            // A seekable item that is not a placeholder moves only to the neighbour from k;
            // without one nothing is sought.
            if (isCurrentItemSeekable() && !isCurrentItemPlaceholder()) {
                if (hasNeighbour) {
                    val timeline2 = player.S()
                    val target: Int
                    if (timeline2.p()) {
                        target = -1
                    } else {
                        val current = player.O()
                        player.t0()
                        val rawMode = player.X
                        val mode = if (rawMode == 1) 0 else rawMode
                        player.t0()
                        target = timeline2.k(current, mode, player.Y)
                    }
                    if (target == -1) {
                        checkState()
                    } else if (target == player.O()) {
                        performSeek(player.O(), -9223372036854775807L, true)
                    } else {
                        performSeek(target, -9223372036854775807L, false)
                    }
                } else {
                    checkState()
                }
            } else {
                if (hasNeighbour) {
                    val position = player.Q()
                    player.t0()
                    // Otherwise the neighbour is used only while Q() is at most player.y; after
                    // that, or with no neighbour, seekToPosition(7, 0L) seeks the current index to
                    // 0.
                    if (position <= player.y) {
                        val timeline2 = player.S()
                        val target: Int
                        if (timeline2.p()) {
                            target = -1
                        } else {
                            val current = player.O()
                            player.t0()
                            val rawMode = player.X
                            val mode = if (rawMode == 1) 0 else rawMode
                            player.t0()
                            target = timeline2.k(current, mode, player.Y)
                        }
                        if (target == -1) {
                            checkState()
                            return
                        }
                        if (target == player.O()) {
                            performSeek(player.O(), -9223372036854775807L, true)
                            return
                        }
                        performSeek(target, -9223372036854775807L, false)
                        return
                    }
                }
                seekToPosition(7, 0L)
            }
            return
        }
        checkState()
    }

    /**
     * Replaces every entry of player.q with the single given item: it converts the item through
     * player.s, removes the old entries and their shuffle indices, adds the new holders, derives
     * the new state and sends message 17 with holders, shuffle order, start index and start time
     * before calling r0.
     */
    open fun setMediaSources(mediaSources: MediaItem) {
        val list: List<MediaItem> = ImmutableList.of(mediaSources)
        val player = this as D_2
        player.t0()
        val sources = ArrayList<Any?>()
        for (i in 0 until list.size) {
            val item = list[i]
            sources.add(player.s.a(item))
        }
        player.t0()
        player.U(player.m1)
        player.Q()
        val pending = player.Z
        val changed = true
        player.Z = pending + 1
        val holders = player.q
        if (!holders.isEmpty()) {
            val size = holders.size
            for (i in size - 1 downTo 0) {
                holders.removeAt(i)
            }
            // drop the removed entries from the shuffle order and shift the rest down
            val shuffle = player.R0
            val order = shuffle.order
            // Assumes order holds each index 0 until size exactly once; e.g. [1, 4, 2, 0, 3] with
            // size 3 drops 1, 2 and 0 and shifts 4 and 3 to give [1, 0].
            val kept = IntArray(order.size - size)
            var removed = 0
            for (j in order.indices) {
                var index = order[j]
                if (index >= 0 && index < size) {
                    removed++
                } else {
                    val target = j - removed
                    if (index >= 0) {
                        index -= size
                    }
                    kept[target] = index
                }
            }
            player.R0 = IndexShuffle(kept, Random(shuffle.random.nextLong()))
        }
        val holderList = ArrayList<Z>()
        for (i in 0 until sources.size) {
            val holder = Z(sources[i] as MediaSourceItem, player.r)
            holderList.add(holder)
            holders.add(i, C_2(holder.b, holder.a))
        }
        // expand receives the new holder count, which is 1 because the list holds one item.
        player.R0 = player.R0.expand(holderList.size)
        val timeline = androidx.media3.exoplayer.f0_2(holders, player.R0)
        val empty = timeline.p()
        val windowCount = timeline.d
        if (!empty && -1 >= windowCount) {
            throw androidx.media3.common.u_2(timeline, -1, -9223372036854775807L)
        }
        val startIndex = timeline.a(player.Y)
        val info = player.c0(player.m1, timeline, player.d0(timeline, startIndex, -9223372036854775807L))
        var state = info.e
        // With a start index and info.e other than 1, state becomes 2 when p() is false and the
        // index is below windowCount, else 4; e.g. index 0 with windowCount 1 gives 2.
        if (startIndex != -1 && state != 1) {
            if (!timeline.p() && startIndex < windowCount) {
                state = 2
            } else {
                state = 4
            }
        }
        val newInfo = D_2.b0(info, state)
        val startUs = TimeUnits.toMicros(-9223372036854775807L)
        val shuffleOrder = player.R0
        player.m.h.a(17, androidx.media3.exoplayer.F_2(holderList, shuffleOrder, startIndex, startUs)).b()
        // The third argument is true only when m1.b.a differs from newInfo.b.a and m1.a.p() is
        // false.
        player.r0(
            newInfo,
            0,
            if (player.m1.b.a.equals(newInfo.b.a) || player.m1.a.p()) false else changed,
            4,
            player.R(newInfo),
            -1,
            false
        )
    }

    abstract fun reset()

    /**
     * Valid only for what 2, where obj is the TaskCallable.
     */
    open fun getFuture(): ListenableFuture<*> {
        return zd_2.a.a(obj as TaskCallable)
    }

    /**
     * Needs the ServiceHost from the host constructor; its component is started only after
     * ServiceHost.checkReady.
     */
    open fun closeResources() {
        val component = (obj as ServiceHost).component
        ServiceHost.checkReady(component)
        component.start()
    }

    /**
     * These ServiceScope getters all throw NullPointerException, so a subclass used as a scope
     * must override each one.
     */
    override fun getConfig(): ServiceConfig {
        throw NullPointerException()
    }

    override fun getComponent(): ServiceComponent {
        throw NullPointerException()
    }

    override fun getWorkImpl(): b_2 {
        throw NullPointerException()
    }

    override fun getContext(): Context {
        throw NullPointerException()
    }

    override fun getClock(): Clock {
        throw NullPointerException()
    }

    /**
     * obj must be a ThumbSource passed through the (r, w) constructor.
     */
    override fun build(registry: LoaderRegistry): Loader {
        return SourceLoader(obj as ThumbSource, 3)
    }

    override fun getKeyframes(): List<*> {
        return obj as List<*>
    }

    /**
     * An empty list or a single static keyframe counts as static; two or more keyframes never do,
     * even when each is static.
     */
    override fun isStatic(): Boolean {
        val result = obj as List<*>
        return result.isEmpty() || result.size == 1 && (result[0] as Keyframe).isStatic()
    }

    abstract fun bind(item: i_2)

    abstract fun getLabel(): String

    /**
     * Returns -9223372036854775807L when p() is true; otherwise it fills obj through timeline.m
     * for the current index and converts its l field to milliseconds.
     */
    open fun getContentPosition(): Long {
        val player = this as D_2
        val timeline = player.S()
        return if (timeline.p()) -9223372036854775807L
        else TimeUnits.toMillis(timeline.m(player.O(), obj as a0_2, 0L).l)
    }

    open fun checkState() {
        (this as D_2).t0()
    }

    open fun isCommandAvailable(command: Int): Boolean {
        val player = this as D_2
        player.t0()
        return player.U0.a.a.get(command)
    }

    open fun isCurrentItemDynamic(): Boolean {
        val player = this as D_2
        val timeline = player.S()
        return !timeline.p() && timeline.m(player.O(), obj as a0_2, 0L).h
    }

    open fun isCurrentItemSeekable(): Boolean {
        val player = this as D_2
        val timeline = player.S()
        return !timeline.p() && timeline.m(player.O(), obj as a0_2, 0L).a()
    }

    open fun isCurrentItemPlaceholder(): Boolean {
        val player = this as D_2
        val timeline = player.S()
        return !timeline.p() && timeline.m(player.O(), obj as a0_2, 0L).g
    }

    /**
     * True only when X() is 3, W() is true and m1.n is 0.
     */
    open fun isPlaying(): Boolean {
        val player = this as D_2
        if (player.X() == 3 && player.W()) {
            player.t0()
            if (player.m1.n == 0) {
                return true
            }
        }
        return false
    }

    // true unless the view state and the expected state differ and one of them is VISIBLE
    open fun keepsVisibility(): Boolean {
        val operation = obj as A0_2
        val view: View? = (operation.c as androidx.fragment.app.Fragment?)?.view
        // Without a fragment or view the state is null, which differs from any non-null expected
        // value, so the result is false exactly when expected is VISIBLE.
        val state: E0_2? = if (view != null) C0.a(view) else null
        val expected = operation.a
        if (state != expected) {
            val visible = E0_2.VISIBLE
            if (state == visible || expected == visible) {
                return false
            }
        }
        return true
    }

    override fun toString(): String {
        // Only what 7 prints the list as values=[...], and an empty list prints an empty string;
        // every other what uses the default Object text.
        return when (what) {
            7 -> StringBuilder().apply {
                val result = obj as List<*>
                if (!result.isEmpty()) {
                    append("values=")
                    append(Arrays.toString(result.toTypedArray()))
                }
            }.toString()

            else -> super.toString()
        }
    }

    open fun addToQueue(item: Poolable) {
        @Suppress("UNCHECKED_CAST")
        val queue = obj as ArrayDeque<Poolable>
        // Offers past RECYCLE_LIMIT are dropped, so this method never grows the queue beyond 20
        // items.
        if (queue.size < RECYCLE_LIMIT) {
            queue.offer(item)
        }
    }

    /**
     * Needs obj to be a HashMap; e is stored under a key built from null and s.
     */
    open fun addVariable(s: String, e: org.jaxen.e_2) {
        @Suppress("UNCHECKED_CAST")
        (obj as HashMap<org.jaxen.n_2, org.jaxen.e_2>)[org.jaxen.n_2(null, s)] = e
    }

    /**
     * Moves back by player.w through seekToOffset with code 11; seekForward moves ahead by
     * player.x with code 12.
     */
    open fun seekBack() {
        val player = this as D_2
        player.t0()
        seekToOffset(11, -player.w)
    }

    open fun seekForward() {
        val player = this as D_2
        player.t0()
        seekToOffset(12, player.x)
    }

    abstract fun performSeek(windowIndex: Int, positionMs: Long, repeat: Boolean)

    // the command code is not used; the seek stays on the current item
    open fun seekToPosition(offsetMs: Int, positionMs: Long) {
        performSeek((this as D_2).O(), positionMs, false)
    }

    companion object {
        private const val RECYCLE_LIMIT = 20
    }
}
