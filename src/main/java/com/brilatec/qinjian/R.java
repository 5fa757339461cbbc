package com.brilatec.qinjian;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int app_banner=0x7f020000;
        public static final int app_icon=0x7f020001;
        public static final int custom_bottom_bg=0x7f020002;
        public static final int custom_btn_normal=0x7f020003;
        public static final int custom_btn_pressed=0x7f020004;
        public static final int custom_btn_state=0x7f020005;
        public static final int custom_content_bg=0x7f020006;
        public static final int custom_top_bg=0x7f020007;
    }
    public static final class layout {
        public static final int custom_dialog=0x7f030000;
    }
    public static final class string {
        public static final int ZENVOVO_CHANNEL_TEST=0x7f040008;
        public static final int ZENVOVO_LOGIN_FLAG_TEST=0x7f040009;
        public static final int ZENVOVO_NOT_LOGIN_FLAG_TEST=0x7f04000a;
        public static final int zenvovo_checknetwork=0x7f040001;
        public static final int zenvovo_networkerror=0x7f040000;
        public static final int zenvovo_startpay=0x7f040002;
        public static final int zenvovo_submitfail=0x7f040003;
        public static final int zenvovo_getorderfail=0x7f040004;
        public static final int zenvovo_delaypay=0x7f040005;
        public static final int zenvovo_pay_maxnum_error=0x7f040006;
        public static final int zenvovo_tip=0x7f040007;
        public static final int CHANNEL=0x7f04000b;
        public static final int app_name=0x7f04000c;
    }
    public static final class id {
        public static final int custom_dialog_layout=0x7f060000;
        public static final int custom_title_background=0x7f060001;
        public static final int custom_title_text=0x7f060002;
        public static final int custom_content_background=0x7f060003;
        public static final int custom_content_text=0x7f060004;
        public static final int custom_btn_1=0x7f060005;
        public static final int custom_btn_2=0x7f060006;
        public static final int custom_btn_3=0x7f060007;
    }
    public static final class style {
        public static final int UnityThemeSelector=0x7f050000;
    }
}
