/*
 * Drives the end icon of a text input host for password entry. It supplies a fixed hint resource,
 * an icon resource and, as the click handler, an IconClickDispatcher of kind 2 bound to itself.
 * The icon is checkable, and its visibility follows whether the attached EditText currently uses a
 * PasswordTransformationMethod. attachEditText stores the field and then calls the inherited
 * refreshIconState, as setUpEndIconDelegate does.
 */
package app.ui;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

public final class PasswordToggleDelegate extends DigitalChannelHighlight {

    public final IconClickDispatcher clickListener = new IconClickDispatcher(2, this);
    public EditText editText;
    /**
     * Default icon; the constructor replaces it only with a nonzero id, so passing 0 keeps this
     * value.
     */
    public int iconResId = 2131231005;

    public PasswordToggleDelegate(@NonNull TextInputHost textInputLayout,
                                  @DrawableRes int iconResId) {
        super(textInputLayout);
        if (iconResId != 0) {
            this.iconResId = iconResId;
        }
    }

    @Override
    public final void setUpEndIconDelegate() {
        refreshIconState();
    }

    @Override
    @StringRes
    public final int getHintResId() {
        return 2131886981;
    }

    @Override
    @DrawableRes
    public final int getIconResId() {
        return iconResId;
    }

    @Override
    @Nullable
    public final View.OnClickListener getIconClickListener() {
        return clickListener;
    }

    @Override
    public final boolean isIconCheckable() {
        return true;
    }

    @Override
    public final boolean isIconVisible() {
        TextView textView = editText;
        // True when no EditText is attached or its text is unmasked; false only while a
        // PasswordTransformationMethod is applied.
        return !((textView != null) && (textView.getTransformationMethod() instanceof PasswordTransformationMethod));
    }

    @Override
    public final void attachEditText(@Nullable EditText editText) {
        this.editText = editText;
        refreshIconState();
    }

    @Override
    public final void maskPasswordIfNeeded() {
        // Input types are compared for exact equality, so a value that combines one of these four
        // with any other flag bits stays unmasked.
        TextView textView = editText;
        // mask only for the password input types
        if (textView != null && (textView.getInputType() == 16 || textView.getInputType() == 128
                || textView.getInputType() == 144 || textView.getInputType() == 224)) {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @Override
    public final void maskPassword() {
        TextView textView = editText;
        // Unlike maskPasswordIfNeeded, this masks whatever the input type is, and does nothing
        // when no EditText is attached.
        if (textView != null) {
            textView.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
}
