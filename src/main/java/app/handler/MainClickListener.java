package app.handler;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import handler.DialogHolder;

/**
 * Buttons of the IPX retirement dialog: 0 close and 2 cancel dismiss it, 1 opens the IPX app, or
 * its store page when it is not installed.
 */
public final class MainClickListener implements View.OnClickListener {
    public final DialogHolder holder;
    public final int kind;

    public MainClickListener(DialogHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        if (kind == 1) {
            Context context = v.getContext();
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("hk.eclass.ipx.teacher");
            if (intent == null) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=hk.eclass.ipx.teacher"));
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (android.content.ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return;
        }
        ((Dialog) holder.dialog).dismiss();
    }
}
