/*
 * Parses the sales reply for SelectSalesActivity. With status 200 and RS_CD "00", the SALES array
 * is read through Gson into salesList, cut to four entries and shown. Another code shows RS_MSG in
 * a dialog, and a JSON error or another status shows the query-failed message. A network failure
 * only hides the loading view and shows the content layout.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.util.DialogHelper;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class SalesLoadHandler extends AsyncHttpResponseHandler {
    final SelectSalesActivity activity;

    SalesLoadHandler(SelectSalesActivity selectSalesActivity) {
        activity = selectSalesActivity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // The loading view is hidden first, whatever the outcome.
        activity.hideLoading();
        String content = new String(responseBody);
        if (statusCode == 200 && content != null) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                if ("00".equals(jsonObject.getString("RS_CD"))) {
                    Gson gson = new Gson();
                    // The TypeToken subclass keeps List<Sales> at runtime; with a raw List, Gson
                    // would build maps instead of Sales objects.
                    Type type = new SalesTypeToken(this).getType();
                    activity.salesList = (List) gson.fromJson(jsonObject.getString("SALES"),
                            type);
                    // keep at most the first four items
                    if (activity.salesList.size() > 3) {
                        // subList returns a view backed by the parsed list, not a separate copy.
                        activity.salesList = activity.salesList.subList(0, 4);
                    }
                    activity.showSalesList();
                } else {
                    activity.dismissProgress();
                    DialogHelper.showMessageDialog(activity, jsonObject.getString("RS_MSG"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                DialogHelper.showMessage(activity, R.string.query_sales_failed);
            }
        } else {
            DialogHelper.showMessage(activity, R.string.query_sales_failed);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        error.printStackTrace();
        activity.hideLoading();
        activity.findViewById(R.id.loading_layout).setVisibility(View.GONE);
        activity.findViewById(R.id.content_layout).setVisibility(View.VISIBLE);
    }
}
