/*
 * Checks a paid purchase from doPay to its end: onSuccess carries both orders and the extras, a
 * completion dialog shows, and the item is consumed.
 */
package com.brilatec.qinjian;

import static com.brilatec.qinjian.PayJobsTest.SDK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.haowan.melrarel.google.util.IabHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PayPaidTest {
    @Test
    public void paidPurchaseIsReportedConsumedAndAnswered() throws Exception {
        UnityHost host = PayJobsTest.signedIn();
        try {
            // Makes the next purchase pay.
            IabHelper.payNext();
            host.play(PayJobsTest.PAY);
            // sdkOrder is the SDK's own order id and is checked only for its ZV start.
            assertTrue(host.await(SDK + "onSuccess {\"cpOrder\":\"cp1\",\"sdkOrder\":\"ZV"));
            // extrasParams is the extras_params value from PAY, returned as the last field.
            assertTrue(host.log.stream().anyMatch(l -> l.startsWith(SDK + "onSuccess") && l.endsWith(",\"extrasParams\":\"ex1\"}")));
            assertTrue(host.await("dialog android.app.AlertDialog Notice Purchase complete"));
            // No owned purchase remains, which shows the paid item was consumed.
            assertEquals(0, PayJobsTest.owned(host).size());
        } finally {
            host.close();
        }
    }
}
