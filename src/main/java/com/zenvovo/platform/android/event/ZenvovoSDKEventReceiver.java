package com.zenvovo.platform.android.event;

/**
 * An object whose @Subscribe methods receive the SDK's events once it is registered.
 */
public interface ZenvovoSDKEventReceiver {
}
