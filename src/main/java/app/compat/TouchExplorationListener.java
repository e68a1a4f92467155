/*
 * Keeps a lesson view holder's icon out of accessibility while touch exploration is on, and makes
 * it important again when exploration turns off.
 */
package app.compat;

import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.AutoCompleteTextView;

import app.lesson.Lesson;
import app.ui.LessonViewHolder;
import app.viewutil.ViewRegistry;

import java.util.WeakHashMap;

public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final Lesson owner;

    public TouchExplorationListener(Lesson lesson) {
        this.owner = lesson;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TouchExplorationListener)) return false;

        return this.owner.equals(((TouchExplorationListener) other).owner);
    }

    @Override
    public final int hashCode() {
        return this.owner.hashCode();
    }

    @Override
    public final void onTouchExplorationStateChanged(boolean enabled) {
        LessonViewHolder viewHolder = (LessonViewHolder) this.owner.target;
        AutoCompleteTextView hairlineDivider = viewHolder.autoCompleteView;
        // Nothing changes when the holder has no autocomplete view or when d_2.q returns true for
        // it.
        boolean shouldExclude = hairlineDivider == null || com.bumptech.glide.d_2.q(hairlineDivider);

        if (!shouldExclude) {
            int importance = enabled ? View.IMPORTANT_FOR_ACCESSIBILITY_NO : View.IMPORTANT_FOR_ACCESSIBILITY_YES;
            WeakHashMap views = ViewRegistry.views;
            viewHolder.iconView.setImportantForAccessibility(importance);
        }
    }
}
