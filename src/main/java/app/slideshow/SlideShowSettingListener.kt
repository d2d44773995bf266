package app.slideshow

/** Told after the slide show settings dialog saves new settings. */
interface SlideShowSettingListener {
    fun onSlideShowSettingChanged(setting: SlideShowSetting)
}
