/*
 * Lists the select_photo_dialog_item entries and passes the tapped row to CalleRaFragment.g0 as a
 * "position" extra with request code -1, where row 0 adds video recording to the chooser.
 * Cancelling answers the fragment's pending filePathCallback with null.
 */
package app.callera;

import app.dispatch.ActionDispatcher;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.ValueCallback;

import androidx.fragment.app.DialogFragment;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;

public class ClassroomPickerDialog extends DialogFragment implements DialogInterface.OnClickListener {
  
  public ActionDispatcher fragmentHolder;
  
  @Override
  public final Dialog Q0(Bundle bundle) {
    AlertDialog.Builder builder = new AlertDialog.Builder(R());
    builder.setItems(R.array.select_photo_dialog_item, this);
    return builder.create();
  }
  
  @Override
  public final void j0(Bundle bundle) {
    super.j0(bundle);
    MyApplication applicationContext = (MyApplication)R().getApplicationContext();
  }
  
  @Override
  public final void onCancel(DialogInterface dialog) {
    // The fragment is reached through fragmentHolder.target; with no holder set, a cancel leaves
    // the callback unanswered.
    if (fragmentHolder != null) {
      CalleRaFragment fragment = (CalleRaFragment)fragmentHolder.target;
      ValueCallback callback = fragment.filePathCallback;
      if (callback != null) {
        callback.onReceiveValue(null);
        fragment.filePathCallback = null;
      }
    }
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    CalleRaFragment fragment = (CalleRaFragment)s_3.C("CalleRaFragment");
    Intent intent = new Intent();
    intent.putExtra("position", which);
    // If s_3.C returns null for "CalleRaFragment", the tap is dropped.
    if (fragment != null) {
      fragment.g0(-1, -1, intent);
    }
  }
}
