package unnamed;

import android.view.View;

/** Stand-in for an AndroidX handle on a view's window insets controller (API 30 and later). */
public class ViewHandleApi30 {
    public View view;

    public ViewHandleApi30(View view, int kind) {
        this.view = view;
    }
}
