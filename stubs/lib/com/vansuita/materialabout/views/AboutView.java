/*
 * Stand-in for material-about-library's AboutView, which no registry serves: the view that
 * AboutBuilder builds.
 */
package com.vansuita.materialabout.views;

import android.content.Context;
import android.widget.FrameLayout;

public class AboutView extends FrameLayout {

    public AboutView(Context context) {
        super(context);
    }
}
