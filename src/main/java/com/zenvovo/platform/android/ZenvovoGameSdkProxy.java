/*
 * Singleton façade between the game and the channel. Init stores the activity and pay callback,
 * loads the platform config and the plug-ins, and starts the channel stub, so it comes before the
 * other calls. Each lifecycle method forwards first to ZenvovoActivityStubImpl and then, by
 * function name, to every loaded plug-in. Sign-in, logout and exit run on the UI thread through
 * MelrarelSDK. Orders, notices, server and pay lists, and logs are form posts through the
 * inherited request, whose Answer turns the JSON reply into onData or onFail.
 */
package com.zenvovo.platform.android;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.melrarel.korea.platform.android.ExitCallBack;
import com.melrarel.korea.platform.android.MelrarelSDK;
import com.melrarel.korea.platform.android.net.AccountClient;
import com.zenvovo.platform.android.game.proxy.BaseZenvovoGameSdkProxy;
import com.zenvovo.platform.android.game.proxy.PlatformConfig;
import com.zenvovo.platform.android.game.proxy.ZenvovoActivityStubImpl;
import com.zenvovo.platform.android.game.proxy.ZenvovoChargerImpl;
import com.zenvovo.platform.android.game.proxy.ZenvovoCustomManagerImpl;
import com.zenvovo.platform.android.game.proxy.ZenvovoPlatformInterface;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.game.proxy.data.ZenvovoDataTypes;
import com.zenvovo.platform.android.game.proxy.exit.IZenvovoExitCallBack;
import com.zenvovo.platform.android.game.proxy.init.IPlatformNoticeListCallBack;
import com.zenvovo.platform.android.game.proxy.init.IPlatformServerListCallBack;
import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.init.PlatformParamsType;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayListCallBack;
import com.zenvovo.platform.android.game.proxy.pay.ZenvovoPayParams;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;
import com.zenvovo.platform.android.plugin.ZenvovoPluginHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The platform SDK as the game sees it. The channel (ZenvovoActivityStubImpl and its account SDK)
 * does sign-in, exit and purchase; the platform server gives orders, lists and takes the logs; each
 * lifecycle call reaches the channel and every loaded plug-in.
 */
public class ZenvovoGameSdkProxy extends BaseZenvovoGameSdkProxy {
	private static final String TAG = "ZenvovoGameSdkProxy";
	/**
	 * Created when the class loads; this getInstance and the base class's getInstance both return
	 * it.
	 */
	private static final ZenvovoGameSdkProxy mInstance = new ZenvovoGameSdkProxy();
	/**
	 * Set only by Init. onNewIntent, onSaveInstanceState and onRequestPermissionsResult pass it to
	 * the plug-ins because those callbacks carry no activity, so before Init they pass null.
	 */
	private Activity mActivity;

	public static ZenvovoGameSdkProxy getInstance() {
		return mInstance;
	}

	public void Init(Activity activity, IZenvovoInitCallBack initCallBack, IZenvovoSessionCallBack sessionCallBack,
			IZenvovoPayCallBack payCallBack) {
		mActivity = activity;
		// This is the inherited field that Pay hands to the charger and to BasePayFailure.
		mPayCallBack = payCallBack;
		// The config is loaded before the plug-ins and the channel stub start, so any of them that
		// reads it during its own init finds it.
		ZenvovoPlatformInterface.getInstance().loadPlatformConfig(activity);
		ZenvovoPluginHelper.initPlugins(activity);
		ZenvovoActivityStubImpl.getInstance().applicationInit(activity, initCallBack, sessionCallBack, payCallBack);
	}

	/**
	 * Calls functionName with params on each plug-in in the order plugins() yields them; each call
	 * goes through ZenvovoPluginHelper.callFunction with the arguments passed as given.
	 */
	private void toPlugins(Activity activity, String functionName, Object... params) {
		for (Object plugin : ZenvovoPluginHelper.plugins()) {
			ZenvovoPluginHelper.callFunction(activity, plugin, functionName, params);
		}
	}

	/**
	 * The channel sees each lifecycle event before any plug-in does; the other lifecycle methods
	 * keep the same order.
	 */
	public void onCreate(Activity activity) {
		ZenvovoActivityStubImpl.getInstance().onCreate(activity);
		toPlugins(activity, "onCreate", activity);
	}

	public void onStart(Activity activity) {
		ZenvovoActivityStubImpl.getInstance().onStart(activity);
		toPlugins(activity, "onStart", activity);
	}

	public void onRestart(Activity activity) {
		ZenvovoActivityStubImpl.getInstance().onRestart(activity);
		toPlugins(activity, "onRestart", activity);
	}

	public void onResume(Activity activity) {
		ZenvovoActivityStubImpl.getInstance().onResume(activity);
		toPlugins(activity, "onResume", activity);
	}

	public void onPause(Activity activity) {
		ZenvovoActivityStubImpl.getInstance().onPause(activity);
		toPlugins(activity, "onPause", activity);
	}

