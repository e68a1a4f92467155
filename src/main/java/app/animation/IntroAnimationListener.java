package app.animation;

import android.view.animation.Animation;

import com.ralravik.eclassteacher.login.LoginActivity;

/**
 * The login screen's entry animation of the background picture (kind 2): when its one-off slide
 * ends, the picture goes on with the endless top loop, as the logo does with the bottom loop.
 */
public final class IntroAnimationListener implements Animation.AnimationListener {
    public final LoginActivity activity;
    public final int kind;

    public IntroAnimationListener(LoginActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        activity.backgroundImage.clearAnimation();
        activity.backgroundImage.setAnimation(activity.topLoopAnimation);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
