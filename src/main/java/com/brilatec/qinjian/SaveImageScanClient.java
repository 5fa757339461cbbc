/*
 * Handles media-scanner callbacks for an image saved by SaveImageRunnable. Once the shared
 * UnityPlayerActivity.mMediaScanner connects, it asks for a JPEG scan of the saved path. When the
 * scan completes, it disconnects and clears that field, so the next save builds a fresh
 * connection.
 */
package com.brilatec.qinjian;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

class SaveImageScanClient implements MediaScannerConnection.MediaScannerConnectionClient
{
private final String savedPath;

	SaveImageScanClient(SaveImageRunnable saver, String savedPath){
		this.saver = saver;
		this.savedPath = savedPath;
	}
	final SaveImageRunnable saver;
    public void onMediaScannerConnected()
    {
        try
        {
            // With a null path nothing is scanned, so onScanCompleted never runs: the shared
            // connection is disconnected and cleared here instead.
            if(savedPath != null){
            	UnityPlayerActivity.mMediaScanner.scanFile(savedPath, "image/jpeg");
            	
            } else {
            	UnityPlayerActivity.mMediaScanner.disconnect();
            	UnityPlayerActivity.mMediaScanner = null;
            }
        	
            
        }
        catch(Exception e) 
        {
             Log.e( "Update media library", e.toString());
        }
    }

    /**
     * The completed path is only logged; no message goes to Unity.
     */
    public void onScanCompleted(String path, Uri uri)
    {
        Log.d("Update media library Succ", path);
        UnityPlayerActivity.mMediaScanner.disconnect();
        UnityPlayerActivity.mMediaScanner = null;
        
    }
};
