/*
 * Handles request errors for GroupMessageApi by calling onRequestError on owner.tokenStore when it
 * is set. Kind only decides whether the stack trace is printed: kind 0 reads the message without
 * printing, and any other kind prints the trace.
 */
package app.groupmessage;

import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;

public final class ErrorDismissHandler implements L1.m_2 {
	public final int kind;
	public final GroupMessageApi owner;

	public ErrorDismissHandler(GroupMessageApi owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final void onError(L1.o_2 error) {
		GroupMessageApi owner = this.owner;
		switch(this.kind) {
		case 0: {
			error.getMessage();

			ChatActionListener listener = owner.tokenStore;
			if (listener != null) {
				listener.onRequestError();
			}
			break;
		}
		default: {
			error.printStackTrace();

			ChatActionListener listener = owner.tokenStore;
			if (listener != null) {
				listener.onRequestError();
			}
		}
		}

	}
}
