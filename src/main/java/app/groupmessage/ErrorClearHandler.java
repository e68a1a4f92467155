/*
 * Handles request errors for GroupMessageApi, with kind choosing the reaction. Kind 0 prints the
 * stack trace and hides the progress bar of owner.callback when one is set. Any other kind prints
 * the trace and calls owner.tokenHelper.onLoadFailed().
 */
package app.groupmessage;

import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;

public final class ErrorClearHandler implements L1.m_2 {
	public final int kind;
	public final GroupMessageApi owner;

	public ErrorClearHandler(GroupMessageApi owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final void onError(L1.o_2 error) {
		GroupMessageApi owner = this.owner;
		switch(this.kind) {
		case 0: {
			error.toString();

			error.printStackTrace();
			GroupPickerFragment callback = owner.callback;
			if (callback != null) {
				// Visibility 8 is View.GONE, so the bar is removed from the layout rather than
				// just made invisible.
				callback.progressBar.setVisibility(8);
			}
			break;
		}
		default: {

			error.printStackTrace();
			owner.tokenHelper.onLoadFailed();
		}
		}

	}
}
