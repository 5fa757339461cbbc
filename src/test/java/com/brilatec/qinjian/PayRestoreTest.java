/*
 * Checks that a purchase already owned before sign-in is delivered once the user signs in, and
 * checks the MD5 helper used for signing.
 */
package com.brilatec.qinjian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.haowan.melrarel.google.util.IabHelper;
import com.haowan.melrarel.google.util.Purchase;
import com.zenvovo.platform.android.game.proxy.util.ZenvovoTools;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PayRestoreTest {
    @Test
    public void ownedPurchaseIsRestoredAfterSignIn() throws Exception {
        // Fields that need form encoding must still sign as the server checks them.
        IabHelper.addOwned(new Purchase("{\"orderId\":\"GPA.1+2\",\"packageName\":\"com.brilatec.qinjian\",\"productId\":\"com.brilatec.qinjian.cash330\","
                + "\"purchaseTime\":1,\"purchaseState\":0,\"developerPayload\":\"ZV1&a=b 보석\",\"purchaseToken\":\"t/1=\"}", "s+g=="));
        // The purchase is owned before the host opens, so signing in alone must deliver it and
        // consume it.
        UnityHost host = PayJobsTest.signedIn();
        try {
            assertTrue(host.await("dialog android.app.AlertDialog Notice A pending purchase was delivered"));
            assertEquals(0, PayJobsTest.owned(host).size());
        } finally {
            host.close();
        }
    }

    @Test
    public void signIsTheWholeLowerCaseMd5OfTheUtf8Text() {
        // The expected digest starts with eight zeros, so this checks that leading zeros are kept
        // and all 32 hex digits come back.
        assertEquals("0000000018e6137ac2caab16074784a6", ZenvovoTools.stringTo32LowerCaseMD5("jk8ssl"));
        // Non-ASCII text checks that its UTF-8 bytes are the ones hashed.
        assertEquals("7be1dcf257b5a0d01fb704efff0669ea", ZenvovoTools.stringTo32LowerCaseMD5("보석"));
    }
}
