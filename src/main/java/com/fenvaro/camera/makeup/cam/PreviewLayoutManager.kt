/*
 * Lays out the camera preview and the menus around it for a chosen aspect ratio. createScaffold
 * sizes the preview from the screen width and measures the vertical space left once paddings, bar
 * heights and both offsets are taken out. A decision tree on that space then moves the preview
 * top, resizes paddings and side menus, and sets visibility flags, all packed into a
 * PreviewScaffold. Sizes come from dimension resources, with menuOffset fixed once at
 * construction.
 */
package com.fenvaro.camera.makeup.cam

import android.content.Context
import com.fenvaro.camera.makeup.cam.base.PreviewLayoutHelper
import com.fenvaro.camera.makeup.cam.base.PreviewMenuScaffold
import com.fenvaro.camera.makeup.cam.base.PreviewScaffold
import kotlin.math.abs

class PreviewLayoutManager(context: Context) : PreviewLayoutHelper(context) {

    override fun topPadding(): Int = resources.getDimensionPixelSize(2131165312)
    override fun bottomPadding(): Int = resources.getDimensionPixelSize(2131165313)

    override fun createScaffold(
        ratio: Int, screenWidth: Int, screenHeight: Int, topOffset: Int, bottomOffset: Int
    ): PreviewScaffold {
        // These locals start from resource defaults; each branch overwrites only what it changes,
        // and the rest reaches the scaffold as is.
        var topPadding: Int = topPadding()
        var bottomSafe: Int = bottomSafe()
        var sideMenuEnd: Int = topBarHeight()
        var sideMenuStart = 0
        // Width is always the screen width; a 1080 px width gives 1080 tall at ratio 0, 1440 at
        // ratio 1, 1920 at ratio 2, and the full screen height otherwise.
        val (pw, ph) = when (ratio) {
            0 -> Pair(screenWidth, screenWidth)
            1 -> Pair(screenWidth, screenWidth * 4 / 3)
            2 -> Pair(screenWidth, screenWidth * 16 / 9)
            else -> Pair(screenWidth, screenHeight)
        }
        val offsetTop = topBarHeight() + bottomSafe()
        var offsetBottom = topPadding() + topOffset
        var top = topOffset
        var offsetSideMenuStart = 0
        // Space left below the preview; negative when the preview does not fit
        val bottomToScreenBottom =
            screenHeight - (topPadding() + topOffset + offsetTop + bottomOffset) - ph
        val bottomOffBottom = menuOffset
        // All four flags stay false unless the large-overflow branch sets them.
        var isGrayBarShowing = false
        var isNoGrayBar = false
        var isSideMenuStartShowing = false
        var isSideMenuEndShowing = false
        // The label lets a case leave with return@sideBottomMenu, keeping the values set so far.
        run sideBottomMenu@{
            // Fit case: with a 2400 px screen, 1440 px preview, topPadding 100, topOffset 50,
            // offsetTop 300 and no bottom offset, the free space is 2400 - 450 - 1440 = 510, above
            // offsetBottom 150.
            if (bottomToScreenBottom >= 0) {
                if (bottomToScreenBottom > offsetBottom) {
                    // Half the surplus over offsetBottom goes above the preview; 510 and 150 give
                    // 180, so top becomes bottomPadding + 50 + 180.
                    val extraSpace = (bottomToScreenBottom - offsetBottom) / 2
                    topPadding = bottomPadding()
                    sideMenuEnd = topBarHeight() + resources.getDimensionPixelSize(2131165300)
                    sideMenuStart =
                        bottomToScreenBottom - extraSpace - resources.getDimensionPixelSize(2131165300)
                    top = bottomPadding() + topOffset + extraSpace
                } else if (bottomToScreenBottom <= bottomOffBottom) {
                    // Free space no larger than menuOffset leaves the preview at the default top
                    // with default menus.
                    top = topPadding() + topOffset
                } else {
                    // Between menuOffset and offsetBottom the larger padding is used, and
                    // sideMenuEnd grows by what lies past menuOffset, capped at the same dimension
                    // as above, with any rest going to sideMenuStart.
                    top = bottomPadding() + topOffset
                    topPadding = bottomPadding()
                    if (bottomToScreenBottom <= resources.getDimensionPixelSize(2131165300) + bottomOffBottom) {
                        sideMenuEnd = topBarHeight() + bottomToScreenBottom - bottomOffBottom
                    } else {
                        sideMenuEnd = resources.getDimensionPixelSize(2131165300) + topBarHeight()
                        sideMenuStart =
                            bottomToScreenBottom - bottomOffBottom - resources.getDimensionPixelSize(2131165300)
                    }
                }
            } else if (abs(bottomToScreenBottom) > topOffset) {
                // Overflow past topOffset that fits within one side menu width is taken from
                // bottomSafe; an overflow of 80 with topOffset 50 takes 30.
                if (abs(bottomToScreenBottom) - topOffset <= sideMenuWidth()) {
                    bottomSafe = bottomSafe() - (abs(bottomToScreenBottom) - topOffset)
                    isNoGrayBar = true
                    return@sideBottomMenu
                }
                // bottomSpace adds back offsetBottom; if it still exceeds bottomSafe, the preview
                // goes to the very top and both side menus show.
                val bottomSpace = bottomToScreenBottom + offsetBottom
                if (bottomSpace > bottomSafe()) {
                    top = 0
                    isSideMenuStartShowing = true
                    isSideMenuEndShowing = true
                    return@sideBottomMenu
                }
                // overTop is negative here, since the overflow exceeds topOffset; its magnitude is
                // the overflow left once topOffset is used up.
                val overTop = bottomToScreenBottom + topOffset
                if (abs(overTop) > topPadding()) {
                    if (bottomSpace >= 0) {
                        // Here bottomSpace lies between 0 and bottomSafe, so offsetBottom grows by
                        // what remains of offsetTop, and top is set to it below.
                        offsetBottom += offsetTop - abs(bottomSpace)
                    } else if (abs(bottomSpace) < topOffset) {
                        if (abs(bottomToScreenBottom) <= bottomSafe()) {
                            sideMenuEnd = topBarHeight() + abs(bottomSafe() + bottomToScreenBottom)
                        } else if (abs(bottomToScreenBottom) - bottomSafe() <= bottomOffBottom) {
                            val shift = abs(bottomToScreenBottom) - bottomSafe()
                            offsetBottom -= shift
                            topPadding = topPadding() - shift
                        } else {
                            val space =
                                screenHeight - (offsetBottom - bottomOffBottom) - ph - bottomOffset
                            if (space <= topBarHeight() - sideMenuWidth()) {
                                topPadding = topPadding()
                                sideMenuEnd = topPadding() + space - bottomOffBottom
                                isNoGrayBar = true
                                isSideMenuStartShowing = true
                                return@sideBottomMenu
                            }
                            topPadding = topPadding() - bottomOffBottom
                            offsetBottom = topOffset + topPadding
                            sideMenuEnd = offsetTop + bottomToScreenBottom + bottomOffBottom
                        }
                    } else {
                        // When bottomSpace reaches offsetTop in magnitude, top goes to 0 and every
                        // flag is set.
                        if (abs(bottomSpace) >= offsetTop) {
                            top = 0
                            isGrayBarShowing = true
                            isNoGrayBar = true
                            isSideMenuStartShowing = true
                            isSideMenuEndShowing = true
                            return@sideBottomMenu
                        }
                        // remain is what bottomSafe still holds after the overflow; covering a
                        // side menu width plus menuOffset grows both, and the excess becomes
                        // offsetSideMenuStart.
                        val remain = bottomSafe() + bottomToScreenBottom
                        if (remain >= sideMenuWidth() + bottomOffBottom) {
                            topPadding += bottomOffBottom
                            sideMenuEnd += sideMenuWidth()
                            offsetSideMenuStart = remain - bottomOffBottom - sideMenuWidth()
                            top = topOffset + topPadding
                            isSideMenuStartShowing = true
                            return@sideBottomMenu
                        }
                        // Smaller or negative remain values are absorbed by topPadding first,
                        // capped at menuOffset, then by sideMenuEnd.
                        if (remain < bottomOffBottom) {
                            if (remain < 0) {
                                if (abs(remain) > sideMenuWidth() + bottomOffBottom) {
                                    // Deep deficit: top is offsetTop minus the bottomSpace
                                    // magnitude, and topPadding rises by its gap over
                                    // offsetBottom, becoming bottomPadding once that gap reaches
                                    // menuOffset.
                                    top = offsetTop - abs(bottomSpace)
                                    val diff = top - offsetBottom
                                    if (diff >= bottomOffBottom) {
                                        topPadding = bottomPadding()
                                    } else if (diff > 0) {
                                        topPadding = topPadding() + diff
                                    }
                                    isSideMenuStartShowing = true
                                    isSideMenuEndShowing = true
                                    return@sideBottomMenu
                                }
                                if (abs(remain) >= bottomOffBottom) {
                                    topPadding -= bottomOffBottom
                                    sideMenuEnd += remain + bottomOffBottom
                                } else {
                                    topPadding += remain
                                }
                            } else {
                                topPadding += remain
                            }
                        } else {
                            topPadding += bottomOffBottom
                            sideMenuEnd += remain - bottomOffBottom
                        }
                        offsetBottom = topOffset + topPadding
                    }
                    top = offsetBottom
                    isSideMenuStartShowing = true
                    return@sideBottomMenu
                }
                // With overTop within topPadding but past one side menu width, left is the bottom
                // safe height remaining after the overflow.
                if (abs(overTop) > sideMenuWidth()) {
                    val left = bottomSafe() - abs(bottomToScreenBottom)
                    if (left >= 0) {
                        // topPadding grows by left capped at menuOffset; left 70 with menuOffset
                        // 40 adds 40 and gives 30 to sideMenuEnd, any part beyond a side menu
                        // width going to offsetSideMenuStart.
                        topPadding += if (left > bottomOffBottom) bottomOffBottom else left
                        top = topOffset + topPadding
                        if (left > bottomOffBottom) {
                            val extra = left - bottomOffBottom
                            if (extra > sideMenuWidth()) {
                                offsetSideMenuStart = extra - sideMenuWidth()
                                sideMenuEnd = topBarHeight() + sideMenuWidth()
                                isSideMenuStartShowing = true
                                return@sideBottomMenu
                            }
                            sideMenuEnd = topBarHeight() + extra
                        }
                        isSideMenuStartShowing = true
                        return@sideBottomMenu
                    }
                    // A deficit within one side menu width recomputes sideMenuEnd from the
                    // overflow; a larger one cuts sideMenuEnd by bottomSpace and moves the preview
                    // to the top with the gray bar flag.
                    if (sideMenuWidth() + left >= 0) {
                        sideMenuEnd = topPadding() + bottomToScreenBottom + sideMenuEnd
                    } else {
                        sideMenuEnd += bottomSpace
                        isGrayBarShowing = true
                        top = 0
                    }
                    isNoGrayBar = true
                    return@sideBottomMenu
                }
                sideMenuEnd = topBarHeight() + abs(overTop)
                isNoGrayBar = true
                isSideMenuStartShowing = true
            } else {
                // Overflow of at most topOffset comes from topPadding up to menuOffset, then
                // sideMenuEnd up to a side menu width, then bottomSafe; an overflow of 30 with
                // menuOffset 40 lowers topPadding by 30.
                if (abs(bottomToScreenBottom) <= bottomOffBottom) {
                    topPadding += bottomToScreenBottom
                } else {
                    topPadding -= bottomOffBottom
                    if (abs(bottomToScreenBottom) - bottomOffBottom <= sideMenuWidth()) {
                        sideMenuEnd -= abs(bottomToScreenBottom) - bottomOffBottom
                    } else {
                        sideMenuEnd -= sideMenuWidth()
                        bottomSafe -= abs(bottomToScreenBottom) - bottomOffBottom - sideMenuWidth()
                    }
                }
                top = topOffset + topPadding
            }
        }
        // True when the space under the preview is below bottomOffset; 2400 - 150 - 1920 = 330
        // against 400 gives true.
        val pr = bottomOffset > 0 && screenHeight - top - ph < bottomOffset
        val scaffold = PreviewMenuScaffold(0, 0, 0, 0, true, true)
        // topPadding is returned as sideMenuTop, bottomSafe as downToScreenBottom and
        // offsetSideMenuStart as sideMenuEndEnd.
        return PreviewScaffold(
            width = pw,
            previewHeight = ph,
            top = top,
            sideMenuTop = topPadding,
            sideMenuStart = sideMenuStart,
            downToScreenBottom = bottomSafe,
            sideMenuEnd = sideMenuEnd,
            sideMenuEndEnd = offsetSideMenuStart,
            isGrayShowing = isGrayBarShowing,
            isNoGrayBar = isNoGrayBar,
            isSideMenuStartShowing = isSideMenuStartShowing,
            isSideMenuEndShowing = isSideMenuEndShowing,
            mustHaveToNotOverTakePhotoMenu = pr,
            scaffold = scaffold
        )
    }


    fun topBarHeight(): Int = resources.getDimensionPixelSize(2131165291)
    fun bottomSafe(): Int = resources.getDimensionPixelSize(2131165292)
    fun sideMenuWidth(): Int = resources.getDimensionPixelSize(2131165299)

    /**
     * Computed once at construction from the two padding overrides, so every call reuses it; it is
     * negative when bottomPadding is below topPadding.
     */
    val menuOffset: Int = bottomPadding() - topPadding()
}
