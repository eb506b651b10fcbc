package com.zalralix.ble.fb.antiloss;

public final class R {
    public static final class anim {
        /**  Popup window enter Animation
         */
        public static final int new_popup_enter = 0x7f040000;
        /**  Popup window exit Animation
         */
        public static final int new_popup_exit = 0x7f040001;
        /**  Switch slide left into the Animation
         */
        public static final int slide_left_in = 0x7f040002;
        /**  Switch slide left out of Animation
         */
        public static final int slide_left_out = 0x7f040003;
        /**  Switch slide right into the Animation
         */
        public static final int slide_right_in = 0x7f040004;
        /**  Switch slide right out the Animation
         */
        public static final int slide_right_out = 0x7f040005;
        /**  Switch view into the Animation
         */
        public static final int view_in = 0x7f040006;
        /**  Switch view out of the Animation
         */
        public static final int view_out = 0x7f040007;
    }
    public static final class array {
        public static final int flash_entries=0x7f0b0001;
        public static final int flash_icons=0x7f0b0000;
        public static final int flash_values=0x7f0b0002;
        public static final int focus_mode_entries=0x7f0b0004;
        public static final int focus_mode_icons=0x7f0b0003;
        public static final int focus_mode_values=0x7f0b0005;
        public static final int preference_burst_interval_entries=0x7f0b000a;
        public static final int preference_burst_interval_values=0x7f0b000b;
        public static final int preference_burst_mode_entries=0x7f0b0008;
        public static final int preference_burst_mode_values=0x7f0b0009;
        public static final int preference_grid_entries=0x7f0b0012;
        public static final int preference_grid_values=0x7f0b0013;
        public static final int preference_preview_size_entries=0x7f0b000c;
        public static final int preference_preview_size_values=0x7f0b000d;
        public static final int preference_record_audio_src_entries=0x7f0b0014;
        public static final int preference_record_audio_src_values=0x7f0b0015;
        public static final int preference_timer_entries=0x7f0b0006;
        public static final int preference_timer_values=0x7f0b0007;
        public static final int preference_ui_placement_entries=0x7f0b0010;
        public static final int preference_ui_placement_values=0x7f0b0011;
        public static final int preference_volume_keys_entries=0x7f0b000e;
        public static final int preference_volume_keys_values=0x7f0b000f;
    }
    public static final class attr {
        public static final int adSize=0x7f010000;
        public static final int adUnitId=0x7f010001;
        public static final int cameraBearing=0x7f010003;
        public static final int cameraTargetLat=0x7f010004;
        public static final int cameraTargetLng=0x7f010005;
        public static final int cameraTilt=0x7f010006;
        public static final int cameraZoom=0x7f010007;
        public static final int mapType=0x7f010002;
        public static final int uiCompass=0x7f010008;
        public static final int uiRotateGestures=0x7f010009;
        public static final int uiScrollGestures=0x7f01000a;
        public static final int uiTiltGestures=0x7f01000b;
        public static final int uiZoomControls=0x7f01000c;
        public static final int uiZoomGestures=0x7f01000d;
        public static final int useViewLifecycle=0x7f01000e;
        public static final int zOrderOnTop=0x7f01000f;
    }
    public static final class color {
        public static final int common_signin_btn_dark_text_default=0x7f070000;
        public static final int common_signin_btn_dark_text_disabled=0x7f070002;
        public static final int common_signin_btn_dark_text_focused=0x7f070003;
        public static final int common_signin_btn_dark_text_pressed=0x7f070001;
        public static final int common_signin_btn_default_background=0x7f070008;
        public static final int common_signin_btn_light_text_default=0x7f070004;
        public static final int common_signin_btn_light_text_disabled=0x7f070006;
        public static final int common_signin_btn_light_text_focused=0x7f070007;
        public static final int common_signin_btn_light_text_pressed=0x7f070005;
        public static final int common_signin_btn_text_dark=0x7f070010;
        public static final int common_signin_btn_text_light=0x7f070011;
        public static final int common_action_bar_splitter = 0x7f070009;//ActionBar Color division line
        public static final int green = 0x7f07000a;
        public static final int grey = 0x7f07000b;
        public static final int red = 0x7f07000c;
        public static final int transparency = 0x7f07000e;
        public static final int title_grey = 0x7f07000f;
        public static final int black = 0x7f07000d;
        public static final int tab_btn_text_color = 0x7f070012;
    }
    public static final class dimen {
        /**  Default screen margins, per the Android Design guidelines.
         */
        public static final int activity_horizontal_margin = 0x7f0c0000;
        public static final int activity_vertical_margin = 0x7f0c0001;
        public static final int activity_explain_iv_height = 0x7f0c0002;
    }
    public static final class drawable {
    	public static final int album=0x7f020000;
    	/** Alarm threshold adjustment of the background
         */
    	public static final int anti_dis_back=0x7f020001;
    	public static final int  antilost_service_icon=0x7f020002;
    	/** Forward and backward camera transformation
         */
    	public static final int back_or_front=0x7f020003;
    	/** Sound big image
    	 */
    	public static final int big_voice=0x7f020004;
    	public static final int btn_tabkepicture_selector=0x7f020005;
    	public static final int btn_tabkepicture_selectorpress=0x7f020006;
    	public static final int buttonselector=0x7f020007;
    	public static final int cell_back=0x7f020008;
    	public static final int cell_back_red=0x7f020009;
    	public static final int cell_back_yellow=0x7f02000a;
    	
