package com.zalteria.app.contactmanager.Utils;

import java.util.Arrays;
import java.util.List;

/**
 * Picks a colour of its palette for a key; the same key always gets the same colour.
 */
public class ColorGenerator {

    public static final ColorGenerator MATERIAL = new ColorGenerator(Arrays.asList(
            0xffd32f2f, 0xffc2185b, 0xff7b1fa2, 0xff512da8, 0xff303f9f, 0xff1976d2, 0xff0288d1,
            0xff0097a7, 0xff00796b, 0xff388e3c, 0xff689f38, 0xffe64a19, 0xff5d4037, 0xff455a64));

    private final List<Integer> mColors;

    private ColorGenerator(List<Integer> colors) {
        mColors = colors;
    }

    public int getColor(Object key) {
        return mColors.get(Math.abs(key.hashCode() % mColors.size()));
    }
}
