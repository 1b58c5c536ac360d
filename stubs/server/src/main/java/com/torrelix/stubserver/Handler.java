// Stand-in for the app's backend server, for local runs and tests.
package com.torrelix.stubserver;

/**
 * One JSON endpoint. Return the value for the envelope's {@code data} (any object Gson can
 * serialize, or null), or a {@link Reply} to choose code/msg yourself. Throw {@link ApiException}
 * for a failure envelope. Register it in {@link StubServer#registerAll()}.
 */
@FunctionalInterface
public interface Handler {
    Object handle(Request req) throws Exception;
}
