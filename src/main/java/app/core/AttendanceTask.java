package app.core;

import app.media.TaggedHolder;
import app.signin.SignInListener;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Kind 4: the end of the Google sign-out that TaggedHolder.signIn(value) starts; the holder's
 * listener (second) is told the request code. With no listener nothing is reported.
 */
public final class AttendanceTask implements OnCompleteListener {
    public final int value;
    public final int kind;
    public final Object target;

    public AttendanceTask(int value, int kind, Object target) {
        this.value = value;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onTaskComplete(Task task) {
        TaggedHolder holder = (TaggedHolder) target;
        if (holder.second != null) {
            ((SignInListener) holder.second).onSignedOut(value);
        }
    }
}
