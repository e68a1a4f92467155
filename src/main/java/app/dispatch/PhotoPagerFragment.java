/*
 * Pages through photos, one MediaDetailFragment per page. j0 reads the album, account, teacher and
 * starting-photo ids, each defaulting to -1, and creates an empty list. l0 hands that list to a
 * PhotoPagerAdapter, and y0 fills it from the database and selects the starting page. y0 uses the
 * pager and adapter made in l0, so it must run after l0.
 */
package app.dispatch;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.ralravik.eclassteacher.R;

import app.database.MessageDatabase;
import app.listeners.PagerChangeListener;
import app.model.Album;
import app.model.ParcelableLesson;
import app.task.SwitchRunnable;

import java.util.ArrayList;

public class PhotoPagerFragment extends androidx.fragment.app.Fragment {
  public MessageDatabase dbHelper;
  public PhotoPagerAdapter pagerAdapter;
  public ArrayList photoList;
  public ViewPager viewPager;
  public boolean isPhotosTab;
  public int appAlbumId;
  public int albumId;
  public int appAccountId;
  public int appTeacherId;
  public int initialPhotoId;
  public final PagerChangeListener pageChangeListener;

  public PhotoPagerFragment() {
    super();
    this.albumId = -1;
    this.pageChangeListener = new PagerChangeListener(2, this);
  }

  @Override
  public final void j0(Bundle bundle) {
    super.j0(bundle);
    BaseBundle bundle2 = this.g;
    if (bundle2 != null) {
      this.isPhotosTab = bundle2.getBoolean("IsPhotosTab", false);
      this.appAlbumId = bundle2.getInt("AppAlbumID", -1);
      this.albumId = bundle2.getInt("AlbumID", -1);
      this.appAccountId = bundle2.getInt("AppAccountID", -1);
      this.appTeacherId = bundle2.getInt("AppTeacherID", -1);
      this.initialPhotoId = bundle2.getInt("InitialPhotoID", -1);
    }
    this.dbHelper = new MessageDatabase(R(), 1);
    this.photoList = new ArrayList();
  }

  @Override
  public final View l0(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    View inflate = layoutInflater.inflate(R.layout.photo_pager, viewGroup, false);
    this.viewPager = (ViewPager) inflate.findViewById(R.id.viewPager);
    // The adapter keeps this exact list, so y0 clears and refills it instead of assigning a new
    // one.
    this.pagerAdapter = new PhotoPagerAdapter(this, S(), this.photoList);
    this.viewPager.setAdapter(this.pagerAdapter);
    // Keeps three pages on each side of the current one alive in the pager.
    this.viewPager.setOffscreenPageLimit(3);
    this.viewPager.addOnPageChangeListener(this.pageChangeListener);
    this.viewPager.post(new SwitchRunnable(27, this));
    return inflate;
  }

  @Override
  public final void y0(View view) {
    // In the photos tab, the favorite album's photos come first and the teacher's visible photos
    // follow. A photo found in both is not removed from either.
    if (this.isPhotosTab) {
      Album favoriteAlbum = this.dbHelper.getFavoriteAlbum(this.appTeacherId);
      ArrayList photosInAlbum = this.dbHelper.getPhotosInAlbum(favoriteAlbum.id);
      ArrayList visiblePhotos = this.dbHelper.getVisiblePhotos(this.appTeacherId);
      this.photoList.clear();
      this.photoList.addAll(photosInAlbum);
      this.photoList.addAll(visiblePhotos);
    } else {
      Album albumByCode = this.dbHelper.getAlbumByCode(this.appTeacherId, this.albumId);
      // When an album matches (appTeacherId, albumId), its own id is used; when none matches,
      // appAlbumId is used instead.
      ArrayList photosInAlbum2 = albumByCode != null ? albumByCode.id != this.appAlbumId ? this.dbHelper.getPhotosInAlbum(albumByCode.id) : this.dbHelper.getPhotosInAlbum(this.appAlbumId) : this.dbHelper.getPhotosInAlbum(this.appAlbumId);
      this.photoList.clear();
      this.photoList.addAll(photosInAlbum2);
    }
    this.pagerAdapter.notifyDataSetChanged();
    int i = this.initialPhotoId;
    // Selects the first photo whose idB equals initialPhotoId, so a match at index 4 opens page 4.
    // With no id (-1) or no match, the pager starts at page 0.
    if (i != -1) {
      for (int i2 = 0; i2 < this.photoList.size(); i2++) {
        if (((ParcelableLesson) this.photoList.get(i2)).idB == i) {
          this.viewPager.setCurrentItem(i2, false);
          return;
        }
      }
    }
    this.viewPager.setCurrentItem(0, false);
  }
}
