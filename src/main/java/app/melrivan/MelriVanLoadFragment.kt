/*
 * Shows a loading screen with a looping PAG animation while a WorkManager job runs, and passes
 * that job's WorkInfo updates to a WorkResultObserver built around workListener. The second
 * constructor stores the source Uri and work id in arguments; onViewCreated parses them back,
 * starts observing and keeps the Uri in currentUri. Dependencies are injected by hand at attach
 * time: each onAttach overload builds the Hilt context wrapper and takes the billing manager from
 * the fragment component, which onResume needs. Clicks either finish the host activity, optionally
 * asking the host to open the select screen first, or open the gift screen.
 */
package app.melrivan

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.work.WorkManager
import androidx.viewbinding.ViewBindings
import com.fenvaro.camera.makeup.R
import com.fenvaro.camera.makeup.app.FragmentComponentImpl
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.Preconditions
import databinding.AiEffectLoadLayoutBinding
import effects.AiEffectLoadHost as MelriVanLoadHost
import com.fenvaro.camera.makeup.app.InAppBillingAndAdsManager
import com.fenvaro.media.cv.ai.set.WorkResultObserver
import com.google.common.collect.D3_2
import net.fenvaro.android.xmlparser.gift.GiftWithGameActivity
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView
import org.libpag.PAGFile
import org.libpag.PAGView
import java.util.UUID

class MelriVanLoadFragment : Fragment, View.OnClickListener, GeneratedComponentManager<Any> {

    /**
     * Lateinit and set only by injectIfNeeded; onResume reads it, so attach must come first.
     */
    private lateinit var inAppBillingAndAdsManager: InAppBillingAndAdsManager

    /**
     * Assigned only when onCreateView finds every required view; otherwise that method throws.
     */
    private lateinit var viewBinding: AiEffectLoadLayoutBinding

    /**
     * Looked up separately in onViewCreated because the binding does not hold the progress bar.
     */
    internal var progressBar:ProgressBar? = null
    /**
     * Fragments are re-created through this no-argument constructor, so workListener is built here
     * too; the arguments then come back from saved state.
     */
    constructor(): super() {
        workListener = D3_2(this)
    }

    /**
     * Both values are stored as strings in arguments so they survive re-creation; onViewCreated
     * parses them back.
     */
    constructor(uri: Uri,workId:UUID): super() {
        workListener = D3_2(this)
        val args = Bundle()
        args.putString("key_current_uri",uri.toString())
        args.putString("key_work_request_id", workId.toString())
        arguments = args
    }

