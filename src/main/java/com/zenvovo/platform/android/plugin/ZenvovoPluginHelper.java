package com.zenvovo.platform.android.plugin;

import android.app.Activity;
import android.util.Log;

import com.zenvovo.platform.android.game.proxy.IZenvovoCallBack;
import com.zenvovo.platform.android.game.proxy.ZenvovoException;
import com.zenvovo.platform.android.plugin.callback.IZenvovoPushCallBack;
import com.zenvovo.platform.android.plugin.callback.IZenvovoShareCallBack;

import java.io.InputStream;
import java.lang.invoke.MethodType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Loads the plug-ins that assets/funcellplugin.xml lists, and reaches a public method of an object
 * by its name.
 */
public class ZenvovoPluginHelper {
    private static final String TAG = "ZenvovoPluginHelper";
    /**
     * volatile, so that plugins() on any thread sees the finished list. It is written only once,
     * under the class lock, and the list cannot be changed afterwards.
     */
    private static volatile List<Object> sPlugins;

    /**
     * Loads each entry of root > pluginLs once. The entry's typePlugin and channel name its class,
     * com.zenvovo.platform.android.plugin.[typePlugin].[channel].ZenvovoSDK[TypePlugin], which is
     * made by its static getInstance and started by initSDK(activity, typePlugin, channel). An entry
     * that fails is logged and left out.
     */
    public static synchronized void initPlugins(Activity activity) {
        // Later calls return at once, even when the first call could not read the file and left
        // the list empty.
        if (sPlugins != null) {
            return;
        }
        List<Object> plugins = new ArrayList<>();
        try (InputStream in = activity.getAssets().open("funcellplugin.xml")) {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            NodeList lists = root.getElementsByTagName("pluginLs");
            for (int i = 0; i < lists.getLength(); i++) {
                NodeList entries = lists.item(i).getChildNodes();
                for (int j = 0; j < entries.getLength(); j++) {
                    // Only element children count; without this check, whitespace text between
                    // entries would be read as entries.
                    if (entries.item(j).getNodeType() != Node.ELEMENT_NODE) {
                        continue;
                    }
                    Element entry = (Element) entries.item(j);
                    String type = text(entry, "typePlugin");
                    String channel = text(entry, "channel");
                    try {
                        Class<?> c = Class.forName("com.zenvovo.platform.android.plugin." + type + "." + channel
                                + ".ZenvovoSDK" + Character.toUpperCase(type.charAt(0)) + type.substring(1));
                        Object plugin = c.getMethod("getInstance").invoke(null);
                        c.getMethod("initSDK", Activity.class, String.class, String.class).invoke(plugin, activity, type, channel);
                        // Added only after initSDK returns, so a plug-in whose start threw is left
                        // out.
                        plugins.add(plugin);
                    } catch (Exception e) {
                        Log.e(TAG, "plug-in " + type + "/" + channel + " not loaded", e);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "funcellplugin.xml not read", e);
        }
        // Assigned even when reading failed, which leaves an empty list and rules out a retry.
        sPlugins = Collections.unmodifiableList(plugins);
    }

    private static String text(Element entry, String name) {
        NodeList nodes = entry.getElementsByTagName(name);
        // An absent tag gives the empty string. The first match at any depth is used.
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
    }

    /** The loaded plug-ins; none before initPlugins. */
    public static List<Object> plugins() {
        List<Object> plugins = sPlugins;
        return plugins == null ? Collections.emptyList() : plugins;
    }

    /** The loaded plug-in whose channel getter (getAnalyticsChannel, ...) answers type, or null. */
    static Object find(String channelGetter, String type) {
        // Plug-ins are asked in load order, and the first match wins.
        for (Object plugin : plugins()) {
            try {
                // getMethod sees only public methods, so plug-ins without this getter are skipped.
                // An exception thrown by the getter propagates unwrapped.
                Object channel = invoke(plugin.getClass().getMethod(channelGetter), plugin);
                // A null type never matches, because equalsIgnoreCase(null) is false.
                if (channel != null && channel.toString().equalsIgnoreCase(type)) {
                    return plugin;
                }
            } catch (NoSuchMethodException e) {
                // a plug-in of another kind
            }
        }
        return null;
    }

    /** Answers as a missing plug-in: each callback among args hears a failure, and the result is null. */
    static Object missing(String kind, String type, Object... args) {
        String message = "no " + kind + " plug-in: " + type;
        Log.w(TAG, message);
        // A null varargs array, as from passing a single null, counts as no arguments.
        for (Object arg : args == null ? new Object[0] : args) {
            if (arg instanceof IZenvovoCallBack) {
                ((IZenvovoCallBack<?>) arg).onError(new ZenvovoException(message));
            } else if (arg instanceof IZenvovoShareCallBack) {
                ((IZenvovoShareCallBack) arg).onFailed(message);
            } else if (arg instanceof IZenvovoPushCallBack) {
                ((IZenvovoPushCallBack) arg).onMessageReceived("fail", message);
            }
        }
        return null;
    }

    /**
     * Calls target's public method of that name: one taking (Activity, Object...) gets the activity
     * and the params, else one whose parameters the params fit gets the params themselves. With no
     * such method the answer is null; what the method throws reaches the caller.
     */
    public static Object callFunction(Activity activity, Object target, String name, Object... params) {
        // A null params array is treated as none.
        Object[] args = params == null ? new Object[0] : params;
        Method fitting = null;
        // getMethods includes inherited public methods. Their order is unspecified, so it is not
        // fixed which of several fitting overloads wins.
        for (Method m : target.getClass().getMethods()) {
            if (!m.getName().equals(name)) {
                continue;
            }
            Class<?>[] types = m.getParameterTypes();
            // The (Activity, Object...) form wins over any other overload of the name and is
            // called at once.
            if (types.length == 2 && types[0] == Activity.class && types[1] == Object[].class) {
                return invoke(m, target, activity, args);
            }
            if (fitting == null && fits(types, args)) {
                fitting = m;
            }
        }
        if (fitting == null) {
            Log.w(TAG, target.getClass().getName() + " has no function " + name);
            return null;
        }
        return invoke(fitting, target, args);
    }

    private static boolean fits(Class<?>[] types, Object[] args) {
        // A varargs method is not expanded: its array is one parameter, so it fits only when the
        // single argument is that array.
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // null fits any reference type but no primitive. Primitives are checked against their
            // wrapper, so an Integer fits int.
            if (args[i] == null ? types[i].isPrimitive()
                    : !MethodType.methodType(types[i]).wrap().returnType().isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Object invoke(Method m, Object target, Object... args) {
        try {
            return m.invoke(target, args);
        } catch (InvocationTargetException e) {
            // The method's own failure is unwrapped so callers see it as thrown. A checked cause
            // is wrapped in RuntimeException.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
