/*
 * Screen for choosing export settings: quality, format, output size, save path and theme style.
 * onCreate takes the current values from intent extras and may derive the style from the system
 * night mode. It builds one SettingOptionAdapter per grid, each with its own listener object
 * constructed with this activity, and preselects the items that match the values. The save path is
 * picked in StorageActivity, and its result updates savePath and preferences. Pressing back
 * returns every value to the caller as extras under the same keys it passed in, and the save
 * button stores four of them in the default shared preferences.
 */
package com.fenvaro.lib.photos.editor.activity;

import util.ranges.CollectionUtils;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.R;
import com.google.android.gms.internal.consent_sdk.b_2;
import com.google.common.collect.D3_2;

import app.editor.EditorBridge;

import insets.SettingInsetsListener;

import adapter.SettingOptionAdapter;

import java.util.ArrayList;

import item.SettingItem;

public class EditorSettingActivity extends AppCompatActivity implements View.OnClickListener {
    public static final int DEFAULT_VALUE;
    public SettingOptionAdapter formatAdapter;
    public SettingOptionAdapter qualityAdapter;
    public SettingOptionAdapter sizeAdapter;
    public SettingOptionAdapter styleAdapter;
    public RecyclerView qualityList, formatList, sizeList, styleList;
    public String settingTitle;
    public TextView qualityTitle, formatTitle, sizeTitle, pathTitle, styleTitle;
    public LinearLayout qualityContainer, formatContainer, pathContainer;
    public AppCompatTextView titleText, pathText;
    public AppCompatImageView pathButton, backButton, saveButton;
    public String[] qualityLabels;
    public String[] styleLabels;
    public SharedPreferences preferences;
    /**
     * sizeLabels and sizeValues are parallel arrays read by the same index. The large pair adds
     * 4096 and 3200 in front of the same six sizes.
     */
    public final String[] sizeLabels = {"2048", "1920", "1660", "1080", "1024", "720"};
    public final String[] sizeLabelsLarge = {"4096", "3200", "2048", "1920", "1660", "1080", "1024", "720"};
    public final ArrayList<SettingItem> qualityItems = new ArrayList<>();
    public final ArrayList<SettingItem> formatItems = new ArrayList<>();
    public final ArrayList<SettingItem> sizeItems = new ArrayList<>();
    public final ArrayList<SettingItem> styleItems = new ArrayList<>();
    public String[] formatNames = new String[]{"JPEG", "PNG", "WEBP"};
    public final int[] sizeValues = {2048, 1920, 1660, 1080, 1024, 720};
    public final int[] sizeValuesLarge = {4096, 3200, 2048, 1920, 1660, 1080, 1024, 720};
    /**
     * Defaults of 100, JPEG and 1920 apply whenever the intent omits a value; 100 and JPEG match
     * position 0 of their lists.
     */
    public int quality = 100;
    public String format = "JPEG";
    public int size = 1920;
    /**
     * onActivityResult sets this when a new path arrives, and onBackPressed returns it under the
     * isChange key.
     */
    public boolean isChanged = false;
    public String styleType = "default";
    public String BACK_MOSAIC;
    public boolean showStyle = false;
    public boolean isSingleEditor = false;
    public boolean followSystem = false;
    public int deviceLevel = 2;
    public String savePath;
    /**
     * textColor and backgroundColor are loaded only when styleType is "white" and stay 0
     * otherwise. themeIndex becomes 1 in that case.
     */
    public int textColor, backgroundColor, themeIndex = 0;
    public boolean isTransparentBackground = false;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        CollectionUtils.initWindow(this);
        this.setContentView(R.layout.activity_editor_setting);
        Intent intent = getIntent();
        // With no intent, all field defaults are kept and the colours stay 0.
        if (intent != null) {
            savePath = intent.getStringExtra("save_path");
            quality = intent.getIntExtra("save_image_quality", 100);
            // getStringExtra returns null when the extra is absent; the default format is kept then.
            String passedFormat = intent.getStringExtra("save_image_format");
            if (passedFormat != null) {
                format = passedFormat;
            }
            size = intent.getIntExtra("save_image_size", 1920);
            String passedStyle = intent.getStringExtra("key_style_type");
            if (passedStyle != null) {
                styleType = passedStyle;
            }
            deviceLevel = intent.getIntExtra("key_device_level", 2);
            showStyle = intent.getBooleanExtra("key_show_style", false);
            isSingleEditor = intent.getBooleanExtra("key_is_single_editor", false);
            followSystem = intent.getBooleanExtra("key_follow_system", false);
            isTransparentBackground = intent.getBooleanExtra("isTransparentBackground", false);
            settingTitle = intent.getStringExtra("key_setting_title");

            // followSystem replaces any passed style. In night mode the style becomes "default";
            // in any other mode it becomes "white".
            if (followSystem) {
                int uiModeType = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                if (uiModeType == Configuration.UI_MODE_NIGHT_YES) {
                    styleType = "default";
                } else {
                    styleType = "white";
                }
            }

            if ("white".equals(styleType)) {
                textColor = getResources().getColor(R.color.editor_dark_setting_text_color);
                backgroundColor = getResources().getColor(R.color.editor_dark_setting_background);
                themeIndex = 1;
            }
        }
        qualityList = findViewById(R.id.rc_quality);
        formatList = findViewById(R.id.rc_format);
        sizeList = findViewById(R.id.rc_size);
        pathButton = findViewById(R.id.ib_path);
        pathText = findViewById(R.id.tv_path);
        backButton = findViewById(R.id.ib_back);
        titleText = findViewById(R.id.tv_title);
        saveButton = findViewById(R.id.ib_save);
        qualityContainer = findViewById(R.id.ll_qualityContainer);
        formatContainer = findViewById(R.id.ll_formatContainer);
        qualityTitle = findViewById(R.id.tv_quality);
        formatTitle = findViewById(R.id.tv_format);
        sizeTitle = findViewById(R.id.tv_size);
        pathTitle = findViewById(R.id.tv_path_title);
        styleTitle = findViewById(R.id.tv_style);
        styleList = findViewById(R.id.rc_style);
        pathContainer = findViewById(R.id.ll_pathContainer);
        // The save button is hidden, but its click listener is still registered.
        saveButton.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        pathButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        if (!TextUtils.isEmpty(settingTitle)) {
            titleText.setText(settingTitle);
        }
        if (isSingleEditor) {
            sizeTitle.setVisibility(View.GONE);
            sizeList.setVisibility(View.GONE);
        }
        // On API levels above Q (29), the save-path row and its title are hidden.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            pathContainer.setVisibility(View.GONE);
            pathTitle.setVisibility(View.GONE);
        }
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        if (!showStyle) {
            styleTitle.setVisibility(View.GONE);
            styleList.setVisibility(View.GONE);
        }

        // The order high, medium, low matches the quality values 100, 60 and 30 that the switch
        // below maps to positions 0, 1 and 2.
        qualityLabels = new String[]{getString(R.string.string_high), getString(R.string.string_medium), getString(R.string.string_low)};
        styleLabels = new String[]{getString(R.string.dark_theme), getString(R.string.white_theme)};

        String[] qualityLabels = this.qualityLabels;
        int qualityItemCount = qualityLabels.length;
        for (int i = 0; i < qualityItemCount; i++) {
            String labelText = qualityLabels[i];
            SettingItem item = new SettingItem();
            item.labelText = labelText;
            qualityItems.add(item);
        }

        // Must run before the format items are built. It limits the list to PNG and forces format
        // to PNG, overriding any passed format.
        if (isTransparentBackground) {
            formatNames = new String[]{"PNG"};
            format = "PNG";
        }

        String[] formatNames = this.formatNames;
        int formatItemCount = formatNames.length;
        for (int i = 0; i < formatItemCount; i++) {
            String formatName = formatNames[i];
            SettingItem item = new SettingItem();
            item.labelText = formatName;
            formatItems.add(item);
        }

        // The large size list is offered only in the single editor on a device level above 0; in
        // every other case the standard six sizes are used.
        if (isSingleEditor && deviceLevel > 0) {
            for (int i = 0; i < sizeLabelsLarge.length; i++) {
                SettingItem item = new SettingItem();
                item.labelText = sizeLabelsLarge[i];
                item.size = sizeValuesLarge[i];
                sizeItems.add(item);
            }
        } else {
            for (int i = 0; i < sizeLabels.length; i++) {
                SettingItem item = new SettingItem();
                item.labelText = sizeLabels[i];
                item.size = sizeValues[i];
                sizeItems.add(item);
            }
        }

        String[] styleLabels = this.styleLabels;
        int styleItemCount = styleLabels.length;
        for (int i = 0; i < styleItemCount; i++) {
            String labelText = styleLabels[i];
            SettingItem item = new SettingItem();
            item.labelText = labelText;
            styleItems.add(item);
        }

        qualityAdapter = new SettingOptionAdapter(this, qualityItems, styleType);
        // Each option grid lays out four items per row.
        qualityList.setLayoutManager(new GridLayoutManager(this, 4));
        qualityList.setAdapter(qualityAdapter);
        qualityAdapter.listener = new b_2(this, 6);
        formatAdapter = new SettingOptionAdapter(this, formatItems, styleType);
        formatList.setLayoutManager(new GridLayoutManager(this, 4));
        formatList.setAdapter(formatAdapter);
        formatAdapter.listener = new EditorBridge(this);
        sizeAdapter = new SettingOptionAdapter(this, sizeItems, styleType);
        sizeList.setLayoutManager(new GridLayoutManager(this, 4));
        sizeList.setAdapter(sizeAdapter);
        sizeAdapter.listener = new D3_2(this);
        styleAdapter = new SettingOptionAdapter(this, styleItems, styleType);
        styleList.setLayoutManager(new GridLayoutManager(this, 4));
        styleList.setAdapter(styleAdapter);
        styleAdapter.listener = new com.google.android.material.internal.b_2(this);

        // An empty or missing path falls back to the Camera folder inside the public DCIM
        // directory.
        if (TextUtils.isEmpty(savePath)) {
            savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/Camera";
        }
        pathText.setText(savePath);
        // A quality other than 100, 60 or 30 leaves setSelectedPosition uncalled.
        switch (quality) {
            case 100:
                qualityAdapter.setSelectedPosition(0);
                break;

            case 60:
                qualityAdapter.setSelectedPosition(1);
                break;

            case 30:
                qualityAdapter.setSelectedPosition(2);
                break;
            default:
                break;
        }
        // The positions follow the JPEG, PNG, WEBP order of formatNames; a transparent background
        // offers PNG alone, at position 0.
        switch (format) {
            case "PNG":
                formatAdapter.setSelectedPosition(isTransparentBackground ? 0 : 1);
                break;
            case "JPEG":
                formatAdapter.setSelectedPosition(0);
                break;
            case "WEBP":
                formatAdapter.setSelectedPosition(2);
                break;
            default:
                break;
        }
        // Selects the index whose value equals size. Example: size 1920 outside the single editor
        // matches sizeValues[1], so position 1 is selected. If no value matches, no call is made.
        if (isSingleEditor) {
            for (int i = 0; i < sizeValuesLarge.length; i++) {
                if (size == sizeValuesLarge[i]) {
                    sizeAdapter.setSelectedPosition(i);
                    break;
                }
            }
        } else {
            for (int i = 0; i < sizeValues.length; i++) {
                if (size == sizeValues[i]) {
                    sizeAdapter.setSelectedPosition(i);
                    break;
                }
            }
        }
        getWindow().getDecorView().setOnApplyWindowInsetsListener(new SettingInsetsListener(this));
        // Any style other than "default" switches the window to the light style, applies the
        // loaded colours and selects style item 1. The "default" style leaves the style selection
        // uncalled.
        if (!"default".equals(styleType)) {
            CollectionUtils.applyLightStyle(this);
            qualityContainer.setBackgroundColor(backgroundColor);
            formatContainer.setBackgroundColor(backgroundColor);
            formatList.setBackgroundColor(backgroundColor);
            qualityList.setBackgroundColor(backgroundColor);
            sizeList.setBackgroundColor(backgroundColor);
            styleList.setBackgroundColor(backgroundColor);

            backButton.setColorFilter(textColor);
            titleText.setTextColor(textColor);
            qualityTitle.setTextColor(textColor);
            formatTitle.setTextColor(textColor);
            sizeTitle.setTextColor(textColor);
            pathTitle.setTextColor(textColor);
            pathText.setTextColor(textColor);
            pathButton.setColorFilter(textColor);
            styleTitle.setTextColor(textColor);
            styleAdapter.setSelectedPosition(1);
        }
    }

    /**
     * Result code -1 is RESULT_OK. The extras reuse the input keys so the caller can read the
     * values back under the same names.
     */
    @Override
    public final void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("isChange", isChanged);
        intent.putExtra("save_path", savePath);
        intent.putExtra("save_image_format", this.format);
        intent.putExtra("save_image_quality", this.quality);
        intent.putExtra("save_image_size", this.size);
        intent.putExtra("key_style_type", styleType);
        setResult(-1, intent);
        super.onBackPressed();
    }

    /**
     * Only acts on request 33, which the path button starts, when it returns with RESULT_OK. A
     * null storagePath changes nothing.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode != -1 || requestCode != 33) {
            return;
        }
        String path = intent.getStringExtra("storagePath");
        if (path != null) {
            isChanged = true;
            savePath = path;
            pathText.setText(path);
            // The picked path is saved to preferences at once, as the list choices are.
            savePreference("save_path", path);
        }
    }

    /**
     * Back here behaves like the system back, so the caller also gets the result from this button.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ib_back) {
            onBackPressed();
        } else if (id == R.id.ib_path) {
            Intent intent = new Intent(this, StorageActivity.class);
            // The style and followSystem values are passed on so the storage screen can follow the
            // same theme.
            intent.putExtra("key_style_type", styleType);
            intent.putExtra("key_follow_system", followSystem);
            startActivityForResult(intent, 33);
        } else if (id == R.id.ib_save) {
            // Writes path, format, quality and size, but not the style. The toast is shown even
            // when preferences is null and nothing was written.
            if (preferences != null) {
                SharedPreferences.Editor edit = preferences.edit();
                if (edit != null) {
                    edit.putString("save_path", savePath);
                    edit.putString("save_image_format", format);
                    edit.putInt("save_image_quality", quality);
                    edit.putInt("save_image_size", size);
                    edit.apply();
                }
            }
            Toast.makeText(getApplication(), getResources().getString(R.string.save_success), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing until onCreate has set preferences. apply writes the change asynchronously.
     */
    public final void savePreference(String key, String value) {
        if (preferences != null) {
            SharedPreferences.Editor edit = preferences.edit();
            if (edit != null) {
                edit.putString(key, value);
                edit.apply();
            }
        }
    }
}
