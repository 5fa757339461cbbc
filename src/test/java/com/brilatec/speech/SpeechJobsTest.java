/*
 * Plays Recognizer calls through UnityHost and checks the OnRecognized results sent to SDK_Object.
 * Each test opens a host that has already been handed a file holding "hello world" through a hear
 * line. It then plays start/finish, memory, file or cancel calls and awaits the expected JSON by
 * log prefix. Temp files hold plain UTF-8 text, which the tests expect back as recognized content.
 */
package com.brilatec.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brilatec.qinjian.UnityHost;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SpeechJobsTest {
    /**
     * Prefix of each result line; awaiting it plus the start of the JSON matches one client's
     * result without fixing the rest.
     */
    private static final String SENT = "UnitySendMessage SDK_Object OnRecognized ";

    /**
     * The file's bytes are the text itself, and the tests expect that text back as content.
     */
    private static String said(String text) throws Exception {
        File f = File.createTempFile("said", ".wav");
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f.getPath();
    }

    private static UnityHost open() throws Exception {
        UnityHost host = new UnityHost();
        host.open();
        // Gives SpeechRecognizer.hear the file holding "hello world", which the microphone tests
        // below expect as their result.
        host.play("hear " + said("hello world"));
        return host;
    }

    @Test
    public void starThenFinishSendsWhatTheMicrophoneHeard() throws Exception {
        UnityHost host = open();
        try {
            // The save path lies in a directory named after a fresh temp file plus .d; the last
            // assert shows the heard text is saved there.
            File saved = new File(said("") + ".d", "7.wav");
            host.play("Recognizer.StarWithKey 7 " + saved);
            host.play("Recognizer.FinishListning");
            // Success is error 0, error_param 0, with the heard text as content.
            assertTrue(host.await(SENT + "{\"client_id\":7,\"error\":0,\"error_param\":0,\"content\":\"hello world\"}"));
            assertEquals("hello world", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        } finally {
            host.close();
        }
    }

    @Test
    public void nothingHeardOrARefusedStartSendsTheErrorWithItsCode() throws Exception {
        UnityHost host = open();
        try {
            // After hearing is pointed at a missing file, start 8 expects error -1 with param
            // 10118; only the JSON's start is fixed.
            host.play("hear /nonexistent.wav");
            host.play("Recognizer.StarWithKey 8 /tmp/rec8.wav");
            host.play("Recognizer.FinishListning");
            assertTrue(host.await(SENT + "{\"client_id\":8,\"error\":-1,\"error_param\":10118,"));
            // The two extra arguments select a four-parameter StarWithKey, which expects error -2,
            // param 20012.
            host.play("Recognizer.StarWithKey 9 /tmp/rec9.wav wav 44100");
            host.play("Recognizer.FinishListning");
            assertTrue(host.await(SENT + "{\"client_id\":9,\"error\":-2,\"error_param\":20012,\"content\":\"....\"}"));
        } finally {
            host.close();
        }
    }

    @Test
    public void starAfterAMemoryRecognitionRecordsFromTheMicrophoneAgain() throws Exception {
        UnityHost host = open();
        try {
            // After a memory recognition, the next start and finish must still deliver the
            // microphone's "hello world".
            host.play("Recognizer.RecognizeMemory 10 " + said("from memory"));
            assertTrue(host.await(SENT + "{\"client_id\":10,\"error\":0,\"error_param\":0,\"content\":\"from memory\"}"));
            host.play("Recognizer.StarWithKey 11 /tmp/rec11.wav");
            host.play("Recognizer.FinishListning");
            assertTrue(host.await(SENT + "{\"client_id\":11,\"error\":0,\"error_param\":0,\"content\":\"hello world\"}"));
        } finally {
            host.close();
        }
    }

    @Test
    public void recognizeFileSendsItsTextAndAMissingFileSendsTheError() throws Exception {
        UnityHost host = open();
        try {
            host.play("Recognizer.RecognizeFile 12 " + said("你好\n世界"));
            // Two lines of text give two results for the same client, in order.
            assertTrue(host.await(SENT + "{\"client_id\":12,\"error\":0,\"error_param\":0,\"content\":\"你好\"}"));
            assertTrue(host.await(SENT + "{\"client_id\":12,\"error\":0,\"error_param\":0,\"content\":\"世界\"}"));
            host.play("Recognizer.RecognizeFile 13 /nonexistent.wav");
            assertTrue(host.await(SENT + "{\"client_id\":13,\"error\":-1,\"error_param\":10118,"));
        } finally {
            host.close();
        }
    }

    @Test
    public void cancelSendsNothingAndDestroyEndsTheRecognizer() throws Exception {
        UnityHost host = open();
        try {
            // Cancelling before finishing sends nothing, and after DestroyService a new start and
            // finish also send nothing; the log must hold no result and no error line.
            host.play("Recognizer.StarWithKey 14 /tmp/rec14.wav");
            host.play("Recognizer.CancelListning");
            host.play("Recognizer.FinishListning");
            host.play("Recognizer.DestroyService");
            host.play("Recognizer.StarWithKey 15 /tmp/rec15.wav");
            host.play("Recognizer.FinishListning");
            host.play("wait 500");
            assertFalse(host.saw(SENT));
            assertFalse(host.saw("error"));
        } finally {
            host.close();
        }
    }
}
