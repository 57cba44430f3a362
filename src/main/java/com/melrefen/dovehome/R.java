package com.melrefen.dovehome;

public final class R {

    public static final class anim {
        public static final int back_push_up_in = 2130968576;
        public static final int back_push_up_out = 2130968577;
        public static final int list_anim = 2130968578;
        public static final int list_anim_layout = 2130968579;
        public static final int loading_rotate = 2130968580;
        public static final int push_left_in = 2130968581;
        public static final int push_left_out = 2130968582;
        public static final int push_right_in = 2130968583;
        public static final int push_right_menu_in = 2130968584;
        public static final int push_right_out = 2130968585;
        public static final int push_stay = 2130968586;
        public static final int push_up_in = 2130968587;
        public static final int push_up_out = 2130968588;
    }

    public static final class array {
        public static final int fileEndingAudio = 2131492865;
        public static final int fileEndingExcel = 2131492871;
        public static final int fileEndingImage = 2131492864;
        public static final int fileEndingPPT = 2131492872;
        public static final int fileEndingPackage = 2131492867;
        public static final int fileEndingPdf = 2131492873;
        public static final int fileEndingText = 2131492869;
        public static final int fileEndingVideo = 2131492866;
        public static final int fileEndingWebText = 2131492868;
        public static final int fileEndingWord = 2131492870;
    }

    public static final class attr {
        public static final int auto_start = 2130771978;
        public static final int center_background = 2130771976;
        public static final int center_text = 2130771973;
        public static final int center_text_color = 2130771975;
        public static final int center_text_size = 2130771974;
        public static final int content_window_id = 2130771969;
        public static final int count_down_time_millis = 2130771977;
        public static final int progress_direction = 2130771979;
        public static final int sweep_start_angle = 2130771972;
        public static final int sweep_stroke_color = 2130771971;
        public static final int sweep_stroke_width = 2130771970;
        public static final int title = 2130771968;
    }

    public static final class color {
        public static final int Black = 2131230721;
        public static final int ChattingSenderTextColor = 2131230745;
        public static final int ConversationVoiceTextColor = 2131230746;
        public static final int White = 2131230720;
        public static final int black = 2131230734;
        public static final int blue = 2131230735;
        public static final int darkgrey = 2131230737;
        public static final int font_black = 2131230750;
        public static final int font_grey = 2131230751;
        public static final int gray_list_cell = 2131230749;
        public static final int green = 2131230724;
        public static final int grey = 2131230736;
        public static final int groupgrey = 2131230740;
        public static final int lightgrey = 2131230739;
        public static final int lightransparent = 2131230743;
        public static final int maxticket = 2131230731;
        public static final int mm_btn_text = 2131230752;
        public static final int navpage = 2131230747;
        public static final int orange = 2131230726;
        public static final int red = 2131230722;
        public static final int searchblack = 2131230741;
        public static final int semitransparent = 2131230742;
        public static final int shake_info_text = 2131230748;
        public static final int textgreen = 2131230732;
        public static final int toasterro = 2131230738;
        public static final int trainpricetext = 2131230728;
        public static final int trainticketinfo = 2131230729;
        public static final int trainticketinfofield = 2131230730;
        public static final int trans = 2131230727;
        public static final int transparent = 2131230744;
        public static final int whi = 2131230723;
        public static final int white = 2131230733;
        public static final int yellow = 2131230725;
    }

    public static final class dimen {
        public static final int BasicTextSize = 2131427329;
        public static final int ChattingContentMinHeight = 2131427334;
        public static final int LargeTextSize = 2131427328;
        public static final int LargestTextSize = 2131427333;
        public static final int SmallTextSize = 2131427331;
        public static final int SmallerTextSize = 2131427332;
        public static final int TitleTextSize = 2131427330;
        public static final int alert_msg = 2131427348;
        public static final int alert_msg_small = 2131427349;
        public static final int button_height = 2131427339;
        public static final int fun_height = 2131427342;
        public static final int input_height = 2131427341;
        public static final int layout_marginBottom = 2131427352;
        public static final int layout_marginTop = 2131427353;
        public static final int line_spacing = 2131427336;
        public static final int line_spacing_big = 2131427337;
        public static final int line_spacing_small = 2131427338;
        public static final int location_line_spacing = 2131427355;
        public static final int margin_left = 2131427345;
        public static final int margin_left_fun = 2131427346;
        public static final int margin_right = 2131427344;
        public static final int margin_right_fun = 2131427347;
        public static final int screen_margin = 2131427335;
        public static final int text_color = 2131427354;
        public static final int text_height = 2131427340;
        public static final int text_list_height = 2131427343;
        public static final int train_layout_text = 2131427351;
        public static final int train_table_height = 2131427350;
    }

