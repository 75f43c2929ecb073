package co.selrania.android.analytics.firebase;

public final class R {
    private R() {}

	public static final class integer {
		public static final int google_play_services_version=0x7f09000a;

		private integer() {}
	}
	public static final class string {
		public static final int app_name=0x7f100076;
		public static final int common_google_play_services_unknown_issue=0x7f1000da;

		private string() {}
	}
}
