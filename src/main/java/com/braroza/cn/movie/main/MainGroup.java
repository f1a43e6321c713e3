/*
 * Hosts the app's main screen as an ActivityGroup: a content area that embeds one child activity's
 * decor view for each bottom tab, a reside side menu with account and order entries, and a share
 * overlay. onCreate restores the user into AppStateManager, keeps a static instance, builds the
 * views, menu and listeners, and shows the home tab. A tab check goes to TabCheckedListener, which
 * sends a message that MainGroupHandler maps to a show*Tab method. Login and user-info screens
 * start for result with request code 10008, and onActivityResult copies a member's cinema into the
 * shared state.
 */
package com.braroza.cn.movie.main;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.common.FeatureFlags;
import com.braroza.cn.movie.common.bean.CgvUserInfo;
import com.braroza.cn.movie.common.bean.Cinema;
import com.braroza.cn.movie.common.view.reside.menu.HeaderResideMenuItem;
import com.braroza.cn.movie.common.view.reside.menu.OrderCardsResideMenuItem;
import com.braroza.cn.movie.common.view.reside.menu.ResideMenu;
import com.braroza.cn.movie.common.view.reside.menu.ResideMenuItem;
import com.braroza.cn.movie.main.activity.LoginActivity;
import com.braroza.cn.movie.main.activity.SettingActivity;
import com.braroza.cn.movie.main.activity.UserInfoActivity;
import com.braroza.cn.movie.main.activity.WebActivity;
import com.braroza.cn.movie.main.activity.WebActivity_SelectThat;
import com.braroza.cn.movie.util.CommonUtils;
import com.braroza.cn.movie.util.DialogHelper;
import com.loopj.android.http.AsyncHttpClient;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("deprecation")
public class MainGroup extends ActivityGroup implements View.OnClickListener {

    /**
     * Returns the MainGroup whose onCreate ran last, or null before any has been created.
     */
    public static MainGroup getInstance() {
		return instance;
	}

	/**
     * 内容区域
     */
    private LinearLayout contentLayout;
    /**
     * 底部选项卡
     */
    private RadioGroup tabGroup;
    /**
     * The bottom tab bar, shown and hidden with slide animations by showTabBar and hideTabBar.
     */
    private LinearLayout subLayout;
    private RelativeLayout weiboLayout;
    private RelativeLayout messageLayout;
    private RelativeLayout qzoneLayout;

    private HeaderResideMenuItem headerItem;
    private ResideMenuItem ticketItem;
    private ResideMenuItem commentItem;
    private ResideMenuItem messageItem;
    private ResideMenuItem aboutItem;
    private ResideMenuItem settingItem;

    private Animation showAnim;
    private Animation hideAnim;
    private AsyncHttpClient httpClient;
    /**
     * Reloaded from AppStateManager in onCreate, onResume, queryUnusedOrders and the header click,
     * and saved in onSaveInstanceState; the ticket and comment branches of onClick read this
     * cached value.
     */
    private CgvUserInfo userInfo;
    /**
     * Assigned in onCreate and returned by getInstance.
     */
    private static MainGroup instance;

    /**
     * 切换选项卡
     */
    Handler handler = new MainGroupHandler(this);

    /**
     * 获取未使用的订单，如果有则显示红点
     */
    private void queryUnusedOrders() {
        // The query key depends on member type: "1" sends MBR_NO, "2" sends the third-party number
        // as NON_MBR_NO, and any other type sends MOBILE_NO.
        userInfo = AppStateManager.getInstance().getUserInfo();
        if (userInfo != null) {
            Map<String, Object> params = new HashMap<String, Object>();
            // 会员
            if ("1".equals(userInfo.getM_TYPE())) {
                params.put("MBR_NO", userInfo.getMBR_NO());
            }
            // 三方会员
            else if ("2".equals(userInfo.getM_TYPE())) {
                params.put("NON_MBR_NO", userInfo.getTHIRD_PARTY_MBR_NO());
            }
            // 游客
            else {
                params.put("MOBILE_NO", userInfo.getMOBILE_NO());
            }
            // Asynchronous POST; OrderQueryHandler hides the badge on each reply and shows it
            // again only when the server reports unused orders.
            CommonUtils.postRequest(httpClient,
                    this,
                    "https://onapp.movieapp.example/app/order/queryUserNotUsedOrder.fo",
                    params,
                    new OrderQueryHandler(this));
        } else if (orderCardsItem != null) {
            // With no user in the shared state, the badge is hidden without a request.
            orderCardsItem.setBadgeVisibility(View.GONE);
        }
    }

