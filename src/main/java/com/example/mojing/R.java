package com.example.mojing;

public final class R {

    public static final class attr {
        public static final int rv_alpha = 2130771968;
        public static final int rv_centered = 2130771973;
        public static final int rv_color = 2130771972;
        public static final int rv_framerate = 2130771969;
        public static final int rv_rippleDuration = 2130771970;
        public static final int rv_ripplePadding = 2130771975;
        public static final int rv_type = 2130771974;
        public static final int rv_zoom = 2130771976;
        public static final int rv_zoomDuration = 2130771971;
        public static final int rv_zoomScale = 2130771977;
    }

    public static final class color {
        public static final int rippelColor = 2130968576;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131034112;
        public static final int activity_vertical_margin = 2131034113;
    }

    public static final class drawable {
        public static final int bangdingnicheng = 2130837504;
        public static final int changgui = 2130837505;
        public static final int chenshui = 2130837506;
        public static final int chenshui_02 = 2130837507;
        public static final int chuangyi_share = 2130837508;
        public static final int dengji = 2130837509;
        public static final int dianzan = 2130837510;
        public static final int dibu = 2130837511;
        public static final int dibu_02 = 2130837512;
        public static final int fanhui = 2130837513;
        public static final int fwxd = 2130837514;
        public static final int ic_launcher = 2130837515;
        public static final int ic_pulltorefresh_arrow = 2130837516;
        public static final int ic_pulltorefresh_arrow_up = 2130837517;
        public static final int jdqq = 2130837518;
        public static final int jieshao = 2130837519;
        public static final int jieshao_02 = 2130837520;
        public static final int jindu = 2130837521;
        public static final int jindu_bg = 2130837522;
        public static final int jingzi_beijing = 2130837523;
        public static final int jingzi_dg = 2130837524;
        public static final int jingzi_dg_02 = 2130837525;
        public static final int jingzi_kuang = 2130837526;
        public static final int jingzi_qp = 2130837527;
        public static final int jingzi_qp02 = 2130837528;
        public static final int kdyy = 2130837529;
        public static final int logo_72_72 = 2130837530;
        public static final int mengban1 = 2130837531;
        public static final int mjb_dh_mjx_01 = 2130837532;
        public static final int mjb_dh_mjx_02 = 2130837533;
        public static final int mjs_tupian = 2130837534;
        public static final int moban = 2130837535;
        public static final int mojin_chegnshui_02 = 2130837536;
        public static final int mojin_chenshui = 2130837537;
        public static final int mojin_sh = 2130837538;
        public static final int mojin_sh_02 = 2130837539;
        public static final int mojin_xi = 2130837540;
        public static final int mojin_xi_02 = 2130837541;
        public static final int mojing_anniu1 = 2130837542;
        public static final int mojing_anniu2 = 2130837543;
        public static final int mojing_mfb = 2130837544;
        public static final int mojing_sh_01 = 2130837545;
        public static final int mojingba_01 = 2130837546;
        public static final int mojingba_02 = 2130837547;
        public static final int mojingmojing = 2130837548;
        public static final int mojingshuo_bg = 2130837549;
        public static final int mojingxiu_love = 2130837550;
        public static final int progressbar = 2130837551;
        public static final int qidongye = 2130837552;
        public static final int qingqu = 2130837553;
        public static final int queding = 2130837554;
        public static final int quxiao = 2130837555;
        public static final int shruk_01 = 2130837556;
        public static final int shruk_02 = 2130837557;
        public static final int shurukuang = 2130837558;
        public static final int stdjc = 2130837559;
        public static final int suiji = 2130837560;
        public static final int suiji_2x = 2130837561;
        public static final int tanchuang = 2130837562;
        public static final int title_bg = 2130837563;
        public static final int tqsh = 2130837564;
        public static final int weixuanzhong = 2130837565;
        public static final int wenwen = 2130837566;
        public static final int xuanzhong = 2130837567;
        public static final int yangshi = 2130837568;
        public static final int yanjing_01 = 2130837569;
        public static final int yanjing_02 = 2130837570;
        public static final int yxdlw = 2130837571;
        public static final int ziti_01 = 2130837572;
        public static final int ziti_02 = 2130837573;
        public static final int zxdpb = 2130837574;
    }

