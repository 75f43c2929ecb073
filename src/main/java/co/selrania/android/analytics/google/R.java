package co.selrania.android.analytics.google;

public final class R {

    private R() {
    }

    public static final class id {

        private id() {
        }
        public static final int standard = 0x7f080158;
        public static final int adjust_height=0x7f080031;
        public static final int adjust_width=0x7f080032;
        public static final int auto=0x7f08003a;
        public static final int icon_only=0x7f0800c0;
        public static final int light=0x7f0800ee;
        public static final int dark=0x7f08008d;
        public static final int none=0x7f08010c;
        public static final int wide=0x7f0801b0;
    }

    public static final class drawable {

        private drawable() {
        }
        public static final int common_google_signin_btn_icon_dark=0x7f070097;
        public static final int common_google_signin_btn_icon_dark_focused=0x7f070098;
        public static final int common_google_signin_btn_icon_dark_normal=0x7f070099;
        public static final int common_google_signin_btn_icon_dark_normal_background=0x7f07009a;
        public static final int common_google_signin_btn_icon_disabled=0x7f07009b;
        public static final int common_google_signin_btn_icon_light=0x7f07009c;
        public static final int common_google_signin_btn_icon_light_focused=0x7f07009d;
        public static final int common_google_signin_btn_icon_light_normal=0x7f07009e;
        public static final int common_google_signin_btn_icon_light_normal_background=0x7f07009f;
        public static final int common_google_signin_btn_text_dark=0x7f0700a0;
        public static final int common_google_signin_btn_text_dark_focused=0x7f0700a1;
        public static final int common_google_signin_btn_text_dark_normal=0x7f0700a2;
        public static final int common_google_signin_btn_text_dark_normal_background=0x7f0700a3;
        public static final int common_google_signin_btn_text_disabled=0x7f0700a4;
        public static final int common_google_signin_btn_text_light=0x7f0700a5;
        public static final int common_google_signin_btn_text_light_focused=0x7f0700a6;
        public static final int common_google_signin_btn_text_light_normal=0x7f0700a7;
        public static final int common_google_signin_btn_text_light_normal_background=0x7f0700a8;
        public static final int common_full_open_on_phone=0x7f070096;

        public static final int googleg_disabled_color_18 = 0x7f0700b2;
        public static final int googleg_standard_color_18 = 0x7f0700b3;
    }

    public static final class string {

        private string() {
        }
        public static final int common_google_play_services_enable_button=0x7f1000d2;
        public static final int common_google_play_services_enable_text=0x7f1000d3;
        public static final int common_google_play_services_enable_title=0x7f1000d4;
        public static final int common_google_play_services_install_button=0x7f1000d5;
        public static final int common_google_play_services_install_text=0x7f1000d6;
        public static final int common_google_play_services_install_title=0x7f1000d7;
        public static final int common_google_play_services_notification_ticker=0x7f1000d9;
        public static final int common_google_play_services_unknown_issue=0x7f1000da;
        public static final int common_google_play_services_unsupported_text=0x7f1000db;
        public static final int common_google_play_services_update_button=0x7f1000dc;
        public static final int common_google_play_services_update_text=0x7f1000dd;
        public static final int common_google_play_services_update_title=0x7f1000de;
        public static final int common_google_play_services_updating_text=0x7f1000df;
        public static final int common_google_play_services_wear_update_text=0x7f1000e0;
        public static final int common_open_on_phone=0x7f1000e1;
        public static final int common_signin_button_text=0x7f1000e2;
        public static final int common_signin_button_text_long=0x7f1000e3;
    }

    public static final class color {

        private color() {
        }
        public static final int common_google_signin_btn_text_dark_default=0x7f050046;
        public static final int common_google_signin_btn_text_dark_pressed=0x7f050049;
        public static final int common_google_signin_btn_tint=0x7f05004f;
        public static final int common_google_signin_btn_text_dark_focused=0x7f050048;
        public static final int common_google_signin_btn_text_light_default=0x7f05004b;
        public static final int common_google_signin_btn_text_light_disabled=0x7f05004c;
        public static final int common_google_signin_btn_text_dark=0x7f050045;
        public static final int common_google_signin_btn_text_light_focused=0x7f05004d;
        public static final int common_google_signin_btn_text_light=0x7f05004a;
        public static final int common_google_signin_btn_text_light_pressed=0x7f05004e;
        public static final int common_google_signin_btn_text_dark_disabled=0x7f050047;
    }

    public static final class styleable {

        private styleable() {
        }
        public static final int LoadingImageView_imageAspectRatio=1;
        public static final int SignInButton_colorScheme=1;
        public static final int LoadingImageView_imageAspectRatioAdjust=2;
        public static final int[] LoadingImageView = {0x7f030085, 0x7f03011a, 0x7f03011b};
        public static final int LoadingImageView_circleCrop=0;
        public static final int SignInButton_scopeUris=2;
        public static final int[] SignInButton = {0x7f03005a, 0x7f03009d, 0x7f030182};
        public static final int SignInButton_buttonSize=0;
    }

    public static final class integer {

        private integer() {
        }
        public static final int google_play_services_version=0x7f09000a;
    }

    public static final class attr {

        private attr() {
        }
        public static final int buttonSize=0x7f03005a;
        public static final int circleCrop=0x7f030085;
        public static final int imageAspectRatio=0x7f03011a;
        public static final int scopeUris=0x7f030182;
        public static final int colorScheme=0x7f03009d;
        public static final int imageAspectRatioAdjust=0x7f03011b;
    }
}
