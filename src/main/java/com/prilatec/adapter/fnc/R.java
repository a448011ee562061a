package com.prilatec.adapter.fnc;

public final class R {
    private R() {}

    public static final class color {
        public static final int black = 0x7f060033;
        public static final int colorAccent = 0x7f060045;
        public static final int colorPrimary = 0x7f060046;
        public static final int colorPrimaryDark = 0x7f060047;
        public static final int purple_200 = 0x7f060099;
        public static final int purple_500 = 0x7f06009a;
        public static final int purple_700 = 0x7f06009b;
        public static final int teal_200 = 0x7f0600a8;
        public static final int teal_700 = 0x7f0600a9;
        public static final int white = 0x7f0600e4;

        private color() {}
    }

    public static final class dimen {
        public static final int land_appname_height = 0x7f0700d6;
        public static final int land_appname_margin_start = 0x7f0700d7;
        public static final int land_appname_text_size = 0x7f0700d8;
        public static final int land_appname_width = 0x7f0700d9;
        public static final int land_bottomarea_height = 0x7f0700da;
        public static final int land_bottomarea_margin_bottom = 0x7f0700db;
        public static final int land_bottomarea_width = 0x7f0700dc;
        public static final int land_closearea_height = 0x7f0700dd;
        public static final int land_closearea_margin_end = 0x7f0700de;
        public static final int land_closearea_margin_top = 0x7f0700df;
        public static final int land_closebtn_height = 0x7f0700e0;
        public static final int land_closebtn_margin_end = 0x7f0700e1;
        public static final int land_closebtn_width = 0x7f0700e2;
        public static final int land_icon_height = 0x7f0700e3;
        public static final int land_icon_margin_start = 0x7f0700e4;
        public static final int land_icon_width = 0x7f0700e5;
        public static final int land_linkbtn_height = 0x7f0700e6;
        public static final int land_linkbtn_margin_end = 0x7f0700e7;
        public static final int land_linkbtn_width = 0x7f0700e8;
        public static final int land_remeintime_margin_end = 0x7f0700e9;
        public static final int land_remeintime_margin_start = 0x7f0700ea;
        public static final int land_soundbtn_height = 0x7f0700eb;
        public static final int land_soundbtn_margin_start = 0x7f0700ec;
        public static final int land_soundbtn_margin_top = 0x7f0700ed;
        public static final int land_soundbtn_width = 0x7f0700ee;
        public static final int popup_btn_height = 0x7f0700ff;
        public static final int popup_btn_padding_end = 0x7f070100;
        public static final int popup_btn_padding_start = 0x7f070101;
        public static final int popup_btnarea_margin_top = 0x7f070102;
        public static final int popup_common_text_size = 0x7f070103;
        public static final int popup_description_margin_top = 0x7f070104;
        public static final int popup_icon_height = 0x7f070105;
        public static final int popup_icon_width = 0x7f070106;
        public static final int popup_mainarea_padding_bottom = 0x7f070107;
        public static final int popup_mainarea_padding_end = 0x7f070108;
        public static final int popup_mainarea_padding_start = 0x7f070109;
        public static final int popup_mainarea_padding_top = 0x7f07010a;
        public static final int popup_mainarea_width = 0x7f07010b;
        public static final int port_appname_height = 0x7f07010c;
        public static final int port_appname_margin_top = 0x7f07010d;
        public static final int port_appname_text_size = 0x7f07010e;
        public static final int port_bottomarea_height = 0x7f07010f;
        public static final int port_closearea_height = 0x7f070110;
        public static final int port_closearea_margin_end = 0x7f070111;
        public static final int port_closearea_margin_top = 0x7f070112;
        public static final int port_closebtn_height = 0x7f070113;
        public static final int port_closebtn_margin_end = 0x7f070114;
        public static final int port_closebtn_width = 0x7f070115;
        public static final int port_content_text_size = 0x7f070116;
        public static final int port_icon_height = 0x7f070117;
        public static final int port_icon_margin_bottom = 0x7f070118;
        public static final int port_icon_width = 0x7f070119;
        public static final int port_linkbtn_height = 0x7f07011a;
        public static final int port_linkbtn_margin_bottom = 0x7f07011b;
        public static final int port_linkbtn_text_size = 0x7f07011c;
        public static final int port_linkbtn_width = 0x7f07011d;
        public static final int port_remeintime_margin_end = 0x7f07011e;
        public static final int port_remeintime_margin_start = 0x7f07011f;
        public static final int port_remeintime_text_size = 0x7f070120;
        public static final int port_soundbtn_height = 0x7f070121;
        public static final int port_soundbtn_margin_start = 0x7f070122;
        public static final int port_soundbtn_margin_top = 0x7f070123;
        public static final int port_soundbtn_width = 0x7f070124;

        private dimen() {}
    }