    private void initResideMenu() {
        // attach to current activity;
        resideMenu = new ResideMenu(this);
        resideMenu.setBackgroundResource(R.color.color_f33);
        resideMenu.attachToActivity(this);
        resideMenu.setScaleValue(0.5f);

        // create menu items;
        headerItem = new HeaderResideMenuItem(this, "Anglelababy");
        headerItem.setOnClickListener(this);

        ticketItem = new ResideMenuItem(this, R.drawable.menu_tickets, "我的票券");
        ticketItem.setOnClickListener(this);

        commentItem = new ResideMenuItem(this, R.drawable.menu_comments, "我的评论");
        commentItem.setOnClickListener(this);

        messageItem = new ResideMenuItem(this, R.drawable.menu_messages, "消息中心");
        messageItem.setOnClickListener(this);

        aboutItem = new ResideMenuItem(this, R.drawable.menu_about, "关于MovieApp");
        aboutItem.setOnClickListener(this);

        settingItem = new ResideMenuItem(this, R.drawable.menu_settings, "设置");
        settingItem.setOnClickListener(this);
        settingItem.setDividerVisible(true);

        orderCardsItem = new OrderCardsResideMenuItem(this);

        // Every item goes to direction 0, the same side that refreshUserState opens with
        // openMenu(0).
        resideMenu.addMenuItem(headerItem, 0);
        resideMenu.addMenuItem(orderCardsItem, 0);
        resideMenu.addMenuItem(ticketItem, 0);
        resideMenu.addMenuItem(commentItem, 0);
        resideMenu.addMenuItem(messageItem, 0);
        resideMenu.addMenuItem(aboutItem, 0);
        resideMenu.addMenuItem(settingItem, 0);

        // 禁用两个方向的滑动
        resideMenu.setSwipeDirectionDisable(0);
        resideMenu.setSwipeDirectionDisable(1);
    }

    /**
     * Must run after initResideMenu, because orderCardsItem is created there.
     */
    private void bindMenuListeners() {
        // 底部标签点击事件
        tabGroup.setOnCheckedChangeListener(new TabCheckedListener(this));

        // 管理卡券和我的订单点击事件
        orderCardsItem.setMyOrdersOnClickListener(new MyOrdersClickListener(this));
        orderCardsItem.setMyCardsOnClickListener(new MyCardsClickListener(this));
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        contentLayout = (LinearLayout) findViewById(R.id.layout_content);
        subLayout = (LinearLayout) findViewById(R.id.layout_sub);
        tabGroup = (RadioGroup) findViewById(R.id.tabgroup);
        // Fills the mask, panel and share-row fields that showShareMenu and dispatchKeyEvent use
        // later.
        initLayouts();
    }

    /**
     * 影院选项卡
     */
    final void showStoreTab() {
        // Location is enabled before the store page opens; the URL's {THAT_CD} and {SARFT_THAT_CD}
        // placeholders are passed on unexpanded.
        AppStateManager.getInstance().setLocationEnabled(true);
        // clearTop is fixed at true, so this tab opens with FLAG_ACTIVITY_CLEAR_TOP every time.
        openWebTab(WebActivity_SelectThat.class,
                "http://m.movieapp.example/webview/sale.fo?THAT_CD={THAT_CD}&SARFT_THAT_CD={SARFT_THAT_CD}",
                "store", true);

        // 如果已提示,重置提示状态
        if (AppStateManager.getInstance().isNoticeShown()) {
            AppStateManager.getInstance().setNoticeShown(false);
        }
    }

