/*
 * Holds static helpers shared by several screens and keeps no state of its own. The styling
 * helpers read the tag set on MyApplication at each call and tint only when the tag T is present.
 * The group table maps the number a module fragment reports to its drawer item. The sticker reader
 * walks a JsonReader, which must be positioned at the top-level object of a contents.json, and
 * returns StickerPack objects in file order.
 */
package media;

import android.util.JsonReader;

import androidx.appcompat.widget.Toolbar;

import app.model.ParcelableRecords;

import java.io.IOException;
import java.util.ArrayList;

import model.StickerPack;

import com.google.android.material.tabs.TabLayout;
import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;

/**
 * Build-flavour styling of toolbars and tab strips: builds tagged "T" use the green theme, the
 * others keep the colours of their layout.
 */
public final class MediaStoreUtils {

    public static void styleToolbar(Toolbar toolbar) {
        // Only the background changes, so title and icon colours stay as the layout set them; the
        // colour resource is resolved with no theme.
        if (MyApplication.tags.contains("T")) {
            toolbar.setBackgroundColor(toolbar.getResources().getColor(R.color.greenPrimary, null));
        }
    }

    /**
     * Called again after every adapter change, so the tabs rebuilt from the titles keep the style.
     */
    public static void styleTabs(TabLayout tabs) {
        // Only the selected-tab indicator is recoloured; tab text keeps its layout colours.
        if (MyApplication.tags.contains("T")) {
            tabs.setSelectedTabIndicatorColor(tabs.getResources().getColor(R.color.greenPrimary, null));
        }
    }

    /**
     * The drawer item of a module's group id (the number each module fragment passes to
     * MainActivity.checkMenuItem); 40 is the home calendar card's link to the school calendar.
     * Any other group is the home page.
     */
    public static int menuItemIdForGroup(int groupId) {
        // Numbers missing from the cases, such as 14, 17 or 41, fall through to the home item, as
        // do 0 and negative numbers. Both 7 and 40 give nav_schoolCalendar, so that item alone
        // cannot tell which of them asked.
        switch (groupId) {
            case 1:
                return R.id.nav_pushmsg;
            case 2:
                return R.id.nav_takeAttendance;
            case 3:
                return R.id.nav_leaveApproval;
            case 4:
                return R.id.nav_eNotice;
            case 5:
                return R.id.nav_imail;
            case 6:
                return R.id.nav_schoolNews;
            case 7:
                return R.id.nav_schoolCalendar;
            case 8:
                return R.id.nav_eNoticeS;
            case 9:
                return R.id.nav_healthStatement;
            case 10:
                return R.id.nav_healthStatement_RAT;
            case 11:
                return R.id.nav_healthStatement_MacauHealthCode;
            case 12:
                return R.id.nav_eHW;
            case 13:
                return R.id.nav_eHWImport;
            case 16:
                return R.id.nav_studentStatus;
            case 18:
                return R.id.nav_messages;
            case 19:
                return R.id.nav_CalleRa;
            case 20:
                return R.id.nav_dc2;
            case 22:
                return R.id.nav_valriVo;
            case 31:
                return R.id.nav_applyLeave;
            case 32:
                return R.id.nav_eSchoolBusTeacher;
            case 33:
                return R.id.nav_iPf;
            case 34:
                return R.id.nav_eInventory;
            case 35:
                return R.id.nav_incentiveSchemeGeneral;
            case 36:
                return R.id.nav_DorsaNexFirstYear;
            case 37:
                return R.id.nav_eKey;
            case 38:
                return R.id.nav_staffAtt;
            case 39:
                return R.id.nav_dorsaNex;
            case 40:
                return R.id.nav_schoolCalendar;
            case 42:
                return R.id.nav_dailyChallenge;
            case 43:
                return R.id.nav_ePos;
            case 44:
                return R.id.nav_eSports;
            case 45:
                return R.id.nav_JustChatGPT;
            case 47:
                return R.id.nav_lanraTro;
            case 48:
                return R.id.nav_eSurvey;
            case 49:
                return R.id.nav_physicalFitness;
            case 50:
                return R.id.nav_ZenroDex;
            case 51:
                return R.id.nav_StudentTapCardTime;
            default:
                return R.id.nav_home;
        }
    }

