package com.soltato.magic_mvaccine;

public final class R {

    private R() {
    }

    public static final class drawable {
        public static final int access_logo = 2131230838;
        public static final int acess_ico_call = 2131230839;
        public static final int btn_green = 2131230881;
        public static final int button_bg = 2131230886;
        public static final int custom_progressbar = 2131230907;
        public static final int del_btn_dis = 2131230908;
        public static final int del_btn_nor = 2131230909;
        public static final int icon = 2131231171;
        public static final int icon_144 = 2131231172;
        public static final int icon_18 = 2131231173;
        public static final int icon_192 = 2131231174;
        public static final int icon_24 = 2131231175;
        public static final int icon_36 = 2131231176;
        public static final int icon_48 = 2131231177;
        public static final int icon_512 = 2131231178;
        public static final int icon_72 = 2131231179;
        public static final int icon_96 = 2131231180;
        public static final int info_bar = 2131231181;
        public static final int intro = 2131231182;
        public static final int list_bg = 2131231183;
        public static final int m_icon = 2131231192;
        public static final int nofile_icon = 2131231244;
        public static final int progress_bar = 2131231273;
        public static final int scan_land_button_n = 2131231276;
        public static final int scan_land_button_p = 2131231277;
        public static final int scan_port_button_n = 2131231278;
        public static final int scan_port_button_p = 2131231279;
        public static final int scroll = 2131231280;
        public static final int selector_close_btn = 2131231288;
        public static final int selector_mw_delete_btn = 2131231291;
        public static final int selector_scan_btn = 2131231294;
        public static final int set_auth_icon04 = 2131231302;
        public static final int shape_scan_result_list = 2131231303;
        public static final int title_land = 2131231319;
        public static final int title_land_line = 2131231320;
        public static final int title_land_logo = 2131231321;
        public static final int title_port = 2131231322;
        public static final int title_port_close_button_n = 2131231323;
        public static final int title_port_close_button_p = 2131231324;
        public static final int title_port_line = 2131231325;
        public static final int title_port_logo = 2131231326;
        public static final int vguard_popup = 2131231329;

        private drawable() {
        }
    }

    public static final class id {
        public static final int asr_close_btn = 2131361898;
        public static final int asr_head_gl = 2131361899;
        public static final int asr_head_layout = 2131361900;
        public static final int asr_logo_iv = 2131361901;
        public static final int asr_recyclerView = 2131361902;
        public static final int asr_result_bar = 2131361903;
        public static final int lipu_intro_iv = 2131362381;
        public static final int lipu_pb = 2131362382;
        public static final int lsrl_del_btn = 2131362539;
        public static final int lsrl_malware_iv = 2131362540;
        public static final int lsrl_malware_name_tv = 2131362541;
        public static final int lsrl_malware_path_tv = 2131362542;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_scan_result = 2131558434;
        public static final int layout_intro_pop_up = 2131558526;
        public static final int layout_scan_result_list = 2131558530;

        private layout() {
        }
    }

    public static final class string {
        public static final int Magic_mVaccine_module_name = 2131886080;
        public static final int Magic_mVaccine_notification_contents = 2131886081;
        public static final int StringValue = 2131886082;
        public static final int mv_str_del_all = 2131886518;
        public static final int mv_str_scan_result = 2131886519;

        private string() {
        }
    }

    public static final class style {
        public static final int NoDisplayTheme = 2131951910;
        public static final int TranslucentTheme = 2131952353;
        public static final int VaccineTheme = 2131952354;

        private style() {
        }
    }

}
