/*
 * Checks Recognizer.SplitBuffer and JsonParser directly, without a host. SplitBuffer must cut the
 * first size bytes into chunk-size pieces in order, and give an empty list for null data or sizes
 * out of range. The JsonParser methods must build text from the ws/cw candidate arrays, and give
 * empty text for input they can't use.
 */
package com.brilatec.speech;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SpeechRulesTest {
    /**
     * Lengths of the pieces separated by single spaces, for example "10240 1".
     */
    private static String sizes(ArrayList<byte[]> pieces) {
        StringBuilder s = new StringBuilder();
        for (byte[] p : pieces) s.append(p.length).append(' ');
        return s.toString().trim();
    }

    @Test
    public void splitBufferCutsTheFirstChunkSizeBytesInOrder() {
        byte[] data = new byte[25000];
        // Varied bytes, so joining the pieces can be compared with the input.
        for (int i = 0; i < data.length; i++) data[i] = (byte) (i * 31);
        Recognizer r = new Recognizer();
        ArrayList<byte[]> pieces = r.SplitBuffer(data, 25000, 10240);
        // 25000 = 10240 + 10240 + 4520.
        assertEquals("10240 10240 4520", sizes(pieces));
        ByteArrayOutputStream joined = new ByteArrayOutputStream();
        for (byte[] p : pieces) joined.write(p, 0, p.length);
        assertArrayEquals(data, joined.toByteArray());
        // Only the first size bytes are cut: 20480 gives two full pieces, 10241 a full piece and a
        // 1-byte one.
        assertEquals("10240 10240", sizes(r.SplitBuffer(data, 20480, 10240)));
        assertEquals("10240 1", sizes(r.SplitBuffer(data, 10241, 10240)));
    }

    @Test
    public void splitBufferGivesNothingForNoDataOrBadSizes() {
        Recognizer r = new Recognizer();
        // Null data, size 0, size past the array (6 of 5) and chunk size 0 each give an empty
        // list.
        assertTrue(r.SplitBuffer(null, 10, 10240).isEmpty());
        assertTrue(r.SplitBuffer(new byte[5], 0, 10240).isEmpty());
        assertTrue(r.SplitBuffer(new byte[5], 6, 10240).isEmpty());
        assertTrue(r.SplitBuffer(new byte[5], 5, 0).isEmpty());
    }

    @Test
    public void jsonParserJoinsTheBestOrEveryCandidateOfEachWord() {
        String json = "{\"ws\":[{\"cw\":[{\"w\":\"你好\",\"sc\":90},{\"w\":\"拟好\",\"sc\":10}]},{\"cw\":[{\"w\":\"吗\"}]},{\"cw\":[]}]}";
        // The local parser keeps the first candidate of each word, here also the higher score; the
        // other joins every candidate with |. An empty cw adds nothing.
        assertEquals("你好吗", JsonParser.parseLocalGrammarResult(json));
        assertEquals("你好|拟好吗", JsonParser.parseGrammarResult(json));
    }

    @Test
    public void jsonParserGivesEmptyTextForMalformedJson() {
        // Text that isn't JSON, a missing ws, or a candidate without w give "".
        assertEquals("", JsonParser.parseLocalGrammarResult("not json"));
        assertEquals("", JsonParser.parseLocalGrammarResult("{}"));
        assertEquals("", JsonParser.parseGrammarResult("{\"ws\":[{\"cw\":[{}]}]}"));
    }
}
