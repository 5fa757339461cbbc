/*
 * Connects a Unity game to a cloud speech recognizer. Static entry points called from the game
 * share one Recognizer instance in s_recognizer and hold the key of the current request in
 * s_clientKey. InitService must run first to build that instance. Each start call (microphone,
 * file or memory) stores the key and posts work to the activity's UI thread; file and memory audio
 * is cut into chunks and fed to the SDK from a worker thread. Listener callbacks and Stop report
 * through OnRecognize, which sends a JSON message to the Unity object SDK_Object and then clears
 * the key.
 */
package com.brilatec.speech;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.unity3d.player.UnityPlayer;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Recognizer {
	private static String TAG = Recognizer.class.getSimpleName();
	
	/**
	 * Result codes sent in the "error" field: 0 for recognized text, -1 when the SDK reports an
	 * error (its code goes in error_param), -2 when listening could not start, and -3 when a
	 * result callback carried no result.
	 */
	public final int KERROR_SUCCESS			= 0;
	public final int KERROR_SDK				= -1;
	public final int KERROR_NOT_LISTNING	= -2;
	public final int KERROR_UNRECOGNIZE		= -3;
	
	private SpeechRecognizer	 xfRecognizer				= null;
	private Context m_context = null;
	/**
	 * Outcome of the last start or callback. Stop reports it only when it is not KERROR_SUCCESS.
	 */
	private int m_error = KERROR_SUCCESS;
	private int m_errorParam = 0;
	private String m_errorInfo = "";
	
	
	public static Recognizer s_recognizer = null;
	/**
	 * Key of the request in progress. At 0 or below, OnRecognize sends nothing.
	 */
	public static int s_clientKey = 0;
	

	/**
	 * Clears the key, so any callback that arrives after the cancel reaches no client.
	 */
	public static void CancelListning() {
		Log.i(TAG, "CancelListning " + s_clientKey);
		
		if (s_recognizer.Validate())
			s_recognizer.Cancel();
		s_clientKey = 0;
	}
	
	/**
	 * After this, Validate is false, and every start call does nothing until InitService builds a
	 * new instance.
	 */
	public static void DestroyService() {
		Log.i(TAG, "DestroyService ");
		
		if (s_recognizer.Validate()) {
			s_recognizer.Destroy();
		}
		
		s_clientKey = 0;
	}
	
	/**
	 * Ends audio capture but keeps the key, so the final result still goes to the waiting client.
	 */
	public static void FinishListning() {
		Log.i(TAG, "StarWithKey " + s_clientKey);
		
		if (s_recognizer.Validate())
			s_recognizer.Stop();
	}
	
	/**
	 * Replaces any earlier instance. The context is later cast to Activity for UI-thread posting,
	 * so it must be one.
	 */
	public static void InitService(Context context) {
		Log.i(TAG, "InitService ");
		
		s_recognizer = new Recognizer();
		s_recognizer.Init(context);
	}
	
	@SuppressLint("DefaultLocale")
	public static void OnRecognize(int error, int errorParam, String content) {
		Log.i(TAG, error + " => " + content);
		
		if (s_clientKey > 0) {
			try {
				JSONObject json = new JSONObject();
				json.put("client_id", s_clientKey);
				json.put("error", error);
				json.put("error_param", errorParam);
				json.put("content", content);
				
				UnityPlayer.UnitySendMessage("SDK_Object", "OnRecognized", json.toString());
			} catch (JSONException e) {
				e.printStackTrace();
				Log.i(TAG, e.toString());
			}
		}
		
		s_clientKey = 0;
	}
	
	/**
	 * With no recognizer, the key is not stored and no reply is ever sent.
	 */
	public static void RecognizeFile(int clientKey, String path) {
		Log.i(TAG, "StarWithKey " + clientKey);
		if (s_recognizer.Validate()) {
			s_clientKey = clientKey;
			s_recognizer.StartListningLocalFile(path);
		}
	}
	
	public static void RecognizeMemory(int clientKey, byte[] data) {
		// Uses the whole array, so data must be non-null here because its length is read.
		RecognizeMemory(clientKey, data, data.length);
	}
	
	public static void RecognizeMemory(int clientKey, byte[] data, int len) {
		Log.i(TAG, "StarWithKey " + clientKey);
		
		if (s_recognizer.Validate()) {
			s_clientKey = clientKey;
			s_recognizer.StartListningFromMemory(data, len);
		}
	}
	
	public static void StarWithKey(int clientKey, String savePath) {
		// Defaults to wav format at 16000 Hz.
		StarWithKey(clientKey, savePath, "wav", 16000);
	}
	
	public static void StarWithKey(int clientKey, String savePath, String format) {
		StarWithKey(clientKey, savePath, format, 16000);
	}
	
	public static void StarWithKey(int clientKey, String savePath, String format, int rate) {
		Log.i(TAG, "StarWithKey " + clientKey);
		
		if (s_recognizer.Validate()) {
			s_clientKey = clientKey;
			s_recognizer.StartListning(savePath, format, rate);
		}
	}

	
	/**
	 * Creates the SDK recognizer once per instance and configures it for dictation in Mandarin
	 * Chinese. Returns whether a recognizer now exists.
	 */
	private boolean Init(Context context) {
		m_context = context;
		Log.i(TAG, "Init ");
		
		if (xfRecognizer == null) {
			m_context.getSharedPreferences(m_context.getPackageName(), Activity.MODE_PRIVATE);
			if (m_context != null) {
				// 配置SDK
				SpeechUtility.createUtility(m_context, "appid=YOUR_APP_ID");
				
				// 创建识别器
				xfRecognizer = SpeechRecognizer.createRecognizer(m_context, mInitListener);
				
				//设置参数
                xfRecognizer.setParameter("domain", "iat");
                xfRecognizer.setParameter("language", "zh_cn");
                // 设置语言区域
                xfRecognizer.setParameter("accent", "mandarin");
			}
		}
		
		return (xfRecognizer != null);
	}
	
	/**
	 * SpeechRecognizer 初始化监听。
	 */
	private InitListener mInitListener = new InitListener() {

		@Override
		public void onInit(int code) {
			Log.i(TAG, "SpeechRecognizer init() code = " + code);
			
			if (code != 0) {
        		Log.i(TAG, "初始化失败,错误码：" + code);
        	} 
		}
	};
	
	/**
	 * 听写监听器。
	 * 
	 * 监听开始录制  结束录制 听写过程中的异常 听写结果
	 */
	private RecognizerListener mRecognizerListener = new RecognizerListener() {

		/**
		 * 开始监听语音
		 */
		@Override
		public void onBeginOfSpeech() {
			Log.i(TAG, "开始说话");
		}

		/**
		 * 发生错误
		 */
		@Override
		public void onError(SpeechError error) {
			Log.i(TAG, "onError Code：" + error.getErrorCode());
			
			m_error = KERROR_SDK;
			// The SDK error code is passed on as error_param. The report goes out under the
			// current key and then clears it.
			m_errorParam = error.getErrorCode();
			m_errorInfo = "识别过程发生错误";
			
			OnRecognize(m_error, m_errorParam, m_errorInfo);
		}

		/**
		 * 结束说话
		 */
		@Override
		public void onEndOfSpeech() {
			Log.i(TAG, "结束说话");
		}

		/**
		 * 结果处理
		 * 
		 * @param results
		 * @param isLast 是否结束
		 */
		@Override
		public void onResult(RecognizerResult results, boolean isLast ) {
			if (results != null) {
				Log.i(TAG, "recognizer result：" + results.getResultString() + isLast);
				
				JsonParser.parseGrammarResult(results.getResultString());
				String text = JsonParser.parseLocalGrammarResult(results.getResultString());
				m_error = KERROR_SUCCESS;
				m_errorParam = 0;
				m_errorInfo = "";
				
				// Dictation answers in parts; the key stays until the last part has been sent.
				int clientKey = s_clientKey;
				// OnRecognize clears s_clientKey, so the saved key is restored below for every
				// part except the last.
				OnRecognize(m_error, m_errorParam, text);
				if (!isLast) {
					s_clientKey = clientKey;
				}
			} else {
				Log.i(TAG, "recognizer result : null");
				
				// A null result is reported as KERROR_UNRECOGNIZE, and this also ends the request.
				m_error = KERROR_UNRECOGNIZE;
				m_errorParam = 0;
				m_errorInfo = "未识别";
				
				OnRecognize(m_error, m_errorParam, m_errorInfo);
			}
		}

		@Override
		public void onVolumeChanged(int volume, byte[] data) {
			
		}
		
		/**
		 * 
		 * @param eventType 事件码
		 * @param arg1 参数
		 */
		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
			// 获取与云端的会话id
			if (20001 == eventType) {
				String sid = obj.getString("session_id");
				Log.i(TAG, "session id =" + sid);
			}
			if (eventType == 21003) {
				Log.e(TAG, "SpeechEvent.EVENT_RECORD_DATA = " + arg1 + " arg2 = " + arg2 + " obj  " + obj.toString());
			}
		}
	};

	public void Cancel() {
		Log.i(TAG, "Cancel.... ");
		
		// Does nothing before Init or after Destroy.
		if (null == xfRecognizer) {
			return;
		}
		
		((Activity)m_context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				xfRecognizer.cancel();
			}
		});
	}
	
	public void Destroy() {
		Log.i(TAG, "Destroy.... ");
		
		if (null == xfRecognizer) {
			return;
		}
		
		// Copied into a local because the field is set to null right away, before the posted task
		// runs.
		final SpeechRecognizer recognizer = xfRecognizer;
		((Activity)m_context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				recognizer.destroy();
			}
		});
		
		xfRecognizer = null;
	}
	
	private boolean Validate() {
		return (xfRecognizer != null);
	}
	
	public boolean StartListningFromMemory(final byte[] data, final int len) {
		Log.i(TAG, "StartListningFromMemory.... ");
		
		boolean bRet = false;
		// bRet stays false, so this returns false only when no recognizer exists. It returns true
		// as soon as the task is posted, whether or not recognition later starts.
		if (!Validate()) {
			return bRet;
		}
		
		((Activity)m_context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Cancels any running session first, so a new request replaces the previous one.
				xfRecognizer.cancel();
				xfRecognizer.startListening(null);
				// If len exceeds the array, it is clamped. For example, len 30000 with a
				// 25000-byte array uses 25000 bytes, split into chunks of 10240, 10240 and 4520.
				int audioLength = len > data.length ? data.length : len;
				ArrayList<byte[]> chunkBuffers = SplitBuffer(data, audioLength, 10240);
				WriteAudio(chunkBuffers);
			}
		});
		
		return !bRet;
	}
	
	public boolean StartListningLocalFile(final String sourcePath) {
		Log.i(TAG, "StartListningLocalFile.... ");
		
		boolean bRet = false;
		if (!Validate()) {
			return bRet;
		}
		
		((Activity)m_context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				xfRecognizer.cancel();
				xfRecognizer.startListening(null);
				// A failed read gives null, which SplitBuffer turns into an empty list; WriteAudio
				// then opens and stops a session with no audio.
				byte[] data = ReadFileFromSDcard(sourcePath);
				ArrayList<byte[]> chunkBuffers = SplitBuffer(data, data != null ? data.length : 0, 10240);
				WriteAudio(chunkBuffers);
			}
		});
		
		return !bRet;
	}
	
	/**
	 * Reads the whole file into one array sized by available(). Any exception is printed and null
	 * is returned.
	 */
	private byte[] ReadFileFromSDcard(String sourcePath) {  
        byte[] bytes = null;  
        FileInputStream in = null;  
        try {  
            in = new FileInputStream(sourcePath);  
            bytes = new byte[in.available()];  
            in.read(bytes);  
        } catch (Exception e) {  
            e.printStackTrace();  
        } finally {  
            if (in != null) {  
                try {  
                    in.close();  
                } catch (IOException e) {  
                    e.printStackTrace();  
                }  
            }  
        }  
          
        return bytes;  
    }
	
	public boolean StartListning(final String savePath, final String format, final int rate) {
		Log.i(TAG, "StartListning.... ");
		
		boolean bRet = false;
		if (!Validate()) {
			return bRet;
		}
		
		((Activity)m_context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				xfRecognizer.cancel();
				xfRecognizer.startListening(null);
				// These parameters are set after the first startListening(null) but before the
				// listening call with the listener.
				// Back to the microphone, which a file or memory recognition left at audio_source -1.
				xfRecognizer.setParameter("audio_source", "1");
				xfRecognizer.setParameter("asr_audio_path", savePath);
				xfRecognizer.setParameter("audio_format", format);
				xfRecognizer.setParameter("sample_rate", String.valueOf(rate));
				
				// 开始听写
                int ret = xfRecognizer.startListening(mRecognizerListener);
                // A nonzero return stores KERROR_NOT_LISTNING with the SDK code, and 21001 only
                // gets its own info string. Nothing is sent to Unity here; the stored error is
                // sent when FinishListning calls Stop.
                if (ret != 0) {
                	if (ret == 21001){
                		Log.i(TAG, "未安装则跳转到提示安装页面: " + ret);
                	
                		m_error = KERROR_NOT_LISTNING;
                		m_errorParam = ret;
                		m_errorInfo = "ERROR_COMPONENT_NOT_INSTALLED";
                		return;
                	} else {
                		Log.i(TAG, "识别失败,错误码: " + ret);
                		
                		m_error = KERROR_NOT_LISTNING;
                		m_errorParam = ret;
                		m_errorInfo = "识别失败";
                		return;
                	}
                } else {
                	m_error = KERROR_SUCCESS;
					m_errorParam = 0;
					m_errorInfo = "";
				}
			}
		});
		
		return !bRet;
	}
	
	/**
	 * Splits the first length bytes of data into pieces of at most maxChunkSize bytes, in order.
	 * For 25000 bytes and a maximum of 10240, the pieces are 10240, 10240 and 4520 bytes. Returns
	 * an empty list for a non-positive size, null data, or data shorter than length.
	 */
	public ArrayList<byte[]> SplitBuffer(byte[] data, int length, int maxChunkSize) {
		byte[] buffer = null;
		ArrayList<byte[]> chunkBuffers = new ArrayList<byte[]>();
		if ((maxChunkSize <= 0) 
				|| (length <= 0)
				|| (null == data)
				|| (data.length < length)) {
			return chunkBuffers;
		}
		
		// totalLen counts the bytes copied so far, and begin marks where the next chunk starts.
		int totalLen = 0;
		//数据长度
		int fileLen = length;
		
		//每段音频的开始索引
		int begin = 0;
		//每段音频的结束索引
		int end = 0;
		while(totalLen < fileLen) {
			// The test is strictly less than, so a remainder equal to maxChunkSize goes to the
			// else branch and ends the loop. For example, length 20480 with a maximum of 10240
			// gives two full chunks.
			if (maxChunkSize < fileLen - totalLen) {
				end = begin + maxChunkSize;
				buffer = new byte[maxChunkSize];
				System.arraycopy(data, begin, buffer, 0, maxChunkSize);
				chunkBuffers.add(buffer);
				totalLen += maxChunkSize;
				begin = end;
			} else {
				end = begin + fileLen - totalLen;
				buffer = new byte[end - begin];
				System.arraycopy(data, begin, buffer, 0, end-begin);
				chunkBuffers.add(buffer);
				totalLen += end - begin;
				// Moving begin past end has no effect, because totalLen now equals fileLen and the
				// loop exits.
				begin = end + 1;
			}
		}
		
		return chunkBuffers;
	}
	
	public void WriteAudio(final ArrayList<byte[]> chunkBuffers) {
		//开启一个新线程,将音频流写入到SpeechRecognizer.
		Thread t = new Thread(new Runnable(){
			@Override
			public void run() {
				// -1 makes the SDK take audio from writeAudio instead of the microphone. Listening
				// must then start with the listener so that results come back.
				xfRecognizer.setParameter("audio_source", "-1");
				int ret = xfRecognizer.startListening(mRecognizerListener);
				// If listening fails to start, no chunk is written and the error is only stored,
				// not sent. stopListening still runs below.
				if (ret != 0) {
                	if (ret == 21001){
                		Log.i(TAG, "未安装则跳转到提示安装页面: " + ret);
                		
                		m_error = KERROR_NOT_LISTNING;
                		m_errorParam = ret;
                		m_errorInfo = "ERROR_COMPONENT_NOT_INSTALLED";
                	} else {
                		Log.i(TAG, "识别失败,错误码: " + ret);
                		
                		m_error = KERROR_NOT_LISTNING;
                		m_errorParam = ret;
                		m_errorInfo = "识别失败";
                	}
                } else {
                	m_error = KERROR_SUCCESS;
					m_errorParam = 0;
					m_errorInfo = "";
					//将数据分段写入，模拟真实的录音效果。
					for (int i = 0; i < chunkBuffers.size(); i++) {
						try {
							xfRecognizer.writeAudio(chunkBuffers.get(i), 0, 
									chunkBuffers.get(i).length);
							//开启子线程写入数据时要sleep(40),模拟真实的录音效果。
							Thread.sleep(40);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}

				// Ends input, so the SDK delivers its final result through mRecognizerListener.
				xfRecognizer.stopListening();
			}
		});
		
		t.start();
	}
	
	public void Stop() {
		Log.i(TAG, "Stop.... ");
		
		if (null == xfRecognizer) {
			return;
		}
		
		((Activity)m_context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				xfRecognizer.stopListening();
				// Sends a stored failure with "...." as content, so a client waiting on a key
				// still gets a reply. On success, the listener sends the result instead.
				if (m_error != KERROR_SUCCESS) {
					OnRecognize(m_error, m_errorParam, "....");
				}
			}
		});
	}
}
