/*
 * Wraps the Igaw SDK classes IgawCommon and IgawLiveOps as the "igaworks" push plugin behind a
 * lazily created singleton. initSDK stores the Activity in mCtx and loads igaworks_spacekey from
 * the funcellplugin.xml asset, and later calls depend on both: onResume and showPopUp use the
 * stored Activity, and showPopUp falls back to the loaded space key. startPush sets the user id,
 * initializes LiveOps and requests popup resources. The other feature methods each read their
 * options from a JSONObject given as the first argument. Lifecycle callbacks start an IgawCommon
 * session in onResume and end it in onPause, and both callFunction overloads dispatch through
 * ZenvovoPluginHelper.
 */
package com.zenvovo.platform.android.plugin.push.igaworks;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.zenvovo.platform.android.game.proxy.ZenvovoStatActivityStub;
import com.zenvovo.platform.android.game.proxy.data.ZenvovoDataTypes;
import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;
import com.zenvovo.platform.android.plugin.ZenvovoPluginHelper;
import com.zenvovo.platform.android.plugin.Interface.InterfacePush;
import com.igaworks.IgawCommon;
import com.igaworks.liveops.IgawLiveOps;
import com.igaworks.liveops.livepopup.LiveOpsPopupResourceEventListener;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ZenvovoSDKPush extends ZenvovoStatActivityStub implements InterfacePush {

    private static ZenvovoSDKPush mInstance;
    String TAG = "ZenvovoSDKPush";

    /**
     * Activity saved by initSDK; onResume and the popup in showPopUp use this one rather than the
     * Activity they are given, so initSDK has to run before them.
     */
    Activity mCtx;

    /**
     * Space key passed to IgawLiveOps.showPopUp; set from the config in readConfig and replaced in
     * showPopUp when its JSON holds a non-empty igaworks_spacekey.
     */
    String mIgaworks_spacekey;

    public static ZenvovoSDKPush getInstance() {

        // Double-checked creation under the class lock, the same way as the other plugin
        // singletons, so only one instance is built.
        if (mInstance == null) {
            synchronized (ZenvovoSDKPush.class) {
                if (mInstance == null) {
                    mInstance = new ZenvovoSDKPush();
                }
            }
        }

        return mInstance;
    }

    public void initSDK(Activity mCtx, String typePlugin, String channel) {
        Log.e("ZenvovoSDKPush", "----------->initSDK");
        // 系统配置信息
        this.mCtx = mCtx;
        // If the asset is missing or has no matching entry, mIgaworks_spacekey stays null until
        // showPopUp supplies one.
        readConfig(mCtx, typePlugin, channel);

    }

    @Override
    public String getPluginVersion() {

        return null;
    }

    @Override
    public String getSDKVersion() {

        return null;
    }

    @Override
    public void setDebugMode(boolean debugMode) {

    }

    @Override
    public Object callFunction(Activity mCtx, String typePlugin, String functionName, Object... args) {

        // Dispatches the named function through ZenvovoPluginHelper, with the shared singleton as
        // the target.
        return ZenvovoPluginHelper.callFunction(mCtx, getInstance(), functionName, args);
    }


    @Override
    public String getPushChannel() {
        return "igaworks";
    }

    @Override
    public void startPush(Activity mCtx, String typePlugin, Object... args) {

        try {
            // args[0] must be a JSONObject with a senderId string; empty args, a wrong type or a
            // missing key throws, is caught below, and skips LiveOps initialization entirely.
            JSONObject jo = (JSONObject) args[0];
            String senderId = jo.getString("senderId");
            // The senderId becomes the Igaw user id before LiveOps is initialized.
            IgawCommon.setUserId(mCtx, senderId);

            IgawLiveOps.initialize(mCtx);
            // The callback only logs; the success flag is not checked, so a failed resource
            // request has no effect here.
            IgawLiveOps.requestPopupResource(mCtx, new LiveOpsPopupResourceEventListener() {
                @Override
                public void onReceiveResource(boolean success) {

                    Log.e(TAG, "-----requestPopupResource------");
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void enableIGAService(Activity mCtx, Object... params) {


        try {
            // Only JSONException is caught here, so an absent or non-JSONObject params[0] throws
            // ArrayIndexOutOfBoundsException or ClassCastException to the caller.
            JSONObject json = (JSONObject) params[0];
            boolean flag = json.getBoolean("flag");
            IgawLiveOps.enableService(mCtx, flag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void closePush(Activity mCtx, String typePlugin, Object... args) {

    }

    @Override
    public void delAlias(String alias, String type) {

    }

    @Override
    public void delTags(ArrayList tags, String type) {

    }

    @Override
    public void setAlias(String alias, String type) {

    }

    @Override
    public void setTags(ArrayList tags, String type) {

    }


    public void setDatas(Activity mCtx, Object... params) {
        Log.e("ZenvovoSDKPush", "setDatas invoke");
        ZenvovoDataTypes type = ZenvovoDataTypes.DATA_SERVER_ROLE_INFO;
    }

    public void showPopUp(final Activity mCtx, Object... params) {

        try {
            JSONObject jsonObject = (JSONObject) params[0];
            // The stored key is replaced only by a present, non-empty value; otherwise the key
            // read in readConfig, or from an earlier call, is reused.
            if (jsonObject.has("igaworks_spacekey") && !jsonObject.getString("igaworks_spacekey").equals(""))
                mIgaworks_spacekey = jsonObject.getString("igaworks_spacekey");

            // The Runnable reads mIgaworks_spacekey when it runs, so a key changed before it
            // executes is the one shown.
            mCtx.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 使用初始化时保存的 Activity 显示弹窗
                    IgawLiveOps.showPopUp(ZenvovoSDKPush.this.mCtx, mIgaworks_spacekey, null);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setStackingNotificationOption(Activity mCtx, Object... params) {
        Log.e(TAG, "setStackingNotificationOption invoke:");
        try {
            JSONObject jsonObject = (JSONObject) params[0];
            // All six keys are required: a missing one throws JSONException and no option is set.
            // Each of the four text values maps empty to null; for example, ContentTitle "" is
            // passed as null while "Reward" is passed as it is.
            IgawLiveOps.setStackingNotificationOption(mCtx, jsonObject.getBoolean("useStacking"), jsonObject.getBoolean("useTitleForStacking"),
                    (!jsonObject.getString("ContentTitle").equals("")) ? jsonObject.getString("ContentTitle") : null,
                    (!jsonObject.getString("ContentText").equals("")) ? jsonObject.getString("ContentText") : null,
                    (!jsonObject.getString("bigContentTitle").equals("")) ? jsonObject.getString("bigContentTitle") : null,
                    (!jsonObject.getString("bigContentSummaryText").equals("")) ? jsonObject.getString("bigContentSummaryText") : null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setNotificationIconStyle(Activity mCtx, Object... params) {

        try {
            JSONObject jsonObject = (JSONObject) params[0];
            // Icon names and the ARGB color are passed straight through; a missing key throws
            // JSONException, which is caught, so the style call is skipped.
            IgawLiveOps.setNotificationIconStyle(mCtx, jsonObject.getString("smallIcon"), jsonObject.getString("largeIcon"), jsonObject.getInt("iconbackground_argb"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void applicationInit(Activity activity, IZenvovoInitCallBack initCallBack, IZenvovoSessionCallBack sessionCallBack, IZenvovoPayCallBack payCallBack) {

    }

    @Override
    public Object callFunction(Activity mCtx, String functionName, Object... params) {
        // Same dispatch as the overload that takes typePlugin, with the shared singleton as the
        // target.
        return ZenvovoPluginHelper.callFunction(mCtx, getInstance(), functionName, params);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onCreate(Activity a) {
        Log.e("ZenvovoSDKPush", "----------->onCreate");
    }

    @Override
    public void onDestroy(Activity a) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onPause(Activity activity) {

        Log.e("ZenvovoSDKPush", "----------->onPause");
        // Closes the session that onResume opens, so each resume/pause pair brackets one session.
        IgawCommon.endSession();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        Log.e("ZenvovoSDKPush", "----------->onResume");
        IgawCommon.startSession(activity);
        // startSession gets the Activity passed in, but IgawLiveOps.resume gets the one stored by
        // initSDK.
        IgawLiveOps.resume(mCtx);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {

    }


    /**
     * 读取一系列渠道配置
     */
    private void readConfig(Activity mCtx, String typePlugin, String channel) {
        // Reads the same pluginLs layout as the forum plugin, but takes only igaworks_spacekey
        // from the matching entry.
        String inputcofig = "funcellplugin.xml";

        try {
            InputStream is = mCtx.getAssets().open(inputcofig);

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document;
            try { document = builder.parse(is); } finally { is.close(); }

            Element rootElement = document.getDocumentElement();

            NodeList nodelist1 = rootElement.getChildNodes();
            for (int i = 0; i < nodelist1.getLength(); i++) {
                if (nodelist1.item(i).getNodeType() == Node.ELEMENT_NODE) {
                    Element item = (Element) nodelist1.item(i);
                    if (item.getNodeName().equals("pluginLs")) {

                        NodeList nodelist2 = item.getChildNodes();
                        for (int i2 = 0; i2 < nodelist2.getLength(); i2++) {
                            if (nodelist2.item(i2).getNodeType() == Node.ELEMENT_NODE) {
                                // Reset for each entry so values from the previous entry cannot
                                // make this one match.
                                String typePluginValue = "";
                                String channelnValue = "";
                                Element item2 = (Element) nodelist2.item(i2);
                                NodeList nodelist3 = item2.getChildNodes();
                                for (int i3 = 0; i3 < nodelist3.getLength(); i3++) {
                                    if (nodelist3.item(i3).getNodeType() == Node.ELEMENT_NODE) {

                                        Element item3 = (Element) nodelist3.item(i3);
                                        if (item3.getNodeName().equals("typePlugin")) {

                                            typePluginValue = item3.getTextContent();
                                        }
                                        if (item3.getNodeName().equals("channel")) {
                                            channelnValue = item3.getTextContent();
                                        }
                                    }
                                }
                                // Matching ignores case: typePlugin "Push" and channel "IGAWORKS"
                                // in the file match "push" and "igaworks"; a null argument never
                                // matches. If several entries match, the last one's key wins.
                                if (typePluginValue.equalsIgnoreCase(typePlugin)
                                        && channelnValue.equalsIgnoreCase(channel)) {
                                    for (int i3 = 0; i3 < nodelist3.getLength(); i3++) {
                                        if (nodelist3.item(i3).getNodeType() == Node.ELEMENT_NODE) {
                                            Element item3 = (Element) nodelist3.item(i3);
                                            if (item3.getNodeName().equals("igaworks_spacekey")) {

                                                mIgaworks_spacekey = item3.getTextContent();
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
            // Failures are only printed; the space key keeps its earlier value, null on a first
            // call.
            e.printStackTrace();
        }

    }
}
