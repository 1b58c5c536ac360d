/*
 * Small stand-in for AndroidEventBus (org.simple.eventbus), which the registries here do not serve.
 * MAIN delivers on the main thread, POST on the posting thread, ASYNC on a background thread.
 */
package org.simple.eventbus;

public enum ThreadMode {
    MAIN, POST, ASYNC
}
