/*
 * Hosts a StickerDetailFragment configured from launch intent extras and relays what it produces.
 * onCreate reads the extras and derives a group name and a background type. It then styles the
 * root layout and system bars, and adds the fragment with the resolved values as its arguments. A
 * later matching result either goes back to the caller as "key_local_path" or, when not launched
 * from the editor, starts a PosterPickerBuilder with the returned URIs. Results are acted on only
 * once editorManager has been set from ShopManager at the end of onCreate.
 */
package com.fenvaro.lib.photos.stickershop.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.work.impl.a_2
import androidx.work.impl.model.f
import androidx.work.impl.utils.i_2
import com.fenvaro.lib.photos.stickershop.R
import app.editor2.PosterPickerBuilder
import app.shop.ShopManager
import app.sticker.ui.StickerDetailFragment

class ShopDetailActivity :AppCompatActivity() ,View.OnClickListener {

    private lateinit var rootLayout: LinearLayout
    private lateinit var fragmentContainer: android.widget.FrameLayout
    /**
     * Both defaults are overwritten in onCreate by getStringExtra, which gives null when the extra
     * is absent.
     */
    private var editorType: String? = "free"
    private var styleType:String?="default"
    private var fileName: String? = null
    private var imageSize: Int = 0
    private var selectPosition: Int = 0
    /**
     * Stays -1 without the extra; onActivityResult acts only on results whose code equals this
     * value.
     */
    private var requestCode: Int = -1
    /**
     * 0 for the white style and 1 for the default style; passed to the fragment and read by
     * setupSystemBars.
     */
    private var backgroundType = 0
    private var groupName: String? = null
    private var shopFragment: StickerDetailFragment? = null
    private var immersiveStatusBar = false
    private var editorManager: a_2? = null
    private var fromEditor = false

