/*
 * Saves an image file from disk into the device gallery and reports the outcome two ways: a short
 * toast and a Unity message to "ZenvoVoSDKObject". It decodes the file and inserts the bitmap
 * through MediaStore. It then resolves the returned content URI to a file path and starts a media
 * scan on the shared UnityPlayerActivity.mMediaScanner, which SaveImageScanClient disconnects and
 * clears afterwards.
 */
package com.brilatec.qinjian;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.io.File;

class SaveImageRunnable implements Runnable {

	private final String path;
    private final String saveName;
    private final String succTips;
    private final String failedTips;
	
	
	SaveImageRunnable(String path, String saveName, String succTips,  String failedTips){
		this.path = path;
		this.saveName = saveName;
		this.succTips = succTips;
		this.failedTips = failedTips;
	}
	
	@Override
	public void run() {
        Bitmap image = null;
        String err =  null;
        
        try{
            // A missing file leaves both image and err null, so failure is reported with no error
            // text. decodeFile likewise yields null for data it cannot decode.
            if(new File(path).exists())
            {
                image = BitmapFactory.decodeFile(path);
            }
        }
        catch(Exception e)
        {
             err = e.toString();
             Log.e( "Read image failed", e.toString());
        }
        
        Context ctxt = UnityPlayerActivity.thisClass.getApplicationContext();
        boolean succ = false;
        if(image != null)
        {
            
            try  
            {
                 UnityPlayerActivity.fixMediaDir();

            	 String result = MediaStore.Images.Media.insertImage(ctxt.getContentResolver(), image, saveName, "");
                 
                 if(result != null) 
                 {
                	 String savedPath = UnityPlayerActivity.getFilePathByContentResolver(ctxt,Uri.parse(result));
                	 // succ is set before the scan starts, so a scan error is only logged and the
                	 // save still counts as successful.
                	 succ = true;
                     UnityPlayer.UnitySendMessage("ZenvoVoSDKObject", "OnSaveImageSuccess",savedPath);

                	 Toast.makeText(ctxt, succTips, Toast.LENGTH_SHORT).show();
                     
                     try
                     {
                         // A connection is created only when none is held; the scan client clears
                         // the field once it is done.
                         if(UnityPlayerActivity.mMediaScanner == null)
                         {
                             UnityPlayerActivity.mMediaScanner= new MediaScannerConnection(UnityPlayerActivity.thisClass, new SaveImageScanClient(this,savedPath));
                         }
                         
                         UnityPlayerActivity.mMediaScanner.connect();
                     }
                     catch(Exception e) 
                     {
                          err = e.toString();
                          Log.e( "Update media library", e.toString());
                     }
                 }
            }
            catch(Exception e)
            {
                 err = e.toString();
                 Log.e( "Update media library", e.toString());
            }
        }
        
        // err holds the text of the most recent exception, if there was one.
        if(!succ){
        	Toast.makeText(ctxt, failedTips, Toast.LENGTH_SHORT).show();
            UnityPlayer.UnitySendMessage("ZenvoVoSDKObject", "OnSaveImageFailed", err);
        }
       
	}

}
