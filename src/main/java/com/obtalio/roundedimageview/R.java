package com.obtalio.roundedimageview;

public final class R {
    public static final class attr {
        public static final int border_width = 0x7f010000;
        public static final int border_color = 0x7f010092;
        public static final int shape = 0x7f010093;
    }
    public static final class styleable {
        public static final int[] RoundedImageView = { 0x7f010000, 0x7f010092, 0x7f010093 };
        public static final int RoundedImageView_border_width = 0;
        public static final int RoundedImageView_border_color = 1;
        public static final int RoundedImageView_shape = 2;
    };
    public static final class id {
        public static final int circle = 0x7f0d0041;
        public static final int round = 0x7f0d0042;
    };
    public static final class string {
        public static final int app_name = 0x7f07001a;
    };
}
