package com.zalteria.app.contactmanager;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Contacts {

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({View.COMPACT, View.SIMPLE, View.GRID})
    public @interface View {
        int COMPACT = 0;
        int SIMPLE = 1;
        int GRID = 2;
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({List.FAVORITES, List.AVAILABLE, List.ACCOUNTTYPE, List.GROUP})
    public @interface List {
        int FAVORITES = 0;
        int AVAILABLE = 1;
        int ACCOUNTTYPE = 2;
        int GROUP = 3;
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({SortBy.FIRSTNAME, SortBy.SURNAME})
    public @interface SortBy {
        int FIRSTNAME = 0;
        int SURNAME = 1;
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ShowName.FIRSTNAMEFIRST, ShowName.SURNAMEFIRST})
    public @interface ShowName {
        int FIRSTNAMEFIRST = 0;
        int SURNAMEFIRST = 1;
    }
}
