package com.zenvovo.platform.android.event;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Event bus of the SDK: register collects a receiver's @Subscribe methods, private ones too, and
 * publish calls those of the event with the given arguments, on the publishing thread.
 */
public class ZenvovoEventPublisher {
	private static final ZenvovoEventPublisher mInstance = new ZenvovoEventPublisher();
	private final List<Subscriber> mSubscribers = new ArrayList<Subscriber>();

	public static ZenvovoEventPublisher getInstance() {
		return mInstance;
	}

	public synchronized void register(ZenvovoSDKEventReceiver receiver) {
		// Removing the receiver first means registering it twice never doubles its calls.
		unregister(receiver);
		// Only the receiver's own class is scanned; methods it inherits are not.
		for (Method method : receiver.getClass().getDeclaredMethods()) {
			Subscribe subscribe = method.getAnnotation(Subscribe.class);
			// A name with '$' is a tool's generated copy of a method (JLS 3.8), not one the receiver wrote.
			if (subscribe != null && !method.getName().contains("$")) {
				// Lets private and package-private methods be invoked from here.
				method.setAccessible(true);
				mSubscribers.add(new Subscriber(receiver, method, subscribe.event()));
			}
		}
	}

	public synchronized void unregister(ZenvovoSDKEventReceiver receiver) {
		// Runs backwards, so a removal does not shift entries that are still to be checked.
		for (int i = mSubscribers.size() - 1; i >= 0; i--) {
			// This is identity, not equals: an equal but different receiver stays.
			if (mSubscribers.get(i).receiver == receiver) {
				mSubscribers.remove(i);
			}
		}
	}

	public void publish(String event, Object... args) {
		List<Subscriber> subscribers;
		synchronized (this) {
			// Publishing works on a copy, so receivers can register or unregister during a call,
			// and the lock is not held while they run.
			subscribers = new ArrayList<Subscriber>(mSubscribers);
		}
		for (Subscriber subscriber : subscribers) {
			if (subscriber.event.equals(event)) {
				try {
					// args must fit the method's parameters. A mismatch or a throw is logged, and
					// the remaining subscribers still run.
					subscriber.method.invoke(subscriber.receiver, args);
				} catch (Exception e) {
					Log.e("ZenvovoEventPublisher", "event " + event + " failed", e);
				}
			}
		}
	}

	private static class Subscriber {
		final ZenvovoSDKEventReceiver receiver;
		final Method method;
		final String event;

		Subscriber(ZenvovoSDKEventReceiver receiver, Method method, String event) {
			this.receiver = receiver;
			this.method = method;
			this.event = event;
		}
	}
}
