package giftdata;

import java.util.ArrayList;

/** Told the gift list once GiftLoadTask has it (null when it could not be read). */
public interface GiftLoadListener {
    void setGifts(ArrayList gifts);
}
