/*
 * Shows a single photo or video item read from the local photo database, with favorite, info,
 * download and fullscreen controls. j0 reads the item ids from the arguments and resolves the
 * account, school, teacher, API client and download settings; l0 then binds the views and picks
 * photo or video mode from photo.location, so j0 must have loaded photo first. For videos, u0
 * builds a fresh player and seeks to the saved window and position. M0, m0 and r0 release that
 * player, and savePlaybackPosition keeps the two position fields current across releases and in
 * the saved state written by v0.
 */
package app.dispatch;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.media.AudioTrack;
import android.media.Spatializer;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;

import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.includes.view.TouchImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.appkey.AppDataManager;
import app.background.PermissionRequestListener;
import app.compat.ReceiverCompat;
import app.database.AccountDatabase;
import app.database.AppSettings;
import app.database.MessageDatabase;
import app.database.TeacherDao;
import app.downloads.DownloadCompleteReceiver;
import app.media.TaggedHolder;
import app.model.LeaveRecord;
import app.model.ParcelableLesson;
import app.model.ServerConfig;
import app.model.SettingsItem;
import app.network.JsonBodyRequest;
import app.network.request.RequestFactory;
import app.parser.ResponseParser;
import app.tasks.AppUtils;

public class MediaDetailFragment extends androidx.fragment.app.Fragment {
    /**
     * Both start TRUE in j0 and become FALSE only when KIS_DisableRightClick is null or empty and
     * the matching KIS_AllowDownload setting is exactly "0".
     */
    public Boolean allowPhotoDownload;
    public Boolean allowVideoDownload;
    public RelativeLayout controlsLayout;
    public int appAccountId;
    public int appPhotoId;
    public int appTeacherId;
    public MyApplication app;
    public int photoId;
    public ServerConfig serverInfo;
    public DigitalChannelApiClient photoApi;
    public MessageDatabase photoDao;
    public ImageView downloadButton;
    /**
     * Set TRUE when landscape puts the fragment into fullscreen and FALSE on return to portrait;
     * the favorite look itself is driven by setFavoriteState.
     */
    public Boolean isFavorite;
    /**
     * Raw KIS_DisableRightClick value; "1" keeps the download button hidden in both normal and
     * fullscreen mode.
     */
    public String disableRightClickSetting;
    public TextView titleText;
    public TextView statsText;
    public TouchImageView photoView;
    public AppDataManager imageLoader;
    public RelativeLayout infoPanel;
    public PlayerView playerView;
    public app.playback.A_2 player;
    public RelativeLayout mainLayout;
    public AppSettings settingsStore;
    public ImageView favoriteIcon;
    public TextView favoriteLabel;
    public RelativeLayout favoriteLayout;
    public ParcelableLesson photo;
    public boolean digitalChannelsEnabled;
    public ImageView playButton;
    /**
     * -1 means no saved position, so u0 skips the seek.
     */
    public int mediaWindowIndex = -1;
    /**
     * Equals Long.MIN_VALUE + 1, a negative placeholder until a save stores a position clamped to
     * zero or more.
     */
    public long playbackPosition = -9223372036854775807L;

    @Override
    public final void M0(boolean isVisibleToUser) {
        super.M0(isVisibleToUser);
        // Losing visibility pauses the GL-backed surface before the player is released, the same
        // sequence r0 runs.
        if (!isVisibleToUser) {
            if (this.playerView != null) {
                View surfaceView = this.playerView.d;
                if (surfaceView instanceof GLSurfaceView) {
                    ((GLSurfaceView) surfaceView).onPause();
                }
            }
            this.releasePlayer();
        }
    }

    public final long downloadMedia() {
        int lastDotIndex;
        String downloadUrl;
        if (this.photo.title == null || this.photo.title.equals("")) {
            downloadUrl = this.serverInfo.baseUrl + this.photo.code;
        } else {
            downloadUrl = this.serverInfo.baseUrl + this.photo.title;
        }
        // split drops trailing empty strings, so a URL ending in a dot still yields the previous
        // segment, and a URL with no dot yields the whole URL as the extension.
        String[] urlParts = downloadUrl.split("\\.");
        lastDotIndex = urlParts.length;
        String fileExtension = urlParts[lastDotIndex - 1];
        String fileName = this.photo.name + "." + fileExtension;
        Uri uri = Uri.parse((String) (downloadUrl));
        DownloadManager dm = (DownloadManager) this.R().getSystemService("download");
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(fileName);
        request.setDescription(downloadUrl);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        long downloadId = dm.enqueue(request);
        // Each call registers a new receiver on the application context, carrying this download id
        // and a name derived from fileName by e_2.D.
        String md5Hash = com.bumptech.glide.e_2.D(fileName);
        IntentFilter filter = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE");
        DownloadCompleteReceiver receiver = new DownloadCompleteReceiver();
        receiver.downloadId = downloadId;
        receiver.savedFileName = md5Hash;
        // From API 34 the registration goes through ReceiverCompat instead of the plain Context
        // call.
        if (android.os.Build.VERSION.SDK_INT >= 34) {
            ReceiverCompat.registerReceiver(this.app, receiver, filter);
        } else {
            this.app.registerReceiver(receiver, filter);
        }
        return downloadId;
    }

