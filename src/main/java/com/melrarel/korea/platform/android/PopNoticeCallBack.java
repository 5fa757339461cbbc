package com.melrarel.korea.platform.android;

import com.melrarel.korea.platform.android.dialog.NoticeDialog;

/**
 * Shows the pop notice that fetchNotice stored, on the SDK's activity.
 */
final class PopNoticeCallBack implements NoticeCallBack {

    final MelrarelSDK sdk;

    PopNoticeCallBack(MelrarelSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public final void callBack() {
        // Built on sdk.activity, which must still be set and alive when the notice arrives.
        new NoticeDialog(sdk.activity).show();
    }

}
