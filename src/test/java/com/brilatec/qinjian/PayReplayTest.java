/*
 * Checks a paid purchase whose delivery the server refuses. A wrong app key is set by reflection,
 * so the sign fails and a retry dialog shows. Each OK press replays the delivery until a give-up
 * dialog ends it with the purchase still owned. With the right key back and the wait over, the
 * same doPay delivers the pending purchase and consumes it.
 */
package com.brilatec.qinjian;

import static com.brilatec.qinjian.PayJobsTest.SDK;
import static com.brilatec.qinjian.PayJobsTest.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.haowan.melrarel.google.util.IabHelper;
import com.zenvovo.platform.android.game.proxy.ZenvovoActivityStubImpl;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PayReplayTest {
    private static final String RETRY = "dialog android.app.AlertDialog Notice A purchase was not delivered. Press OK to retry.";
    private static final String MAX = "dialog android.app.AlertDialog Notice A purchase could not be delivered. Please contact support.";

    @Test
    public void refusedReceiptFailsOffersThreeReplaysThenPaysWhenOwnedItemIsBoughtAgain() throws Exception {
        UnityHost host = PayJobsTest.signedIn();
        Field key = ZenvovoActivityStubImpl.class.getDeclaredField("mZenvovoKey");
        key.setAccessible(true);
        // The real key is kept so it can be put back for the final purchase.
        String appKey = (String) key.get(ZenvovoActivityStubImpl.getInstance());
        try {
            key.set(ZenvovoActivityStubImpl.getInstance(), "not-the-app-key"); // the server refuses the sign
            IabHelper.payNext();
            long paid = System.currentTimeMillis();
            host.play(PayJobsTest.PAY);
            assertTrue(host.await(RETRY));
            // the purchase flow ran for the item with the SDK order as payload
            assertTrue(host.saw(SDK + "onFail PurchaseInfo:{") && host.log.stream().anyMatch(l -> l.contains("\"productId\":\"com.brilatec.qinjian.cash60\"") && l.contains("\"developerPayload\":\"ZV")));
            // Each OK press replays once and shows the retry dialog again, bringing the count to 2
            // and then 3.
            for (int i = 2; i <= 3; i++) {
                host.play("click button1");
                host.play("wait 500");
                assertEquals(i, count(host, RETRY));
            }
            // A press on the third retry dialog brings up the give-up dialog instead of a fourth
            // retry.
            host.play("click button1");
            assertTrue(host.await(MAX));
            host.play("click button1");
            // One first attempt plus three replays gives four failures but only three retry
            // dialogs. The purchase is still owned afterwards.
            assertEquals(4, count(host, SDK + "onFail PurchaseInfo:"));
            assertEquals(3, count(host, RETRY));
            assertEquals(1, PayJobsTest.owned(host).size());

            key.set(ZenvovoActivityStubImpl.getInstance(), appKey);
            // Waits until 5.1 s after the paid purchase started; if 2 s have already passed, it
            // waits 3100 ms, and it waits 0 ms once that time is past.
            host.play("wait " + Math.max(0, paid + 5100 - System.currentTimeMillis()));
            host.play(PayJobsTest.PAY);
            assertTrue(host.await("dialog android.app.AlertDialog Notice A pending purchase was delivered"));
            assertTrue(host.await(SDK + "onSuccess {\"cpOrder\":\"cp1\""));
            assertEquals(0, PayJobsTest.owned(host).size());
        } finally {
            host.close();
        }
    }
}
