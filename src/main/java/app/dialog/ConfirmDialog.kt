/*
 * Builds a themed dialog with a title, a message and a confirm button, and routes its two buttons
 * through DialogButtonListener. Mode 0 only cancels the dialog, while the confirm view calls
 * confirm and then cancels. The constructor refreshes the shared DataHolder with this context,
 * picks a dark or light theme from it and inflates the layout chosen by getLayoutId.
 */
package app.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import app.prefs.EncryptedPrefs
import app.support.DataHolder
import callback.ConfirmCallback
import java.lang.ref.WeakReference
import android.view.ContextThemeWrapper as ThemeContextWrapper

open class ConfirmDialog(context: Context) : BaseDialog(
    context,
    0
) {
    /**
     * 确认回调
     */
    var callback: ConfirmCallback? = null
    val confirmView: TextView

    /**
     * 提示View
     */
    val messageView: TextView

    /**
     * 标题View
     */
    val titleView: TextView
    /**
     * Called from the constructor, so an override runs before the subclass's own fields are
     * initialized and must not rely on them.
     */
    open fun getLayoutId(): Int {
        return 2131558508
    }

    init {
        // The first dialog creates the DataHolder singleton from the saved key_theme value, which
        // is -1 when unset. Later dialogs only replace its weak context reference.
        val current = DataHolder.instance
        if (current == null) {
            val holder = DataHolder('\u0000', 1)
            holder.themeMode = EncryptedPrefs.Companion.get(context).preferences.getInt("key_theme", -1)
            holder.contextRef = WeakReference(context)
            DataHolder.instance = holder
        } else {
            current.contextRef = WeakReference(context)
        }
        val themeRes = if (DataHolder.instance!!.isDarkMode()) 2132082991 else 2132082992
        val inflater = layoutInflater.cloneInContext(ThemeContextWrapper(context, themeRes))
        val layout = inflater.inflate(getLayoutId(), null)
        titleView = layout.findViewById(2131364013)
        messageView = layout.findViewById(2131362256)
        confirmView = layout.findViewById(2131362251)
        // Title and message stay hidden until setTitle or setMessage give them text.
        titleView.setVisibility(View.GONE)
        messageView.setVisibility(View.GONE)
        // setContentView is open, so subclasses receive the inflated layout here while still under
        // construction.
        setContentView(layout)
        layout.findViewById<View>(2131362154).setOnClickListener(DialogButtonListener(this, 0))
        confirmView.setOnClickListener(DialogButtonListener(this, 1))
    }

    /**
     * 点击事件
     */
    open fun confirm() {
        if (null != callback) callback!!.onConfirm()
    }

    /**
     * 设置标题内容
     *
     * @param res 标题内容
     */
    final override fun setTitle(res: Int) {
        titleView.setText(res)
        if (titleView.getVisibility() != View.VISIBLE) titleView.setVisibility(View.VISIBLE)
    }

    /**
     * 设置提示信息内容
     *
     * @param res 提示信息内容
     */
    fun setMessage(res: Int) {
        messageView.setText(res)
        if (messageView.getVisibility() != View.VISIBLE) messageView.setVisibility(View.VISIBLE)
    }
}
