/*
 * Handles a click for a PhotoPickerFragment, with the action code fixed at construction choosing
 * the work: 0 asks to confirm a delete and any other value ends selection mode and hands the photo
 * list back. The delete path only builds the dialog and leaves the deletion to the ClickHandler on
 * its delete row. The other path puts the photos and the isReorder and isRemove flags into the
 * result before going back.
 */
package app.dispatch;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralravik.eclassteacher.R;

import java.util.ArrayList;

import app.listeners2.ClickHandler;

public final class ActionClickListener2 implements View.OnClickListener {

	public final PhotoPickerFragment owner;

	public final int action;


		public ActionClickListener2(PhotoPickerFragment obj, int action) {
			this.action = action;
			this.owner = obj;
		}



		@Override
		public final void onClick(View view) {
			switch (action) {
			case 0:
				// Delete
				PhotoPickerFragment picker = owner;
				// No dialog opens when the adapter is missing or nothing is selected, so the click
				// then does nothing.
				if (picker.photoAdapter != null &&  ((ArrayList)picker.photoAdapter.selectedItems).size() > 0) {
					Dialog dialog = new Dialog(picker.T());
					dialog.requestWindowFeature(1);
					dialog.setCancelable(false);
					dialog.setContentView(R.layout.dialog_delete_content);
					// A ColorDrawable of 0 is fully transparent, so only the dialog layout's own
					// background shows.
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
					((RelativeLayout) dialog.findViewById(R.id.background))
							.setOnClickListener(new DismissClickListener(dialog, 3));
					((RelativeLayout) dialog.findViewById(R.id.deleteItem))
							.setOnClickListener(new ClickHandler(picker, 7, dialog));
					dialog.show();
				}
				return;
			default:
				// Reorder
				PhotoPickerFragment fragment = owner;
				fragment.removeItem.setVisible(true);
				fragment.cancelItem.setVisible(false);
				fragment.reorderItem.setVisible(true);
				fragment.doneItem.setVisible(false);
				fragment.photoAdapter.selectionMode = Boolean.FALSE;
				fragment.photoAdapter.notifyDataSetChanged();
				fragment.photoAdapter.notifyDataSetChanged();
				Intent returnIntent = new Intent();
				returnIntent.putParcelableArrayListExtra("photos", fragment.photos);
				returnIntent.putExtra("isReorder",true);
				returnIntent.putExtra("isRemove",false);
				// -1 equals Activity.RESULT_OK, and the result is set before onBackPressed so it
				// is already attached when the screen is left.
				fragment.R().setResult(-1, returnIntent);
				fragment.R().onBackPressed();

				fragment.photoAdapter.notifyDataSetChanged();
			}
	}

}