    internal var currentUri:Uri? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // missingId moves ahead before each lookup so the exception names the first absent view:
        // with giftSwitchView present but aiPAGView absent, the message names aiPAGView. The
        // toolbar, title and progress bar are only checked, not bound.
        val view = inflater.inflate(R.layout.ai_effect_load_layout, container, false)
        var missingId = R.id.giftSwitchView
        val giftSwitchView = ViewBindings.findChildViewById<View>(view, R.id.giftSwitchView) as GiftSwitchView?
        if (giftSwitchView != null) {
            missingId = R.id.aiPAGView
            val pagView = ViewBindings.findChildViewById<View>(view, R.id.aiPAGView) as PAGView?
            if (pagView != null) {
                missingId = R.id.loadToolbar
                if (ViewBindings.findChildViewById<View>(view, R.id.loadToolbar) as Toolbar? != null) {
                    missingId = R.id.close_button
                    val closeButton = ViewBindings.findChildViewById<View>(view, R.id.close_button) as AppCompatImageView?
                    if (closeButton != null) {
                        missingId = R.id.loadTitle
                        if (ViewBindings.findChildViewById<View>(view, R.id.loadTitle) as AppCompatTextView? != null) {
                            missingId = R.id.progressBar
                            if (ViewBindings.findChildViewById<View>(view, R.id.progressBar) as ProgressBar? != null) {
                                val layout = view as ConstraintLayout
                                viewBinding = AiEffectLoadLayoutBinding(layout, giftSwitchView, pagView, closeButton)
                                return layout
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        //close button
        (viewBinding.closeButton as AppCompatImageView).setOnClickListener(this)
        //gift switch view
        (viewBinding.giftSwitchView as GiftSwitchView).setOnClickListener(this)
        com.bumptech.glide.e_2.A(activity, viewBinding.giftSwitchView as GiftSwitchView)
        val pagView = view.findViewById<PAGView>(R.id.aiPAGView)
        val filePath = "ai_load.pag"
        // Loaded from the app's assets; a repeat count of 0 makes PAGView loop it until stopped.
        val file = PAGFile.Load(activity?.assets, filePath)
        (viewBinding.aiPAGView as PAGView).composition = file
        (viewBinding.aiPAGView as PAGView).setRepeatCount(0)
        (viewBinding.aiPAGView as PAGView).play()

        progressBar = view.findViewById(R.id.progressBar)
        // Without arguments nothing is observed and currentUri stays null.
        arguments ?: return
        val workId = requireArguments().getString("key_work_request_id")
        // The work id must be a UUID string, or fromString throws; observing through
        // viewLifecycleOwner stops updates once the view is destroyed.
        WorkManager.getInstance(requireContext()).getWorkInfoByIdLiveData(UUID.fromString(workId)).observe(viewLifecycleOwner, WorkResultObserver(workListener))
        val currentUriString = requireArguments().getString("key_current_uri")
        currentUri = Uri.parse(currentUriString)
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so a change made while paused hides the gift view on return;
        // nothing here shows it again.
        if (inAppBillingAndAdsManager.isAdsRemoved()) {
            (viewBinding.giftSwitchView as GiftSwitchView).visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (viewBinding.giftSwitchView as GiftSwitchView).e()
    }

    private var contextInjected = false
    private var injected = false

    /**
     * Both onAttach overloads call initContext and injectIfNeeded; the null and flag checks make
     * the second call do nothing. The precondition rejects attaching to a different activity once
     * hiltContext exists.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val contextTest = hiltContext
        Preconditions.checkState(
            contextTest == null || FragmentComponentManager.findActivity(contextTest) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments " +
                    "should not be retained."
        )
        initContext()
        injectIfNeeded()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initContext()
        injectIfNeeded()
        // The listener is set only when the attaching context implements MelriVanLoadHost.
        if (context is MelriVanLoadHost) loadListener = context
    }

    /**
     * Returns null only while detached with contextInjected false; otherwise it returns the lazily
     * built wrapper, so callers like the gift click must allow null.
     */
    override fun getContext(): Context? {
        return if (super.getContext() == null && !contextInjected) {
            return null
        } else {
            initContext()
            hiltContext
        }
    }

    private var hiltContext: android.content.ContextWrapper? = null

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val layoutInflater = super.onGetLayoutInflater(savedInstanceState)
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this))
    }

    private fun initContext() {
        if (hiltContext == null) {
            hiltContext = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            // When contextInjected is true, getContext keeps returning the wrapper even after
            // super.getContext() is null.
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    private fun injectIfNeeded() {
        if (!injected) {
            // Set before injecting so the call from the other onAttach overload is skipped.
            injected = true
            ((generatedComponent() as MelriVanLoadFragmentInjector) as FragmentComponentImpl).let {
                val appModule = it.appComponent
                inAppBillingAndAdsManager = appModule.billingManagerProvider.get()
            }
        }
    }

    /**
     * Volatile so the unlocked check in generatedComponent sees a manager another thread assigned;
     * the locked recheck keeps it to one instance.
     */
    @Volatile
    private var componentManager: FragmentComponentManager? = null
    val componentLock = Any()
    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    internal var loadListener:MelriVanLoadHost? = null
    internal var dialog:AlertDialog? = null
    /**
     * Built in both constructors so it exists before onViewCreated hands it to the observer.
     */
    private lateinit var workListener:D3_2

    override fun onClick(view: View?) {
        view?:return
        val id = view.id
        // Both back and iv_close dismiss the dialog, if one is set, before finishing.
        if (id == R.id.back) {
            dialog?.dismiss()
            requireActivity().finish()
        } else if (id == R.id.iv_close) {
            dialog?.dismiss()
            // The host opens the select screen before the activity finishes; with no host, only
            // the finish happens.
            loadListener?.launchSelectActivity()
            requireActivity().finish()
        } else if (id == R.id.close_button) {
            requireActivity().finish()
        } else if (id == R.id.giftSwitchView) {
            // Skipped when getContext returns null.
            context?.let {
                it.startActivity(Intent(context, GiftWithGameActivity::class.java))
            }
        }
    }
}
