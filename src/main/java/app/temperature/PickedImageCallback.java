package app.temperature;

import L1.m_2;
import L1.o_2;

import android.net.Uri;

import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;

import app.model.UriListener;

import app.mediapicker.ObjectHolder;

import app.dialog.ResultDialog;

/**
 * Receives the {@link android.net.Uri} of a picked image for
 * {@link app.temperature.ApplyTemperatureFragment} and hands it to
 * {@link ImageLoader#loadImageFromUri}, which reports back to a
 * {@link app.temperature.CameraPermissionCallback}.
 * A null URI is ignored.
 */
public final class PickedImageCallback implements m_2, UriListener {
    public final app.temperature.ApplyTemperatureFragment fragment;

    public PickedImageCallback(app.temperature.ApplyTemperatureFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Re-enables the Submit button, hides the loading dialog and shows an
     * error dialog.
     */
    @Override
    public void onError(o_2 error) {
        error.toString();
        app.temperature.ApplyTemperatureFragment fragment = this.fragment;
        // Same recovery steps as ImageLoadCallback.onError.
        fragment.submitButton.setEnabled(true);
        fragment.loadingDialog.P0(false, false);
        new ResultDialog().show(fragment.requireActivity().getSupportFragmentManager(), (String)null);
    }

    /**
     * @param uri content URI of the picked image, or null
     */
    @Override
    public void onUriReady(Uri uri) {
        // With a null URI nothing happens: the loading dialog and the Submit button are left as
        // they are.
        if (uri != null) {
            app.temperature.ApplyTemperatureFragment fragment = this.fragment;
            // Results come back through CameraPermissionCallback.onImageReady, so picked images
            // reach addPhoto with a key from --photoCount.
            ObjectHolder.loadImageFromUri(fragment.requireContext(), uri, fragment.imageHelper, new CameraPermissionCallback(fragment));
        }
    }
}
