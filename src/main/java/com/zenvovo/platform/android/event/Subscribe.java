package com.zenvovo.platform.android.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a receiver method that ZenvovoEventPublisher calls for the named event.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
	/**
	 * Compared exactly, case included, with the event passed to publish.
	 */
	String event();
}
