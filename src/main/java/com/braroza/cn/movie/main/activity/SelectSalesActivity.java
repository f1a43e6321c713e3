/*
 * Lets a user who has already picked seats add concession items to the order and then pay for
 * seats and items together. onCreate reads the seat price, seat grade and seat list from the
 * intent, builds the views and requests the cinema's item list, whose reply is handled by
 * SalesLoadHandler. showSalesList renders one row per entry of salesList, restoring counts from
 * salesCountMap and attaching plus and minus listeners to each row. The pay button leads to
 * submitOrder, which posts the seats and salesCountMap as one order. Each onResume also asks
 * whether the user has an unpaid order, and hasUnpaidOrder then decides what the back key does.
 */
package com.braroza.cn.movie.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.ApiUrls;
import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.common.FeatureFlags;
import com.braroza.cn.movie.common.base.BaseActivity;
import com.braroza.cn.movie.common.bean.CgvUserInfo;
import com.braroza.cn.movie.common.bean.ProductItem;
import com.braroza.cn.movie.common.bean.Sales;
import com.braroza.cn.movie.common.bean.SeatInfo;
import com.braroza.cn.movie.common.bean.Seat;
import com.braroza.cn.movie.common.view.ConfirmDialog;
import com.braroza.cn.movie.util.BlurUtil;
import com.braroza.cn.movie.util.CommonUtils;
import com.braroza.cn.movie.util.DialogHelper;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectSalesActivity extends BaseActivity {
    /**
     * Shown instead of payButton when nobody is logged in; updateLoginState keeps exactly one of
     * the two visible.
     */
    private android.widget.LinearLayout loginPromptLayout;
    private AsyncHttpClient httpClient;
    private android.widget.Button payButton;
    private android.widget.LinearLayout salesListLayout;
    private LayoutInflater layoutInflater;
    private android.widget.LinearLayout emptyLayout;
    private ImageLoader imageLoader = null;
    private android.content.SharedPreferences preferences;
    // 影票信息
    private String seatGradeCode;
    /**
     * Replaced in onCreate by the "selectedSeatList" extra whenever the activity has an intent.
     */
    private ArrayList<Seat> selectedSeats = new ArrayList<Seat>();
    /**
     * saleAmount and stdAmount are copied unchanged onto every SeatInfo in submitOrder, so all
     * selected seats are sent with one price pair.
     */
    private String saleAmount;
    private String stdAmount;
    /**
     * Chosen quantity per item, keyed by the Sales object itself, so lookups rely on Sales
     * equality; each entry becomes one ProductItem when the order is sent.
     */
    HashMap<Sales, Integer> salesCountMap = new HashMap<Sales, Integer>();

    private ConfirmDialog dialog;
    /**
     * Falls back to 10 when the intent has no "storeLimit" extra.
     */
    int storeLimit = 0;// 门店限制
    int storeTodayBuy = 0; // 门店今日购买数
    int pendingCount = 0;

    /**
     * Guards against a second submit from repeated taps on the pay button. onPayClick clears it,
     * and SaveOrderHandler sets it back once the save request has been answered.
     */
    boolean payEnabled = true;
    /**
     * Read by backClickListener: when true, back shows a retry dialog instead of closing the
     * screen.
     */
    boolean hasUnpaidOrder = false;
    /**
     * Null or empty makes showSalesList show emptyLayout instead of the item rows.
     */
    List<Sales> salesList;


    /**
     * Runs from initViews and again after a successful login, so the pay button appears as soon as
     * a user exists.
     */
    private void updateLoginState() {
        if (AppStateManager.getInstance().getUserInfo() != null) {
            loginPromptLayout.setVisibility(View.GONE);
            payButton.setVisibility(View.VISIBLE);
        } else {
            loginPromptLayout.setVisibility(View.VISIBLE);
            payButton.setVisibility(View.GONE);
        }
    }


    /**
     * Requests rows 1 to 10 for the current cinema, so at most the first ten items are asked for;
     * the reply goes to SalesLoadHandler.
     */
    private void loadSalesList() {
        showLoadingDialog();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("THAT_CD", AppStateManager.getInstance().getCinema().getTHAT_CD());
        params.put("START_ROW", "1");
        params.put("END_ROW", "10");
        CommonUtils.postRequest(httpClient, this, "https://app.cinema.example/app/sale/getSaleList.fo",
                params, new SalesLoadHandler(this));
    }

    /**
     * Must run on the UI thread after layoutInflater and salesListLayout are set, since it
     * inflates and adds one row per item.
     */
    final void showSalesList() {
        if (salesList != null && salesList.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            salesListLayout.setVisibility(View.VISIBLE);

            for (int i = 0; i < salesList.size(); i++) {
                final Sales sales = salesList.get(i);
                View view = layoutInflater.inflate(R.layout.sales_item, null);
                ImageView salesImg = (ImageView) view
                        .findViewById(R.id.cardImgView);
                TextView nameView = (TextView) view.findViewById(R.id.nameView);
                TextView descView = (TextView) view.findViewById(R.id.descView);
                TextView priceView = (TextView) view.findViewById(R.id.priceView);
                TextView originalPriceView = (TextView) view.findViewById(R.id.originalPriceView);

                final TextView countView = (TextView) view
                        .findViewById(R.id.countView);
                final ImageButton btnMinus = (ImageButton) view
                        .findViewById(R.id.btn_minus);
                ImageButton btnAdd = (ImageButton) view
                        .findViewById(R.id.btn_add);

                // 判断是第几个menu_item
                if (i == 0) {
                    view.setBackgroundResource(R.drawable.menulist_bg_header);
                } else if (i == salesList.size() - 1) {
                    view.setBackgroundResource(R.drawable.menulist_bg_footer);
                } else {
                    view.setBackgroundResource(R.drawable.menulist_bg_middle);

                }

                BlurUtil.loadImage(ApiUrls.getImageUrl(sales.getSALE_IMG()),
                        new ImageViewLoadCallback(this, salesImg));


                // A count already in salesCountMap is shown again, so a rebuilt row keeps the
                // quantity chosen earlier.
                int salesCount = 0;

                if (salesCountMap.containsKey(sales)) {
                    salesCount = salesCountMap.get(sales);
                }
                countView.setText(String.valueOf(salesCount));
                // At zero the minus button is greyed and made unclickable, so the displayed count
                // cannot be lowered below zero from this row.
                if (salesCount == 0) {
                    btnMinus.setImageResource(R.drawable.ic_subtraction_gray);
                    btnMinus.setClickable(false);
                } else {
                    btnMinus.setImageResource(R.drawable.ic_subtraction);
                    btnMinus.setClickable(true);
                }


                nameView.setText(sales.getITEM_NM_CN());
                descView.setText(sales.getSALE_DESC());

                // The crossed-out price shows SALE_PRC, while the main price line shows
                // SALE_SCHD_PRC.
                originalPriceView.setText(sales.getSALE_PRC()+"元");
                priceView.setText(sales.getSALE_SCHD_PRC()+"元（会员：");


                // 减
                btnMinus.setOnClickListener(new SalesDecreaseListener(
                        SelectSalesActivity.this, sales, countView, btnMinus));
                // 加
                btnAdd.setOnClickListener(new SalesIncreaseListener(SelectSalesActivity.this, sales, countView, btnMinus));
                // Rows are added in list order, so they appear in the same order as salesList.
                salesListLayout.addView(view);
            }
        } else {
            // The empty state replaces the list area.
            emptyLayout.setVisibility(View.VISIBLE);
            salesListLayout.setVisibility(View.GONE);
        }
    }




    /**
     * Dereferences the user info without a null check, so it must only run with a logged-in user,
     * as from onPayClick with the pay button visible or after a successful login result.
     */
    private void submitOrder() {
        showProgress();
        CgvUserInfo info = AppStateManager.getInstance().getUserInfo();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("SCN_SCH_SEQ",
                AppStateManager.getInstance().getSelectedCity());
        params.put("THAT_CD", AppStateManager.getInstance().getCinema()
                .getTHAT_CD());
        params.put("SCREEN_CD", AppStateManager.getInstance().getPushToken());
        params.put("SARFT_THAT_CD", AppStateManager.getInstance().getCinema()
                .getSARFT_THAT_CD());

        // M_TYPE "1" sends BUY_TYPE 0 with MBR_NO, "3" sends BUY_TYPE 1 with MOBILE_NO, and any
        // other value sends BUY_TYPE 2 with NON_MBR_NO.
        if("1".equals(info.getM_TYPE())) {
            params.put("BUY_TYPE", "0");
            params.put("MBR_NO", info.getMBR_NO());
        } else if("3".equals(info.getM_TYPE())) {
            params.put("BUY_TYPE", "1");
            params.put("MOBILE_NO", info.getMOBILE_NO());
        } else {
            params.put("NON_MBR_NO", info.getTHIRD_PARTY_MBR_NO());
            params.put("BUY_TYPE", "2");
        }

        Gson gson = new Gson();
        Type type = new SalesItemListTypeToken(this).getType();
        // Two selected seats give two SeatInfo entries that differ only in seat code and location;
        // amounts and grade are shared.
        List<SeatInfo> seatInfoList = new ArrayList<SeatInfo>();
        for (Seat seat : selectedSeats) {
            SeatInfo info2 = new SeatInfo();
            info2.setIBKT_STM_SEAT_CD(seat.getIBKT_STM_SEAT_CD());
            info2.setSEAT_LOC_NO(seat.getSEAT_LOC_NO());
            info2.setSALE_AMT(saleAmount);
            info2.setSTD_AMT(stdAmount);
            info2.setSEAT_GRD_CD(seatGradeCode);// 座位等级
            seatInfoList.add(info2);
        }
        params.put("DS_SEATS", gson.toJson(seatInfoList, type));

        Type type2 = new SalesPackageListTypeToken(this).getType();
        List<ProductItem> productList = new ArrayList<ProductItem>();
        // HashMap iteration order is unspecified, so the order of items inside DS_PRDT can vary
        // between submits.
        for (Map.Entry<Sales, Integer> entry : salesCountMap.entrySet()) {
            Sales sales = entry.getKey();
            int num = entry.getValue().intValue();

            ProductItem item = new ProductItem();
            item.setPRD_CD(sales.getITEM_CD());
            item.setPRD_NM(sales.getITEM_NM_CN());
            // STD_AMT is filled from SALE_SCHD_PRC and SALE_AMT from SALE_PRC, and quantity is
            // sent as a decimal string.
            item.setSTD_AMT(sales.getSALE_SCHD_PRC());
            item.setSALE_AMT(sales.getSALE_PRC());
            item.setSALE_QTY(num+ "");
            productList.add(item);
        }

        // Only the product JSON is URL-encoded, using the platform default charset of the
        // single-argument URLEncoder.encode; DS_SEATS is sent as plain JSON.
        params.put("DS_PRDT", URLEncoder.encode(gson.toJson(productList, type2)));

        // SaveOrderHandler receives the reply and is the place where payEnabled is set back to
        // true.
        CommonUtils.postRequest(httpClient, this, "https://app.cinema.example/app/order/saveOrder.fo", params, new SaveOrderHandler(this));
    }

    /**
     * Does nothing without a logged-in user; otherwise it asks for a single row of the user's
     * order list and lets CheckUnpaidHandler decide about hasUnpaidOrder.
     */
    private void loadUnpaidOrder() {
        CgvUserInfo info = AppStateManager.getInstance().getUserInfo();
        if (info != null) {
            Map<String, Object> params = new HashMap<String, Object>();

            // Rows here start at 0, unlike the 1-based window in loadSalesList.
            params.put("START_ROW", 0);
            params.put("END_ROW", 1);
            if ("1".equals(info.getM_TYPE())) {
                params.put("MBR_NO", info.getMBR_NO());
            } else if ("2".equals(info.getM_TYPE())) {
                params.put("NON_MBR_NO", info.getTHIRD_PARTY_MBR_NO());
            } else {
                params.put("MOBILE_NO", info.getMOBILE_NO());
            }

            CommonUtils.postRequest(httpClient, this,
                    "https://app.cinema.example/app/mycgv/mylist.fo", params,
                    new CheckUnpaidHandler(this));
        }
    }

    /**
     * Maps M_TYPE "1" to BUY_TYPE 0 with MBR_NO, "2" to BUY_TYPE 2 with NON_MBR_NO, and anything
     * else to BUY_TYPE 1 with MOBILE_NO; the reply goes to CancelOrdersHandler.
     */
    final void cancelUnpaidOrders()
    {
        CgvUserInfo info = AppStateManager.getInstance().getUserInfo();
        if(info != null)
        {
            showProgress();
            Map<String, Object> params = new HashMap<String, Object>();
            if("1".equals(info.getM_TYPE()))
            {
                params.put("BUY_TYPE", "0");
                params.put("MBR_NO", info.getMBR_NO());
            } else
            if("2".equals(info.getM_TYPE()))
            {
                params.put("BUY_TYPE", "2");
                params.put("NON_MBR_NO", info.getTHIRD_PARTY_MBR_NO());
            } else
            {
                params.put("BUY_TYPE", "1");
                params.put("MOBILE_NO", info.getMOBILE_NO());
            }
            CommonUtils.postRequest(httpClient, this, "https://app.cinema.example/app/order/cancelorders.fo", params, new CancelOrdersHandler(this));
        }
    }


    /**
     * Only dismisses when a dialog has been created; otherwise the tap does nothing.
     */
    public void onCloseClick(View paramView)
    {
        if(dialog != null)
            dialog.dismiss();
    }

    public void onRegisterClick(View paramView)
    {
        // Request code 10002 matches onActivityResult, so a successful registration goes straight
        // on to submitOrder.
        CommonUtils.startRegisterActivity(this, 10002);
    }

    public void onFreeRegisterClick(View paramView)
    {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("login_flag", "free_login");
        // Request code 10009 is the second code accepted by onActivityResult.
        startActivityForResult(intent, 10009);
    }

    public void onLoginClick(View paramView)
    {
        CommonUtils.startLoginActivity(this, 10002);
    }

    /**
     * Only the first tap submits, because payEnabled stays false until the save reply.
     */
    public void onPayClick(View paramView)
    {
        if(payEnabled)
        {
            payEnabled = false;
            submitOrder();
        }
    }


    /**
     * httpClient and layoutInflater are created before initViews and loadSalesList, since the
     * request and the later row inflation both use them.
     */
    public void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        httpClient = new AsyncHttpClient();
        imageLoader = ImageLoader.getInstance();
        preferences = AppStateManager.getInstance().getPreferences(this);
        layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setContentView(com.braroza.cn.movie.R.layout.activity_select_sales);
        Intent intent = getIntent();
        if(intent != null)
        {
            stdAmount = intent.getStringExtra("STD_AMT");
            saleAmount = intent.getStringExtra("SALE_AMT");
            seatGradeCode = intent.getStringExtra("SEAT_GRD_CD");
            // Missing intent extras fall back to a store limit of 10 and zero bought today.
            storeLimit = intent.getIntExtra("storeLimit", 10);
            storeTodayBuy = intent.getIntExtra("storeTodayBuy", 0);
            selectedSeats = (ArrayList)intent.getSerializableExtra("selectedSeatList");
        }
        initViews();
        loadSalesList();
    }

    public boolean dispatchKeyEvent(KeyEvent paramKeyEvent)
    {
        boolean flag;
        // Action 0 is KeyEvent.ACTION_DOWN, so backClickListener runs once per press, and the
        // event still goes on to the superclass.
        if(paramKeyEvent.getAction() == 0 && paramKeyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            backClickListener(null);
            flag = super.dispatchKeyEvent(paramKeyEvent);
        } else
        {
            flag = super.dispatchKeyEvent(paramKeyEvent);
        }
        return flag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes or a cancelled login leave the screen unchanged.
        if ((requestCode == 10002 || requestCode == 10009)
                && resultCode == RESULT_OK) {
            // updateLoginState runs first so the pay button is visible before the order is sent.
            updateLoginState();
            submitOrder();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        salesListLayout = ((LinearLayout) findViewById(R.id.salesListView));
        emptyLayout = ((LinearLayout) findViewById(R.id.emptyLayout));
        loginPromptLayout = ((LinearLayout) findViewById(R.id.loginPromptView));
        payButton = (Button) findViewById(R.id.payView);
        updateLoginState();
    }

    @Override
    public void backClickListener(View v) {
        // With an unpaid order the dialog offers "重新下单" through RetryClickListener2; without one
        // the screen simply closes.
        if (hasUnpaidOrder) {
            if (hasUnpaidOrder) {
                DialogHelper.showDialogWithListener(this, "您有一个未支付订单，现在您可以重新选座下单，"
                        + "或继续完成支付。", "重新下单", new RetryClickListener2(this));
            } else {
                finish();
            }
        } else {
            finish();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Either flag closes this screen on return to it; loadUnpaidOrder is still called in the
        // same pass because finish does not return early.
        if (FeatureFlags.closeOrderScreens || FeatureFlags.backToSeats) {
            finish();
        }
        loadUnpaidOrder();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Open dialogs are dismissed whenever the activity stops, so none stays attached while it
        // is not visible.
        dismissDialogs();
    }

}
