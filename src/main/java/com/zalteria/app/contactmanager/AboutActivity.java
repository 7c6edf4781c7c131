/*
 * Makes the toolbar the action bar with an up arrow, then lets AboutUtils.loadAbout fill the card
 * holder.
 */
package com.zalteria.app.contactmanager;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.zalteria.app.contactmanager.Utils.AboutUtils;

/**
 * Shows the about card of the app.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // This runs after setContentView, because the holder view must already exist.
        AboutUtils.loadAbout(this, findViewById(R.id.about_card_holder));
    }
}
