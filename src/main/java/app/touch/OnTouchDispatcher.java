/*
 * Routes touches by mode. Mode 0 pans a TouchImageView and turns small taps into clicks, modes 1
 * and 3 hide the soft keyboard, and mode 2 opens a photo's comment page or shows a dialog. Only
 * mode 0 returns true and so consumes the event; the others return false, so the view still
 * handles it.
 */
package app.touch;

import app.dialog.DialogClickListener;
import app.dispatch.AlbumPickerFragment;
import app.media.viewer.PhotoFragment;
import app.callera.CalleRaFragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.digitalchannels.DigitalChannelWebviewFragment;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.includes.view.TouchImageView;
import com.ralravik.eclassteacher.login.SchoolListActivity;
import com.bumptech.glide.e_2;

import java.util.ArrayList;

public final class OnTouchDispatcher implements View.OnTouchListener {

    // selects which kind of target this listener handles
    public final int mode;
    /**
     * Cast in onTouch according to mode; a class that does not match throws a ClassCastException.
     */
    public final Object target;

    public OnTouchDispatcher(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent e) {

        switch (mode) {

        case 0:
            TouchImageView imageTouch = (TouchImageView) target;

            // Every event goes to the scale detector first, so ZoomScaleListener can change the
            // matrix and the mode before the panning below.
            imageTouch.scaleDetector.onTouchEvent(e);
            PointF pointF = new PointF(e.getX(), e.getY());
            // Raw action codes: 0 down, 1 up, 2 move, 6 pointer up. TouchImageView.mode 1 means
            // dragging and 0 idle. ZoomScaleListener sets 2 while zooming, which stops panning
            // here until the next down.
            switch (e.getAction()) {

            case 0:
                imageTouch.lastTouch.set(pointF);
                imageTouch.startTouch.set(imageTouch.lastTouch);
                imageTouch.mode = 1;
                break;
            case 1:
                imageTouch.mode = 0;
                int horizontal = (int) Math.abs(pointF.x - imageTouch.startTouch.x);
                int vertical = (int) Math.abs(pointF.y - imageTouch.startTouch.y);
                // A click needs less than 3 px of movement on both axes since down: from
                // (100,100), an up at (102,101) clicks and one at (104,100) does not.
                if (horizontal < 3 && vertical < 3)
                    imageTouch.performClick();

                break;
            case 6:
                imageTouch.mode = 0;
                break;
            case 2:
                if (imageTouch.mode == 1) {
                    float transX = pointF.x - imageTouch.lastTouch.x;
                    float transY = pointF.y - imageTouch.lastTouch.y;
                    // An axis whose scaled content fits in the view gets no translation. For
                    // example, a width of 500 at zoom 1.5 is 750, which is at most 1080, so only
                    // vertical panning applies.
                    transX = imageTouch.contentWidth * imageTouch.currentZoom <= (float) imageTouch.viewWidth ? 0.0F : transX;
                    transY = imageTouch.contentHeight * imageTouch.currentZoom <= (float) imageTouch.viewHeight ? 0.0F : transY;
                    imageTouch.matrix.postTranslate(transX, transY);
                    imageTouch.fixTrans();
                    // Storing the new point makes the next move add only the step since this one.
                    imageTouch.lastTouch.set(pointF.x, pointF.y);
                }
                break;
            }

            // The matrix is applied and redrawn after every event, even when nothing changed.
            imageTouch.setImageMatrix(imageTouch.matrix);
            imageTouch.invalidate();
            return true;

        case 1:
            // "input_method" is the name of the system input method service; hiding uses the
            // touched view's window token.
            InputMethodManager imm = (InputMethodManager) ((SchoolListActivity) target).getSystemService("input_method");
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            return false;

        case 2:
            PhotoFragment photoFragment = (PhotoFragment) target;

            if (photoFragment.showComments) {
                String postType;

                // Maps photoGroupType to the photoType query value; any other type sends an empty
                // value.
                switch (photoFragment.photoGroupType) {
                case 0:
                    postType = "RecPhoto";
                    break;
                case 1:
                    postType = "AlbumPhoto";
                    break;
                case 2:
                    postType = "FavPhoto";
                    break;
                default:
                    postType = "";
                    break;
                }

                String yourURL = photoFragment.commentsHelper.getSetting(photoFragment.teacherId, "photoCommentUrl");
                // The parameters are appended as given, and the leading & assumes the stored
                // photoCommentUrl already has a query part.
                String partialURL = yourURL + "&photoID=" + photoFragment.item.photoId
                        + "&parLang=" + e_2.F()
                        + "&photoType=" + postType;
                Bundle bundle = new Bundle();
                bundle.putInt("PagePosition", photoFragment.position);
                bundle.putInt("AlbumID", photoFragment.item.albumId);
                bundle.putInt("AppTeacherID", photoFragment.teacherId);
                bundle.putInt("AppAccountID", photoFragment.accountId);
                bundle.putInt("PhotoGroupType", photoFragment.photoGroupType);
                bundle.putString("URL", partialURL);

                // The comment page opens as its own activity with these extras, and then the
                // current one is finished, so the photo screen is not kept underneath.
                Intent intent = new Intent(photoFragment.R(), DigitalChannelWebviewFragment.class);
                intent.putExtras(bundle);
                photoFragment.R().startActivity(intent);
                photoFragment.R().overridePendingTransition(R.anim.slide_in_from_right,
                        R.anim.slide_out_to_left);

                photoFragment.R().finish();
            } else {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(photoFragment.R());
                alertDialog.setPositiveButton(photoFragment.X(R.string.close), new DialogClickListener(12));
                alertDialog.setMessage(photoFragment.R().getString(R.string.error_check_linked_digital_channel));
                alertDialog.create().show();
            }
            return false;

        case 3:
            AlbumPickerFragment.hideKeyboard(((AlbumPickerFragment) target).R());
            return false;

        case 4:
            CalleRaFragment calleRaFragment = (CalleRaFragment) target;
            calleRaFragment.getClass();
            return false;

        default:
            return false;
        }
    }
}
