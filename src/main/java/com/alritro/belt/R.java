package com.alritro.belt;

public final class R {
    public static final class attr {
        public static final int layoutManager=0x7f01007e;
        public static final int reverseLayout=0x7f010080;
        public static final int spanCount=0x7f01007f;
        public static final int stackFromEnd=0x7f010081;
    }
    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame=0x7f09006b;
        public static final int share_item_height=0x7f09006f;
    }
    public static final class drawable {
        public static final int belt_socialize_qq=0x7f020047;
        public static final int belt_socialize_qq_off=0x7f020048;
        public static final int belt_socialize_qq_on=0x7f020049;
        public static final int belt_socialize_qzone=0x7f02004a;
        public static final int belt_socialize_qzone_off=0x7f02004b;
        public static final int belt_socialize_qzone_on=0x7f02004c;
        public static final int belt_socialize_sina=0x7f02004d;
        public static final int belt_socialize_sina_off=0x7f02004e;
        public static final int belt_socialize_sina_on=0x7f02004f;
        public static final int belt_socialize_wechat=0x7f020050;
        public static final int belt_socialize_wechat_off=0x7f020051;
        public static final int belt_socialize_wechat_on=0x7f020052;
        public static final int belt_socialize_wxcircle=0x7f020053;
        public static final int belt_socialize_wxcircle_off=0x7f020054;
        public static final int belt_socialize_wxcircle_on=0x7f020055;
    }
    public static final class id {
        public static final int item_touch_helper_previous_elevation=0x7f0d0006;
        public static final int fl_container=0x7f0d0076;
        public static final int iv_share_icon=0x7f0d011b;
        public static final int rv_share_container=0x7f0d0077;
        public static final int tv_share_name=0x7f0d011c;
    }
    public static final class layout {
        public static final int activity_belt_auth=0x7f04001a;
        public static final int activity_belt_share=0x7f04001b;
        public static final int item_belt_share=0x7f04005c;
    }
    public static final class string {
        public static final int app_name=0x7f07001a;
    }
    public static final class style {
        public static final int Theme_CustomDialog=0x7f0a0100;
    }
    public static final class styleable {
        public static final int[] RecyclerView={
            0x010100c4, 0x7f01007e, 0x7f01007f, 0x7f010080,
            0x7f010081
        };
        public static final int RecyclerView_android_orientation=0;
        public static final int RecyclerView_layoutManager=1;
        public static final int RecyclerView_reverseLayout=3;
        public static final int RecyclerView_spanCount=2;
        public static final int RecyclerView_stackFromEnd=4;
    }
}
