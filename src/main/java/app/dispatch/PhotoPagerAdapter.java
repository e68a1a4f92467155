/*
 * Builds one MediaDetailFragment page for each ParcelableLesson in the list shared with
 * PhotoPagerFragment. Each page's bundle carries the owner's account and teacher ids and the
 * photo's two ids.
 */
package app.dispatch;

import android.os.Bundle;

import app.model.ParcelableLesson;

import java.util.ArrayList;

public final class PhotoPagerAdapter extends androidx.fragment.app.P_2 {
  public final PhotoPagerFragment owner;
  /**
   * This is the same list object that PhotoPagerFragment refills in place, so c() reflects each
   * refill.
   */
  public final ArrayList photos;

  public PhotoPagerAdapter(PhotoPagerFragment photoPagerFragment, androidx.fragment.app.FragmentManager k22, ArrayList arrayList) {
    super(k22);
    this.owner = photoPagerFragment;
    this.photos = arrayList;
  }

  @Override
  public final int c() {
    return this.photos.size();
  }

  @Override
  public final androidx.fragment.app.Fragment m(int i) {
    ParcelableLesson parcelableLesson = (ParcelableLesson) this.photos.get(i);
    MediaDetailFragment mediaDetailFragment = new MediaDetailFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("AppAccountID", this.owner.appAccountId);
    bundle.putInt("AppTeacherID", this.owner.appTeacherId);
    // idA goes out as AppPhotoID and idB as PhotoID; PhotoPagerFragment matches its starting photo
    // against idB.
    bundle.putInt("AppPhotoID", parcelableLesson.idA);
    bundle.putInt("PhotoID", parcelableLesson.idB);
    mediaDetailFragment.I0(bundle);
    return mediaDetailFragment;
  }
}
