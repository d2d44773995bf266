package androidx.work.impl.model

import androidx.media3.common.GlObjectsProvider
import androidx.media3.common.GlTextureInfo
import androidx.media3.common.util.GlUtil
import java.util.ArrayDeque

/**
 * Shared holder whose meaning of [b] and [c] depends on [a], the kind.
 *
 * - 23, 26: a view binding (b = root view, c = the child view the adapter fills).
 * - 24: a texture pool; b holds the free textures, c the textures handed downstream.
 */
class e_2 : javax.inject.Provider<Any> {
    @JvmField
    val a: Int

    @JvmField
    var b: Any?

    @JvmField
    var c: Any?

    constructor(kind: Int, first: Any?, second: Any?) {
        a = kind
        b = first
        c = second
    }

    /** A removal request for [id] (DispatchAdapter.onRemoveRequest): nothing is queued under an id here. */
    fun c(id: Any?) {}

    constructor(kind: Int) {
        a = kind
        if (kind == 24) {
            b = ArrayDeque<GlTextureInfo>()
            c = ArrayDeque<GlTextureInfo>()
        } else {
            b = null
            c = null
        }
    }

    /**
     * Kind 18, a provider of the app-update graph (W_2.createComponent): b = the module holder.
     * It hands out the update service connection for the module's context.
     */
    override fun get(): Any = com.google.android.play.core.appupdate.l_2(
        ((b as androidx.work.impl.utils.g_2).b as com.google.android.play.core.appupdate.f).a
    )

    /** Kind 24: fills the pool with free textures of the given size. */
    @Throws(GlUtil.GlException::class)
    fun v(glObjectsProvider: GlObjectsProvider, width: Int, height: Int) {
        @Suppress("UNCHECKED_CAST")
        val free = b as ArrayDeque<GlTextureInfo>
        for (i in 0 until POOL_CAPACITY) {
            val texId = GlUtil.createTexture(width, height, false)
            free.add(glObjectsProvider.createBuffersForTexture(texId, width, height))
        }
    }

    /** Kind 24: releases every texture of the pool, free and in use, and empties it. */
    @Throws(GlUtil.GlException::class)
    fun w() {
        @Suppress("UNCHECKED_CAST")
        val free = b as ArrayDeque<GlTextureInfo>
        @Suppress("UNCHECKED_CAST")
        val inUse = c as ArrayDeque<GlTextureInfo>
        for (texture in free) {
            texture.release()
        }
        free.clear()
        for (texture in inUse) {
            texture.release()
        }
        inUse.clear()
    }

    private companion object {
        /** One output texture: a frame must be released before the next one is rendered. */
        const val POOL_CAPACITY = 1
    }
}
