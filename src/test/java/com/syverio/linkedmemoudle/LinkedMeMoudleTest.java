/*
 * Robolectric tests of the module's JavaScript-facing methods. start builds a resumed Activity,
 * runs the app-start hook with a feature config and wraps the same config and Activity in a new
 * module. call invokes one jsmethod with JSON arguments and collects each JSON handed to success.
 * Most tests first create a link with createUrl, then open a session or intent with that URL and
 * check that every field of the link comes back.
 */
package com.syverio.linkedmemoudle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.microquation.linkedme.android.LinkedME;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LinkedMeMoudleTest {

    /**
     * Feature config whose initType the tests expect to pass appkey k1 through to the SDK.
     */
    private static final String APICLOUD = "{\"LinkedMe\":{\"initType\":\"apicloud\",\"appkey\":\"k1\"}}";
    /**
     * Link arguments for createUrl; assertLink later expects each field back, with id 42 nested in
     * lkme_controlParam.
     */
    private static final String LINK = "{\"lkme_channel\":\"wechat\",\"lkme_feature\":\"share\",\"lkme_tag\":\"t\","
            + "\"lkme_stage\":\"s\",\"lkme_controlParam\":{\"id\":\"42\"}}";

    /**
     * Kept so a test can set the launching Intent of the Activity the module runs in.
     */
    private Activity activity;

    /** The app start and the module, as the engine joins them. */
    private LinkedMeMoudle start(String config) throws JSONException {
        // setup() drives the Activity through create, start and resume, as a launched app would
        // be.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppInfo info = new AppInfo(new JSONObject(config));
        // The hook runs before the module exists, with the same AppInfo the module later reads.
        new LinkedMeApplication().onApplicationCreate(activity.getApplication(), info);
        return new LinkedMeMoudle(new UZWebView(activity, info));
    }

    /** Makes a JavaScript call and gives what its callback got. */
    private static List<JSONObject> call(Consumer<UZModuleContext> method, String args) throws JSONException {
        List<JSONObject> answers = new ArrayList<>();
        // The override ignores delete and never calls super, so the list keeps every answer, even
        // those after one with delete true.
        method.accept(new UZModuleContext(new JSONObject(args)) {
            @Override
            public void success(JSONObject json, boolean delete) {
                answers.add(json);
            }
        });
        // The list is read after accept returns, so only answers made synchronously during the
        // call are captured.
        return answers;
    }

    private static String createUrl(LinkedMeMoudle module) throws JSONException {
        // Takes the first answer; if the method answered nothing, get(0) throws
        // IndexOutOfBoundsException.
        return call(module::jsmethod_createUrl, LINK).get(0).getString("lkme_url");
    }

    private static void assertLink(String url, JSONObject data) throws JSONException {
        assertTrue(data.getBoolean("status"));
        assertEquals("wechat", data.getString("lkme_channel"));
        assertEquals("share", data.getString("lkme_feature"));
        assertEquals("t", data.getString("lkme_tag"));
        assertEquals("s", data.getString("lkme_stage"));
        assertEquals("42", data.getJSONObject("lkme_controlParam").getString("id"));
        // lkme_link must be the very URL that opened the session.
        assertEquals(url, data.getString("lkme_link"));
    }

    @Test
    public void appStartGivesTheSdkTheConfiguredKeyForApicloud() throws JSONException {
        // The configured key must appear as its own path segment of the created URL.
        assertTrue(createUrl(start(APICLOUD)).contains("/k1/"));
    }

    @Test
    public void appStartGivesTheSdkNoKeyForLinkedme() throws JSONException {
        // With the other initType no key reaches the SDK, so link creation must fail: status
        // false, an empty lkme_url and a non-empty error_info.
        JSONObject noKey = call(start("{\"LinkedMe\":{\"initType\":\"linkedme\",\"appkey\":\"k1\"}}")::jsmethod_createUrl, LINK).get(0);
        assertFalse(noKey.getBoolean("status"));
        assertEquals("", noKey.getString("lkme_url"));
        assertFalse(noKey.getString("error_info").isEmpty());
    }

    @Test
    public void getLinkedMeKeyAnswersTheConfiguredKey() throws JSONException {
        JSONObject key = call(start(APICLOUD)::jsmethod_getLinkedMeKey, "{}").get(0);
        assertTrue(key.getBoolean("status"));
        assertEquals("k1", key.getString("appkey"));

        // An empty config has no appkey, so the answer must have status false and no appkey field
        // at all.
        JSONObject none = call(start("{}")::jsmethod_getLinkedMeKey, "{}").get(0);
        assertFalse(none.getBoolean("status"));
        assertFalse(none.has("appkey"));
    }

    @Test
    public void onAppIntentGivesTheDataOfTheLinkThatOpenedTheApp() throws JSONException {
        LinkedMeMoudle module = start(APICLOUD);
        String url = createUrl(module);
        // A session and callback are requested first; onAppIntent then passes the created URL as
        // the one that opened the app, and exactly one answer must carry the link's data.
        call(module::jsmethod_initWithKey, "{\"initSession\":true,\"callBack\":true}");

        List<JSONObject> data = call(module::jsmethod_onAppIntent, "{\"uri\":\"" + url + "\",\"closeSession\":true}");
        assertEquals(1, data.size());
        assertLink(url, data.get(0));
    }

    @Test
    public void initWithKeyPutsTheLinkDataOnTheIntent() throws JSONException {
        LinkedMeMoudle module = start(APICLOUD);
        String url = createUrl(module);
        // The launching Intent is set before initWithKey, which must start the session from it so
        // getLinkedData can return the link's fields.
        activity.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        // linkedme_key k2 must replace k1, so URLs created afterwards carry /k2/ instead.
        call(module::jsmethod_initWithKey, "{\"linkedme_key\":\"k2\",\"initSession\":true}");
        assertLink(url, call(module::jsmethod_getLinkedData, "{}").get(0));
        assertTrue(createUrl(module).contains("/k2/"));
    }

    @Test
    public void aPlainStartHasNoLinkData() throws JSONException {
        LinkedMeMoudle module = start(APICLOUD);
        // Without a link Uri, initWithKeyCallback and getLinkedData must both give the same
        // error_info text, with status false.
        JSONObject data = call(module::jsmethod_initWithKeyCallback, "{\"initSession\":true}").get(0);
        assertFalse(data.getBoolean("status"));
        assertEquals("无相关参数！", data.getString("error_info"));
        assertEquals("无相关参数！", call(module::jsmethod_getLinkedData, "{}").get(0).getString("error_info"));
    }

    @Test
    public void handledSessionsGiveNoDataUntilANewSession() throws JSONException {
        LinkedMeMoudle module = start(APICLOUD);
        String url = createUrl(module);
        // Once the handle status is true, obtainData must give no answer, even for a valid link.
        call(module::jsmethod_init, "{\"initSession\":true,\"callBack\":true}");
        call(module::jsmethod_setHandleStatus, "{\"status\":true}");
        assertTrue(call(module::jsmethod_obtainData, "{\"intentUri\":\"" + url + "\"}").isEmpty());

        // Closing the session, resetting the init listener with the URL and starting a new session
        // must make the link data available again.
        call(module::jsmethod_closeSession, "{}");
        call(module::jsmethod_resetSimpleInitListener, "{\"uri\":\"" + url + "\"}");
        call(module::jsmethod_initSessionWithData, "{}");
        assertLink(url, call(module::jsmethod_getLinkedData, "{}").get(0));
        // With the handle status false, obtainData answers the link's data again.
        call(module::jsmethod_setHandleStatus, "{\"status\":false}");
        assertLink(url, call(module::jsmethod_obtainData, "{}").get(0));
    }

    @Test
    public void obtainDataAnswersWhenTheSdkIsNotInitialised() throws Exception {
        // Clears the SDK's private static singleton through reflection; with an empty config,
        // obtainData must still answer exactly once, with status false.
        Field instance = LinkedME.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        List<JSONObject> data = call(start("{}")::jsmethod_obtainData, "{}");
        assertEquals(1, data.size());
        assertFalse(data.get(0).getBoolean("status"));
    }

    @Test
    public void debugTurnsTheSdkLogOn() throws JSONException {
        LinkedMeMoudle module = start(APICLOUD);
        // Before debug the SDK's log tag must hold no lines; after jsmethod_debug the same call
        // must write some.
        call(module::jsmethod_obtainData, "{}");
        assertTrue(ShadowLog.getLogsForTag("LinkedME").isEmpty());
        call(module::jsmethod_debug, "{}");
        call(module::jsmethod_obtainData, "{}");
        assertFalse(ShadowLog.getLogsForTag("LinkedME").isEmpty());
    }
}
