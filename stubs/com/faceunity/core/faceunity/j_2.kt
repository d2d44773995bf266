// Stand-in for the FaceUnity SDK's render kit singleton (native renderer): it holds the face-beauty
// model and the list of loaded effects the app hands it, and renders nothing.
package com.faceunity.core.faceunity

import beauty.BeautyEffect

class j_2 private constructor() {
    /** The face-beauty model currently loaded. */
    var b: BeautyEffect? = null

    /** The makeup model currently attached; attaching one runs the makeup slot's ready tasks. */
    var c: com.faceunity.core.model.makeup.a_2? = null
        set(value) {
            field = value
            if (value != null) {
                aiController.d().f().d().h.values.toList().forEach { (it as? Runnable)?.run() }
            }
        }

    private val effects = EffectList()
    private val aiController = AiController()
    var released = false
        private set

    /** The effects (filters, stickers) loaded on top of face beauty. */
    fun b(): EffectList = effects

    /** The AI (face tracking, music filter) controller. */
    fun a(): AiController = aiController

    /** Releases everything loaded. */
    fun c() {
        b = null
        effects.b()
        released = true
    }

    /** Renders one frame; this stand-in renders nothing, so the result holds no texture. */
    fun d(input: entity.RenderInput): entity.RenderOutput = entity.RenderOutput(null)

    /** Renders one camera frame; this stand-in renders nothing either. */
    fun d(input: render.frame.FrameInfo): entity.RenderOutput = entity.RenderOutput(null)

    class EffectList {
        val items = ArrayList<Any>()

        /** Adds an effect. */
        fun a(effect: Any) {
            items.add(effect)
        }

        /** Removes all effects. */
        fun b() {
            items.clear()
        }
    }

    class AiController {
        val o: Lazy<MusicSlot> = lazy { MusicSlot() }
        private val makeupSlot = MakeupSlot()

        /** The makeup slot. */
        fun d(): MakeupSlot = makeupSlot
    }

    /** The makeup slot: its model and the tasks to run once a model is ready (by key m). */
    class MakeupSlot {
        var f_2 = false
        val m: Int = 1
        var model: Any? = null
            private set
        private val host = TaskHost()

        fun f(): TaskHost = host

        /** Sets (or with null clears) the makeup model. */
        fun i(makeup: Any?) {
            model = makeup
        }
    }

    class TaskHost {
        private val table = TaskTable()

        fun d(): TaskTable = table
    }

    class TaskTable {
        val h = HashMap<Any?, Any?>()
    }

    class MusicSlot {
        var current: Any? = null

        /** Sets (or with null clears) the music filter. */
        fun i(filter: Any?) {
            current = filter
        }
    }

    companion object g {
        private val instance by lazy { j_2() }

        @JvmStatic
        fun b(): j_2 = instance
    }
}
