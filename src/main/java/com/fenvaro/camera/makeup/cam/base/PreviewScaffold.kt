package com.fenvaro.camera.makeup.cam.base

/**
 * Where the preview and the bars around it sit for one aspect ratio (built by
 * PreviewLayoutManager.createScaffold). The bar above the preview takes the room above it (top),
 * the tab strip is sideMenuStart high and the bottom (shutter) layout sideMenuEnd, as their
 * "showing" flags are; downToScreenBottom is the room left below the preview besides them and
 * sideMenuEndEnd the extra room given to the floating button. A "showing" side menu is drawn over
 * the preview; a height of 0 lets the bar wrap its content.
 */
data class PreviewScaffold(
    val width: Int,
    val previewHeight: Int,
    val top: Int,
    val sideMenuTop: Int,
    val sideMenuStart: Int,
    val downToScreenBottom: Int,
    val sideMenuEnd: Int,
    val sideMenuEndEnd: Int,
    val isGrayShowing: Boolean,
    val isNoGrayBar: Boolean,
    val isSideMenuStartShowing: Boolean,
    val isSideMenuEndShowing: Boolean,
    val mustHaveToNotOverTakePhotoMenu: Boolean,
    val scaffold: PreviewMenuScaffold,
) {
    // The names CameraFragment reads the layout by.
    val baseSize: Int get() = width
    val previewTop: Int get() = top
    val topBarHeight: Int get() = top
    val tabLayoutHeight: Int get() = sideMenuStart
    val bottomLayoutHeight: Int get() = sideMenuEnd
    val bottomSpacing: Int get() = downToScreenBottom
    val extraBottomMargin: Int get() = sideMenuEndEnd
    val topBarActivated: Boolean get() = isGrayShowing
    val tabActivated: Boolean get() = isSideMenuStartShowing
    val bottomActivated: Boolean get() = isSideMenuEndShowing
    /** The option panels below the preview are drawn over it (read by their tab and list views). */
    val immersive: Boolean get() = isSideMenuEndShowing
    /** Dark icons on the status bar while the top bar is not drawn over the preview. */
    val lightStatusBar: Boolean get() = !isGrayShowing
    /** Dark icons on the navigation bar while the bottom layout is not drawn over the preview. */
    val lightNavigationBar: Boolean get() = !isSideMenuEndShowing
}
