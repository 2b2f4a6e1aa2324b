/*
 * Caches the three Roboto weights in static fields, so each asset file is read once per process
 * and later calls reuse the same Typeface.
 */
package br.com.calleria.diretor.utilities;

import android.content.Context;
import android.graphics.Typeface;

/**
 *
 * Classe usada para carregar e reaproveitar as fontes Roboto dos assets
 *
 */
public class Font
{
    //region PRIVATE ATTRIBUTES

    private static Typeface roboto_light;
    private static Typeface roboto_regular;
    private static Typeface roboto_medium;

    //endregion

    //region STATIC PUBLIC METHODS

    public static Typeface GetRobotoLight (Context context)
    {
        if (roboto_light == null) {
            // The Context is used only for its assets on this first load; later calls ignore it.
            roboto_light = Typeface.createFromAsset (context.getAssets (), "Roboto-Light.ttf");
        }

        return roboto_light;
    }

    public static Typeface GetRobotoRegular (Context context)
    {
        if (roboto_regular == null) {
            // Same load-once pattern as the light weight, keyed on its own field, so the weights
            // load independently of one another.
            roboto_regular = Typeface.createFromAsset (context.getAssets (), "Roboto-Regular.ttf");
        }

        return roboto_regular;
    }

    public static Typeface GetRobotoMedium (Context context)
    {
        if (roboto_medium == null) {
            roboto_medium = Typeface.createFromAsset (context.getAssets (), "Roboto-Medium.ttf");
        }

        return roboto_medium;
    }

    //endregion
}
