/*
 * Connects a host game's activity to a platform SDK, to Google Play in-app billing through
 * IabHelper, and to Google Play Games leaderboards and achievements. applicationInit reads keys
 * from an asset XML file, sets up a login listener that fetches the product list and then starts
 * billing setup, initialises both SDKs, and builds the GoogleApiClient. A finished purchase goes
 * through mPurchaseFinishedListener into SubmitPay, which posts a signed report to the server.
 * Only after the server accepts it is the purchase consumed and the game's pay callback told.
 * Failed reports add to a per-SKU count in totalFailure, and ReplayPay offers a re-query through
 * mReGotInventoryListener. Lifecycle and activity-result calls are passed on to the SDKs and to
 * IabHelper.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.zenvovo.platform.android.ZenvovoRUtils;
import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayListCallBack;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;
import com.zenvovo.platform.android.game.proxy.util.ZenvovoTools;
import com.zenvovo.platform.android.permissions.ZenvovoPermissionsManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;
import com.haowan.joycell.sdk.apiinterface.ZenvoVoPlatformSdkApi;
import com.haowan.joycell.sdk.apiinterface.InitCallBack;
import com.haowan.melrarel.google.util.IabHelper;
import com.haowan.melrarel.google.util.IabResult;
import com.haowan.melrarel.google.util.Inventory;
import com.haowan.melrarel.google.util.Purchase;
import com.melrarel.korea.platform.android.CallBack;
import com.melrarel.korea.platform.android.MelrarelSDK;
import com.melrarel.korea.platform.android.SessionCallback;
import com.melrarel.korea.platform.android.http.ZenvovoResponseCallback;
import com.melrarel.korea.platform.android.http.HttpUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One shared instance holds all billing, sign-in and SDK state. mContext is set only by
 * applicationInit, so any method that shows UI or reads resources needs applicationInit to have
 * run first.
 */
public class ZenvovoActivityStubImpl extends ZenvovoStatActivityStub {
	/**
	 * Created lazily by getInstance and never reset.
	 */
	private static ZenvovoActivityStubImpl mInstance;
	/**
	 * The activity passed to applicationInit. It is used for resources, dialogs, UI-thread posting
	 * and startActivityForResult, and stays null until applicationInit runs.
	 */
	Activity mContext;
	/**
	 * Text of the appId element read by readConfig. Both SDK init calls in applicationInit use it.
	 */
	String mAppId;
	/**
	 * Text of the appKey element. It is passed to both SDK init calls together with mAppId.
	 */
	String mAppKey;
	/**
	 * Holds the same appKey text. SubmitPay appends it after "#" to the string it signs.
	 */
	private String mZenvovoKey;
	/**
	 * Public and not assigned in this class. onRequestPermissionsResult passes results to it only
	 * when it is non-null.
	 */
	public ZenvovoPermissionsManager mZenvovoPermissionsManager;
	
	//google api
    private  final static int RC_SIGN_IN = 9001;
    /**
     * Request code used when opening the achievements screen. onActivityResult uses it to clear
     * sIsShowAchievements.
     */
    private  final static int RC_UNUSED = 5001;
	/**
	 * Built by initGoogleApiClient at the end of applicationInit's UI runnable, and null before
	 * that. It connects only through onSignIn, onConnectionSuspended or a successful RC_SIGN_IN
	 * result.
	 */
	GoogleApiClient mGoogleApiClient;

	
	//google play
	private String mPrivateKey;
	
	/**
	 * Created in initGooglePlay, which runs only after login and a successful pay-list fetch.
	 * Until then it is null.
	 */
	public IabHelper mHelper;		
	/**
	 * Starts true. It becomes false when IabHelper setup fails or throws, and then QueryProducts,
	 * the ReplayPay retry and activity-result forwarding to IabHelper all stop.
	 */
	public boolean isBuyPlay = true;			//设置一个标志，是否支持谷歌支付。	
	
	/**
	 * Uses the runtime class name, so a subclass would log under its own name.
	 */
	String TAG = getClass().getName().toString();
	
	/**
	 * Maps a SKU string to an Integer count of failed server reports. initGooglePlay clears it and
	 * seeds 0 for each known item. A successful report resets that SKU to 0, and ReplayPay
	 * increments it.
	 */
	HashMap totalFailure = new HashMap();		//标记补单失败次数
	/**
	 * Set to true just before each consumeAsync call and back to false when any consumption
	 * finishes.
	 */
	public boolean mConsumeAsyncFlag =  false;
	
	/**
	 * Product ids taken from the "item" field of each pay-list entry. Each pay-list success
	 * appends to this list.
	 */
	List mItemIds = new ArrayList();
	
