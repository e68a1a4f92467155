package app.dispatch;

import android.view.View;

import L1.m_2;
import L1.o_2;

/**
 * Error listener of the digital channel requests of a DigitalChannelApiClient: kind 0 the target
 * list (the list's progress bar goes away), kind 1 the photo list sync (the sync ends as failed).
 */
public final class Circular implements m_2 {
    public final DigitalChannelApiClient client;
    public final int kind;

    public Circular(DigitalChannelApiClient client, int kind) {
        this.client = client;
        this.kind = kind;
    }

    @Override
    public void onErrorResponse(o_2 error) {
        switch (kind) {
            case 0: {
                TargetListFragment fragment = client.session;
                if (fragment != null) {
                    fragment.requestSent = false;
                    if (fragment.progressBar != null) {
                        fragment.progressBar.setVisibility(View.GONE);
                    }
                }
                return;
            }
            default:
                if (client.pendingResponse != null) {
                    ((AlbumCallback) client.pendingResponse).onPhotoRemoved();
                }
        }
    }
}
