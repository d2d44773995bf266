package com.fenvaro.camera.makeup.melrivan

import android.net.Uri
import android.os.Bundle
import android.view.WindowManager

import androidx.appcompat.app.i_2
import androidx.appcompat.app.j_2
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.o0_2
import androidx.core.view.p0_2
import androidx.core.view.q0_2
import androidx.fragment.app.X_2
import androidx.lifecycle.m0_2
import androidx.work.impl.t_2

import com.fenvaro.camera.makeup.app.callbacks.SelectCallback
import com.fenvaro.camera.makeup.cam.editor.DispatchAdapter
import com.google.android.gms.internal.measurement.g2_2

import components.GeneratedComponentManager
import app.delegate.DelegatingHolder
import effects.AiEffectContextProvider
import app.melrivan.MelriVanLoadFragment
import effects.AiEffectLoadHost
import effects.AiEffectPreviewHost
import effects.AiEffectType
import util.ranges.CommonUtils
import managers.ComponentManager
import result.ResultLauncher

import java.util.ArrayList
import java.util.UUID

class MelriVanLoadActivity : j_2(), AiEffectLoadHost,
    AiEffectPreviewHost, AiEffectContextProvider,
    GeneratedComponentManager<Any>{

    companion object {
        const val NONE = 0
    }

    @Volatile
    @JvmField
    var componentManager: ComponentManager? = null

    @JvmField
    val lock = Any()

    @JvmField
    var injected = false

    init {
        z(i_2(this, 6))
    }

    @JvmField
    var effectType: AiEffectType? = null

    @JvmField
    val workRequestIds = ArrayList<UUID?>()

    lateinit var uiCallback: SelectCallback

    @JvmField
    var stateHolder: com.google.android.material.internal.b_2? = null

    @JvmField
    val resultLauncher =
        H(X_2(3),
            DispatchAdapter(this,17)
        ) as ResultLauncher

    override fun generatedComponent(): Any {
        return componentManager().generatedComponent()
    }

    fun componentManager(): ComponentManager {
        // Double-checked locking. The field is @Volatile, so every thread sees the fully built
        // manager, and only one is ever created.
        if (componentManager == null) {
            synchronized((lock)) {
                if (componentManager == null) {
                    componentManager = ComponentManager(this)
                }
            }
        }
        return componentManager!!
    }

    fun launchSelectActivity() {
        var bundle = Bundle().apply {
            putBoolean("key_is_ai_effect", true)
            // A null effectType is written as the string "null".
            putString("key_ai_effect_type", effectType.toString())
            putBoolean("key_select_activity_custom_back",true)
        }
        uiCallback.startSelectActivity(this, resultLauncher, bundle)
    }

    fun onCreateCompat(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state is only wired when the application is a GeneratedComponentManager. Otherwise
        // stateHolder stays null.
        if (application is GeneratedComponentManager<*>) {
            var temp =
                componentManager().savedStateHolder()
            stateHolder = temp
            if (temp.a()) temp.a = v()
        }
    }

    fun onDestroyCompat() {
        super.onDestroy()
        // Clears the holder's a on destroy so it keeps nothing past this activity.
        stateHolder?.also { it.a= null }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        onCreateCompat(savedInstanceState)

        g2_2.m(window, false)
        val d = window.decorView
        val c = DelegatingHolder(d)
        val controller: com.google.android.play.core.appupdate.c_2 = when {
            // The insets controller is picked by SDK level: 35 and up, 30 to 34, and below 30.
            android.os.Build.VERSION.SDK_INT >= 35 -> q0_2(window, c)
            android.os.Build.VERSION.SDK_INT >= 30 -> p0_2(window, c)
            else -> o0_2(window, c)
        }
        controller.u()
        controller.i(WindowInsetsCompat.Type.systemBars())

        // FLAG_SECURE blocks screenshots and keeps the content off non-secure displays.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )

        setContentView(2131558440)

        // A missing extra leaves effectType null. An unknown name makes valueOf throw.
        effectType = intent.getStringExtra("key_ai_effect_type")
            ?.let { AiEffectType.valueOf(it) }

        // A missing or malformed id throws here, before the fragment is added.
        var workRequestId = UUID.fromString(intent.getStringExtra("key_work_request_id"))

        // The id is recorded so onDestroy can pass it to t_2.K(this).I.
        workRequestIds.add(workRequestId)

        val transaction = androidx.fragment.app.a_2(I())
        val uri = Uri.parse(intent.getStringExtra("key_current_uri"))
        transaction.e(
            2131361973,
            MelriVanLoadFragment(uri,workRequestId),
            null,
            1
        )
        transaction.k(true, true)
    }

    override fun onDestroy() {
        onDestroyCompat()
        // Every recorded id is passed on destroy. Null entries are skipped.
        workRequestIds.forEach {
            it?.let{ id: UUID ->
                t_2.K(this).I(id)
            }
        }
    }

    override fun t(): m0_2 {
        return super.t().run {
            CommonUtils.createMakeupViewModel(this@MelriVanLoadActivity, this@run)
        }
    }
}
