package app.slideshow

import com.fenvaro.photos.gallery.common.lib.widget.slider.SlideShowSettingView

/** Told when a slide show setting row is switched; the settings are read back when OK is pressed. */
interface SlideShowSettingCallback {
    fun onCheckChanged(view: SlideShowSettingView, checked: Boolean) {}
}
