/*
 * Builds, once when the class loads, an array indexed by AiFeature ordinal that gives seven listed
 * features the labels 1 to 7. Slots for any other constants stay 0, a value no listed feature
 * uses.
 */
package com.fenvaro.camera.makeup.app;

import feature.AiFeature;

// Maps AiFeature ordinals to switch case labels
public abstract class AiStyleSwitchMap {
    public static final int[] $SwitchMap$feature$AiFeature;

    static {
        int[] map = new int[AiFeature.values().length];
        // Each store has its own try, so a constant that is absent from AiFeature at run time
        // (NoSuchFieldError) skips only its own entry.
        try {
            map[AiFeature.THREE_D_CARTOON.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[AiFeature.HAND_DRAWN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[AiFeature.SKETCH.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[AiFeature.ART_STYLE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[AiFeature.AI_SKETCH.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            map[AiFeature.COLORIZE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            map[AiFeature.FACE_STUDIO.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$feature$AiFeature = map;
    }

}
