/*
 * Sends a cancel-expect request when a row's checkbox or flag area is clicked. The POST parameters
 * come from the logged-in user held in AppStateManager and from the row's movie. The row position
 * and checkbox go to CancelExpectResponseHandler, so the reply can remove the row or restore the
 * checkbox.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;
import android.widget.CheckBox;

import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.common.bean.MovieDetail;
import com.braroza.cn.movie.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 切换标志监听，改变想看/取消想看状态后，将调用更新想看的列表接口
 */
class ExpectToggleClickListener implements View.OnClickListener {
    final WannaMovieAdapter adapter;
    private final MovieDetail movie;
    private final int position;
    private final CheckBox checkBox;

    ExpectToggleClickListener(WannaMovieAdapter adapter, MovieDetail movie, int position, CheckBox cb) {
        this.adapter = adapter;
        this.movie = movie;
        this.position = position;
        this.checkBox = cb;
    }

    @Override
    public void onClick(View v) {
        // MBR_NO is set only when M_TYPE is "1" or "2". Any other type sends the request without
        // MBR_NO, although USER_TYPE is still sent.
        Map<String, Object> parament = new HashMap<String, Object>();
        // 登录会员判断，1代表会员，2代表第三方应用，提交时候区别id传入
        if ("1".equals(AppStateManager.getInstance().getUserInfo().getM_TYPE())) {
            parament.put("MBR_NO", AppStateManager.getInstance().getUserInfo().getMBR_NO());
        } else if ("2".equals(AppStateManager.getInstance().getUserInfo().getM_TYPE())) {
            parament.put("MBR_NO", AppStateManager.getInstance().getUserInfo().getTHIRD_PARTY_MBR_NO());
        }
        parament.put("USER_TYPE", AppStateManager.getInstance().getUserInfo().getM_TYPE());

        parament.put("MOV_CD", movie.getMOV_CD());
        parament.put("TYPE", "0");// 0代表不想看
        parament.put("OPEN_DY", movie.getOPEN_DY());// 上映日期
        // The handler receives this listener so it can reach the adapter's activity, along with
        // its items and views.
        CommonUtils.postRequest(adapter.activity.httpClient, adapter.activity.context, "https://onapp.cinema.example/app/userexpectmovie/userexpertmovie.fo", parament, new CancelExpectResponseHandler(this, movie, position, checkBox));
    }
}
