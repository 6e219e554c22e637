/*
 * Listener for a list item animator's add and remove animations; the constructor used, told apart
 * only by the order of the view and animator arguments, sets animationType to 0 for remove or 1
 * for add. On end it detaches from the animator, tells the owner the holder finished, drops it
 * from the matching pending list and lets the owner check whether all animations are done.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public final class ViewAnimationListener extends AnimatorListenerAdapter {
    public final ListViewHolder viewHolder;
    public final int animationType;
    public final View view;
    public final ViewPropertyAnimator animator;
    public final ListItemAnimator owner;

    public ViewAnimationListener(ListItemAnimator owner, ListViewHolder viewHolder, ViewPropertyAnimator animator, View view) {
        this.animationType = 0;
        this.owner = owner;
        this.viewHolder = viewHolder;
        this.animator = animator;
        this.view = view;
    }

    public ViewAnimationListener(ListItemAnimator owner, ListViewHolder viewHolder, View view, ViewPropertyAnimator animator) {
        this.animationType = 1;
        this.owner = owner;
        this.viewHolder = viewHolder;
        this.view = view;
        this.animator = animator;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        switch (animationType) {
            case 1:
                // Only dereferences owner, so a null owner fails here with NullPointerException.
                owner.getClass();
                return;
            default:
                owner.getClass();
                return;
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        switch (animationType) {
            case 1:
                // A cancelled add animation restores full opacity; the end callback that follows a
                // cancel does the rest of the cleanup.
                view.setAlpha(1f);
                return;
            default:
                super.onAnimationCancel(animation);
                return;

        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (animationType) {
            case 1:
                // Clearing the listener first stops this listener from getting callbacks from
                // later animations run on the same animator.
                animator.setListener(null);
                owner.dispatchAnimationFinished(viewHolder);
                owner.addAnimations.remove(viewHolder);
                // Runs after the holder leaves the pending list, so the owner's check no longer
                // counts it.
                owner.dispatchFinishedWhenDone();
                break;
            default:
                animator.setListener(null);
                // Resets alpha to 1 so the view does not keep the animated opacity once the holder
                // is handed back.
                view.setAlpha(1f);
                owner.dispatchAnimationFinished(viewHolder);
                owner.removeAnimations.remove(viewHolder);
                owner.dispatchFinishedWhenDone();
                break;
        }
    }
}
