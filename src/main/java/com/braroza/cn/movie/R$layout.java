/*
 * Holds Android layout resource ids as int constants, one per layout, for APIs such as
 * LayoutInflater.inflate or Activity.setContentView that take a layout id. Each value packs the
 * package id in its top byte, the resource type in the next byte and an entry index in the low 16
 * bits. Here every constant shares 0x7F03 in its upper half, and the entry indexes run from 0 to
 * 115 with no gaps, in name order.
 */
package com.braroza.cn.movie;

/**
 * The fields are static final ints with constant initializers, so the compiler inlines their
 * values into any code that reads them; changing a number means recompiling every user.
 */
public final class R$layout {
    /**
     * Worked decode of the first id: 2130903040 is 0x7F030000, which gives package 0x7F (the
     * application's own resources), type 0x03 and entry 0.
     */
    public static final int activities_fragment_layout = 2130903040;
    public static final int ads_image_item = 2130903041;
    public static final int alipay_webview_activity = 2130903042;
    public static final int article_item_layout = 2130903043;
    public static final int birthday_select_dialog_layout = 2130903044;
    public static final int btn_drop_layout = 2130903045;
    public static final int center_share_dialog_layout = 2130903046;
    public static final int cinema_details_layout = 2130903047;
    public static final int cinema_full_screen_layout = 2130903048;
    public static final int crop_dialog_layout = 2130903049;
    public static final int crop_selector = 2130903050;
    public static final int custom_dialog_layout = 2130903051;
    public static final int dialog_call_phone_layout = 2130903052;
    public static final int dialog_cinema_large_layout = 2130903053;
    public static final int dialog_cinema_small_layout = 2130903054;
    public static final int dialog_select_cinema_layout = 2130903055;
    public static final int dialog_webview_activity = 2130903056;
    public static final int edit_2_dialog_layout = 2130903057;
    public static final int edit_lipinka_dialog_layout = 2130903058;
    public static final int edit_nickname_dialog_layout = 2130903059;
    public static final int edit_pwd_dialog_layout = 2130903060;
    public static final int edit_sex_dialog_layout = 2130903061;
    /**
     * Name order puts edit_telphone_and_register_dialog_layout (entry 22, 2130903062) before
     * edit_telphone_dialog_layout (entry 23), because after the shared edit_telphone_ prefix 'a'
     * sorts before 'd'.
     */
    public static final int edit_telphone_and_register_dialog_layout = 2130903062;
    public static final int edit_telphone_dialog_layout = 2130903063;
    public static final int first_novice_guidance = 2130903064;
    public static final int flash_screen_layout = 2130903065;
    public static final int float_window_layout = 2130903066;
    public static final int hotshow_list_item_layout = 2130903067;
    public static final int indicator_dialog = 2130903068;
    public static final int intro = 2130903069;
    public static final int intro_dots = 2130903070;
    public static final int intro_image_item = 2130903071;
    public static final int intro_layout = 2130903072;
    public static final int listview_layout = 2130903073;
    public static final int login_layout = 2130903074;
    public static final int lv_schedule_item_layout = 2130903075;
    public static final int lv_stills_first_item_layout = 2130903076;
    public static final int lv_stills_second_item_layout = 2130903077;
    public static final int main_group = 2130903078;
    public static final int main_movie_layout = 2130903079;
    public static final int main_title_bar = 2130903080;
    public static final int movie_details_above_layout = 2130903081;
    public static final int movie_details_layout = 2130903082;
    public static final int movie_fragment_content_layout = 2130903083;
    public static final int movie_fragment_layout = 2130903084;
    public static final int movie_image_viewer_layout = 2130903085;
    public static final int movie_list_item_layout = 2130903086;
    public static final int mycgv_residemenu_item = 2130903087;
    public static final int net_failed_layout = 2130903088;
    public static final int order_confirm_layout = 2130903089;
    public static final int order_huiyuanka_item_layout = 2130903090;
    public static final int order_sales_item_layout = 2130903091;
    /**
     * order_success_layout (entry 52) comes before ordercards_residemenu_item (entry 53) because
     * in character order the underscore, 0x5F, sorts before the letter c, 0x63.
     */
    public static final int order_success_layout = 2130903092;
    public static final int ordercards_residemenu_item = 2130903093;
    public static final int pay_external = 2130903094;
    public static final int pay_main = 2130903095;
    public static final int progress_dialog = 2130903096;
    public static final int pull_to_refresh_header = 2130903097;
    public static final int register_dialog_layout = 2130903098;
    public static final int register_layout = 2130903099;
    /**
     * Entries 60 to 65 share the reservation_seat_ prefix and stay contiguous;
     * reserved_seat_single_layout follows at entry 66 because the 'a' in reservation sorts before
     * the 'e' in reserved.
     */
    public static final int reservation_seat_activity = 2130903100;
    public static final int reservation_seat_column_layout = 2130903101;
    public static final int reservation_seat_layout = 2130903102;
    public static final int reservation_seat_line_number_layout = 2130903103;
    public static final int reservation_seat_line_number_view = 2130903104;
    public static final int reservation_seat_row_layout = 2130903105;
    public static final int reserved_seat_single_layout = 2130903106;
    /**
     * residemenu (entry 67) is followed by residemenu_item (entry 68), so the shorter name sorts
     * first.
     */
    public static final int residemenu = 2130903107;
    public static final int residemenu_item = 2130903108;
    public static final int schedule_no_data_layout = 2130903109;
    public static final int select_article_layout = 2130903110;
    public static final int select_cinema_allcity_layout = 2130903111;
    public static final int select_cinema_child_layout = 2130903112;
    public static final int select_cinema_city_layout = 2130903113;
    public static final int select_cinema_firstchar_layout = 2130903114;
    public static final int select_cinema_header_layout = 2130903115;
    public static final int select_cinema_main_layout = 2130903116;
    public static final int select_cinema_single_view = 2130903117;
    public static final int select_screenings_date_item_layout = 2130903118;
    public static final int select_screenings_footer = 2130903119;
    public static final int select_screenings_header1 = 2130903120;
    public static final int select_screenings_header2 = 2130903121;
    public static final int select_screenings_layout = 2130903122;
    public static final int select_screenings_movie_item_layout = 2130903123;
    public static final int select_seat_col_line = 2130903124;
    public static final int select_seat_row_line = 2130903125;
    public static final int setting_layout = 2130903126;
    public static final int share_dialog_layout = 2130903127;
    /**
     * A name that is a prefix of another sorts first, so single_textview (entry 88) comes right
     * before single_textview_dialog_layout (entry 89).
     */
    public static final int single_textview = 2130903128;
    public static final int single_textview_dialog_layout = 2130903129;
    /**
     * skyblue_editpage (entry 90) through skyblue_share_platform_list_item (entry 95) are six
     * consecutive ids with a common prefix.
     */
    public static final int skyblue_editpage = 2130903130;
    public static final int skyblue_editpage_at_layout = 2130903131;
    public static final int skyblue_editpage_inc_image_layout = 2130903132;
    public static final int skyblue_share_actionbar = 2130903133;
    public static final int skyblue_share_platform_list = 2130903134;
    public static final int skyblue_share_platform_list_item = 2130903135;
    public static final int sliding_menu = 2130903136;
    public static final int sliding_menu_list = 2130903137;
    public static final int sliding_menu_list_frame = 2130903138;
    public static final int sliding_menu_list_row = 2130903139;
    public static final int stills_header_layout = 2130903140;
    public static final int stills_image_item = 2130903141;
    public static final int test_layout = 2130903142;
    public static final int third_login_dialog_layout = 2130903143;
    /**
     * Ids increase by exactly one per line, so an entry index is the value minus 2130903040; for
     * timepicker, 2130903144 - 2130903040 = 104.
     */
    public static final int timepicker = 2130903144;
    public static final int top_bar_layout = 2130903145;
    public static final int transparent = 2130903146;
    public static final int transparent_header = 2130903147;
    public static final int transparent_indicator_dialog = 2130903148;
    public static final int transparent_layout = 2130903149;
    public static final int type_textview_layout = 2130903150;
    public static final int user_info_layout = 2130903151;
    public static final int v5comment_textview_layout = 2130903152;
    public static final int web_activity_layout = 2130903153;
    public static final int xingyika_item_layout = 2130903154;
    /**
     * This is the last entry, index 115 (0x7F030073); counting from index 0, that makes 116 layout
     * ids.
     */
    public static final int youhuiquan_item_layout = 2130903155;
}
