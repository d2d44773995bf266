// Stand-in for the promotion SDK's privacy page, reached only from the last kind of
// app.album.adapter.ClickHandler, which nothing in the app constructs.
package net.fenvaro.android.xmlparser

import android.view.View
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity

open class PrivacyActivity : AppCompatActivity() {
    val webView: WebView by lazy { WebView(this) }
    val loadingView: View by lazy { View(this) }
    val errorView: View by lazy { View(this) }
}
