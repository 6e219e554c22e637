/*
 * Deletes a named SharedPreferences file through the Context and returns whether the platform
 * reports success.
 */
package unnamed;

import android.content.Context;

public abstract class SharedPreferencesCompat {
    public static final boolean deleteSharedPreferences(Context context, String name) {
        return context.deleteSharedPreferences(name);
    }
}