	public void onStop(Activity activity) {
		ZenvovoActivityStubImpl.getInstance().onStop(activity);
		toPlugins(activity, "onStop", activity);
	}

	public void onDestroy(Activity activity) {
		ZenvovoActivityStubImpl.getInstance().onDestroy(activity);
		toPlugins(activity, "onDestroy", activity);
	}

	public void onNewIntent(Intent intent) {
		ZenvovoActivityStubImpl.getInstance().onNewIntent(intent);
		toPlugins(mActivity, "onNewIntent", intent);
	}

	public void onSaveInstanceState(Bundle outState) {
		ZenvovoActivityStubImpl.getInstance().onSaveInstanceState(outState);
		toPlugins(mActivity, "onSaveInstanceState", outState);
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		ZenvovoActivityStubImpl.getInstance().onActivityResult(activity, requestCode, resultCode, data);
		// The varargs call boxes requestCode and resultCode into Integer objects before they reach
		// the plug-ins.
		toPlugins(activity, "onActivityResult", activity, requestCode, resultCode, data);
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		ZenvovoActivityStubImpl.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
		toPlugins(mActivity, "onRequestPermissionsResult", requestCode, permissions, grantResults);
	}

	/** The channel takes no configuration changes; a plug-in may. */
	public void onConfigurationChanged(Activity activity, Configuration newConfig) {
		toPlugins(activity, "onConfigurationChanged", activity, newConfig);
	}

