/*
 * Drives four RecyclerView lists, chosen by the viewType fixed at construction: 0 album covers, 1
 * batch downloads, 2 lesson thumbnails, and any other value a settings option list. The untyped
 * fields items, listener, extra and host hold different things for each kind and are cast on each
 * use, so a field filled with the wrong type fails with ClassCastException when the list is bound.
 * onCreateViewHolder and onBindViewHolder switch on the same kind. addDownload and updateDownload
 * keep the kind-1 rows current and notify the adapter of each change.
 */
package app.dispatch;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralravik.eclassteacher.digitalchannels2.BatchDownloadActivity;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.includes.view.FadeInNetworkImageView;

import app.access.CommandSource;
import app.appkey.AppDataManager;
import app.controls.ControlPanelView;
import app.controls.SettingViewHolder;
import app.listeners2.ClickHandler;
import app.model.Album;
import app.model.ParcelableLesson;
import androidx.recyclerview.widget.RecyclerView;
import app.tasks.AppUtils;
import androidx.core.content.ContextCompat;
import app.tasks.TaskRunnable;
import com.tonyodev.fetch2.Status;
import app.ui.PlaybackHandle;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

public final class MediaListAdapter extends RecyclerView.Adapter {
	public final int viewType;
	/**
	 * Kinds 0 and 2 keep the Album or ParcelableLesson list here, kind 1 the download URL strings,
	 * and the options kind the Drawable array.
	 */
	public Object items;
	/**
	 * Kinds 0 and 2 keep the AppDataManager used for image loading here, kind 1 the AlbumPhotoItem
	 * rows, and the options kind the subtitle array.
	 */
	public Object listener;
	/**
	 * Kinds 0 and 2 keep the URL prefix placed before each image path here, kind 1 the display
	 * names matched by index to the URLs, and the options kind the title array that sets the item
	 * count.
	 */
	public Serializable extra;
	/**
	 * Holds BatchDownloadActivity for kind 1 and ControlPanelView for the options kind.
	 */
	public Object host;
	// Ids of the finished downloads whose files are saved (kind 4 rows)
	public final java.util.HashSet<Integer> savedIds = new java.util.HashSet<>();

	/**
	 * Sets only the kind; the caller must fill the fields that kind reads before the adapter is
	 * counted or bound.
	 */
	public MediaListAdapter(int viewType) {
		this.viewType = viewType;
	}

	/**
	 * Kind 1 counts the rows in listener, not the URL list in items.
	 */
	@Override
	public final int getItemCount() {
		switch (this.viewType) {
			case 0:
				return ((ArrayList) this.items).size();
			case 1:
				return ((ArrayList) this.listener).size();
			case 2:
				return ((ArrayList) this.items).size();
			default:
				return ((String[]) this.extra).length;
		}
	}

