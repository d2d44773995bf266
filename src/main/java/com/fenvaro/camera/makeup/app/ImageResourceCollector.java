package com.fenvaro.camera.makeup.app;

import binding.PanelBinding;
import app.filter2.FilterBean;
import app.filter2.LookBean;

public final class ImageResourceCollector implements kotlinx.coroutines.flow.k_2 {
    public final int kind;

    public final PanelBinding binding;

    public ImageResourceCollector(final PanelBinding binding, final int kind) {
        this.kind = kind;
        this.binding = binding;
    }

    @Override
    public final Object emit(final Object value, final Mb.f continuation) {
        switch (kind) {
            case 0: {
                final LookBean it = (LookBean) value;
                if (it != null) {
                    this.binding.lookThumbnail.setImageResource(it.thumbnailResId);
                }
                return Ib.I_2.a;
            }
            default: {
                final Ib.o_2 it = (Ib.o_2) value;
                if (it != null) {
                    this.binding.filterIcon.setImageResource(((FilterBean) it.getFirst()).icon);
                }
                return Ib.I_2.a;
            }
        }
    }

}
