package app.makeup.ui

import android.view.ViewStub
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.imagefilter.FilterStack
import com.google.android.material.imageview.ShapeableImageView

/*
 * Names for the views of the effect cell that EffectAdapter.onCreateViewHolder binds (layout
 * 2131558747), in the order it fills FilterStack's slots: the root, the remote badge, the
 * downloading stub, the thumbnail, the delete button, the selected mark and the title.
 */

val FilterStack.root: ConstraintLayout get() = first as ConstraintLayout
val FilterStack.remoteBadge: AppCompatImageView get() = second as AppCompatImageView
val FilterStack.downloadingStub: ViewStub get() = third as ViewStub
val FilterStack.thumbnail: ShapeableImageView get() = fourth as ShapeableImageView
val FilterStack.deleteButton: AppCompatImageView get() = fifth as AppCompatImageView
val FilterStack.selectedMark: ShapeableImageView get() = sixth as ShapeableImageView
val FilterStack.title: AppCompatTextView get() = seventh as AppCompatTextView
