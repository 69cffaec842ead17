/*
 * Exposes LinkedME deep-link functions to script code through jsmethod_ methods, each taking a
 * UZModuleContext and answering through its success callback with a JSON object that always has a
 * "status" flag. The fields linkedME, linkedme_key and simpleInitListener are shared: the init
 * methods set the instance and key, obtainData installs the listener, and resetSimpleInitListener
 * and onAppIntent reuse it. obtainData only starts a session when the SDK handle status is false,
 * which is why the init methods and onAppIntent set that status to false before calling it. Short
 * links are built by createUrl, and getLinkedData reads link data that is already on the current
 * Intent.
 */
package com.syverio.linkedmemoudle;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.microquation.linkedme.android.LinkedME;
import com.microquation.linkedme.android.callback.LMLinkCreateListener;
import com.microquation.linkedme.android.callback.LMSimpleInitListener;
import com.microquation.linkedme.android.indexing.LMUniversalObject;
import com.microquation.linkedme.android.referral.LMError;
import com.microquation.linkedme.android.referral.PrefHelper;
import com.microquation.linkedme.android.util.LinkProperties;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkedMeMoudle extends UZModule {

    LinkedME linkedME = null;
    String linkedme_key = null;
    LMSimpleInitListener simpleInitListener = null;

    public LinkedMeMoudle(UZWebView webView) {
        super(webView);
    }

    /**
     * The key from the script call wins; when it is empty the configured appkey is used, so a call
     * with no key and appkey "abc" uses "abc". When both are empty, the default instance is
     * created with the application context.
     */
    private void init(UZModuleContext moduleContext) {
        linkedme_key = moduleContext.optString("linkedme_key");
        String appkey = getFeatureValue("LinkedMe", "appkey");
        if (TextUtils.isEmpty(linkedme_key) && !TextUtils.isEmpty(appkey)) {
            linkedme_key = appkey;
        }
        if (!TextUtils.isEmpty(linkedme_key)) {
            linkedME = LinkedME.getInstance(getContext(), linkedme_key, false);
        } else {
            linkedME = LinkedME.getInstance(mContext.getApplicationContext());
        }
    }

    //获取配置文件里的key
    public void jsmethod_getLinkedMeKey(UZModuleContext moduleContext) {
        String appkey = getFeatureValue("LinkedMe", "appkey");
        JSONObject ret = new JSONObject();
        try {
            // "status" is true only for a non-empty configured key, which is then returned as
            // "appkey".
            if (!TextUtils.isEmpty(appkey)) {
                ret.put("status", true);
                ret.put("appkey", appkey);
            } else {
                ret.put("status", false);
            }
            moduleContext.success(ret, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //通过key 来初始化
    public void jsmethod_initWithKey(UZModuleContext moduleContext) {
        // init must come first, because the calls below go through the no-argument
        // LinkedME.getInstance().
        init(moduleContext);
        boolean initSession = moduleContext.optBoolean("initSession");
        boolean callBack = moduleContext.optBoolean("callBack");
        // Handle status is cleared before initSessionWithData so that obtainData, when callBack is
        // also set, still sees false and starts its own session.
        if (initSession) {
            LinkedME.getInstance().setHandleStatus(false);
            LinkedME.getInstance().initSessionWithData(getContext().getIntent().getData(), getContext());
        }
        if (callBack) {
            jsmethod_obtainData(moduleContext);
        }
    }

    //获取默认的
    public void jsmethod_init(UZModuleContext moduleContext) {
        // Unlike init, this leaves the linkedME and linkedme_key fields as they were.
        LinkedME.getInstance(mContext.getApplicationContext());
        boolean initSession = moduleContext.optBoolean("initSession");
        boolean callBack = moduleContext.optBoolean("callBack");
        if (initSession) {
            LinkedME.getInstance().setHandleStatus(false);
            LinkedME.getInstance().initSessionWithData(getContext().getIntent().getData(), getContext());
        }
        if (callBack) {
            jsmethod_obtainData(moduleContext);
        }
    }

    //SDK初始化   有回调
    public void jsmethod_initWithKeyCallback(UZModuleContext moduleContext) {
        init(moduleContext);
        boolean initSession = moduleContext.optBoolean("initSession");
        if (initSession) {
            LinkedME.getInstance().setHandleStatus(false);
            LinkedME.getInstance().initSessionWithData(getContext().getIntent().getData(), getContext());
        }
        // The callback is always registered here, whatever the script passed.
        jsmethod_obtainData(moduleContext);
    }

    /**
     * 打开日志     release版上线记得关闭日志
     */
    public void jsmethod_debug(UZModuleContext moduleContext) {
        // Creates the instance lazily with the current linkedme_key when no init call has set one
        // yet.
        if (null == linkedME) {
            linkedME = LinkedME.getInstance(getContext(), linkedme_key, false);
        }
        linkedME.setDebug();
    }

    /**
     * 获取通过点击link传递过来的参数   根据status 判断 参数是否存在；
     */
    public void jsmethod_getLinkedData(UZModuleContext moduleContext) {
        // Reads synchronously from the current Intent; when the activity has no Intent, no
        // callback is made at all.
        if (mContext.getIntent() != null) {
            LinkProperties linkProperties = mContext.getIntent().getParcelableExtra("lmLinkProperties");
            try {
                boolean status = false;
                String error_info = "";
                JSONObject msg_json = new JSONObject();
                // Without the "lmLinkProperties" extra, the reply has status false and a fixed
                // error text.
                if (null != linkProperties) {
                    status = true;
                    msg_json.put("lkme_channel", linkProperties.getChannel());
                    msg_json.put("lkme_feature", linkProperties.getFeature());
                    // Tags are joined with commas, so tags ["a", "b"] become "a,b".
                    String values = TextUtils.join(",", linkProperties.getTags());
                    msg_json.put("lkme_tag", values);
                    msg_json.put("lkme_stage", linkProperties.getStage());
                    msg_json.put("lkme_link", linkProperties.getLMLink());
                    msg_json.put("lkme_new_user", linkProperties.isLMNewUser());
                    msg_json.put("lkme_controlParam", new JSONObject(linkProperties.getControlParams()));
                } else {
                    error_info = "无相关参数！";
                }
                msg_json.put("status", status);
                msg_json.put("error_info", error_info);
                moduleContext.success(msg_json, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取通过点击link传递过来的参数，通过回调返回
     */
    public void jsmethod_obtainData(final UZModuleContext moduleContext) {
        PrefHelper.Debug("LinkedME", "jsmethod_lkmeOnResume: ");
        // The listener is replaced on every call, and resetSimpleInitListener acts on this latest
        // one.
        simpleInitListener = new LMSimpleInitListener() {
            @Override
            public void onSimpleInitFinished(LMUniversalObject lmUniversalObject,
                                             LinkProperties linkProperties, LMError lmError) {
                try {
                    boolean status = false;
                    String error_info = "";
                    JSONObject msg_json = new JSONObject();
                    PrefHelper.Debug("LinkedME", "开始处理deep linking数据... " + this.getClass().getSimpleName());
                    // On an SDK error the message is only logged, and the reply has status false
                    // with an empty error_info.
                    if (lmError != null) {
                        PrefHelper.Debug("LinkedME-Demo", "" + lmError.getMessage());
                    } else {
                        PrefHelper.Debug("LinkedME-Demo", "");
                        if (null != linkProperties) {
                            status = true;
                            msg_json.put("lkme_channel", linkProperties.getChannel());
                            msg_json.put("lkme_feature", linkProperties.getFeature());
                            String values = TextUtils.join(",", linkProperties.getTags());
                            msg_json.put("lkme_tag", values);
                            msg_json.put("lkme_stage", linkProperties.getStage());
                            msg_json.put("lkme_link", linkProperties.getLMLink());
                            msg_json.put("lkme_new_user", linkProperties.isLMNewUser());
                            msg_json.put("lkme_controlParam", new JSONObject(linkProperties.getControlParams()));
                        } else {
                            error_info = "无相关参数！";
                        }
                        if (null != lmUniversalObject) {
                            msg_json.put("", lmUniversalObject.getTitle());
                            msg_json.put("lmUO_metadata", new JSONObject(lmUniversalObject.getMetadata()));
                        }
                    }
                    msg_json.put("status", status);
                    msg_json.put("error_info", error_info);
                    moduleContext.success(msg_json, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // A non-empty "intentUri" takes the place of the activity Intent data as the session
        // source.
        String uri = moduleContext.optString("intentUri");
        try {
            // If handle status is already true, no session is started and this call gets no reply.
            if (!LinkedME.getInstance().isHandleStatus()) {
                PrefHelper.Debug("LinkedME", "LinkedME +++++++ initSession... " + this.getClass().getSimpleName());
                PrefHelper.Debug("LinkedME", "jsmethod_lkmeOnResume: " + getContext().getIntent().getData());

                linkedME = LinkedME.getInstance();
                if (TextUtils.isEmpty(uri)) {
                    linkedME.initSession(simpleInitListener, getContext().getIntent().getData(), getContext());
                } else {
                    linkedME.initSession(simpleInitListener, Uri.parse(uri), getContext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure to start the session is reported through errBack with code -1.
            errBack(-1, e.toString(), moduleContext);
        }
    }

    /**
     * 重置LinkedMe的回调；传入uri时用它覆盖当前Intent
     */
    public void jsmethod_resetSimpleInitListener(final UZModuleContext moduleContext) {
        if (null != simpleInitListener) {
            simpleInitListener.reset();
        }
        // A non-empty "uri" replaces the activity Intent with an ACTION_VIEW Intent, so later
        // getIntent().getData() calls return that uri.
        String uri = moduleContext.optString("uri");
        if (!TextUtils.isEmpty(uri)) {
            mContext.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        }
    }

    /**
     * 用当前Intent的数据初始化session
     */
    public void jsmethod_initSessionWithData(final UZModuleContext moduleContext) {
        PrefHelper.Debug("LinkedME", "jsmethod_initSessionWithData: " + getContext().getIntent().getData());
        // Starts the session from the current Intent data without a listener, so no result goes
        // back to the script.
        LinkedME.getInstance().initSessionWithData(getContext().getIntent().getData(), getContext());
    }

    /**
     * 设置handleStatus
     *
     * @param moduleContext
     */
    public void jsmethod_setHandleStatus(UZModuleContext moduleContext) {
        PrefHelper.Debug("LinkedME", "jsmethod_setHandleStatus: " + getContext().getIntent().getData());
        // A missing "status" parameter sets the handle status to false.
        boolean status = moduleContext.optBoolean("status", false);
        LinkedME.getInstance().setHandleStatus(status);
    }

    /**
     * 关闭session
     */
    public void jsmethod_closeSession(final UZModuleContext moduleContext) {
        PrefHelper.Debug("LinkedME", "jsmethod_closeSession: ");
        LinkedME.getInstance().closeSession(null);
    }

    /**
     * app再次被唤起时重置回调并重新获取数据
     *
     * @param moduleContext
     */
    public void jsmethod_onAppIntent(final UZModuleContext moduleContext) {
        // The steps run in order: the optional close, clearing handle status so obtainData will
        // start a session, resetting the listener and Intent, and then fetching data from the new
        // Intent.
        boolean status = moduleContext.optBoolean("closeSession");
        if (status) {
            LinkedME.getInstance().closeSession(null);
        }
        LinkedME.getInstance().setHandleStatus(false);
        jsmethod_resetSimpleInitListener(moduleContext);
        jsmethod_obtainData(moduleContext);
    }

    /**
     * 生成短链接  注意回调
     */
    public void jsmethod_createUrl(final UZModuleContext moduleContext) {
        String channel = moduleContext.optString("lkme_channel", "");
        String feature = moduleContext.optString("lkme_feature", "");
        String tag = moduleContext.optString("lkme_tag", "");
        String stage = moduleContext.optString("lkme_stage", "");
        JSONObject controlParam = moduleContext.optJSONObject("lkme_controlParam");
        LinkProperties linkProperties = new LinkProperties();
        // Empty parameters are left unset rather than set to "".
        if (!"".equals(channel)) {
            linkProperties.setChannel(channel);
        }
        if (!"".equals(feature)) {
            linkProperties.setFeature(feature);
        }
        if (!"".equals(tag)) {
            // The tag is added as one value even if it has commas, so "a,b" becomes a single tag.
            linkProperties.addTag(tag);
        }
        if (!"".equals(stage)) {
            linkProperties.setStage(stage);
        }
        if (null != controlParam) {
            Iterator<String> iterator = controlParam.keys();
            while (iterator.hasNext()) {
                try {
                    String key = iterator.next();
                    // A key whose value getString rejects is logged and skipped, and the loop goes
                    // on with the next key.
                    linkProperties.addControlParameter(key, controlParam.getString(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        LMUniversalObject lmUniversalObject = new LMUniversalObject();
        String title = moduleContext.optString("", "");
        if (!"".equals(title)) {
            lmUniversalObject.setTitle(title);
        }
        lmUniversalObject.generateShortUrl(getContext(), linkProperties, new LMLinkCreateListener() {

            @Override
            public void onLinkCreate(String url, LMError lmError) {
                boolean status = false;
                String lkme_url = "";
                String error_info = "";
                // An error takes priority over the url; with no error and an empty url, status
                // stays false and both strings stay "".
                if (null != lmError) {
                    error_info = lmError.toString();
                } else if (!TextUtils.isEmpty(url)) {
                    status = true;
                    lkme_url = url;
                }
                JSONObject msg_json = new JSONObject();
                try {
                    msg_json.put("status", status);
                    msg_json.put("lkme_url", lkme_url);
                    msg_json.put("error_info", error_info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(msg_json, true);
            }
        });
    }

    /**
     * Replies with status true and the given text under "url".
     */
    private void okBack(String oMsg, UZModuleContext context) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", true);
            ret.put("url", oMsg);
            context.success(ret, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Failures are sent through the success callback as well, with status false plus "code" and
     * "errorMessage".
     */
    private void errBack(int code, String oMsg, UZModuleContext context) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", false);
            ret.put("code", code);
            ret.put("errorMessage", oMsg);
            context.success(ret, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