    	public static final int click_yes=0x7f02000b;
    	public static final int common_signin_btn_icon_dark=0x7f02000c;
        public static final int common_signin_btn_icon_disabled_dark=0x7f02000d;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f02000e;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f02000f;
        public static final int common_signin_btn_icon_disabled_light=0x7f020010;
        public static final int common_signin_btn_icon_focus_dark=0x7f020011;
        public static final int common_signin_btn_icon_focus_light=0x7f020012;
        public static final int common_signin_btn_icon_light=0x7f020013;
        public static final int common_signin_btn_icon_normal_dark=0x7f020014;
        public static final int common_signin_btn_icon_normal_light=0x7f020015;
        public static final int common_signin_btn_icon_pressed_dark=0x7f020016;
        public static final int common_signin_btn_icon_pressed_light=0x7f020017;
        public static final int common_signin_btn_text_dark=0x7f020018;
        public static final int common_signin_btn_text_disabled_dark=0x7f020019;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f02001a;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f02001b;
        public static final int common_signin_btn_text_disabled_light=0x7f02001c;
        public static final int common_signin_btn_text_focus_dark=0x7f02001d;
        public static final int common_signin_btn_text_focus_light=0x7f02001e;
        public static final int common_signin_btn_text_light=0x7f02001f;
        public static final int common_signin_btn_text_normal_dark=0x7f020020;
        public static final int common_signin_btn_text_normal_light=0x7f020021;
        public static final int common_signin_btn_text_pressed_dark=0x7f020022;
        public static final int common_signin_btn_text_pressed_light=0x7f020023;
        
        public static final int connect_btn_bg=0x7f020024;
        public static final int connect_button_normal=0x7f020025;
        public static final int connect_button_press=0x7f020026;
        public static final int custom_info_bubble=0x7f020027;
        public static final int default_perimage=0x7f020028;
        public static final int delete_icon=0x7f020029;
        public static final int device_bg=0x7f02002a;
        /** Arrow shown next to the device name
         */
        public static final int device_click_arrow=0x7f02002b;
        public static final int device_icon=0x7f02002c;
        public static final int device_icon_default=0x7f02002d;
        public static final int device_icon_press=0x7f02002e;
        /**  Default device image
         */
        public static final int device_img=0x7f02002f;
        public static final int earth=0x7f020030;
        public static final int earth_off=0x7f020031;
        
        public static final int edit_btn_bg=0x7f020032;
        public static final int edit_icon_normal=0x7f020033;
        public static final int edit_icon_press=0x7f020034;
        public static final int exposure=0x7f020035;
        public static final int exposure_locked=0x7f020036;
        public static final int exposure_unlocked=0x7f020037;
        public static final int flash_auto=0x7f020038;
        public static final int flash_off=0x7f020039;
        public static final int flash_on=0x7f02003a;
        public static final int flash_red_eye=0x7f02003b;
        public static final int flash_torch=0x7f02003c;
        public static final int focus_mode_auto=0x7f02003d;
        public static final int focus_mode_continuous_video=0x7f02003e;
        public static final int focus_mode_edof=0x7f02003f;
        public static final int focus_mode_fixed=0x7f020040;
        public static final int focus_mode_infinity=0x7f020041;
        public static final int focus_mode_macro=0x7f020042;
        public static final int found_service_icon=0x7f020043;
        public static final int gallery=0x7f020044;
        public static final int ic_launcher=0x7f020045;
        public static final int ic_plusone_medium_off_client=0x7f020046;
        public static final int ic_plusone_small_off_client=0x7f020047;
        public static final int ic_plusone_standard_off_client=0x7f020048;
        public static final int ic_plusone_tall_off_client=0x7f020049;
        public static final int ic_preference_first_normal=0x7f02004a;
        public static final int ic_preference_last_normal=0x7f02004b;
        public static final int ic_preference_normal=0x7f02004c;
        public static final int ic_preference_single_normal=0x7f02004d;
        public static final int icon=0x7f02004e;
        public static final int icon_geo=0x7f02004f;
        public static final int introduction_ch=0x7f020050;
        public static final int introduction_de=0x7f020051;
        public static final int introduction_dk=0x7f020052;
        public static final int introduction_en=0x7f020053;
        public static final int introduction_ko_rkr=0x7f020054;
        