    public static final class drawable {
        public static final int adop_border = 0x7f08007b;
        public static final int adop_logo_65 = 0x7f08007c;
        public static final int adop_symbol = 0x7f08007d;
        public static final int button_blue_radius_10 = 0x7f0800b1;
        public static final int button_blue_radius_5 = 0x7f0800b2;
        public static final int button_green_radius_10 = 0x7f0800b3;
        public static final int button_green_radius_5 = 0x7f0800b4;
        public static final int button_transparent_radius_100 = 0x7f0800b5;
        public static final int button_white_radius_100 = 0x7f0800b6;
        public static final int cancel = 0x7f0800b7;
        public static final int cancel_white = 0x7f0800b8;
        public static final int dialog_white_gradation = 0x7f0800e0;
        public static final int dialog_white_radius_10 = 0x7f0800e1;
        public static final int house_300x250 = 0x7f080134;
        public static final int house_320x50 = 0x7f080135;
        public static final int ic_close = 0x7f080148;
        public static final int ic_close_gray = 0x7f080149;
        public static final int ic_launcher = 0x7f08014a;
        public static final int ic_launcher_background = 0x7f08014b;
        public static final int ic_redeem = 0x7f080152;
        public static final int ic_sound_off = 0x7f080153;
        public static final int ic_sound_on = 0x7f080154;
        public static final int icon_arrow_down = 0x7f080157;
        public static final int icon_arrow_up = 0x7f080158;
        public static final int icon_close = 0x7f080159;
        public static final int icon_copy = 0x7f08015a;
        public static final int icon_drag_list = 0x7f08015b;
        public static final int icon_information = 0x7f08015c;
        public static final int indi_close = 0x7f08015d;
        public static final int layout_white_radius_15 = 0x7f08015e;
        public static final int shape_round_white_fill_color = 0x7f080171;
        public static final int xml_circle = 0x7f08020b;

        private drawable() {}
    }

    public static final class id {
        public static final int adMedia = 0x7f0a0044;
        public static final int adStateText = 0x7f0a0045;
        public static final int adminVertical = 0x7f0a0051;
        public static final int adopARPMCloseBtn = 0x7f0a0052;
        public static final int adopCardExitBtn = 0x7f0a0053;
        public static final int adopCardLogoImage = 0x7f0a0054;
        public static final int adopCardMainImage = 0x7f0a0055;
        public static final int adopExitBtn = 0x7f0a0056;
        public static final int adopIconView = 0x7f0a0057;
        public static final int adopRewardView = 0x7f0a0058;
        public static final int adopSecondsTxtView = 0x7f0a0059;
        public static final int advIdxText = 0x7f0a005a;
        public static final int appIconImg = 0x7f0a0065;
        public static final int appNameTxt = 0x7f0a0066;
        public static final int areaNoText = 0x7f0a0068;
        public static final int bottomArea = 0x7f0a007e;
        public static final int btn_click = 0x7f0a0089;
        public static final int btn_close = 0x7f0a008a;
        public static final int btn_skip_cancle = 0x7f0a008b;
        public static final int btn_skip_ok = 0x7f0a008c;
        public static final int closeArea = 0x7f0a00a1;
        public static final int closeBtn = 0x7f0a00a2;
        public static final int contentTxt = 0x7f0a00b4;
        public static final int dialogArea = 0x7f0a00c4;
        public static final int dialogContentTxt = 0x7f0a00c5;
        public static final int dialogContents = 0x7f0a00c6;
        public static final int dialogNegativeBtn = 0x7f0a00c7;
        public static final int dialogPositiveBtn = 0x7f0a00c8;
        public static final int dialogTitle = 0x7f0a00c9;
        public static final int dialogTitleTxt = 0x7f0a00ca;
        public static final int ecpmLayout = 0x7f0a00e0;
        public static final int ecpmPercent = 0x7f0a00e1;
        public static final int ecpmRevInfo = 0x7f0a00e2;
        public static final int ecpmValue = 0x7f0a00e3;
        public static final int flutterBannerWidgetLayout = 0x7f0a0123;
        public static final int hamburgerImage = 0x7f0a012e;
        public static final int imageView = 0x7f0a014f;
        public static final int impEcpmRevLayout = 0x7f0a0152;
        public static final int impLayout = 0x7f0a0153;
        public static final int impPercent = 0x7f0a0154;
        public static final int impValue = 0x7f0a0155;
        public static final int inventoryNameDesc = 0x7f0a0166;
        public static final int inventoryNameLayout = 0x7f0a0167;
        public static final int inventoryNameText = 0x7f0a0168;
        public static final int inventoryTypeDesc = 0x7f0a0169;
        public static final int inventoryTypeLayout = 0x7f0a016a;
        public static final int inventoryTypeText = 0x7f0a016b;
        public static final int itemConstraint = 0x7f0a016e;
        public static final int itemLayout = 0x7f0a016f;
        public static final int iv_adop_handler = 0x7f0a0171;
        public static final int iv_adop_icon = 0x7f0a0172;
        public static final int iv_arrow_1 = 0x7f0a0173;
        public static final int iv_arrow_2 = 0x7f0a0174;
        public static final int iv_arrow_3 = 0x7f0a0175;
        public static final int iv_icon = 0x7f0a0176;
        public static final int layout_adop_handler = 0x7f0a017b;
        public static final int layout_date = 0x7f0a017c;
        public static final int layout_ending_background = 0x7f0a017d;
        public static final int linkBtn = 0x7f0a0184;
        public static final int mainArea = 0x7f0a0188;
        public static final int mediationTypeDesc = 0x7f0a018d;
        public static final int mediationTypeLayout = 0x7f0a018e;
        public static final int mediationTypeText = 0x7f0a018f;
        public static final int msgText = 0x7f0a019b;
        public static final int netIdxText = 0x7f0a01aa;
        public static final int netNmText = 0x7f0a01ab;
        public static final int progressBar1 = 0x7f0a01d0;
        public static final int publisherTypeDesc = 0x7f0a01d7;
        public static final int publisherTypeLayout = 0x7f0a01d8;
        public static final int publisherTypeText = 0x7f0a01d9;
        public static final int remeinTimeTxt = 0x7f0a01df;
        public static final int revLayout = 0x7f0a01e1;
        public static final int revPercent = 0x7f0a01e2;
        public static final int revValue = 0x7f0a01e3;
        public static final int skipDialog = 0x7f0a0205;
        public static final int soundBtn = 0x7f0a020a;
        public static final int textView = 0x7f0a023b;
        public static final int title = 0x7f0a023f;
        public static final int tv_appname = 0x7f0a034a;
        public static final int tv_date_value = 0x7f0a034b;
        public static final int tv_desc_1_1 = 0x7f0a034c;
        public static final int tv_desc_1_2 = 0x7f0a034d;
        public static final int tv_desc_1_2_date = 0x7f0a034e;
        public static final int videoLayout = 0x7f0a0355;
        public static final int webView = 0x7f0a0367;
        public static final int weightText = 0x7f0a0374;
        public static final int zoneIdDesc = 0x7f0a037f;
        public static final int zoneIdLayout = 0x7f0a0380;
        public static final int zoneIdText = 0x7f0a0381;

