package dev.norvanex.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the native engine's activity (the game's renderer is not rebuilt here): a plain
 * Activity that keeps the last created instance as the engine's context.
 */
public class NorvanexActivity extends Activity {
    private static NorvanexActivity context;

    public static Context getContext() {
        return context;
    }

    /** The stand-in draws no navigation buttons, so there is nothing to show or hide. */
    public void setEnableVirtualButton(boolean enabled) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }
}
