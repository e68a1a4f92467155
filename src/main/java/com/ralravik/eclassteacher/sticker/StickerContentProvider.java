/*
 * Serves sticker pack metadata, sticker lists and sticker image files to other apps through a
 * read-only content provider. loadPacks parses contents.json from the assets once and caches the
 * list in packs. onCreate uses that list to register a URI pattern for each pack's tray icon and
 * each sticker file, so openAssetFile can match only files named in the JSON. query builds
 * MatrixCursors for all packs, a single pack or one pack's stickers, and getType maps the same
 * match codes to MIME types. insert, update and delete always throw.
 */
package com.ralravik.eclassteacher.sticker;

import media.MediaStoreUtils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.JsonReader;

import androidx.fragment.app.Z_2;

import com.ralravik.eclassteacher.includes.MyApplication;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.model.ParcelableRecords;
import model.StickerPack;
import app.text.StringUtils;

public class StickerContentProvider extends ContentProvider
{
  /**
   * These are the match codes used by the UriMatcher. onCreate registers them as the literals 1 to
   * 5, so these constants and those literals must stay equal.
   */
  private static final int METADATA_CODE = 1;
  private static final int METADATA_CODE_FOR_SINGLE_PACK = 2;

  private static final int STICKERS_CODE = 3;
  public static final int STICKERS_ASSET_CODE = 4;
  public static final int STICKER_PACK_TRAY_ICON_CODE = 5;

  // metadata content uri, built but not kept
  static {
    new Uri.Builder()
    .scheme("content")
    .authority("com.ralravik.eclassteacher.stickercontentprovider")
    .appendPath("metadata")
    .build();
  }

  /**
   * Filled on first use by loadPacks and then reused by every query and file open.
   */
  public ArrayList<StickerPack> packs;

  /**
   * Opens identifier/fileName from the assets; for example, pack abc and file 01.webp gives
   * abc/01.webp. An IOException, such as a missing or compressed asset, yields null, which callers
   * return as-is.
   */
  public AssetFileDescriptor openAssetFile(Uri uri, AssetManager assetManager, String fileName, String identifier) {
    try {
    	android.content.res.AssetFileDescriptor afd = assetManager.openFd(identifier + "/" + fileName);
      return afd;
    } catch (IOException e) {
      Context context = getContext();
	  Objects.requireNonNull(context);
      context.getPackageName();
      Objects.toString(uri);
      return null;
    }
  }
  
  	/**
  	 * The matcher is static, so it is shared across instances. It is filled in onCreate, and
  	 * before that every match returns NO_MATCH.
  	 */
  	public static final UriMatcher uriMatcher = new UriMatcher(
  		UriMatcher.NO_MATCH
  	);
  	
  
  	public ArrayList<StickerPack> loadPacks()
  	{
  		// The first call parses the file; later calls return the cached list without touching the
  		// assets.
  		if (packs == null) 
  		{
  			Context context = getContext();
  			Objects.requireNonNull(context);
  			synchronized (this) 
  			{
  				// Both streams are closed by try-with-resources. A missing file or malformed JSON
  				// (IllegalStateException) is rethrown unchecked, so the provider fails instead of
  				// serving an empty list.
  				try (InputStream input_stream = context.getAssets().open("contents.json"))
  				{
  					ArrayList<StickerPack> list;
  					try (JsonReader reader = new JsonReader(new InputStreamReader(input_stream)))
  					{
  						list = MediaStoreUtils.readStickerPacks(reader);
  					}
  					packs = list;
  				} 
  				catch (IOException | IllegalStateException exc)
  				{
  					throw new RuntimeException("contents.json file has some issues: " + exc.getMessage(), exc);
  				} 
  			}
  		}
  		return packs;
  	}
 
  
  	@Override
  	public int delete(Uri uri, String selection, String[] selectionArgs)
  	{
  		throw new UnsupportedOperationException("Not supported");
  	
  	}
  	
  	@Override
  	public String getType(Uri uri)
  	{
  		// Metadata lists and sticker lists get directory types, a single pack gets an item type,
  		// and sticker files and tray icons get image types.
  		int match = uriMatcher.match(uri);
  		switch (match) 
  		{
  			case METADATA_CODE:
  				return "vnd.android.cursor.dir/vnd.com.ralravik.eclassteacher.stickercontentprovider.metadata";
  			case METADATA_CODE_FOR_SINGLE_PACK:
  				return "vnd.android.cursor.item/vnd.com.ralravik.eclassteacher.stickercontentprovider.metadata";
  			case STICKERS_CODE:
  				return "vnd.android.cursor.dir/vnd.com.ralravik.eclassteacher.stickercontentprovider.stickers";
  			case STICKERS_ASSET_CODE:
  				return "image/webp";
  			case STICKER_PACK_TRAY_ICON_CODE:
  				return "image/png";
  			default:
  				// Unmatched URIs are rejected rather than given a null type.
  				throw new IllegalArgumentException(Z_2.m(uri, "Unknown URI: "));
  		
  		}
  	
  	}
  	
  
  	@Override
  	public Uri insert(Uri uri, ContentValues info)
  	{
  		throw new UnsupportedOperationException("Not supported");
  	
  	}
  	
 
  
