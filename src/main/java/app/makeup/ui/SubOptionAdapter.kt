/*
 * Lists the MakeupSubOption entries of one SubOptionHost as colored circles. The host's delegate
 * is read as a list both for the count and for each bind, so its size must not change without
 * notifying this adapter. onCreateViewHolder inflates the row, checks for its two required child
 * views and wraps them in a SubOptionHolder, which passes taps to the listener given here.
 */
package app.makeup.ui

import android.view.View
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.impl.model.e_2
import com.fenvaro.camera.makeup.commonui.widget.SquareFrameLayout
import com.fenvaro.camera.makeup.commonui.widget.circle.ColorfulCircleView
import androidx.viewbinding.ViewBindings
import app.filter2.SubOptionHost
import app.adapters.ColorArrays
import circlefill.CircleColors
import circlefill.CircleFillType
import app.filter2.MakeupSubOption

class SubOptionAdapter(context: Context, val makeupSubOptionHost: SubOptionHost, val listener: OptionListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getItemCount(): Int {
        return (makeupSubOptionHost.delegate as List<MakeupSubOption>).size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(2131558753, parent, false)
        // missingId follows the lookup in progress, so the thrown message names the first ID when
        // the image view is absent and the second ID when only the circle is absent.
        var missingId = 2131363249
        // The image view is only checked for presence; the binding does not receive it.
        if (ViewBindings.findChildViewById<View>(view, 2131363249) as AppCompatImageView? != null) {
            missingId = 2131363250
            val circle = ViewBindings.findChildViewById<View>(view, 2131363250) as ColorfulCircleView?
            if (circle != null) {
                return SubOptionHolder(this, e_2(26, view as SquareFrameLayout, circle))
            }
        }
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val option = (makeupSubOptionHost.delegate as List<MakeupSubOption>)[position]
        // The number of colors picks the fill type, and unused slots are filled with 0. For
        // example, the colors [a, b] give CircleColors(a, b, 0, 0, DOUBLE).
        val list = ColorArrays.toIntArray(option.colors)

        with((holder as SubOptionHolder).binding.c as ColorfulCircleView) {
            // With zero or more than four colors no CircleColors is built, so setCircleFillColor
            // is skipped and a recycled circle keeps the fill of its previous item.
            when (list.size) {
                1 -> CircleColors(
                    list[0], 0, 0, 0,
                    CircleFillType.SINGLE
                )
                2 -> CircleColors(list[0], list[1], 0, 0, CircleFillType.DOUBLE)
                3 -> CircleColors(list[0], list[1], list[2], 0, CircleFillType.TRIPLE)
                4 -> CircleColors(
                    list[0], list[1], list[2], list[3],
                    CircleFillType.QUADRUPLE
                )
                else -> null
            }?.let {
                setCircleFillColor(it)
            }
        }
    }
}
