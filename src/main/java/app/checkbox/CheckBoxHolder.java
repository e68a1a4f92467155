/*
 * Pairs one MaterialCheckBox, fixed at construction, with a CheckBoxListener field that callers
 * may assign or replace later.
 */
package app.checkbox;

import app.listener.CheckBoxListener;

import com.google.android.material.checkbox.MaterialCheckBox;

public final class CheckBoxHolder {

    public final MaterialCheckBox checkBox;

    public CheckBoxListener listener;

    public CheckBoxHolder(MaterialCheckBox checkBox) {
        this.checkBox = checkBox;
    }

}
