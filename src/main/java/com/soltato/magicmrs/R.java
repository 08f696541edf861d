package com.soltato.magicmrs;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int zxing_framing_rect_height = 2130969750;
        public static final int zxing_framing_rect_width = 2130969751;
        public static final int zxing_possible_result_points = 2130969752;
        public static final int zxing_preview_scaling_strategy = 2130969753;
        public static final int zxing_result_view = 2130969754;
        public static final int zxing_scanner_layout = 2130969755;
        public static final int zxing_use_texture_view = 2130969756;
        public static final int zxing_viewfinder_laser = 2130969757;
        public static final int zxing_viewfinder_laser_visibility = 2130969758;
        public static final int zxing_viewfinder_mask = 2130969759;

        private attr() {
        }
    }

    public static final class color {
        public static final int colorAccent = 2131099701;
        public static final int colorPrimary = 2131099702;
        public static final int colorPrimaryDark = 2131099703;
        public static final int zxing_custom_possible_result_points = 2131100299;
        public static final int zxing_custom_result_view = 2131100300;
        public static final int zxing_custom_viewfinder_laser = 2131100301;
        public static final int zxing_custom_viewfinder_mask = 2131100302;
        public static final int zxing_possible_result_points = 2131100303;
        public static final int zxing_result_view = 2131100304;
        public static final int zxing_status_text = 2131100305;
        public static final int zxing_transparent = 2131100306;
        public static final int zxing_viewfinder_laser = 2131100307;
        public static final int zxing_viewfinder_mask = 2131100308;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165265;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int btn_bak = 2131230875;
        public static final int scan_area_border = 2131231275;
        public static final int square_blue = 2131231312;
        public static final int square_white = 2131231313;

        private drawable() {
        }
    }

    public static final class layout {
        public static final int activity_export_cert = 2131558429;
        public static final int activity_import_authcode = 2131558430;
        public static final int activity_import_qrcode = 2131558431;
        public static final int custom_barcode_scanner = 2131558436;
        public static final int zxing_barcode_scanner = 2131558597;
        public static final int zxing_capture = 2131558598;

        private layout() {
        }
    }

    public static final class id {
        public static final int authcode_first = 2131361905;
        public static final int authcode_second = 2131361906;
        public static final int backbtn = 2131361911;
        public static final int centerCrop = 2131361960;
        public static final int export_cert_line = 2131362117;
        public static final int export_cert_message = 2131362118;
        public static final int export_cert_sessiontime_layout = 2131362119;
        public static final int export_cert_sessiontime_text1 = 2131362120;
        public static final int export_cert_sessiontime_text2 = 2131362121;
        public static final int export_cert_text_layout = 2131362122;
        public static final int export_cert_title = 2131362123;
        public static final int export_cert_title_layout = 2131362124;
        public static final int export_cert_webview = 2131362125;
        public static final int fitCenter = 2131362159;
        public static final int fitXY = 2131362163;
        public static final int import_auth_btn = 2131362208;
        public static final int import_auth_message = 2131362209;
        public static final int import_authcode_line = 2131362210;
        public static final int import_authcode_message = 2131362211;
        public static final int import_authcode_ok_btn = 2131362212;
        public static final int import_authcode_text_layout = 2131362213;
        public static final int import_authcode_title = 2131362214;
        public static final int import_authcode_title_layout = 2131362215;
        public static final int import_qr_message = 2131362216;
        public static final int import_qrcode_message = 2131362217;
        public static final int import_qrcode_title = 2131362218;
        public static final int import_qrcode_title_layout = 2131362219;
        public static final int zxing_back_button = 2131363045;
        public static final int zxing_barcode_scanner = 2131363046;
        public static final int zxing_barcode_surface = 2131363047;
        public static final int zxing_camera_closed = 2131363048;
        public static final int zxing_camera_error = 2131363049;
        public static final int zxing_decode = 2131363050;
        public static final int zxing_decode_failed = 2131363051;
        public static final int zxing_decode_succeeded = 2131363052;
        public static final int zxing_possible_result_points = 2131363053;
        public static final int zxing_preview_failed = 2131363054;
        public static final int zxing_prewiew_size_ready = 2131363055;
        public static final int zxing_status_view = 2131363056;
        public static final int zxing_viewfinder_view = 2131363057;

        private id() {
        }
    }

    public static final class raw {
        public static final int zxing_beep = 2131820544;

        private raw() {
        }
    }

    public static final class string {
        public static final int app_name = 2131886126;
        public static final int define_zxingandroidembedded = 2131886175;
        public static final int library_zxingandroidembedded_author = 2131886200;
        public static final int library_zxingandroidembedded_authorWebsite = 2131886201;
        public static final int library_zxingandroidembedded_isOpenSource = 2131886202;
        public static final int library_zxingandroidembedded_libraryDescription = 2131886203;
        public static final int library_zxingandroidembedded_libraryName = 2131886204;
        public static final int library_zxingandroidembedded_libraryVersion = 2131886205;
        public static final int library_zxingandroidembedded_libraryWebsite = 2131886206;
        public static final int library_zxingandroidembedded_licenseId = 2131886207;
        public static final int library_zxingandroidembedded_repositoryLink = 2131886208;
        public static final int str_alert_error_message_1008 = 2131886657;
        public static final int str_alert_error_message_1009_1 = 2131886658;
        public static final int str_alert_error_message_1009_2 = 2131886659;
        public static final int str_alert_error_message_1010 = 2131886660;
        public static final int str_alert_error_message_1012 = 2131886661;
        public static final int str_alert_error_message_1015 = 2131886662;
        public static final int str_alert_error_message_not_input_authcode = 2131886663;
        public static final int str_alert_message = 2131886664;
        public static final int str_authnum = 2131886665;
        public static final int str_export_cert_message = 2131886666;
        public static final int str_export_cert_okbtn = 2131886667;
        public static final int str_export_cert_title = 2131886668;
        public static final int str_import_authcode_detail_message1 = 2131886669;
        public static final int str_import_authcode_detail_message2 = 2131886670;
        public static final int str_import_authcode_message = 2131886671;
        public static final int str_import_authcode_title = 2131886672;
        public static final int str_import_cert_auth = 2131886673;
        public static final int str_import_scan_message1 = 2131886674;
        public static final int str_import_scan_message2 = 2131886675;
        public static final int str_import_scan_message3 = 2131886676;
        public static final int str_import_scan_title = 2131886677;
        public static final int str_no = 2131886679;
        public static final int str_notice = 2131886680;
        public static final int str_qrcode = 2131886681;
        public static final int str_sessiontime_text = 2131886682;
        public static final int str_ssl_cert_verify = 2131886683;
        public static final int str_yes = 2131886684;
        public static final int zxing_app_name = 2131886693;
        public static final int zxing_button_ok = 2131886694;
        public static final int zxing_msg_camera_framework_bug = 2131886695;
        public static final int zxing_msg_default_status = 2131886696;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_Transparent = 2131952245;
        public static final int zxing_CaptureTheme = 2131952714;

        private style() {
        }
    }

    public static final class styleable {
        public static final int zxing_camera_preview_zxing_framing_rect_height = 0;
        public static final int zxing_camera_preview_zxing_framing_rect_width = 1;
        public static final int zxing_camera_preview_zxing_preview_scaling_strategy = 2;
        public static final int zxing_camera_preview_zxing_use_texture_view = 3;
        public static final int zxing_finder_zxing_possible_result_points = 0;
        public static final int zxing_finder_zxing_result_view = 1;
        public static final int zxing_finder_zxing_viewfinder_laser = 2;
        public static final int zxing_finder_zxing_viewfinder_laser_visibility = 3;
        public static final int zxing_finder_zxing_viewfinder_mask = 4;
        public static final int zxing_view_zxing_scanner_layout = 0;
        public static final int[] zxing_camera_preview = {R.attr.zxing_framing_rect_height, R.attr.zxing_framing_rect_width, R.attr.zxing_preview_scaling_strategy, R.attr.zxing_use_texture_view};
        public static final int[] zxing_finder = {R.attr.zxing_possible_result_points, R.attr.zxing_result_view, R.attr.zxing_viewfinder_laser, R.attr.zxing_viewfinder_laser_visibility, R.attr.zxing_viewfinder_mask};
        public static final int[] zxing_view = {R.attr.zxing_scanner_layout};

        private styleable() {
        }
    }
}
