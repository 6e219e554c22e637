/*
 * Connects a list dialog to a menu model. A click on the dialog performs the chosen menu item, and
 * dismissing the dialog closes the menu through the presenter. Menu or Back is tracked from press
 * to release, and a matched release closes the menu and dismisses the dialog. All other keys go to
 * the menu's shortcut handling. The menuBuilder, dialog and adapter fields must be set before the
 * dialog delivers any events.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

public final class MenuDialogHelper implements DialogInterface.OnKeyListener, DialogInterface.OnClickListener, DialogInterface.OnDismissListener, MenuCallback {
    public MenuModel menuBuilder;
    public ListDialog dialog;
    public MenuListPresenter adapter;

    @Override
    public void onCloseMenu(MenuModel menu, boolean allMenusAreClosing) {
        // The dialog is dismissed only when every menu is closing or when the closing menu is this
        // helper's own. Closing any other menu leaves the dialog up.
        if (allMenusAreClosing || menu == this.menuBuilder) {
            if (this.dialog != null) {
                this.dialog.dismiss();
            }
        }
    }

    @Override
    public boolean onSubMenuSelected(MenuModel menu) {
        return false;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MenuModel menu = this.menuBuilder;
        MenuItemAdapter itemAdapter = this.adapter.itemAdapter;

        // The presenter's item adapter is created on first use and stored back on the presenter,
        // so later clicks reuse the same instance.
        if (itemAdapter == null) {
            itemAdapter = new MenuItemAdapter(this.adapter);
            this.adapter.itemAdapter = itemAdapter;
        }
        // which is the clicked list position, and the adapter maps it to the menu item that is
        // performed.
        menu.performItemAction(itemAdapter.getItem(which), null, 0);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.adapter.closeMenu(this.menuBuilder, true);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        MenuModel menu = this.menuBuilder;
        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the first key-down starts tracking, not auto-repeats. Returning true consumes
            // the event so that the later release can be matched against it.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                Window w = this.dialog.getWindow();
                if (w != null) {
                    View decor = w.getDecorView();
                    if (decor != null) {
                        KeyEvent.DispatcherState state = decor.getKeyDispatcherState();
                        if (state != null) {
                            state.startTracking(event, this);
                            return true;
                        }
                    }
                }
            } else if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                Window w = this.dialog.getWindow();
                if (w != null) {
                    View decor = w.getDecorView();
                    if (decor != null) {
                        KeyEvent.DispatcherState state = decor.getKeyDispatcherState();
                        if (state != null) {
                            if (state.isTracking(event)) {
                                menu.close(true);
                                dialog.dismiss();
                                return true;
                            }
                        }
                    }
                }
            }
        }
        // Other keys go to performShortcut, and so do Menu and Back when there is no window, decor
        // view or dispatcher state. Its result reports whether the key was handled.
        return menu.performShortcut(keyCode, event, 0);
    }
}