	/**
	 * Returns at once, before the dialog appears; nothing is reported back through this method.
	 */
	public void Login(Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MelrarelSDK.getInstance().showLoginDialog();
			}
		});
	}

	public void Logout(Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MelrarelSDK.getInstance().logout();
			}
		});
	}

	/** 1: the channel has its own exit screen, which Exit shows. */
	public int GetExitUI(Activity activity) {
		return 1;
	}

	/**
	 * Cancelling the dialog does nothing, so the game keeps running and hears nothing; only
	 * confirm calls onChannelExit.
	 */
	public void Exit(Activity activity, final IZenvovoExitCallBack exitCallBack) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MelrarelSDK.getInstance().showExitDialog(new ExitCallBack() {
					@Override
					public void cancel() {
					}

					@Override
					public void confirm() {
						exitCallBack.onChannelExit();
					}
				});
			}
		});
	}

	/** The event settings (JSON, e.g. noticeUrl). */
	public String GetEveData() {
		// Returns null when neither an override nor funcellconfig.xml has eve.
		return ZenvovoPlatformInterface.getInstance().getPlatformConfig().get("eve");
	}

	public String GetPlatformParams(Activity activity, PlatformParamsType type) {
		PlatformConfig config = ZenvovoPlatformInterface.getInstance().getPlatformConfig();
		switch (type) {
		case AppVersion:
			return config.get("appVersion");
		case ClientId:
			// The composed id: for example, gameId 7, platformId 2, appVersion 1.0 and
			// platformType a give 7:2:1.0:a.
			return config.getClientId();
		case PlatformType:
			return config.get("platformType");
		case GameID:
			return config.get("gameId");
		// Any type other than the four named cases gives platformId.
		default:
			return config.get("platformId");
		}
	}

	/** Overrides platform settings with the keys of the JSON object. */
	public void setConfigParams(Activity activity, String params) {
		try {
			// Each key of the object replaces the stored value as text. For example,
			// {"appVersion":2} makes get("appVersion") return "2", while keys absent from the
			// object keep their values. Invalid JSON changes nothing and is only logged.
			ZenvovoPlatformInterface.getInstance().getPlatformConfig().merge(new JSONObject(params));
		} catch (JSONException e) {
			Log.e(TAG, "setConfigParams: " + e);
		}
	}

	/**
	 * Gets the SDK order for the purchase from the platform server, then starts the channel's
	 * purchase of it; a refused or failed order ends in the pay callback's onFail.
	 */
	public void Pay(final Activity activity, final ZenvovoPayParams params) {
		// request adds app_id and client_id to this form; count is sent as text.
		HashMap<String, String> form = new HashMap<String, String>();
		form.put("cp_order_id", params.getmOrderId());
		form.put("item_id", params.getmItemId());
		form.put("item_name", params.getmItemName());
		form.put("amount", params.getmItemAmount());
		form.put("count", String.valueOf(params.getmItemCount()));
		form.put("role_id", params.getmRoleInfo().getRoleId());
		form.put("role_name", params.getmRoleInfo().getRoleName());
		form.put("server_id", params.getmRoleInfo().getServerId());
		request(activity, "/order", form, new Answer() {
			@Override
			protected void onData(String orderId) {
				Bundle bundle = params.getmBundle();
				bundle.putString("ORDER_STRING", orderId);
				// The amount must be text that Float.parseFloat accepts; for example, "1.99" gives
				// 1.99f.
				bundle.putFloat("MONEY", Float.parseFloat(params.getmItemAmount()));
				bundle.putString("PAY_ITEM_STRING", params.getmItemId());
				bundle.putString("PAY_ITEM_NAME", params.getmItemName());
				ZenvovoChargerImpl.getInstance().pay(activity, params, mPayCallBack);
			}

			@Override
			protected void onFail(String message) {
				// A code other than 0, or a reply that is not JSON, ends here with the
				// zenvovo_getorderfail text instead of the server's msg.
				BasePayFailure(activity, activity.getString(ZenvovoRUtils.string(activity, "zenvovo_getorderfail")), mPayCallBack);
			}

			// This overrides Answer's handler, so an HTTP failure skips Answer's log and onFail
			// and reports zenvovo_networkerror instead.
			@Override
			public void onErrorResponse(String error) {
				BasePayFailure(activity, activity.getString(ZenvovoRUtils.string(activity, "zenvovo_networkerror")), mPayCallBack);
			}
		});
	}

	public void GetPayList(Activity activity, boolean refresh, String productIds, IZenvovoPayListCallBack callBack) {
		// productIds goes to the server as the items filter.
		BaseGetPayList(activity, refresh, productIds, callBack);
	}

	/** The notices of the comma-separated types for the server (global ones always). */
	public void GetNoticeList(Activity activity, final IPlatformNoticeListCallBack callBack, String type, String serverId) {
		HashMap<String, String> form = new HashMap<String, String>();
		form.put("type", type);
		form.put("server_id", serverId);
		// An HTTP error reaches callBack.onFailure through Answer's onErrorResponse, with the
		// error text as the message.
		request(activity, "/notice", form, new Answer() {
			@Override
			protected void onData(String noticeList) {
				callBack.onSuccess(noticeList);
			}

			@Override
			protected void onFail(String message) {
				callBack.onFailure(message);
			}
		});
	}

	public void GetServerList(Activity activity, final IPlatformServerListCallBack callBack, ParamsContainer params) {
		HashMap<String, String> form = new HashMap<String, String>();
		// Every key and value is sent as text, so a null value is sent as "null". Any app_id or
		// client_id given here is overwritten by request.
		for (Map.Entry<Object, Object> entry : params.entrySet()) {
			form.put(entry.getKey().toString(), String.valueOf(entry.getValue()));
		}
		request(activity, "/serverlist", form, new Answer() {
			@Override
			protected void onData(String serverList) {
				callBack.onSuccess(serverList);
			}

			@Override
			protected void onFail(String message) {
				callBack.onFailure(message);
			}
		});
	}

	/** Reports a log line (an event and its data) to the platform (BI). */
	public void LogMark(Activity activity, final String event, String data) {
		HashMap<String, String> form = new HashMap<String, String>();
		form.put("event", event);
		form.put("data", data);
		request(activity, "/log", form, new Answer() {
			@Override
			protected void onData(String count) {
				Log.i(TAG, event + " logged");
			}

			@Override
			protected void onFail(String message) {
				Log.e(TAG, event + " not logged: " + message);
			}
		});
	}

	/** Reports game data to the platform and hands it to each plug-in's setDatas. */
	public void setDatas(Activity activity, ZenvovoDataTypes type, ParamsContainer data) {
		// The enum constant's name becomes the event. The log request starts before the plug-ins
		// are called, and its outcome does not affect them.
		LogMark(activity, type.name(), new JSONObject(data).toString());
		toPlugins(activity, "setDatas", type, data);
	}

	/**
	 * Calls the channel's public method of that name (ZenvovoCustomManagerImpl, the channel part,
	 * then AccountClient, whose functions take the context first) on the UI thread and answers its
	 * result; null when none has it.
	 */
	public Object callFunction(final Activity activity, final String functionName, final Object... params) {
		// Wrapped in a FutureTask so the lookup runs on the UI thread while the caller waits in
		// get for the result.
		FutureTask<Object> task = new FutureTask<Object>(new Callable<Object>() {
			@Override
			public Object call() {
				Object result = ZenvovoPluginHelper.callFunction(activity, ZenvovoCustomManagerImpl.getInstance(), functionName, params);
				// The first non-null result wins, so a null result, whatever its cause, moves the
				// search on to the next object.
				if (result == null) {
					result = ZenvovoPluginHelper.callFunction(activity, ZenvovoActivityStubImpl.getInstance(), functionName, params);
				}
				if (result == null) {
					// Example: params (x, y) become (activity, x, y) for AccountClient.
					Object[] withContext = new Object[params.length + 1];
					withContext[0] = activity;
					System.arraycopy(params, 0, withContext, 1, params.length);
					result = ZenvovoPluginHelper.callFunction(activity, AccountClient.getInstance(), functionName, withContext);
				}
				return result;
			}
		});
		activity.runOnUiThread(task);
		try {
			// On the UI thread, runOnUiThread runs the task at once, so get returns without
			// waiting; from another thread, the caller blocks until the UI thread has run it.
			return task.get();
		} catch (Exception e) {
			// An interrupt or an exception inside the task is logged and gives null, the same as
			// when no object has the method.
			Log.e(TAG, "callFunction " + functionName + ": " + e);
			return null;
		}
	}
}
