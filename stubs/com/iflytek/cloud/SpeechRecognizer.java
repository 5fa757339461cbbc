/*
 * Stand-in for iFlytek's speech recognizer. It knows no speech: a session's text is its audio when
 * the audio is UTF-8 text; other audio is not recognized (a null result). The audio comes from
 * writeAudio when the parameter audio_source is "-1"; otherwise the session records, and what the
 * microphone hears is the file last handed to hear(File) (the host's part), or nothing. At
 * stopListening the session answers in the result JSON form {"ws":[{"cw":[{"w":text}]}]}, in parts as
 * dictation does (one a line of the text, the last flagged isLast), or with an error when there was no
 * audio. A recording start at a sample_rate other than 8000 or 16000 is
 * refused (ERROR_INVALID_PARAM). A set asr_audio_path receives the session's audio. Callbacks arrive
 * on the main thread.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeechRecognizer {
    public static final int ERROR_NO_AUDIO = 10118;
    public static final int ERROR_NOT_LISTENING = 20005;
    public static final int ERROR_INVALID_PARAM = 20012;

    private static volatile File sHeard;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> mParams = new HashMap<String, String>();
    /** The running session's listener; null when no session runs. */
    private RecognizerListener mListener;
    private boolean mFromWrite;
    private ByteArrayOutputStream mAudio;

    /** What the microphone hears from now on: this file, or nothing for null. */
    public static void hear(File file) {
        sHeard = file;
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        if (SpeechUtility.getUtility() == null) {
            return null;
        }
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            recognizer.mHandler.post(new Runnable() {
                public void run() {
                    // Always reports success; the real engine passes on its own set-up code.
                    listener.onInit(0);
                }
            });
        }
        return recognizer;
    }

    public synchronized boolean setParameter(String key, String value) {
        if (value == null) {
            mParams.remove(key);
        } else {
            mParams.put(key, value);
        }
        return true;
    }

    /** Starts a new session, dropping any running one without an answer. */
    public synchronized int startListening(final RecognizerListener listener) {
        if (listener == null) {
            return ERROR_INVALID_PARAM;
        }
        String rate = mParams.get("sample_rate");
        if (!"-1".equals(mParams.get("audio_source")) && rate != null && !rate.equals("8000") && !rate.equals("16000")) {
            return ERROR_INVALID_PARAM; // the microphone records at 8000 or 16000 Hz only
        }
        mListener = listener;
        mFromWrite = "-1".equals(mParams.get("audio_source"));
        mAudio = new ByteArrayOutputStream();
        mHandler.post(new Runnable() {
            public void run() {
                listener.onBeginOfSpeech();
            }
        });
        return 0;
    }

    public synchronized int writeAudio(byte[] buffer, int offset, int length) {
        if (mListener == null || !mFromWrite) {
            return ERROR_NOT_LISTENING;
        }
        mAudio.write(buffer, offset, length);
        return 0;
    }

    public synchronized void stopListening() {
        final RecognizerListener listener = mListener;
        if (listener == null) {
            return;
        }
        mListener = null;
        final byte[] audio = mFromWrite ? mAudio.toByteArray() : heard();
        String savePath = mParams.get("asr_audio_path");
        if (audio.length > 0 && savePath != null && savePath.length() > 0) {
            save(audio, new File(savePath));
        }
        mHandler.post(new Runnable() {
            public void run() {
                listener.onEndOfSpeech();
                if (audio.length == 0) {
                    listener.onError(new SpeechError(ERROR_NO_AUDIO, "no audio"));
                } else {
                    RecognizerResult[] parts = results(audio);
                    for (int i = 0; i < parts.length; i++) {
                        listener.onResult(parts[i], i == parts.length - 1);
                    }
                }
            }
        });
    }

    public synchronized void cancel() {
        mListener = null;
    }

    public boolean destroy() {
        cancel();
        return true;
    }

    private static byte[] heard() {
        File file = sHeard;
        try {
            return file != null ? Files.readAllBytes(file.toPath()) : new byte[0];
        } catch (IOException e) {
            return new byte[0];
        }
    }

    private static void save(byte[] audio, File file) {
        try {
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            FileOutputStream out = new FileOutputStream(file);
            out.write(audio);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The results, one a line, for audio that reads as UTF-8 text, else one null (nothing recognized). */
    private static RecognizerResult[] results(byte[] audio) {
        String text;
        try {
            // Reading the audio as text stands in for recognition; the real recognizer sends the
            // audio to iFlytek's service.
            text = StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(audio)).toString();
        } catch (CharacterCodingException e) {
            return new RecognizerResult[] {null};
        }
        text = text.replace("\uFEFF", "").trim();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isISOControl(c) && !Character.isWhitespace(c)) {
                return new RecognizerResult[] {null};
            }
        }
        if (text.length() == 0) {
            return new RecognizerResult[] {null};
        }
        String[] lines = text.split("\\s*\n\\s*");
        RecognizerResult[] parts = new RecognizerResult[lines.length];
        try {
            for (int i = 0; i < lines.length; i++) {
                JSONObject word = new JSONObject().put("cw", new JSONArray().put(new JSONObject().put("w", lines[i])));
                parts[i] = new RecognizerResult(new JSONObject().put("ws", new JSONArray().put(word)).toString());
            }
        } catch (JSONException e) {
            return new RecognizerResult[] {null};
        }
        return parts;
    }
}