        private id() {}
    }

    public static final class layout {
        public static final int activity_arpm = 0x7f0d001c;
        public static final int adop_card = 0x7f0d0023;
        public static final int adop_reward_portrait = 0x7f0d0024;
        public static final int adop_widget = 0x7f0d0025;
        public static final int atom_dialog_close = 0x7f0d0027;
        public static final int atom_dialog_endingcard = 0x7f0d0028;
        public static final int atom_reward_landscape = 0x7f0d0029;
        public static final int atom_reward_portrait = 0x7f0d002a;
        public static final int flutter_banner_widget = 0x7f0d0040;
        public static final int layout_arpm_label_mask = 0x7f0d0046;
        public static final int loading_alert = 0x7f0d004c;
        public static final int mediation_item = 0x7f0d005a;

        private layout() {}
    }

    public static final class string {
        public static final int action_settings = 0x7f12001b;
        public static final int btn_cancel = 0x7f120035;
        public static final int btn_edit = 0x7f120036;
        public static final int btn_save = 0x7f120037;
        public static final int install = 0x7f1200b3;
        public static final int inventory_name = 0x7f1200b4;
        public static final int inventory_type = 0x7f1200b5;
        public static final int inventory_zone_id = 0x7f1200b6;
        public static final int mediation_type = 0x7f1200ba;
        public static final int ok = 0x7f1200d0;
        public static final int publisher_type = 0x7f1200d3;
        public static final int reward_loading = 0x7f1200db;
        public static final int skip_dialog_cancle_btn = 0x7f1200e9;
        public static final int skip_dialog_cancle_btn2 = 0x7f1200ea;
        public static final int skip_dialog_contents = 0x7f1200eb;
        public static final int skip_dialog_contents2 = 0x7f1200ec;
        public static final int skip_dialog_ok_btn = 0x7f1200ed;
        public static final int skip_dialog_ok_btn2 = 0x7f1200ee;
        public static final int skip_dialog_title = 0x7f1200ef;
        public static final int skip_dialog_title2 = 0x7f1200f0;
        public static final int time_remaining = 0x7f120110;
        public static final int title_activity_arpm = 0x7f120112;
        public static final int title_arpm_alert_title = 0x7f120113;
        public static final int title_arpm_desc1 = 0x7f120114;
        public static final int title_arpm_desc2 = 0x7f120115;
        public static final int title_arpm_sub = 0x7f120116;

        private string() {}
    }
}