    public static final class id {
        public static final int Text_name = 2131230797;
        public static final int btn_xiayiti_1 = 2131230759;
        public static final int cs_text_cxcs = 2131230774;
        public static final int cs_text_no = 2131230728;
        public static final int cs_text_xiayibu = 2131230775;
        public static final int cs_text_yes = 2131230727;
        public static final int dj_gb = 2131230732;
        public static final int doubleRipple = 2131230720;
        public static final int edit_jdqq = 2131230739;
        public static final int edit_nichen = 2131230740;
        public static final int gridView = 2131230787;
        public static final int gridView_love = 2131230753;
        public static final int imageView = 2131230796;
        public static final int imageView1 = 2131230730;
        public static final int img_changgui = 2131230799;
        public static final int img_dianzan = 2131230770;
        public static final int img_jianyi = 2131230769;
        public static final int img_jingkuang = 2131230745;
        public static final int img_love = 2131230784;
        public static final int img_mjsay_back = 2131230779;
        public static final int img_moban = 2131230749;
        public static final int img_mojingshuo = 2131230746;
        public static final int img_quanping = 2131230748;
        public static final int img_suiji = 2131230767;
        public static final int img_touxiang = 2131230763;
        public static final int img_xuanzhong = 2131230724;
        public static final int jingzi_img = 2131230747;
        public static final int jy_text_no = 2131230742;
        public static final int jy_text_tqsh = 2131230738;
        public static final int jy_text_yes = 2131230741;
        public static final int layout_pop = 2131230778;
        public static final int linear = 2131230788;
        public static final int linear_jieguo = 2131230771;
        public static final int linear_mjs = 2131230776;
        public static final int linear_mjx = 2131230731;
        public static final int linear_mojing_top = 2131230729;
        public static final int linear_mojinxiu_buttom = 2131230786;
        public static final int linear_nichen = 2131230794;
        public static final int list = 2131230758;
        public static final int ll_pop = 2131230737;
        public static final int love_back = 2131230751;
        public static final int main_pull_refresh_view = 2131230785;
        public static final int mj_linear_dengji = 2131230761;
        public static final int mj_text_dengji = 2131230762;
        public static final int mojing_btn_wenwen = 2131230755;
        public static final int mojing_img_cs = 2131230781;
        public static final int mojing_linear_diyi = 2131230756;
        public static final int mojing_linear_tqsh = 2131230760;
        public static final int mojing_linear_wenwen = 2131230754;
        public static final int paizhao = 2131230743;
        public static final int pb_loading = 2131230791;
        public static final int relat_top_title = 2131230792;
        public static final int pop_text_dj = 2131230733;
        public static final int pop_text_top = 2131230726;
        public static final int progressBar1 = 2131230734;
        public static final int pull_refresh_view = 2131230752;
        public static final int pull_to_load_image = 2131230802;
        public static final int pull_to_load_progress = 2131230801;
        public static final int pull_to_load_text = 2131230803;
        public static final int pull_to_refresh_header = 2131230800;
        public static final int pull_to_refresh_image = 2131230805;
        public static final int pull_to_refresh_progress = 2131230804;
        public static final int pull_to_refresh_text = 2131230806;
        public static final int pull_to_refresh_updated_at = 2131230807;
        public static final int rectangle = 2131230721;
        public static final int relat_top = 2131230723;
        public static final int relative1 = 2131230782;
        public static final int relative_love = 2131230750;
        public static final int rv_chuangyi = 2131230768;
        public static final int shuo_linear_mjx = 2131230777;
        public static final int simpleRipple = 2131230722;
        public static final int surfaceview = 2131230744;
        public static final int text_bh = 2131230725;
        public static final int text_cyr_name = 2131230766;
        public static final int text_dianzanshu = 2131230735;
        public static final int text_geren = 2131230793;
        public static final int text_jdqq = 2131230765;
        public static final int text_jiage = 2131230798;
        public static final int text_jieguo_neirong = 2131230773;
        public static final int text_jieguo_title = 2131230772;
        public static final int text_title = 2131230780;
        public static final int text_tqsh = 2131230764;
        public static final int text_xianding = 2131230795;
        public static final int text_xiayiji = 2131230736;
        public static final int title_text = 2131230757;
        public static final int wangye_top = 2131230808;
        public static final int web_back = 2131230809;
        public static final int word_web_view = 2131230810;
        public static final int xiu_back = 2131230783;
        public static final int xiu_linear_mjs = 2131230789;
        public static final int xiu_linear_mjx = 2131230790;
    }

