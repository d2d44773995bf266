/*
 * Shows one sticker group, named by the groupName argument, and lets the user download it or
 * select it. newInstance packs the arguments that onCreate reads back, and onCreateView picks a
 * foreground or background layout. onViewCreated binds the views, starts Room LiveData queries on
 * the StickerGroup row for that name, and observes WorkManager jobs tagged with the name through
 * ChangeObserver2. A download tap enqueues DownLoadStickerWork tagged with groupName. A select tap
 * either returns the name to the host activity or starts a picker whose result comes back through
 * onActivityResult. A connectivity receiver is registered in onAttach and unregistered in
 * onDestroy.
 */
package app.sticker.ui

import com.bumptech.glide.Glide

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.room.RoomSQLiteQuery
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.impl.a_2
import androidx.work.impl.model.f
import androidx.work.impl.WorkManagerImpl

import app.download.dao.DownloadDatabaseHolder
import app.download.dao.StickerQueryTask
import app.download.dao.StickerViewModel
import app.editor2.PosterPickerBuilder
import app.startup.StartupProvider
import app.EditorApp
import listener.BackCallback

import com.fenvaro.lib.photos.download.remote.DownLoadStickerWork
import com.fenvaro.lib.photos.stickershop.R
import com.fenvaro.lib.photos.stickershop.activity.StickerShowActivity
import com.fenvaro.lib.photos.stickershop.view.DownLoadProgressView

/**
 * Serves as the click listener for the root, back, download and select views, and onClick tells
 * them apart by view id.
 */
class StickerGroupFragment : Fragment(), View.OnClickListener {

	var backgroundType: Int = 0    // 0. foreground, 1. background
	var groupName: String? = null    // group name (file name)
	/**
	 * The download button acts only when this is 0 or 3, and it then sets it to 1.
	 */
	@JvmField var downloadState: Int = 0
	/**
	 * Assigned in onViewCreated. ProgressRunnable task 0 writes progress into it, so reaching it
	 * before the view exists throws UninitializedPropertyAccessException.
	 */
	lateinit var progressView: DownLoadProgressView
	var listener: BackCallback? = null
	lateinit var downloadButton: AppCompatTextView
	lateinit var actionButton: AppCompatTextView
	/**
	 * Null until onAttach; each use goes through ?.let, so nothing is observed before attach.
	 */
	var workManager: WorkManagerImpl? = null
	/**
	 * Holds the last percentage written by ProgressRunnable task 0.
	 */
	@JvmField var downloadProgress: Int = 0
	lateinit var networkReceiver: EventReceiver

