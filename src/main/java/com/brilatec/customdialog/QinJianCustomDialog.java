/*
 * Shows a modal box with up to three labelled buttons and blocks the caller until one is clicked,
 * then returns that button's ID_ code. showMesBox saves the activity as the context, posts
 * openMessageBox to the UI thread and polls pressbuttonIndex. openMessageBox maps the flags to
 * labels and codes, builds the dialog and attaches click listeners that write the code and dismiss
 * the box. The result, the three codes and the dialog live in instance fields, so one instance
 * serves one box at a time. showMesBox must run off the UI thread, since the clicks it waits for
 * arrive there.
 */
package com.brilatec.customdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class QinJianCustomDialog {
	/**
	 * Codes returned by showMesBox for the clicked button; MB_OKCANCEL, for example, yields ID_OK
	 * or ID_CANCEL.
	 */
	final int ID_OK = 1;
	final int ID_CANCEL = 2;
	final int ID_ABORT = 3;
	final int ID_RETRY = 4;
	final int ID_IGNORE = 5;
	final int ID_YES = 6;
	final int ID_NO = 7;
	final int ID_CONTINUE = 11;

    /**
     * Button sets accepted as flags. Any other value leaves every label empty, so all three
     * buttons are hidden.
     */
    final int MB_OK = 0;
    final int MB_OKCANCEL = 1;
    final int MB_ABORTRETRYIGNORE = 2;
    final int MB_YESNOCANCEL = 3;
    final int MB_YESNO = 4;
    final int MB_RETRYCANCEL = 5;
    final int MB_CANCELTRYCONTINUE = 6;
    
    final String BUTTON_OK_TEXT = "OK";
    final String BUTTON_CANCEL_TEXT = "Cancel";
    final String BUTTON_ABORT_TEXT = "Abort";
    final String BUTTON_RETRY_TEXT = "Retry";
    final String BUTTON_IGNOR_TEXT = "Ignore";
    final String BUTTON_YES_TEXT = "Yes";
    final String BUTTON_NO_TEXT = "No";
    final String BUTTON_CONTINUE_TEXT = "Continue";
	
	/**
	 * Zero means no button pressed yet. Every ID_ value is nonzero, so the wait loop in showMesBox
	 * ends on the first click. Volatile, since the UI thread sets it while the caller's thread waits.
	 */
	volatile int pressbuttonIndex = 0;
    /**
     * Code each visible button writes into pressbuttonIndex. openMessageBox sets these for each
     * box, and showMesBox clears them to 0 after the click.
     */
    int btn1Indext = 0;
    int btn2Indext = 0;
    int btn3Indext = 0;
	
	AlertDialog customDialog = null;
	
	Context m_context = null;
	private void openMessageBox(String tip, String msg, int flags) {
		Log.v("openMessageBox", "flags = " + flags);
		// Without a context no dialog can be inflated, so nothing is shown.
		if (m_context == null){
			Log.v("openMessageBox", "s_contxt == null");
			return;
		}else{
			Log.v("openMessageBox", "s_contxt != null");
		}
		
		String bt1Text = "";
		String bt2Text = "";
		String bt3Text = "";
		switch (flags) {
        case MB_OK:
        	bt1Text = BUTTON_OK_TEXT;
        	btn1Indext = ID_OK;
            break;
        case MB_OKCANCEL:
        	bt1Text = BUTTON_OK_TEXT;
        	bt2Text = BUTTON_CANCEL_TEXT;
        	btn1Indext = ID_OK;
        	btn2Indext = ID_CANCEL;
            break;
        case MB_ABORTRETRYIGNORE:
        	bt1Text = BUTTON_ABORT_TEXT;
        	bt2Text = BUTTON_RETRY_TEXT;
        	bt3Text = BUTTON_IGNOR_TEXT;
        	btn1Indext = ID_ABORT;
        	btn2Indext = ID_RETRY;
        	btn3Indext = ID_IGNORE;
            break;
        case MB_YESNOCANCEL:
        	bt1Text = BUTTON_YES_TEXT;
        	bt2Text = BUTTON_NO_TEXT;
        	bt3Text = BUTTON_CANCEL_TEXT;
        	btn1Indext = ID_YES;
        	btn2Indext = ID_NO;
        	btn3Indext = ID_CANCEL;
            break;
        case MB_YESNO:
        	bt1Text = BUTTON_YES_TEXT;
        	bt2Text = BUTTON_NO_TEXT;
        	btn1Indext = ID_YES;
        	btn2Indext = ID_NO;
            break;
        case MB_RETRYCANCEL:
        	bt1Text = BUTTON_RETRY_TEXT;
        	bt2Text = BUTTON_CANCEL_TEXT;
        	btn1Indext = ID_RETRY;
        	btn2Indext = ID_CANCEL;
            break;
        case MB_CANCELTRYCONTINUE:
        	bt1Text = BUTTON_CANCEL_TEXT;
        	bt2Text = BUTTON_RETRY_TEXT;
        	bt3Text = BUTTON_CONTINUE_TEXT;
        	btn1Indext = ID_CANCEL;
        	btn2Indext = ID_RETRY;
        	btn3Indext = ID_CONTINUE;
        default:
            break;
        }
        
		View dialogView = LayoutInflater.from(m_context).inflate(com.brilatec.qinjian.R.layout.custom_dialog, null);
    	AlertDialog.Builder builder = new AlertDialog.Builder(m_context);    	
        builder.setView(dialogView);         
        // Not cancelable, so the back key or a touch outside cannot close the box; only a button
        // click sets pressbuttonIndex.
        builder.setCancelable(false);
        customDialog = builder.create();
        customDialog.show();
        
    	((TextView)dialogView.findViewById(com.brilatec.qinjian.R.id.custom_title_text)).setText(tip);
    	((TextView)dialogView.findViewById(com.brilatec.qinjian.R.id.custom_content_text)).setText(msg);
    	
    	Button button1 = (Button)dialogView.findViewById(com.brilatec.qinjian.R.id.custom_btn_1);
    	// An empty label marks an unused slot: the button is GONE, so it takes no space, and it
    	// gets no listener. MB_YESNO, for example, shows Yes and No and hides button 3.
    	if (bt1Text == "") {
    		button1.setVisibility(View.GONE);
		}else{
			button1.setText(bt1Text);
	    	button1.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The code is read when the click happens, not when the listener is attached.
					pressbuttonIndex = btn1Indext;
					customDialog.dismiss();
				}
			});
		}
    	
    	Button button2 = (Button)dialogView.findViewById(com.brilatec.qinjian.R.id.custom_btn_2);
    	if (bt2Text == "") {
    		button2.setVisibility(View.GONE);
		} else {
			button2.setText(bt2Text);
	    	button2.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pressbuttonIndex = btn2Indext;
					customDialog.dismiss();
				}
			});
		}
    	
    	Button button3 = (Button)dialogView.findViewById(com.brilatec.qinjian.R.id.custom_btn_3);
    	if (bt3Text == "") {
    		button3.setVisibility(View.GONE);
		} else {
			button3.setText(bt3Text);
	    	button3.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pressbuttonIndex = btn3Indext;
					customDialog.dismiss();
				}
			});
		}

    }
	
	public int showMesBox(Activity activity, final String tip, final String msg, final int flags){
		this.m_context = activity;
		
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				openMessageBox(tip, msg, flags);
			}
		});
		
		// block the calling thread until a button has been pressed
		while (pressbuttonIndex == 0) {
			try {
				// Polls every 100 ms, so the call returns up to about 100 ms after the click. An
				// interrupt is printed and polling goes on.
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		// The result is read before the shared fields are cleared, so the next call starts from
		// the unpressed state with no codes left over from this box.
		int temp = pressbuttonIndex;
		pressbuttonIndex = 0;
		btn1Indext = 0;
    	btn2Indext = 0;
		btn3Indext = 0;
		
		Log.v("openMessageBox", "temp = " + temp);
		
		return temp;
	}
}
