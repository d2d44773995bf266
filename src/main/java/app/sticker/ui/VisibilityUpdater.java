package app.sticker.ui;

import artwork.ArtworkEntry;
import artwork.ArtworkType;

/**
 * kind 0 hides lists and any other kind shows them, based on the current tab's type. currentPage
 * must be a valid index into tabItems, or get throws.
 */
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
                // A poster tab touches only posterList, and a filmstrip tab touches both lists.
                // Any other tab type does nothing.
                if (((ArtworkEntry) stickerTabFragment.tabItems.get(stickerTabFragment.currentPage)).type == ArtworkType.poster) {
                    StickerTabFragment.hideWithAnimation(stickerTabFragment.posterList, stickerTabFragment.posterHeight);
                    return;
                } else if (((ArtworkEntry) stickerTabFragment.tabItems.get(stickerTabFragment.currentPage)).type == ArtworkType.filmstrip) {
                    StickerTabFragment.hideWithAnimation(stickerTabFragment.posterList, stickerTabFragment.posterHeight);
                    StickerTabFragment.hideWithAnimation(stickerTabFragment.splicingList, stickerTabFragment.splicingHeight);
                    return;
                } else {
                    return;
                }
            default:
                if (((ArtworkEntry) stickerTabFragment.tabItems.get(stickerTabFragment.currentPage)).type == ArtworkType.poster) {
                    StickerTabFragment.animateVisibility(stickerTabFragment.posterList, stickerTabFragment.posterHeight, 0);
                    return;
                } else if (((ArtworkEntry) stickerTabFragment.tabItems.get(stickerTabFragment.currentPage)).type == ArtworkType.filmstrip) {
                    // For a filmstrip tab, posterList gets 4 while splicingList gets the 0 that a
                    // poster tab passes to posterList.
                    StickerTabFragment.animateVisibility(stickerTabFragment.posterList, stickerTabFragment.posterHeight, 4);
                    StickerTabFragment.animateVisibility(stickerTabFragment.splicingList, stickerTabFragment.splicingHeight, 0);
                    return;
                } else {
                    return;
                }
        }
    }
}