	/**
	 * Only the options kind reports stable ids, each equal to its position.
	 */
	@Override public long getItemId(int i) {
		switch (viewType) {
			case 3:
				return i;
			default:
				return super.getItemId(i);
		}
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
		switch (this.viewType) {
			case 0: {
				PhotoViewHolder3 photovHolder = (PhotoViewHolder3) holder;

				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				Album album = ((ArrayList<Album>) items).get(i);
				String title = album.title;
				Date dateTaken = album.dateInput;
				df.format(dateTaken);
				// The image URL is the prefix in extra with the cover path appended directly.
				String imgURL = (String) extra + album.coverPhotoPath;
				// A failure while setting the image or texts is printed, and the click handler
				// below is still attached.
				try {
					photovHolder.image.setImageUrl(imgURL, (AppDataManager) listener);
					if (title.length() > 0) {
						title = album.title;
						photovHolder.text1.setText(title);
					}
					photovHolder.text1.setText(title);
					photovHolder.text2.setText(df.format(dateTaken));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// ClickHandler gets code 4 and the album of this row.
				ClickHandler clickHandler = new ClickHandler(this, 4, album);
				photovHolder.itemView.setOnClickListener(clickHandler);
				return;
			}

			case 1: {
				DownloadViewHolder dHolder = (DownloadViewHolder) holder;
				Button button = dHolder.actionButton;
				// reset the button before it is bound again
				button.setOnClickListener(null);
				button.setEnabled(true);
				button.setVisibility(0);

				// The row comes from listener by position; its content carries the URL, state and
				// byte counts.
				AlbumPhotoItem t = ((ArrayList<AlbumPhotoItem>) listener).get(i);
				d7.f_2 downloadedStringCopy = t.content;
				String downloadURLString;
				if (downloadedStringCopy != null) {
					downloadURLString = downloadedStringCopy.url;
				} else {
					downloadURLString = "";
				}
				Status state = downloadedStringCopy.state;
				Context context = dHolder.itemView.getContext();
				Uri itemURI = Uri.parse(downloadURLString);
				// The thumbnail chain into thumbView runs only when the URL is not empty.
				if (!downloadURLString.isEmpty()) {
					com.bumptech.glide.b_2.c(dHolder.itemView.getContext()).m(downloadURLString).w(dHolder.thumbView);
				}
				// The title defaults to the URL's last path segment. It is replaced by the
				// non-empty name at the same index in extra when items contains the URL, so a URL
				// at index 2 shows the third name.
				String downloadItemName = itemURI.getLastPathSegment();
				ArrayList<String> downloadedURLStrings = (ArrayList<String>) items;
				if (downloadedURLStrings != null) {
					ArrayList<String> downloadedItemNames = (ArrayList<String>) extra;
					if (downloadedItemNames != null) {
						int index = downloadedURLStrings.indexOf(downloadURLString);
						if (index >= 0 && index < downloadedItemNames.size()) {
							String name = downloadedItemNames.get(index);
							if (name != null && !name.isEmpty()) {
								downloadItemName = name;
							}
						}
					}
				}
				dHolder.titleView.setText(downloadItemName);
				d7.f_2 downloadedString = t.content;
				long bytesRead = downloadedString.bytesDownloaded;
				long totalBytes = downloadedString.totalBytes;
				int percentage;
				// No total gives -1, which is shown as 0; nothing read gives 0; reading the total
				// or more gives 100; otherwise the ratio is truncated, so 250 of 1000 bytes gives
				// 25.
				if (totalBytes < 1) {
					percentage = -1;
				} else if (bytesRead < 1) {
					percentage = 0;
				} else {
					percentage = 100;
					if (bytesRead < totalBytes) {
						percentage = (int) ((double) bytesRead / totalBytes * 100);
					}
				}
				int displayPercentage = percentage;
				if (percentage == -1) {
					displayPercentage = 0;
				}
				dHolder.progressBar.setProgress(displayPercentage);
				String progressStr = context.getString(2131886987, displayPercentage);
				dHolder.statusView.setText(progressStr);
				// The size comes from the row's timestamp field, set by updateDownload. A value of
				// 0, which addDownload sets, clears the text, and a negative value shows an empty
				// string.
				long size = t.timestamp;
				TextView sizeView = dHolder.sizeView;
				if (size == 0L) {
					sizeView.setText("");
				} else {
					Long sizel = size;
					String sizeText = "";
					if (size >= 0L) {
						// Units step by 1000: 2,500,000 gives 2500 kb and 2.5 mb, so the mb string
						// shows "2.5"; 1,500 shows 1.5 in the kb string; 999 passes the raw count
						// to the byte string.
						double kbs = sizel.doubleValue() / 1000.0D;
						double mbs = kbs / 1000.0D;
						DecimalFormat decimalFormat1 = new DecimalFormat(".##");
						if (mbs >= 1.0D) {
							sizeText = context.getString(2131886439, decimalFormat1.format(mbs));
						} else if (kbs >= 1.0D) {
							sizeText = context.getString(2131886438, decimalFormat1.format(kbs));
						} else {
							sizeText = context.getString(2131886437, sizel);
						}
					}
					sizeView.setText(sizeText);
				}
				// This branches on the enum's declaration order, so reordering DownloadState
				// changes which action each state gets. The button starts visible on each bind;
				// cases 1 and 2 hide it.
				switch (state.ordinal()) {
					// Ordinals 1 and 2 hide the button, which still gets a label and a listener
					// with mode 2.
					case 1:
					case 2:
						button.setVisibility(8);
						button.setText(2131886986);
						button.setOnClickListener(new BatchDownloadClickListener(this, dHolder, t, 2));
						break;
					// Each BatchDownloadClickListener gets the adapter, holder, row and a mode: 1
					// here, 0 for ordinal 6 and 3 for ordinal 9.
					case 3:
						button.setText(2131887086);
						button.setOnClickListener(new BatchDownloadClickListener(this, dHolder, t, 1));
						break;
					// The task is posted and the file saved once per download; a later bind of the
					// same row only sets the label.
					case 4: {
						button.setText(2131886325);
						BatchDownloadActivity activity = (BatchDownloadActivity) this.host;
						// HashSet.add returns false for an id already present, so only the first
						// bind in this state posts the task and goes on to save.
						if (!savedIds.add(t.id)) {
							break;
						}
						activity.recyclerView.post(new TaskRunnable(activity, downloadedStringCopy, 25, false));
						// From API 33 the file is saved with no permission check. Below that the
						// read-storage permission must be granted first; otherwise a permission
						// dialog is shown with code 1 on API 26 and above, or code 2 below.
						int sdk = Build.VERSION.SDK_INT;
						if (sdk >= 33) {
							activity.saveDownloadedFile(downloadedStringCopy);
						} else {
							String read = "android.permission.READ_EXTERNAL_STORAGE";
							int fileReadActivityResult = ContextCompat.checkSelfPermission(activity, read);
							if (fileReadActivityResult != 0) {
								if (sdk >= 26) {
									activity.showPermissionDialog(1);
								} else {
									activity.showPermissionDialog(2);
								}
							} else {
								activity.saveDownloadedFile(downloadedStringCopy);
							}
						}
						break;
					}
					case 6:
						button.setText(2131887087);
						button.setVisibility(0);
						button.setOnClickListener(new BatchDownloadClickListener(this, dHolder, t, 0));
						break;
					case 9:
						button.setText(2131886433);
						button.setOnClickListener(new BatchDownloadClickListener(this, dHolder, t, 3));
						break;
					// Other ordinals leave the button as the reset above left it: visible, enabled
					// and with no listener.
					default:
						break;
				}
				return;
			}
			case 2: {
				ThumbViewHolder thumbvHolder = (ThumbViewHolder) holder;

				ParcelableLesson lesson = ((ArrayList<ParcelableLesson>) items).get(i);
				DateFormat date = new SimpleDateFormat("yyyy-MM-dd");
				String title = lesson.title;
				String date2 = date.format(lesson.date);
				String imgURL = (String) extra + lesson.name;
				// Only a location of exactly "Video" shows the icon; other lessons hide it but
				// keep its space.
				boolean islesson = lesson.location.equals("Video");
				thumbvHolder.thumbView.setImageUrl(imgURL, (AppDataManager) listener);
				thumbvHolder.titleView.setText(title);
				thumbvHolder.dateView.setText(date2);
				int visibility;
				if (islesson) {
					visibility = 0;
				} else {
					visibility = 4;
				}
				thumbvHolder.iconView.setVisibility(visibility);
				// ClickHandler gets code 9 and the lesson, and it is attached to the thumbnail,
				// not the whole row.
				ClickHandler handler = new ClickHandler(this, 9, lesson);
				thumbvHolder.thumbView.setOnClickListener(handler);
				return;
			}
			default: {
				SettingViewHolder headerHolder = (SettingViewHolder) holder;

				// isSectionVisible sets the row size: true gives a full-width row, false a
				// zero-size one, so the row keeps its index while taking no space.
				boolean hidden = this.isSectionVisible(i);
				View itemView = headerHolder.itemView;
				if (hidden) {
					RecyclerView.LayoutParams layoutParams1 = new RecyclerView.LayoutParams(-1, -2);
					itemView.setLayoutParams(layoutParams1);
				} else {
					RecyclerView.LayoutParams zeroParams = new RecyclerView.LayoutParams(0, 0);
					itemView.setLayoutParams(zeroParams);
				}

				// Titles, subtitles and icons are read at the same position, so the subtitle and
				// icon arrays must be at least as long as the titles.
				String sectionTitle = ((String[]) this.extra)[i];
				headerHolder.titleView.setText(sectionTitle);

				String sectionSubtitle = ((String[]) this.listener)[i];
				TextView subtitleView = headerHolder.subtitleView;
				// A null subtitle or icon hides its view; a non-null one shows it again on rebind.
				if (sectionSubtitle == null) {
					subtitleView.setVisibility(8);
				} else {
					subtitleView.setVisibility(0);
					subtitleView.setText(sectionSubtitle);
				}

				Drawable drawable = ((Drawable[]) this.items)[i];
				ImageView imageView = headerHolder.iconView;
				if (drawable == null) {
					imageView.setVisibility(8);
				} else {
					imageView.setVisibility(0);
					imageView.setImageDrawable(drawable);
				}
			}
		}
	}

	/**
	 * The viewType argument is ignored and the adapter's own kind is used, so all rows of one
	 * adapter share one layout.
	 */
	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		switch (this.viewType) {
			case 0: {
				// PhotoViewHolder - Album photo grid with image, title, date
				View view = AppUtils.inflate(parent, 2131558496, parent, false);
				PhotoViewHolder3 vh = new PhotoViewHolder3(view);
				vh.image = (FadeInNetworkImageView) view.findViewById(2131362373);
				vh.text1 = view.findViewById(2131363327);
				vh.text2 = view.findViewById(2131363265);
				((ImageView) view.findViewById(2131362495)).setVisibility(View.GONE);
				return vh;
			}
			case 1: {
				// DownloadViewHolder - Batch download items
				View view = AppUtils.inflate(parent, 2131558536, parent, false);
				return new DownloadViewHolder(view);
			}
			case 2: {
				// ThumbViewHolder - Album thumbnails with title, date, video icon
				View view = AppUtils.inflate(parent, 2131558506, parent, false);
				ThumbViewHolder vh = new ThumbViewHolder(view);
				vh.thumbView = (FadeInNetworkImageView) view.findViewById(2131362373);
				vh.titleView = (TextView) view.findViewById(2131363327);
				vh.dateView = (TextView) view.findViewById(2131363265);
				vh.iconView = (ImageView) view.findViewById(2131362881);
				return vh;
			}
			default: {
				// Default - Section header with title, subtitle, icon
				ControlPanelView hostView = (ControlPanelView) this.host;
				LayoutInflater inflater = LayoutInflater.from(hostView.getContext());
				View view = inflater.inflate(2131558563, parent, false);
				return new SettingViewHolder(hostView, view);
			}
		}
	}

