package com.zenvovo.platform.android.plugin.callback;

import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;

/** The outcome of a share; onSuccess gets the share data back. */
public interface IZenvovoShareCallBack {
    /**
     * The result is keyed by the ZenvovoShareKey names.
     */
    void onSuccess(ParamsContainer result);

    void onFailed(String message);

    void onCancel();
}
