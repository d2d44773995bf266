package app.sticker.adapter

import android.view.ViewStub
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import app.imagefilter.FilterStack
import com.google.android.material.imageview.ShapeableImageView

/*
 * Names for the views of the sticker cell that FilterStack.inflate binds (layout 2131558762), in
 * the order it fills its slots: the root, the corner icon, the sticker image and four stubs.
 */

val FilterStack.root: RelativeLayout get() = first as RelativeLayout

/** The corner icon: the download mark in the sticker grid, the delete badge in the group list. */
val FilterStack.previewImage: AppCompatImageView get() = second as AppCompatImageView
val FilterStack.deleteIcon: AppCompatImageView get() = second as AppCompatImageView

val FilterStack.stickerImage: ShapeableImageView get() = third as ShapeableImageView
val FilterStack.image: ShapeableImageView get() = third as ShapeableImageView

val FilterStack.selectionStub: ViewStub get() = fourth as ViewStub
val FilterStack.proBadgeStub: ViewStub get() = fifth as ViewStub
val FilterStack.newBadgeStub: ViewStub get() = sixth as ViewStub
val FilterStack.loadingStub: ViewStub get() = seventh as ViewStub
