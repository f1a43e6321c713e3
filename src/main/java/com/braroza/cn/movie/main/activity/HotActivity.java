/*
 * Shows the now-showing movie list. onCreate binds a HotMovieAdapter to the ListView and starts
 * loadMovies, which posts the list request and hands the reply to HotMoviesHandler. The most
 * recently created instance is kept in a static field so other code can reach it through
 * getInstance. A CheckListener can be attached with setCallback.
 */
package com.braroza.cn.movie.main.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.ApiUrls;
import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.common.CheckListener;
import com.braroza.cn.movie.common.base.BaseActivity;
import com.braroza.cn.movie.common.bean.MovieDetail;
import com.braroza.cn.movie.util.CommonUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
    * 正在热映
     */
public class HotActivity extends BaseActivity {
    ListView listView;
    HotMovieAdapter adapter;
    /**
     * Overwritten by each onCreate, so it refers to the last instance created, or null before the
     * first.
     */
    private static HotActivity outerClass;
    CheckListener callback;
    RelativeLayout rootLayout;
    ImageLoader imageLoader = null;
    /**
     * loadMovies checks this list: while it is empty, a loading view is shown before requesting.
     */
    public List<MovieDetail> movies = new ArrayList<MovieDetail>();
    AsyncHttpClient httpClient;

    /**
     * Returns whatever onCreate stored last; the value is not cleared anywhere in this class.
     */
    public static HotActivity getInstance(){
        return outerClass;
    }
    public void setCallback(CheckListener callback){
        this.callback = callback;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_list);
        outerClass = this;
        httpClient = new AsyncHttpClient();
        imageLoader = ImageLoader.getInstance();
        listView = (ListView) findViewById(R.id.ticketList);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        adapter = new HotMovieAdapter(this, this);
        listView.setAdapter(adapter);
        loadMovies();
    }
    /**
     * Can be called again after onCreate. When movies already has entries, the reload happens
     * without the loading view.
     */
    public void loadMovies(){
        if(movies.size() == 0){
            showLoadingView();
        }
        // Recreates the client if it was cleared, so a later reload still has one to post with.
        if (httpClient == null) {
            httpClient = new AsyncHttpClient();
        }
        Map<String, Object> params = new HashMap<String, Object>();
        // TYPE "1" is always sent. The member fields below are added only when a user is logged
        // in.
        params.put("TYPE", "1");
        if (AppStateManager.getInstance().getUserInfo() != null) {
            // M_TYPE "1" sends the member's own MBR_NO, and "2" sends the third-party member
            // number under the same key. Any other type sends USER_TYPE without MBR_NO.
            if ("1".equals(AppStateManager.getInstance().getUserInfo().getM_TYPE())) {
                params.put("MBR_NO", AppStateManager.getInstance().getUserInfo().getMBR_NO());
            } else if ("2".equals(AppStateManager.getInstance().getUserInfo().getM_TYPE())) {
                params.put("MBR_NO", AppStateManager.getInstance().getUserInfo().getTHIRD_PARTY_MBR_NO());
            }
            params.put("USER_TYPE", AppStateManager.getInstance().getUserInfo().getM_TYPE());
        }
        CommonUtils.postRequest(httpClient, this, ApiUrls.HOME_LIST_URL, params, new HotMoviesHandler(this));
    }

}
