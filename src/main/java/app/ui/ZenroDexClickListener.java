package app.ui;

import android.content.Intent;
import android.view.View;

import app.zenrodex.ZenroDexSubjectFragment;

import com.ralravik.eclassteacher.zenrodex.ZenrodexActivity;

/**
 * Click on a subject tile of the ZenroDex picker (kind 3): opens ZenrodexActivity on the subject's
 * page, whose url the subject-list reply left as the tile's tag.
 */
public final class ZenroDexClickListener implements View.OnClickListener {
    public final int kind;
    public final ZenroDexSubjectFragment owner;

    public ZenroDexClickListener(int kind, ZenroDexSubjectFragment owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        Object url = view.getTag();
        if (url == null) {
            return;
        }
        Intent intent = new Intent(this.owner.R(), ZenrodexActivity.class);
        intent.putExtra("url", (String) url);
        this.owner.N0(intent);
    }
}
