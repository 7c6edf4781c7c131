package cn.refactor.multistatelayout;

public final class R {

    public static final class attr {
        public static final int animDuration = 2130772276;
        public static final int animEnable = 2130772277;
        public static final int layout_empty = 2130772278;
        public static final int layout_error = 2130772280;
        public static final int layout_loading = 2130772279;
        public static final int layout_network_error = 2130772281;
        public static final int state = 2130772282;
    }

    public static final class styleable {
        public static final int MultiStateLayout_animDuration = 0;
        public static final int MultiStateLayout_animEnable = 1;
        public static final int MultiStateLayout_layout_empty = 2;
        public static final int MultiStateLayout_layout_error = 4;
        public static final int MultiStateLayout_layout_loading = 3;
        public static final int MultiStateLayout_layout_network_error = 5;
        public static final int MultiStateLayout_state = 6;
        public static final int[] MultiStateLayout = {
                2130772276, 2130772277, 2130772278, 2130772279,
                2130772280, 2130772281, 2130772282
        };
    }

    public static final class id {
        public static final int normal = 2131558431;
        public static final int empty = 2131558488;
        public static final int loading = 2131558490;
        public static final int error = 2131558489;
        public static final int network_error = 2131558491;
    }
}