    /**
     * The positive button hands downloadType and code 6 to PermissionRequestListener along with
     * this fragment. Types 1 and 2 show the same string resource; any other type shows an empty
     * message.
     */
    public final void showDownloadDisabledDialog(int downloadType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.T());
        builder.setPositiveButton(2131887205, new PermissionRequestListener(downloadType, 6, this));
        String message = "";
        if (downloadType == 1) {
            message = this.X(2131886995);
        } else if (downloadType == 2) {
            message = this.X(2131886995);
        }
        AppUtils.showDialog(builder, message, false);
    }



    public final void releasePlayer () {
        if (this.photo != null && this.photo.location.equals("Video") && this.player != null) {
            // The position is read while the player still exists so u0 can seek back to it later.
            this.savePlaybackPosition();
            
            app.playback.A_2 activePlayer = this.player;
            // The player stops and is let go; the view no longer shows it.
            activePlayer.Y(false);
            // Clearing the field makes later savePlaybackPosition and releasePlayer calls no-ops
            // until u0 builds a new player.
            this.playerView.setPlayer(null);
            this.player = null;
        }
    }

    public final void setFavoriteState(boolean isFavorite) {
        // A favorite gets one icon, a bold label (style 1) and one color; otherwise the other
        // icon, a normal label (style 0) and the other color.
        if (isFavorite) {
            this.favoriteIcon.setImageResource(2131231725);
            this.favoriteLabel.setTypeface(null, 1);
            this.favoriteLabel.setTextColor(this.W().getColor(2131100730));
        } else {
            this.favoriteIcon.setImageResource(2131231724);
            this.favoriteLabel.setTypeface(null, 0);
            this.favoriteLabel.setTextColor(this.W().getColor(2131100729));
        }
    }

    public final void setFullscreen(boolean fullscreen) {
        // Fullscreen hides the controls (8 is GONE) and the download button and sets window flag
        // 1024, FLAG_FULLSCREEN; leaving it shows the controls, shows the download button unless
        // the disable setting is "1", and clears the flag.
        View controls = this.controlsLayout;
        int visibility = 0;
        controls.setVisibility(fullscreen ? 8 : 0);
        ImageView downloadView = this.downloadButton;
        if (!fullscreen) {
            String disableSetting = this.disableRightClickSetting;
            if (disableSetting != null && disableSetting.equals("1")) {
                visibility = 8;
            }
        } else {
            visibility = 8;
        }

        downloadView.setVisibility(visibility);
        if (fullscreen) {
            this.R().getWindow().addFlags(1024);
        } else {
            this.R().getWindow().clearFlags(1024);
        }

    }

    /**
     * The title is photo.name; callers pass the favorite total first and the comment total
     * (photo.slot) second, e.g. 3 and 12 give "3 <label> 12 <label>" with the two string
     * resources.
     */
    public final void showCounts(int favoriteCount, int viewCount) {
        String viewsText = this.photo.name;
        this.titleText.setText(viewsText);
        this.statsText.setText(favoriteCount + " " + X(2131886605) + " " + viewCount + " " + X(2131886303));
    }

    /**
     * Sends a view report only when DigitalChannelsEnable was "1" in l0. The envelope
     * {Request:{PhotoID, CurrentUserID}, SessionID, RequestMethod} is stored under eClassRequest
     * in the client's base request; the whole JSON is encrypted by the client's cipher and queued
     * for the school's eclassappapi/index.php.
     */
    public final void reportDigitalChannelView (ParcelableLesson photo) {
        String requestMethod = "DigitalChannelPhotoView";
        int photoId = photo.idB;
        if (digitalChannelsEnabled) {
            DigitalChannelApiClient api = this.photoApi;
            int currentUserId = api.user.count;
            String sessionId = api.sessionId;
            JSONObject baseRequest = AppUtils.newRequest(api.requestBuilder);

            try {
                JSONObject request = new JSONObject();
                request.put("PhotoID", photoId);
                request.put("CurrentUserID", currentUserId);
                JSONObject main = new JSONObject();
                main.put("Request", request);
                main.put("SessionID", sessionId);
                main.put("RequestMethod", requestMethod);
                baseRequest.put("eClassRequest", main);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            JSONObject eClassRequest = api.cipher.encrypt(baseRequest.toString());
            StringBuilder url = new StringBuilder();
            url.append(api.school.baseUrl).append("eclassappapi/index.php");
            JsonBodyRequest request = new JsonBodyRequest(url.toString(), eClassRequest, new ResponseParser(22), new RequestFactory(22), 0);
            // The retry policy is set before the request joins the shared queue of the
            // application's holder.
            request.retryPolicy = new L1.e_2(1.0f, 20000, 1);
            TaggedHolder.getInstance(api.app).getLoader().add(request);
        }

    }

    public final void savePlaybackPosition() {
        if (this.photo != null && this.photo.location.equals("Video") && this.player != null) {
            this.mediaWindowIndex = this.player.E();
            // Negative positions are clamped to 0, so a saved position is never the
            // -9223372036854775807 placeholder.
            this.playbackPosition = Math.max(0L, this.player.G());
        }

    }

    @Override
    public final void g0(int requestCode, int resultCode, Intent data) {
        // Only request 101 with RESULT_OK (-1) is handled, and data must be non-null. If extras
        // are missing, both totals stay -1 and that -1 is stored in the database and shown.
        if (requestCode == 101 && resultCode == -1) {
            BaseBundle extras = data.getExtras();
            int commentTotal = -1;
            int favoriteTotal = -1;
            if (extras != null) {
                commentTotal = extras.getInt("CommentTotal", -1);
                favoriteTotal = extras.getInt("FavoriteTotal", -1);
                // ViewTotal is read and discarded.
                extras.getInt("ViewTotal", -1);
            }

            // slot holds the comment total and type the favorite total, the same fields l0 passes
            // to showCounts.
            this.photo.slot = commentTotal;
            this.photo.type = favoriteTotal;
            this.photoDao.updatePhoto(this.photo);
            this.showCounts(favoriteTotal, commentTotal);
        }

    }

    @Override
    public final void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);
        // Keys match those written by v0; without saved state both fields return to their
        // no-position defaults.
        if (savedInstanceState != null) {
            this.mediaWindowIndex = savedInstanceState.getInt("window");
            this.playbackPosition = savedInstanceState.getLong("position");
        } else {
            this.mediaWindowIndex = -1;
            this.playbackPosition = -9223372036854775807L;
        }

        BaseBundle args = this.g;
        // Each id falls back to -1 when its argument is absent.
        if (args != null) {
            this.appPhotoId = args.getInt("AppPhotoID", -1);
            this.appAccountId = args.getInt("AppAccountID", -1);
            this.appTeacherId = args.getInt("AppTeacherID", -1);
            this.photoId = args.getInt("PhotoID", -1);
        }

        this.app = (MyApplication)this.R().getApplicationContext();
        AccountDatabase accountDatabase = new AccountDatabase(this.R());
        TeacherDao teacherDao = new TeacherDao(this.R());
        this.photoDao = new MessageDatabase(this.R(), 1);
        this.imageLoader = (AppDataManager)TaggedHolder.getInstance(this.app).second;
        // The account must exist: its slotName selects the school whose baseUrl the media URLs in
        // this fragment are built from.
        LeaveRecord currentAccount = accountDatabase.findAccount(this.appAccountId);
        this.serverInfo = accountDatabase.findSchoolByCode(currentAccount.slotName);
        SettingsItem currentTeacher = teacherDao.findTeacher(this.appTeacherId);
        this.photoApi = new DigitalChannelApiClient(this.app, currentAccount, this.serverInfo, currentTeacher);
        // Links the client back to this fragment; PhotoApiCallback reads this field.
        this.photoApi.responseHandler = this;
        // photo is loaded only for a given AppPhotoID, and l0 dereferences it, so the id is
        // required before the view is created.
        if (this.appPhotoId != -1) {
            this.photo = this.photoDao.getPhotoById(this.appPhotoId);
        }

        this.settingsStore = new AppSettings(this.app);
        String disableRightClick = this.settingsStore.getSetting(this.appTeacherId, "KIS_DisableRightClick");
        this.disableRightClickSetting = disableRightClick;
        this.allowPhotoDownload = this.allowVideoDownload = Boolean.TRUE;
        // The per-type download settings are consulted only when KIS_DisableRightClick is null or
        // empty; any other value leaves both flags TRUE.
        if (disableRightClick == null || disableRightClick.equals("")) {
            String allowDownloadVideo = this.settingsStore.getSetting(this.appTeacherId, "KIS_AllowDownloadVideo");
            String allowDownloadPhoto = this.settingsStore.getSetting(this.appTeacherId, "KIS_AllowDownloadPhoto");
            if (allowDownloadVideo != null && allowDownloadVideo.equals("0")) {
                this.allowVideoDownload = Boolean.FALSE;
            }

            if (allowDownloadPhoto != null && allowDownloadPhoto.equals("0")) {
                this.allowPhotoDownload = Boolean.FALSE;
            }
        }

        this.isFavorite = Boolean.FALSE;
    }

    @Override
    public final View l0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(2131558587, container, false);
        this.mainLayout = (RelativeLayout)rootView.findViewById(2131362953);
        this.photoView = (TouchImageView)rootView.findViewById(2131362373);
        this.playerView = (PlayerView)rootView.findViewById(2131363642);
        this.playButton = (ImageView)rootView.findViewById(2131362880);
        this.controlsLayout = (RelativeLayout)rootView.findViewById(2131362870);
        this.titleText = (TextView)rootView.findViewById(2131363327);
        this.statsText = (TextView)rootView.findViewById(2131363265);
        this.favoriteLayout = (RelativeLayout)rootView.findViewById(2131362290);
        this.favoriteIcon = (ImageView)this.favoriteLayout.findViewById(2131362291);
        this.favoriteLabel = (TextView)this.favoriteLayout.findViewById(2131362292);
        this.infoPanel = (RelativeLayout)rootView.findViewById(2131362091);
        this.downloadButton = (ImageView)rootView.findViewById(2131362690);
        com.bumptech.glide.d_2.f(this.R(), this.mainLayout);
        // School type "K" without Digital Channels hides the stats, favorite and info views,
        // overriding the isFirst/isLast visibility set just before.
        boolean isKindk = this.serverInfo.schoolType.equals("K");
        AppSettings settings = new AppSettings(this.app);
        String enableFlag = settings.getSetting(this.appTeacherId, "DigitalChannelsEnable");
        this.digitalChannelsEnabled = false;
        if (enableFlag != null && enableFlag.equals("1")) {
            this.digitalChannelsEnabled = true;
        }
        // Favorite and info controls show only for items flagged isFirst or isLast.
        if (this.photo.isFirst || this.photo.isLast) {
            this.favoriteLayout.setVisibility(View.VISIBLE);
            this.infoPanel.setVisibility(View.VISIBLE);
        } else {
            this.favoriteLayout.setVisibility(View.GONE);
            this.infoPanel.setVisibility(View.GONE);
        }

        if (isKindk && !this.digitalChannelsEnabled) {
            this.statsText.setVisibility(View.GONE);
            this.favoriteLayout.setVisibility(View.GONE);
            this.infoPanel.setVisibility(View.GONE);
        }

        // location selects the mode; a value other than "Photo" or "Video" leaves both views as
        // inflated and sets no play handler.
        if (this.photo.location.equals("Photo")) {
            this.photoView.setVisibility(0);
            this.photoView.setEnabled(true);
            this.playerView.setVisibility(8);
            this.playButton.setVisibility(8);
            // Photos always prefix baseUrl to code, unlike videos in u0, which accept an absolute
            // https URL as is.
            String photoUrl = this.serverInfo.baseUrl + this.photo.code;
            this.photoView.setImageUrl(photoUrl, this.imageLoader);
            // ActionClickListener3 codes 0 to 4 tell apart the photo tap, play, favorite, info and
            // download handlers.
            this.photoView.setOnClickListener(new ActionClickListener3(this, 0));
        } else if (this.photo.location.equals("Video")) {
            this.photoView.setVisibility(8);
            this.photoView.setEnabled(false);
            this.playerView.setVisibility(View.VISIBLE);
            this.playButton.setOnClickListener(new ActionClickListener3(this, 1));
            this.playerView.setControllerVisibilityListener(new HeaderHolder(this));
        }

        // The item counts as a favorite when the album lookup for this photo and teacher returns a
        // row.
        this.setFavoriteState(this.photoDao.getPhotoInAlbum(this.photo.idB, this.appTeacherId) != null);
        this.showCounts(this.photo.type, this.photo.slot);
        this.favoriteLayout.setOnClickListener(new ActionClickListener3(this, 2));
        this.infoPanel.setOnClickListener(new ActionClickListener3(this, 3));
        this.downloadButton.setOnClickListener(new ActionClickListener3(this, 4));
        this.setFullscreen(false);

        if (this.disableRightClickSetting != null && this.disableRightClickSetting.equals("1")) {
            this.downloadButton.setVisibility(8);
        }

        // Starting in landscape (2) goes straight to fullscreen, as onConfigurationChanged does on
        // rotation.
        if (this.W().getConfiguration().orientation == 2) {
            this.isFavorite = Boolean.TRUE;
            this.setFullscreen(true);
        }

        return rootView;
    }

    @Override
    public final void m0() {
        U = true;
        this.releasePlayer();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        U = true;
        // Reset the zoom of the photo view
        TouchImageView zoomView = this.photoView;
        // A new identity matrix and zoom 1.0 stop a zoom made in the old orientation from carrying
        // over.
        Matrix matrix = zoomView.matrix = new Matrix();
        zoomView.currentZoom = 1.0F;
        matrix.setScale(1.0F, 1.0F);
        zoomView.setImageMatrix(zoomView.matrix);
        zoomView.invalidate();
        // Orientation 2 is landscape and 1 portrait; any other value keeps the current fullscreen
        // state.
        if (newConfig.orientation == 2) {
            this.isFavorite = Boolean.TRUE;
            this.setFullscreen(true);
        } else if (newConfig.orientation == 1) {
            this.isFavorite = Boolean.FALSE;
            this.setFullscreen(false);
        }

        com.bumptech.glide.d_2.f(this.R(), this.mainLayout);
        com.bumptech.glide.d_2.z(this.R(), 2131100721);
    }

    @Override
    public final void r0() {
        U = true;
        // Same pause-then-release sequence as M0 when the fragment becomes invisible.
        if (this.playerView != null) {
            View surfaceView = this.playerView.d;
            if (surfaceView instanceof GLSurfaceView) {
                ((GLSurfaceView) surfaceView).onPause();
            }
        }

        this.releasePlayer();
    }

    @Override
    public final void t0(int requestCode, String[] permissions, int[] grantResults) {
        // Request codes 1 and 2 both start the download when the first result is
        // PERMISSION_GRANTED (0); a denial or empty result does nothing.
        if (requestCode != 1) {
            if (requestCode == 2) {
                if (grantResults.length > 0 && grantResults[0] == 0) {
                    this.downloadMedia();
                }
            }
        } else if (grantResults.length > 0 && grantResults[0] == 0) {
            this.downloadMedia();
        }

    }

    @Override
    public final void u0() {
        U = true;
        // The player is built only when the inherited Y flag is set and the item is a video.
        if (Y) {
            if (this.photo != null && this.photo.location.equals("Video")) {
                // Releasing first saves the current position and drops any earlier player, so only
                // one player is attached to the view.
                this.releasePlayer();
                String videoUrl = this.serverInfo.baseUrl + this.photo.code;
                if (this.photo.code.startsWith("https://")) {
                    videoUrl = this.photo.code;
                }

                app.playback.m_2 playerBuilder = new app.playback.m_2(this.app);
                playerBuilder.b(new B0.q_2(this.app));
                this.player = playerBuilder.a();
                this.playerView.setPlayer(this.player);
                k0.y_2 mediaItem = k0.y_2.a(Uri.parse((String)videoUrl));
                this.player.t(mediaItem);
                // Seeks only when a window was saved; the position then comes from a clamped save
                // or the restored bundle.
                if (this.mediaWindowIndex != -1) {
                    this.player.o(this.mediaWindowIndex, this.playbackPosition, false);
                }

                this.player.T();
                app.playback.A_2 activePlayer = this.player;
                // A listener holding this fragment, the play button, the player and code 3 is
                // registered on the player's l field.
                PlayerEventListener listener = new PlayerEventListener(this, this.playButton, this.player, 3);
                activePlayer.l.a(listener);
                // The GL surface is resumed only after the new player is attached, matching the
                // pause in M0 and r0.
                if (this.playerView != null) {
                    View surfaceView = this.playerView.d;
                    if (surfaceView instanceof GLSurfaceView) {
                        ((GLSurfaceView) surfaceView).onResume();
                    }
                }
            }
        }

    }

    @Override
    public final void v0(Bundle outState) {
        // Refreshing from a live player first makes the bundle carry the latest position; without
        // one, the last saved or restored values are written.
        this.savePlaybackPosition();
        outState.putInt("window", this.mediaWindowIndex);
        outState.putLong("position", this.playbackPosition);
    }
}
