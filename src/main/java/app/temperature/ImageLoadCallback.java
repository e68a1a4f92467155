package app.temperature;

import L1.m_2;
import L1.n_2;
import L1.o_2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.dialog.ResultDialog;

/**
 * Receives the base64 photos returned by the server and adds them to
 * {@link app.temperature.ApplyTemperatureFragment}.
 *
 * <p>The response holds two parallel arrays:
 * <ul>
 *   <li>{@code "ImageData"} – base64-encoded images</li>
 *   <li>{@code "RecordID"}  – the matching record IDs</li>
 * </ul>
 */
public final class ImageLoadCallback implements m_2, n_2 {
    public final app.temperature.ApplyTemperatureFragment fragment;

    public ImageLoadCallback(app.temperature.ApplyTemperatureFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Called when the request fails: re-enables the Submit button, hides the
     * loading dialog and shows an error dialog.
     */
    @Override
    public void onError(o_2 error) {
        error.toString();
        app.temperature.ApplyTemperatureFragment fragment = this.fragment;
        fragment.submitButton.setEnabled(true);
        fragment.loadingDialog.P0(false, false);
        new ResultDialog().show(fragment.requireActivity().getSupportFragmentManager(), (String)null);
    }

    /**
     * Decodes each base64 image into a bitmap and passes it with its record ID to
     * {@link app.temperature.ApplyTemperatureFragment#addPhoto}.
     */
    @Override
    public void onResponse(Object response) {
        JSONObject jsonObjectReply = (JSONObject)response;
        app.temperature.ApplyTemperatureFragment fragment = this.fragment;
        JSONObject jsonObject = fragment.jsonEncoder.parseResponse(jsonObjectReply);

        jsonObject.toString();

        try {
            JSONObject result = jsonObject.getJSONObject("Result");
            JSONArray imageDataArray = result.getJSONArray("ImageData");
            JSONArray jsonArrayId = result.getJSONArray("RecordID");

            // The two arrays are paired by index. If RecordID is shorter, getInt throws, the loop
            // stops, and photos already added remain.
            for(int i = 0; i < imageDataArray.length(); ++i) {
                String base64Image = (String)imageDataArray.get(i);
                int id = jsonArrayId.getInt(i);

                // Decode the base64 string to a bitmap
                byte[] bytes = Base64.decode(base64Image, 0);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                fragment.addPhoto(bitmap, base64Image, id);                         // Add the photo to the fragment with its record ID
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This also runs after a parse failure, so the button reflects whatever photos were added.
        fragment.updateSaveButton();
    }
}
