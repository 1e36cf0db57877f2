/*
 * Builds the checkAc request body, posts it to ApiUrl.checkAcUrl through ApiClient.postJson, and
 * parses the reply into a CheckAcResponse. The body holds the client ids, the ac and orderNo
 * values, and a nested "meta" object with app, device and process details. setContext has to be
 * called on the singleton before requestCheckAc, because it sets both the URL and the context that
 * the metadata reads from.
 */
package app.remote;

import android.content.Context;
import android.os.Build;
import android.os.Process;

import org.json.JSONException;
import org.json.JSONObject;

import config.ActivateParam;
import model.CheckAcResponse;
import app.helper.AppInfo;
import security.JsonUtilsKt;
import logging.Logger;

public class CheckAcClient {

    private Context context;

    /**
     * volatile makes the double-checked locking in getInstance hand out a fully built instance to
     * other threads.
     */
    private static volatile CheckAcClient instance;
    private CheckAcClient() {}
    public static CheckAcClient getInstance() {
        if (instance == null) {
            synchronized (CheckAcClient.class) {
                if (instance == null) {
                    instance = new CheckAcClient();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null only if putting the client ids fails. appendStatisticsParams handles its own
     * errors, so a metadata failure still gives a non-null body, just without "meta".
     */
    public JSONObject buildBaseJson() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("clientId", ActivateParam.clientId);
            jSONObject.put("clientUserId", ActivateParam.clientUserId);
            appendStatisticsParams(jSONObject);
            return jSONObject;
        } catch (Exception e) {
            Logger.error("RemoteConsole", "getBaseJson: ", e);
            return null;
        }

    }

    /**
     * A null base body skips the request and returns null. If adding ac or orderNo fails, the
     * error is only logged and the request is still sent without those fields.
     */
    public CheckAcResponse requestCheckAc(String ac, String orderNo) {
        JSONObject baseJson = buildBaseJson();
        if (baseJson == null) {
            return null;
        }
        try {
            baseJson.put("ac", ac);
            baseJson.put("orderNo", orderNo);
        } catch (JSONException e) {
            Logger.error("RemoteConsole", "requestCheckAC: ", e);
        }
        String postJson = ApiClient.postJson(ApiUrl.checkAcUrl, baseJson);
        return JsonUtilsKt.fromJson(postJson, CheckAcResponse.class);

    }


    /**
     * Re-reads the URL system property on every call and returns this so calls can be chained.
     * Until it runs, checkAcUrl is null and the context is null.
     */
    public CheckAcClient setContext(Context context) {
        ApiUrl.initUrl();

        this.context = context;
        return this;
    }

    /**
     * 添加业务统计相关参数
     */
    public void appendStatisticsParams(JSONObject json) {

        JSONObject meta = new JSONObject();

        try {
            meta.put("requestId", AppInfo.getRequestId());
            meta.put("sessionId", AppInfo.getSessionId());
            // A null context throws here, and because "meta" is only put into json at the end, any
            // failure leaves the body with no "meta" at all.
            meta.put("appPackageName", context.getPackageName());
            meta.put("appSign", AppInfo.getCurrentSignatureSha1(context));
            meta.put("appVersionName", AppInfo.getVersionName(context));
            meta.put("appVersionCode", AppInfo.getVersionCode(context));
            meta.put("brand", Build.BRAND);
            meta.put("model", Build.MODEL);
            meta.put("os", "android");
            meta.put("osVersion", Build.VERSION.RELEASE);
            meta.put("romVersion", Build.DISPLAY);
            meta.put("uid", Process.myUid());
            meta.put("pid", Process.myPid());
            meta.put("sdkVersion", AppInfo.getSdkVersion(context));
            meta.put("eUICC","BUILT_IN");
            json.put("meta", meta);
        } catch (Exception e) {
            Logger.error("RemoteConsole", "appendStatisticsParams Exception", e);
        }

    }
}
