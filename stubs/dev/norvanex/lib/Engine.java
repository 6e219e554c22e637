package dev.norvanex.lib;

import java.util.List;

/**
 * Stand-in for the game's native engine, Java side: the stand-in's native library (stubs/engine.c)
 * hands every native call of the app here as text, such as "Utils.onJoinRequest(m1, k1)". Each
 * call is printed and kept, so that a run shows it and a test reads it.
 */
public final class Engine {
    private static final Recorder calls = new Recorder("engine");

    private Engine() {
    }

    static void received(String call) {
        calls.record(call);
    }

    /** The calls received so far, oldest first. */
    public static List<String> calls() {
        return calls.all();
    }

    public static void clear() {
        calls.clear();
    }
}
