package data

import android.graphics.Color
import com.fenvaro.lib.photos.editor.R

/**
 * The filter catalogue of the photo editor's filter panels, twelve categories indexed in parallel
 * (the category titles are [app.editor.filter.ThemeResources.names]): per category its icon,
 * colour and thumbnail-name prefix, and per filter its title ([itemIds], a string resource), its
 * filter key ([codes]: "LUT" for a look-up table, "ART_1".."ART_3" in the art category) and its
 * LUT image ([modes]).
 */
object FilterResources {
    @JvmField
    // No IntArray(n) { } / Array(n) { } constructors here: this compiler leaves their counter
    // uninitialised in the static initializer, which fails class verification.
    val icons: IntArray = IntArray(12).apply { fill(R.drawable.panels2_ic_filter_category) }

    @JvmField
    val colors: IntArray = intArrayOf(
        Color.rgb(0xE5, 0x8E, 0x8E), Color.rgb(0xE8, 0xA8, 0x5C), Color.rgb(0x7F, 0xB0, 0x69),
        Color.rgb(0x8C, 0x7A, 0x66), Color.rgb(0xB0, 0x8E, 0x5E), Color.rgb(0x6F, 0xC2, 0xB8),
        Color.rgb(0xE0, 0x86, 0x4A), Color.rgb(0x5E, 0x8C, 0xC8), Color.rgb(0x70, 0x70, 0x70),
        Color.rgb(0x4A, 0x55, 0x6B), Color.rgb(0x9A, 0x6F, 0xB0), Color.rgb(0xC8, 0x5E, 0x8C)
    )

    @JvmField
    val prefixes: Array<String> = arrayOf(
        "pt", "fd", "sc", "fm", "vt", "fr", "wm", "cl", "bw", "cn", "md", "art"
    )

    private val lutTitles = intArrayOf(
        R.string.panels2_filter_1, R.string.panels2_filter_2, R.string.panels2_filter_3
    )

    @JvmField
    val itemIds: Array<IntArray> = (0 until 12).map { i ->
        if (i == 11) intArrayOf(
            R.string.panels2_filter_art_1, R.string.panels2_filter_art_2, R.string.panels2_filter_art_3
        ) else lutTitles.copyOf()
    }.toTypedArray()

    @JvmField
    val codes: Array<Array<String>> = (0 until 12).map { i ->
        if (i == 11) arrayOf("ART_1", "ART_2", "ART_3") else arrayOf("LUT", "LUT", "LUT")
    }.toTypedArray()

    private val luts = intArrayOf(
        R.drawable.editor_lut_warm, R.drawable.editor_lut_cool, R.drawable.editor_lut_mono
    )

    /** LUT image (a drawable resource) of each filter, which the save's filter stack decodes. */
    @JvmField
    val modes: Array<IntArray> = (0 until 12).map { i ->
        if (i == 11) intArrayOf(0, 0, 0) else luts.copyOf()
    }.toTypedArray()
}
