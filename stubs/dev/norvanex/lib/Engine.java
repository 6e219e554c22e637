package dev.norvanex.lib;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game's native engine, Java side: the stand-in's native library (stubs/engine.c)
 * hands every native call of the app here as text, such as "Utils.onJoinRequest(m1, k1)". Each
 * call is printed and kept, so that a run shows it and a test reads it.
 */
public final class Engine {
    private static final List<String> calls = new ArrayList<>();

    private Engine() {
    }

    static synchronized void received(String call) {
        System.out.println("engine <- " + call);
        calls.add(call);
    }

    /** The calls received so far, oldest first. */
    public static synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    public static synchronized void clear() {
        calls.clear();
    }
}