        public static final int left_arrow=0x7f020055;
        public static final int location_check_bg=0x7f020056;
        public static final int location_icon_check=0x7f020057;
        public static final int location_icon_default=0x7f020058;
        public static final int med0_c=0x7f020059;
        public static final int mm_title_btn_album=0x7f02005a;
        public static final int mm_title_btn_camera_switch=0x7f02005b;
        public static final int mm_trans=0x7f02005c;
        /**	Content Footer Background
         */
        public static final int mmfooter_bg=0x7f02005d;
        /**	Menu bar background transparent
         */
        public static final int mmtitle_bg_alpha=0x7f02005e;
        public static final int popup_down=0x7f02005f;
        public static final int popup_middle=0x7f020060;
        public static final int popup_side=0x7f020061;
        public static final int record_pause=0x7f020062;
        public static final int record_play=0x7f020063;
        public static final int right_arrow=0x7f020064;    
        /**	Round background
         */     
        public static final int round_bg=0x7f020065; 
        public static final int round_list_bg=0x7f020066; 
        /**	Search button background
         */
        public static final int search_btn_bg=0x7f020067;
        public static final int search_icon_normal=0x7f020068;
        public static final int search_icon_press=0x7f020069;
        public static final int select_icon=0x7f02006a;
        public static final int service=0x7f02006b;
        public static final int setting=0x7f02006c;
        public static final int settings=0x7f02006d;
        public static final int setup_bg=0x7f02006e;
        public static final int setup_check_bg=0x7f02006f;
        public static final int setup_icon_default=0x7f020070;
        public static final int setup_icon_press=0x7f020071;
        public static final int share=0x7f020072;
        public static final int small_voice=0x7f020073;
        public static final int soft_intro_bg=0x7f020074;
        public static final int soft_intro_check=0x7f020075;
        public static final int soft_intro_default=0x7f020076;
        public static final int start_take_photo=0x7f020077;
        public static final int switch_camera=0x7f020078;
        public static final int switch_video=0x7f020079;
        /** Define the style of tabbed bg
         */
        public static final int tab_bg=0x7f02007a;
        public static final int tab_bg_halo=0x7f02007b;
        public static final int take_photo=0x7f02007c;
        public static final int take_photo_bg=0x7f02007d;
        public static final int take_photo_default=0x7f02007e;
        public static final int take_photo_press=0x7f02007f;
        public static final int take_video=0x7f020080;
        public static final int takephoto_check_bg=0x7f020081;
        
