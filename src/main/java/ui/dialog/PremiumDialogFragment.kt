/*
 * Shows a full-screen immersive premium dialog, checks that nine views exist in its layout, and
 * attaches DialogActionListener with distinct action codes to the root and three of them. A tap on
 * noAdsSpecial calls subscriptionCallback and a tap on fragmentContent calls watchAdCallback, so
 * both must be assigned before the dialog is tapped. Because fragmentContent has its own listener,
 * taps inside it never reach the root, and the root's dismiss fires only for taps around it. If
 * any view is missing, the exception names the first one.
 */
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
import androidx.fragment.app.DialogFragment
import com.fenvaro.camera.makeup.R

import com.fenvaro.camera.makeup.app.SubscriptionAction
import androidx.viewbinding.ViewBindings
import databinding.PhotosPremiumDialogFragmentBinding

class PremiumDialogFragment : DialogFragment() {

   /**
    * Invoked by DialogActionListener for action 2; reading it while unassigned throws
    * UninitializedPropertyAccessException.
    */
   lateinit var subscriptionCallback: SubscriptionAction

   /**
    * Invoked for action 3, which the fragmentContent listener sends.
    */
   lateinit var watchAdCallback: ActionDispatcher

   /**
    * Assigned in onCreateView only when every required view is found.
    */
   lateinit var binding: PhotosPremiumDialogFragmentBinding

   override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
      // Requesting a window feature works only before the dialog's content is set, so this runs
      // first.
      dialog?.requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY)
      dialog?.window?.apply {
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
      dialog!!.window?.apply {
         // Hides both the status bar and the navigation bar. IMMERSIVE keeps them hidden until the
         // user swipes from an edge, and LAYOUT_STABLE keeps the layout from shifting when they
         // show.
         this.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE)
         setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
         )
         addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
         // A null theme resolves the color without theme attributes.
         navigationBarColor = context?.resources!!.getColor(R.color.black_102, null)
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            attributes.apply {
               layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
               attributes = this
            }
         }
      }
      // With attachToRoot false, the view comes back unattached and the fragment attaches whatever
      // onCreateView returns. The layout's root must be a ConstraintLayout for the cast further
      // down.
      val view = inflater.inflate(R.layout.photos_premium_dialog_fragment, container, false)
      // Tracks the view being looked up, so a missing one can be named in the error.
      var id = R.id.uwb_fragmentContent
      // findChildViewById returns null for an absent ID, so the nested checks stop at the first
      // missing view and id still holds that view's ID.
      val fragmentContent = ViewBindings.findChildViewById<View>(view, id) as ConstraintLayout?
      if (fragmentContent != null) {
         id = R.id.uwb_icPremium
         val icPremium = ViewBindings.findChildViewById<View>(view, id) as AppCompatImageView?
         if (icPremium != null) {
            id = R.id.uwb_title
            val title = ViewBindings.findChildViewById<View>(view, id) as AppCompatTextView?
            if (title != null) {
               id = R.id.uwb_btnClose
               val btnClose = ViewBindings.findChildViewById<View>(view, id) as AppCompatImageView?
               if (btnClose != null) {
                  id = R.id.uwb_ivNoAds
                  val ivNoAds = ViewBindings.findChildViewById<View>(view, id) as AppCompatImageView?
                  if (ivNoAds != null) {
                     id = R.id.uwb_noAdsSpecial
                     val noAdsSpecial = ViewBindings.findChildViewById<View>(view, id) as ConstraintLayout?
                     if (noAdsSpecial != null) {
                        id = R.id.uwb_restoreIcon
                        val restoreIcon = ViewBindings.findChildViewById<View>(view, id) as AppCompatImageView?
                        if (restoreIcon != null) {
                           id = R.id.uwb_subTitle
                           val subTitle = ViewBindings.findChildViewById<View>(view, id) as AppCompatTextView?
                           if (subTitle != null) {
                              id = R.id.uwb_tvRestorePurchase
                              val tvRestorePurchase =
                                 ViewBindings.findChildViewById<View>(view, id) as AppCompatTextView?
                              if (tvRestorePurchase != null) {
                                 // The binding takes the root and four of the found views.
                                 // icPremium, title, ivNoAds, restoreIcon and subTitle are not
                                 // kept, yet each must exist or the throw below runs.
                                 binding = PhotosPremiumDialogFragmentBinding(
                                    view as ConstraintLayout,
                                    fragmentContent,
                                    btnClose,

                                    noAdsSpecial,
                                    tvRestorePurchase
                                 )
                                 // The restore entry stays hidden. The listeners below give
                                 // the root action 0, btnClose action 1, noAdsSpecial action 2 and
                                 // fragmentContent action 3.
                                 tvRestorePurchase.visibility = View.GONE

                                 (binding.root as ConstraintLayout).setOnClickListener(
                                    DialogActionListener(
                                       this,
                                       0
                                    )
                                 )
                                 (binding.btnClose as AppCompatImageView).also {

                                    // The close button dismisses without calling either callback.
                                    it.setOnClickListener(
                                       DialogActionListener(
                                          this,
                                          1
                                       )
                                    )

                                 }

                                 (binding.noAdsSpecial as ConstraintLayout).setOnClickListener(
                                    DialogActionListener(
                                       this,
                                       2
                                    )
                                 )


                                 (binding.fragmentContent as ConstraintLayout).setOnClickListener(
                                    DialogActionListener(
                                       this,
                                       3
                                    )
                                 )

                                 // Reached only when all nine lookups succeeded.
                                 return binding.root as ConstraintLayout
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }
      // Example: if uwb_title is absent, id still holds R.id.uwb_title and the message carries a
      // name of the form package:id/uwb_title.
      val missingId = view.resources.getResourceName(id)
      // Throwing here means a partly wired view is never returned.
      throw NullPointerException("Missing required view with ID: $missingId")


   }


}
