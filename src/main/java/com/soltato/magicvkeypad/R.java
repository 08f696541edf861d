package com.soltato.magicvkeypad;

/**
 * Resource ID constants normally generated from Android resources.
 */
public final class R {
    private R() {}

    public static final class layout {
        public static final int ds_custom_title = 2131558474;
        public static final int ds_fullmodeactivity = 2131558475;
        public static final int ds_keypad_layout = 2131558476;
        public static final int ds_numkeypad = 2131558477;
        public static final int ds_numkeypadrow = 2131558481;
        public static final int ds_charkeypad = 2131558473;
        public static final int ds_numkeypad_four_lines = 2131558478;
        public static final int ds_numkeypad_translucent = 2131558479;
        public static final int ds_numkeypad_widget = 2131558480;

        private layout() {
        }
    }


    public static final class id {
        public static final int activity_view = 2131361879;
        public static final int char_cancel = 2131361990;
        public static final int char_first_line = 2131361991;
        public static final int char_forth_line = 2131361992;
        public static final int char_insertPin = 2131361993;
        public static final int char_insertbox = 2131361994;
        public static final int char_insertbox_delete = 2131361995;
        public static final int char_ok = 2131361996;
        public static final int char_okcancel_layout = 2131361997;
        public static final int char_second_line = 2131361998;
        public static final int char_third_line = 2131361999;
        public static final int cancel = 2131361943;
        public static final int custom_title_iv = 2131362050;
        public static final int custom_title_tv = 2131362051;
        public static final int fullmodeActivityLayout = 2131362174;
        public static final int insertPin = 2131362233;
        public static final int insertbox_delete = 2131362234;
        public static final int charKeypadLayout = 2131361989;
        public static final int charKeypad = 2131361988;
        public static final int keypad_layout = 2131362348;
        public static final int key_cp_1 = 2131362241;
        public static final int key_cp_2 = 2131362252;
        public static final int key_cp_3 = 2131362263;
        public static final int key_cp_4 = 2131362271;
        public static final int key_cp_5 = 2131362272;
        public static final int key_cp_6 = 2131362273;
        public static final int key_cp_7 = 2131362274;
        public static final int key_cp_8 = 2131362275;
        public static final int key_cp_9 = 2131362276;
        public static final int key_cp_change = 2131362277;
        public static final int key_cp_close = 2131362278;
        public static final int key_cp_delete = 2131362279;
        public static final int key_cp_replace = 2131362280;
        public static final int key_cp_shift = 2131362281;
        public static final int key_cp_space = 2131362282;
        public static final int key_four_lines_delete = 2131362283;
        public static final int key_four_lines_np1 = 2131362284;
        public static final int key_four_lines_np10 = 2131362285;
        public static final int key_four_lines_np11 = 2131362286;
        public static final int key_four_lines_np12 = 2131362287;
        public static final int key_four_lines_np2 = 2131362288;
        public static final int key_four_lines_np3 = 2131362289;
        public static final int key_four_lines_np4 = 2131362290;
        public static final int key_four_lines_np5 = 2131362291;
        public static final int key_four_lines_np6 = 2131362292;
        public static final int key_four_lines_np7 = 2131362293;
        public static final int key_four_lines_np8 = 2131362294;
        public static final int key_four_lines_np9 = 2131362295;
        public static final int key_four_lines_ok = 2131362296;
        public static final int key_four_lines_replace = 2131362297;
        public static final int key_np10 = 2131362299;
        public static final int key_np_delete = 2131362308;
        public static final int key_np_replace = 2131362309;
        public static final int key_row_delete = 2131362310;
        public static final int key_row_np1 = 2131362311;
        public static final int key_row_np10 = 2131362312;
        public static final int key_row_np2 = 2131362313;
        public static final int key_row_np3 = 2131362314;
        public static final int key_row_np4 = 2131362315;
        public static final int key_row_np5 = 2131362316;
        public static final int key_row_np6 = 2131362317;
        public static final int key_row_np7 = 2131362318;
        public static final int key_row_np8 = 2131362319;
        public static final int key_row_np9 = 2131362320;
        public static final int key_row_replace = 2131362321;
        public static final int key_translucent_delete = 2131362322;
        public static final int key_translucent_np1 = 2131362323;
        public static final int key_translucent_np10 = 2131362324;
        public static final int key_translucent_np2 = 2131362325;
        public static final int key_translucent_np3 = 2131362326;
        public static final int key_translucent_np4 = 2131362327;
        public static final int key_translucent_np5 = 2131362328;
        public static final int key_translucent_np6 = 2131362329;
        public static final int key_translucent_np7 = 2131362330;
        public static final int key_translucent_np8 = 2131362331;
        public static final int key_translucent_np9 = 2131362332;
        public static final int key_translucent_ok = 2131362333;
        public static final int key_widget_delete = 2131362334;
        public static final int key_widget_np1 = 2131362335;
        public static final int key_widget_np10 = 2131362336;
        public static final int key_widget_np11 = 2131362337;
        public static final int key_widget_np12 = 2131362338;
        public static final int key_widget_np2 = 2131362339;
        public static final int key_widget_np3 = 2131362340;
        public static final int key_widget_np4 = 2131362341;
        public static final int key_widget_np5 = 2131362342;
        public static final int key_widget_np6 = 2131362343;
        public static final int key_widget_np7 = 2131362344;
        public static final int key_widget_np8 = 2131362345;
        public static final int key_widget_np9 = 2131362346;
        public static final int key_widget_ok = 2131362347;
        public static final int key_cp_10 = 2131362242;
        public static final int key_cp_11 = 2131362243;
        public static final int key_cp_12 = 2131362244;
        public static final int key_cp_13 = 2131362245;
        public static final int key_cp_14 = 2131362246;
        public static final int key_cp_15 = 2131362247;
        public static final int key_cp_16 = 2131362248;
        public static final int key_cp_17 = 2131362249;
        public static final int key_cp_18 = 2131362250;
        public static final int key_cp_19 = 2131362251;
        public static final int key_cp_20 = 2131362253;
        public static final int key_cp_21 = 2131362254;
        public static final int key_cp_22 = 2131362255;
        public static final int key_cp_23 = 2131362256;
        public static final int key_cp_24 = 2131362257;
        public static final int key_cp_25 = 2131362258;
        public static final int key_cp_26 = 2131362259;
        public static final int key_cp_27 = 2131362260;
        public static final int key_cp_28 = 2131362261;
        public static final int key_cp_29 = 2131362262;
        public static final int key_cp_30 = 2131362264;
        public static final int key_cp_31 = 2131362265;
        public static final int key_cp_32 = 2131362266;
        public static final int key_cp_33 = 2131362267;
        public static final int key_cp_34 = 2131362268;
        public static final int key_cp_35 = 2131362269;
        public static final int key_cp_36 = 2131362270;
        public static final int key_np1 = 2131362298;
        public static final int key_np2 = 2131362300;
        public static final int key_np3 = 2131362301;
        public static final int key_np4 = 2131362302;
        public static final int key_np5 = 2131362303;
        public static final int key_np6 = 2131362304;
        public static final int key_np7 = 2131362305;
        public static final int key_np8 = 2131362306;
        public static final int key_np9 = 2131362307;
        public static final int numFourLinesKeypad = 2131362696;
        public static final int numFourLinesKeypadLayout = 2131362697;
        public static final int numKeypad = 2131362698;
        public static final int numKeypadLayout = 2131362699;
        public static final int numKeypadRow = 2131362700;
        public static final int numKeypadRowLayout = 2131362701;
        public static final int numTranslucentKeypad = 2131362702;
        public static final int numTranslucentKeypadLayout = 2131362703;
        public static final int numWidgetKeypad = 2131362704;
        public static final int numWidgetKeypadLayout = 2131362705;
        public static final int num_cancel = 2131362706;
        public static final int num_first_line = 2131362707;
        public static final int num_forth_line = 2131362708;
        public static final int num_insertPin = 2131362709;
        public static final int num_insertbox = 2131362710;
        public static final int num_insertbox_delete = 2131362711;
        public static final int num_ok = 2131362712;
        public static final int num_row_insertbox = 2131362713;
        public static final int num_rowkey_cancel = 2131362714;
        public static final int num_rowkey_insertPin = 2131362715;
        public static final int num_rowkey_ok = 2131362716;
        public static final int num_second_line = 2131362717;
        public static final int num_third_line = 2131362718;
        public static final int numrow_first_line = 2131362719;
        public static final int numrow_second_line = 2131362720;
        public static final int numrow_third_line = 2131362721;
        public static final int ok = 2131362723;
        public static final int okcancel_layout = 2131362724;
        public static final int row_insertbox_delete = 2131362832;
        public static final int sub_title = 2131362930;
        public static final int title = 2131363005;
        public static final int title_custom = 2131363007;

