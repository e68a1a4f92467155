package app.common;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import app.ui2.TabsFragment;

/**
 * Animator update listener; the kind picks the target. Kind 2: TabsFragment's tab bar collapse or
 * expand (animateHeight), each frame setting the tab bar's height to the animated value.
 */
public final class UpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public UpdateListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (this.kind) {
            case 2: {
                TabsFragment fragment = (TabsFragment) this.target;
                ViewGroup.LayoutParams params = fragment.tabLayout.getLayoutParams();
                params.height = (Integer) animation.getAnimatedValue();
                fragment.tabLayout.setLayoutParams(params);
                return;
            }
        }
    }
}