	override fun onAttach(context: Context) {
		super.onAttach(context)
		workManager = WorkManagerImpl.getInstance(context)
		// register network receiver
		networkReceiver = EventReceiver(this, 4)
		val filter = IntentFilter()
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
		// Registered on the attach context but unregistered through requireContext() in u0, so nothing is
		// unregistered when requireContext() is null there.
		context.registerReceiver(networkReceiver, filter)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val args = arguments
		if (args != null) {
			// Defaults to 0 (foreground) when the key is absent. A missing group name leaves
			// groupName null.
			backgroundType = args.getInt(KEY_BACKGROUND_TYPE, 0)
			groupName = args.getString("key-group-name")
			args.getBoolean(KEY_IS_FROM_EDITOR)
			args.getBoolean(KEY_IS_IMMERSIVE_STATUS_BAR)
		}
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		// Any backgroundType other than 0 or 1 yields no view, so the fragment shows nothing and
		// onViewCreated is not called.
		val root = when (backgroundType) {
			0 -> inflater.inflate(R.layout.fragment_sticker_group_foreground, container, false)
			1 -> inflater.inflate(R.layout.fragment_sticker_group_background, container, false)
			else -> null
		}
		// The click listener makes the root clickable, so taps on its blank areas stop here and
		// match no branch in onClick.
		root?.setOnClickListener(this)
		return root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		// This only warns; the views are still bound and the queries still start without a
		// network.
		if (!isNetworkAvailable()) {
			Toast.makeText(view.context, R.string.no_network, Toast.LENGTH_SHORT).show()
		}
		val nameTextView: AppCompatTextView = view.findViewById(R.id.tv_name)
		val countTextView: AppCompatTextView = view.findViewById(R.id.tv_pictue_count)
		val stickerIcon: ImageView = view.findViewById(R.id.iv_icon)
		val downloadIcon: ImageView = view.findViewById(R.id.iv_download)
		val backButton: AppCompatImageView = view.findViewById(R.id.iv_back)
		downloadButton = view.findViewById(R.id.btn_download)
		downloadButton.setOnClickListener(this)
		// progressView, downloadButton and actionButton must be assigned here before any click or
		// progress update touches them.
		progressView = view.findViewById(R.id.progress_bar)
		backButton.setOnClickListener(this)
		actionButton = view.findViewById(R.id.btn_select)
		actionButton.setOnClickListener(this)

		context?.let { context ->
			val requestManager = Glide.with(context)
			val builder = requestManager.`as`(Drawable::class.java)
			// The listener is taken from the context only when it implements BackCallback;
			// otherwise back taps do nothing.
			if (context is BackCallback) {
				listener = context
			}
			val editorImpl = EditorApp.create(context, com.bumptech.glide.c_2.b)
			val dao = DownloadDatabaseHolder.getInstance(context).getDao()
			val name = groupName
			val query = RoomSQLiteQuery.acquire("SELECT * FROM StickerGroup WHERE fileName = ?", 1)
			// With groupName null the parameter is bound as NULL, and in SQL fileName = NULL
			// matches no row.
			if (name == null) {
				query.bindNull(1)
			} else {
				query.bindString(1, name)
			}
			val database = dao.database
			val tables = arrayOf("StickerGroup")
			val task = StickerQueryTask(dao, query, 0)
			// Observers are bound to the viewLifecycleOwner lifecycle, so they stop when that owner is
			// destroyed.
			database.invalidationTracker.createLiveData(tables, false, task).observe(viewLifecycleOwner, StickerInfoObserver(this, editorImpl, nameTextView, countTextView, builder, stickerIcon, downloadIcon))
		} ?: run {
			// Without a context, only the plain group name is shown and no query runs.
			nameTextView.text = groupName
		}

		// 单个 groupName 变化更新
		activity?.let { activity ->
			val viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(activity.application).create(StickerViewModel::class.java) as StickerViewModel
			val name = groupName
			// The view model comes straight from factory.create, which builds a new instance each
			// time the view is created instead of taking one kept by a ViewModelStore.
			val dao = viewModel.getDownloadDao()
			val query = RoomSQLiteQuery.acquire("SELECT * FROM StickerGroup WHERE fileName = ?", 1)
			if (name == null) {
				query.bindNull(1)
			} else {
				query.bindString(1, name)
			}
			val database = dao.database
			val tables = arrayOf("StickerGroup")
			val task = StickerQueryTask(dao, query, 1)
			database.invalidationTracker.createLiveData(tables, false, task).observe(viewLifecycleOwner, ChangeObserver(0, this))
		}
		// 监听下载状态更新 progressView
		groupName?.let { name -> workManager?.let { it.getWorkInfosByTagLiveData(name).observe(viewLifecycleOwner, ChangeObserver2(this, 0)) } }
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// All three conditions must hold. requestCode is not checked, so any OK result that
		// carries data is handled.
		if (resultCode == Activity.RESULT_OK && data != null && StartupProvider.getInstance() != null) {
			activity?.let { fragmentActivity ->
				val tag = groupName
				val uris = arrayListOf<Uri>()
				if (data.hasExtra("key-select-uris")) {
					data.getParcelableArrayListExtra<Uri>("key-select-uris")?.let {
						uris.addAll(it)
					}
				}
				// Only the first selected uri is used, e.g. three uris start the picker with
				// uris[0]; a missing or empty extra launches nothing.
				if (uris.isNotEmpty()) {
					val type = PosterPickerBuilder(fragmentActivity).apply {
						uri = uris[0]
						// tag was captured beforehand because inside apply the name groupName
						// refers to the builder's property, not the fragment's.
						groupName = tag
						isFreeStyle = true
						flag = "default"
						hintText = "single"
						isShowSticker = true
					}
					.buildLauncher()
					type.launch()
				}
			}
		}
	}

