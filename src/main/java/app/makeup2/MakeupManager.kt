/*
 * Keeps a face makeup model attached to the render context and pushes named makeup parameters into
 * it. bindModel registers refreshRunnable with the context's controller and attaches makeupModel
 * when the context holds no model; refresh repeats that step. applyActionMode routes incoming
 * modes: a full mode clears every held value and stores a new set, while add and preview events
 * set or reset single keys and pair add events with preview hosts in pendingValues. Each key
 * becomes a model change through the setter and resetter tables in the companion object, and newly
 * stored values are pushed only when initialized was already true. currentValues, guarded by lock,
 * holds the look that makeupItems reads back.
 */
package app.makeup2

import app.beauty2.ActionModeBase
import app.beauty2.ActionModeImpl
import app.beauty2.MelriVanPreviewHost
import app.beauty2.MakeupAddEvent
import app.ui.deferred.ActionRunnable
import com.faceunity.core.faceunity.j_2
import model.BundleRef
import model.ColorValue

class MakeupManager(val context: j_2) {
    /**
     * Built once per manager from the bundle path; the sixteen colour fields start as fully
     * transparent zero colours before any key is applied.
     */
    val makeupModel =
        com.faceunity.core.model.makeup.a_2(BundleRef("graphics/face_makeup.bundle")).apply {
            w = ColorValue(0.0, 0.0, 0.0, 0.0)
            x = ColorValue(0.0, 0.0, 0.0, 0.0)
            A = ColorValue(0.0, 0.0, 0.0, 0.0)
            D = ColorValue(0.0, 0.0, 0.0, 0.0)
            E = ColorValue(0.0, 0.0, 0.0, 0.0)
            F = ColorValue(0.0, 0.0, 0.0, 0.0)
            G = ColorValue(0.0, 0.0, 0.0, 0.0)
            H = ColorValue(0.0, 0.0, 0.0, 0.0)
            I = ColorValue(0.0, 0.0, 0.0, 0.0)
            J = ColorValue(0.0, 0.0, 0.0, 0.0)
            K = ColorValue(0.0, 0.0, 0.0, 0.0)
            L = ColorValue(0.0, 0.0, 0.0, 0.0)
            M = ColorValue(0.0, 0.0, 0.0, 0.0)
            N = ColorValue(0.0, 0.0, 0.0, 0.0)
            O = ColorValue(0.0, 0.0, 0.0, 0.0)
            P = ColorValue(0.0, 0.0, 0.0, 0.0)
            l0 = 1
        }
    /**
     * Read once per applyActionMode call; while false, values are only recorded in currentValues.
     */
    var initialized = false
    var hasPendingValues = false
    /**
     * The last value stored per key; clearAll, applyActionMode and makeupItems all read or change
     * it inside synchronized(lock).
     */
    val currentValues = mutableMapOf<String, Any?>()
    /**
     * Keyed by add-event id; the second slot holds a preview host once one has been matched to
     * that event.
     */
    val pendingValues: MutableMap<String, Pair<MakeupAddEvent, MelriVanPreviewHost?>> = mutableMapOf()
    val lock = Any()
    /**
     * The task bindModel registers with the controller, wrapped in an e_2.
     */
    val refreshRunnable = ActionRunnable(this, 14)

    init {
        bindModel()
    }

    fun bindModel() {
        val owner = context
        // Does nothing once the context already holds a model, so repeated calls after the first
        // successful attach leave the registration unchanged.
        if (owner.c == null) {
            // Registers the refresh task with the makeup controller, then attaches the model
            val runnable = refreshRunnable
            val controller = owner.a().d()
            val task = com.faceunity.core.faceunity.e_2(runnable)
            controller.f_2 = true
            // The old task under controller.m is removed before the new one is put, so the key
            // ends up mapped to this manager's task.
            controller.f().d().h.remove(controller.m)
            controller.f().d().h.put(controller.m, task)
            val target = context
            val model: com.faceunity.core.model.makeup.a_2? = makeupModel
            // Only a change of model triggers c(), so reattaching the same model does not call it
            // again.
            if (target.c != model) {
                target.c = model
                if (model != null) {
                    model.c()
                } else {
                    target.a().d().i(null)
                }
            }
        }
    }

