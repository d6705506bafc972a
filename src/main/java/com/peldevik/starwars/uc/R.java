package com.peldevik.starwars.uc;

public final class R {
	public static final class attr {
	}

	public static final class drawable {
		public static final int app_icon = 0x7F020000;
		public static final int notif_icon = 0x7F020001;
	}

	public static final class raw {
		public static final int notification_default = 0x7F030000;
		public static final int sfx_ui_notification = 0x7F030001;
	}
	public static final class string {
		public static final int app_name = 0x7F040000;
	}
	public static final class style {
		public static final int AppBaseTheme = 0x7F050000;
		public static final int DialogBaseTheme = 0x7F050001;
		public static final int AppTheme = 0x7F050002;
		public static final int DialogTheme = 0x7F050003;
	}
}
