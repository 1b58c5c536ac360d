/*
 * Small stand-in for AndroidEventBus (org.simple.eventbus), which the registries here do not serve.
 * Subscribers register an object; each of its methods marked @Subscriber takes one parameter and
 * receives the events posted under its tag whose type fits that parameter.
 */
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EventBus {
    public static final String DEFAULT_TAG = "default_tag";

    private static final EventBus INSTANCE = new EventBus();

    private final List<Object> subscribers = new CopyOnWriteArrayList<>();
    private final List<Object> stickyEvents = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getDefault() {
        return INSTANCE;
    }

    public void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    /** Registers and hands the subscriber the sticky events that fit its methods. */
    public void registerSticky(Object subscriber) {
        register(subscriber);
        for (Object event : new ArrayList<>(stickyEvents)) {
            deliver(subscriber, event, DEFAULT_TAG);
        }
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public List<Object> getStickyEvents() {
        return stickyEvents;
    }

    public void post(Object event) {
        post(event, DEFAULT_TAG);
    }

    public void post(Object event, String tag) {
        for (Object subscriber : subscribers) {
            deliver(subscriber, event, tag);
        }
    }

    private void deliver(Object subscriber, Object event, String tag) {
        for (Class<?> type = subscriber.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                Subscriber mark = method.getAnnotation(Subscriber.class);
                if (mark == null || !mark.tag().equals(tag) || method.getParameterTypes().length != 1
                        || !accepts(method.getParameterTypes()[0], event)) {
                    continue;
                }
                method.setAccessible(true);
                Runnable call = () -> invoke(method, subscriber, event);
                if (mark.mode() == ThreadMode.POST
                        || (mark.mode() == ThreadMode.MAIN && Looper.myLooper() == Looper.getMainLooper())) {
                    call.run();
                } else if (mark.mode() == ThreadMode.MAIN) {
                    mainHandler.post(call);
                } else {
                    // Each ASYNC delivery starts its own new thread here, so two events can run at
                    // the same time and in any order, whereas AndroidEventBus hands ASYNC events
                    // to one background dispatcher thread.
                    new Thread(call).start();
                }
            }
        }
    }

    private static boolean accepts(Class<?> parameter, Object event) {
        if (event == null) {
            return !parameter.isPrimitive();
        }
        if (parameter.isPrimitive()) {
            return boxed(parameter) == event.getClass();
        }
        return parameter.isInstance(event);
    }

    private static Class<?> boxed(Class<?> primitive) {
        if (primitive == boolean.class) return Boolean.class;
        if (primitive == int.class) return Integer.class;
        if (primitive == long.class) return Long.class;
        if (primitive == float.class) return Float.class;
        if (primitive == double.class) return Double.class;
        if (primitive == short.class) return Short.class;
        if (primitive == byte.class) return Byte.class;
        return Character.class;
    }

    private static void invoke(Method method, Object subscriber, Object event) {
        try {
            method.invoke(subscriber, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            // An exception thrown by a subscriber method is thrown again from the delivery here,
            // and it reaches post when the call runs inline, whereas AndroidEventBus catches such
            // exceptions and only prints their stack trace.
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        }
    }
}