	override fun onClick(v: View) {
		if (v.id == R.id.iv_back) {        // back
			listener?.onBack()
		} else if (v.id == R.id.btn_download) {    // download sticker
			// Returns early whenever f.k(500L) is true; the select branch applies the same check.
			if (f.k(500L)) {
				return
			}
			context?.let { context ->
				if (isNetworkAvailable()) {
					// A download starts only from state 0 or 3, so a tap while the state is 1 does
					// nothing. The button is hidden and the bar shown at 0% before the work is
					// enqueued.
					if (downloadState == 0 || downloadState == 3) {
						downloadState = 1
						downloadButton.visibility = View.GONE
						progressView.visibility = View.VISIBLE
						progressView.setText("0%")
						val fname = this.groupName
						val appContext = context.applicationContext
						val constraints = Constraints.Builder()
						// Define that the device must have an internet connection to enqueue this request
						val networkType = NetworkType.CONNECTED
						// The CONNECTED constraint makes WorkManager hold the job until a network
						// is available.
						val workRequest = constraints.setRequiredNetworkType(networkType).build()
						val extras: Map<String, String?> = linkedMapOf(
							"groupName" to fname
						)
						val dataS = Data.Builder().putAll(extras).build()
						val req = OneTimeWorkRequest.Builder(DownLoadStickerWork::class.java).apply {
							setConstraints(workRequest)
						}
						// fname!! throws NullPointerException when groupName is null. The tag
						// equals the name, e.g. "cats", which is the tag the
						// getWorkInfosByTagLiveData observers match; the same name also goes in as
						// the input key groupName.
						val work = req.addTag(fname!!).apply {
							setInputData(dataS)
						}
						val requestFilter = work.build()
						val manager: WorkManager = WorkManager.getInstance(appContext)
						manager.enqueue(requestFilter)
						workManager?.let { it.getWorkInfosByTagLiveData(this.groupName!!).observe(viewLifecycleOwner, ChangeObserver2(this, 0)) }
					}
				} else {
					Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT).show()
				}
			}
		} else if (v.id == R.id.btn_select) {    // use this group
			if (f.k(500L)) {
				return
			}
			activity?.let { activity ->
				if (activity is StickerShowActivity) {
					// With no StartupProvider instance, the tap does nothing inside
					// StickerShowActivity.
					val idol = StartupProvider.getInstance()
					if (idol != null) {
						activity?.let {
							val requestCode = 1
							// Uses request code 1; onActivityResult above handles the result
							// without checking the code.
							a_2.e(it, this, requestCode)
						}
					}
				} else {
					// Outside StickerShowActivity, the group name is returned under key-group-name
					// and the activity finishes.
					val intent = Intent().apply {
						putExtra("key-group-name", groupName)
					}
					activity.setResult(Activity.RESULT_OK, intent)
					activity.finish()
				}
			}
		}
	}

	/**
	 * Returns true when there is no context to check.
	 */
	fun isNetworkAvailable(): Boolean {
		context?.let { context ->
			val connectivityManager = context.applicationContext.getSystemService(
				Context.CONNECTIVITY_SERVICE
			) as ConnectivityManager? ?: return false
			val netInfo = connectivityManager.activeNetworkInfo
			// A null active network and one that is not available both give false.
			return netInfo != null && netInfo.isAvailable
		}
		return true
	}

	override fun onDestroy() {
		super.onDestroy()
		// Undoes the registration made in onAttach; the call is skipped when the fragment has no
		// context here.
		context?.unregisterReceiver(networkReceiver)
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	override fun onDetach() {
		super.onDetach()
	}

	companion object {

		private const val KEY_BACKGROUND_TYPE = "key-background-type"
		private const val KEY_IS_FROM_EDITOR = "key_is_from_editor"
		private const val KEY_IS_IMMERSIVE_STATUS_BAR = "isImmersiveStatusBar"

		/**
		 * Stores the arguments under the keys that onCreate reads; key-group-name is also the
		 * extra name used when select returns a result.
		 */
		@JvmStatic
		fun newInstance(
			backgroundType: Int,
			stickerGroupName: String?,
			isFromEditor: Boolean,
			isImmersiveStatusBar: Boolean
		) =
			StickerGroupFragment().apply {
				setArguments(Bundle().apply {
					putInt(KEY_BACKGROUND_TYPE, backgroundType)
					putString("key-group-name", stickerGroupName)
					putBoolean(KEY_IS_FROM_EDITOR, isFromEditor)
					putBoolean(KEY_IS_IMMERSIVE_STATUS_BAR, isImmersiveStatusBar)
				})
			}
	}

}
