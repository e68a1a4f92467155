/*
 * Drives the reveal of the login form around one animation run. When the run starts, the
 * background image fades out over 1500 ms. When it ends, the terms text, privacy text, form
 * container and fields become visible, several of them fade in over 200 ms, and the held
 * AnimationSet is set on the logo. With the T tag present, the bottom image is left as it was and
 * the Google sign-in layout is hidden. If a saved account exists, focus moves to the password
 * field.
 */
package app.listeners2;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.login.LoginActivity;

import java.util.ArrayList;

public final class LoginAnimationListener implements Animation.AnimationListener {
    public final LoginActivity loginActivity;
    public final AnimationSet animation;

    public LoginAnimationListener(LoginActivity activity, AnimationSet animationSet) {
        this.loginActivity = activity;
        this.animation = animationSet;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        LoginActivity activity = this.loginActivity;


        activity.termsText.setVisibility(View.VISIBLE);
        activity.privacyText.setVisibility(View.VISIBLE);
        // animate() only raises alpha to 1, so these views fade in gradually only if their alpha
        // was lowered beforehand; setVisibility alone would show them at their current alpha.
        activity.termsText.animate().alpha(1f).setDuration(200L);
        activity.privacyText.animate().alpha(1f).setDuration(200L);

        activity.containerLayout.setVisibility(View.VISIBLE);
        activity.containerLayout.animate().alpha(1f).setDuration(200L);

        activity.schoolNameText.setVisibility(View.VISIBLE);
        activity.decorImageOne.setVisibility(View.VISIBLE);

        ArrayList eClassApp2 = MyApplication.tags;
        if (!eClassApp2.contains("T")) {
            activity.bottomImage.setVisibility(View.VISIBLE);
            activity.bottomImage.animate().alpha(1f).setDuration(200L);
            // Drawable alpha runs from 0 to 255, so 242 leaves the container background slightly
            // see-through over the bottom image.
            activity.containerLayout.getBackground().setAlpha(242);
        }

        activity.usernameEdit.setVisibility(View.VISIBLE);
        activity.passwordEdit.setVisibility(View.VISIBLE);
        activity.loginImageButton.setVisibility(View.VISIBLE);
        activity.loginTextView.setVisibility(View.VISIBLE);

        activity.decorImageTwo.setVisibility(View.VISIBLE);
        activity.decorImageThree.setVisibility(View.VISIBLE);
        activity.forgetPasswordText.setVisibility(View.VISIBLE);

        if (eClassApp2.contains("T")) {
            activity.googleSignInLayout.setVisibility(View.GONE);
        }

        // Forget-password visibility is recomputed only when a school name is shown, and that name
        // is passed in.
        if (!activity.schoolNameText.getText().equals("")) {
            activity.updateForgetPasswordVisibility(activity.schoolNameText.getText().toString());
        }

        // Clearing first detaches whatever animation the logo still had before the held set
        // replaces it.
        activity.logoImage.clearAnimation();
        activity.logoImage.setAnimation(this.animation);

        // With a saved account, focus leaves the school name and goes straight to the password
        // field.
        if (activity.savedAccount != null) {
            activity.schoolNameText.clearFocus();
            activity.passwordEdit.requestFocus();
        }
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        LoginActivity activity = this.loginActivity;
        activity.backgroundImage.animate().alpha(0f).setDuration(1500L);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
