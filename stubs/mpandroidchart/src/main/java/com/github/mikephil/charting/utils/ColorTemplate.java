// Stand-in for the MPAndroidChart 2.x chart library (not served by a registry), written from the app's calls.
package com.github.mikephil.charting.utils;

/** Colour palettes (ARGB) for data sets, dark enough for text on white. */
public final class ColorTemplate {
    public static final int[] JOYFUL_COLORS = {0xFFC62828, 0xFFEF6C00, 0xFF2E7D32, 0xFF6A1B9A, 0xFF00838F};
    public static final int[] COLORFUL_COLORS = {0xFF1565C0, 0xFFAD1457, 0xFF558B2F, 0xFF4E342E, 0xFF283593};
    public static final int[] VORDIPLOM_COLORS = {0xFF00695C, 0xFFD84315, 0xFF37474F, 0xFF9E9D24, 0xFF4527A0};
    public static final int[] LIBERTY_COLORS = {0xFF1B4965, 0xFF0277BD, 0xFF00897B, 0xFF8D6E63, 0xFF5D4037};
    public static final int[] PASTEL_COLORS = {0xFFE53935, 0xFF8E24AA, 0xFF43A047, 0xFFFB8C00, 0xFF3949AB};

    private ColorTemplate() { }

    /** The Android holo blue. */
    public static int getHoloBlue() { return 0xFF33B5E5; }
}
