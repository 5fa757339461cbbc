/*
 * Connects the host to the Glink community SDK as the "cafe" forum plugin. initSDK reads clientId,
 * clientSecret and cafeId from the bundled funcellplugin.xml asset into the singleton's fields,
 * then hands them to Glink.init, so the credentials are in place before Glink starts. showForum
 * and the start* methods each run one Glink screen launch on the calling Activity's UI thread.
 * callFunction passes a function name and its arguments to ZenvovoPluginHelper together with the
 * shared instance, while most other interface methods are empty or return fixed values.
 */
package com.zenvovo.platform.android.plugin.forum.cafe;

import android.app.Activity;
import android.util.Log;

import com.zenvovo.platform.android.game.proxy.ZenvovoStatActivityStub;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.plugin.ZenvovoPluginHelper;
import com.zenvovo.platform.android.plugin.Interface.InterfaceForum;
import com.zenvovo.platform.android.plugin.callback.IZenvovoForumCallBack;
import com.naver.glink.android.sdk.Glink;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ZenvovoSDKForum extends ZenvovoStatActivityStub implements InterfaceForum {

    /**
     * Single shared instance, created lazily by getInstance; the credential fields below live on
     * it and are filled by readConfig.
     */
    private static ZenvovoSDKForum mInstance;
    private String mClientId;
    private String mClientSecret;
    /**
     * Stays 0 if no matching config entry has a cafeId child or the config fails to load.
     */
    private int mCafeId;

    public static ZenvovoSDKForum getInstance() {

        // The outer check avoids taking the lock once the instance exists; the inner check under
        // the class lock stops two racing threads from both constructing one.
        if (mInstance == null) {
            synchronized (ZenvovoSDKForum.class) {
                if (mInstance == null) {
                    mInstance = new ZenvovoSDKForum();
                }
            }
        }

        return mInstance;
    }


    /**
     * readConfig has to run before Glink.init because Glink.init reads the fields it fills; if no
     * entry matches, Glink.init receives whatever the fields already hold (null strings and 0 on a
     * first call).
     */
    public void initSDK(Activity mCtx, String typePlugin, String channel) {

        Log.e("ZenvovoSDKForum", "----------->initSDK");

        // 系统配置信息
        readConfig(mCtx, typePlugin, channel);

        //1.通过（clientId， clientSecret， 圈子id）初始化
        Glink.init(mCtx, mClientId, mClientSecret, mCafeId);
        //2.SDK关闭时不显示悬浮组件
        Glink.showWidgetWhenUnloadSdk(mCtx, false);
    }

    @Override
    public void setLanguage(Activity mCtx, String lang, ParamsContainer params) {

    }

    @Override
    public boolean isEnabled(String typePlugin) {

        return false;
    }

    @Override
    public void setOnActivityStatusChangedListener(Activity mCtx, String typePlugin, IZenvovoForumCallBack.OnActivityStatusChangedListener listener) {

    }

    @Override
    public void setDebugMode(boolean debugMode) {

    }

    @Override
    public String getForumChannel() {

        return "cafe";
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
    public Object callFunction(Activity mCtx, String typePlugin, String functionName,
                               Object... params) {

        // Passes getInstance() as the target, so dispatch goes to the shared singleton that holds
        // the loaded credentials.
        return ZenvovoPluginHelper.callFunction(mCtx, getInstance(), functionName, params);
    }

    /**
     * 显示论坛首页
     *
     * @param mCtx:上下文
     * @param typePlugin:论坛类型
     * @param hs:论坛参数
     */
    @Override
    public void showForum(final Activity mCtx, String typePlugin, ParamsContainer hs) {

        // runOnUiThread runs the launch at once when called on the UI thread and otherwise posts
        // it, so callers on background threads can use this too.
        mCtx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Glink.startHome(mCtx);
            }
        });

    }


    /**
     * 读取一系列渠道配置
     */
    private void readConfig(Activity mCtx, String typePlugin, String channel) {
        // Expects a root element with a pluginLs child that holds one element per plugin entry,
        // each with typePlugin, channel and credential children in any order.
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
                                // This first pass only identifies the entry; credentials are read
                                // in a second pass because they may come before typePlugin and
                                // channel.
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
                                // Matching ignores case: an entry with typePlugin "Forum" and
                                // channel "CAFE" matches arguments "forum" and "cafe"; a null
                                // argument never matches. If several entries match, each
                                // overwrites the fields, so the last one wins.
                                if (typePluginValue.equalsIgnoreCase(typePlugin)
                                        && channelnValue.equalsIgnoreCase(channel)) {
                                    for (int i3 = 0; i3 < nodelist3.getLength(); i3++) {
                                        if (nodelist3.item(i3).getNodeType() == Node.ELEMENT_NODE) {

                                            Element item3 = (Element) nodelist3.item(i3);

                                            if (item3.getNodeName().equals("clientId")) {

                                                mClientId = item3.getTextContent();
                                            }
                                            if (item3.getNodeName().equals("clientSecret")) {

                                                mClientSecret = item3.getTextContent();
                                            }
                                            if (item3.getNodeName().equals("cafeId")) {
                                                // Text with spaces or non-digits makes
                                                // Integer.valueOf throw NumberFormatException, which
                                                // jumps to the outer catch; mCafeId is unchanged,
                                                // clientId and clientSecret already read in that
                                                // entry stay set, and the rest of the scan is
                                                // abandoned.
                                                mCafeId = Integer.valueOf(item3.getTextContent());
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
            // Any failure (missing asset, parse error, bad number) is only printed, and initSDK
            // then goes on to Glink.init with whatever was read so far.
            e.printStackTrace();
        }

    }


    /**
     * params are ignored; this and the start* methods below follow the same pattern, each opening
     * a different Glink screen.
     */
    public void startWrite(final Activity mCtx, Object... params) {

        mCtx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Glink.startWrite(mCtx);
            }
        });

    }

    /**
     * mCtx is not declared final yet is captured by the anonymous Runnable, which Java 8 and later
     * allow for effectively final parameters.
     */
    public void startNotice(Activity mCtx, Object... params) {
        mCtx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Glink.startNotice(mCtx);
            }
        });

    }

    public void startEvent(Activity mCtx, Object... params) {
        mCtx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Glink.startEvent(mCtx);
            }
        });

    }

    public void startMenu(Activity mCtx, Object... params) {
        mCtx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Glink.startMenu(mCtx);
            }
        });

    }

    public void startProfile(Activity mCtx, Object... params) {
        mCtx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Glink.startProfile(mCtx);
            }
        });

    }


}
