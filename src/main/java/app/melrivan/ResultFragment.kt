/*
 * Shows a saved image with buttons to return to the camera, share the image, open a large preview,
 * or continue through a host activity. Hilt wiring is done by hand: a context wrapper and a lazily
 * built component manager feed a one-time lookup of the UiCallback, and both onAttach overloads
 * run it. onCreateView inflates the layout and checks each required child before building the
 * binding. onViewCreated then wires the click listeners and loads the image whose Uri came in the
 * arguments. Every click goes through the single onClick, which branches on view id.
 */
package app.melrivan

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.fenvaro.camera.makeup.R
import com.fenvaro.camera.makeup.melrivan.MelriVanLoadActivity
import com.fenvaro.camera.makeup.app.MakeupCam1Activity
import com.fenvaro.camera.makeup.app.callbacks.UiCallback
import com.fenvaro.camera.makeup.preview.LargePreviewActivity
import androidx.viewbinding.ViewBindings
import androidx.core.os.BundleCompat as BundleUtils
import dagger.hilt.android.flags.FragmentGetContextFix
import effects.AiEffectPreviewHost as MelriVanHost
import com.fenvaro.camera.makeup.app.FragmentComponentImpl
import dagger.hilt.internal.GeneratedComponentManager as ComponentHolder
import databinding.FragmentResultBinding
import dagger.hilt.internal.Preconditions as k_2
import dagger.hilt.android.internal.managers.FragmentComponentManager as ComponentManager
import android.content.ContextWrapper as HiltContextWrapper
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

/**
 * The no-argument constructor below delegates here with false, and the framework needs such a
 * constructor to re-create the fragment.
 */
class ResultFragment(ignored: Boolean) : Fragment(), View.OnClickListener, ComponentHolder<Any> {
    /**
     * Set once by injectIfNecessary, then returned by getContext in place of the framework's
     * context.
     */
    var componentContext: HiltContextWrapper? = null
    /**
     * Read together with componentContext; when true, getContext still returns the wrapper after
     * the fragment's own context has become null.
     */
    var contextFixDisabled = false

    /**
     * Created lazily under componentManagerLock by generatedComponent; volatile so that the first
     * check, made without the lock, sees a fully published value.
     */
    @Volatile
    var componentManager: ComponentManager? = null
    /**
     * Assigned by injectUiCallback during onAttach, so it can only be read once the fragment is
     * attached.
     */
    lateinit var uiCallback: UiCallback
    lateinit var viewBinding: FragmentResultBinding
    /**
     * Uri of the saved image taken from the arguments; while it is null, share and preview clicks
     * do nothing.
     */
    var mediaUri: Uri? = null
    var melriVanHost: MelriVanHost? = null
    val componentManagerLock = Any()
    /**
     * Lets injectUiCallback fetch the callback only once, even though both onAttach overloads call
     * it.
     */
    var injected = false

    constructor() : this(false)