  	@Override
  	public boolean onCreate()
  	{
  		// The authority is the package name plus .stickercontentprovider, taken from
  		// MyApplication.instance, which must already be set when the provider is created.
  		String authority = StringUtils.concat(
  			MyApplication.instance.getPackageName(),
  			".stickercontentprovider"
  		);
  		Context context = getContext();
  		Objects.requireNonNull(context);
  	
  		// Rejects an authority not rooted in this context's package name; with the concatenation
  		// above this holds when both sources report the same package.
  		if (!authority.startsWith(context.getPackageName()))
  		{
  			throw new IllegalStateException("your authority (" + authority + ") for the content provider should start with your package name: " + getContext().getPackageName());
  		
  		}
  		
  		// metadata lists every pack, metadata/<id> selects one pack, and stickers/<id> lists the
  		// stickers of one pack.
  		uriMatcher.addURI(authority, "metadata", 1);
  		uriMatcher.addURI(authority, "metadata/*", 2);
  		uriMatcher.addURI(authority, "stickers/*", 3);
  		
  		
  		// Parsing happens at provider creation, so a broken contents.json throws here and the
  		// provider fails to start.
  		ArrayList<StickerPack> packs = loadPacks();
  		
  		
  		for (StickerPack pack : packs)
  		{
  			// Each file gets an exact path; for example, stickers_asset/abc/tray.png maps to 5 and
  			// stickers_asset/abc/01.webp maps to 4. A file not listed in the JSON never matches.
  			uriMatcher.addURI(authority, "stickers_asset/" + pack.identifier + "/" + pack.trayImageFile, 5);
  			for (ParcelableRecords sticker : pack.stickers) 
  			{
  				uriMatcher.addURI(authority, "stickers_asset/" + pack.identifier + "/" + sticker.title, 4);
  			}
  		}
  		return true;
  	
  	}
  	
  
  	@Override
  	public AssetFileDescriptor openAssetFile(Uri uri, String mode)
  	{
  		int match = uriMatcher.match(uri);
  		int i = match;
  		// Only the sticker and tray file codes open files; any other URI, matched or not, returns
  		// null, and mode is not consulted.
  		if (i == 4 || i == 5)
  		{
  			Context context = getContext();
  			Objects.requireNonNull(context);
  			AssetManager manager = context.getAssets();
  			List<String> pathSegments = uri.getPathSegments();
  			
  			
  			if (pathSegments.size() != 3) 
  			{
  				throw new IllegalArgumentException(Z_2.m(uri, "path segments should be 3, uri is: "));
  			}
  			// Segments are read from the end: the last is the file name and the one before it is
  			// the pack identifier.
  			String fileName = pathSegments.get(pathSegments.size() - 1);
  			String identifier = pathSegments.get(pathSegments.size() - 2);
  			
  			
  			if (TextUtils.isEmpty(identifier)) 
  			{
  				throw new IllegalArgumentException(Z_2.m(uri, "identifier is empty, uri: "));
  			}
  			
  			if (TextUtils.isEmpty(fileName)) 
  			{
  				throw new IllegalArgumentException(Z_2.m(uri, "file name is empty, uri: "));
  			}
  			
  			ArrayList<StickerPack> packs = loadPacks();
  			// A file opens only if it is the named pack's tray image or one of its stickers'
  			// titles; otherwise the loop ends and null is returned.
  			for (StickerPack pack : packs)
  			{
  				if (identifier.equals(pack.identifier))
  				{
  					if (fileName.equals(pack.trayImageFile)) 
  					{
  						return openAssetFile(uri, manager, fileName, identifier);
  					}
  					else 
  					{
  						for (ParcelableRecords sticker : pack.stickers) 
  						{
  							if (fileName.equals(sticker.title)) 
  							{
  								return openAssetFile(uri, manager, fileName, identifier);
  							}
  						}
  						
  					}
  				}
  			
  			}
  			
  			return null;
  		}
  		return null;
  	
  	}
  	
  
  	@Override
  	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
  	{
  		int match = uriMatcher.match(uri);
  		Cursor cursor;
  		switch (match)
  		{
  			case METADATA_CODE:
  				cursor = buildStickerCursor(uri, loadPacks());
  				break;
  			case METADATA_CODE_FOR_SINGLE_PACK:
  				// The last segment is the pack identifier. The first pack with that identifier
  				// gets a one-row cursor, and an unknown identifier gives an empty cursor with the
  				// same columns instead of an error.
  				String identifier = uri.getLastPathSegment();
  				ArrayList<StickerPack> packs = loadPacks();
  				
  				for (StickerPack pack : packs) 
  				{
  					if (identifier.equals(pack.identifier)) 
  					{
  						return buildStickerCursor(uri, Collections.singletonList(pack));
  					}
  				}
  				
  				cursor = buildStickerCursor(uri, new ArrayList<>());
  				break;
  			case STICKERS_CODE:
  				identifier = uri.getLastPathSegment();
  				packs = loadPacks();
  				// One row per sticker holds its file name and its items joined with commas; for
  				// example, items [a, b] gives a,b.
  				MatrixCursor stickersCursor = new MatrixCursor(new String[]{"sticker_file_name", "sticker_emoji"});
  				Iterator iterator = packs.iterator();
  				
  				while (iterator.hasNext())
  				{
  					StickerPack pack = (StickerPack ) iterator.next();
  					// Every pack with a matching identifier adds its stickers, so an unknown
  					// identifier yields an empty cursor.
  					if (identifier.equals(pack.identifier))
  					{
  						Iterator stickerIterator = pack.stickers.iterator();
  						
  						while (stickerIterator.hasNext()) 
  						{
  							ParcelableRecords sticker = (ParcelableRecords )stickerIterator.next();
  							Object[] objects = new Object[2];
  							objects[0] = sticker.title;
  							objects[1] = TextUtils.join(",", sticker.items);
  							stickersCursor.addRow(objects);
  						
  						}
  					
  					}
  					
  				}
  				
  				
  				Context context = getContext();
  				Objects.requireNonNull(context);
  				// Ties the cursor to the requested URI so observers of that URI are told about
  				// changes.
  				stickersCursor.setNotificationUri(context.getContentResolver(), uri);
  				cursor = stickersCursor;
  				break;
  			default:
  				// Any URI outside the three query patterns, including file URIs, is rejected.
  				throw new IllegalArgumentException(Z_2.m(uri, "Unknown URI: "));
  		
  		}
  		return cursor;
  	
  	}
  	
  
  	@Override
  	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
  	{
  		throw new UnsupportedOperationException("Not supported");
  	
  	}
  	
   
  
