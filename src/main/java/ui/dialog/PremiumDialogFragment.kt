package ui.dialog

import app.sticker.adapter.ActionDispatcher

import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.w_2
import androidx.work.impl.utils.i_2

import com.fenvaro.camera.makeup.app.SubscriptionAction
import com.google.android.gms.internal.ads.Zc_2
import com.google.android.gms.internal.measurement.g2_2

/**
 * Full-screen premium dialog. Both callbacks must be set before a matching view is clicked.
 */
class PremiumDialogFragment : w_2() {

   /**
    * Reading it unset throws UninitializedPropertyAccessException when the subscription action
    * fires.
    */
   lateinit var subscriptionCallback: SubscriptionAction

   lateinit var watchAdCallback: ActionDispatcher

   /**
    * Assigned in t0 only when every required view is found.
    */
   lateinit var binding: Zc_2

   override fun t0(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
      q1?.requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY)
      q1?.window?.apply {
         val decorView = decorView
         decorView.setPadding(0, 0, 0, 0)
         attributes.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
            setAttributes(this)
         }
         setGravity(Gravity.BOTTOM)
         setBackgroundDrawableResource(R.color.black_102)

      }
      q1!!.window?.apply {
         // The immersive flags hide both system bars and lay the content out beneath them.
         this.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE)
         setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
         )
         addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
         // Passing a null theme resolves the colour without theme attributes.
         navigationBarColor = Y()?.resources!!.getColor(R.color.black_102, null)
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            attributes.apply {
               i_2.e(this)
               attributes = this
            }
         }
      }
      // attachToRoot is false, so the fragment adds the returned view itself rather than the
      // inflater.
      val view = inflater.inflate(R.layout.photos_premium_dialog_fragment, container, false)
      // Tracks the view being looked up, so a missing one can be named in the error.
      var id = R.id.uwb_fragmentContent
      // Each lookup nests inside the previous one. The first null falls through to the throw, with
      // id still naming that view.
      val fragmentContent = g2_2.h(view, id) as ConstraintLayout?
      if (fragmentContent != null) {
         id = R.id.uwb_icPremium
         val icPremium = g2_2.h(view, id) as AppCompatImageView?
         if (icPremium != null) {
            id = R.id.uwb_title
            val title = g2_2.h(view, id) as AppCompatTextView?
            if (title != null) {
               id = R.id.uwb_btnClose
               val btnClose = g2_2.h(view, id) as AppCompatImageView?
               if (btnClose != null) {
                  id = R.id.uwb_ivNoAds
                  val ivNoAds = g2_2.h(view, id) as AppCompatImageView?
                  if (ivNoAds != null) {
                     id = R.id.uwb_noAdsSpecial
                     val noAdsSpecial = g2_2.h(view, id) as ConstraintLayout?
                     if (noAdsSpecial != null) {
                        id = R.id.uwb_restoreIcon
                        val restoreIcon = g2_2.h(view, id) as AppCompatImageView?
                        if (restoreIcon != null) {
                           id = R.id.uwb_subTitle
                           val subTitle = g2_2.h(view, id) as AppCompatTextView?
                           if (subTitle != null) {
                              id = R.id.uwb_tvRestorePurchase
                              val tvRestorePurchase =
                                 g2_2.h(view, id) as AppCompatTextView?
                              if (tvRestorePurchase != null) {
                                 // Only five of the found views are passed on; the rest are
                                 // checked for presence alone.
                                 binding = Zc_2(
                                    view as ConstraintLayout,
                                    fragmentContent,
                                    btnClose,

                                    noAdsSpecial,
                                    tvRestorePurchase
                                 )
                                 // The restore entry stays hidden. The listeners below give
                                 // binding.b action 0, binding.d action 1, binding.e action 2 and
                                 // binding.c action 3.
                                 tvRestorePurchase.visibility = View.GONE

                                 (binding.b as ConstraintLayout).setOnClickListener(
                                    DialogActionListener(
                                       this,
                                       0
                                    )
                                 )
                                 (binding.d as AppCompatImageView).also {

                                    it.setOnClickListener(
                                       DialogActionListener(
                                          this,
                                          1
                                       )
                                    )

                                 }

                                 (binding.e as ConstraintLayout).setOnClickListener(
                                    DialogActionListener(
                                       this,
                                       2
                                    )
                                 )


                                 (binding.c as ConstraintLayout).setOnClickListener(
                                    DialogActionListener(
                                       this,
                                       3
                                    )
                                 )

                                 return binding.b as ConstraintLayout
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }
      // The error names the first missing view by its resource name, not its numeric id.
      val missingId = view.resources.getResourceName(id)
      throw NullPointerException("Missing required view with ID: $missingId")


   }


}