    fun applyActionMode(mode: ActionModeBase) {
        val wasInitialized = initialized
        // Captured once so every entry in this call follows the same rule; before initialization
        // values are only stored in currentValues and hasPendingValues is set instead of pushing them
        // to the model.
        this.hasPendingValues = !wasInitialized
        when (mode) {
            is ActionModeImpl -> {
                // Applies null to every held key and empties currentValues first, so this mode
                // replaces the whole look instead of merging into it.
                clearAll()
                // Because currentValues is empty here, each lookup returns null: an entry
                // "makeup_intensity" to 0.5 differs and is stored, while an entry whose value is
                // null equals that lookup and is neither stored nor applied.
                synchronized(lock) {
                    (mode.entries as LinkedHashMap<String, Any?>).forEach { (key, value) ->
                        if (currentValues[key] != value) {
                            currentValues[key] = value
                            if (wasInitialized) {
                                applyValue(value, key)
                            }
                        }
                    }
                }
            }

            is MakeupAddEvent, is MelriVanPreviewHost -> {
                // The cast to LinkedHashMap keeps entries in insertion order and throws
                // ClassCastException for any other map type; mode.enabled selects a reset of the
                // key rather than a set, and unlike the branch above, equal values are stored and
                // pushed again.
                synchronized(lock) {
                    (mode.entries as LinkedHashMap<String, Any?>).forEach { (key, value) ->
                        if (mode.enabled) {
                            currentValues.remove(key)
                            // Only the clear_* keys have resetters, so for any other key this only
                            // drops the stored value; onCallback is passed as the callback.
                            clearSetterByName[key]?.reset(makeupModel) { onCallback() }
                        } else {
                            currentValues[key] = value
                            if (wasInitialized) {
                                applyValue(value, key)
                            }
                        }
                    }
                }
                // This bookkeeping runs after the lock is released and happens whether or not the
                // model is initialized.
                if (mode is MakeupAddEvent) {
                    // A second add event with the same id replaces the earlier pair and discards
                    // any host already attached to it.
                    pendingValues[mode.id] = Pair(mode, null)
                } else if (mode is MelriVanPreviewHost) {
                    // With no entry under the host's targetId, the first add event whose own
                    // targetId matches receives the host; for an event stored under id "a" with
                    // targetId "t", a host with targetId "t" makes pendingValues["a"] hold (event,
                    // host). If none matches, the host is not recorded.
                    if (pendingValues[mode.targetId] == null) {
                        val pending =
                            pendingValues.firstNotNullOfOrNull { entry ->
                                val addEvent = entry.value.first
                                if (addEvent.targetId == mode.targetId) entry else null
                            }
                        pending?.let {
                            pendingValues[pending.key] = pending.value.copy(second = mode)
                        }
                    } else {
                        // An entry stored directly under the targetId keeps its event and has its
                        // host replaced.
                        pendingValues[mode.targetId] = Pair(pendingValues[mode.targetId]!!.first, mode)
                    }
                }
            }
        }
    }

    /**
     * Each key is pushed as null through its setter before the map is emptied; keys without a
     * setter are skipped by applyValue.
     */
    fun clearAll() {
        synchronized(lock) {
            currentValues.forEach { (key, _) ->
                applyValue(null, key)
            }
            currentValues.clear()
        }
    }