        public static final int trash=0x7f020082;
        public static final int waring_bg=0x7f020083;
        public static final int welcome_bg=0x7f020084;
     }
    public static final class id {
    	/**  If you wish to set the Map type: "Normal", pls us this ID
         */
        public static final int normal = 0x7f080001;
        /**  If you wish to set the Map type: "Satellite", pls us this ID
         */
        public static final int satellite = 0x7f080002;
        public static final int terrain = 0x7f080003;
        public static final int hybrid = 0x7f080004;
        public static final int none = 0x7f080000;
        public static final int top_title_bar = 0x7f080005;
        public static final int layout1 = 0x7f080006;
        public static final int setting_img1 = 0x7f080007;
        public static final int layout2 = 0x7f080008;
        public static final int setting_img2 = 0x7f080009;
        public static final int pw_edit1 = 0x7f080014;
        public static final int pw_edit2 = 0x7f080015;
        public static final int pw_edit3 = 0x7f080016;
        public static final int pw_edit4 = 0x7f080017;
        public static final int tip_tv = 0x7f080013;
        public static final int main_tab_group = 0x7f08000d;
        public static final int main_tab_device = 0x7f08000e;
        public static final int main_tab_photograph = 0x7f08000f;
        public static final int main_tab_location = 0x7f080010;
        public static final int main_tab_setting = 0x7f080011;
        public static final int main_tab_introduce = 0x7f080012;
        public static final int fragment_content = 0x7f08000c;
        public static final int gallery = 0x7f080027;
        public static final int settings = 0x7f080026;
        public static final int take_photo = 0x7f080023;
        public static final int zoom = 0x7f080024;
        public static final int switch_video = 0x7f08002c;
        public static final int switch_camera = 0x7f08002d;
        public static final int trash = 0x7f08002e;
        public static final int share = 0x7f08002f;
        public static final int flash = 0x7f08002b;
        public static final int focus_mode = 0x7f08002a;
        public static final int exposure_lock = 0x7f080028;
        public static final int exposure = 0x7f080029;
        public static final int seekbar = 0x7f080030;
        public static final int seekbar_zoom = 0x7f080031;
        public static final int zoom_seekbar = 0x7f080025;
        public static final int badge = 0x7f080032;
        public static final int title = 0x7f080033;
        public static final int snippet = 0x7f080034;
        public static final int textcache = 0x7f080037;
        public static final int popinfo = 0x7f080036;
        public static final int popleft = 0x7f080035;
        public static final int popdown = 0x7f080038;
        public static final int popright = 0x7f080039;
        public static final int disconnected_tv = 0x7f080043;
        public static final int find_rl = 0x7f080040;
        public static final int find_tv = 0x7f080041;
        public static final int icon_img = 0x7f080045;
        public static final int device_name_tv = 0x7f080048;
        public static final int device_status_tv = 0x7f080049;
        public static final int operation_btn = 0x7f080047;
        public static final int edit_imageView = 0x7f08003a;
        public static final int imageView = 0x7f08003b;
        public static final int name_edit = 0x7f08003c;
        public static final int alert_icon = 0x7f08004e;
        public static final int top_title = 0x7f080052;
        public static final int title_tv = 0x7f080054;
        public static final int left_btn = 0x7f080053;
        public static final int right_btn = 0x7f080055;
        public static final int map = 0x7f08000a;
        public static final int bmapView = 0x7f08000b;
        public static final int alert_tv = 0x7f080018;
        public static final int select_antilost_state = 0x7f080019;
        public static final int open_ligth_state = 0x7f08001a;
        public static final int dis_near = 0x7f08001b;
        public static final int dis_centre = 0x7f08001c;
        public static final int dis_far = 0x7f08001d;
        public static final int adjust_volume_seekBar = 0x7f08001e;
        public static final int select_ring = 0x7f08001f;
        public static final int open_pwd_tv = 0x7f080020;
        public static final int change_pwd_tv = 0x7f080021;
        public static final int preview = 0x7f080022;
        public static final int listView = 0x7f080056;
        public static final int switch_btn = 0x7f080057;
        public static final int pw_status_tv = 0x7f080058;
        public static final int arrow_icon = 0x7f080059;
        public static final int arrow_img = 0x7f08004a;
        public static final int antilost_rl = 0x7f08003d;
        public static final int antilost_tv = 0x7f08003f;
        public static final int image = 0x7f08003e;
        public static final int disconnected_rl = 0x7f080042;

	        public static final int map_result_listview= 0x7f080071;
	        public static final int dev_item_left= 0x7f080044;
	        public static final int status_layout= 0x7f080046;
	        public static final int dev_item_right=0x7f08004b;
	        public static final int item_right_txt=0x7f08004c;
	        public static final int double_layout1=0x7f08004d;
	        public static final int double_layout2=0x7f08004f;
	        public static final int record_tv=0x7f080050;
	        public static final int record_icon=0x7f080051;
        // Top title        
        public static final int title_textView = 0x7f08008d;
        public static final int google_map_tv = 0x7f080073; 
        public static final int google_map_icon = 0x7f080074;       
        public static final int map_layout1 = 0x7f080072;
        public static final int baidu_map_tv = 0x7f080076; 
        public static final int baidu_map_icon = 0x7f080077;
        public static final int map_layout2 = 0x7f080075;
        
        public static final int bottom_view = 0x7f08007f;
        public static final int second_view = 0x7f08007e;
        
        public static final int layout3 = 0x7f08005a;
        public static final int layout4 = 0x7f08005b;
        public static final int layout5 = 0x7f08005c;
        public static final int time_seekBar = 0x7f080084;
        public static final int ok_textView = 0x7f080086;
        public static final int album_tv = 0x7f080090; // "Photos"
        public static final int camera_tv = 0x7f08008f; //"Camera"
        public static final int cancel_tv = 0x7f080091; //"Cancel"
        public static final int list = 0x7f08008b;
        public static final int select_light_state = 0x7f08008e;
        public static final int setup_btn = 0x7f080088;
        public static final int second_parent_view = 0x7f080089;
        public static final int parentView = 0x7f08008a;
        public static final int mount_seekBar = 0x7f080082;
        public static final int photo_mount = 0x7f080083;
        public static final int photo_surfaceView = 0x7f080087; // The photo preview window
        public static final int date_title = 0x7f08006f;
        public static final int photo_time = 0x7f080085;
        public static final int flash_view = 0x7f08007d;
        public static final int top_view = 0x7f08007c;	
        public static final int change_webcam = 0x7f080080;
        public static final int setting_view = 0x7f080081;
        public static final int ring_listView = 0x7f08008c;
        public static final int take_picture = 0x7f08007a; //  "Take Picture"
        public static final int setting_btn = 0x7f08007b;
        public static final int buttonLayout = 0x7f080078;
        public static final int layout6 = 0x7f08005d; 
        public static final int version_tv = 0x7f08005e;
        public static final int lost_history_btn = 0x7f08005f;
        public static final int location_history_btn = 0x7f080060;
        public static final int current_location_btn = 0x7f080061;
        public static final int item_entity_icon = 0x7f080064;
        public static final int item_image_layout = 0x7f080063; 
        public static final int item_left = 0x7f080062;
        public static final int item_entity_name = 0x7f080065;
        public static final int item_entity_time = 0x7f080066;
        public static final int item_entity_location_layout = 0x7f080067;
        public static final int item_entity_txt = 0x7f080068;
        public static final int item_latitude_value = 0x7f080069;
        public static final int item_comma_value = 0x7f08006a;
        public static final int item_lontitude_value = 0x7f08006b;
        public static final int item_address_value = 0x7f08006c;
        public static final int left_view = 0x7f08006e;
        public static final int item_right = 0x7f08006d;
        public static final int state_btn = 0x7f080070;
        public static final int photo_image_select = 0x7f080079;
    }

