/*
 * Small working replacement for the GuillotineMenu library (not served here): the menu view turns
 * about its top-left corner like a guillotine blade, a quarter turn between closed (pointing up,
 * off the screen) and open. The content hamburger opens it after the start delay; the menu's own
 * hamburger and close() close it, and closing gives the action bar view a short knock.
 */
package com.yalantis.guillotine.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

public class GuillotineAnimation {
    private static final long DURATION = 300;
    private static final float CLOSED_ROTATION = -90f;

    private final View menu;
    private final View actionBarView;
    private final long startDelay;
    private boolean opened;

    private GuillotineAnimation(GuillotineBuilder builder) {
        menu = builder.menu;
        actionBarView = builder.actionBarView;
        startDelay = builder.startDelay;
        opened = !builder.closedOnStart;
        menu.setPivotX(0);
        menu.setPivotY(0);
        if (!opened) {
            menu.setRotation(CLOSED_ROTATION);
            menu.setVisibility(View.INVISIBLE);
        }
        builder.openingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open();
            }
        });
        builder.closingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    public void open() {
        if (opened) {
            return;
        }
        opened = true;
        menu.setVisibility(View.VISIBLE);
        ObjectAnimator turn = ObjectAnimator.ofFloat(menu, "rotation", CLOSED_ROTATION, 0f);
        turn.setStartDelay(startDelay);
        turn.setDuration(DURATION).start();
    }

    public void close() {
        if (!opened) {
            return;
        }
        opened = false;
        ObjectAnimator turn = ObjectAnimator.ofFloat(menu, "rotation", menu.getRotation(), CLOSED_ROTATION);
        turn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                menu.setVisibility(View.INVISIBLE);
                if (actionBarView != null) {
                    ObjectAnimator.ofFloat(actionBarView, "rotation", 0f, 3f, 0f).setDuration(DURATION).start();
                }
            }
        });
        turn.setDuration(DURATION).start();
    }

    public static class GuillotineBuilder {
        private final View menu;
        private final View closingView;
        private final View openingView;
        private View actionBarView;
        private long startDelay;
        private boolean closedOnStart;

        public GuillotineBuilder(View guillotineView, View guillotineCloseView, View guillotineOpenView) {
            menu = guillotineView;
            closingView = guillotineCloseView;
            openingView = guillotineOpenView;
        }

        public GuillotineBuilder setStartDelay(long delay) {
            startDelay = delay;
            return this;
        }

        public GuillotineBuilder setActionBarViewForAnimation(View view) {
            actionBarView = view;
            return this;
        }

        public GuillotineBuilder setClosedOnStart(boolean closed) {
            closedOnStart = closed;
            return this;
        }

        public GuillotineAnimation build() {
            return new GuillotineAnimation(this);
        }
    }
}
