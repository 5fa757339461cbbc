/*
 * Helpers that pass requests between JSON strings and Java calls. CallMethod invokes a named
 * public one-argument method by reflection, and ParseJsonAndRunMethod drives it once per key of a
 * JSON object. ParseJsonToParamsContainer turns a JSON string into a parameter container tagged
 * with a user mark. The four enums pair each constant with a label equal to its own name; toString
 * returns that label and equalsName compares against it.
 */
package com.brilatec.qinjian;

import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ZenvovoSDKUtils {
    /**
     * Zenvovo SDK 回调函数
     */
	public enum CallbackType {
        InitCallback("InitCallback"),
        LoginCallback("LoginCallback"),
        LogoutCallback("LogoutCallback"),
        SwitchAccountCallback("SwitchAccountCallback"),
        ExitCallback("ExitCallback"),
        PayCallback("PayCallback"),
        EveDataCallback("EveDataCallback"),
        PayListCallback("PayListCallback"),
        NoticeListCallback("NoticeListCallback"),
        ClientIDCallback("ClientIDCallback"),
        CallFunctionCallback("CallFunctionCallback");

        private final String name;

        CallbackType(String name) {
            this.name = name;
        }
        
        /**
         * Case-sensitive comparison with the label; null gives false instead of throwing. The
         * other enums below compare the same way.
         */
        public boolean equalsName(String otherName) {
            return otherName == null ? false : name.equals(otherName);
        }
        
        @Override
        public String toString() {
            return name;
        }
    }
	
	/**
     * 请求操作类型
     */
	public enum RequestOptType{
		ReqLogin("ReqLogin"),
		ReqLogout("ReqLogout"),
		ReqExit("ReqExit"),
		ReqPay("ReqPay"),
		ReqEveData("ReqEveData"),
		ReqPayList("ReqPayList"),
		ReqNoticeList("ReqNoticeList"),
		ReqCallFunction("ReqCallFunction");
		
		private final String name;
		
		RequestOptType(String name) {
            this.name = name;
        }
        
        public boolean equalsName(String otherName) {
            return otherName == null ? false : name.equals(otherName);
        }
        
        @Override
        public String toString() {
            return name;
        }
	}
	
	/**
     * 返回值，枚举
     */
	public enum ResultCode{
		Success("Success"),
		Fail("Fail"),
		Cancel("Cancel"),
		Unknown("Unknown");
		
		private final String name;
		
		ResultCode(String name) {
            this.name = name;
        }
        
        public boolean equalsName(String otherName) {
            return otherName == null ? false : name.equals(otherName);
        }
        
        @Override
        public String toString() {
            return name;
        }
	}
	
	/**
     * 事件数据类型
     */
	public enum DataTypes{
		DATA_LOGIN("DATA_LOGIN"),
		DATA_CREATE_ROLE("DATA_CREATE_ROLE"),
		DATA_ROLE_LEVELUP("DATA_ROLE_LEVELUP"),
		DATA_SERVER_ROLE_INFO("DATA_SERVER_ROLE_INFO");
		
		private final String name;
		
		DataTypes(String name) {
            this.name = name;
        }
        
        public boolean equalsName(String otherName) {
            return otherName == null ? false : name.equals(otherName);
        }
        
        @Override
        public String toString() {
            return name;
        }
	}
	
	/**
	 * Looks up a public method named methodName that takes a String, or failing that one that
	 * takes Integer. Integer is the boxed type, so a method with an int parameter is not found. A
	 * method found neither way is never invoked. Lookup and invocation errors, including
	 * exceptions thrown by the target and wrapped in InvocationTargetException, are printed and
	 * not rethrown.
	 */
	public static void CallMethod(Object obj, String methodName, String Args){
		Object useStrArgs = Args;
		boolean isStringArgs = true;
		
		Method method = null;
		try {
			method = obj.getClass().getMethod(methodName, String.class);
		} catch (NoSuchMethodException nsme) {
			nsme.printStackTrace();
			
			try {
				method = obj.getClass().getMethod(methodName, Integer.class);
				isStringArgs = false;
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
		
		try {
			if (method != null) {
				// Integer.parseInt throws a NumberFormatException for non-numeric Args, which the
				// IllegalArgumentException catch prints. For example "12" reaches the method as 12.
				method.invoke(obj, isStringArgs ? useStrArgs : Integer.parseInt(Args));
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}
	
	/**
     * json字符串转 ParamsContainer
     */
	public static ParamsContainer ParseJsonToParamsContainer(String jsonString, String usermark){
		// Parsing is delegated to JsonObjectCoder; usermark is then added under the key
		// "usermark".
		ParamsContainer rtnPC = JsonObjectCoder.jsonToParamsContainer(jsonString, null);
		rtnPC.putString("usermark", usermark);
		return rtnPC;
	}
	
	/**
     * 解析JsonObject， 运行method
     */
	public static void ParseJsonAndRunMethod(final Object obj, String jsonObjStr){
		// A malformed string throws JSONException before any method is called. Otherwise each key
		// names a method and its value, read as a string, is the argument: {"setName":"a"} calls
		// obj.setName("a"). Lookup and invocation failures for one key are printed inside
		// CallMethod, and the loop continues with the next key.
		try {
			JSONObject jo = new JSONObject(jsonObjStr);
			
			Iterator<String> iterator = jo.keys();
			while(iterator.hasNext()){
			    String key = iterator.next();
			    String value = jo.getString(key);
			    
			    CallMethod(obj, key, value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