    public static final class integer {
        public static final int google_play_services_version = 0x7f0a0000;
    }

    public static final class layout {
        public static final int activity_double_click_setting = 0x7f030000;
        public static final int activity_fragment = 0x7f030001;
        public static final int activity_locationoverlay = 0x7f030002;
        public static final int activity_main = 0x7f030003;
        public static final int activity_map_select = 0x7f030004;
        public static final int activity_password_setting = 0x7f030005;
        public static final int antilost_layout = 0x7f030006;
        public static final int app_pwd_layout = 0x7f030007;
        public static final int camera_layout = 0x7f030008;
        public static final int custom_info_contents = 0x7f030009;
        public static final int custom_info_window = 0x7f03000a;
        public static final int custom_text_view = 0x7f03000b;
        public static final int device_info_layout = 0x7f03000c;
        public static final int device_list_item = 0x7f03000d;
        public static final int double_click_layout = 0x7f03000e;
        public static final int fragment_device = 0x7f03000f;
        public static final int fragment_introduce = 0x7f030010;
        public static final int fragment_setting = 0x7f030011;
        public static final int google_map_layout = 0x7f030012;
        public static final int item = 0x7f030013;
        public static final int list_item = 0x7f030014;
        public static final int location_map_layout = 0x7f030015;
        public static final int map_result_layout = 0x7f030016;
        public static final int map_swtich_layout = 0x7f030017;
        public static final int photo_fragment = 0x7f030018;
        public static final int photo_view = 0x7f030019;
        public static final int record_view = 0x7f03001a;
        public static final int ring_layout = 0x7f03001b;
        public static final int ring_list_item = 0x7f03001c;
        public static final int search_layout = 0x7f03001d;
        public static final int select_pic_pop = 0x7f03001e;
        public static final int top_title_bar = 0x7f03001f;
    }

    public static final class raw {
        public static final int alarm = 0x7f060000;
        public static final int alarm_bird = 0x7f060001;
        public static final int alarm_car = 0x7f060002;
        public static final int alarm_cat = 0x7f060003;
        public static final int alarm_chatcall = 0x7f060004;
        public static final int alarm_dog = 0x7f060005;
        public static final int alarm_fire = 0x7f060006;
        public static final int alarm_music = 0x7f060007;
        public static final int alarm_radar = 0x7f060008;
        public static final int alarm_trumpet = 0x7f060009;
        public static final int alarm_whistle = 0x7f06000a;
    }

    public static final class string {
        public static final int auth_client_needs_enabling_title = 0x7f090015;
        public static final int auth_client_needs_installation_title = 0x7f090016;
        public static final int auth_client_needs_update_title = 0x7f090017;
        public static final int auth_client_play_services_err_notification_msg = 0x7f090018;
        public static final int auth_client_requested_by_msg = 0x7f090019;
        public static final int auth_client_using_bad_version_title = 0x7f090014;
        public static final int common_google_play_services_enable_button = 0x7f090006;
        public static final int common_google_play_services_enable_text = 0x7f090005;
        public static final int common_google_play_services_enable_title = 0x7f090004;
        public static final int common_google_play_services_install_button = 0x7f090003;
        public static final int common_google_play_services_install_text_phone = 0x7f090001;
        public static final int common_google_play_services_install_text_tablet = 0x7f090002;
        public static final int common_google_play_services_install_title = 0x7f090000;
        public static final int common_google_play_services_invalid_account_text = 0x7f09000c;
        public static final int common_google_play_services_invalid_account_title = 0x7f09000b;
        public static final int common_google_play_services_network_error_text = 0x7f09000a;
        /** default:Network error
         */
        public static final int common_google_play_services_network_error_title = 0x7f090009;
        public static final int common_google_play_services_unknown_issue = 0x7f09000d;
        public static final int common_google_play_services_unsupported_date_text = 0x7f090010;
        public static final int common_google_play_services_unsupported_text = 0x7f09000f;
        public static final int common_google_play_services_unsupported_title = 0x7f09000e;
        public static final int common_google_play_services_update_button = 0x7f090011;
        public static final int common_google_play_services_update_text = 0x7f090008;
        public static final int common_google_play_services_update_title = 0x7f090007;
        public static final int common_signin_button_text = 0x7f090012;

