package app.home;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;


/**
 * Only a never consumes the event. b and c ignore their input.
 */
public final class NestedScrollTouchListener implements RecyclerView.OnItemTouchListener {
  @Override
  public final void b(MotionEvent event) {}

  @Override
  public final void c(boolean disallowIntercept) {}

  @Override
  public final boolean a(RecyclerView view, MotionEvent event) {
    // Keep the parent from taking over move gestures on this list
    if (event.getAction() == 2) {
      view.getParent().requestDisallowInterceptTouchEvent(true);
    }
    // Returning false leaves the gesture to the list itself.
    return false;
  }
}
