/*
 * Stand-in for IGAWorks LiveOps' listener of the popup resource request.
 */
package com.igaworks.liveops.livepopup;

public interface LiveOpsPopupResourceEventListener {
    void onReceiveResource(boolean success);
}
