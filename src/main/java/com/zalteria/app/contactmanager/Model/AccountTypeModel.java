/*
 * Describes one contacts account by name and type and classifies the type into a ContextType
 * whenever the type is set. Equality and hashing use only name and type, which lets a HashSet hold
 * one entry per account; the derived contextType is left out of both.
 */
package com.zalteria.app.contactmanager.Model;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AccountTypeModel {
    private int contextType;
    private String name;
    private String type;

    public AccountTypeModel() {
        // The no-argument form leaves name and type null; both must be set before equals or
        // hashCode, which call methods on them.
        contextType = ContextType.UNKNOWN;
    }

    public AccountTypeModel(String name, String type) {
        this.name = name;
        // Goes through setType so that contextType is derived; a subclass override of setType also
        // runs here, during construction.
        setType(type);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AccountTypeModel that = (AccountTypeModel) o;

        return name.equals(that.name) && type.equals(that.type);
    }

    @Override
    public int hashCode() {
        int result = name.hashCode();
        result = 31 * result + type.hashCode();
        return result;
    }

    public int getContextType() {
        return contextType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getType() {
        return type;
    }

    public void setType(String accountType) {
        this.type = accountType;
        // Three local-phone type strings map to LOCAL_PHONE and com.google maps to GOOGLE_ACCOUNT;
        // any other non-null string, including an empty one, maps to APP_ACCOUNT, and null maps to
        // UNKNOWN.
        if (accountType != null) {

            switch (accountType) {
                case "com.sonyericsson.localcontacts":
                case "vnd.sec.contact.phone":
                case "com.android.localphone":
                    this.contextType = ContextType.LOCAL_PHONE;
                    break;
                case "com.google":
                    this.contextType = ContextType.GOOGLE_ACCOUNT;
                    break;

                default:
                    this.contextType = ContextType.APP_ACCOUNT;
                    break;
            }

        } else {
            this.contextType = ContextType.UNKNOWN;
        }
    }

    /**
     * With source-only retention, lint checks these int values at compile time; at run time they
     * are plain ints.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ContextType.UNKNOWN, ContextType.SIM, ContextType.LOCAL_PHONE, ContextType.GOOGLE_ACCOUNT, ContextType.APP_ACCOUNT})
    public @interface ContextType {
        int UNKNOWN = -1;
        int SIM = 0;
        int LOCAL_PHONE = 1;
        int GOOGLE_ACCOUNT = 2;
        int APP_ACCOUNT = 3;

    }

}
