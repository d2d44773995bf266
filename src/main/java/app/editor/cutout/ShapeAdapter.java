/*
 * Shows the cutout panel's shapes as square icons; the selected row is drawn fully opaque and the
 * rest at half alpha. The caller fills items and may move the selection through the setters. A tap
 * reads its position at that moment, updates both selection fields, redraws the old and new rows
 * and only then calls the listener.
 */
package app.editor.cutout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import shapes.ShapeGroup;

/**
 * The shapes of the cutout panel's shape row, drawn from their outlines. A tap selects the
 * shape and hands the row view, tagged with its position, to the listener (a click listener).
 */
public final class ShapeAdapter extends RecyclerView.Adapter<ShapeAdapter.Holder> {
    public final Context context;
    public final ArrayList<ShapeGroup> items = new ArrayList<>();
    /**
     * The row drawn at full alpha; previousPosition keeps the old choice so that row can be
     * redrawn dimmed.
     */
    public int selectedPosition = 0;
    public int previousPosition = 0;
    /**
     * Held as Object: taps reach it only when it is a View.OnClickListener, and anything else is
     * ignored.
     */
    public Object listener;

    public static final class Holder extends RecyclerView.ViewHolder {
        public final ImageView icon;

        public Holder(ImageView icon) {
            super(icon);
            this.icon = icon;
        }
    }

    public ShapeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only stores the value and notifies nothing, so the caller must refresh the affected rows.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public void setPreviousPosition(int position) {
        this.previousPosition = position;
    }

    public void setOnItemClickListener(Object listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A 48dp square with a sixth of it as padding, e.g. density 2 gives 96px and 16px padding.
        int size = (int) (48 * parent.getContext().getResources().getDisplayMetrics().density);
        ImageView icon = new ImageView(parent.getContext());
        icon.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        int padding = size / 6;
        icon.setPadding(padding, padding, padding, padding);
        return new Holder(icon);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ShapeGroup shape = items.get(position);
        // A non-zero icon resource takes precedence over the outline path.
        if (shape.icon != 0) {
            holder.icon.setImageResource(shape.icon);
        } else if (shape.path != null) {
            // The path is read in a 100 by 100 box that PathShape scales to the icon's bounds.
            ShapeDrawable drawable = new ShapeDrawable(new PathShape(shape.path, 100f, 100f));
            drawable.getPaint().setColor(Color.WHITE);
            holder.icon.setImageDrawable(drawable);
        }
        holder.icon.setAlpha(position == selectedPosition ? 1.0f : 0.5f);
        holder.icon.setOnClickListener(view -> {
            // Taken at tap time, not from the bind, because rows may have moved since; NO_POSITION
            // means the row was removed or not yet laid out.
            int pos = holder.getBindingAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            previousPosition = selectedPosition;
            selectedPosition = pos;
            notifyItemChanged(previousPosition);
            notifyItemChanged(pos);
            view.setTag(pos);
            if (listener instanceof View.OnClickListener) {
                ((View.OnClickListener) listener).onClick(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
