package update;

import androidx.work.impl.a_2;

/** A pending app update: handler opens the update page of the store. */
public final class UpdateInfo {
    public final a_2 handler;

    public UpdateInfo(a_2 handler) {
        this.handler = handler;
    }
}