    public static final class drawable {
        public static final int all_activity_bg = 2130837504;
        public static final int all_activity_bg_xml = 2130837505;
        public static final int appicon = 2130837506;
        public static final int back2tool = 2130837507;
        public static final int blowup = 2130837508;
        public static final int btn_shape_red_click = 2130837509;
        public static final int chat_voice_record_bg = 2130837510;
        public static final int close = 2130837511;
        public static final int contraction = 2130837512;
        public static final int defauit = 2130837513;
        public static final int ic_launcher = 2130837514;
        public static final int list_next = 2130837515;
        public static final int loading_progress = 2130837516;
        public static final int new_welcome = 2130837517;
        public static final int pad_splash = 2130837518;
        public static final int radius_bg = 2130837519;
        public static final int round = 2130837520;
        public static final int roundcorner = 2130837521;
        public static final int scale = 2130837522;
        public static final int search_bg = 2130837523;
        public static final int search_bg2 = 2130837524;
        public static final int shadow = 2130837525;
        public static final int shape_radius = 2130837526;
        public static final int splash_bg = 2130837527;
        public static final int tab_line = 2130837528;
        public static final int tab_line_light = 2130837529;
        public static final int tabslected = 2130837530;
        public static final int title_bg = 2130837531;
        public static final int title_btn_left = 2130837532;
        public static final int top_round_corners = 2130837533;
        public static final int update_icon = 2130837534;
        public static final int web_close = 2130837535;
        public static final int white = 2130837537;
        public static final int window_shadow = 2130837536;
    }

    public static final class id {
        public static final int ProgressBar01 = 2131165209;
        public static final int alertdialog_text = 2131165216;
        public static final int alertdialog_title = 2131165215;
        public static final int autodownloadlayout = 2131165197;
        public static final int back2tool = 2131165229;
        public static final int cancel_report = 2131165218;
        public static final int child_frame = 2131165200;
        public static final int content_window_id = 2131165196;
        public static final int detail_img = 2131165186;
        public static final int detail_loadingBar = 2131165189;
        public static final int detail_loadingImglayout = 2131165187;
        public static final int detail_loadtext = 2131165188;
        public static final int dialog_text = 2131165195;
        public static final int forward = 2131165184;
        public static final int horizontalScrollView1 = 2131165219;
        public static final int imageView_updata = 2131165191;
        public static final int img_update = 2131165202;
        public static final int item_title = 2131165203;
        public static final int ivAppIcon = 2131165190;
        public static final int iv_loading = 2131165228;
        public static final int layouts = 2131165198;
        public static final int loading = 2131165227;
        public static final int loadinglayout = 2131165208;
        public static final int message_inner_fragment = 2131165211;
        public static final int pad_splash_screen = 2131165212;
        public static final int pad_splash_screen_import = 2131165207;
        public static final int pad_splash_screen_stub = 2131165206;
        public static final int parent_fragment = 2131165199;
        public static final int phone_icon = 2131165214;
        public static final int phone_splash_screen = 2131165213;
        public static final int phone_splash_screen_import = 2131165205;
        public static final int phone_splash_screen_stub = 2131165204;
        public static final int progressBar1 = 2131165194;
        public static final int progressBar_download = 2131165192;
        public static final int reverse = 2131165185;
        public static final int roundProgressBar = 2131165210;
        public static final int setting_btn_update = 2131165201;
        public static final int skin_iv = 2131165221;
        public static final int skin_layout = 2131165220;
        public static final int sure_report = 2131165217;
        public static final int tvAppName = 2131165193;
        public static final int view_date_picker_mDatPicker = 2131165223;
        public static final int view_date_picker_mScrollView = 2131165222;
        public static final int view_date_picker_mTimePicker = 2131165224;
        public static final int web_close_button = 2131165225;
        public static final int webview = 2131165226;
    }