    /**
     * The sticker packs of a contents.json: the store links at the top apply to every pack; a key
     * the reader does not know is skipped.
     */
    public static ArrayList<StickerPack> readStickerPacks(JsonReader reader) throws IOException {
        ArrayList<StickerPack> packs = new ArrayList<>();
        // Both links start null and stay null when the file lacks them; a key that repeats keeps
        // its last value.
        String playStoreLink = null;
        String appStoreLink = null;
        reader.beginObject();
        // Keys may come in any order, because the links are copied onto the packs only after the
        // whole object is read. For example, an object with sticker_packs holding A and B,
        // followed by android_play_store_link x, still gives both A and B the link x.
        while (reader.hasNext()) {
            String key = reader.nextName();
            if (key.equals("android_play_store_link")) {
                playStoreLink = reader.nextString();
            } else if (key.equals("ios_app_store_link")) {
                appStoreLink = reader.nextString();
            } else if (key.equals("sticker_packs")) {
                reader.beginArray();
                while (reader.hasNext()) {
                    packs.add(readStickerPack(reader));
                }
                reader.endArray();
            } else {
                // Skipping the whole unknown value, nested object or array included, keeps the
                // reader on the next name.
                reader.skipValue();
            }
        }
        reader.endObject();
        for (StickerPack pack : packs) {
            pack.androidPlayStoreLink = playStoreLink;
            pack.iosAppStoreLink = appStoreLink;
        }
        return packs;
    }

    private static StickerPack readStickerPack(JsonReader reader) throws IOException {
        // Fields absent from the JSON keep whatever StickerPack's constructor gives them.
        StickerPack pack = new StickerPack();
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                // nextString also accepts a JSON number and returns its text. A boolean or null
                // here makes JsonReader throw, and the exception reaches the caller.
                case "identifier": pack.identifier = reader.nextString(); break;
                case "name": pack.name = reader.nextString(); break;
                case "publisher": pack.publisher = reader.nextString(); break;
                case "tray_image_file": pack.trayImageFile = reader.nextString(); break;
                case "publisher_email": pack.publisherEmail = reader.nextString(); break;
                case "publisher_website": pack.publisherWebsite = reader.nextString(); break;
                case "privacy_policy_website": pack.privacyPolicyWebsite = reader.nextString(); break;
                case "license_agreement_website": pack.licenseAgreementWebsite = reader.nextString(); break;
                case "image_data_version": pack.imageDataVersion = reader.nextString(); break;
                // nextBoolean needs a real JSON boolean, so a quoted "true" throws instead of
                // being read.
                case "avoid_cache": pack.avoidCache = reader.nextBoolean(); break;
                case "animated_sticker_pack": pack.animatedStickerPack = reader.nextBoolean(); break;
                case "stickers":
                    reader.beginArray();
                    while (reader.hasNext()) {
                        // Each sticker becomes a ParcelableRecords whose title holds the
                        // image_file name and whose items hold its emoji strings in file order; a
                        // sticker without emojis keeps an empty list.
                        ParcelableRecords sticker = new ParcelableRecords();
                        sticker.items = new ArrayList();
                        reader.beginObject();
                        while (reader.hasNext()) {
                            String key = reader.nextName();
                            if (key.equals("image_file")) {
                                sticker.title = reader.nextString();
                            } else if (key.equals("emojis")) {
                                reader.beginArray();
                                while (reader.hasNext()) {
                                    sticker.items.add(reader.nextString());
                                }
                                reader.endArray();
                            } else {
                                // Other sticker keys are skipped so the inner loop stays on name
                                // tokens.
                                reader.skipValue();
                            }
                        }
                        reader.endObject();
                        // Stickers are appended in file order to the list the pack already holds;
                        // this method does not create that list.
                        pack.stickers.add(sticker);
                    }
                    reader.endArray();
                    break;
                // Any other pack key is skipped whole, even when its value is a nested object or
                // array.
                default: reader.skipValue();
            }
        }
        // Consuming the closing brace leaves the reader at the next array element, so the caller's
        // hasNext loop sees either the following pack or the end of the array.
        reader.endObject();
        return pack;
    }
}
