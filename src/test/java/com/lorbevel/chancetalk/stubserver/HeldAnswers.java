package com.lorbevel.chancetalk.stubserver;

/**
 * Holds the stand-in server's answers back while a step runs, as a slow network does: each request
 * waits for the server's store, which the step keeps. The step must not call the server itself.
 */
public final class HeldAnswers {
    private HeldAnswers() {
    }

    public static void during(ApiServer server, Runnable step) {
        synchronized (server.store) {
            step.run();
        }
    }
}