  	/**
  	 * Builds one row per pack, with the values added in the same order as the column names, so the
  	 * two lists must stay aligned.
  	 */
  	public MatrixCursor buildStickerCursor(Uri uri, List<StickerPack> stickerPackList) 
  	{
  		MatrixCursor cursor = new MatrixCursor(new String[]{
  			"sticker_pack_identifier", 
  			"sticker_pack_name", 
  			"sticker_pack_publisher", 
  			"sticker_pack_icon", 
  			"android_play_store_link", 
  			"ios_app_download_link", 
  			"sticker_pack_publisher_email", 
  			"sticker_pack_publisher_website", 
  			"sticker_pack_privacy_policy_website", 
  			"sticker_pack_license_agreement_website", 
  			"image_data_version", 
  			"whatsapp_will_not_cache_stickers", 
  			"animated_sticker_pack"
  		});
  		for (StickerPack pack: stickerPackList)
  		{
  			MatrixCursor.RowBuilder builder = cursor.newRow();
  			builder.add(pack.identifier);
  			builder.add(pack.name);
  			builder.add(pack.publisher);
  			// The icon column carries the tray image file name, not the image data.
  			builder.add(pack.trayImageFile);
  			builder.add(pack.androidPlayStoreLink);
  			builder.add(pack.iosAppStoreLink);
  			builder.add(pack.publisherEmail);
  			builder.add(pack.publisherWebsite);
  			builder.add(pack.privacyPolicyWebsite);
  			builder.add(pack.licenseAgreementWebsite);
  			builder.add(pack.imageDataVersion);
  			// Booleans are stored as 1 or 0; for example, avoidCache true gives 1.
  			builder.add(pack.avoidCache ? 1 : 0);
  			builder.add(pack.animatedStickerPack ? 1 : 0);
  		
  		}
  		Context context = getContext();
  		Objects.requireNonNull(context);
  		// Observers of the requested URI are notified through the content resolver, as in the
  		// stickers query.
  		cursor.setNotificationUri(context.getContentResolver(), uri);
  		return cursor;
  	
  	}
  
}
