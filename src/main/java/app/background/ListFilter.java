/*
 * Implements Android's Filter for many adapters in one class: the int kind picks the type that
 * target is cast to and the fields that are searched. Filter runs performFiltering on a worker
 * thread and then publishResults on the main thread with the FilterResults it returned. Here
 * performFiltering builds a filtered copy from the adapter's full list or sections, and
 * publishResults moves it into the list the adapter shows and calls notifyDataSetChanged,
 * sometimes followed by a host fragment update. Kinds 2, 4, 5 and the default also write adapter
 * fields during performFiltering, so adapter state changes on the worker thread. Kind 1 works on a
 * Cursor instead of a list.
 */
package app.background;

import android.database.Cursor;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;

import app.dispatch.PhotoAlbumAdapter;
import app.dispatch.TargetListAdapter;
import app.listeners2.SchoolListAdapter;
import app.valrivo.ValriVoListFragment;
import app.model.Album;
import app.model.BaseLesson;
import app.model.BehaviourRecord;
import app.model.Circular;
import app.model.LessonEntry;
import app.model.Notice;
import app.model.PushMessage;
import app.model.ServerConfig;
import app.model.TargetUserItem;
import app.notice.ItemAdapter;
import app.notice.PushMessageFragment;
import app.notice2.NoticeAdapter;
import app.tasks.AppUtils;
import app.tasks.DispatchRunnable;
import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import T.b_2;
import m.U0_2;
import app.groupmessage.SectionedSelectAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ListFilter extends Filter {
    /**
     * Selects the branch in the filtering and publishing switches, and with it the type target
     * must have: 0 and 3 RecordAdapter, 1 U0_2 reached through b_2, 2 SchoolListAdapter, 4
     * TargetListAdapter, 5 PhotoAlbumAdapter, 6 and 7 ItemAdapter, 8 NoticeAdapter, and any other
     * value SectionedSelectAdapter. A mismatched pairing fails with ClassCastException at the
     * first cast.
     */
    public final int kind;
    /**
     * Not final, so it can be assigned after construction; it must be set before filtering starts,
     * since each branch dereferences it.
     */
    public Filterable target;

    /**
     * Fixes kind at 1, the cursor branch, and leaves target null until it is assigned directly.
     */
    public ListFilter() {
        this.kind = 1;
    }

    public ListFilter(Filterable filterable, int i) {
        this.kind = i;
        this.target = filterable;
    }

    /**
     * Only kind 1 converts a result itself, by passing the row Cursor to the target's c method;
     * every other kind falls back to Filter's default, which uses the object's toString.
     */
    public CharSequence convertResultToString(Object obj) {
        switch (kind) {
            default:
                return super.convertResultToString(obj);
            case 1: {
                return ((U0_2) (b_2) target).c((Cursor) obj);
            }
        }
    }

    /**
     * Builds the result for the query from the adapter's full data. publishResults for the same
     * kind expects values in exactly the shape built here: an ArrayList of items, a Cursor, or an
     * ArrayList of LinkedHashMap sections.
     */
    public final FilterResults performFiltering(CharSequence charSequence) {
        switch (kind) {
            // Kind 0 keeps the LessonEntry items whose className matches the normalized query, in
            // allItems order; a null or empty query copies every item.
            case 0:
                ArrayList arrayList2 = new ArrayList();
                RecordAdapter recordAdapter2 = (RecordAdapter) target;
                ArrayList tempList2 = recordAdapter2.allItems;
                if ((charSequence != null) && (charSequence.length() != 0)) {
                    // Lowercases the query and strips all whitespace, so " Class 3A " becomes
                    // "class3a"; the same regex and empty replacement are passed to
                    // AppUtils.normalizedContains with each field.
                    String targetString2 = charSequence.toString().toLowerCase().replaceAll("\\s", "");
                    Iterator iter2 = tempList2.iterator();
                    while (iter2.hasNext()) {
                        LessonEntry item = (LessonEntry) iter2.next();
                        if (AppUtils.normalizedContains(item.className, "\\s", "", targetString2)) {
                            arrayList2.add(item);
                        }
                    }
                } else
                    arrayList2.addAll(tempList2);

                // Only values is set and count keeps its default, because publishResults for this
                // kind reads values alone.
                FilterResults filterResults2 = new FilterResults();
                filterResults2.values = arrayList2;
                return filterResults2;
            // Kind 2 searches ServerConfig entries by three fields with a literal,
            // case-insensitive match. charSequence is dereferenced without a check here, so this
            // branch needs a non-null query.
            case 2:
                FilterResults results3 = new FilterResults();
                ArrayList filteredItems = new ArrayList();
                String targetString3 = charSequence.toString();
                boolean empty = targetString3.isEmpty();
                SchoolListAdapter listAdapter3 = (SchoolListAdapter) target;
                // An empty query clears displayedItems in place and returns that same list, so the
                // adapter ends up showing nothing rather than all of originalItems.
                if (!empty) {
                    List labels = Arrays.asList(listAdapter3.labels);
                    String trimmedTarget = targetString3.toLowerCase().trim();
                    // If the trimmed, lowercased query equals a label, or the next loop finds it
                    // inside a lowercased label, the result is a fresh empty list and no
                    // ServerConfig is searched.
                    if (labels.contains(trimmedTarget)) {
                        listAdapter3.displayedItems = filteredItems;
                        results3.values = filteredItems;
                        return results3;
                    }
                    for (String label : listAdapter3.labels)
                        if (label.toLowerCase().contains(targetString3.toLowerCase().trim())) {
                            listAdapter3.displayedItems = filteredItems;
                            results3.values = filteredItems;
                            return results3;
                        }
                    ArrayList itemList = listAdapter3.originalItems;
                    Iterator iter3 = itemList.iterator();
                    while (iter3.hasNext()) {
                        ServerConfig config = (ServerConfig) iter3.next();
                        // Pattern.quote makes the raw query literal, so "a.b" matches only that
                        // text and characters such as '(' cannot break the pattern; case is
                        // ignored. Unlike the other list kinds, whitespace is kept and the query
                        // is not trimmed.
                        Matcher nameMatcher = Pattern.compile(Pattern.quote(targetString3), Pattern.CASE_INSENSITIVE).matcher(config.englishName);
                        Matcher titleMatcher = Pattern.compile(Pattern.quote(targetString3), Pattern.CASE_INSENSITIVE).matcher(config.chineseName);
                        Matcher descriptionMatcher = Pattern.compile(Pattern.quote(targetString3), Pattern.CASE_INSENSITIVE).matcher(config.region);
                        // The first field that matches adds the entry and skips the rest, so an
                        // entry matching several fields appears once; order follows originalItems.
                        if (nameMatcher.find()) {
                            filteredItems.add(config);
                            continue;
                        } else if (titleMatcher.find()) {
                            filteredItems.add(config);
                            continue;
                        } else if (descriptionMatcher.find()) {
                            filteredItems.add(config);
                            continue;
                        }
                    }
                    // Assigned here on the worker thread, and assigned again with the same list in
                    // publishResults.
                    listAdapter3.displayedItems = filteredItems;
                } else
                    listAdapter3.displayedItems.clear();

                results3.values = listAdapter3.displayedItems;
                return results3;
            // Kind 1 asks the target for a Cursor matching the query; a null query becomes an
            // empty string before the call.
            case 1:
                String charSeq = "";
                U0_2 suggestionsAdapter15 = (U0_2) (b_2) target;
                if (charSequence != null) {
                    suggestionsAdapter15.getClass();
                    charSeq = charSequence.toString();
                }
                View view16 = suggestionsAdapter15.k;
                Cursor cursor17 = null;
                // The query runs only while the View read from k and its window are both visible;
                // otherwise the result has count 0 and null values.
                if ((view16.getVisibility() == View.VISIBLE) && (view16.getWindowVisibility() == View.VISIBLE)) {
                    try {
                        Cursor cursor18 = suggestionsAdapter15.g(suggestionsAdapter15.l, charSeq);
                        // The returned count is discarded; the call is made only for its effect on
                        // the cursor, here on the worker thread before the cursor reaches
                        // publishResults.
                        if (cursor18 != null)
                            cursor18.getCount();

                        cursor17 = cursor18;
                    } catch (RuntimeException exception) {
                        // A failing query yields no results.
                    }
                }
                FilterResults filterResults15 = new FilterResults();
                // count mirrors the cursor's row count; a null cursor, from a hidden view or a
                // failed query, gives count 0 and null values, which publishResults ignores.
                if (cursor17 != null) {
                    filterResults15.count = cursor17.getCount();
                    filterResults15.values = cursor17;
                } else {
                    filterResults15.count = 0;
                    filterResults15.values = null;
                }
                return filterResults15;
            // Kind 3 searches BehaviourRecord entries (allItems holds BaseLesson, each cast down)
            // by text, class name and student name, and then by a localized label chosen from the
            // record's character value.
            case 3: {
                ArrayList items = new ArrayList();
                RecordAdapter recordAdapter6 = (RecordAdapter) target;
                ArrayList allItems = recordAdapter6.allItems;
                if ((charSequence != null) && (charSequence.length() != 0)) {
                    String integratedText = charSequence.toString().toLowerCase().replaceAll("\\s", "");
                    Iterator iter6 = allItems.iterator();
                    while (iter6.hasNext()) {
                        BaseLesson entry6 = (BaseLesson) iter6.next();
                        BehaviourRecord recordItem = (BehaviourRecord) entry6;
                        String c = recordItem.character;
                        // Fields are tried in order and the first hit adds the record once and
                        // moves on; the character-specific label is consulted only when none of
                        // the three fields match.
                        if (AppUtils.normalizedContains(recordItem.text, "\\s", "", integratedText)) {
                            items.add(entry6);
                            continue;
                        } else if (AppUtils.normalizedContains(recordItem.className, "\\s", "", integratedText)) {
                            items.add(entry6);
                            continue;
                        } else if (AppUtils.normalizedContains(recordItem.studentName, "\\s", "", integratedText)) {
                            items.add(entry6);
                            continue;
                        } else if (c.equals("bowel")) {
                            ValriVoListFragment caringFragment = (ValriVoListFragment) recordAdapter6.host;
                            if (caringFragment.getString(R.string.medical_caring_bowel_frequency).toLowerCase().replaceAll("\\s", "").contains(integratedText)) {
                                items.add(entry6);
                                continue;
                            }
                        } else if (c.equals("sleep")) {
                            ValriVoListFragment caringFragment2 = (ValriVoListFragment) recordAdapter6.host;
                            if (caringFragment2.getString(R.string.medical_caring_sleep_duration).toLowerCase().replaceAll("\\s", "").contains(integratedText)) {
                                items.add(entry6);
                                continue;
                            }
                        } else if (c.equals("log")) {
                            // For "log" the label goes through AppUtils.normalizedContains instead
                            // of String.contains; any other character value adds nothing beyond
                            // the three field checks.
                            ValriVoListFragment caringFragment3 = (ValriVoListFragment) recordAdapter6.host;
                            String menuText2 = caringFragment3.getString(R.string.classroom_behaviour_hit_someone);
                            // The label switches to event_description_obs when MyApplication.tags
                            // contains "T"; otherwise hit_someone is used.
                            if (MyApplication.tags.contains("T"))
                                menuText2 = caringFragment3.getString(R.string.event_description_obs);

                            if (AppUtils.normalizedContains(menuText2, "\\s", "", integratedText))
                                items.add(entry6);
                        } else if (c.equals("meal")) {
                            ValriVoListFragment caringFragment5 = (ValriVoListFragment) recordAdapter6.host;
                            String caringString = caringFragment5.getString(R.string.medical_caring_meal_quality).toLowerCase().replaceAll("\\s", "");
                            if (caringString.contains(integratedText)) {
                                items.add(entry6);
                                continue;
                            }
                        }
                    }
                } else
                    items.addAll(allItems);

                FilterResults fResults4 = new FilterResults();
                fResults4.values = items;
                return fResults4;
            }
            // Kind 4 filters sectioned groups of target users: one section when multiSection is
            // false and four when it is true, each a map from an Integer key to a list of
            // TargetUserItem.
            case 4: {
                ArrayList arrayList7 = new ArrayList();
                TargetListAdapter targetBaseAdapter6 = (TargetListAdapter) target;
                // The new result list is stored on the adapter at once and filled below, so buffer
                // is the same object later returned in values, and it changes on the worker thread
                // while being built.
                targetBaseAdapter6.buffer = arrayList7;
                ArrayList arrayList8 = new ArrayList();
                boolean multiSection = targetBaseAdapter6.multiSection;
                ArrayList visibleMaps = targetBaseAdapter6.visibleMaps;
                if (!multiSection) {
                    Map linkedHashMap9 = (Map) visibleMaps.get(0);
                    // Sections are copied into new LinkedHashMaps so the filter iterates the
                    // copies rather than visibleMaps itself; the copies keep key order but share
                    // the inner lists.
                    arrayList8.add(new LinkedHashMap((Map) linkedHashMap9));
                } else {
                    Map linkedHashMap10 = (Map) visibleMaps.get(0);
                    Map linkedHashMap11 = (Map) visibleMaps.get(1);
                    Map linkedHashMap12 = (Map) visibleMaps.get(2);
                    Map linkedHashMap13 = (Map) visibleMaps.get(3);
                    LinkedHashMap linkedHashMap14 = new LinkedHashMap((Map) linkedHashMap10);
                    LinkedHashMap linkedHashMap15 = new LinkedHashMap((Map) linkedHashMap11);
                    LinkedHashMap linkedHashMap16 = new LinkedHashMap((Map) linkedHashMap12);
                    LinkedHashMap linkedHashMap17 = new LinkedHashMap((Map) linkedHashMap13);
                    arrayList8.add(linkedHashMap14);
                    arrayList8.add(linkedHashMap15);
                    arrayList8.add(linkedHashMap16);
                    arrayList8.add(linkedHashMap17);
                }
                // showEmpty is true exactly when the query is non-empty, and it is set before any
                // matching happens.
                targetBaseAdapter6.showEmpty = (charSequence != null) && (charSequence.length() != 0);
                // All four expanded flags are set to true whether one section or four exist, so
                // expandedFlags needs at least four elements.
                for (int unexpandedCounter7 = 0; unexpandedCounter7 < 4; unexpandedCounter7++) {
                    Boolean[] expandedFlags = targetBaseAdapter6.expandedFlags;
                    expandedFlags[unexpandedCounter7] = true;
                }
                // With a null or empty query the copied sections are added unchanged, so every
                // group shows.
                if ((charSequence != null) && (charSequence.length() != 0)) {
                    for (int count14 = 0; count14 < arrayList8.size(); count14++) {
                        LinkedHashMap childMap14 = (LinkedHashMap) arrayList8.get(count14);
                        // An empty map is added for each section even when nothing in it matches,
                        // so buffer holds as many maps as arrayList8 and publishResults can read
                        // them by index.
                        targetBaseAdapter6.buffer.add(new LinkedHashMap());
                        Iterator keysIter14 = childMap14.keySet().iterator();
                        while (keysIter14.hasNext()) {
                            Integer key14 = (Integer) keysIter14.next();
                            ArrayList childArrayList14 = (ArrayList) childMap14.get(key14);
                            // A group matches on the English or Chinese user name of its first
                            // entry alone; the group's list must be non-empty for get(0) to
                            // succeed.
                            TargetUserItem firstEntry14 = (TargetUserItem) childArrayList14.get(0);
                            String queryText14 = charSequence.toString().toLowerCase().replaceAll("\\s", "");
                            if (AppUtils.normalizedContains(firstEntry14.userNameEn, "\\s", "", queryText14) || AppUtils.normalizedContains(firstEntry14.userNameCh, "\\s", "", queryText14)) {
                                ((LinkedHashMap) targetBaseAdapter6.buffer.get(count14)).put(key14, childArrayList14);
                            } else {
                                // Otherwise the group matches if any entry's class-and-number or
                                // relation field matches, and the whole list is kept under its
                                // key, not just the matching entries; a group of two where only
                                // the second entry's relation contains the query is kept with
                                // both.
                                Iterator arrayListIter14 = childArrayList14.iterator();
                                while (arrayListIter14.hasNext()) {
                                    TargetUserItem item14 = (TargetUserItem) arrayListIter14.next();
                                    if (AppUtils.normalizedContains(item14.classNameAndNumberEn, "\\s", "", queryText14) || AppUtils.normalizedContains(item14.classNameAndNumberCh, "\\s", "", queryText14) || AppUtils.normalizedContains(item14.relationEn, "\\s", "", queryText14) || AppUtils.normalizedContains(item14.relationCh, "\\s", "", queryText14)) {
                                        ((LinkedHashMap) targetBaseAdapter6.buffer.get(count14)).put(key14, childArrayList14);
                                        // One matching entry is enough, so the scan stops instead
                                        // of putting the same key again.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } else
                    targetBaseAdapter6.buffer.addAll(arrayList8);

                FilterResults filterResults14 = new FilterResults();
                filterResults14.values = targetBaseAdapter6.buffer;
                return filterResults14;
            }
            // Kind 5 filters albums by title with a literal, case-insensitive match on the
            // untrimmed query, reading from itemsCopy, the full list; like kind 2 it needs a
            // non-null query.
            case 5:
                FilterResults filterResults18 = new FilterResults();
                ArrayList arrayList18 = new ArrayList();
                String targetString18 = charSequence.toString();
                boolean empty18 = targetString18.isEmpty();
                PhotoAlbumAdapter photoAlbumAdapter18 = (PhotoAlbumAdapter) target;
                // An empty query points items at the itemsCopy list object itself, not at a copy
                // of it.
                if (empty18)
                    photoAlbumAdapter18.items = photoAlbumAdapter18.itemsCopy;
                else {
                    Iterator iter18 = photoAlbumAdapter18.itemsCopy.iterator();
                    while (iter18.hasNext()) {
                        Album album18 = (Album) iter18.next();
                        Matcher matcher18 = Pattern.compile(Pattern.quote(targetString18), Pattern.CASE_INSENSITIVE).matcher(album18.title);
                        if (matcher18.find())
                            arrayList18.add(album18);
                    }
                    // items is replaced here on the worker thread and set again to the same list
                    // in publishResults.
                    photoAlbumAdapter18.items = arrayList18;
                }
                filterResults18.values = photoAlbumAdapter18.items;
                return filterResults18;
            // Kind 6 keeps PushMessage entries whose content, or failing that title, matches the
            // normalized query; a hit adds the message once.
            case 6: {
                ArrayList items = new ArrayList();
                ItemAdapter itemsAdapter = (ItemAdapter) target;
                ArrayList allItems = itemsAdapter.allItems;
                if ((charSequence != null) && (charSequence.length() != 0)) {
                    String integratedText = charSequence.toString().toLowerCase().replaceAll("\\s", "");
                    Iterator iter = allItems.iterator();
                    while (iter.hasNext()) {
                        PushMessage message = (PushMessage) iter.next();
                        if (AppUtils.normalizedContains(message.content, "\\s", "", integratedText)) {
                            items.add(message);
                            continue;
                        } else if (AppUtils.normalizedContains(message.title, "\\s", "", integratedText)) {
                            items.add(message);
                            continue;
                        }
                    }
                } else
                    items.addAll(allItems);

                FilterResults fResults = new FilterResults();
                fResults.values = items;
                return fResults;
            }
            // Kind 7 runs the same search over Circular entries, trying text and then
            // circularNumber, on the same ItemAdapter type as kind 6.
            case 7: {
                ArrayList items = new ArrayList();
                ItemAdapter itemsAdapter = (ItemAdapter) target;
                ArrayList allItems = itemsAdapter.allItems;
                if ((charSequence != null) && (charSequence.length() != 0)) {
                    String integratedText = charSequence.toString().toLowerCase().replaceAll("\\s", "");
                    Iterator iter = allItems.iterator();
                    while (iter.hasNext()) {
                        Circular circular = (Circular) iter.next();
                        if (AppUtils.normalizedContains(circular.text, "\\s", "", integratedText)) {
                            items.add(circular);
                            continue;
                        } else if (AppUtils.normalizedContains(circular.circularNumber, "\\s", "", integratedText)) {
                            items.add(circular);
                            continue;
                        }
                    }
                } else
                    items.addAll(allItems);

                FilterResults fResults2 = new FilterResults();
                fResults2.values = items;
                return fResults2;
            }
            // Kind 8 applies the same pattern to Notice entries, trying text and then
            // noticeNumber.
            case 8: {
                ArrayList items = new ArrayList();
                NoticeAdapter noticeAdapter = (NoticeAdapter) target;
                ArrayList allItems = noticeAdapter.allItems;
                if ((charSequence != null) && (charSequence.length() != 0)) {
                    String integratedText = charSequence.toString().toLowerCase().replaceAll("\\s", "");
                    Iterator iter = allItems.iterator();
                    while (iter.hasNext()) {
                        Notice notice = (Notice) iter.next();
                        if (AppUtils.normalizedContains(notice.text, "\\s", "", integratedText)) {
                            items.add(notice);
                            continue;
                        } else if (AppUtils.normalizedContains(notice.noticeNumber, "\\s", "", integratedText)) {
                            items.add(notice);
                            continue;
                        }
                    }
                } else
                    items.addAll(allItems);

                FilterResults fResults = new FilterResults();
                fResults.values = items;
                return fResults;
            }

            // Any other kind runs the kind 4 group search over exactly three sections of a
            // SectionedSelectAdapter, building into filteredSections and setting filtering and
            // sectionExpanded where kind 4 sets showEmpty and expandedFlags.
            default: {
                ArrayList targetBuffer8 = new ArrayList();
                SectionedSelectAdapter selectAdapter8 = (SectionedSelectAdapter) target;
                selectAdapter8.filteredSections = targetBuffer8;
                ArrayList targetList8 = new ArrayList();
                ArrayList visibleMaps8 = selectAdapter8.allSections;
                Map profileMap8 = (Map) visibleMaps8.get(0);
                Map diviserMap8 = (Map) visibleMaps8.get(1);
                Map classMap8 = (Map) visibleMaps8.get(2);
                targetList8.add(new LinkedHashMap(profileMap8));
                targetList8.add(new LinkedHashMap(diviserMap8));
                targetList8.add(new LinkedHashMap(classMap8));
                selectAdapter8.filtering = (charSequence != null) && (charSequence.length() != 0);
                for (int sectionCnt8 = 0; sectionCnt8 < 3; sectionCnt8++) {
                    Boolean[] sectionFlags = selectAdapter8.sectionExpanded;
                    sectionFlags[sectionCnt8] = true;
                }
                // A null or empty query keeps all three copied sections; otherwise each section
                // gets a new map, filled by the first-entry name rule and then the any-entry class
                // or relation rule, as in kind 4.
                if ((charSequence == null) || (charSequence.length() == 0))
                    selectAdapter8.filteredSections.addAll(targetList8);
                else {
                    for (int tabCnt8 = 0; tabCnt8 < targetList8.size(); tabCnt8++) {
                        LinkedHashMap map8 = (LinkedHashMap) targetList8.get(tabCnt8);
                        selectAdapter8.filteredSections.add(new LinkedHashMap());
                        Iterator iter8 = map8.keySet().iterator();
                        while (iter8.hasNext()) {
                            Integer memberKey8 = (Integer) iter8.next();
                            ArrayList userList8 = (ArrayList) map8.get(memberKey8);
                            TargetUserItem memberArray8 = (TargetUserItem) userList8.get(0);
                            String searchText8 = charSequence.toString().toLowerCase().replaceAll("\\s", "");
                            if (AppUtils.normalizedContains(memberArray8.userNameEn, "\\s", "", searchText8) || AppUtils.normalizedContains(memberArray8.userNameCh, "\\s", "", searchText8)) {
                                ((LinkedHashMap) selectAdapter8.filteredSections.get(tabCnt8)).put(memberKey8, userList8);
                            } else {
                                Iterator iter8b = userList8.iterator();
                                while (iter8b.hasNext()) {
                                    TargetUserItem user8 = (TargetUserItem) iter8b.next();
                                    if (AppUtils.normalizedContains(user8.classNameAndNumberEn, "\\s", "", searchText8) || AppUtils.normalizedContains(user8.classNameAndNumberCh, "\\s", "", searchText8) || AppUtils.normalizedContains(user8.relationEn, "\\s", "", searchText8) || AppUtils.normalizedContains(user8.relationCh, "\\s", "", searchText8)) {
                                        ((LinkedHashMap) selectAdapter8.filteredSections.get(tabCnt8)).put(memberKey8, userList8);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                FilterResults filterResults8 = new FilterResults();
                filterResults8.values = selectAdapter8.filteredSections;
                return filterResults8;
            }
        }
    }

    /**
     * Runs on the main thread with the values built above and swaps them into what the adapter
     * shows. Most kinds clear and refill the adapter's existing ArrayList, so anything holding
     * that list sees the new contents; kinds 2 and 5 replace the field instead, and kind 1 swaps a
     * cursor.
     */
    public final void publishResults(CharSequence charSequence, FilterResults filterResults) {
        switch (kind) {
            // Kind 0 refills items and notifies, then has its host, which must be a
            // NewsListFragment, update its footer.
            case 0:
                RecordAdapter recordAdapter10 = (RecordAdapter) target;
                ArrayList items = recordAdapter10.items;
                items.clear();
                items.addAll((ArrayList) filterResults.values);
                recordAdapter10.notifyDataSetChanged();
                ((NewsListFragment) recordAdapter10.host).updateFooter();
                break;

            // Kind 1 hands the cursor to the target's b method only when it is non-null and is not
            // the same instance as the one read from c; otherwise the current cursor stays in
            // place.
            case 1:
                b_2 cursorAdapter1 = (b_2) target;
                Cursor filteredCursor = (Cursor) filterResults.values;
                Cursor origCursor = cursorAdapter1.c;
                if ((filteredCursor != null) && (filteredCursor != origCursor)) {
                    Cursor tempCursor = (Cursor) filteredCursor;
                    ((U0_2) cursorAdapter1).b(tempCursor);
                }
                break;

            case 2: {
                ArrayList values = (ArrayList) filterResults.values;
                SchoolListAdapter adapter = (SchoolListAdapter) target;
                adapter.displayedItems = values;
                adapter.notifyDataSetChanged();
                break;
            }

            // Kind 3 refills items and, after notifying, calls updateEmptyView on its
            // ValriVoListFragment host.
            case 3: {
                RecordAdapter recordAdapter4 = (RecordAdapter) target;
                ArrayList itemArrays4 = recordAdapter4.items;
                itemArrays4.clear();
                itemArrays4.addAll((ArrayList) filterResults.values);
                recordAdapter4.notifyDataSetChanged();
                ((ValriVoListFragment) recordAdapter4.host).updateEmptyView();
                break;
            }

            case 4:
                TargetListAdapter targetBaseAdapter5 = (TargetListAdapter) target;
                ArrayList itemArrays5 = targetBaseAdapter5.dataSets;
                itemArrays5.clear();
                ArrayList values5 = (ArrayList) filterResults.values;
                // The filtered sections are copied again before going into dataSets, so dataSets
                // holds none of buffer's map objects. The number read, one or four, follows
                // multiSection at publish time, which must still match what performFiltering
                // built.
                ArrayList targetDataSet5 = new ArrayList();
                if (!targetBaseAdapter5.multiSection) {
                    LinkedHashMap direct5 = (LinkedHashMap) values5.get(0);
                    targetDataSet5.add(new LinkedHashMap(direct5));
                } else {
                    LinkedHashMap dir5 = (LinkedHashMap) values5.get(0);
                    LinkedHashMap div5 = (LinkedHashMap) values5.get(1);
                    LinkedHashMap class5 = (LinkedHashMap) values5.get(2);
                    LinkedHashMap cust5 = (LinkedHashMap) values5.get(3);
                    LinkedHashMap newDir = new LinkedHashMap(dir5);
                    LinkedHashMap newDiv = new LinkedHashMap(div5);
                    LinkedHashMap newClass = new LinkedHashMap(class5);
                    LinkedHashMap newCust = new LinkedHashMap(cust5);
                    targetDataSet5.add(newDir);
                    targetDataSet5.add(newDiv);
                    targetDataSet5.add(newClass);
                    targetDataSet5.add(newCust);
                }
                itemArrays5.addAll(targetDataSet5);
                targetBaseAdapter5.notifyDataSetChanged();
                break;

            // Kind 5 sets items, already set during filtering, and notifies the sectionAdapter of
            // albumFragment rather than this adapter.
            case 5: {
                ArrayList values2 = (ArrayList) filterResults.values;
                PhotoAlbumAdapter adapter = (PhotoAlbumAdapter) target;
                adapter.items = values2;
                adapter.albumFragment.sectionAdapter.notifyDataSetChanged();
                break;
            }

            // Kind 6 notifies, posts DispatchRunnable kind 9 with this filter to listView 200 ms
            // later, and updates the footer at once, so the footer update runs before the posted
            // runnable.
            case 6: {
                ItemAdapter itemsAdapter = (ItemAdapter) target;
                ArrayList itemAdapters = itemsAdapter.items;
                itemAdapters.clear();
                itemAdapters.addAll((ArrayList) filterResults.values);
                itemsAdapter.notifyDataSetChanged();
                PushMessageFragment fragment = (PushMessageFragment) itemsAdapter.host;
                fragment.listView.postDelayed(new DispatchRunnable(9, this), 200);
                fragment.updateFooter();
                break;
            }

            // Kind 7 only refills and notifies; no host is updated.
            case 7: {
                ItemAdapter itemsAdapter2 = (ItemAdapter) target;
                ArrayList itemAdapters2 = itemsAdapter2.items;
                itemAdapters2.clear();
                itemAdapters2.addAll((ArrayList) filterResults.values);
                itemsAdapter2.notifyDataSetChanged();
                break;
            }

            // Kind 8 updates its fragment's footer after notifying.
            case 8: {
                NoticeAdapter noticeAdapter = (NoticeAdapter) target;
                ArrayList noticeItems = noticeAdapter.items;
                noticeItems.clear();
                noticeItems.addAll((ArrayList) filterResults.values);
                noticeAdapter.notifyDataSetChanged();
                noticeAdapter.fragment.updateFooter();
                break;
            }

            // Copies the three filtered maps again into sections, the list the adapter shows, like
            // kind 4's multi-section path but with three maps.
            default: {
                SectionedSelectAdapter selectAdapter9 = (SectionedSelectAdapter) target;
                ArrayList filteredSections = selectAdapter9.sections;
                filteredSections.clear();
                ArrayList filtered9 = (ArrayList) filterResults.values;
                ArrayList targetDataSet9 = new ArrayList();
                LinkedHashMap tab1Map9 = (LinkedHashMap) filtered9.get(0);
                LinkedHashMap tab2Map9 = (LinkedHashMap) filtered9.get(1);
                LinkedHashMap tab3Map9 = (LinkedHashMap) filtered9.get(2);
                LinkedHashMap newTab1 = new LinkedHashMap(tab1Map9);
                LinkedHashMap newTab2 = new LinkedHashMap(tab2Map9);
                LinkedHashMap newTab3 = new LinkedHashMap(tab3Map9);
                targetDataSet9.add(newTab1);
                targetDataSet9.add(newTab2);
                targetDataSet9.add(newTab3);
                selectAdapter9.sections.addAll(targetDataSet9);
                selectAdapter9.notifyDataSetChanged();
                break;
            }
        }
    }
}
