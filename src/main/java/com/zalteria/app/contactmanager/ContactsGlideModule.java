package com.zalteria.app.contactmanager;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Lets Glide's annotation processor generate GlideApp for the app.
 */
@GlideModule
public final class ContactsGlideModule extends AppGlideModule {
}
