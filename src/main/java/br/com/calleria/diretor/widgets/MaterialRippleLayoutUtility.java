/*
 * Configures MaterialRippleLayout ripples. Below API 21 a visible overlay ripple is switched on;
 * on API 21 and later every ripple setting is zeroed or switched off.
 */
package br.com.calleria.diretor.widgets;

import android.os.Build;

import com.balysv.materialripple.MaterialRippleLayout;

public class MaterialRippleLayoutUtility {

    // region Métodos Públicos

    public static void SetRippleEffect(MaterialRippleLayout material_ripple_layout) {

        material_ripple_layout.setRippleDelayClick(true);
        material_ripple_layout.setRippleHover(true);
        material_ripple_layout.setRippleOverlay(true);

        // The ripple uses a diameter of 5, a duration of 250 ms and a fade of 125 ms.
        material_ripple_layout.setRippleDiameter(5);
        material_ripple_layout.setRippleDuration(250);
        material_ripple_layout.setRippleFadeDuration(125);

    }

    public static void InitializeMaterialRippleLayout(MaterialRippleLayout material_ripple_layout) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

            SetRippleEffect(material_ripple_layout);

        } else {

            // Turns off each flag that SetRippleEffect turns on, and sets diameter and both
            // durations to 0.
            material_ripple_layout.setRippleDelayClick(false);
            material_ripple_layout.setRippleHover(false);
            material_ripple_layout.setRippleOverlay(false);

            material_ripple_layout.setRippleDiameter(0);
            material_ripple_layout.setRippleDuration(0);
            material_ripple_layout.setRippleFadeDuration(0);

        }

    }

    // endregion

}