        public static final int common_signin_button_text_long = 0x7f090013;
        public static final int about_available=0x7f0900d3;
        public static final int about_copy_to_clipboard=0x7f0900d5;
        public static final int about_not_available=0x7f0900d4;
        public static final int about_ok=0x7f0900d2;
        public static final int action_settings=0x7f090081;
        public static final int alarm_dis=0x7f09001e;

        /**	Anti-lost
         */
        public static final int antilost=0x7f090036;
        public static final int antilost_device=0x7f09003e;
        public static final int antisetting=0x7f090037;
        public static final int app_name=0x7f09001a;
        public static final int app_psw=0x7f09003a;
        public static final int auth_succeed=0x7f090061;
        public static final int baidu_map=0x7f090065;
        public static final int ble_not_supported=0x7f090077;
        public static final int call_police=0x7f090056;
        public static final int cancel_again_connect=0x7f090059;
        public static final int cancel_connect=0x7f090057;
        public static final int cancel_input_pwd=0x7f09004a;
        public static final int cancel_police=0x7f090058;
        public static final int change_password=0x7f09006f;
        public static final int close_psw=0x7f090039;
        public static final int connect=0x7f090055;
        public static final int connected=0x7f09005b;
        public static final int connecting=0x7f09005c;
        public static final int continuous_capture=0x7f090026;
        public static final int current=0x7f09006e;
        public static final int delete=0x7f09006c;
        public static final int device_list=0x7f090069;
        public static final int device_out_rect=0x7f09001c;
        public static final int device_police=0x7f090066;
        public static final int dis_centre=0x7f090020;
        public static final int dis_far=0x7f090021;
        public static final int dis_near=0x7f09001f;
        public static final int disconnects=0x7f090071;
        public static final int double_click_set=0x7f09003d;
        public static final int end_recording=0x7f090080;
        public static final int error_bluetooth_not_supported=0x7f090078;
        public static final int exposure=0x7f0900d8;
        public static final int exposure_lock=0x7f0900d9;
        public static final int find_me=0x7f090070;