	/**
	 * Searches the rows by id in order. A match gets the new content and a change notice;
	 * otherwise a row with timestamp 0 is appended and reported as inserted at the end, so this
	 * path adds each id at most once.
	 */
	public void addDownload(d7.f_2 item) {
		boolean found = false;
		int index = 0;
		ArrayList entries;
		AlbumPhotoItem entry;
		while (true) {
			entries = (ArrayList) this.listener;
			if (index >= entries.size()) {
				entry = null;
				index = -1;
				break;
			}
			entry = (AlbumPhotoItem) entries.get(index);
			if (entry.id == item.id) {
				found = true;
				break;
			}
			index++;
		}

		if (!found) {
			AlbumPhotoItem newEntry = new AlbumPhotoItem();
			newEntry.timestamp = 0L;
			newEntry.id = item.id;
			newEntry.content = item;
			entries.add(newEntry);
			int lastIndex = entries.size() - 1;
			this.notifyItemInserted(lastIndex);
		} else {
			entry.content = item;
			this.notifyItemChanged(index);
		}
	}

	/**
	 * Without playback every position returns false, so every option row collapses. Position 0
	 * needs command 13, position 1 needs both 30 and 29, and later positions return true once
	 * playback exists.
	 */
	public boolean isSectionVisible(int position) {
		ControlPanelView panel = (ControlPanelView) this.host;
		PlaybackHandle playback = panel.playback;
		if (playback == null) {
			return false;
		}
		switch (position) {
			case 0:
				return ((CommandSource) playback).hasCommand(13);
			case 1:
				return ((CommandSource) playback).hasCommand(30) && ((CommandSource) panel.playback).hasCommand(29);
			default:
				return true;
		}
	}

