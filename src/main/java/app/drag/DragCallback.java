/*
 * Handles drag gestures for three kinds of target, chosen by mode: a chat box's DragFrameLayout
 * (0), a BottomSheetBehavior (1) or a SideSheetBehavior (2). Each override switches on mode and
 * casts target to the matching type, so target's class must agree with mode. In mode 0 the drag
 * view moves along one row, its side of the layout picks the button colours, and release fires the
 * keyboard or option callback. The sheet modes pick which view may be dragged, report drag state,
 * pass new positions on and choose a state to settle into on release.
 */
package app.drag;

import android.view.View;
import android.view.ViewGroup;

import app.heartbeat.HeartBeatStore;
import app.tasks.AppUtils;

import com.ralravik.chatboxview.ChatBoxView;
import com.ralravik.chatboxview.draglayout.DragFrameLayout;
import com.ralravik.eclassteacher.R;
import com.bumptech.glide.c_2;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;

import N5.a_2;

public final class DragCallback extends c_2 {

    /**
     * Cast on every call according to mode and never checked here, so a mismatch surfaces as a
     * ClassCastException.
     */
    public final Object target;
    // 0: chat box drag layout, 1: bottom sheet, 2: side sheet
    public final int mode;

    public DragCallback(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * Mode 0 only: enlarges and raises the drag button over 100 ms, marks the chat box as
     * dragging, shows the indicator, hides both hints and starts the timer. dragListener must be a
     * HeartBeatStore whose delegate is a ChatBoxView.
     */
    @Override
    public void F(View draggedView, int mLastMotionY) {

        switch (mode) {

            case 0:
                DragFrameLayout dragFrameLayout = (DragFrameLayout) target;
                if (dragFrameLayout.dragListener != null) {
                    ChatBoxView cb = (ChatBoxView) ((HeartBeatStore) dragFrameLayout.dragListener).delegate;
                    cb.dragButton.animate().scaleX(1.4F).scaleY(1.4F).translationZ(50).setDuration(100);
                    cb.isDragging = true;
                    cb.dragIndicator.setVisibility(View.VISIBLE);
                    // Resetting elapsedTime to the epoch makes each drag count its elapsed time
                    // from zero.
                    cb.elapsedTime = Calendar.getInstance();
                    Date dateObject = new Date(0);
                    cb.elapsedTime.setTime(dateObject);

                    cb.primaryHint.setVisibility(View.GONE);
                    cb.secondaryHint.setVisibility(View.GONE);
                    cb.timerHandler.post(cb.timerRunnable);
                    cb.primaryHint.setVisibility(View.GONE);
                    if (cb.listener != null) {
                        cb.listener.onDragStart();
                    }
                }
                break;

            case 1:
                return;

            case 2:
                return;
        }
    }

    /**
     * Acts only on state 1 in the sheet modes: mode 1 calls H with STATE_DRAGGING when Z is set,
     * and mode 2 calls x with STATE_DRAGGING when g is set.
     */
    @Override
    public void G(int state) {

        switch (mode) {

            case 0:
                return;

            case 1:
                // 1: the view is being dragged
                if (state == 1) {
                    BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) target;
                    if (bottomSheetBehavior.Z) {
                        bottomSheetBehavior.H(BottomSheetBehavior.STATE_DRAGGING);
                    }
                }
                break;

            case 2:
                if (state == 1) {
                    SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) target;
                    if (sideSheetBehavior.g) {
                        sideSheetBehavior.x(SideSheetBehavior.STATE_DRAGGING);
                    }
                }
                break;

        }
    }

    /**
     * In mode 0 only the layout's dragView may be dragged; in the sheet modes only the view held
     * by j0 or p, and never while the state is already STATE_DRAGGING.
     */
    @Override
    public final boolean N(View view, int pointerId) {

        switch (mode) {

            case 0:
                DragFrameLayout dragFrameLayout = (DragFrameLayout) target;
                if (view == dragFrameLayout.dragView) {
                    return true;
                } else
                    return false;

            case 1:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) target;
                // Refuses a new capture while a drag is under way, and also whenever q0 is set.
                if (bottomSheetBehavior.a0 == BottomSheetBehavior.STATE_DRAGGING) {
                    return false;
                } else if (bottomSheetBehavior.q0) {
                    return false;
                }

                // When the sheet is expanded and the touch comes from pointer o0, content from k0
                // that can still scroll toward its top keeps the gesture. The sheet takes over
                // only once that content is at its top.
                if ((bottomSheetBehavior.a0 == BottomSheetBehavior.STATE_EXPANDED
                        && bottomSheetBehavior.o0 == pointerId)) {
                    View scroll = bottomSheetBehavior.k0 != null
                            ? (View) bottomSheetBehavior.k0.get()
                            : null;
                    if (scroll != null && scroll.canScrollVertically(-1)) {
                        // Let the content scroll up
                        return false;
                    }
                }

                long curTime = System.currentTimeMillis();

                return bottomSheetBehavior.j0 != null && bottomSheetBehavior.j0.get() == view;

            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) target;
                if (sideSheetBehavior.h == SideSheetBehavior.STATE_DRAGGING) {
                    return false;
                }
                return sideSheetBehavior.p != null && sideSheetBehavior.p.get() == view;
        }
    }

    /**
     * Mode 0 updates the side and the colours, mode 1 hands newTop to z, and mode 2 updates the
     * sheet's margin params from the dragged view's edges.
     */
    @Override
    public final void H(View view, int newLeft, int newTop) {

        switch (mode) {

            case 0:
                DragFrameLayout dragFrameLayout = (DragFrameLayout) target;

                // The split is at half the layout width: with width 1080, a newLeft of 539 is on
                // the left and 540 is on the right.
                if (newLeft < (dragFrameLayout.getWidth() / 2)) {
                    dragFrameLayout.isOnRight = false;
                } else {
                    dragFrameLayout.isOnRight = true;
                }

                if (dragFrameLayout.dragListener != null) {
                    ChatBoxView cb = (ChatBoxView) ((HeartBeatStore) dragFrameLayout.dragListener).delegate;
                    if (dragFrameLayout.isOnRight) {
                        cb.dragButton.setBackground(cb.createBackground(cb.activeStartColor, cb.activeEndColor));
                        cb.dragButton.setActivated(true);
                    } else {
                        cb.dragButton.setBackground(cb.createBackground(cb.inactiveStartColor, cb.inactiveEndColor));
                        cb.dragButton.setActivated(false);
                    }
                }
                break;

            case 1:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) target;
                bottomSheetBehavior.z(newTop);
                break;

            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) target;

                View sheet =
                        sideSheetBehavior.q != null
                                ? (View) sideSheetBehavior.q.get()
                                : null;
                if (sheet != null) {
                    ViewGroup.MarginLayoutParams params =
                            (ViewGroup.MarginLayoutParams) sheet.getLayoutParams();
                    if (params != null) {
                        // Passes the params with the dragged view's left and right to a.P, then
                        // sets them back on the sheet so any change takes effect.
                        sideSheetBehavior.a.P(params, view.getLeft(), view.getRight());
                        sheet.setLayoutParams(params);
                    }
                }

                Set listeners = sideSheetBehavior.v;
                if (!listeners.isEmpty()) {
                    sideSheetBehavior.a.g(newLeft);
                    Iterator iterator = listeners.iterator();

                    if (iterator.hasNext()) {
                        throw AppUtils.unsupportedElement(iterator);
                    }
                }
                break;
        }
    }

    /**
     * Mode 0 restores the chat box and fires one callback. The sheet modes compute a target state
     * and pass it, with true, to J or z.
     */
    @Override
    public final void I(View releasedChild, float xvel, float yvel) {

        switch (mode) {

            case 0:
                DragFrameLayout dragFrameLayout = (DragFrameLayout) target;

                if (dragFrameLayout.dragListener != null) {
                    ChatBoxView cb = (ChatBoxView) ((HeartBeatStore) dragFrameLayout.dragListener).delegate;
                    // Undoes F: normal size and elevation, the dragging flag cleared and the timer
                    // stopped; the button then takes the active look whichever side it was
                    // released on.
                    cb.dragButton.animate().scaleX(1.0F).scaleY(1.0F).translationZ(0).setDuration(100);
                    cb.isDragging = false;
                    cb.timerHandler.removeCallbacks(cb.timerRunnable);
                    cb.dragButton.setBackground(cb.createBackground(cb.activeStartColor, cb.activeEndColor));
                    cb.dragButton.setActivated(true);

                    // Release on the right half runs onKeyboardClick and on the left half
                    // onOptionClick; nothing fires when no listener is set.
                    if (dragFrameLayout.isOnRight) {
                        if (cb.listener != null) {
                            cb.listener.onKeyboardClick();
                        }
                    } else {
                        if (cb.listener != null) {
                            cb.listener.onOptionClick();
                        }
                    }

                    cb.primaryHint.setVisibility(View.VISIBLE);
                    // languageCode must be non-null here; for "TW" the secondary hint stays
                    // hidden.
                    if (cb.languageCode.equals("TW")) {
                        cb.secondaryHint.setVisibility(View.GONE);
                    } else {
                        cb.secondaryHint.setVisibility(View.VISIBLE);
                    }
                    cb.dragIndicator.setVisibility(View.GONE);
                }

                // Runs even without a dragListener. It passes dragHelper.p the right-most left
                // that h allows and the margin top that i fixes. Example: width 1080, child 200,
                // margin 48 px gives 832.
                int padding = (int) dragFrameLayout.getResources().getDimension(R.dimen.margin_16dp);
                dragFrameLayout.dragHelper.p(dragFrameLayout.getWidth() - releasedChild.getWidth() - padding, padding);
                dragFrameLayout.invalidate();
                break;

            case 1:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) target;
                int top;
                int targetState;
                // On an upward fling the sheet expands when b is set; otherwise top is compared
                // with T. With T 600, a top of 500 expands and a top of 700 half-expands.
                if (yvel < 0) { // Moving up
                    if (bottomSheetBehavior.b) {
                        targetState = BottomSheetBehavior.STATE_EXPANDED;
                    } else {
                        top = releasedChild.getTop();
                        long currentTime = System.currentTimeMillis();

                        if (top <= bottomSheetBehavior.T) {
                            targetState = BottomSheetBehavior.STATE_EXPANDED;
                        } else {
                            targetState = BottomSheetBehavior.STATE_HALF_EXPANDED;
                        }
                    }
                } else if (bottomSheetBehavior.X && bottomSheetBehavior.I(releasedChild, yvel)) {
                    // Reached when X is set and I(releasedChild, yvel) is true. Unless the fling
                    // is mainly vertical and faster than d, position decides: at or above the
                    // midpoint of C() and i0 the sheet stays open, below it hides. With C() 0 and
                    // i0 2000, a top of 1100 hides.
                    if (!(Math.abs(xvel) < Math.abs(yvel)) || !(yvel > bottomSheetBehavior.d)) {
                        top = releasedChild.getTop();
                        if (top <= (bottomSheetBehavior.C() + bottomSheetBehavior.i0)
                                / 2) {
                            // The sheet expands when b is set or when top is nearer C() than T.
                            // With C() 0 and T 600, a top of 250 expands and a top of 400
                            // half-expands.
                            if (bottomSheetBehavior.b
                                    || Math.abs(releasedChild.getTop() - bottomSheetBehavior.C())
                                            < Math.abs(releasedChild.getTop() - bottomSheetBehavior.T)) {
                                targetState = BottomSheetBehavior.STATE_EXPANDED;
                            } else {
                                targetState = BottomSheetBehavior.STATE_HALF_EXPANDED;
                            }
                        } else {
                            targetState = BottomSheetBehavior.STATE_HIDDEN;
                        }
                    } else {
                        targetState = BottomSheetBehavior.STATE_HIDDEN;
                    }
                } else if (yvel != 0.0F && !(Math.abs(xvel) > Math.abs(yvel))) {
                    // A downward, mainly vertical velocity half-expands only when b is clear and
                    // top is nearer T than V; otherwise it collapses, equal distances included.
                    top = releasedChild.getTop();
                    if (!bottomSheetBehavior.b
                            && Math.abs(top - bottomSheetBehavior.T) < Math.abs(top - bottomSheetBehavior.V)) {
                        targetState = BottomSheetBehavior.STATE_HALF_EXPANDED;
                    } else {
                        targetState = BottomSheetBehavior.STATE_COLLAPSED;
                    }
                } else {
                    // With no vertical velocity, or a mainly horizontal one, position alone
                    // decides, and the strict < sends ties to the later state.
                    top = releasedChild.getTop();
                    if (bottomSheetBehavior.b) {
                        if (Math.abs(top - bottomSheetBehavior.S) < Math.abs(top - bottomSheetBehavior.V)) {
                            targetState = BottomSheetBehavior.STATE_EXPANDED;
                        } else {
                            targetState = BottomSheetBehavior.STATE_COLLAPSED;
                        }
                    } else if (top < bottomSheetBehavior.T) {
                        // With V 1500 and a top of 500, 500 < 1000 gives expanded.
                        if (top < Math.abs(top - bottomSheetBehavior.V)) {
                            targetState = BottomSheetBehavior.STATE_EXPANDED;
                        } else {
                            targetState = BottomSheetBehavior.STATE_HALF_EXPANDED;
                        }
                    } else if (Math.abs(top - bottomSheetBehavior.T) < Math.abs(top - bottomSheetBehavior.V)) {
                        targetState = BottomSheetBehavior.STATE_HALF_EXPANDED;
                    } else {
                        targetState = BottomSheetBehavior.STATE_COLLAPSED;
                    }
                }

                bottomSheetBehavior.J(releasedChild, targetState, true);
                break;

            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) target;
                // a.y(xvel) alone forces expanded. When a.L accepts the release, the sheet hides
                // unless a.B and a.A are both false. With no horizontal velocity, or a mainly
                // vertical one, left is compared with a.n() and a.o() and ties hide. Any other
                // fling hides.
                if (sideSheetBehavior.a.y(xvel)) {
                    targetState = SideSheetBehavior.STATE_EXPANDED;
                } else if (sideSheetBehavior.a.L(releasedChild, xvel)) {
                    if (!sideSheetBehavior.a.B(xvel, yvel)
                            && !sideSheetBehavior.a.A(releasedChild)) {
                        targetState = SideSheetBehavior.STATE_EXPANDED;
                    } else {
                        targetState = SideSheetBehavior.STATE_HIDDEN;
                    }
                } else if (xvel == 0.0F || !(Math.abs(xvel) > Math.abs(yvel))) {
                    int left = releasedChild.getLeft();
                    if (Math.abs(left - sideSheetBehavior.a.n())
                            >= Math.abs(left - sideSheetBehavior.a.o())) {
                        targetState = SideSheetBehavior.STATE_HIDDEN;
                    } else {
                        targetState = SideSheetBehavior.STATE_EXPANDED;
                    }
                } else {
                    targetState = SideSheetBehavior.STATE_HIDDEN;
                }

                sideSheetBehavior.z(releasedChild, targetState, true);
                break;
        }
    }

    /**
     * Only mode 2 returns its own value, the sum of l and o; the other modes use the inherited
     * result.
     */
    @Override
    public int w(View child) {
        switch (mode) {

            case 0:
                return super.w(child);

            case 1:
                return super.w(child);

            case 2:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) target;
                return sideSheetBehavior.l + sideSheetBehavior.o;

            default:
                return super.w(child);
        }
    }

    /**
     * Mode 1 returns i0 when X is set, else V. i passes this value to a_2.a, so the vertical range
     * given there ends at i0 or V.
     */
    @Override
    public int x() {
        switch (mode) {

            case 0:
                return super.x();

            case 1:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) target;
                return bottomSheetBehavior.X ? bottomSheetBehavior.i0 : bottomSheetBehavior.V;

            case 2:
                return super.x();

            default:
                return super.x();
        }
    }

    /**
     * In mode 0, left is kept between the left padding and width minus child width minus the 16dp
     * margin. Mode 1 returns the current left, so the sheet never moves sideways. Mode 2 passes
     * left with a.s() and a.r() to a_2.a.
     */
    @Override
    public final int h(View child, int left) {

        switch (mode) {

            case 0:
                DragFrameLayout dragFrameLayout = (DragFrameLayout) target;
                int paddingLeft = dragFrameLayout.getPaddingLeft();
                int addingLeft = (dragFrameLayout.getWidth() - child.getWidth())
                        - (int) dragFrameLayout.getResources().getDimension(R.dimen.margin_16dp);
                // Example: with padding 0, width 1080, child 200 and margin 48 px, a left of -10
                // becomes 0, 500 stays and 900 becomes 832.
                return Math.min(Math.max(left, paddingLeft), addingLeft);

            case 1:
                return child.getLeft();

            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) target;
                return a_2.a(
                        left,
                        sideSheetBehavior.a.s(),
                        sideSheetBehavior.a.r());
        }
    }

    /**
     * Mode 0 pins the top at the 16dp margin, so the chat button only slides sideways. Mode 1
     * passes top with C() and x() to a_2.a. Mode 2 keeps the current top.
     */
    @Override
    public final int i(View child, int top) {

        switch (mode) {

            case 0:
                DragFrameLayout dragFrameLayout = (DragFrameLayout) target;
                return (int) dragFrameLayout.getResources().getDimension(R.dimen.margin_16dp);

            case 1:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) target;
                return a_2.a(
                        top, bottomSheetBehavior.C(), x());

            default:
                return child.getTop();
        }
    }
}