    public static final class layout {
        public static final int app_detail_item = 2130903040;
        public static final int app_item = 2130903041;
        public static final int autodownload_dialog_layout = 2130903042;
        public static final int components_test = 2130903043;
        public static final int cube_module_item = 2130903044;
        public static final int dialog_layout = 2130903045;
        public static final int loading = 2130903046;
        public static final int module_details_activity_layout = 2130903047;
        public static final int pad_splash_screen = 2130903048;
        public static final int phone_splash_screen = 2130903049;
        public static final int report = 2130903050;
        public static final int skin_dialog_layout = 2130903051;
        public static final int skin_view = 2130903052;
        public static final int view_date_picker = 2130903053;
        public static final int web_close = 2130903054;
        public static final int webview_activity = 2130903055;
        public static final int webview_snashot = 2130903056;
    }

    public static final class menu {
        public static final int menus = 2131558400;
    }

    public static final class raw {
        public static final int airports = 2131099648;
        public static final int bsl_i18n = 2131099649;
        public static final int client_private = 2131099650;
        public static final int cube = 2131099651;
        public static final int cube_produce = 2131099652;
        public static final int cube_test = 2131099653;
        public static final int mina_handlermap = 2131099654;
        public static final int model_config = 2131099655;
    }

    public static final class string {
        public static final int accErr = 2131296386;
        public static final int account = 2131296342;
        public static final int activity_sample_device_admin = 2131296286;
        public static final int add_admin_extra_app_text = 2131296304;
        public static final int admin_receiver_status = 2131296326;
        public static final int admin_receiver_status_disable_warning = 2131296332;
        public static final int admin_receiver_status_disabled = 2131296328;
        public static final int admin_receiver_status_enabled = 2131296327;
        public static final int admin_receiver_status_pw_changed = 2131296329;
        public static final int admin_receiver_status_pw_failed = 2131296330;
        public static final int admin_receiver_status_pw_succeeded = 2131296331;
        public static final int appUpdate = 2131296385;
        public static final int app_chameleon = 2131296259;
        public static final int app_field_pic = 2131296277;
        public static final int app_field_smiley = 2131296276;
        public static final int app_field_text = 2131296275;
        public static final int app_field_video = 2131296278;
        public static final int app_field_voice = 2131296274;
        public static final int app_name = 2131296258;
        public static final int cancel = 2131296289;
        public static final int cannot_download_4_network_error = 2131296373;
        public static final int cannot_download_4_no_network = 2131296394;
        public static final int cannot_remove_4_binding_module = 2131296375;
        public static final int cannot_update_4_network_error = 2131296374;
        public static final int cannot_update_4_no_network = 2131296395;
        public static final int chatfooter_presstorcd = 2131296280;
        public static final int chatting_music_volumn = 2131296272;
        public static final int chatting_send = 2131296279;
        public static final int chatting_use_handset = 2131296273;
        public static final int checingUpdates = 2131296379;
        public static final int checkUpdates = 2131296378;
        public static final int comfirmExit = 2131296389;
        public static final int comfirmExit4ModuleUpdate = 2131296390;
        public static final int common_cancel = 2131296353;
        public static final int common_clear = 2131296354;
        public static final int common_setting = 2131296352;
        public static final int connection_fail = 2131296263;
        public static final int crash_dialog_text = 2131296348;
        public static final int crash_dialog_title = 2131296347;
        public static final int crash_no = 2131296350;
        public static final int crash_notif_text = 2131296346;
        public static final int crash_notif_ticker_text = 2131296344;
        public static final int crash_notif_title = 2131296345;
        public static final int crash_subject = 2131296351;
        public static final int crash_yes = 2131296349;
        public static final int date_picker_title = 2131296355;
        public static final int debug = 2131296256;
        public static final int desc = 2131296377;
        public static final int download_later_4_too_much_task = 2131296372;
        public static final int download_now_yes = 2131296392;
        public static final int downloading = 2131296366;
        public static final int encryption_not_supported = 2131296316;
        public static final int encryption_not_supported_ok = 2131296317;
        public static final int encryption_status_activating = 2131296321;
        public static final int encryption_status_active = 2131296322;
        public static final int encryption_status_inactive = 2131296320;
        public static final int encryption_status_unknown = 2131296318;
        public static final int encryption_status_unsupported = 2131296319;
        public static final int exit = 2131296270;
        public static final int expiration_status_future = 2131296325;
        public static final int expiration_status_none = 2131296323;
        public static final int expiration_status_past = 2131296324;
        public static final int feedback = 2131296337;
        public static final int functionintroduc = 2131296335;
        public static final int hello = 2131296257;
        public static final int helpcenter = 2131296334;
        public static final int install = 2131296365;
        public static final int installing = 2131296370;
        public static final int latestVersion = 2131296380;
        public static final int load_img_error = 2131296383;
        public static final int loading = 2131296369;
        public static final int loading_img = 2131296384;
        public static final int login = 2131296269;
        public static final int longpressrecorder = 2131296333;
        public static final int make_sure_download_module = 2131296362;
        public static final int make_sure_remove_module = 2131296360;
        public static final int make_sure_update_module = 2131296361;
        public static final int messagecenter = 2131296285;
        public static final int module_summary = 2131296356;
        public static final int monkey_encryption = 2131296299;
        public static final int monkey_lock_screen = 2131296298;
        public static final int monkey_ok = 2131296301;
        public static final int monkey_reset_password = 2131296297;
        public static final int monkey_wipe_data = 2131296300;
        public static final int need_lync = 2131296376;
        public static final int no_snapshot = 2131296382;
        public static final int no_storage_card = 2131296293;
        public static final int normallycontrol = 2131296336;
        public static final int not_enough_space = 2131296294;
        public static final int notice = 2131296359;
        public static final int notice_content_not_in_wifi = 2131296391;
        public static final int notifications__message = 2131296281;
        public static final int notifications__message1 = 2131296283;
        public static final int notifications__message_yao = 2131296282;
        public static final int numberSigned = 2131296262;
        public static final int number_format_warning = 2131296308;
        public static final int offline = 2131296267;
        public static final int ok = 2131296381;
        public static final int onlineanswer = 2131296338;
        public static final int packageName_chameleon = 2131296261;
        public static final int packageName_cube = 2131296260;
        public static final int password = 2131296343;
        public static final int password_insufficient = 2131296296;
        public static final int password_sufficient = 2131296295;
        public static final int preparing_card = 2131296292;
        public static final int remember = 2131296268;
        public static final int remove = 2131296363;
        public static final int removing = 2131296367;
        public static final int reset_password_ok = 2131296303;
        public static final int reset_password_warning = 2131296302;
        public static final int retry_download = 2131296371;
        public static final int sample_device_admin = 2131296287;
        public static final int sample_device_admin_description = 2131296288;
        public static final int save = 2131296290;
        public static final int saving_image = 2131296291;
        public static final int service = 2131296339;
        public static final int settings = 2131296271;
        public static final int status_days_hours_minutes = 2131296307;
        public static final int status_device_encryption = 2131296306;
        public static final int status_local_global = 2131296305;
        public static final int tvw_title = 2131296284;
        public static final int tx_btn_cancel = 2131296357;
        public static final int tx_btn_ok = 2131296264;
        public static final int tx_btn_ok_space = 2131296265;
        public static final int tx_btn_yes = 2131296358;
        public static final int update = 2131296364;
        public static final int updateFailed = 2131296387;
        public static final int updating = 2131296368;
        public static final int upgrade_later = 2131296393;
        public static final int user = 2131296340;
        public static final int username = 2131296266;
        public static final int versionsInfo = 2131296388;
        public static final int voicemessage = 2131296341;
        public static final int wipe_warning_first = 2131296309;
        public static final int wipe_warning_first_no = 2131296311;
        public static final int wipe_warning_first_ok = 2131296310;
        public static final int wipe_warning_second = 2131296312;
        public static final int wipe_warning_second_full = 2131296313;
        public static final int wipe_warning_second_no = 2131296315;
        public static final int wipe_warning_second_ok = 2131296314;
    }