    companion object {
        val zeroColor = ColorValue(0.0, 0.0, 0.0, 0.0)

        /**
         * Maps each parameter key to the object that writes it into the model; applyValue ignores
         * any key missing here.
         */
        val setterByName: Map<String, MakeupSetter> = mapOf(
            "makeup_lip_color" to MakeupApplier(17),
            "makeup_lip_color_v2" to MakeupApplier(18),
            "makeup_eyeBrow_color" to MakeupApplier(29),
            "makeup_eye_color" to MakeupValueApplier(1),
            "makeup_eyelash_color" to MakeupApplier(21),
            "makeup_pupil_color" to MakeupValueApplier(0),
            "makeup_eyeLiner_color" to MakeupApplier(20),
            "makeup_shadow_color" to MakeupApplier(28),
            "makeup_eye_color2" to MakeupValueApplier(2),
            "makeup_eye_color3" to MakeupValueApplier(4),
            "makeup_eye_color4" to MakeupValueApplier(5),
            "makeup_foundation_color" to MakeupApplier(25),
            "makeup_lip_color2" to MakeupApplier(19),
            "makeup_highlight_color" to MakeupApplier(27),
            "makeup_blusher_color" to MakeupApplier(23),
            "makeup_blusher_color2" to MakeupApplier(24),

            "tex_brow" to MakeupApplier(1),
            "tex_eyeLash" to MakeupApplier(8),
            "tex_pupil" to MakeupApplier(7),
            "tex_eyeLiner" to MakeupApplier(9),
            "tex_shadow" to MakeupApplier(16),
            "tex_eye" to MakeupApplier(3),
            "tex_eye2" to MakeupApplier(4),
            "tex_eye3" to MakeupApplier(5),
            "tex_eye4" to MakeupApplier(6),
            "tex_foundation" to MakeupApplier(13),
            "tex_lip" to MakeupValueApplier(26),
            "tex_highlight" to MakeupApplier(15),
            "tex_blusher" to MakeupApplier(10),
            "tex_blusher2" to MakeupApplier(12),

            "lip_type" to MakeupApplier(0),
            "is_two_color" to MakeupApplier(2),
            "blend_type_tex_eye" to MakeupValueApplier(6),
            "blend_type_tex_eye2" to MakeupValueApplier(7),
            "blend_type_tex_eye3" to MakeupValueApplier(9),
            "blend_type_tex_eye4" to MakeupValueApplier(10),
            "blend_type_tex_eyeLash" to MakeupValueApplier(11),
            "blend_type_tex_eyeLiner" to MakeupValueApplier(12),
            "blend_type_tex_blusher" to MakeupValueApplier(13),
            "blend_type_tex_blusher2" to MakeupValueApplier(15),
            "blend_type_tex_pupil" to MakeupValueApplier(16),

            "machine_level" to MakeupValueApplier(17),

            "brow_warp" to MakeupValueApplier(8),
            "brow_warp_type" to MakeupValueApplier(19),

            "makeup_intensity" to MakeupValueApplier(20),
            "makeup_intensity_eye" to MakeupValueApplier(14),
            "makeup_intensity_shadow" to MakeupValueApplier(25),
            "makeup_intensity_highlight" to MakeupValueApplier(24),
            "makeup_intensity_eyeLiner" to MakeupValueApplier(22),
            "makeup_intensity_pupil" to MakeupApplier(22),
            "makeup_intensity_lip" to MakeupValueApplier(21),
            "makeup_intensity_blusher" to MakeupApplier(11),
            "makeup_intensity_foundation" to MakeupValueApplier(23),
            "makeup_intensity_eyeBrow" to MakeupValueApplier(3),
            "makeup_intensity_eyelash" to MakeupValueApplier(18),

            "makeup_lip_highlight_strength" to MakeupApplier(26),
            "makeup_lip_highlight_enable" to MakeupApplier(14),
        )

        /**
         * Resetters are reached only from applyActionMode when an add or preview event is enabled.
         */
        val clearSetterByName: Map<String, MakeupResetter> = mapOf(
            "clear_eye_brow" to MakeupResetter(4),
            "clear_lip_stick" to MakeupResetter(0),
            "clear_eye_liner" to MakeupResetter(2),
            "clear_eye_shadow" to MakeupResetter(3),
            "clear_eye_pupil" to MakeupResetter(5),
            "clear_blusher" to MakeupResetter(1),
            "clear_shadow" to MakeupResetter(9),
            "clear_foundation" to MakeupResetter(7),
            "clear_high_light" to MakeupResetter(8),
            "clear_eye_lash" to MakeupResetter(6),
        )
    }

    /**
     * The safe call leaves the model untouched for unknown keys, and null values are still passed
     * to known setters.
     */
    fun applyValue(value: Any?, key: String) {
        setterByName[key]?.apply(makeupModel, value)
    }

    /** Applies each value under its key, as applyValue does. */
    fun applyParams(params: Map<String, Any?>) {
        params.forEach { (key, value) -> applyValue(value, key) }
    }

    fun onCallback() {

    }

    /**
     * The makeup values now held, by key, null values left out (read back into a LookMakeup).
     */
    val makeupItems: LinkedHashMap<String, Any>
        get() = synchronized(lock) {
            // Built inside the lock into a new map, so callers get a copy that later changes to
            // currentValues do not affect.
            val items = LinkedHashMap<String, Any>()
            currentValues.forEach { (key, value) -> if (value != null) items[key] = value }
            items
        }

    /**
     * Re-attaches the makeup model after the render handle was (re)initialised. The held values
     * are replayed by refreshRunnable once the SDK reports the model ready.
     */
    fun refresh() {
        // Has no effect while the context still holds a model, because bindModel acts only when
        // context.c is null.
        bindModel()
    }
}
