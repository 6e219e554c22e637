package dev.norvanex.lib;

/**
 * Stand-in for the engine's loader: loads the stand-in's native library (built from
 * stubs/engine.c), which answers the app's native calls.
 */
public final class SharedLoader {
    private SharedLoader() {
    }

    public static void load() {
        System.loadLibrary("engine");
    }
}
