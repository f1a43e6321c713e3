/*
 * Holds custom-view attribute tables for reading XML attributes. Each int[] lists attribute ids in
 * ascending order, and each Name_attr int is an index into the matching array, as used with
 * Context.obtainStyledAttributes and the TypedArray getters, whose values sit at the same
 * positions as those ids. Ids starting 0x7F01 are the application's own attributes, while 16842824
 * and 16842828 carry package byte 0x01, the Android framework's, which matches the android_ prefix
 * of their index names.
 */
package com.braroza.cn.movie;

public final class R$styleable {
    /**
     * The CircleImageView indexes are not declared in numeric order: border_width is 0
     * (2130772021), border_color is 1 and border_overlay is 2.
     */
    public static final int[] CircleImageView = { 2130772021, 2130772022, 2130772023 };
    public static final int[] CustomButton = { 16842824 };
    public static final int[] CustomTitleView = { 2130772018, 2130772019, 2130772020 };
    public static final int CustomTitleView_titleText = 0;
    public static final int CustomTitleView_titleTextColor = 1;
    public static final int CustomTitleView_titleTextSize = 2;
    public static final int[] GalleryTheme = { 16842828 };
    /**
     * Eleven consecutive ids, 2130772006 to 2130772016, are addressed by indexes 0 to 10;
     * pstsTextAllCaps = 10 selects 2130772016.
     */
    public static final int[] PagerSlidingTabStrip = { 2130772006, 2130772007, 2130772008, 2130772009, 2130772010, 2130772011, 2130772012, 2130772013, 2130772014, 2130772015, 2130772016 };
    public static final int[] PullToRefresh = { 2130771997, 2130771998, 2130771999, 2130772000 };
    /**
     * The first fourteen ids run consecutively from 2130771983 to 2130771996, but the fifteenth,
     * 2130772017, breaks the run. SlidingMenu_rightPadding = 14 is what reaches it, so TypedArray
     * indexes must come from these constants rather than from counting ids.
     */
    public static final int[] SlidingMenu = { 2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993, 2130771994, 2130771995, 2130771996, 2130772017 };
    /**
     * ViewFlipper covers ids 2130771969 to 2130771982, the fourteen that follow ViewWrapper's
     * single id 2130771968, which is 0x7F010000, entry 0 of the attribute type.
     */
    public static final int[] ViewFlipper = { 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982 };
    public static final int[] ViewWrapper = { 2130771968 };
    public static final int com_braroza_cn_movie_common_view_viewpager_PagerControl_barColor = 0;
    public static final int com_braroza_cn_movie_common_view_viewpager_PagerControl_fadeDelay = 2;
    public static final int com_braroza_cn_movie_common_view_viewpager_PagerControl_fadeDuration = 3;
    public static final int com_braroza_cn_movie_common_view_viewpager_PagerControl_highlightColor = 1;
    public static final int com_braroza_cn_movie_common_view_viewpager_PagerControl_roundRectRadius = 4;
    /**
     * The five PagerControl ids run from 2130772001 to 2130772005; the index constants above are
     * not declared in index order, for example highlightColor is 1 and fadeDelay is 2.
     */
    public static final int[] com_braroza_cn_movie_common_view_viewpager_PagerControl = { 2130772001, 2130772002, 2130772003, 2130772004, 2130772005 };
    public static final int CircleImageView_border_color = 1;
    public static final int CircleImageView_border_overlay = 2;
    public static final int CircleImageView_border_width = 0;
    /**
     * Index 0 into CustomButton points at the array's only element, the framework attribute
     * 16842824.
     */
    public static final int CustomButton_android_buttonStyle = 0;
    public static final int GalleryTheme_android_galleryItemBackground = 0;
    public static final int PagerSlidingTabStrip_pstsDividerColor = 2;
    public static final int PagerSlidingTabStrip_pstsDividerPadding = 5;
    public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;
    public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
    public static final int PagerSlidingTabStrip_pstsScrollOffset = 7;
    public static final int PagerSlidingTabStrip_pstsShouldExpand = 9;
    public static final int PagerSlidingTabStrip_pstsTabBackground = 8;
    public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 6;
    public static final int PagerSlidingTabStrip_pstsTextAllCaps = 10;
    public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1;
    public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 4;
    public static final int PullToRefresh_adapterViewBackground = 0;
    public static final int PullToRefresh_headerBackground = 1;
    public static final int PullToRefresh_headerTextColor = 2;
    public static final int PullToRefresh_mode_refresh = 3;
    /**
     * Each SlidingMenu index from 0 to 14 appears once here; mode = 0 maps to 2130771983 and
     * behindOffset = 3 maps to 2130771986.
     */
    public static final int SlidingMenu_behindOffset = 3;
    public static final int SlidingMenu_behindScrollScale = 5;
    public static final int SlidingMenu_behindWidth = 4;
    public static final int SlidingMenu_fadeDegree = 11;
    public static final int SlidingMenu_fadeEnabled = 10;
    public static final int SlidingMenu_mode = 0;
    public static final int SlidingMenu_rightPadding = 14;
    public static final int SlidingMenu_selectorDrawable = 13;
    public static final int SlidingMenu_selectorEnabled = 12;
    public static final int SlidingMenu_shadowDrawable = 8;
    public static final int SlidingMenu_shadowWidth = 9;
    public static final int SlidingMenu_touchModeAbove = 6;
    public static final int SlidingMenu_touchModeBehind = 7;
    public static final int SlidingMenu_viewAbove = 1;
    public static final int SlidingMenu_viewBehind = 2;
    /**
     * ViewFlipper_circle = 2 selects 2130771971, the third element of ViewFlipper.
     */
    public static final int ViewFlipper_circle = 2;
    public static final int ViewFlipper_downInAnim = 12;
    public static final int ViewFlipper_downOutAnim = 13;
    public static final int ViewFlipper_flipHorizontal = 0;
    public static final int ViewFlipper_flipVertical = 1;
    public static final int ViewFlipper_leftInAnim = 6;
    public static final int ViewFlipper_leftOutAnim = 7;
    public static final int ViewFlipper_motionDistance = 5;
    public static final int ViewFlipper_motionInterval = 4;
    public static final int ViewFlipper_motionSpeed = 3;
    public static final int ViewFlipper_rightInAnim = 8;
    public static final int ViewFlipper_rightOutAnim = 9;
    public static final int ViewFlipper_upInAnim = 10;
    public static final int ViewFlipper_upOutAnim = 11;
    /**
     * ViewWrapper has one element, so 0 is its only valid index.
     */
    public static final int ViewWrapper_wrapLayout = 0;
}