        public static final int finish_close=0x7f090054;
        public static final int finish_open=0x7f090053;
        public static final int flash_mode=0x7f0900db;
        public static final int focus_mode=0x7f0900da;
        public static final int gallery=0x7f0900d7;
        public static final int google_locate_fail=0x7f090044;
        public static final int google_map=0x7f090064;
        public static final int google_service_invalid=0x7f090045;
        public static final int info=0x7f090060;
        public static final int init_fail=0x7f09005d;
        public static final int input_Retype_new_pwd=0x7f09004e;
        public static final int input_correct_condition=0x7f09005f;
        public static final int input_new_pwd=0x7f09004d;
        public static final int input_old_pwd=0x7f09004b;
        public static final int input_one_time=0x7f09004c;
        public static final int input_pwd=0x7f090049;
        public static final int interval=0x7f090028;
        public static final int intro_ok=0x7f090083;
        public static final int intro_text=0x7f090082;
        public static final int introduction_img_name=0x7f090074;
        public static final int is_beyond_the_scope=0x7f090079;
        public static final int light=0x7f090067;
        public static final int ling=0x7f090051;
        public static final int ling_item=0x7f090052;
        public static final int locate=0x7f09006d;
        public static final int locate_fail=0x7f090043;
        public static final int locate_function=0x7f09003f;
        public static final int locate_list=0x7f090047;
        public static final int locate_succeed=0x7f090042;
        public static final int locating=0x7f090040;
        public static final int lost_history=0x7f090046;
        public static final int map_select=0x7f090048;
        public static final int my_position=0x7f090041;
        public static final int name_not_enpty=0x7f09003c;
        public static final int network_error=0x7f09005e;
        public static final int no_disturbing=0x7f09006a;
        public static final int not_disturb_dialog_message=0x7f090076;
        public static final int not_disturb_dialog_title=0x7f090075;
        public static final int not_support_google=0x7f090022;
        public static final int notify_warning=0x7f09001b;
        public static final int open_psw=0x7f090038;
        public static final int phone_police=0x7f090068;
        public static final int photo_setup=0x7f090025;
        public static final int preference_about=0x7f0900d0;
        public static final int preference_about_summary=0x7f0900d1;
        public static final int preference_auto_stabilise=0x7f090085;
        public static final int preference_auto_stabilise_summary=0x7f090086;
        public static final int preference_burst_interval=0x7f09009a;
        public static final int preference_burst_interval_summary=0x7f09009b;
        public static final int preference_burst_mode=0x7f090098;
        public static final int preference_burst_mode_summary=0x7f090099;
        public static final int preference_category_camera_controls=0x7f090093;
        public static final int preference_category_camera_effects=0x7f090084;
        public static final int preference_category_camera_quality=0x7f0900bc;
        public static final int preference_category_online=0x7f0900cc;
        public static final int preference_color_effect=0x7f090087;
        public static final int preference_color_effect_summary=0x7f090088;
        public static final int preference_donate=0x7f0900ce;
        public static final int preference_donate_summary=0x7f0900cf;
        public static final int preference_exposure=0x7f09008f;
        public static final int preference_exposure_summary=0x7f090090;
        public static final int preference_face_detection=0x7f090091;
        public static final int preference_face_detection_summary=0x7f090092;
        public static final int preference_force_video_4k=0x7f0900c6;
        public static final int preference_force_video_4k_summary=0x7f0900c7;
        public static final int preference_free_memory=0x7f0900ae;
        public static final int preference_free_memory_summary=0x7f0900af;
        public static final int preference_grid=0x7f0900b6;
        public static final int preference_grid_summary=0x7f0900b7;
        public static final int preference_iso=0x7f09008d;
        public static final int preference_iso_summary=0x7f09008e;
        public static final int preference_location=0x7f0900c2;
        public static final int preference_location_summary=0x7f0900c3;
        public static final int preference_max_brightness=0x7f0900ba;
        public static final int preference_max_brightness_summary=0x7f0900bb;
        public static final int preference_online_help=0x7f0900cd;
        public static final int preference_pause_preview=0x7f09009d;
        public static final int preference_pause_preview_summary=0x7f09009e;
        public static final int preference_preview_size=0x7f0900a4;
        public static final int preference_preview_size_summary=0x7f0900a5;
        public static final int preference_quality=0x7f0900c0;
        public static final int preference_quality_summary=0x7f0900c1;
        public static final int preference_record_audio=0x7f0900c8;
        public static final int preference_record_audio_src=0x7f0900ca;
        public static final int preference_record_audio_src_summary=0x7f0900cb;
        public static final int preference_record_audio_summary=0x7f0900c9;
        public static final int preference_resolution=0x7f0900be;
        public static final int preference_resolution_summary=0x7f0900bf;
        public static final int preference_save_location=0x7f0900a8;
        public static final int preference_save_location_summary=0x7f0900a9;
        public static final int preference_scene_mode=0x7f090089;
        public static final int preference_scene_mode_summary=0x7f09008a;
        public static final int preference_screen_camera_controls_more=0x7f09009c;
        public static final int preference_screen_camera_quality=0x7f0900bd;
        public static final int preference_screen_gui=0x7f0900a3;
        public static final int preference_show_angle=0x7f0900b0;
        public static final int preference_show_angle_line=0x7f0900b2;
        public static final int preference_show_angle_line_summary=0x7f0900b3;
        public static final int preference_show_angle_summary=0x7f0900b1;
        public static final int preference_show_geo_direction=0x7f0900b4;
        public static final int preference_show_geo_direction_summary=0x7f0900b5;
        public static final int preference_show_zoom=0x7f0900aa;
        public static final int preference_show_zoom_controls=0x7f0900ac;
        public static final int preference_show_zoom_controls_summary=0x7f0900ad;
        public static final int preference_show_zoom_summary=0x7f0900ab;
        public static final int preference_shutter_sound=0x7f09009f;
        public static final int preference_shutter_sound_summary=0x7f0900a0;
        public static final int preference_thumbnail_animation=0x7f0900b8;
        public static final int preference_thumbnail_animation_summary=0x7f0900b9;
        public static final int preference_timer=0x7f090094;
        public static final int preference_timer_beep=0x7f090096;
        public static final int preference_timer_beep_summary=0x7f090097;
        public static final int preference_timer_summary=0x7f090095;
        public static final int preference_ui_placement=0x7f0900a6;
        public static final int preference_ui_placement_summary=0x7f0900a7;
        public static final int preference_volume_keys=0x7f0900a1;
        public static final int preference_volume_keys_summary=0x7f0900a2;
        public static final int preference_white_balance=0x7f09008b;
        public static final int preference_white_balance_summary=0x7f09008c;
        public static final int pwd_input_fail=0x7f09004f;
        public static final int record_history=0x7f09002a;
        public static final int restatrbluetooth=0x7f090023;
        public static final int sd_card_not_exist=0x7f09002b;
        public static final int searching=0x7f09003b;
        public static final int second=0x7f090030;
        public static final int second_even=0x7f090032;
        public static final int second_odd=0x7f090031;
        public static final int select_photo_cancel=0x7f0900e2;
        public static final int select_photo_crop_failed=0x7f0900e5;
        public static final int select_photo_gallery=0x7f0900e1;
        public static final int select_photo_gallery_failed=0x7f0900e4;
        public static final int select_photo_photograph=0x7f0900e0;
        public static final int select_photo_photograph_failed=0x7f0900e3;
        public static final int set_police=0x7f090062;
        public static final int set_pwd=0x7f090050;
        public static final int set_record=0x7f090063;
        public static final int share=0x7f0900df;
        public static final int slide_delete=0x7f09001d;
        public static final int start_recording=0x7f09007f;
        public static final int stretch=0x7f090033;
        public static final int stretch_even=0x7f090035;
        public static final int stretch_odd=0x7f090034;
        public static final int switch_camera=0x7f0900dc;
        public static final int switch_off=0x7f09002d;
        public static final int switch_off_DND=0x7f09002f;
        public static final int switch_on=0x7f09002c;
        public static final int switch_on_DND=0x7f09002e;
        public static final int switch_video=0x7f0900dd;
        public static final int system_setting=0x7f090072;
        public static final int tab_device=0x7f09007a;
        public static final int tab_introduce=0x7f09007e;
        public static final int tab_location=0x7f09007c;
        public static final int tab_photograph=0x7f09007b;
        public static final int tab_setting=0x7f09007d;
        public static final int take_photo=0x7f0900d6;
        public static final int take_photos_success=0x7f090073;
        public static final int trash=0x7f0900de;
        public static final int video_quality=0x7f0900c4;
        public static final int video_quality_summary=0x7f0900c5;
        public static final int vision=0x7f09006b;
        public static final int welcome_back=0x7f090024;
        public static final int zore_second=0x7f090029;
        public static final int zore_stretch=0x7f090027;
        public static final int disconnect=0x7f09005a;
    }

