// Stand-in for the promotion SDK's exit-screen row listener (not to be had): it holds the screen it
// reports to; only app.gift.ExitRateViewHolder reads it, and the exit screen is itself a stand-in.
package com.fenvaro.camera.makeup.cam.editor;

public class ItemClickHandler {
    public final Object host;

    public ItemClickHandler(Object host) {
        this.host = host;
    }
}