    @SuppressLint("ResourceAsColor")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.photo_shop_activity_detail)


        val intent = intent

        intent.getStringExtra("shop_image_path")
        editorType = intent.getStringExtra("shop_editor_type")
        styleType = intent.getStringExtra("shop_style_type")
        // The default of 2 feeds the group name, so a "poster" launch with no size extra gets
        // "posterCollage2".
        imageSize = intent.getIntExtra("shop_image_size", 2)
        selectPosition = intent.getIntExtra("shop_select_position", 0)
        fileName = intent.getStringExtra("shop_file_name")
        requestCode = intent.getIntExtra("shop_request_code", -1)
        immersiveStatusBar = intent.getBooleanExtra("isImmersiveStatusBar", false)
        fromEditor = intent.getBooleanExtra("key_is_from_editor", fromEditor)

        // Any other editor type, null included, yields an empty group name.
        groupName = if ("poster" == editorType) {
            "posterCollage" + imageSize
        } else if ("splicing" == editorType) {
            "splicingCollage" + imageSize
        } else {
            ""
        }

        // Outside the editor the style comes from f.b instead of the intent extra; the
        // backgroundType set here is assigned again below for the same two styles.
        if(!fromEditor) {
            styleType = f.b
            // value comparison against the style constants
            if (styleType == "white") {
                backgroundType = 0
            } else if (styleType == "default") {
                backgroundType = 1
            }
        }

        fragmentContainer = findViewById(R.id.fragment_container)
        rootLayout = findViewById(R.id.shop_root_layout)
        // backgroundType is set before setupSystemBars runs because that method reads it; a style
        // other than these two leaves the background untouched and backgroundType at its earlier
        // value.
        if("default" == styleType){
            backgroundType = 1
            rootLayout.setBackgroundColor(resources.getColor(R.color.holo_blue_light_half))
            // The immersive path hands the color to f.h; otherwise the layout fits system windows
            // and the bars are styled by setupSystemBars.
            if(immersiveStatusBar){
                f.h(this,R.color.holo_blue_light_half)
            }else{
                rootLayout.fitsSystemWindows = true
                setupSystemBars()
            }
        }else if("white" == styleType){
            backgroundType = 0
            rootLayout.setBackgroundColor(resources.getColor(R.color.white))
            if(immersiveStatusBar){
                f.h(this,R.color.white)
            }else{
                rootLayout.fitsSystemWindows = true
                setupSystemBars()
            }
        }

        val transaction = supportFragmentManager.beginTransaction()
        shopFragment = StickerDetailFragment()
        val bundle = Bundle()

        // The fragment receives the resolved style, so outside the editor it sees the value from
        // f.b rather than the launch extra.
        bundle.putInt("key-background-type", backgroundType)
        bundle.putString("groupName", groupName)
        bundle.putString("shop_style_type", styleType)
        bundle.putInt("shop_select_position", selectPosition)
        bundle.putString("shop_editor_type", editorType)
        bundle.putInt("shop_request_code", requestCode)
        bundle.putInt("shop_image_size", imageSize)
        bundle.putBoolean("isImmersiveStatusBar",immersiveStatusBar)
        bundle.putString("shop_file_name", fileName)
        bundle.putBoolean("key_is_from_editor", fromEditor)
        shopFragment!!.setArguments(bundle)
        transaction.add(R.id.fragment_container, shopFragment!!)
        // Lets the add go ahead even after state has been saved, in which case it may not survive
        // a restore.
        transaction.commitAllowingStateLoss()

        val component = ShopManager.getInstance()
        // If getInstance returns null, editorManager stays null and onActivityResult ignores every
        // result.
        if (component != null) {
            editorManager = component.userInfo
        }
    }

    override fun onClick(view: View?) {
    }

    @SuppressLint("WrongConstant")
    fun setupSystemBars() {
        val window = getWindow()
        window.clearFlags(1024)
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(134217728)
            val decorView = window.getDecorView()
            var systemUiVisibility = decorView.getSystemUiVisibility()
            // dark status and navigation bar icons on the white background
            if (this.backgroundType == 0) {
                systemUiVisibility = systemUiVisibility or 8192 or 16
            }
            decorView.setSystemUiVisibility(systemUiVisibility or 1792)
            window.addFlags(-2147483648)
            window.navigationBarColor =
                getColor(
                    if (this.backgroundType == 0) 2131100970 else 2131100969
                )
            window.statusBarColor =
                getColor(if (this.backgroundType == 0) 2131100997 else 2131100996)
            if (Build.VERSION.SDK_INT >= 28) {
                // The attributes are copied out, passed to i_2.e and set back so the window
                // applies them.
                val attributes = window.attributes
                i_2.e(attributes)
                window.attributes = attributes
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && data != null) {
            if (editorManager != null && requestCode == this.requestCode) {
                if (this.shopFragment != null) {
                    if(fromEditor){
                        val resultIntent = Intent()
                        resultIntent.putExtra("key_local_path",shopFragment!!.extraText)
                        setResult(RESULT_OK,resultIntent)
                        finish()
                    }else {
                        val selectPosition = selectPosition
                        val editorType = editorType
                        val fileName = shopFragment!!.extraText
                        try {
                            val uris = ArrayList<Uri>()
                            // A missing or null "key-select-uris" extra leaves the list empty, and
                            // the picker still starts.
                            if (data.hasExtra("key-select-uris")) {
                                val selectUris = data.getParcelableArrayListExtra<Uri>("key-select-uris")
                                if (selectUris != null) {
                                    uris.addAll(selectUris)
                                }
                            }
                            // The picker style is fixed to "default" regardless of styleType, and
                            // the file name is the fragment's extraText.
                            PosterPickerBuilder(this).setUris(uris).setEditorType(editorType)
                                .setStyleType("default")
                                .setEditorChoice(17)
                                .setIntentResultExtra(false)
                                .setCollageShopPosition(selectPosition)
                                .setFileName(fileName)
                                .setFromPhotoEditor("photoEditor")
                                .setLimitPickNum(true)
                                .setCrop(true)
                                .builder()
                                .start()
                        } catch (e: Exception) {
                            // a failed picker launch is ignored
                        }
                    }
                }
            }
        }
    }
}
