// Stand-in for the promotion SDK's download opener, reached only from kind 8 of
// app.album.adapter.ClickHandler, which nothing in the app constructs: it opens the url.
package startup

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity

object StartupHelper {
    @JvmStatic
    fun openDownload(activity: FragmentActivity, url: String) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
