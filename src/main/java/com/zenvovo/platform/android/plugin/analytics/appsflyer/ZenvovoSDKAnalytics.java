/*
 * Sends game analytics events to the AppsFlyer SDK through the platform's analytics plugin
 * interface. initSDK must run first: it stores the activity used as context for later trackEvent
 * calls and reads the dev key from an XML asset for the given plugin type and channel. It then
 * starts tracking once an advertising id lookup reports back. Every event overload ends in the
 * string logEvent, which gives five known event types AppsFlyer names and value keys, uses caller
 * overrides when they are present, and sends any other non-empty type under its own name.
 * convertParamsContainer2Map builds the value map for each send and drops the parameters that only
 * served as overrides.
 */
package com.zenvovo.platform.android.plugin.analytics.appsflyer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.MultipleInstallBroadcastReceiver;
import com.zenvovo.platform.android.game.proxy.ZenvovoException;
import com.zenvovo.platform.android.game.proxy.ZenvovoStatActivityStub;
import com.zenvovo.platform.android.game.proxy.IZenvovoCallBack;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;
import com.zenvovo.platform.android.game.proxy.util.ZenvovoTools;
import com.zenvovo.platform.android.permissions.ZenvovoPermissionsManager;
import com.zenvovo.platform.android.plugin.ZenvovoPluginHelper;
import com.zenvovo.platform.android.plugin.Interface.InterfaceAnalytics;
import com.zenvovo.platform.android.plugin.analytics.ZenvovoAnalyticsEventKey;
import com.zenvovo.platform.android.plugin.analytics.ZenvovoAnalyticsEventType;
import com.zenvovo.platform.android.plugin.analytics.ZenvovoAnalyticsType;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Session, timing and lifecycle hooks are empty here, so only initSDK, the logEvent family,
 * callFunction and OnReceive have any effect.
 */
public class ZenvovoSDKAnalytics extends ZenvovoStatActivityStub implements InterfaceAnalytics {
    /**
     * The field is volatile so the unsynchronized first null check in getInstance sees a fully
     * built instance once another thread has published it.
     */
    private static volatile ZenvovoSDKAnalytics mInstance = null;
    private String TAG = ZenvovoSDKAnalytics.class.getSimpleName();
    /**
     * Set only by initSDK and passed as the context of every trackEvent call, so it stays null
     * until initSDK has run.
     */
    private Activity mContext = null;
    ZenvovoPermissionsManager mPermissionsManager;


    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * second check stops two threads that both passed the first check from building two instances.
     */
    public static ZenvovoSDKAnalytics getInstance(){
        if (mInstance == null) {
            synchronized (ZenvovoSDKAnalytics.class) {
                if (mInstance == null) {
                    mInstance = new ZenvovoSDKAnalytics();
                }
            }
        }
        return mInstance;
    }


