// Stand-in for the MPAndroidChart 2.x chart library (not served by a registry), written from the app's calls.
package com.github.mikephil.charting.utils;

/** Colour palettes (ARGB) for data sets. */
public final class ColorTemplate {
    public static final int[] JOYFUL_COLORS = {0xFFE8505B, 0xFFF9D56E, 0xFF14B1AB, 0xFFF3ECC2, 0xFFFF8A5C};
    public static final int[] COLORFUL_COLORS = {0xFF2E86DE, 0xFFEE5253, 0xFF10AC84, 0xFFFF9F43, 0xFF5F27CD};
    public static final int[] VORDIPLOM_COLORS = {0xFFB8E0D2, 0xFFD6EADF, 0xFFEAC4D5, 0xFF95B8D1, 0xFFE6D2AA};
    public static final int[] LIBERTY_COLORS = {0xFF1B4965, 0xFF5FA8D3, 0xFF62B6CB, 0xFFBEE9E8, 0xFFCAE9FF};
    public static final int[] PASTEL_COLORS = {0xFFFFADAD, 0xFFFFD6A5, 0xFFCAFFBF, 0xFF9BF6FF, 0xFFBDB2FF};

    private ColorTemplate() { }

    /** The Android holo blue. */
    public static int getHoloBlue() { return 0xFF33B5E5; }
}
