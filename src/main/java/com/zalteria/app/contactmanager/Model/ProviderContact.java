package com.zalteria.app.contactmanager.Model;

import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;

public class ProviderContact extends AccountTypeModel {


    @DrawableRes
    private int providerIcon;
    private String providerNameNormalized;
    private Uri action;


    public ProviderContact() {
    }

    /**
     * The super constructor assigns the name directly and then calls the overridden setType, so
     * the label comes from the type mapping, not from the name.
     */
    public ProviderContact(String name, String type) {
        super(name, type);
    }

    /**
     * Afterwards the label is null and will be refilled by the next setType or setName call;
     * action keeps its value.
     */
    public void clear() {
        providerIcon = 0;
        providerNameNormalized = null;
        setType(null);
        setName(null);
    }

    @Override
    public void setType(String providerType) {
        super.setType(providerType);
        // Only fills the label when none is set yet, so an earlier setName or setNameNormalized
        // value wins over the type mapping.
        if (providerNameNormalized == null && providerType != null) {
            switch (providerType) {
                case "com.android.localphone":
                    providerNameNormalized = "Phone";
                    break;
                case "com.google":
                    providerNameNormalized = "Google";
                    break;
                case "com.whatsapp":
                    providerNameNormalized = "Whatsapp";
                    break;
                case "org.telegram.messenger":
                    providerNameNormalized = "Telegram";
                    break;
                case "com.google.android.apps.tachyon":
                    providerNameNormalized = "Duo";
                    break;
                case "com.google.android.apps.fireball":
                    providerNameNormalized = "Allo";
                    break;
                case "jp.naver.line.android":
                    providerNameNormalized = "Line";
                    break;
                case "com.tencent.mm":
                    providerNameNormalized = "We chat";
                    break;
                case "com.viber.voip":
                    providerNameNormalized = "Viber";
                    break;

                default:
                    // Unlisted types are capitalized; for example, example.app becomes
                    // Example.app, and an empty type stays empty.
                    providerNameNormalized = ucFirst(providerType);
                    break;
            }
        }
    }

    @Override
    public void setName(String providerName) {
        super.setName(providerName);
        // Copies the raw name only when no label exists, for example when the name is set before
        // any type.
        if (providerNameNormalized == null) {
            providerNameNormalized = providerName;
        }
    }

    public String getNameNormalized() {
        return providerNameNormalized;
    }

    public void setNameNormalized(String providerNameNormalized) {
        this.providerNameNormalized = providerNameNormalized;
    }

    public int getIcon() {
        return providerIcon;
    }

    public void setIcon(int providerIcon) {
        this.providerIcon = providerIcon;
    }

    public Uri getAction() {
        return action;
    }

    public void setAction(Uri action) {
        this.setType(!TextUtils.isEmpty(action.getHost()) ? action.getHost() : "");
        this.setName(!TextUtils.isEmpty(action.getPath()) ? action.getPath().substring(1) : "");
        if (!TextUtils.isEmpty(action.getPath())) {
            this.setName(action.getPath().substring(1));
        }
        this.action = action;
    }

    /**
     * Expects non-null text; an empty string is returned unchanged.
     */
    private String ucFirst(String text) {
        if (!text.isEmpty()) {
            return Character.toUpperCase(text.charAt(0)) + text.substring(1);
        } else {
            return text;
        }
    }

    @Override
    public String toString() {
        return "ProviderContact{" +
                "type" + getType() +
                "name" + getName() +
                "providerNameNormalized='" + providerNameNormalized + '\'' +
                ", providerIcon=" + providerIcon +
                ", action=" + action +
                '}';
    }

}