    /**
     * 社区选项卡
     */
    final void showCommunityTab() {
        // clearTop follows isFirstLaunch, which is then cleared, so the first community visit uses
        // FLAG_ACTIVITY_CLEAR_TOP and later ones use BROUGHT_TO_FRONT until the flag is set again.
        openWebTab(WebActivity.class, "http://m.movieapp.example/community/communityIndex.fo",
                "community", AppStateManager.getInstance().isFirstLaunch());

        // 如果第一次显示社区,置空标识
        if (AppStateManager.getInstance().isFirstLaunch()) {
            AppStateManager.getInstance().setFirstLaunch(false);
        }
    }

    /**
     * 活动选项卡
     */
    final void showActivitiesTab() {
        AppStateManager.getInstance().setLocationReady(true);
        // As with community, clearTop follows isGuideShown, which is cleared afterward, so only
        // the visit right after it was set clears the top.
        openWebTab(WebActivity_SelectThat.class
                , "http://m.movieapp.example/event/event.fo?THAT_CD={THAT_CD}&CITY_CD={CITY_CD}"
                , "activities", AppStateManager.getInstance().isGuideShown());
        // 如果提示已显示,在这里置为未显示
        if (AppStateManager.getInstance().isGuideShown()) {
            AppStateManager.getInstance().setGuideShown(false);
        }
    }

    /**
     * 首页
     */
    final void showMainTab() {
        // The previous tab's view is removed first, so the content area holds one child view at a
        // time.
        contentLayout.removeAllViews();
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // The simple class name is the LocalActivityManager id, so returning to the home tab
        // addresses the same child entry.
        View view = getLocalActivityManager().startActivity(MainActivity.class.getSimpleName(), intent)
                .getDecorView();
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentLayout.addView(view);
    }

    /**
     * 组件初始化
     */
    private void initLayouts() {
        maskView = findViewById(R.id.layout_mask);
        animLayout = (LinearLayout) findViewById(R.id.anim_mask_layout);
        // The share panel's close area; it needs no field because its listener is attached here.
        LinearLayout clickShare = (LinearLayout) findViewById(R.id.anim_mask_close_layout);
        // 分享弹层
        weiboLayout = (RelativeLayout) findViewById(R.id.weibo_layout);
        wechatLayout = (RelativeLayout) findViewById(R.id.wechat_layout);
        momentsLayout = (RelativeLayout) findViewById(R.id.moments_layout);
        messageLayout = (RelativeLayout) findViewById(R.id.message_layout);
        qzoneLayout = (RelativeLayout) findViewById(R.id.qzone_layout);

        // 关闭分享页
        clickShare.setOnClickListener(new CloseMenuClickListener(this));
        // 屏蔽触摸
        maskView.setOnTouchListener(new TouchBlockListener(this));
    }

    /**
     * 显示Activity页面
     *
     * @param activityClass Activity类
     * @param url URL
     * @param tag 标签
     * @param clearTop 清除TOP
     */
    public void openWebTab(Class<?> activityClass, String url, String tag, boolean clearTop) {
        // Each call replaces the content view; the child reads its page from webview_url, and
        // noback and bottomMargin are sent with values equal to their keys.
        contentLayout.removeAllViews();
        Intent actIntent = new Intent(this, activityClass);
        actIntent.putExtra("webview_url", url);
        actIntent.putExtra("noback", "noback");
        actIntent.putExtra("bottomMargin", "bottomMargin");
        if (clearTop) {
            // CLEAR_TOP when requested; otherwise BROUGHT_TO_FRONT reuses the existing child
            // activity under this tag.
            actIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            actIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        }
        View view = getLocalActivityManager().startActivity(tag, actIntent)
                .getDecorView();
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        contentLayout.addView(view);
    }

    /**
     * 显示分享弹层
     */
    @SuppressWarnings("unused")
    public void showShareMenu(String title, String content, String url, String imageUrl) {
        // The mask is shown first, so touches are blocked while the panel slides in.
        maskView.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.main_bottom_show);
        animLayout.startAnimation(animation);
        animLayout.setVisibility(View.VISIBLE);