    public static final class style {
        public static final int AppManagerAnim = 2131361838;
        public static final int ChattingUIContent = 2131361834;
        public static final int ChattingUISplit = 2131361824;
        public static final int ChattingUIText = 2131361835;
        public static final int ChattingUIWordCount = 2131361833;
        public static final int MMButton = 2131361832;
        public static final int MMFooter = 2131361829;
        public static final int MMToolbarButton = 2131361831;
        public static final int NavPage = 2131361830;
        public static final int common_dialog = 2131361794;
        public static final int datePicker = 2131361802;
        public static final int dialog = 2131361839;
        public static final int dialog_right_in_out = 2131361836;
        public static final int dialog_top_in_out = 2131361837;
        public static final int list_linear = 2131361825;
        public static final int lln = 2131361826;
        public static final int local_voice_item_btn = 2131361796;
        public static final int local_voice_item_icon = 2131361795;
        public static final int local_voice_item_text = 2131361798;
        public static final int location_detail_text_Line_1 = 2131361820;
        public static final int location_detail_text_header = 2131361819;
        public static final int location_detail_text_phone = 2131361822;
        public static final int location_detail_text_promote = 2131361821;
        public static final int location_item_text_blue = 2131361818;
        public static final int location_item_text_header = 2131361815;
        public static final int location_item_text_line = 2131361816;
        public static final int location_item_text_price = 2131361817;
        public static final int location_room_infor_header = 2131361823;
        public static final int menu_dialog = 2131361792;
        public static final int prent_widget_ffv = 2131361827;
        public static final int prent_widget_fwh = 2131361828;
        public static final int server_voice_item_btn = 2131361797;
        public static final int server_voice_item_text = 2131361799;
        public static final int skin_dialog = 2131361840;
        public static final int textHeader = 2131361811;
        public static final int textHeader2 = 2131361801;
        public static final int textHeader_black = 2131361812;
        public static final int textHint = 2131361813;
        public static final int textLine = 2131361803;
        public static final int textLine12_black = 2131361807;
        public static final int textLine14_black = 2131361806;
        public static final int textLine16_black = 2131361805;
        public static final int textLine2 = 2131361808;
        public static final int textLine3 = 2131361809;
        public static final int textLine4 = 2131361810;
        public static final int textLine_black = 2131361804;
        public static final int textSmallHint = 2131361814;
        public static final int titlebar = 2131361800;
        public static final int voice_dialog = 2131361793;
    }

