/*
 * Builds the server calls for the hp and pet endpoints. Each call targets a fixed relative path,
 * adds the _token query parameter, and hands the caller's BaseCallBack to execute. The Disposable
 * from execute is returned so the caller can cancel the call. The token is read again on every
 * call by getAuthToken, so a cookie updated in preferences reaches the next request without
 * touching this singleton, which holds no other state.
 */
package com.daltedex.module_idiomhero.crosswords.net;

import com.daltedex.android.http.callback.BaseCallBack;
import com.daltedex.android.http.request.GetRequest;
import com.daltedex.android.http.request.PostRequest;
import com.daltedex.dialer.base.advertisement.util.MD5Util;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.disposables.Disposable;

import okhttp3.RequestBody;
import okhttp3.MediaType;

public class ApiService {
    /**
     * volatile and the second null check inside the lock in getInstance together keep two threads
     * that both see null from building two instances, and stop either from seeing a half-built
     * one.
     */
    private static volatile ApiService instance;
    public static ApiService getInstance(){
        if (instance == null) {
            synchronized (ApiService.class){
                if (instance == null) {
                    instance = new ApiService();
                }
            }
        }
        return instance;
    }
    public Disposable queryUserHp(BaseCallBack callBack){
        return IdiomHttp.get("yellowpage_v3/matrix_general/idiom_master/hp/query").urlParams("_token",getAuthToken()).execute(callBack);
    }
    public Disposable addUserHp(BaseCallBack callBack){
        return IdiomHttp.get("yellowpage_v3/matrix_general/idiom_master/hp/get").urlParams("_token",getAuthToken()).execute(callBack);
    }
    public Disposable useUserHp(BaseCallBack callBack){
        return IdiomHttp.get("yellowpage_v3/matrix_general/idiom_master/hp/use").urlParams("_token",getAuthToken()).execute(callBack);
    }

    public Disposable getPet(String p_id, BaseCallBack callBack){
        // s_p_id is the first 10 characters of MD5Util.getMD5 applied to "idiom_master_" plus
        // p_id, and it is sent beside p_id in the JSON body.
        String s_p_id = MD5Util.getMD5("idiom_master_" + p_id).substring(0, 10);
        JsonObject obj = new JsonObject();
        obj.addProperty("p_id",p_id);
        obj.addProperty("s_p_id",s_p_id);
        String json = new Gson().toJson(obj);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return IdiomHttp.post("yellowpage_v3/matrix_general/idiom_master/pet").urlParams("_token",getAuthToken()).requestBody(requestBody).execute(callBack);
    }

    public Disposable queryMyPet(BaseCallBack callBack){
        return IdiomHttp.get("yellowpage_v3/matrix_general/idiom_master/pet").urlParams("_token",getAuthToken()).execute(callBack);
    }

    /**
     * Returns the auth_token value inside the stored cookie string, or "" when the cookie is null
     * or does not contain that name. For example, "a=1; auth_token=xyz; b=2" puts start just after
     * "auth_token=" and endIdx at the next ";", giving "xyz". With no ";" after the name, the
     * value runs to the end of the string.
     */
    public static String getAuthToken() {
        String cookie = PrefEssentialUtil.getKeyString("seattle_tp_cookie", "");
        if (cookie == null) {
            return "";
        }
        String name = "auth_token=";
        int start = cookie.indexOf(name);
        if (start < 0) {
            return "";
        }
        start += name.length();
        int endIdx = cookie.indexOf(";", start);
        if (endIdx < 0) {
            endIdx = cookie.length();
        }
        return cookie.substring(start, endIdx);
    }
}
