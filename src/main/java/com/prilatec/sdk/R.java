package com.prilatec.sdk;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int adStateText;
        public static final int adminVertical;
        public static final int adopARPMCloseBtn;
        public static final int adopCardExitBtn = 2131361875;
        public static final int adopCardLogoImage = 2131361876;
        public static final int adopCardMainImage = 2131361877;
        public static final int adopExitBtn = 2131361878;
        public static final int adopIconView;
        public static final int adopRewardView = 2131361880;
        public static final int adopSecondsTxtView = 2131361881;
        public static final int advIdxText;
        public static final int areaNoText;
        public static final int btn_skip_cancle = 2131361931;
        public static final int btn_skip_ok = 2131361932;
        public static final int dialogContents = 2131361990;
        public static final int dialogTitle = 2131361993;
        public static final int ecpmLayout;
        public static final int ecpmPercent;
        public static final int ecpmRevInfo = 2131362018;
        public static final int ecpmValue;
        public static final int flutterBannerWidgetLayout = 2131362083;
        public static final int hamburgerImage = 2131362094;
        public static final int impEcpmRevLayout = 2131362130;
        public static final int impLayout;
        public static final int impPercent;
        public static final int impValue;
        public static final int inventoryNameDesc;
        public static final int inventoryNameLayout;
        public static final int inventoryNameText;
        public static final int inventoryTypeDesc;
        public static final int inventoryTypeLayout = 2131362154;
        public static final int inventoryTypeText;
        public static final int itemConstraint = 2131362158;
        public static final int itemLayout;
        public static final int iv_adop_handler;
        public static final int iv_arrow_1;
        public static final int iv_arrow_2;
        public static final int iv_arrow_3;
        public static final int layout_adop_handler;
        public static final int layout_date;
        public static final int mediationTypeDesc;
        public static final int mediationTypeLayout = 2131362190;
        public static final int mediationTypeText;
        public static final int msgText;
        public static final int netIdxText;
        public static final int netNmText;
        public static final int progressBar1 = 2131362256;
        public static final int publisherTypeDesc;
        public static final int publisherTypeLayout = 2131362264;
        public static final int publisherTypeText;
        public static final int revLayout;
        public static final int revPercent;
        public static final int revValue;
        public static final int skipDialog = 2131362309;
        public static final int textView = 2131362363;
        public static final int title = 2131362367;
        public static final int tv_date_value;
        public static final int tv_desc_1_1;
        public static final int tv_desc_1_2;
        public static final int tv_desc_1_2_date;
        public static final int videoLayout = 2131362645;
        public static final int webView = 2131362663;
        public static final int weightText;
        public static final int zoneIdDesc;
        public static final int zoneIdLayout;
        public static final int zoneIdText;

        static {
            adStateText = 2131361861;
            adminVertical = 2131361873;
            adopARPMCloseBtn = 2131361874;
            adopIconView = 2131361879;
            advIdxText = 2131361882;
            areaNoText = 2131361896;
            ecpmLayout = 2131362016;
            ecpmPercent = 2131362017;
            ecpmValue = 2131362019;
            impLayout = 2131362131;
            impPercent = 2131362132;
            impValue = 2131362133;
            inventoryNameDesc = 2131362150;
            inventoryNameLayout = 2131362151;
            inventoryNameText = 2131362152;
            inventoryTypeDesc = 2131362153;
            inventoryTypeText = 2131362155;
            itemLayout = 2131362159;
            iv_adop_handler = 2131362161;
            iv_arrow_1 = 2131362163;
            iv_arrow_2 = 2131362164;
            iv_arrow_3 = 2131362165;
            layout_adop_handler = 2131362171;
            layout_date = 2131362172;
            mediationTypeDesc = 2131362189;
            mediationTypeText = 2131362191;
            msgText = 2131362203;
            netIdxText = 2131362218;
            netNmText = 2131362219;
            publisherTypeDesc = 2131362263;
            publisherTypeText = 2131362265;
            revLayout = 2131362273;
            revPercent = 2131362274;
            revValue = 2131362275;
            tv_date_value = 2131362635;
            tv_desc_1_1 = 2131362636;
            tv_desc_1_2 = 2131362637;
            tv_desc_1_2_date = 2131362638;
            weightText = 2131362676;
            zoneIdDesc = 2131362687;
            zoneIdLayout = 2131362688;
            zoneIdText = 2131362689;
        }

        private id() {
        }
    }

    public static final class color {
        public static final int colorAccent = 2131099717;
        public static final int colorPrimary = 2131099718;
        public static final int colorPrimaryDark = 2131099719;

        private color() {
        }
    }

    public static final class drawable {
        public static final int adop_border = 2131230843;
        public static final int adop_logo_65 = 2131230844;
        public static final int adop_symbol = 2131230845;
        public static final int cancel = 2131230903;
        public static final int cancel_white = 2131230904;
        public static final int house_300x250 = 2131231028;
        public static final int house_320x50 = 2131231029;
        public static final int ic_launcher = 2131231050;
        public static final int icon_arrow_down;
        public static final int icon_arrow_up = 2131231064;
        public static final int icon_close = 2131231065;
        public static final int icon_copy = 2131231066;
        public static final int icon_drag_list = 2131231067;
        public static final int icon_information = 2131231068;
        public static final int indi_close = 2131231069;
        public static final int shape_round_white_fill_color = 2131231089;
        public static final int xml_circle = 2131231243;

        static {
            icon_arrow_down = 2131231063;
        }

        private drawable() {
        }
    }

    public static final class layout {
        public static final int activity_arpm;
        public static final int adop_card = 2131558435;
        public static final int adop_reward_portrait = 2131558436;
        public static final int adop_widget;
        public static final int flutter_banner_widget = 2131558464;
        public static final int layout_arpm_label_mask = 2131558470;
        public static final int loading_alert = 2131558476;
        public static final int mediation_item;

        static {
            activity_arpm = 2131558428;
            adop_widget = 2131558437;
            mediation_item = 2131558490;
        }

        private layout() {
        }
    }

    public static final class string {
        public static final int action_settings = 2131886107;
        public static final int btn_cancel = 2131886133;
        public static final int btn_edit = 2131886134;
        public static final int btn_save = 2131886135;
        public static final int inventory_name = 2131886260;
        public static final int inventory_type = 2131886261;
        public static final int inventory_zone_id = 2131886262;
        public static final int mediation_type = 2131886266;
        public static final int ok;
        public static final int publisher_type = 2131886291;
        public static final int reward_loading = 2131886299;
        public static final int skip_dialog_cancle_btn = 2131886313;
        public static final int skip_dialog_contents = 2131886315;
        public static final int skip_dialog_ok_btn = 2131886317;
        public static final int skip_dialog_title = 2131886319;
        public static final int title_activity_arpm = 2131886354;
        public static final int title_arpm_alert_title;
        public static final int title_arpm_desc1 = 2131886356;
        public static final int title_arpm_desc2 = 2131886357;
        public static final int title_arpm_sub;

        static {
            ok = 2131886288;
            title_arpm_alert_title = 2131886355;
            title_arpm_sub = 2131886358;
        }

        private string() {
        }
    }

    public static final class style {
        public static final int loading_dialog_style = 2131952070;

        private style() {
        }
    }
}