    /**
     * Receives the result of a purchase flow. Response code 7 triggers a full inventory re-query,
     * and other failures show a toast. A success is reported to the server only if it carries a
     * non-empty developer payload.
     */
    public IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
	  @Override
	  public void onIabPurchaseFinished(IabResult result, Purchase purchase) {		    
	    try{
	        Log.i(TAG,"Purchase finished: " + result + ", purchase: " + purchase);
	        if (result.isFailure()) {
	        	// This code is sent to QueryProducts instead of the error toast, so owned
	        	// purchases are replayed through mGotInventoryListener.
	        	if(result.getResponse() ==7){
	        		QueryProducts();
	        		Log.i(TAG,"正在对当前的丢的单进行补单");
	        	}else{	
	        		 ShowPayError(mContext.getResources().getString(ZenvovoRUtils.string(mContext,"zenvovo_google_pay_L_chargeFauilure")));
	        		 Log.i(TAG,"当前支付成功的Error purchasing："+result);
	        	}         
	        }else{
	             // The payload checked here is what SubmitPay sends as f_orderid, so an empty one
	             // is never reported.
	             if(!verifyDeveloperPayload(purchase)){
	            	 ShowPayError(mContext.getResources().getString(ZenvovoRUtils.string(mContext,"zenvovo_google_pay_L_chargeFauilure")));
	             }else{
	                    final String sku = purchase.getSku();
	                    Log.i(TAG,"当前支付成功的ＫＥＹ为:"+sku+"　，正在同步……");
	                    // This callback may run off the UI thread, which is why the dialog goes
	                    // through alert and consumption is posted with runOnUiThread.
	                    SubmitPay( purchase,new SubmitPayCallback() {						
	            			@Override
	            			public void onFinished(boolean result) {
	            				if(result){
	            		            alert(mContext.getResources().getString(ZenvovoRUtils.string(mContext,"zenvovo_google_pay_L_chargeSuccess")));
	            		            Log.i(TAG,"当前的消费已经发送到googlePlay");		            
	            						// Consumption starts only after the server has accepted
	            						// the report. A purchase the server rejects stays owned,
	            						// so a later inventory query can find it again.
	            						mContext.runOnUiThread(new Runnable() {
	            							@Override
	            							public void run() {
	            								mConsumeAsyncFlag = true;
	            							     mHelper.consumeAsync(purchase, mConsumeFinishedListener);
	            							}
	            						});
	            						totalFailure.put(purchase.getSku(), 0);//成功一次就可以清零了。
	            						//本次支付信息： 准确无误了。
	            						String func_order_id = ZenvovoChargerImpl.getInstance().GetPayParams().getmOrderId();
	            						String func_order_extend = ZenvovoChargerImpl.getInstance().GetPayParams().getmExtrasParams();
	            						String func_order_string = ZenvovoChargerImpl.getInstance().GetPayParams().getmBundle().getString("ORDER_STRING");
	            						BaseZenvovoGameSdkProxy.getInstance().GetZenvovoPayCallBack().onSuccess(func_order_id, func_order_string, func_order_extend);
	            						Log.i(TAG,"充值成功了，谢谢.");
	            				}else{           
	            					//充值失败走错误回调。
	            					BaseZenvovoGameSdkProxy.getInstance().BasePayFailure(mContext, purchase.toString(), BaseZenvovoGameSdkProxy.getInstance().GetZenvovoPayCallBack());
	            		        	ReplayPay(purchase.getSku());
	            				}
	            			}
	            		});
	            }
	        }
	    }catch(Exception e){}  
	  }
	};

	//主动消费
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		
		// Both outcomes only log. Either way, mConsumeAsyncFlag is cleared below so it no longer
		// shows a consumption in progress.
		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.i(TAG,"Consumption finished. Purchase: "+purchase+", result: "+result);
			if(result.isSuccess()){
				//充值成功了！！
				Log.i(TAG,"Consumption successful. Provisioning.");		
			}else{
				Log.i(TAG,"充值失败了，谢谢."+ result); 
			}	
			Log.i(TAG,"End consumption flow.");
			
			//将异步消费标志 置为false 可能会有并发。
			mConsumeAsyncFlag = false;
		}
	};
	
	//补单主动查询回调。
	IabHelper.QueryInventoryFinishedListener mReGotInventoryListener = new IabHelper.QueryInventoryFinishedListener()
    {
        // Listens for the single-SKU query started from ReplayPay. Each owned purchase goes
        // through SubmitPay again. A failure calls ReplayPay once more, so retries chain until the
        // count passes 3. For example, counts 1, 2 and 3 each offer a re-query, and at count 4 the
        // dialog shows the limit message and OK only dismisses.
        @Override
        public void onQueryInventoryFinished(IabResult result, final Inventory inventory)
        {	
            Log.i(TAG, "mReGotInventoryListener inventory finished.");
            // A failed query only logs. Neither the game nor the user is told.
            if (result.isFailure()) {  
                Log.i(TAG,"mReGotInventoryListener to query inventory: "+result);
                return; 
            }
            
            Log.i(TAG, "mReGotInventoryListener 请求产品列表成功！");
            //获取这个帐号已经充值的物品列表。
            List ownItems = inventory.getAllPurchases();
            Log.i(TAG, "mReGotInventoryListener inventory was successful. ownitems size = "+ ownItems.size());
            for (int i = 0; i < ownItems.size(); i++)		//丢单补单
            {
           	 final Purchase purchase = (Purchase) ownItems.get(i);            
                Log.i(TAG, "补单 当前的消费已经发送到googlePlay \uFF0C key =" + purchase.getSku() + " orderid=" + purchase.getOrderId() + " payload=" + purchase.getDeveloperPayload());
                //进行充值的服务端校验及逻辑处理。
                
                SubmitPay( purchase,new SubmitPayCallback() {						
        			@Override
        			public void onFinished(boolean result) {
        				if(result){
        		                alert(mContext.getResources().getString(ZenvovoRUtils.string(mContext,"zenvovo_google_pay_L_chargeBuSuccess")));
        		                Log.i(TAG,"mReGotInventoryListener补单 当前的消费已经发送到googlePlay \uFF0C key =" + purchase.getSku());
        		            
        								mContext.runOnUiThread(new Runnable() {
        									@Override
        									public void run() {
        										mConsumeAsyncFlag = true;
        										mHelper.consumeAsync(purchase, mConsumeFinishedListener); //告诉谷歌这个消费完成了	
        										// Erasing the SKU from this Inventory object keeps
        										// it from being treated as still owned by anything
        										// else that reads the same object.
        										inventory.erasePurchase(purchase.getSku());
        								        
        									}
        								});
        					
        							//支付回调。
        		                    String func_order_id = ZenvovoChargerImpl.getInstance().GetPayParams().getmOrderId();
        		                    String func_order_extend = ZenvovoChargerImpl.getInstance().GetPayParams().getmExtrasParams();
        		                    String func_order_string = ZenvovoChargerImpl.getInstance().GetPayParams().getmBundle().getString("ORDER_STRING");
        		                    
        		                    BaseZenvovoGameSdkProxy.getInstance().GetZenvovoPayCallBack().onSuccess(func_order_id, func_order_string, func_order_extend);		                    
        		                    Log.i(TAG, "mReGotInventoryListener purchase success 充值成功了，谢谢.");
        		                    // Resetting to 0 gives the SKU a full set of retries the next
        		                    // time a report fails.
        		                    totalFailure.put(purchase.getSku(), 0);//成功一次就可以清零了。
        						}else{           
        						//支付不成功
        							BaseZenvovoGameSdkProxy.getInstance().BasePayFailure(mContext, purchase.toString(), BaseZenvovoGameSdkProxy.getInstance().GetZenvovoPayCallBack());
    	           		        	ReplayPay(purchase.getSku());
        							}
        					}
        				}); 
            }
         
        }
    };
    
    
    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance,
     * because this field initialiser runs in the constructor.
     */
    private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The message kind is carried in arg1, not what. Only 3, the code sent by
			// ShowPayError, is handled, and any other value is ignored.
			switch (msg.arg1){
			case 3:
			{
				String str = (String)msg.obj;
				Toast.makeText(mContext,  str, Toast.LENGTH_LONG).show();
			}
				break;

			}
		}
    };
   
	//订阅的产品列表主动请求回调。
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener()
	  {
	      // Listens for the inventory query from QueryProducts, which runs after billing setup and
	      // on purchase response 7. It logs details for each known item, then replays every owned
	      // purchase through SubmitPay and consumes each one the server accepts.
	      @Override
	      public void onQueryInventoryFinished(IabResult result, final Inventory inventory)
	      {

	          Log.i(TAG, "Query inventory finished.");
	          if (result.isFailure()) {  
	              Log.i(TAG, "Failed to query inventory: "+result);
	              return; 
	          }
	          
	          Log.i(TAG, "请求产品列表成功！");
	          // This loop only logs. SKUs with no details are skipped.
	          for (Object itemId : mItemIds)
	          {	
	          	if(inventory.getSkuDetails(itemId.toString())!=null){
	          	//当前请求的results
                Log.i(TAG, "sku item:"+inventory.getSkuDetails(itemId.toString()).toString());
	          	}
              
          }
	         
	          List ownItems = inventory.getAllPurchases();
              Log.i(TAG, "Query inventory was successful. ownitems size = "+ ownItems.size());
              for (int i = 0; i < ownItems.size(); i++)
              {
               	 final Purchase purchase = (Purchase) ownItems.get(i);   
               	 Log.i(TAG, "补单 当前的消费已经发送到googlePlay \uFF0C key =" + purchase.getSku() + " orderid=" + purchase.getOrderId() + " payload=" + purchase.getDeveloperPayload());
               	 
               	 SubmitPay( purchase,new SubmitPayCallback() {						
           			@Override
           			public void onFinished(boolean result) {
           				if(result){
            		                alert(mContext.getResources().getString(ZenvovoRUtils.string(mContext,"zenvovo_google_pay_L_chargeBuSuccess")));
            		                Log.i(TAG,"补单 当前的消费已经发送到googlePlay \uFF0C key =" + purchase.getSku());
            		            
            								mContext.runOnUiThread(new Runnable() {
            									@Override
            									public void run() {
            										mConsumeAsyncFlag = true;
            										mHelper.consumeAsync(purchase, mConsumeFinishedListener); //告诉谷歌这个消费完成了	
            										inventory.erasePurchase(purchase.getSku());
            								        
            									}
            								});
            					
            							//支付回调。
            							if (ZenvovoChargerImpl.getInstance().GetPayParams() != null) {
            		                    // Reached only when pay parameters exist. During the
            		                    // startup replay, no charge may be in progress, so the
            		                    // game's success callback is skipped there, but the
            		                    // failure count is still reset.
            		                    String func_order_id = ZenvovoChargerImpl.getInstance().GetPayParams().getmOrderId();
            		                    String func_order_extend = ZenvovoChargerImpl.getInstance().GetPayParams().getmExtrasParams();
            		                    String func_order_string = ZenvovoChargerImpl.getInstance().GetPayParams().getmBundle().getString("ORDER_STRING");
            		                    
            		                    BaseZenvovoGameSdkProxy.getInstance().GetZenvovoPayCallBack().onSuccess(func_order_id, func_order_string, func_order_extend);		                    
            							}
            		                    totalFailure.put(purchase.getSku(), 0);//成功一次就可以清零了。
            		                    Log.i(TAG, "purchase success 充值成功了，谢谢.");
           						}else{           
           						//支付不成功
           							BaseZenvovoGameSdkProxy.getInstance().BasePayFailure(mContext, purchase.toString(), BaseZenvovoGameSdkProxy.getInstance().GetZenvovoPayCallBack());
           							// Unlike the other listeners, this path does not call
           							// ReplayPay. A failed replay is reported once and the purchase
           							// stays owned for the next query.
           							Log.i(TAG, "purchase failure 充值失败了，谢谢.");
           						}
           					}
           				}); 
                	
                }
	          
	      }
	  };
	  
	  
    //修复丢单：主动查询
	final void QueryProducts(){		//查询订购的所有道具（用以处理丢单）
	    // Does nothing when billing is off. It copies mItemIds into the SKU list so that details
	    // are fetched for every known product. Any exception while starting the query is dropped,
	    // and then no listener runs.
	    if(isBuyPlay){
	    	ArrayList<String> skuList=new ArrayList<String>();
	    	for (Object itemId : mItemIds)
	        {	

	    		skuList.add(itemId.toString());
	        }
	    	try{       
	    		mHelper.queryInventoryAsync(true, skuList, mGotInventoryListener);
	           }catch(Exception e){} 
	    }
	}
	
	/**
	 * Posts the text to mHandler so the toast is shown on the handler's thread. arg1 = 3 matches
	 * the only case the handler handles.
	 */
	final void ShowPayError(String info){
		Message msg = new Message();
		msg.arg1 = 3;
		msg.obj = info;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * Reports a purchase to the URL in the platform config and turns the reply into one true or
	 * false call to callback. The form fields come from the Purchase, plus a sign field computed
	 * over a fixed-order string. The post itself runs on a new thread.
	 */
	final void SubmitPay( Purchase purchase,SubmitPayCallback callback){
		final SubmitPayCallback submitPayCallback = callback;
		//同步订单到服务器
		HashMap hm = new HashMap();
		hm.put("f_orderid",purchase.getDeveloperPayload());//f_orderid：开发者自己生成的订单号
		hm.put("g_orderid",purchase.getOrderId());
		hm.put("g_package_name",purchase.getPackageName());
		hm.put("g_product_id", purchase.getSku());
		// Purchase time and state become decimal text through string concatenation.
		hm.put("g_pay_time", ""+purchase.getPurchaseTime());
		hm.put("g_purchase_state", ""+purchase.getPurchaseState());
		hm.put("g_purchase_token", purchase.getToken());
		// Concatenation turns a null signature into the text "null" both here and in tmp, so the
		// form field and the signed value match.
		hm.put("g_signature", ""+purchase.getSignature());
		
		// The signature covers the fields in this fixed order, with pay_time before product_id,
		// whatever order the HashMap keeps. For example, with payload A1 and order G1, the string
		// begins "f_orderid=A1&g_orderid=G1&g_package_name=…" and ends with "#" followed by
		// mZenvovoKey.
		String tmp = "f_orderid="+purchase.getDeveloperPayload()+
				    "&g_orderid="+purchase.getOrderId()+
				    "&g_package_name="+purchase.getPackageName()+
				    "&g_pay_time="+purchase.getPurchaseTime()+
				    "&g_product_id="+purchase.getSku()+
				    "&g_purchase_state="+purchase.getPurchaseState()+
				    "&g_purchase_token="+purchase.getToken()+
				    "&g_signature="+purchase.getSignature()+
				    "#"+mZenvovoKey;
		
		// The digest of tmp is sent as the sign form field.
		String Value_md5 = ZenvovoTools.stringTo32LowerCaseMD5(tmp);
		hm.put("sign", Value_md5);
		// The callback URL is read from the platform config on each submit, so the config must be
		// loaded before any purchase is reported.
		final String func_pay_callback = ZenvovoPlatformInterface.getInstance().getPlatformConfig().getFunc_pay_callback();
		
		
		Log.i(TAG,"mPayCallbackUrl = "+func_pay_callback);
		Log.i(TAG,"Value_md5："+Value_md5);
		Log.i(TAG,"originjson"+ purchase.getOriginalJson());
		final HashMap hashmap = hm;
		// The HTTP post starts on a new thread so the billing listeners that call this never block
		// on the network.
		new Thread(new Runnable() {
			@Override
			public void run() {
				
				// The first argument is the current time in milliseconds as text.
				HttpUtils.getInstance(mContext).post(String.valueOf(System.currentTimeMillis()),func_pay_callback, hashmap, new ZenvovoResponseCallback() {
					
					@Override
					public void onErrorResponse(String str) {
						
						submitPayCallback.onFinished(false);
					}
					
					@Override
					public void onResponse(String str) {
						
						if(str==null){
							submitPayCallback.onFinished(false);
						}else{
							// Any reply containing the substring "success" counts as accepted. For
							// example, "result:success" gives true, while "" or "error" gives
							// false.
							if(str!=null && str.length()>0 && str.indexOf("success")>=0){
								submitPayCallback.onFinished(true);
							}else{
								submitPayCallback.onFinished(false);
							}
						}
					}
				});
			
			}
		}).start();
	
	}
	
	/**
	 * Each response branch in SubmitPay calls onFinished exactly once, with true only for an
	 * accepted report.
	 */
	interface SubmitPayCallback{
		public void onFinished(boolean result);
	}
	
	/**
	 * Safe to call from any thread, because the dialog is built and shown on the UI thread. OK
	 * only dismisses it.
	 */
	final void alert( final String bandage_info) {  

		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder bandage_bld = new AlertDialog.Builder(mContext,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		        bandage_bld.setTitle(mContext.getResources().getString(ZenvovoRUtils.string(mContext,"zenvovo_google_pay_L_Title_tishi")));
		        bandage_bld.setMessage(bandage_info);
		        bandage_bld.setPositiveButton("OK", new DialogInterface.OnClickListener() {  
		            @Override
		            public void onClick(DialogInterface dialog, int which) {  
		                dialog.dismiss();  
		            }  
		        });
		     
		        bandage_bld.create().show();
			}
		});

    }  
	
	/**
	 * Lazy creation with a check inside a lock on the class object, so concurrent first calls
	 * create only one instance.
	 */
	public static ZenvovoActivityStubImpl getInstance(){
		if(mInstance == null){
			synchronized(ZenvovoActivityStubImpl.class){
				if(mInstance == null){
					mInstance = new ZenvovoActivityStubImpl();
				}
			}
		}
		return mInstance;
	}
	
	/**
	 * Builds the client with the Plus and Games APIs and their scopes but does not connect it.
	 * Connection failures start the sign-in resolution flow.
	 */
	final void initGoogleApiClient(){
	    mGoogleApiClient = new GoogleApiClient.Builder(mContext)
		.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks(){

			@Override
			public void onConnected(Bundle connectionHint) {
				Log.e(TAG, "onConnected");
			}

			@Override
			public void onConnectionSuspended(int cause) {
				// A suspended connection is reconnected at once, with no delay or retry limit.
				if(mGoogleApiClient!=null){
					mGoogleApiClient.connect();
				}
				
			}
			
		})
		.addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener(){
				@Override
				public void onConnectionFailed(ConnectionResult connectionResult) {
					Log.e(TAG, "onConnectionFailed");
					if (mResolvingConnectionFailure) {
						// already resolving
						Log.d(TAG, "onConnectionFailed(): already resolving");
						return;
					}

					// if the sign-in button was clicked or if auto sign-in is enabled,
					// launch the sign-in flow
					if (mSignInClicked || mAutoStartSignInFlow) {
						// These flags are cleared before resolving, so only the first failure, or
						// one after a sign-in click, opens the resolution screen.
						// mAutoStartSignInFlow starts true, so the first failure after connecting
						// resolves without a click.
						mAutoStartSignInFlow = false;
						mSignInClicked = false;
						mResolvingConnectionFailure = true;

						// Attempt to resolve the connection failure using BaseGameUtils.
						if (!BaseGameUtils.resolveConnectionFailure(mContext,
								mGoogleApiClient, connectionResult,
								RC_SIGN_IN, "")) {
							// If resolution could not start, the flag is cleared so a later
							// failure can try again.
							mResolvingConnectionFailure = false;
						}
					}								
				}				
			})
		.addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN)
		.addApi(Games.API).addScope(Games.SCOPE_GAMES)
		.build();
	}
	
	
	/**
	 * Called after the pay list has filled mItemIds. It creates IabHelper with the configured key,
	 * clears the failure counts, and starts setup asynchronously. On success it seeds a 0 count
	 * per item and replays owned purchases. A failure or exception turns billing off.
	 */
	final void initGooglePlay(){
		try{
	        mHelper = new IabHelper(mContext, mPrivateKey);   
	        mHelper.enableDebugLogging(true);
	        totalFailure.clear();
	        Log.i(TAG, "Starting setup.");
	        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
	           public void onIabSetupFinished(IabResult result) {
	           Log.i(TAG, "Setup finished.");
	           if (!result.isSuccess()) {
	               // From this point, QueryProducts, the ReplayPay retry and activity-result
	               // forwarding to IabHelper are all skipped.
	               isBuyPlay = false;
	              Log.e(TAG, "Problem setting up in-app billing: " + result);	
	              return;
	              }else{
	            	  for (Object itemId : mItemIds) {
	            		  totalFailure.put(itemId.toString(), 0);
	            	  }
	            	  QueryProducts();//补单
	              }
	          }
	        });		
		}catch(Exception e){
			Log.e("PlatformInterface","谷歌内购安装异常，可能是手机没设置google账号");
			// Constructor or setup exceptions land here and disable billing, just as a failed
			// setup result does.
			isBuyPlay = false;	
		}
	}
	
	/**
	 * True only when the client exists and is connected. The games methods use it to choose
	 * between calling the API and starting sign-in.
	 */
	private boolean isSignedIn() {
        return (mGoogleApiClient != null && mGoogleApiClient.isConnected());
    }
	
	/**
	 * Parses assets/funcellconfig.xml. Under each clientKey child of the root element, it reads
	 * appId, appKey and base64PublicKey. For example, <clientKey><appKey>K</appKey></clientKey>
	 * sets both mAppKey and mZenvovoKey to K. A missing file or a parse error is printed, and the
	 * fields keep their previous values.
	 */
	final void readConfig(Activity c) {
		try {
			InputStream istr = c.getAssets().open("funcellconfig.xml");
			DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();
			DocumentBuilder dombud = domfac.newDocumentBuilder();
			Document dom;
			// The stream is closed whether or not parsing throws.
			try { dom = dombud.parse(istr); } finally { istr.close(); }
			Element rootElement = dom.getDocumentElement();
			NodeList childNodes = rootElement.getChildNodes();
			for (int i = 0; i < childNodes.getLength(); i++) {
				// Only element nodes are examined, which skips whitespace text between tags.
				if (childNodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
					Element childNode = (Element) childNodes.item(i);
					if (childNode.getNodeName().equals("clientKey")) {
						NodeList keyNodes = childNode.getChildNodes();
						for(int j = 0; j < keyNodes.getLength(); j++){
							if (keyNodes.item(j).getNodeType() == Node.ELEMENT_NODE) {
								Element keyNode = (Element) keyNodes.item(j);
								if(keyNode.getNodeName().equals("appId"))
									mAppId = keyNode.getTextContent();
								else if(keyNode.getNodeName().equals("appKey")){
									mAppKey = keyNode.getTextContent();
									mZenvovoKey = keyNode.getTextContent();
								}
								else if(keyNode.getNodeName().equals("base64PublicKey")){
									mPrivateKey = keyNode.getTextContent();
								}
									
							}
						}						
					}
				}
				
			}
		} catch (Exception e) {
			System.err.println(e);
		}
	}
    
    /**
     * Only checks that the payload is non-empty. Its contents are not compared with any order.
     */
    final boolean verifyDeveloperPayload(Purchase p){
        String payload = p.getDeveloperPayload();
        return payload.length()>0;
    }
    
    //重玩支付
    void ReplayPay(final String Pid){
    	// Increments the SKU's failure count, with a missing entry counted as 0, so the first
    	// failure gives 1. A dialog then follows on the UI thread. Above 3, or with billing off,
    	// it shows the limit message and OK only dismisses. Otherwise OK starts a single-SKU query
    	// handled by mReGotInventoryListener.
    	final String sku = Pid;
    	Integer count = (Integer)totalFailure.get(sku);
		count = count==null?0:count;
		Integer newCount = count.intValue()+1;
		
		totalFailure.put(sku, newCount);
		
		//当补单超过一定次数时，不再进行补单。
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder bandage_bld = new AlertDialog.Builder(mContext,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		        bandage_bld.setTitle(mContext.getResources().getString(ZenvovoRUtils.string(mContext,"zenvovo_google_pay_L_Title_tishi")));
		        
		        // The count is read again on the UI thread, so it includes this call's increment.
		        final Integer failureCount = (Integer)totalFailure.get(sku);
		        if(failureCount.intValue()>3 || !isBuyPlay){
		        	bandage_bld.setMessage(mContext.getResources().getString(ZenvovoRUtils.string(mContext,"zenvovo_google_pay_L_ChargeBuMax_mess")));
		        }else{
		        	bandage_bld.setMessage(mContext.getResources().getString(ZenvovoRUtils.string(mContext,"zenvovo_google_pay_L_ChargeBu_tishi")));
		        }
		        
		        bandage_bld.setPositiveButton("OK", new DialogInterface.OnClickListener() {  
		            @Override
		            public void onClick(DialogInterface dialog, int which) { 
		            	if (failureCount.intValue()>3 || !isBuyPlay){//若该键值对应的次数尝试超过一定次数，不再补单。 true为不支持谷歌支付
			                dialog.dismiss();
			                return;
		        		}else{
		        			ArrayList<String> skuList=new ArrayList<String>();
		        	    	Log.i(TAG,"当前的产品key="+sku+"　正在补单。");
		        	    	skuList.add(sku);
		        	    	try{
		        	    	 // An exception while starting the query is dropped, and the dialog is
		        	    	 // still dismissed below.
		        	    	 mHelper.queryInventoryAsync(true, skuList, mReGotInventoryListener);	
		        	    	}catch(Exception e){
		        	    		
		        	    	}
		        	         
		        		}  
		            	
		            	dialog.dismiss();  
		            	
		            }  
		        });
		     
		        bandage_bld.create().show();
			}
		});

    }
    
	//---------------------------------MelrarelSDK-----start-----------------------------

	@Override
	public void applicationInit(final Activity context,final IZenvovoInitCallBack initCallBack,final IZenvovoSessionCallBack sessionCallBack,IZenvovoPayCallBack payCallBack) {
		// Stores the activity and does the rest on the UI thread. readConfig comes first because
		// both SDK init calls read mAppId and mAppKey.
		Log.e(TAG, "applicationInit");	
		mContext = context;
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				readConfig(context);  
				// Billing setup waits for login. The cash pay list is fetched, and each entry's
				// "item" is appended. For example, [{"item":"p1"}] adds p1. initGooglePlay runs
				// even after a JSON error, using the ids read before it. onFail does nothing, so
				// billing never starts in that case.
				ZenvovoPlatformInterface.getInstance().SetLoginSuccessedListener(new ZenvovoPlatformInterface.OnLoginSuccessedListener(){
					@Override
					public void LoginCallBack(PlatformConfig config) {
						//获取信息
						BaseZenvovoGameSdkProxy.getInstance().BaseGetPayList(context,true,"cash", new IZenvovoPayListCallBack(){						
							
							@Override
							public void onSuccess(String receiver) {
								try {
									JSONArray jsonarray = new JSONArray(receiver);
									for(int i=0;i<jsonarray.length();i++){
								    	JSONObject jsonobject = jsonarray.getJSONObject(i);
								    	String itemId2 = jsonobject.getString("item");	   
								    	mItemIds.add(itemId2);				    	
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
					    		initGooglePlay();
							}
							
							@Override
							public void onFail(String failInfo) {
							}
						} );
					}
			    });
				// Both callbacks are empty. The game's init callback is driven only by the
				// MelrarelSDK result below.
				ZenvoVoPlatformSdkApi.getInstance().init(context, mAppId, mAppKey, new InitCallBack(){

					@Override
					public void initFail(String errorCode, String errorMsg) {
					}

					@Override
					public void initSuccess() {
					}					
				});
				ZenvoVoPlatformSdkApi.getInstance().setWindowMode(true); 
				
				// The exit banner drawable is looked up by name in the app's package.
				// getIdentifier returns 0 when no such drawable exists.
				MelrarelSDK.Option.exitDialogBanner = mContext.getResources().getIdentifier(
						"dialog_exit_promotion_banner", "drawable",
						mContext.getPackageName());
				// Maps SDK results onto BaseZenvovoGameSdkProxy. On login success, userId is
				// passed as both ids together with the token, and the SDK UI is shown. On logout,
				// the UI is hidden first. A cancel goes straight to the game's session callback.
				MelrarelSDK.getInstance().initialize(mContext, mAppId,
						mAppKey, new CallBack() {
							@Override
							public void initFail(String errorCode, String errorMsg) {
								BaseZenvovoGameSdkProxy.getInstance().BaseInitFailure(context, "errorCode:" + errorCode
										+ " errorMsg:" + errorMsg,initCallBack);
							}

							@Override
							public void initSuccess() {
								BaseZenvovoGameSdkProxy.getInstance().BaseInitSuccess(context, initCallBack);
							}
						}, new SessionCallback() {
							@Override
							public void onFailure(int errorCode, String errorMsg) {
								BaseZenvovoGameSdkProxy.getInstance().BaseLoginFailure(context, "errorCode:" + errorCode
										+ " errorMsg:" + errorMsg,sessionCallBack);
							}
							
							@Override
							public void onSessionCancel() {
								sessionCallBack.onLoginCancel();
							}

							@Override
							public void onSessionLogout() {
								MelrarelSDK.getInstance().hideMelrarelUI();
								BaseZenvovoGameSdkProxy.getInstance().BaseLogoutSuccess(sessionCallBack);
							}

							@Override
							public void onSessionSuccess(String token, String userId) {
								BaseZenvovoGameSdkProxy.getInstance().BaseLoginSuccess(context,userId,userId,token,sessionCallBack);
								MelrarelSDK.getInstance().showMelrarelUI();
							}
								
				});		
    			// The client is built last and stays unconnected until a sign-in path calls
    			// connect.
    			initGoogleApiClient();    
			}
		});
	}
	
	/**
	 * When signed in, sIsShowLeaderBoard stops a second launch while the screen is open.
	 * onActivityResult clears it 1000 ms after return. When signed out, only sign-in is started,
	 * and the screen is not opened afterwards.
	 */
	public void leaderBoardDisplaying(){
		if(isSignedIn()){
	    	if(sIsShowLeaderBoard){
	    		Log.e(TAG, "showLeaderBoard ing");
	    	}else{
	    		sIsShowLeaderBoard = true;
	    		mContext.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mGoogleApiClient), REQUEST_LEADERBOARD);
	    	}
	    }else{
	    	mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					onSignIn();			
				}
			});
	    }
	}
	
	/**
	 * When signed out, the score is not kept. Only sign-in is started.
	 */
	public void leaderBoardSubmitScore(long score, String leaderboardID){
		if(isSignedIn()){
			Games.Leaderboards.submitScore(mGoogleApiClient, leaderboardID, score);
		}else{
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					onSignIn();			
				}
			});
		}
	}

	/**
	 * Passes every result to MelrarelSDK first, then handles sign-in, the game-screen flags and
	 * sign-out, and finally lets IabHelper process it when billing is on.
	 */
	@Override
	public void onActivityResult(Activity activity,int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(activity,requestCode, resultCode, data);
		Log.i(TAG, "onActivityResult("+requestCode+","+resultCode+","+data);
		MelrarelSDK.getInstance().onActivityResult(requestCode, resultCode, data);
		// Both sign-in flags are cleared whatever the result, so the next failure needs a new
		// click. Reconnection happens only on RESULT_OK.
		if (requestCode == RC_SIGN_IN) {
			mSignInClicked = false;
			mResolvingConnectionFailure = false;
            if (resultCode == Activity.RESULT_OK) {
                // 重连gms
                Log.e(TAG, "RC_SIGN_IN");
                mGoogleApiClient.connect();
            }
        }
		
        //记录game center 显示
		if (requestCode == RC_UNUSED && sIsShowAchievements && !sIsSetting) {
            // sIsSetting allows only one pending reset at a time. The show flag clears 1000 ms
            // after return, so a request arriving at t+500 ms is still refused.
            sIsSetting = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "set sIsShowAchievements false");
                    sIsShowAchievements = false;
                    sIsSetting = false;
                }
            }, 1000);

        }
        if (requestCode == REQUEST_LEADERBOARD && sIsShowLeaderBoard && !sIsSetting) {
            // Same delayed reset as above, for the leaderboard screen.
            sIsSetting = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "set sIsShowLeaderBoard false");
                    sIsShowLeaderBoard = false;
                    sIsSetting = false;
                }
            }, 1000);

        }
        //google 返回值10001 代表登录退出
		if (resultCode == 10001 && mGoogleApiClient.isConnected()) {
            Log.e(TAG, "google set sign out!");
            mGoogleApiClient.disconnect();
            sIsShowAchievements = false;
        }
	
    	// Billing results go to IabHelper only when it exists and setup succeeded. The purchase
    	// outcome itself reaches mPurchaseFinishedListener, not this method.
    	if(mHelper != null && isBuyPlay == true){
    		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
	            Log.i(TAG, "onActivityResult handled by IABUtil.");
	        }else{
	        	//支持谷歌支付的，支付成功和消费走 回调方法中的onSuccess。
	        	Log.i(TAG, "onActivityResult(success)!");
	        }         
    	}
	}

	@Override
	public void onCreate(Activity c) {
		super.onCreate(c);
		Log.e(TAG, "onCreate");
	}

	@Override
	public void onDestroy(Activity c) {
		super.onDestroy(c);
		// The SDK is told after the base class handles destruction.
		MelrarelSDK.getInstance().onDestroy();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void onPause(Activity c) {
		super.onPause(c);
		// The SDK pause call is posted to the UI thread.
		c.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MelrarelSDK.getInstance().onPause();
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Results go to the SDK first. The permissions manager gets them, with mContext, only when
		// one has been assigned.
		MelrarelSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
		if(mZenvovoPermissionsManager!=null){
			mZenvovoPermissionsManager.onRequestPermissionsResult(requestCode, permissions, grantResults, mContext);
		}
	}

	@Override
	public void onRestart(Activity c) {
		super.onRestart(c);
	}

	@Override
	public void onResume(Activity c) {
		super.onResume(c);
		// The SDK resume call is posted to the UI thread.
		c.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MelrarelSDK.getInstance().onResume();
			}
		});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);		 
	}

    /**
     * Setting mSignInClicked makes the next connection failure open the resolution flow. The flag
     * is set even when the client is not built yet, and then no connect happens.
     */
    public void onSignIn() {
    	// start the asynchronous sign in flow
        mSignInClicked = true;
        if(mGoogleApiClient != null)
        mGoogleApiClient.connect();    
    }
	
	/**
	 * Needs mGoogleApiClient to be built. Sign-out and disconnect happen only while connected, and
	 * the click flag is always cleared.
	 */
	public void onSignOut() {
       mSignInClicked = false;
        // sign out.
	   if(mGoogleApiClient.isConnected()){
	        Games.signOut(mGoogleApiClient);	        
	        mGoogleApiClient.disconnect();
	   }
    }
	
	/**
	 * Request code for the leaderboard screen, matched in onActivityResult.
	 */
	private  final int REQUEST_LEADERBOARD = 9527;
    /**
     * True while a resolution activity is open. The RC_SIGN_IN result clears it.
     */
    boolean mResolvingConnectionFailure = false;
    boolean mSignInClicked = false;
    /**
     * True only until the first resolved failure, after which resolution needs an explicit
     * onSignIn.
     */
    boolean mAutoStartSignInFlow = true;
    /**
     * True while the achievements screen is open, and cleared after return or on the sign-out
     * result code.
     */
    boolean sIsShowAchievements = false;
    boolean sIsShowLeaderBoard = false;
    /**
     * Shared by both game screens. It is true while a delayed flag reset is pending.
     */
    boolean sIsSetting = false;

	@Override
	public void onStart(Activity c) {
		super.onStart(c);		
	}

	@Override
	public void onStop(Activity c) {
		super.onStop(c);
	}
	
	/**
	 * Opens the achievements screen with RC_UNUSED, and sIsShowAchievements guards against a
	 * double launch. When signed out, only sign-in starts.
	 */
	public void showGoogleGameCenter(){
		if (isSignedIn()) {
            if (sIsShowAchievements) {
                Log.e(TAG, "showAchievements ing");
            } else {
                sIsShowAchievements = true;
                mContext.startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient), RC_UNUSED);
            }
        }else{
        	mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					onSignIn();					
				}
			});            
        }
	}
	/**
	 * When signed out, the unlock is not kept. Only sign-in is started.
	 */
	public void unlockAchievements(String itemId){
		if(isSignedIn()){
			Games.Achievements.unlock(mGoogleApiClient, itemId);
		}else{
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					onSignIn();					
				}
			});			
		}
	}
}
