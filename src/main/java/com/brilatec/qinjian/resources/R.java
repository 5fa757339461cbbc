package com.brilatec.qinjian.resources;

public final class R {
	public static final class attr {
	}

	public static final class drawable {
		public static final int app_banner = 2130837504;
		public static final int app_icon = 2130837505;
		public static final int custom_bottom_bg = 2130837506;
		public static final int custom_btn_normal = 2130837507;
		public static final int custom_btn_pressed = 2130837508;
		public static final int custom_btn_state = 2130837509;
		public static final int custom_content_bg = 2130837510;
		public static final int custom_top_bg = 2130837511;
	}

	public static final class id {
		public static final int custom_btn_1 = 2131099653;
		public static final int custom_btn_2 = 2131099654;
		public static final int custom_btn_3 = 2131099655;
		public static final int custom_content_background = 2131099651;
		public static final int custom_content_text = 2131099652;
		public static final int custom_dialog_layout = 2131099648;
		public static final int custom_title_background = 2131099649;
		public static final int custom_title_text = 2131099650;
	}

	public static final class layout {
		public static final int custom_dialog = 2130903040;
	}

	public static final class string {
		public static final int CHANNEL = 2130968587;
		public static final int ZENVOVO_CHANNEL_TEST = 2130968584;
		public static final int ZENVOVO_LOGIN_FLAG_TEST = 2130968585;
		public static final int ZENVOVO_NOT_LOGIN_FLAG_TEST = 2130968586;
		public static final int app_name = 2130968588;
		public static final int zenvovo_checknetwork = 2130968577;
		public static final int zenvovo_delaypay = 2130968581;
		public static final int zenvovo_getorderfail = 2130968580;
		public static final int zenvovo_networkerror = 2130968576;
		public static final int zenvovo_pay_maxnum_error = 2130968582;
		public static final int zenvovo_startpay = 2130968578;
		public static final int zenvovo_submitfail = 2130968579;
		public static final int zenvovo_tip = 2130968583;
	}

	public static final class style {
		public static final int UnityThemeSelector = 2131034112;
	}
}