    /**
     * Filled by readConfig and read later, inside the advertising id callback, when tracking
     * starts; it stays null if no config entry matches.
     */
    private String mAppsflyer_dev_key;
    /**
     * Scans every child element of the pluginLs elements under the root, and for each plugin whose
     * typePlugin and channel both match the arguments (ignoring case) it copies its
     * appsflyer_dev_key text into mAppsflyer_dev_key.
     */
    private void readConfig(Activity ctx,String strTypePlugin,String strChannel){
        try {
            AssetManager am = ctx.getAssets();
            // The asset name is fixed, so every plugin type and channel is looked up in the same
            // file.
            InputStream inputStream = am.open("funcellplugin.xml");
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = null;
            builder = dbf.newDocumentBuilder();
            Document doc;
            // The stream is closed in finally so it is released even when parsing throws; that
            // exception then reaches the outer catch.
            try { doc = builder.parse(inputStream); } finally { inputStream.close(); }
            Element rootElement = doc.getDocumentElement();
            NodeList items = rootElement.getChildNodes();
            for (int i = 0; i < items.getLength(); i++) {
                Node subNode = items.item(i);
                // The check skips whitespace text and comments before the cast to Element.
                if (subNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element subElement = (Element) subNode;
                    // Only root-level elements named pluginLs are searched, and there may be
                    // several of them, all scanned in order.
                    if (subElement.getNodeName().equals("pluginLs")) {
                        NodeList plugins = subElement.getChildNodes();
                        for (int j = 0; j < plugins.getLength(); j++) {
                            Node plugin = plugins.item(j);
                            if (plugin.getNodeType() == Node.ELEMENT_NODE) {
                                String typePlugin = "";
                                String channel = "";

                                Element pluginChild = (Element) plugin;
                                NodeList pluginChildList=pluginChild.getChildNodes();
                                // First pass: it finds the identifying children. If a plugin
                                // repeats typePlugin or channel, the last one wins, and a plugin
                                // missing one of them keeps the empty default for it.
                                for(int k=0;k<pluginChildList.getLength();k++){
                                    Node pluginChildNode=pluginChildList.item(k);
                                    if (pluginChildNode.getNodeType() == Node.ELEMENT_NODE) {
                                        Element pluginChildNodeItem = (Element) pluginChildNode;
                                        if (pluginChildNodeItem.getNodeName().equals("typePlugin")) {
                                            typePlugin = pluginChildNodeItem.getTextContent();
                                        }else if (pluginChildNodeItem.getNodeName().equals("channel")){
                                            channel = pluginChildNodeItem.getTextContent();
                                        }
                                    }
                                }
                                // Because the scan does not stop at the first match, a later
                                // matching plugin overwrites the key set by an earlier one. A null
                                // argument never matches, since equalsIgnoreCase(null) returns
                                // false.
                                if(typePlugin.equalsIgnoreCase(strTypePlugin)
                                        &&channel.equalsIgnoreCase(strChannel)){
                                    // Second pass over the same children of a matched plugin, so
                                    // appsflyer_dev_key can appear before or after typePlugin and
                                    // channel.
                                    for(int k=0;k<pluginChildList.getLength();k++){
                                        Node pluginChildNode=pluginChildList.item(k);
                                        if (pluginChildNode.getNodeType() == Node.ELEMENT_NODE) {
                                            Element pluginChildNodeItem = (Element) pluginChildNode;
                                            if (pluginChildNodeItem.getNodeName().equals("appsflyer_dev_key")) {
                                                mAppsflyer_dev_key= pluginChildNodeItem.getTextContent();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure (missing asset, bad XML) is only printed. The key keeps whatever value
            // it had, so tracking can still start with a null key.
            e.printStackTrace();
        }
    }


    /**
     * Order matters here. The activity and the config must be in place before the advertising id
     * callback starts tracking, because that callback reads both mAppsflyer_dev_key and the
     * captured ctx.
     */
    public void initSDK(Activity ctx, String typePlugin, String channel) {
        Log.e(TAG,"appsflyer initSDK");
        mContext = ctx;
        readConfig(ctx,typePlugin,channel);
        String androidid = ZenvovoTools.getAndroidId(ctx);
        AppsFlyerLib.getInstance().setAndroidIdData(androidid);
        // Tracking starts on either path of this callback, so it starts once per initSDK call
        // whether or not the advertising id lookup succeeds.
        ZenvovoTools.getAdvertisingId(ctx, new IZenvovoCallBack<String>() {
            @Override
            public void onError(ZenvovoException exception) {
                // On failure no customer user id is set; tracking starts with only the Android id
                // given above.
                AppsFlyerLib.getInstance().startTracking(ctx.getApplication(),
                        mAppsflyer_dev_key);
            }

            @Override
            public void onSuccess(String advertisingId) {
                // The advertising id is set as the customer user id before startTracking, so
                // AppsFlyer has it from the first tracked session.
                AppsFlyerLib.getInstance().setCustomerUserId(advertisingId);
                AppsFlyerLib.getInstance().startTracking(ctx.getApplication(),
                        mAppsflyer_dev_key);
            }
        });
        AppsFlyerLib.getInstance().setDebugLog(true);
    }



    @Override
    public void startSession() {

    }

    @Override
    public void stopSession() {

    }

    @Override
    public void setSessionContinueMillis(int sessionContinueMillis) {

    }

    @Override
    public void setCaptureUncaughtException(boolean captureUncaughtException) {

    }

    @Override
    public void setDebugMode(boolean debugMode) {

    }

    @Override
    public void logError(ZenvovoAnalyticsType type, String paramString1, String paramString2) {

    }

    /**
     * Passes null as the analytics type. The string overload never reads that argument, so only
     * the event type's string form decides the case.
     */
    @Override
    public void logEvent(ZenvovoAnalyticsEventType eventType, ParamsContainer paramsContainer) {
        logEvent(null, eventType.toString(), paramsContainer);
    }

    /**
     * Converts both enums to strings. The type is not used for routing, so this behaves like the
     * two-argument overload apart from needing a non-null type.
     */
    @Override
    public void logEvent(ZenvovoAnalyticsType type, ZenvovoAnalyticsEventType eventType, ParamsContainer paramsContainer) {
        logEvent(type.toString(), eventType.toString(), paramsContainer);
    }

    @Override
    public void logTimedEventBegin(String eventName) {

    }

    @Override
    public void logTimedEventEnd(String eventName) {

    }

    /**
     * Both version getters return null, so callers must handle a missing version.
     */
    @Override
    public String getSDKVersion() {
        return null;
    }

    @Override
    public String getPluginVersion() {
        return null;
    }

    @Override
    public void applicationInit(Activity ctx, IZenvovoInitCallBack initCallBack, IZenvovoSessionCallBack sessionCallBack, IZenvovoPayCallBack payCallBack) {

    }

    @Override
    public void onCreate(Activity ctx) {

    }

    @Override
    public void onStart(Activity ctx) {

    }

    @Override
    public void onRestart(Activity ctx) {

    }

    @Override
    public void onResume(Activity ctx) {

    }

    @Override
    public void onStop(Activity ctx) {

    }

    @Override
    public void onPause(Activity ctx) {

    }

    @Override
    public void onDestroy(Activity ctx) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onActivityResult(Activity ctx, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * All three callFunction overloads dispatch by name on the singleton returned by getInstance
     * rather than on this object, and ignore any type argument.
     */
    @Override
    public Object callFunction(Activity ctx, String FunctionName, Object... params) {
        return ZenvovoPluginHelper.callFunction(ctx,getInstance(),FunctionName,params);
    }

    public Object callFunction(Activity ctx, String type, String FunctionName, Object... params) {
        return ZenvovoPluginHelper.callFunction(ctx,getInstance(),FunctionName,params);
    }

    /**
     * Reports this plugin's channel as the appsflyer value of ZenvovoAnalyticsType.
     */
    @Override
    public String getAnalyticsChannel() {
        return ZenvovoAnalyticsType.appsflyer.toString();
    }

    @Override
    public Object callFunction(Activity ctx, ZenvovoAnalyticsType type, String FunctionName, Object... params) {
        return ZenvovoPluginHelper.callFunction(ctx,getInstance(),FunctionName,params);
    }

    /**
     * Builds a new AppsFlyer MultipleInstallBroadcastReceiver on each call and forwards the
     * context and intent to it, so the receiver keeps nothing between calls.
     */
    public void OnReceive(Context ctx,Intent intent){
        MultipleInstallBroadcastReceiver receiver = new MultipleInstallBroadcastReceiver();
        receiver.onReceive(ctx,intent);
    }

    /**
     * paramsContainer must be non-null because it is logged first. Each known case returns right
     * after its send, so only unmatched event types reach the generic send below the switch.
     */
    @Override
    public void logEvent(String AnalyticsType, String AnalyticsEventType, ParamsContainer paramsContainer) {
        Log.e(TAG,"logEvent by base,params:"+paramsContainer.toString());
        // The switch matches exact, case-sensitive strings, so an event type that differs only in
        // case takes the default path.
        switch (AnalyticsEventType){
            case "tutorial_completed":{
                Log.e(TAG,"logEvent tutorial_completed");
                String tutorial_completedEventName;
                // The parameter under the event's own key, if non-empty, replaces the default
                // AppsFlyer event name. That key is then removed from the sent values. Example:
                // params {create_role key: "my_role", server: "s1"} sends event "my_role" with
                // values {server: "s1"}.
                if(TextUtils.isEmpty(paramsContainer.getString(
                        ZenvovoAnalyticsEventKey.tutorial_completed.toString()))) {
                    tutorial_completedEventName="af_tutorial_completion";
                }else{
                    tutorial_completedEventName=paramsContainer.getString(
                            ZenvovoAnalyticsEventKey.tutorial_completed.toString());
                }
                // The removal map's values are never read; only its keys decide which parameters
                // are dropped.
                Map<Object,Object> removeMap_tutorial_completed=new HashMap<>();
                removeMap_tutorial_completed.put(
                        ZenvovoAnalyticsEventKey.tutorial_completed.toString(),"");
                AppsFlyerLib.getInstance().trackEvent(mContext,tutorial_completedEventName,
                        convertParamsContainer2Map(null, paramsContainer,removeMap_tutorial_completed));
            }
            return;
            case "create_role":{
                Log.e(TAG,"logEvent create_role");
                String create_roleEventName;
                if(TextUtils.isEmpty(paramsContainer.getString(
                        ZenvovoAnalyticsEventKey.create_role.toString()))) {
                    create_roleEventName="af_create_role";
                }else{
                    create_roleEventName=paramsContainer.getString(
                            ZenvovoAnalyticsEventKey.create_role.toString());
                }
                Log.e(TAG,"create_roleEventName:"+create_roleEventName);
                Map<Object,Object> removeMap_create_role=new HashMap<>();
                removeMap_create_role.put(
                        ZenvovoAnalyticsEventKey.create_role.toString(),"");
                AppsFlyerLib.getInstance().trackEvent(mContext,create_roleEventName,
                        convertParamsContainer2Map(null, paramsContainer,removeMap_create_role));
            }
            return;
            case "level_achieved":{
                Log.e(TAG,"logEvent level_achieved");
                String levelAchievedEventName;
                if(TextUtils.isEmpty(paramsContainer.getString(
                        ZenvovoAnalyticsEventKey.level_achieved.toString()))) {
                    levelAchievedEventName="af_level_achieved";
                }else{
                    levelAchievedEventName=paramsContainer.getString(ZenvovoAnalyticsEventKey.level_achieved.toString());
                }
                String level;
                // If no level is given, the value sent is the literal string af_level itself, not
                // a number; the score works the same way.
                if(TextUtils.isEmpty(paramsContainer.getString(ZenvovoAnalyticsEventKey.level.toString()))){
                    level="af_level";
                }else{
                    level=paramsContainer.getString(ZenvovoAnalyticsEventKey.level.toString());
                }
                String level_score;
                if(TextUtils.isEmpty(paramsContainer.getString(ZenvovoAnalyticsEventKey.level_score.toString()))){
                    level_score="af_level_score";
                }else{
                    level_score=paramsContainer.getString(ZenvovoAnalyticsEventKey.level_score.toString());
                }
                // These AppsFlyer keys are put into the map first, so a caller parameter with the
                // same key that is not removed would overwrite them in convertParamsContainer2Map.
                Map<String, Object> eventValue = new HashMap<>();
                eventValue.put("af_level", level);
                eventValue.put("af_score", level_score);
                // The override keys for name, level and score are removed so they are not sent
                // twice under the platform's own key names.
                Map<Object,Object> removeMap_level_achieved=new HashMap<>();
                removeMap_level_achieved.put(
                        ZenvovoAnalyticsEventKey.level_achieved.toString(),"");
                removeMap_level_achieved.put(
                        ZenvovoAnalyticsEventKey.level.toString(),"");
                removeMap_level_achieved.put(
                        ZenvovoAnalyticsEventKey.level_score.toString(),"");
                AppsFlyerLib.getInstance().trackEvent(mContext,levelAchievedEventName,
                        convertParamsContainer2Map(eventValue, paramsContainer,removeMap_level_achieved));
            }
            return;
            // Any purchase field that is not given falls back to its own placeholder string.
            // Example: only revenue "9.99" and currency "USD" given → event af_purchase with
            // af_revenue "9.99", af_currency "USD", af_content_type "af_purchase_content_type",
            // af_content_id "af_purchase_content_id".
            case "purchase_success":{
                String purchaseSuccessEventName;
                if(TextUtils.isEmpty(paramsContainer.getString(ZenvovoAnalyticsEventKey.purchase_success.toString()))){
                    purchaseSuccessEventName="af_purchase";
                }else
                    purchaseSuccessEventName=paramsContainer.getString(ZenvovoAnalyticsEventKey.purchase_success.toString());
                String revenue;
                if(TextUtils.isEmpty(paramsContainer.getString(ZenvovoAnalyticsEventKey.purchase_revenue.toString()))){
                    revenue="af_purchase_revenue";
                }else
                    revenue=paramsContainer.getString(ZenvovoAnalyticsEventKey.purchase_revenue.toString());
                String content_type;
                if(TextUtils.isEmpty(paramsContainer.getString(ZenvovoAnalyticsEventKey.purchase_content_type.toString()))){
                    content_type="af_purchase_content_type";
                }else
                    content_type=paramsContainer.getString(ZenvovoAnalyticsEventKey.purchase_content_type.toString());
                String content_id;
                if(TextUtils.isEmpty(paramsContainer.getString(ZenvovoAnalyticsEventKey.purchase_content_id.toString()))){
                    content_id="af_purchase_content_id";
                }else
                    content_id=paramsContainer.getString(ZenvovoAnalyticsEventKey.purchase_content_id.toString());
                String currency;
                if(TextUtils.isEmpty(paramsContainer.getString(ZenvovoAnalyticsEventKey.purchase_currency.toString()))){
                    currency="af_purchase_currency";
                }else
                    currency=paramsContainer.getString(ZenvovoAnalyticsEventKey.purchase_currency.toString());
                // The five purchase keys below are removed from the pass-through, so only
                // parameters other than these five are added beside the four AppsFlyer values.
                Map<String, Object> purchaseEventValue = new HashMap<>();
                purchaseEventValue.put("af_revenue", revenue);
                purchaseEventValue.put("af_content_type", content_type);
                purchaseEventValue.put("af_content_id", content_id);
                purchaseEventValue.put("af_currency", currency);
                Map<Object,Object> removeMap_purchase_success=new HashMap<>();
                removeMap_purchase_success.put(
                        ZenvovoAnalyticsEventKey.purchase_success.toString(),"");
                removeMap_purchase_success.put(
                        ZenvovoAnalyticsEventKey.purchase_revenue.toString(),"");
                removeMap_purchase_success.put(
                        ZenvovoAnalyticsEventKey.purchase_content_type.toString(),"");
                removeMap_purchase_success.put(
                        ZenvovoAnalyticsEventKey.purchase_content_id.toString(),"");
                removeMap_purchase_success.put(
                        ZenvovoAnalyticsEventKey.purchase_currency.toString(),"");
                AppsFlyerLib.getInstance().trackEvent(mContext,purchaseSuccessEventName,
                        convertParamsContainer2Map(purchaseEventValue, paramsContainer,removeMap_purchase_success));
            }
            return;
            case "login":{
                Log.e(TAG,"logEvent login");
                String loginEventName;
                if(TextUtils.isEmpty(paramsContainer.getString(
                        ZenvovoAnalyticsEventKey.login.toString()))) {
                    loginEventName="af_login";
                }else{
                    loginEventName=paramsContainer.getString(ZenvovoAnalyticsEventKey.login.toString());
                }
                Log.e(TAG,"loginEventName:"+loginEventName);
                Map<Object,Object> removeMap_login=new HashMap<>();
                removeMap_login.put(
                        ZenvovoAnalyticsEventKey.login.toString(),"");
                AppsFlyerLib.getInstance().trackEvent(mContext,loginEventName,
                        convertParamsContainer2Map(null,paramsContainer,removeMap_login));
            }
            return;
            // Unknown types fall out of the switch to the generic send below.
            default:
            break;
        }
        // An empty event type sends nothing at all.
        if(!TextUtils.isEmpty(AnalyticsEventType)){
            Log.e(TAG,"AnalyticsEventType:"+AnalyticsEventType);
            Map<Object,Object> removeMap_default=new HashMap<>();
            // Only a parameter whose key equals the event type's name is dropped; every other
            // parameter is sent as a value.
            removeMap_default.put(AnalyticsEventType,"");
            AppsFlyerLib.getInstance().trackEvent(mContext, AnalyticsEventType,
                    convertParamsContainer2Map(null, paramsContainer,removeMap_default));
        }
    }
    /**
     * Same mapping as the level_achieved case, plus an extra milestone event. Unlike that case, it
     * parses the level as an int first, so the level must be a numeric string.
     */
    private void upDataLevelEvent(ParamsContainer paramsContainer){
        String levelAchievedEventName;
        if(TextUtils.isEmpty(paramsContainer.getString(
                ZenvovoAnalyticsEventKey.level_achieved.toString()))) {
            levelAchievedEventName="af_level_achieved";
        }else{
            levelAchievedEventName=paramsContainer.getString(ZenvovoAnalyticsEventKey.level_achieved.toString());
        }
        String level;
        if(TextUtils.isEmpty(paramsContainer.getString(ZenvovoAnalyticsEventKey.level.toString()))){
            level="af_level";
        }else{
            level=paramsContainer.getString(ZenvovoAnalyticsEventKey.level.toString());
        }
        // Parsing happens before any event is sent, so a NumberFormatException here means neither
        // event is tracked.
        int level_int = Integer.parseInt(level);
        String level_score;
        if(TextUtils.isEmpty(paramsContainer.getString(ZenvovoAnalyticsEventKey.level_score.toString()))){
            level_score="af_level_score";
        }else{
            level_score=paramsContainer.getString(ZenvovoAnalyticsEventKey.level_score.toString());
        }
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_level", level);
        eventValue.put("af_score", level_score);
        Map<Object,Object> removeMap_level_achieved=new HashMap<>();
        removeMap_level_achieved.put(
                ZenvovoAnalyticsEventKey.level_achieved.toString(),"");
        removeMap_level_achieved.put(
                ZenvovoAnalyticsEventKey.level.toString(),"");
        removeMap_level_achieved.put(
                ZenvovoAnalyticsEventKey.level_score.toString(),"");
        // eventValue is the init map, so convertParamsContainer2Map adds the pass-through
        // parameters into this same map, which is then reused by the milestone send.
        AppsFlyerLib.getInstance().trackEvent(mContext,levelAchievedEventName,
                convertParamsContainer2Map(eventValue, paramsContainer,removeMap_level_achieved));
        // milestone event every 5 levels up to 50
        if(level_int%5 == 0&& level_int <=50) {
            Log.e(TAG,"****now level is:"+level_int);
            // Example: level "15" passes both checks and also sends "level15_achieved" with the
            // same values. Level "0" or a negative multiple of 5 also passes, since only the upper
            // bound is checked.
            AppsFlyerLib.getInstance().trackEvent(mContext,"level"+level_int+"_achieved",
                    convertParamsContainer2Map(eventValue, paramsContainer,removeMap_level_achieved));
        }
    }

    /**
     * Returns initMap itself when it is given, with the copied parameters added, so the caller's
     * map is changed in place.
     */
    private Map<String, Object> convertParamsContainer2Map(Map<String, Object> initMap, ParamsContainer paramsContainer, Map<Object, Object> removeMap) {
        Map<String, Object> eventValues;
        if (initMap == null) {
            eventValues = new HashMap<>();
        } else {
            eventValues = initMap;
        }

        // With an empty container the result is just initMap, or a new empty map.
        if (!paramsContainer.isEmpty()) {
            // Collects the parameter keys that appear in removeMap. Keys are compared by toString
            // on both sides, so a non-string key matches a removal key with the same text.
            Map<Object, Object> tmp = new HashMap<>();
            for (Map.Entry<Object, Object> entry : paramsContainer.entrySet()) {
                String entryKey = entry.getKey().toString();
                for (Map.Entry<Object, Object> remove : removeMap.entrySet()) {
                    String removeKey = remove.getKey().toString();
                    if (removeKey.equals(entryKey)) {
                        tmp.put(removeKey, "");
                    }
                }
            }
            // Each parameter whose key is not in tmp is put once for every removeMap entry, which
            // gives the same result as putting it once. If removeMap is empty this inner loop
            // never runs and nothing is copied. All shown callers pass at least one key.
            for (Map.Entry<Object, Object> entry : paramsContainer.entrySet()) {
                String entryKey = entry.getKey().toString();
                Object val = entry.getValue();
                for (Map.Entry<Object, Object> remove : removeMap.entrySet()) {
                    String removeKey = remove.getKey().toString();
                    // The tmp check alone decides removal: any key equal to some removeKey is
                    // already in tmp, so the first half of the test adds nothing.
                    if (!entryKey.equals(removeKey) && !tmp.containsKey(entryKey)) {
                        eventValues.put(entryKey, val);
                    }
                }
            }
        }
        // The full map is logged before it is returned, so each send shows its parameters in the
        // log.
        Log.e(TAG, "****eventValues:" + eventValues.toString());
        return eventValues;
    }
}
