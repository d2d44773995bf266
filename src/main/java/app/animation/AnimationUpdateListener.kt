/*
 * Routes each frame of a ValueAnimator to one of many view, fragment or widget targets. The
 * constructor's kind picks the branch, and target is the object that branch casts to. Most
 * branches read animatedValue as a Float and push it into an alpha, progress or clip setting, then
 * redraw where the target needs it. Kinds 10 to 16 hand the whole animator to a static helper on
 * the target's class. Kind and target must match, since every branch casts target without a check
 * and a mismatch throws ClassCastException on the first frame.
 */
package app.animation

import android.animation.ValueAnimator
import android.view.ViewGroup
import androidx.drawerlayout.widget.DrawerLayout
import timebar.ScrubberTimeBar
import android.graphics.Color
import androidx.core.graphics.ColorUtils
import com.google.android.material.animation.AnimationUtils
import com.fenvaro.photos.gallery.simple.ui.select.fragment.AlbumSelectDetailFragment
import com.fenvaro.photos.gallery.simple.ui.select.fragment.AlbumSelectFragment
import com.fenvaro.photos.gallery.simple.widget.scaleview.SubsamplingScaleImageView
import com.google.android.material.internal.ClippableRoundedCornerLayout
import com.google.android.material.internal.e_2
import com.google.android.material.textfield.l_2
import fenvaro.iab.lib.vip.cos_view.KuxunVipSaleBannerView1
import fenvaro.iab.lib.vip.cos_view.KuxunVipSaleBannerView2
import fenvaro.iab.lib.vip.cos_view.KuxunVipSaleBannerView3
import fenvaro.iab.lib.vip.cos_view.KuxunVipSaleIconView
import fenvaro.weather.lib.ui.checkbox.OptimizedRadioButton
import fenvaro.weather.lib.ui.checkbox.OptimizedRadioTrackView
import fenvaro.weather.lib.ui.progress.OptimizedRoundProgressbar
import progress.ProgressIndicator

// Shared update listener; kind selects which target type receives the animated value
class AnimationUpdateListener(val target: Any, val kind: Int) :
    ValueAnimator.AnimatorUpdateListener {

    /**
     * Where a branch casts animatedValue to Float, an animator producing int values throws there;
     * kind 3 checks the type instead and kind 6 reads only the fraction.
     */
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        when (kind) {
            0 -> {
                val makeupSetter = target as MakeupSetter
                val animatedValue = valueAnimator.animatedValue as Float
                // A value of 1.0 gives alpha 255 and 0.5 gives 127, because toInt truncates 127.5;
                // the unscaled value is also kept in alphaProgress.
                makeupSetter.overlay.setAlpha((255.0f * animatedValue).toInt())
                makeupSetter.alphaProgress = animatedValue
            }

            1 -> {
                val list = SubsamplingScaleImageView.sharedList
                val SubsamplingScaleImageView = target as SubsamplingScaleImageView
                SubsamplingScaleImageView.animationProgress = valueAnimator.animatedValue as Float
                // The new progress is stored before refresh(true) and invalidate are called, so
                // both work from the updated value.
                SubsamplingScaleImageView.refresh(true)
                SubsamplingScaleImageView.invalidate()
            }

            2 -> {
                val floatValue = valueAnimator.animatedValue as Float
                val ClippableRoundedCornerLayout = target as ClippableRoundedCornerLayout
                // Keeps the layout's current bounds and fills all eight radius entries with the
                // same animated value, so a frame value of 12f sets every entry to 12f.
                ClippableRoundedCornerLayout.updateClipBoundsAndCornerRadii(
                    ClippableRoundedCornerLayout.left.toFloat(),
                    ClippableRoundedCornerLayout.top.toFloat(),
                    ClippableRoundedCornerLayout.right.toFloat(),
                    ClippableRoundedCornerLayout.bottom.toFloat(),
                    FloatArray(8) { floatValue })
            }

            3 -> {
                val viewGroup = target as ViewGroup
                val animatedValue = valueAnimator.animatedValue
                // A non-Float value is skipped rather than cast, so this branch never throws on
                // the value type; the target cast still can.
                if (animatedValue is Float) {
                    viewGroup.alpha = animatedValue
                }
            }

            4 -> {
                val fragment = target as AlbumSelectFragment
                val animatedValue = valueAnimator.animatedValue
                val const2 = animatedValue as Float
                // Fades the fragment's album card; kind 5 does the same for the detail fragment.
                fragment.mAlbumCard.setAlpha(const2)
            }

            5 -> {
                val fragment = target as AlbumSelectDetailFragment
                val animatedValue = valueAnimator.animatedValue
                val const3 = animatedValue as Float
                fragment.mAlbumCard.setAlpha(const3)
            }

            6 -> {
                val animatedFraction: Float = valueAnimator.animatedFraction
                // Fades the drawer scrim from the constant colour's own alpha to fully
                // transparent, keeping its RGB part. It uses animatedFraction rather than
                // animatedValue, so any value type works. At fraction 0 the starting alpha is
                // kept, at 1 the alpha is 0, and halfway gives about half.
                val scrimColor = ColorUtils.setAlphaComponent(
                    -1728053248,
                    AnimationUtils.lerp(
                        Color.alpha(-1728053248),
                        0,
                        animatedFraction
                    ))
                val drawerLayout = target as DrawerLayout
                drawerLayout.setScrimColor(scrimColor)
            }

            7 -> {
                val lValue: Any = valueAnimator.animatedValue
                val d = lValue as Float
                val indicator = target as ProgressIndicator
                indicator.setProgress(d)
            }
            8 -> {
                val desiredX = valueAnimator.animatedValue as Float
                val updater = target as e_2
                updater.a(desiredX)
            }
            9 -> {
                val delegate: l_2 = target as l_2
                val animatedValue = valueAnimator.animatedValue as Float
                delegate.d.setAlpha(animatedValue)

            }
            // Kinds 10 to 16 pass the animator itself, not a pre-read value, so each helper
            // decides what to read from it.
            10 -> KuxunVipSaleBannerView1.applyFrame(target as KuxunVipSaleBannerView1, valueAnimator)
            11 -> KuxunVipSaleBannerView2.applyFrame(target as KuxunVipSaleBannerView2, valueAnimator)
            12 -> KuxunVipSaleBannerView3.applyFrame(target as KuxunVipSaleBannerView3, valueAnimator)
            13 -> KuxunVipSaleIconView.applyFrame(target as KuxunVipSaleIconView, valueAnimator)
            14 -> OptimizedRadioButton.applyFrame(target as OptimizedRadioButton, valueAnimator)
            15 -> OptimizedRadioTrackView.applyFrame(target as OptimizedRadioTrackView, valueAnimator)
            16 -> OptimizedRoundProgressbar.updateArcPath(target as OptimizedRoundProgressbar, valueAnimator)
            else -> {
                // Any kind outside 0 to 16, negative numbers included, falls through here, so such
                // a listener must be given a ScrubberTimeBar target.
                val timeBarConstant = ScrubberTimeBar.W0
                val DefaultTimeBar = target as ScrubberTimeBar
                val f = valueAnimator.animatedValue as Float
                DefaultTimeBar.F = f
                DefaultTimeBar.invalidate(DefaultTimeBar.a)
            }
        }
    }
}
