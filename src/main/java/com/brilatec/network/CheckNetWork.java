package com.brilatec.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reports the connection type as NET_NO, NET_WIFI or NET_DATA.
 */
public class CheckNetWork {
	final int NET_NO = 0;
	final int NET_WIFI = 1;
	final int NET_DATA = 2;
	
	public int GetNetWorkState(Context context){
		// without an active connected network the state stays NET_NO
		int state = NET_NO;
	    ConnectivityManager connectivity = (ConnectivityManager)context.
	    		getSystemService(Context.CONNECTIVITY_SERVICE);
	    // NET_NO is returned when the service is unavailable or no network is connected.
	    if (connectivity == null) {
	        state = NET_NO;
	    } else {
	        NetworkInfo info = connectivity.getActiveNetworkInfo();
	        if (info != null && info.isConnectedOrConnecting()) {
	        	switch (info.getType()){
	        	case ConnectivityManager.TYPE_WIFI:
	        		state = NET_WIFI;
	        		break;
	        	// Any connected non-wifi type, such as mobile or ethernet, counts as NET_DATA.
	        	default:
	        		state = NET_DATA;
	        		break;
	        	}
	        }
	    }
	    
	    return state;
	}
}
