package com.zalteria.app.contactmanager.Utils;

import android.graphics.Color;

public class ColorsHelper {

    /**
     * The same hue and alpha at 80% of the brightness.
     */
    public static int getDarkColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }
}
