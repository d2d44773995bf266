/*
 * Pushes values from a Kotlin flow into the panel binding's images. Kind 0 expects LookBean values
 * and shows their thumbnail; every other kind expects a Pair whose first element is a FilterBean
 * and shows its icon. Null values are skipped, and emit returns Unit at once without suspending.
 */
package com.fenvaro.camera.makeup.app;

import binding.PanelBinding;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import app.filter2.FilterBean;
import app.filter2.LookBean;

public final class ImageResourceCollector implements FlowCollector<Object> {
    public final int kind;

    public final PanelBinding binding;

    public ImageResourceCollector(final PanelBinding binding, final int kind) {
        this.kind = kind;
        this.binding = binding;
    }

    @Override
    public final Object emit(final Object value, final Continuation<? super Unit> continuation) {
        switch (kind) {
            case 0: {
                final LookBean it = (LookBean) value;
                if (it != null) {
                    this.binding.lookThumbnail.setImageResource(it.thumbnailResId);
                }
                return Unit.INSTANCE;
            }
            default: {
                final Pair<?, ?> it = (Pair<?, ?>) value;
                if (it != null) {
                    // A first element that is not a FilterBean throws ClassCastException here, and
                    // a null first element throws NullPointerException.
                    this.binding.filterIcon.setImageResource(((FilterBean) it.getFirst()).icon);
                }
                return Unit.INSTANCE;
            }
        }
    }

}
