/*
 * Gson-mapped promotion with content, link and mode fields, held in a static slot: getInstance
 * creates an empty one on first use, setInstance replaces it, and peekInstance returns whatever is
 * there, possibly null.
 */
package com.melrarel.korea.platform.android.model;

import com.google.gson.annotations.SerializedName;

public class Promotion {

    private static Promotion instance = null;

    @SerializedName("content")
    private String content;
    
    @SerializedName("link")
    private String link;
    
    @SerializedName("mode")
    private String mode;

    /**
     * Synchronized only for creation; setInstance and peekInstance take no lock.
     */
    public static synchronized Promotion getInstance() {
    	if (instance == null) {
    		instance = new Promotion();
    	}
    	
    	return instance;
    }
    
    public static void setInstance(Promotion instance) {
		Promotion.instance = instance;
	}
    
    public static Promotion peekInstance() {
		return instance;
	}
    
    public final String getMode() {
        return mode;
    }

    public final String getLink() {
        return link;
    }
    
    public final String getContent() {
    	return content;
    }

}
