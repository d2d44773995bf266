/*
 * Gives Java callers static access, through @JvmStatic, to newer Android framework calls. Each
 * method forwards one call or property read straight to the platform, with no checks or version
 * tests. Nothing is cached and there is no shared state, so the methods can be called in any
 * order. Callers must run each one on an API level that provides that call, since nothing here
 * tests the level.
 */
package platform.compat

import android.app.Application
import android.app.job.JobParameters
import android.content.Context
import android.content.pm.PackageInfo
import android.graphics.drawable.Icon
import android.icu.text.DecimalFormatSymbols
import android.net.Network
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.PrecomputedText
import android.view.DisplayCutout
import android.view.ViewConfiguration
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import java.util.concurrent.Executor

object ApiCompat {
    /**
     * This and the next method both return Handler.createAsync for the given looper, so either can
     * be used.
     */
    @JvmStatic
    fun createAsyncHandler(looper: Looper): Handler = Handler.createAsync(looper)

    @JvmStatic
    fun createAsyncHandlerFromLooper(looper: Looper): Handler = Handler.createAsync(looper)

    @JvmStatic
    fun getDigitStrings(symbols: DecimalFormatSymbols): Array<String>? {
        return symbols.digitStrings
    }

    @JvmStatic
    fun getLongVersionCode(info: PackageInfo): Long {
        return info.longVersionCode
    }

    @JvmStatic
    fun getMainExecutor(context: Context): Executor {
        return context.mainExecutor
    }

    @JvmStatic
    fun getNetwork(parameters: JobParameters): Network? {
        return parameters.network
    }

    @JvmStatic
    fun getProcessName2(): String {
        return Application.getProcessName()
    }

    /**
     * The Icon accessors take Any and cast it, so passing anything other than an Icon throws
     * ClassCastException.
     */
    @JvmStatic
    fun getIconResId(icon: Any): Int {
        return (icon as Icon).resId
    }

    @JvmStatic
    fun getIconResPackage(icon: Any): String? {
        return (icon as Icon).resPackage
    }

    /**
     * The four inset getters return the cutout's safe insets in pixels, as the platform reports
     * them.
     */
    @JvmStatic
    fun getSafeInsetBottom(cutout: DisplayCutout): Int {
        return cutout.safeInsetBottom
    }

    @JvmStatic
    fun getSafeInsetLeft(cutout: DisplayCutout): Int {
        return cutout.safeInsetLeft
    }

    @JvmStatic
    fun getSafeInsetRight(cutout: DisplayCutout): Int {
        return cutout.safeInsetRight
    }

    @JvmStatic
    fun getSafeInsetTop(cutout: DisplayCutout): Int {
        return cutout.safeInsetTop
    }

    @JvmStatic
    fun getTextMetricsParams(view: AppCompatTextView): PrecomputedText.Params {
        return view.textMetricsParams
    }

    @JvmStatic
    fun getIconType(icon: Any): Int {
        return (icon as Icon).type
    }

    @JvmStatic
    fun getIconUri(icon: Any): Uri? {
        return (icon as Icon).uri
    }

    @JvmStatic
    fun setFirstBaselineToTopHeight(view: TextView, height: Int) {
        view.firstBaselineToTopHeight = height
    }

    @JvmStatic
    fun shouldShowMenuShortcutsWhenKeyboardPresent(configuration: ViewConfiguration): Boolean {
        return configuration.shouldShowMenuShortcutsWhenKeyboardPresent()
    }
}