    public static final class styleable {
        public static final int[] ClosableWindow = {R.attr.title, R.attr.content_window_id};
        public static final int[] RoundProgressBar = {R.attr.sweep_stroke_width, R.attr.sweep_stroke_color, R.attr.sweep_start_angle, R.attr.center_text, R.attr.center_text_size, R.attr.center_text_color, R.attr.center_background, R.attr.count_down_time_millis, R.attr.auto_start, R.attr.progress_direction};
        public static final int ClosableWindow_content_window_id = 1;
        public static final int ClosableWindow_title = 0;
        public static final int RoundProgressBar_auto_start = 8;
        public static final int RoundProgressBar_center_background = 6;
        public static final int RoundProgressBar_center_text = 3;
        public static final int RoundProgressBar_center_text_color = 5;
        public static final int RoundProgressBar_center_text_size = 4;
        public static final int RoundProgressBar_count_down_time_millis = 7;
        public static final int RoundProgressBar_progress_direction = 9;
        public static final int RoundProgressBar_sweep_start_angle = 2;
        public static final int RoundProgressBar_sweep_stroke_color = 1;
        public static final int RoundProgressBar_sweep_stroke_width = 0;
    }

    public static final class xml {
        public static final int config = 2131034112;
        public static final int device_admin_sample = 2131034113;
    }
}