    public static final class style {
        public static final int MMAnimation_Activity = 0x7f0d0001;
        public static final int MMPassword_edit = 0x7f0d0005;
        public static final int MMPreference_Single = 0x7f0d0004;
        public static final int MMTabButton = 0x7f0d0002;
        public static final int MMTheme_Basic = 0x7f0d0000;
        public static final int MMTitle = 0x7f0d0003;
        public static final int alert_dialog_theme = 0x7f0d0006;
        public static final int seeFileDetail = 0x7f0d0007;
    }

    public static final class xml {
        public static final int preferences=0x7f050000;
    }

    public static final class styleable {
        /** Ad view attributes
         */
        public static final int AdsAttrs[] = {
            0x7f010000, 0x7f010001
        };
        /** Specifies the size of the desired ad.
         */
        public static final int AdsAttrs_adSize = 0;
        /** Specifies partner code for the ads requests.
         */
        public static final int AdsAttrs_adUnitId = 1;
        /** Map view attributes
         */
        public static final int MapAttrs[] = {
            0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005,
            0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
            0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d,
            0x7f01000e, 0x7f01000f
        };
        /** Center the map to this direction (bearing from the center of the map in degrees: 0 - 360)
         */
        public static final int MapAttrs_cameraBearing = 1;
        /** The camera's target coordinates
         */
        public static final int MapAttrs_cameraTargetLat = 2;
        /** The camera's target coordinates
         */
        public static final int MapAttrs_cameraTargetLng = 3;
        /** The camera's tilt angle in degrees
         */
        public static final int MapAttrs_cameraTilt = 4;
        /** The camera's zoom level
         */
        public static final int MapAttrs_cameraZoom = 5;
        /** The type of map tiles to display
         */
        public static final int MapAttrs_mapType = 0;
        /** Controls whether the compass is enabled or disabled
         */
        public static final int MapAttrs_uiCompass = 6;
        /** Controls whether rotate gestures are enabled or disabled on the map.
         */
        public static final int MapAttrs_uiRotateGestures = 7;
        /** Controls whether scroll gestures are enabled or disabled on the map.
         */
        public static final int MapAttrs_uiScrollGestures = 8;
        /** Controls whether tilt gestures are enabled or disabled on the map.
         */
        public static final int MapAttrs_uiTiltGestures = 9;
        /** Controls whether the zoom controls are enabled or disabled.
         */
        public static final int MapAttrs_uiZoomControls = 10;
        /** Controls whether zoom gestures are enabled or disabled on the map.
         */
        public static final int MapAttrs_uiZoomGestures = 11;
        /** Controls whether the map should be locked to the view's lifecycle.
         */
        public static final int MapAttrs_useViewLifecycle = 12;
        /** Controls whether the map is drawn on top of the surface
         */
        public static final int MapAttrs_zOrderOnTop = 13;
    }

}