    public static final class layout {
        public static final int activity_cs_item = 2130903040;
        public static final int activity_cs_popwin = 2130903041;
        public static final int activity_cs_xfd = 2130903042;
        public static final int activity_dj_popwin = 2130903043;
        public static final int activity_jy_popwin = 2130903044;
        public static final int activity_main = 2130903045;
        public static final int activity_mojing_love = 2130903046;
        public static final int activity_mojing_say = 2130903047;
        public static final int activity_mojing_xiu = 2130903048;
        public static final int activity_other = 2130903049;
        public static final int activity_self = 2130903050;
        public static final int activity_xiu_item = 2130903051;
        public static final int item = 2130903052;
        public static final int refresh_footer = 2130903053;
        public static final int refresh_header = 2130903054;
        public static final int web = 2130903055;
    }

    public static final class string {
        public static final int action_settings = 2131099650;
        public static final int app_name = 2131099648;
        public static final int hello_world = 2131099649;
        public static final int mjs_mj_A = 2131099662;
        public static final int mjs_mj_A2 = 2131099675;
        public static final int mjs_mj_A3 = 2131099682;
        public static final int mjs_mj_A4 = 2131099689;
        public static final int mjs_mj_M = 2131099660;
        public static final int mjs_mj_M2 = 2131099673;
        public static final int mjs_mj_M3 = 2131099680;
        public static final int mjs_mj_M4 = 2131099687;
        public static final int mjs_mj_P = 2131099661;
        public static final int mjs_mj_P2 = 2131099674;
        public static final int mjs_mj_P3 = 2131099681;
        public static final int mjs_mj_P4 = 2131099688;
        public static final int mjs_mj_S = 2131099659;
        public static final int mjs_mj_S2 = 2131099672;
        public static final int mjs_mj_S3 = 2131099679;
        public static final int mjs_mj_S4 = 2131099686;
        public static final int mjs_mj_T = 2131099663;
        public static final int mjs_mj_T2 = 2131099676;
        public static final int mjs_mj_T3 = 2131099683;
        public static final int mjs_mj_T4 = 2131099690;
        public static final int mjs_mj_ay = 2131099658;
        public static final int mjs_mj_bd = 2131099657;
        public static final int mjs_mj_by = 2131099677;
        public static final int mjs_mj_cj = 2131099684;
        public static final int mjs_mj_cl = 2131099670;
        public static final int mjs_mj_gx = 2131099685;
        public static final int mjs_mj_nx = 2131099678;
        public static final int mjs_mj_qq = 2131099671;
        public static final int mjs_mjcs = 2131099654;
        public static final int mjs_mjmj1 = 2131099651;
        public static final int mjs_mjmj2 = 2131099652;
        public static final int mjs_pp_cn = 2131099656;
        public static final int mjs_pp_sf = 2131099655;
        public static final int mjs_xfd = 2131099653;
        public static final int pull_to_refresh_footer_pull_label = 2131099668;
        public static final int pull_to_refresh_footer_refreshing_label = 2131099669;
        public static final int pull_to_refresh_footer_release_label = 2131099667;
        public static final int pull_to_refresh_pull_label = 2131099664;
        public static final int pull_to_refresh_refreshing_label = 2131099666;
        public static final int pull_to_refresh_release_label = 2131099665;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131165184;
        public static final int AppTheme = 2131165185;
    }

    public static final class styleable {
        public static final int RippleView_rv_alpha = 0;
        public static final int RippleView_rv_centered = 5;
        public static final int RippleView_rv_color = 4;
        public static final int RippleView_rv_framerate = 1;
        public static final int RippleView_rv_rippleDuration = 2;
        public static final int RippleView_rv_ripplePadding = 7;
        public static final int RippleView_rv_type = 6;
        public static final int RippleView_rv_zoom = 8;
        public static final int RippleView_rv_zoomDuration = 3;
        public static final int RippleView_rv_zoomScale = 9;
        public static final int[] RippleView = {R.attr.rv_alpha, R.attr.rv_framerate, R.attr.rv_rippleDuration, R.attr.rv_zoomDuration, R.attr.rv_color, R.attr.rv_centered, R.attr.rv_type, R.attr.rv_ripplePadding, R.attr.rv_zoom, R.attr.rv_zoomScale};
    }
}
