/*
 * Small stand-in for AndroidEventBus (org.simple.eventbus), which the registries here do not serve.
 * Only what the app calls: a method marked @Subscriber(tag = ...) receives the events posted under that tag.
 */
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
    String tag() default EventBus.DEFAULT_TAG;

    ThreadMode mode() default ThreadMode.MAIN;
}
