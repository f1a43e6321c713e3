package com.braroza.cn.movie.common.weibo;

import android.content.Context;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.sina.weibo.sdk.utils.LogUtil;

/**
 * 微博 API 请求的基类。
 */
public abstract class BaseWeiboRequest {
    private static final String TAG = BaseWeiboRequest.class.getName();
    
    /** 上下文信息 */
    protected Context context;
    
    /** 应用程序常量 */
    protected String appKey;
    
    /** token 封装了用户的凭证 */
    protected Oauth2AccessToken accessToken;
    
    /** 
     * @param context      上下文信息  
     * @param appKey       应用程序常量
     * @param accessToken  token 封装了用户的凭证
     */
    public BaseWeiboRequest(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.context       = context;
        this.appKey        = appKey;
        this.accessToken   = accessToken;
    }
    
    /**
     * 异步请求。
     * 请求参数将会添加 access_token 字段
     *
     * @param url       接口地址
     * @param params    接口参数
     * @param httpMethod  请求的 HTTP 方法
     * @param listener  接口回调
     */
    protected void request(String url, WeiboParameters params, String httpMethod, RequestListener listener) {
        // Any missing argument makes the request silently do nothing apart from a log line; the
        // listener is never called.
        if (null == accessToken || TextUtils.isEmpty(url) || null == params || 
                TextUtils.isEmpty(httpMethod) || null == listener) {
            LogUtil.e(TAG, "Argument error!");
            return;
        }
        
        // This mutates the caller's params, so reusing the same object carries the token into
        // later requests.
        params.put("access_token", accessToken.getToken());
        new AsyncWeiboRunner(context).requestAsync(url, params, httpMethod, listener);
    }
}
