// Stand-in for the pin-pad library (PinLockView), not served; reached only from kinds 11 and 12 of the merged app.collage.ClickActionListener, which nothing in the app constructs.
package com.fenvaro.pinview.pin;

import androidx.recyclerview.widget.RecyclerView;

import app.pinpad.PinListener;

public class PinLockView {
    public static class PinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public int enteredLength;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return 12;
        }
    }

    public String pin = "";
    public int pinLength = 4;
    public boolean keepWhenFull;
    public final PinAdapter adapter = new PinAdapter();
    public PinListener pinListener;

    public int getPinLength() {
        return pinLength;
    }
}
