/*
 * Holds the data for one account card: an id, the action URI opened for it, a display name, a
 * contact count, a drawable icon and a color. It is a plain mutable holder; CardAccountController
 * builds one per account, and toString prints every field for logging.
 */
package com.zalteria.app.contactmanager.Model;

import android.net.Uri;
import android.support.annotation.DrawableRes;

public class CardAccount {

    private String id;
    private Uri action;
    private String name;
    private int count;
    /**
     * Marks the value as a drawable resource id for lint; callers pass an R.drawable constant.
     */
    @DrawableRes
    private int icon;
    /**
     * Stays 0 when the five-argument constructor is used.
     */
    private int colorPrimary;

    public CardAccount(String id, Uri action, String name, int count, int icon) {
        this.id = id;
        this.action = action;
        this.name = name;
        this.count = count;
        this.icon = icon;
    }

    public CardAccount(String id, Uri action, String name, int count, int icon, int colorPrimary) {
        this.id = id;
        this.action = action;
        this.name = name;
        this.count = count;
        this.icon = icon;
        this.colorPrimary = colorPrimary;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Uri getAction() {
        return action;
    }

    public void setAction(Uri action) {
        this.action = action;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getColorPrimary() {
        return colorPrimary;
    }

    public void setColorPrimary(int colorPrimary) {
        this.colorPrimary = colorPrimary;
    }

    @Override
    public String toString() {
        return "CardAccount{" +
                "id='" + id + '\'' +
                ", action=" + action +
                ", name='" + name + '\'' +
                ", count=" + count +
                ", icon=" + icon +
                ", colorPrimary=" + colorPrimary +
                '}';
    }
}
