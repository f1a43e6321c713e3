/*
 * Holds Android style and theme resource ids as int constants, for any API that takes a style id,
 * such as Activity.setTheme or the Dialog constructor with a theme argument. All 28 values share
 * 0x7F0B in the upper half and cover entries 0 to 27 exactly once, though the fields are not
 * listed in numeric order.
 */
package com.braroza.cn.movie;

public final class R$style {
    public static final int Actionbar = 2131427339;
    public static final int Actionbar_Linear = 2131427340;
    public static final int Animation_Activity = 2131427333;
    public static final int Animation_Activity_Vertical = 2131427334;
    public static final int AppBaseTheme = 2131427355;
    public static final int CgvAppTheme = 2131427330;
    public static final int SubPageTheme = 2131427331;
    /**
     * Theme is entry 0, since 2131427328 is 0x7F0B0000, the base of the range.
     */
    public static final int Theme = 2131427328;
    public static final int Theme_CGV = 2131427329;
    public static final int Theme_CGV_Transparent = 2131427332;
    public static final int Theme_notAnimation = 2131427353;
    public static final int activityTheme_Transparent = 2131427352;
    public static final int btn_red = 2131427345;
    public static final int line = 2131427343;
    public static final int line_2 = 2131427344;
    public static final int main_group_radio_menu_item = 2131427346;
    public static final int main_tab_radio_style = 2131427347;
    public static final int mystyle = 2131427351;
    public static final int notAnimation = 2131427354;
    public static final int payment_edittext = 2131427337;
    public static final int starRatingBar = 2131427338;
    public static final int text_hold = 2131427350;
    public static final int text_normal = 2131427349;
    public static final int title_menu = 2131427342;
    /**
     * Dialog is entry 20 (2131427348 - 2131427328); a field's position in this list does not give
     * its number.
     */
    public static final int Dialog = 2131427348;
    public static final int FullScreenDialogTheme = 2131427341;
    public static final int DialogAnimation = 2131427335;
    public static final int DialogAnimationDown = 2131427336;
}
