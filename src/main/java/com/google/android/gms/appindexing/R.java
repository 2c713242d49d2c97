package com.google.android.gms.appindexing;

public final class R {
    public static final class attr {
        public static final int buttonSize = 2130772043;
        public static final int circleCrop = 2130772021;
        public static final int colorScheme = 2130772044;
        public static final int imageAspectRatio = 2130772020;
        public static final int imageAspectRatioAdjust = 2130772019;
        public static final int scopeUris = 2130772045;
    }

    public static final class color {
        public static final int common_action_bar_splitter = 2131558430;
        public static final int common_google_signin_btn_text_dark = 2131558528;
        public static final int common_google_signin_btn_text_dark_default = 2131558431;
        public static final int common_google_signin_btn_text_dark_disabled = 2131558432;
        public static final int common_google_signin_btn_text_dark_focused = 2131558433;
        public static final int common_google_signin_btn_text_dark_pressed = 2131558434;
        public static final int common_google_signin_btn_text_light = 2131558529;
        public static final int common_google_signin_btn_text_light_default = 2131558435;
        public static final int common_google_signin_btn_text_light_disabled = 2131558436;
        public static final int common_google_signin_btn_text_light_focused = 2131558437;
        public static final int common_google_signin_btn_text_light_pressed = 2131558438;
        public static final int common_plus_signin_btn_text_dark = 2131558530;
        public static final int common_plus_signin_btn_text_dark_default = 2131558439;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131558440;
        public static final int common_plus_signin_btn_text_dark_focused = 2131558441;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131558442;
        public static final int common_plus_signin_btn_text_light = 2131558531;
        public static final int common_plus_signin_btn_text_light_default = 2131558443;
        public static final int common_plus_signin_btn_text_light_disabled = 2131558444;
        public static final int common_plus_signin_btn_text_light_focused = 2131558445;
        public static final int common_plus_signin_btn_text_light_pressed = 2131558446;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2130837676;
        public static final int common_google_signin_btn_icon_dark = 2130837677;
        public static final int common_google_signin_btn_icon_dark_disabled = 2130837678;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837679;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837680;
        public static final int common_google_signin_btn_icon_dark_pressed = 2130837681;
        public static final int common_google_signin_btn_icon_light = 2130837682;
        public static final int common_google_signin_btn_icon_light_disabled = 2130837683;
        public static final int common_google_signin_btn_icon_light_focused = 2130837684;
        public static final int common_google_signin_btn_icon_light_normal = 2130837685;
        public static final int common_google_signin_btn_icon_light_pressed = 2130837686;
        public static final int common_google_signin_btn_text_dark = 2130837687;
        public static final int common_google_signin_btn_text_dark_disabled = 2130837688;
        public static final int common_google_signin_btn_text_dark_focused = 2130837689;
        public static final int common_google_signin_btn_text_dark_normal = 2130837690;
        public static final int common_google_signin_btn_text_dark_pressed = 2130837691;
        public static final int common_google_signin_btn_text_light = 2130837692;
        public static final int common_google_signin_btn_text_light_disabled = 2130837693;
        public static final int common_google_signin_btn_text_light_focused = 2130837694;
        public static final int common_google_signin_btn_text_light_normal = 2130837695;
        public static final int common_google_signin_btn_text_light_pressed = 2130837696;
        public static final int common_ic_googleplayservices = 2130837697;
        public static final int common_plus_signin_btn_icon_dark = 2130837698;
        public static final int common_plus_signin_btn_icon_dark_disabled = 2130837699;
        public static final int common_plus_signin_btn_icon_dark_focused = 2130837700;
        public static final int common_plus_signin_btn_icon_dark_normal = 2130837701;
        public static final int common_plus_signin_btn_icon_dark_pressed = 2130837702;
        public static final int common_plus_signin_btn_icon_light = 2130837703;
        public static final int common_plus_signin_btn_icon_light_disabled = 2130837704;
        public static final int common_plus_signin_btn_icon_light_focused = 2130837705;
        public static final int common_plus_signin_btn_icon_light_normal = 2130837706;
        public static final int common_plus_signin_btn_icon_light_pressed = 2130837707;
        public static final int common_plus_signin_btn_text_dark = 2130837708;
        public static final int common_plus_signin_btn_text_dark_disabled = 2130837709;
        public static final int common_plus_signin_btn_text_dark_focused = 2130837710;
        public static final int common_plus_signin_btn_text_dark_normal = 2130837711;
        public static final int common_plus_signin_btn_text_dark_pressed = 2130837712;
        public static final int common_plus_signin_btn_text_light = 2130837713;
        public static final int common_plus_signin_btn_text_light_disabled = 2130837714;
        public static final int common_plus_signin_btn_text_light_focused = 2130837715;
        public static final int common_plus_signin_btn_text_light_normal = 2130837716;
        public static final int common_plus_signin_btn_text_light_pressed = 2130837717;
    }