	/**
	 * Finds the row by id. Ordinals 7 and 8 remove it; any other state stores the content and
	 * timestamp and refreshes the row.
	 */
	public void updateDownload(d7.f_2 item, long timestamp) {
		ArrayList entries = (ArrayList) this.listener;
		BatchDownloadActivity activity = (BatchDownloadActivity) this.host;

		for (int index = 0; index < entries.size(); ++index) {
			AlbumPhotoItem entry = (AlbumPhotoItem) entries.get(index);
			if (entry.id == item.id) {
				Objects.toString(item.state);
				int result = item.state.ordinal();
				if (result != 7 && result != 8) {
					entry.content = item;
					entry.timestamp = timestamp;
					this.notifyItemChanged(index);
				} else {
					entries.remove(index);
					this.notifyItemRemoved(index);
					// The empty state is shown as soon as the last row is removed.
					if (entries.isEmpty()) {
						activity.showEmptyState();
					}
				}

				return;
			}
		}

		// When no row matches, the empty state is still shown if the list is empty.
		if (entries.isEmpty()) {
			activity.showEmptyState();
		}
	}

	// ==================== Constructors ====================

	/**
	 * Constructor for the options list with icons
	 */
	public MediaListAdapter(ControlPanelView hostView, String[] options, Drawable[] icons) {
		this.viewType = 3;
		this.host = hostView;
		this.extra = options;
		// Subtitles start as all null, so every subtitle view is hidden when bound.
		this.listener = new String[options.length];
		this.items = icons;
	}

	/**
	 * Full constructor for BatchDownload mode
	 */
	public MediaListAdapter(BatchDownloadActivity activity, ArrayList downloads, ArrayList pathLabels) {
		this.viewType = 1;
		// Rows start empty and are added through addDownload; downloads and pathLabels feed the
		// title lookup by index.
		this.listener = new ArrayList<>();
		this.host = activity;
		this.items = downloads;
		this.extra = pathLabels;
	}
}