    /**
     * Runs after onCreateView has assigned viewBinding; reading that lateinit property any earlier
     * would throw.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = viewBinding
        (binding.cameraButton as AppCompatImageView).setOnClickListener(this)
        (binding.secondCameraButton as AppCompatImageView).setOnClickListener(this)
        (binding.shareButton as AppCompatImageView).setOnClickListener(this)
        (binding.layout as ConstraintLayout).setOnClickListener(this)
        (binding.previewImage as AppCompatImageView).setOnClickListener(this)
        val arguments = arguments
        var uri: Uri? = null
        // With no arguments, or no entry under this key, the Uri stays null.
        if (arguments != null) {
            uri = BundleUtils.getParcelable(arguments, "key_save_finish_uri", Uri::class.java) as Uri?
        }
        mediaUri = uri
        // Glide shows the placeholder while loading and the error resource if loading fails; with
        // no Uri the image view keeps what the layout gave it.
        if (uri != null) {
            Glide.with(this).load(mediaUri).placeholder(R.drawable.icon_default_thumbnail).error(2131755499)
                .into(viewBinding.previewImage as AppCompatImageView)
        }
    }

    /**
     * Only the first call builds the wrapper, so the fragment stays bound to the first context it
     * saw; the fix flag is read from that same framework context.
     */
    fun injectIfNecessary() {
        if (componentContext == null) {
            val context = super.getContext()
            componentContext = ComponentManager.createContextWrapper(context, this)
            contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    /**
     * Returns null only when the framework context is gone and the fix is enabled. Otherwise it
     * returns the wrapper, building it on first use. Example: after detach with the fix disabled,
     * this still returns the wrapper created at attach.
     */
    override fun getContext(): Context? {
        if (super.getContext() == null && !contextFixDisabled) {
            return null
        }
        injectIfNecessary()
        return componentContext
    }

    /**
     * Casts the generated component to the concrete implementation to reach the app-level provider
     * of the callback.
     */
    fun injectUiCallback() {
        if (!injected) {
            injected = true
            uiCallback = ((generatedComponent() as ResultFragmentInjector) as FragmentComponentImpl)
                .appComponent.uiCallbackProvider.get() as UiCallback
        }
    }

    /**
     * Double-checked locking: the outer check skips the lock once the manager exists, and the
     * inner check stops two threads that both saw null from each creating a manager.
     */
    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) {
                    componentManager = ComponentManager(this)
                }
            }
        }
        // Non-null here, because the block above has made sure it was assigned.
        return componentManager!!.generatedComponent()
    }

    override fun onClick(v: View?) {
        if (v != null) {
            val id = v.id
            // Both camera buttons take the same path.
            if (id == R.id.cameraButton || id == R.id.secondCameraButton) {
                // Reading the lateinit property fails if injection has not run yet.
                uiCallback
                val activity = requireActivity()
                val intent = Intent(activity, MakeupCam1Activity::class.java)
                intent.addFlags(67108864)
                activity.startActivity(intent)
            } else if (id == R.id.shareButton) {
                // Sharing sends the Uri as a stream extra with an image MIME type through a system
                // chooser, and only when a Uri exists.
                val uri = mediaUri
                if (uri != null) {
                    val intent2 = Intent("android.intent.action.SEND")
                    intent2.putExtra("android.intent.extra.STREAM", uri)
                    intent2.setType("image/*")
                    startActivity(Intent.createChooser(intent2, getString(R.string.share)))
                }
            } else if (id == R.id.previewImage) {
                val uri2 = mediaUri
                if (uri2 != null) {
                    ActivityOptions.makeSceneTransitionAnimation(
                        requireActivity(),
                        viewBinding.previewImage as AppCompatImageView,
                        "image"
                    ).toBundle()
                    val staticMarker = LargePreviewActivity.staticMarker
                    val context = requireContext()
                    // Started from the application context, with the preview type, the Uri and a
                    // null file path as extras.
                    Intent(
                        context.applicationContext,
                        LargePreviewActivity::class.java
                    ).run {
                        putExtra("key_preview_type", 1)
                        putExtra("key_media_uri", uri2)
                        putExtra("key_media_file_path", null as String?)
                        flags = 65536
                        context.startActivity(this, null)
                    }
                }
            } else if (id == R.id.continueBtn) {
                val melriVanHost = melriVanHost
                // Acts only when the attached context implements MelriVanHost. The cast then
                // assumes that host is an MelriVanLoadActivity.
                if (melriVanHost != null) {
                    (melriVanHost as MelriVanLoadActivity).launchSelectActivity()
                }
            }
        }
    }

    /**
     * Rejects a later attach to a different activity: the activity behind the stored wrapper must
     * be the very same instance as the new one, compared by identity.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val componentContext1 = componentContext
        k_2.checkState(
            componentContext1 == null || ComponentManager.findActivity(
                componentContext1
            ) === activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        injectIfNecessary()
        injectUiCallback()
    }

    /**
     * When the context is an activity, super.onAttach(context) already calls the Activity overload
     * above, so the two calls below then find their work done and return early.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        injectIfNecessary()
        injectUiCallback()
        // The host is kept only when the context implements MelriVanHost. Otherwise a continue
        // click does nothing.
        if (context is MelriVanHost) {
            melriVanHost = context
        }
    }

    /**
     * Passes the default factory to Hilt's helper, which supplies the factory used for this
     * fragment's view models.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to the container; the framework adds the returned root.
        val inflate = inflater.inflate(R.layout.fragment_result, container, false)
        // Tracks the view being looked up, for the error message below.
        var id = R.id.resultBackground
        // Required children are checked in order, and id moves ahead before each check so that the
        // failure names the first missing view. Example: if continueText is absent, id holds
        // continueText when the throw runs. The background, text and toolbar are only checked and
        // are not kept in the binding.
        if ((ViewBindings.findChildViewById<View>(inflate, R.id.resultBackground) as AppCompatImageView?) != null) {
            id = R.id.continueBtn
            val continueLayout = ViewBindings.findChildViewById<View>(inflate, R.id.continueBtn) as ConstraintLayout?
            if (continueLayout != null) {
                id = R.id.continueText
                if ((ViewBindings.findChildViewById<View>(inflate, R.id.continueText) as AppCompatTextView?) != null) {
                    id = R.id.previewImage
                    val previewImage = ViewBindings.findChildViewById<View>(inflate, R.id.previewImage) as AppCompatImageView?
                    if (previewImage != null) {
                        id = R.id.resultToolbar
                        if ((ViewBindings.findChildViewById<View>(inflate, R.id.resultToolbar) as Toolbar?) != null) {
                            id = R.id.cameraButton
                            val cameraButton = ViewBindings.findChildViewById<View>(inflate, R.id.cameraButton) as AppCompatImageView?
                            if (cameraButton != null) {
                                id = R.id.secondCameraButton
                                val secondCameraButton =
                                    ViewBindings.findChildViewById<View>(inflate, R.id.secondCameraButton) as AppCompatImageView?
                                if (secondCameraButton != null) {
                                    id = R.id.shareButton
                                    val shareButton = ViewBindings.findChildViewById<View>(inflate, R.id.shareButton) as AppCompatImageView?
                                    if (shareButton != null) {
                                        // The root itself must be a ConstraintLayout; any other
                                        // root type makes this cast throw.
                                        val root = inflate as ConstraintLayout
                                        viewBinding = FragmentResultBinding(
                                            root,
                                            continueLayout,
                                            previewImage,
                                            cameraButton,
                                            secondCameraButton,
                                            shareButton
                                        )
                                        return root
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        throw NullPointerException("Missing required view with ID: ".plus(inflate.resources.getResourceName(id)))
    }

    /**
     * Clones the inflater into the Hilt context wrapper, so views inflated through it see that
     * context.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(ComponentManager.createContextWrapper(inflater, this))
    }
}