        // 检测设备是否安装微信
        boolean wechatInstalled = CommonUtils.isPackageInstalled(this, "com.tencent.mm");

        // All five rows share one listener, built from this call's arguments, so the latest share
        // data replaces any earlier listener.
        ShareClickListener shareListener = new ShareClickListener(this, wechatInstalled, title, content, url, imageUrl);

        // 新浪微博
        weiboLayout.setOnClickListener(shareListener);

        // 微信好友
        wechatLayout.setOnClickListener(shareListener);

        // 微信朋友圈
        momentsLayout.setOnClickListener(shareListener);

        // 短信
        messageLayout.setOnClickListener(shareListener);

        // QQ空间
        qzoneLayout.setOnClickListener(shareListener);
    }

    /**
     * 刷新侧栏用户状态
     */
    public void refreshUserState() {
        // Refreshes the header, opens the side menu, then queries the order badge again, for
        // example after the login state changes.
        headerItem.refresh();
        resideMenu.openMenu(0);
        // 更新红点
        queryUnusedOrders();
    }

    /**
     * 显示选项卡
     */
    public void showTabBar() {
        // Acts only when the bar is hidden, so repeated calls don't replay the slide-in.
        if (subLayout.getVisibility() == View.GONE) {
            subLayout.setVisibility(View.VISIBLE);
            hideAnim = AnimationUtils.loadAnimation(this, R.anim.main_bottom_show);
            subLayout.startAnimation(hideAnim);
        }
    }

    /**
     * 隐藏选项卡
     */
    public void hideTabBar() {
        if (subLayout.getVisibility() == View.VISIBLE) {
            // The slide-out starts before the bar is set to GONE, so the animation plays on the
            // view.
            showAnim = AnimationUtils.loadAnimation(this, R.anim.main_bottom_hidden);
            subLayout.startAnimation(showAnim);
            subLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 通过dispatchKeyEvent()摁下动作来截获Back键 */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is handled in this order: close the side menu, then close the share overlay, then
        // the exit dialog. Each case consumes the event.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (resideMenu != null && resideMenu.isOpened()) {
                resideMenu.closeMenu();
            } else if (maskView.getVisibility() == View.VISIBLE) {
                animLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.main_bottom_hidden));
                animLayout.setVisibility(View.GONE);
                maskView.setVisibility(View.GONE);
            } else {
                showExitDialog();
            }
            return true;
        }
        // Back ACTION_UP and all other keys go to the default dispatch.
        return super.dispatchKeyEvent(event);
    }

    /**
     * 显示退出Dialog
     */
    public void showExitDialog() {
        DialogHelper.showResDialog(this, R.string.exit_app_intro, R.string.popup_ok, R.string.popup_close,
                new ExitClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10008 is the request code of the login and user-info screens started from the side menu;
        // on success, a member (type "1") with cinema info has that cinema made current.
        if (resultCode == Activity.RESULT_OK && requestCode == 10008){
            CgvUserInfo userInfo = AppStateManager.getInstance().getUserInfo();
            if (userInfo != null && "1".equals(userInfo.getM_TYPE()) && userInfo.getThatInfo() != null) {
                AppStateManager.getInstance().setCinema(userInfo.getThatInfo());
            }
        }
    }

    @Override
    public void onClick(final View view) {
        Intent intent = null;
        // Menu items are matched by identity against the fields set in initResideMenu; each branch
        // that navigates also closes the menu.
        if (view == headerItem) {
            userInfo = AppStateManager.getInstance().getUserInfo();
            // Logged-in non-members go to the become-member flow with code 10004 and return early;
            // members open user info and users without a session open login, both with request
            // code 10008.
            if (userInfo != null) {
                if ("1".equals(userInfo.getM_TYPE())) {
                    intent = new Intent(this, UserInfoActivity.class);
                } else {
                    CommonUtils.startBecomeMemberActivity(MainGroup.this, 10004);
                    resideMenu.closeMenu();
                    return;
                }
            } else {
                intent = new Intent(this, LoginActivity.class);
            }
            startActivityForResult(intent, 10008);
            resideMenu.closeMenu();
        } else if (view == ticketItem) {
            if (AppStateManager.getInstance().isLoggedIn()) {
                // Uses the cached userInfo field to pick member versus become-member.
                if ("1".equals(userInfo.getM_TYPE())) {
                    CommonUtils.startWebActivity(this, "http://m.movieapp.example/webview/ticketList.fo");
                    resideMenu.closeMenu();
                } else {
                    CommonUtils.startBecomeMemberActivity(MainGroup.this, 10004);
                    resideMenu.closeMenu();
                }
            } else {
                intent = new Intent(this, LoginActivity.class);
                startActivityForResult(intent, 10008);
                resideMenu.closeMenu();
            }
        } else if (view == commentItem) {
            if (AppStateManager.getInstance().isLoggedIn()) {
                // Comments are open to member types "1" and "2"; any other type goes to the
                // become-member flow.
                if ("1".equals(userInfo.getM_TYPE())
                        || "2".equals(userInfo.getM_TYPE())) {
                    CommonUtils.startWebActivity(this, "http://m.movieapp.example/webview/comment.fo");
                    resideMenu.closeMenu();
                } else {
                    CommonUtils.startBecomeMemberActivity(this, 10004);
                    resideMenu.closeMenu();
                }
            } else {
                // 请先登录
                intent = new Intent(this, LoginActivity.class);
                startActivityForResult(intent, 10008);
                resideMenu.closeMenu();
            }
        } else if (view == messageItem) {
            CommonUtils.startWebActivity(this, "http://m.movieapp.example/webview/messageCenter.fo");
            resideMenu.closeMenu();
        } else if (view == aboutItem) {
            Cinema cinema = AppStateManager.getInstance().getCinema();
            // Without a current cinema code, the tap does nothing and the menu stays open.
            if (cinema != null && CommonUtils.isNotEmpty(cinema.getTHAT_CD())) {
                // The placeholder takes the cinema code, e.g. THAT_CD "A1" yields the URL ending
                // in THAT_CD=A1.
                String url = "http://m.movieapp.example/webview/about.fo?TYPE=AN&THAT_CD={THAT_CD}"
                        .replace("{THAT_CD}", cinema.getTHAT_CD());
                CommonUtils.startWebActivity(this, url);
                resideMenu.closeMenu();
            }
        } else if (view == settingItem) {
            intent = new Intent(this, SettingActivity.class);
            // Settings uses request code 10003, which onActivityResult does not act on.
            startActivityForResult(intent, 10003);
            resideMenu.closeMenu();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main_group);
        // The saved user goes back into the shared state before it is read again below, so the
        // rest of setup sees it.
        if (savedInstanceState != null) {
            userInfo = (CgvUserInfo) savedInstanceState.getSerializable("userInfo");
            AppStateManager.getInstance().setUserInfo(userInfo);
        }
        // Published before the views are built, so getInstance returns this group from here on.
        MainGroup.instance = this;
        httpClient = new AsyncHttpClient();
        // 初始化用户信息
        userInfo = AppStateManager.getInstance().getUserInfo();

        // Order matters: views must exist before the menu is attached, the menu before
        // bindMenuListeners, and contentLayout before showMainTab.
        initViews();
        initResideMenu();
        bindMenuListeners();
        showMainTab();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 关闭Dialog
        DialogHelper.dismissDialogs();
    }

    @Override
    protected void onResume() {
        super.onResume();
        userInfo = AppStateManager.getInstance().getUserInfo();
        //回到首页，订单流程的界面不再关闭
        FeatureFlags.closeOrderScreens = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate when the activity is recreated.
        outState.putSerializable("userInfo", userInfo);
    }

    // 分享弹层背景图
    View maskView;
    /**
     * The sliding share panel; package-private so CloseMenuClickListener can hide it.
     */
    LinearLayout animLayout;
    // 微信
    RelativeLayout wechatLayout;
    // 朋友圈
    RelativeLayout momentsLayout;
    // 侧栏菜单
    ResideMenu resideMenu;
    // 侧栏订单与卡券项
    OrderCardsResideMenuItem orderCardsItem;
}