        private id() {
        }
    }

    public static final class dimen {
        public static final int button_padding = 2131165268;
        public static final int ok_cancel_button_height = 2131165801;
        public static final int ok_cancel_button_text = 2131165802;
        public static final int insertbox_text = 2131165342;
        private dimen() {
        }
    }

    public static final class color {
        public static final int black = 2131099683;
        public static final int non_hover = 2131100264;
        public static final int hover = 2131099768;
        public static final int inputBoxBg = 2131099769;
        public static final int keypadTitle = 2131099771;
        public static final int keyPadBg = 2131099770;
        public static final int purple_200 = 2131100275;
        public static final int purple_500 = 2131100276;
        public static final int purple_700 = 2131100277;
        public static final int teal_200 = 2131100292;
        public static final int teal_700 = 2131100293;
        public static final int translucent_color = 2131100296;
        public static final int white = 2131100298;

        private color() {
        }
    }

    public static final class drawable {
        public static final int ds_no_bg_nor = 2131230955;
        public static final int ds_no_bg_press = 2131230956;
        public static final int ds_no_btn_ok_bg_nor = 2131230957;
        public static final int ds_no_btn_ok_bg_press = 2131230958;
        public static final int ds_textfield = 2131230974;
        public static final int ds_btn_back = 2131230915;
        public static final int ds_btn_back_blue = 2131230916;
        public static final int ds_btn_cancel_bg_selector = 2131230917;
        public static final int ds_btn_cancel_nor = 2131230918;
        public static final int ds_btn_cancel_press = 2131230919;
        public static final int ds_btn_cancel_selector = 2131230920;
        public static final int ds_btn_change = 2131230921;
        public static final int ds_btn_done_bg_selector = 2131230922;
        public static final int ds_btn_done_nor = 2131230923;
        public static final int ds_btn_done_press = 2131230924;
        public static final int ds_btn_key_bg_selector = 2131230925;
        public static final int ds_btn_no_00 = 2131230926;
        public static final int ds_btn_no_01 = 2131230927;
        public static final int ds_btn_no_02 = 2131230928;
        public static final int ds_btn_no_03 = 2131230929;
        public static final int ds_btn_no_04 = 2131230930;
        public static final int ds_btn_no_05 = 2131230931;
        public static final int ds_btn_no_06 = 2131230932;
        public static final int ds_btn_no_07 = 2131230933;
        public static final int ds_btn_no_08 = 2131230934;
        public static final int ds_btn_no_09 = 2131230935;
        public static final int ds_btn_no_replace = 2131230936;
        public static final int ds_btn_ok = 2131230937;
        public static final int ds_btn_ok_bg_selector = 2131230938;
        public static final int ds_btn_replace = 2131230939;
        public static final int ds_btn_shift_bg_selector = 2131230940;
        public static final int ds_btn_spacebar = 2131230941;
        public static final int ds_btn_textfield_cancel = 2131230942;
        public static final int ds_btn_textfield_ok = 2131230943;
        public static final int ds_btn_top_bg_selector = 2131230944;
        public static final int ds_no_00 = 2131230945;
        public static final int ds_no_01 = 2131230946;
        public static final int ds_no_02 = 2131230947;
        public static final int ds_no_03 = 2131230948;
        public static final int ds_no_04 = 2131230949;
        public static final int ds_no_05 = 2131230950;
        public static final int ds_no_06 = 2131230951;
        public static final int ds_no_07 = 2131230952;
        public static final int ds_no_08 = 2131230953;
        public static final int ds_no_09 = 2131230954;
        public static final int ds_no_c1 = 2131230959;
        public static final int ds_no_c10 = 2131230960;
        public static final int ds_no_c2 = 2131230961;
        public static final int ds_no_c3 = 2131230962;
        public static final int ds_no_c4 = 2131230963;
        public static final int ds_no_c5 = 2131230964;
        public static final int ds_no_c6 = 2131230965;
        public static final int ds_no_c7 = 2131230966;
        public static final int ds_no_c8 = 2131230967;
        public static final int ds_no_c9 = 2131230968;
        public static final int ds_no_textfield = 2131230969;
        public static final int ds_shfit = 2131230971;
        public static final int ds_shfit_bg_nor = 2131230972;
        public static final int ds_shfit_bg_press = 2131230973;
        public static final int ds_translucent_bg_selector = 2131230975;
        public static final int ds_txt_bg_nor = 2131230976;
        public static final int ds_txt_bg_press = 2131230977;
        public static final int ds_txt_big_a = 2131230978;
        public static final int ds_txt_big_b = 2131230979;
        public static final int ds_txt_big_c = 2131230980;
        public static final int ds_txt_big_d = 2131230981;
        public static final int ds_txt_big_e = 2131230982;
        public static final int ds_txt_big_f = 2131230983;
        public static final int ds_txt_big_g = 2131230984;
        public static final int ds_txt_big_h = 2131230985;
        public static final int ds_txt_big_i = 2131230986;
        public static final int ds_txt_big_j = 2131230987;
        public static final int ds_txt_big_k = 2131230988;
        public static final int ds_txt_big_l = 2131230989;
        public static final int ds_txt_big_m = 2131230990;
        public static final int ds_txt_big_n = 2131230991;
        public static final int ds_txt_big_o = 2131230992;
        public static final int ds_txt_big_p = 2131230993;
        public static final int ds_txt_big_q = 2131230994;
        public static final int ds_txt_big_r = 2131230995;
        public static final int ds_txt_big_s = 2131230996;
        public static final int ds_txt_big_t = 2131230997;
        public static final int ds_txt_big_u = 2131230998;
        public static final int ds_txt_big_v = 2131230999;
        public static final int ds_txt_big_w = 2131231000;
        public static final int ds_txt_big_x = 2131231001;
        public static final int ds_txt_big_y = 2131231002;
        public static final int ds_txt_big_z = 2131231003;
        public static final int ds_txt_s01 = 2131231004;
        public static final int ds_txt_s02 = 2131231005;
        public static final int ds_txt_s03 = 2131231006;
        public static final int ds_txt_s04 = 2131231007;
        public static final int ds_txt_s05 = 2131231008;
        public static final int ds_txt_s06 = 2131231009;
        public static final int ds_txt_s07 = 2131231010;
        public static final int ds_txt_s08 = 2131231011;
        public static final int ds_txt_s09 = 2131231012;
        public static final int ds_txt_s10 = 2131231013;
        public static final int ds_txt_s11 = 2131231014;
        public static final int ds_txt_s12 = 2131231015;
        public static final int ds_txt_s13 = 2131231016;
        public static final int ds_txt_s14 = 2131231017;
        public static final int ds_txt_s15 = 2131231018;
        public static final int ds_txt_s16 = 2131231019;
        public static final int ds_txt_s17 = 2131231020;
        public static final int ds_txt_s18 = 2131231021;
        public static final int ds_txt_s19 = 2131231022;
        public static final int ds_txt_s20 = 2131231023;
        public static final int ds_txt_s21 = 2131231024;
        public static final int ds_txt_s22 = 2131231025;
        public static final int ds_txt_s23 = 2131231026;
        public static final int ds_txt_s24 = 2131231027;
        public static final int ds_txt_s25 = 2131231028;
        public static final int ds_txt_s26 = 2131231029;
        public static final int ds_txt_s_a = 2131231030;
        public static final int ds_txt_s_b = 2131231031;
        public static final int ds_txt_s_c = 2131231032;
        public static final int ds_txt_s_d = 2131231033;
        public static final int ds_txt_s_e = 2131231034;
        public static final int ds_txt_s_f = 2131231035;
        public static final int ds_txt_s_g = 2131231036;
        public static final int ds_txt_s_h = 2131231037;
        public static final int ds_txt_s_i = 2131231038;
        public static final int ds_txt_s_j = 2131231039;
        public static final int ds_txt_s_k = 2131231040;
        public static final int ds_txt_s_l = 2131231041;
        public static final int ds_txt_s_m = 2131231042;
        public static final int ds_txt_s_n = 2131231043;
        public static final int ds_txt_s_o = 2131231044;
        public static final int ds_txt_s_p = 2131231045;
        public static final int ds_txt_s_q = 2131231046;
        public static final int ds_txt_s_r = 2131231047;
        public static final int ds_txt_s_s = 2131231048;
        public static final int ds_txt_s_t = 2131231049;
        public static final int ds_txt_s_u = 2131231050;
        public static final int ds_txt_s_v = 2131231051;
        public static final int ds_txt_s_w = 2131231052;
        public static final int ds_txt_s_x = 2131231053;
        public static final int ds_txt_s_y = 2131231054;
        public static final int ds_txt_s_z = 2131231055;
        public static final int ds_no_txt_bg_selector = 2131230970;
        public static final int ds_widget_bg_selector = 2131231056;
        public static final int ds_widget_btn_normal_shape = 2131231057;
        public static final int ds_widget_btn_pressed_shape = 2131231058;
        public static final int ic_launcher = 2131231113;
        public static final int ic_launcher_background = 2131231114;
        public static final int ic_launcher_foreground = 2131231115;
        public static final int num01_nor = 2131231257;
        public static final int num01_ovr = 2131231258;
        public static final int num_del = 2131231259;
        public static final int num_ok = 2131231260;
        public static final int num_white_0 = 2131231261;
        public static final int num_white_1 = 2131231262;
        public static final int num_white_2 = 2131231263;
        public static final int num_white_3 = 2131231264;
        public static final int num_white_4 = 2131231265;
        public static final int num_white_5 = 2131231266;
        public static final int num_white_6 = 2131231267;
        public static final int num_white_7 = 2131231268;
        public static final int num_white_8 = 2131231269;
        public static final int num_white_9 = 2131231270;
        public static final int num_white_cls = 2131231271;
        public static final int num_white_del = 2131231272;
        private drawable() {
        }
    }

    public static final class string {
        public static final int app_name = 2131886126;
        public static final int hello_world = 2131886196;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_MagicVKeypad = 2131952172;

        private style() {
        }
    }
}
