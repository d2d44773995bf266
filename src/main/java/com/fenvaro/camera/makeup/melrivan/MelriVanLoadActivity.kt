/*
 * A full-screen, screenshot-protected activity that hosts MelriVanLoadFragment for one work
 * request read from the intent. Dependencies come from a lazily built activity component manager,
 * and injection fires from a context-available listener before onCreate. Each work request id
 * shown is recorded, and its work is cancelled through WorkManager when the activity is finally
 * destroyed. The injected callback can open a selection screen whose results come back through
 * resultLauncher, and the activity can jump back to the camera, clearing the activities above it.
 */
package com.fenvaro.camera.makeup.melrivan

import android.net.Uri
import android.os.Bundle
import android.view.WindowManager

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import androidx.work.WorkManager

import com.fenvaro.camera.makeup.app.AppComponentImpl
import com.fenvaro.camera.makeup.app.MakeupCam1Activity
import com.fenvaro.camera.makeup.app.callbacks.UiCallback as SelectCallback
import com.fenvaro.camera.makeup.cam.editor.DispatchAdapter

import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import effects.AiEffectContextProvider
import app.melrivan.MelriVanLoadFragment
import effects.AiEffectLoadHost
import effects.AiEffectPreviewHost
import effects.AiEffectType
import dagger.hilt.android.internal.managers.ActivityComponentManager as ComponentManager

import java.util.ArrayList
import java.util.UUID

class MelriVanLoadActivity : AppCompatActivity(), AiEffectLoadHost,
    AiEffectPreviewHost, AiEffectContextProvider,
    GeneratedComponentManagerHolder {

    companion object {
        const val NONE = 0
    }

    /**
     * Volatile so the double-checked creation in componentManager() publishes a fully built
     * manager to other threads.
     */
    @Volatile
    @JvmField
    var componentManager: ComponentManager? = null

    /**
     * Monitor guarding that creation.
     */
    @JvmField
    val lock = Any()

    /**
     * Set before the lookup, so inject() fetches uiCallback at most once.
     */
    @JvmField
    var injected = false

    init {
        // Injection runs once the activity has a context, before onCreate.
        addOnContextAvailableListener { inject() }
    }

    fun inject() {
        if (!injected) {
            injected = true
            // Requires the generated component to be an AppComponentImpl; the provider's result is
            // cast to the aliased SelectCallback.
            uiCallback = (generatedComponent() as AppComponentImpl)
                .appComponent.uiCallbackProvider.get() as SelectCallback
        }
    }

    @JvmField
    var effectType: AiEffectType? = null

    /**
     * Gains one id per onCreate of this instance; onDestroy cancels each non-null entry.
     */
    @JvmField
    val workRequestIds = ArrayList<UUID?>()

    /**
     * Assigned in inject(); reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    lateinit var uiCallback: SelectCallback

    @JvmField
    var stateHolder: SavedStateHandleHolder? = null

    /**
     * Registered as a field initializer so it exists before the activity starts, as
     * registerForActivityResult requires; results are routed to a DispatchAdapter built with this
     * activity.
     */
    @JvmField
    val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
            DispatchAdapter(this,17)::onActivityResult
        )

    /**
     * Forwards to the component manager, creating it first if needed.
     */
    override fun generatedComponent(): Any {
        return componentManager().generatedComponent()
    }

    /**
     * The unlocked null check skips locking once the manager exists; the locked check stops two
     * threads from both creating one.
     */
    override fun componentManager(): ComponentManager {
        if (componentManager == null) {
            synchronized((lock)) {
                if (componentManager == null) {
                    componentManager = ComponentManager(this)
                }
            }
        }
        return componentManager!!
    }

    override fun launchSelectActivity() {
        // effectType.toString() yields "null" when no effect type was read.
        var bundle = Bundle().apply {
            putBoolean("key_is_ai_effect", true)
            putString("key_ai_effect_type", effectType.toString())
            putBoolean("key_select_activity_custom_back",true)
        }
        // Stored as a weak reference so MelriVanTask can reach this screen without keeping it from
        // being collected.
        com.fenvaro.camera.makeup.app.callbacks.MelriVanTask.waitScreen = java.lang.ref.WeakReference(this)
        uiCallback.startSelectActivity(this, resultLauncher, bundle)
    }

    /** After saving a result: back to the camera, closing the activities above it. */
    override fun backCameraPreview() {
        val intent = Intent(this, MakeupCam1Activity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

    /**
     * Called first from onCreate: runs the platform onCreate, then sets up the saved-state
     * holders.
     */
    fun onCreateCompat(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state is only wired when the application is a GeneratedComponentManager.
        if (application is GeneratedComponentManager<*>) {
            componentManager().initSavedStateHandleHolders()
        }
    }

    fun onDestroyCompat() {
        super.onDestroy()
        // Clears the holders on destroy so they keep nothing past this activity.
        if (application is GeneratedComponentManager<*>) componentManager().clearSavedStateHandleHolders()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        onCreateCompat(savedInstanceState)

        // Content is drawn behind the system bars, which are then hidden; a swipe brings them back
        // transiently.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val d = window.decorView
        // The compat controller picks its implementation by SDK level.
        val controller = WindowCompat.getInsetsController(window, d)
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        controller.hide(WindowInsetsCompat.Type.systemBars())

        // FLAG_SECURE keeps the window out of screenshots and non-secure displays.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )

        setContentView(2131558440)

        // A missing extra leaves effectType null; an unknown name makes valueOf throw
        // IllegalArgumentException.
        effectType = intent.getStringExtra("key_ai_effect_type")
            ?.let { AiEffectType.valueOf(it) }

        // The work request id extra must be present and a valid UUID string, or fromString throws.
        var workRequestId = UUID.fromString(intent.getStringExtra("key_work_request_id"))

        // The id is recorded so onDestroy can cancel its work.
        workRequestIds.add(workRequestId)

        // The fragment receives the parsed URI and the id; commitAllowingStateLoss commits even
        // after state was saved, in which case the transaction can be lost on restore.
        val transaction = supportFragmentManager.beginTransaction()
        val uri = Uri.parse(intent.getStringExtra("key_current_uri"))
        transaction.add(
            2131361973,
            MelriVanLoadFragment(uri,workRequestId),
            null
        )
        transaction.commitAllowingStateLoss()
    }

    override fun onDestroy() {
        onDestroyCompat()
        // Every recorded id is passed on a final destroy, not on a configuration change. Null entries are skipped.
        if (!isChangingConfigurations) workRequestIds.forEach {
            it?.let{ id: UUID ->
                WorkManager.getInstance(this).cancelWorkById(id)
            }
        }
    }

    /**
     * Wraps the default factory with Hilt's activity factory, so view models can be created with
     * injected dependencies.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = super.defaultViewModelProviderFactory.run {
            DefaultViewModelFactories.getActivityFactory(this@MelriVanLoadActivity, this@run)
        }
}
