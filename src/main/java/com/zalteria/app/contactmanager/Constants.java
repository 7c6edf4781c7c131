package com.zalteria.app.contactmanager;

/**
 * Keys Constants
 */
public class Constants {
    /**
     * Intent extra keys. ARG_ACTION carries the uri whose host selects the list.
     */
    public static final String ARG_TITLE = "arg_provider_type";
    public static final String ARG_ACTION = "arg_action";
    public static final String ARG_ICON = "arg_icon";
    public static final String ACCOUNT_TYPE_LOCAL_PHONE = "com.android.localphone";
    public static final String ACCOUNT_TYPE_GOOGLE = "com.google";
}
