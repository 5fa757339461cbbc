/*
 * Plays doPay four ways on one signed-in host, in order: without order_id, with an unknown item,
 * unpaid, and repeated. Each step's check counts what earlier steps left in the log.
 */
package com.brilatec.qinjian;

import static com.brilatec.qinjian.PayJobsTest.PAY;
import static com.brilatec.qinjian.PayJobsTest.SDK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PayDoPayTest {
    @Test
    public void missingKeyStartsNothingRefusedOrderFailsUnpaidShowsFailureRepeatIgnored() throws Exception {
        UnityHost host = PayJobsTest.signedIn();
        try {
            // With order_id removed nothing starts, so half a second later there is still no
            // toast.
            host.play(PAY.replace("\"order_id\":\"cp1\",", ""));
            host.play("wait 500");
            assertFalse(host.saw("toast"));
            // An item id the server does not know gets no order and ends in onFail.
            host.play(PAY.replace("qinjian.cash60", "qinjian.unknown"));
            assertTrue(host.await(SDK + "onFail Could not get an order"));
            // No IabHelper.payNext was set, as PayPaidTest does before paying, so the purchase
            // ends unpaid and shows the failure toast.
            host.play(PAY);
            assertTrue(host.await("toast Purchase failed"));
            // The same call again adds no second toast and no onSuccess.
            host.play(PAY);
            host.play("wait 500");
            assertEquals(1, PayJobsTest.count(host, "toast"));
            assertFalse(host.saw(SDK + "onSuccess"));
        } finally {
            host.close();
        }
    }
}