    public static final class id {
        public static final int adjust_height = 2131623965;
        public static final int adjust_width = 2131623966;
        public static final int auto = 2131623977;
        public static final int dark = 2131623978;
        public static final int icon_only = 2131623974;
        public static final int light = 2131623979;
        public static final int none = 2131623957;
        public static final int normal = 2131623953;
        public static final int standard = 2131623975;
        public static final int wide = 2131623976;
        public static final int wrap_content = 2131623982;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131427332;
    }

    public static final class raw {
    }

    public static final class string {
        public static final int accept = 2131165248;
        public static final int auth_google_play_services_client_facebook_display_name = 2131165257;
        public static final int auth_google_play_services_client_google_display_name = 2131165258;
        public static final int common_android_wear_notification_needs_update_text = 2131165197;
        public static final int common_android_wear_update_text = 2131165198;
        public static final int common_android_wear_update_title = 2131165199;
        public static final int common_google_play_services_api_unavailable_text = 2131165200;
        public static final int common_google_play_services_enable_button = 2131165201;
        public static final int common_google_play_services_enable_text = 2131165202;
        public static final int common_google_play_services_enable_title = 2131165203;
        public static final int common_google_play_services_error_notification_requested_by_msg = 2131165204;
        public static final int common_google_play_services_install_button = 2131165205;
        public static final int common_google_play_services_install_text_phone = 2131165206;
        public static final int common_google_play_services_install_text_tablet = 2131165207;
        public static final int common_google_play_services_install_title = 2131165208;
        public static final int common_google_play_services_invalid_account_text = 2131165209;
        public static final int common_google_play_services_invalid_account_title = 2131165210;
        public static final int common_google_play_services_needs_enabling_title = 2131165211;
        public static final int common_google_play_services_network_error_text = 2131165212;
        public static final int common_google_play_services_network_error_title = 2131165213;
        public static final int common_google_play_services_notification_needs_update_title = 2131165214;
        public static final int common_google_play_services_notification_ticker = 2131165215;
        public static final int common_google_play_services_sign_in_failed_text = 2131165216;
        public static final int common_google_play_services_sign_in_failed_title = 2131165217;
        public static final int common_google_play_services_unknown_issue = 2131165218;
        public static final int common_google_play_services_unsupported_text = 2131165219;
        public static final int common_google_play_services_unsupported_title = 2131165220;
        public static final int common_google_play_services_update_button = 2131165221;
        public static final int common_google_play_services_update_text = 2131165222;
        public static final int common_google_play_services_update_title = 2131165223;
        public static final int common_google_play_services_updating_text = 2131165224;
        public static final int common_google_play_services_updating_title = 2131165225;
        public static final int common_open_on_phone = 2131165226;
        public static final int common_signin_button_text = 2131165227;
        public static final int common_signin_button_text_long = 2131165228;
        public static final int decline = 2131165386;
    }

    public static final class style {
    }

    public static final class styleable {
        public static final int[] LoadingImageView = new int[]{2130772019, 2130772020, 2130772021};
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] SignInButton = new int[]{2130772043, 2130772044, 2130772045};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
