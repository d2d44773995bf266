/*
 * Runs one of two list animations on a StickerTabFragment, chosen by the type of the tab at
 * currentPage: kind 0 collapses the lists and any other kind shows them. Only poster and filmstrip
 * tabs react; any other ArtworkType does nothing. currentPage must be a valid index into
 * tabEntries when run executes, or get throws.
 */
package app.sticker.ui;

import artwork.ArtworkEntry;
import artwork.ArtworkType;

public final class VisibilityUpdater implements Runnable {
    public final int kind;
    public final StickerTabFragment owner;

    public VisibilityUpdater(StickerTabFragment stickerTabFragment, int kind) {
        this.kind = kind;
        this.owner = stickerTabFragment;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        StickerTabFragment stickerTabFragment = this.owner;
        switch (kind) {
            case 0:
                // A poster tab touches only posterList, while a filmstrip tab collapses both
                // posterList and splicingList, each with its own stored height.
                if (((ArtworkEntry) stickerTabFragment.tabEntries.get(stickerTabFragment.currentPage)).type == ArtworkType.poster) {
                    StickerTabFragment.animateCollapse(stickerTabFragment.posterList, stickerTabFragment.posterListHeight);
                    return;
                } else if (((ArtworkEntry) stickerTabFragment.tabEntries.get(stickerTabFragment.currentPage)).type == ArtworkType.filmstrip) {
                    StickerTabFragment.animateCollapse(stickerTabFragment.posterList, stickerTabFragment.posterListHeight);
                    StickerTabFragment.animateCollapse(stickerTabFragment.splicingList, stickerTabFragment.splicingListHeight);
                    return;
                } else {
                    return;
                }
            default:
                if (((ArtworkEntry) stickerTabFragment.tabEntries.get(stickerTabFragment.currentPage)).type == ArtworkType.poster) {
                    // The third argument is 0 for posterList on a poster tab. On a filmstrip tab,
                    // posterList gets 4 and splicingList gets 0.
                    StickerTabFragment.animateVisibility(stickerTabFragment.posterList, stickerTabFragment.posterListHeight, 0);
                    return;
                } else if (((ArtworkEntry) stickerTabFragment.tabEntries.get(stickerTabFragment.currentPage)).type == ArtworkType.filmstrip) {
                    StickerTabFragment.animateVisibility(stickerTabFragment.posterList, stickerTabFragment.posterListHeight, 4);
                    StickerTabFragment.animateVisibility(stickerTabFragment.splicingList, stickerTabFragment.splicingListHeight, 0);
                    return;
                } else {
                    return;
                }
        }
    }
}
