/*
 * Dispatches every click on kind, then casts target and owner to the types that branch needs, so a
 * kind given the wrong objects fails with a ClassCastException only when clicked. The branches
 * cover album rows, the privacy tips dialog, banners, camera zoom, video mute, subscription
 * offers, a promo download and loading a web page. Each branch reads and writes state on the
 * objects it was given and keeps no state of its own.
 */
package app.album.adapter

import android.content.Context
import android.media.AudioManager
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import databinding.CameraBinding
import com.fenvaro.banner.adapter.BannerAdapter
import com.fenvaro.camera.makeup.cam.CameraFragment
import com.fenvaro.photos.gallery.common.lib.ui.detail.DetailFragment
import com.fenvaro.photos.gallery.simple.ui.detail.camera.CameraDetailFragment
import fenvaro.iab.lib.vip.VipManager
import fenvaro.iab.lib.vip.activity.VipOffersFragment
import fenvaro.iab.lib.vip.activity.VipPlansFragment
import dialog.PrivacyTipsDialog
import app.gallery.MediaPlayerController
import listener.ItemClickListener
import net.fenvaro.android.xmlparser.PrivacyActivity
import app.prefs.EncryptedPrefs
import promo.PromoApp
import startup.StartupHelper
import vipitem.ProductVipItem

// Shared click listener: [kind] selects the action, [target] and [owner] carry the objects it works on.
class ClickHandler(val kind: Int, val target: Any, val owner: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // Reports the holder's current adapter position, not the position it was bound with.
            0 -> (target as ItemClickListener).onItemClick(view, (owner as AlbumViewHolder).absoluteAdapterPosition)
            1 -> {
                val appContext = target as Context
                val dialog = owner as PrivacyTipsDialog
                // The flag is written before the dialog is cancelled, and apply() saves it
                // asynchronously.
                val prefs = EncryptedPrefs.getInstance(appContext).defaultPrefs
                with(prefs.edit()) {
                    putBoolean("key_privacy_tips", true)
                    apply()
                }
                dialog.cancel()
            }
            2 -> BannerAdapter.onItemViewClick(target as BannerAdapter, owner as RecyclerView.ViewHolder, view)
            3 -> {
                val fragment = target as CameraFragment
                val viewState = owner as CameraBinding
                // A selected button means zoom is raised, so a tap resets the session and the
                // stored zoom to 1x.
                if (view.isSelected) {
                    view.isSelected = false
                    fragment.cameraSession.setZoom(1F)
                    viewState.cameraZoomAndFocus.currentZoom = 1F
                } else {
                    val currentZoom = fragment.cameraSession.cameraPresenter.renderer.camera.zoom
                    // Toggles on only from exactly 1x. After a pinch to, say, 1.8x, the tap does
                    // nothing.
                    if (currentZoom == 1F) {
                        view.isSelected = true
                        // Uses the camera's maximum zoom, or 1 when there is no zoom controller,
                        // capped at 2.5: a maximum of 8 gives 2.5, and a maximum of 2 gives 2.
                        var newZoomRatio = fragment.cameraSession.cameraPresenter.renderer.camera.zoomController?.maxZoom() ?: 1F
                        if (newZoomRatio > 2.5F) {
                            newZoomRatio = 2.5F
                        }
                        fragment.cameraSession.setZoom(newZoomRatio)
                        // Keeps the zoom-and-focus state equal to the zoom just sent to the
                        // session.
                        viewState.cameraZoomAndFocus.currentZoom = newZoomRatio
                    }
                }
            }
            4 -> {
                val fragment = target as DetailFragment
                val mediaPlayer = owner as MediaPlayerController
                // Mute is toggled first, so the button ends up selected exactly when sound is on.
                fragment.muted = !fragment.muted
                fragment.mMuteBtn.isSelected = !fragment.muted
                with(fragment.mSharePreferenceManager.defaultPrefs.edit()) {
                    // Stores the new mute state under this key.
                    putBoolean("key-video-play-mute", fragment.muted)
                    apply()
                }
                mediaPlayer.setMuted(fragment.muted)
                // Focus is requested only when unmuted while playing, and it is abandoned in every
                // other case, including unmuting while paused.
                if (!fragment.muted && mediaPlayer.isPlaying()) {
                    fragment.audioManager?.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                } else {
                    fragment.audioManager?.abandonAudioFocus(null)
                }
            }
            // Same steps as kind 4, applied to a CameraDetailFragment.
            5 -> {
                val fragment = target as CameraDetailFragment
                val mediaPlayer = owner as MediaPlayerController
                fragment.muted = !fragment.muted
                fragment.mMuteBtn.isSelected = !fragment.muted
                with(fragment.mSharePreferenceManager.defaultPrefs.edit()) {
                    putBoolean("key-video-play-mute", fragment.muted)
                    apply()
                }
                mediaPlayer.setMuted(fragment.muted)
                if (!fragment.muted && mediaPlayer.isPlaying()) {
                    fragment.audioManager?.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                } else {
                    fragment.audioManager?.abandonAudioFocus(null)
                }
            }
            6 -> {
                val product = (target as ProductVipItem).product
                // A null product ignores the click and opens nothing.
                if (product != null) {
                    val fragment = owner as VipOffersFragment
                    VipOffersFragment.onProductClicked(fragment)
                    VipManager.openSubscriptions(fragment.requireActivity(), product)
                }
            }
            7 -> {
                val product = (target as ProductVipItem).product
                if (product != null) {
                    val fragment = owner as VipPlansFragment
                    VipPlansFragment.onProductClicked(fragment)
                    VipManager.openSubscriptions(fragment.requireActivity(), product)
                }
            }
            8 -> {
                // The referrer is appended with a leading ampersand, so the market URL must
                // already contain a query string. The encoded %3D and %26 keep the utm pairs
                // inside the single referrer value.
                val url = StringBuilder(
                    (owner as PromoApp).marketUrl,
                ).apply { append("&referrer=utm_source%3Dsamplevendor_exit_rate_ad_" + com.bumptech.glide.e_2.m() + "%26utm_medium%3Dclick_download") }.toString()
                StartupHelper.openDownload(
                    target as FragmentActivity,
                    url,
                )
            }
            else -> {
                // Any kind other than 0 to 8 lands here, and the owner must be the URL string.
                val activity = target as PrivacyActivity
                activity.webView.loadUrl(
                    owner as String,
                )
                // The loading view is shown and the error view hidden as soon as the load starts.
                activity.loadingView.setVisibility(View.VISIBLE)
                activity.errorView.setVisibility(View.GONE)
            }
        }
    }
}
