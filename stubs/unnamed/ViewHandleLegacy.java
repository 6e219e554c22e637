package unnamed;

import android.view.View;

/** Stand-in for an AndroidX handle on a view's window insets controller (before API 30). */
public class ViewHandleLegacy {
    public ViewHandleLegacy(View view, int kind) {
    }
}
