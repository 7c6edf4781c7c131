package com.zalteria.app.contactmanager.Model;

import android.net.Uri;

/**
 * The fields every contact row shares: id, display name, photo and lookup key.
 */
public class BaseContact {
    private String id;
    private String displayName;
    private Uri photo;
    private String lookupKey;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Uri getPhoto() {
        return photo;
    }

    /**
     * Takes the provider's photo uri string; null leaves the contact without a photo.
     */
    public void setPhoto(String photo) {
        this.photo = photo != null ? Uri.parse(photo) : null;
    }

    public String getLookupKey() {
        return lookupKey;
    }

    public void setLookupKey(String lookupKey) {
        this.lookupKey = lookupKey;
    }

    @Override
    public String toString() {
        return "id='" + id + '\'' +
                ", displayName='" + displayName + '\'' +
                ", photo=" + photo +
                ", lookupKey='" + lookupKey + '\'' +
                ", ";
    }
}
