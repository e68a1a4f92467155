/*
 * Runs the main-thread side of a scan for each registered listener, which is a key-list fragment
 * in mode 0 and a home presenter in any other mode. After a stop it sorts the device list, matches
 * each device name to a stored ekey row and updates the listener's UI; after a failure it stops
 * animations and may schedule a retry; a start only queues a listener notification. Tasks chain
 * through the shared main handler: the start path and the reset path each post a code-0 task. The
 * stop, failure and reset paths end with searching set to false.
 */
package ble.scan;

import app.database.AppDatabase;
import app.ekey.EKeyListFragment;
import app.ekey.ItemListLogger;
import app.home.HomeEKeyPresenter;
import app.model.EKeyItem;
import app.notice.ReloadTask;

import android.os.Handler;
import android.os.Looper;

import ble.model.EKeyRecord;

import com.ralravik.eclassteacher.includes.MyApplication;

import androidx.core.content.ContextCompat;

import app.tasks.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import net.sqlcipher.Cursor;

import pl.droidsonroids.gif.GifImageView;

/**
 * Main-thread task for a scanner. The code selects the action:
 * 0 notifies listeners of the found devices, 1 follows a search start,
 * 2 handles the results after a search stopped, 3 handles a failed search,
 * any other value resets the search.
 */
public final class ScanTask implements Runnable {
  public final int code;
  public final BaseScanner scanner;

  public ScanTask(BaseScanner device, int code) {
    this.code = code;
    this.scanner = device;
  }

  @Override public final void run() {
    BaseScanner scanner = this.scanner;
    switch(this.code) {
      case 0: {
        // Listeners are skipped once the scanner is closed; each one receives the live device list
        // rather than a copy.
        if(!scanner.closed) {
          Iterator i = scanner.listeners.iterator();
          while(i.hasNext()) {
            ((ItemListLogger)i.next()).logItems(scanner.getDevices());
          }
        }
        return;
      }
      case 1: {
        Iterator i = scanner.listeners.iterator();
        while(i.hasNext()) {
          switch(((ItemListLogger)i.next()).mode) {
            case 0: {
              if(MyApplication.tags != null) {
                
              }
              continue;
            }
            default: {
              if(MyApplication.tags != null) {
                
              }
              continue;
            }
          }
        }
        // Notification is deferred to a separate code-0 task queued behind this one instead of
        // being done inline.
        BaseScanner.mainHandler.post(new ScanTask(scanner, 0));
        return;
      }
      case 2: {
        Iterator i = scanner.listeners.iterator();
        while(i.hasNext()) {
          ItemListLogger logger = (ItemListLogger)i.next();
          switch(logger.mode) {
            case 0: {
              if(MyApplication.tags != null) {
                
              }
              EKeyListFragment fragment = (EKeyListFragment)logger.data;
              // The list is sorted in place, so its order changes for every holder;
              // Collections.sort needs EKeyRecord to be Comparable.
              ArrayList devices = ((BaseScanner)android.support.v4.media.session.b_2.l(fragment.appContext)).getDevices();
              Collections.sort(devices);
              devices.toString();
              // While busy is set, later stop results skip the filtering and layout step and go
              // straight to updating the slots.
              if(!fragment.busy) {
                fragment.busy = true;
                fragment.keyAdapter.iconMode = true;
                if(!fragment.isFromLogin) {
                  // Keys are filtered from the scan only when none are selected yet; the second
                  // check runs after filtering, so a filter that selects keys switches to the list
                  // layout at once.
                  if(fragment.selectedKeys.size() == 0) {
                    EKeyListFragment.filterKeys(fragment, null, devices);
                  }
                  if(fragment.selectedKeys.size() > 0) {
                    fragment.showListLayout();
                  }
                }
              }
              EKeyListFragment.updateSlots(fragment, null, devices);
              fragment.stopScanAnimation();
              // Selected keys come first, then all keys, and both groups are handed to
              // resetKeyStates in one call.
              ArrayList keys = new ArrayList();
              keys.addAll(fragment.selectedKeys);
              keys.addAll(fragment.allKeys);
              fragment.dbHelper.resetKeyStates(keys);
              continue;
            }
            default: {
              if(MyApplication.tags != null) {
                
              }
              HomeEKeyPresenter presenter = (HomeEKeyPresenter)logger.data;
              ArrayList devices = ((BaseScanner)android.support.v4.media.session.b_2.l(presenter.app)).getDevices();
              Collections.sort(devices);
              // 1000.0 is the starting "nothing found" distance, so only records nearer than 1000
              // can be chosen.
              double bestDistance = 1000.0;
              double fallbackDistance = 1000.0;
              // nearest key with status 1, else nearest key with status 0
              EKeyItem bestKey = null;
              EKeyItem fallbackKey = null;
              for(int index = 0; index < devices.size(); ++index) {
                EKeyRecord record = (EKeyRecord)devices.get(index);
                // The stored DevMac is the device name after its first four characters, e.g. name
                // ABCD1234567 looks up DevMac 1234567.
                String devMac = record.name.substring(4);
                if(MyApplication.tags != null) {
                  
                }
                AppDatabase database = presenter.databaseHelper;
                // The database is opened and released once per scanned device, around a single
                // parameterised query.
                database.openDatabase(database.password);
                Cursor cursor = database.db.rawQuery("SELECT * FROM ekey WHERE DevMac = ?", new String[] { devMac });
                EKeyItem key;
                // Only the first matching row becomes a key; a device with no row is ignored in
                // the choice below.
                if(cursor.moveToFirst()) {
                  cursor.getInt(cursor.getColumnIndex("AppEKeyID"));
                  String devSn = cursor.getString(cursor.getColumnIndex("DevSn"));
                  String storedMac = cursor.getString(cursor.getColumnIndex("DevMac"));
                  int devType = cursor.getInt(cursor.getColumnIndex("DevType"));
                  String eKey = AppUtils.getString(cursor, "EKey");
                  String devMacAddress = cursor.getString(cursor.getColumnIndex("DevMacAddress"));
                  int priority = cursor.getInt(cursor.getColumnIndex("Priority"));
                  String room = AppUtils.getString(cursor, "Room");
                  String time = AppUtils.getString(cursor, "Time");
                  int keyStatus = cursor.getInt(cursor.getColumnIndex("KeyStatus"));
                  int keyModel = cursor.getInt(cursor.getColumnIndex("KeyModel"));
                  key = new EKeyItem(devSn, storedMac, devType, eKey, room, time, keyStatus, keyModel, devMacAddress, priority);
                }
                else {
                  key = null;
                }
                cursor.close();
                AppDatabase.releaseEkeyDb();
                if(key != null) {
                  key.scanMac = record.mac;
                  // Status-1 keys compete only with each other and status-0 keys only with each
                  // other; keys of any other status are skipped. Example: distances 2.5 (status 0)
                  // and 4.0 (status 1) give bestKey at 4.0 and fallbackKey at 2.5.
                  if(record.distance < bestDistance && key.keyStatus == 1) {
                    bestDistance = record.distance;
                    bestKey = key;
                  }
                  else if(record.distance < fallbackDistance && key.keyStatus == 0) {
                    fallbackDistance = record.distance;
                    fallbackKey = key;
                  }
                }
              }
              // keyState ends 2 when no known key was seen, 0 when only status-0 keys were seen,
              // and 1 when a status-1 key was seen, which wins over any nearer status-0 key; in
              // the example above that is keyState 1 with the key at 4.0. In the fallback case
              // bestKey is reassigned so the dialog code below shows that key.
              if(bestKey == null && fallbackKey == null) {
                presenter.keyState = 2;
                presenter.selectedKey = null;
              }
              else if(bestKey == null && fallbackKey != null) {
                presenter.selectedKey = fallbackKey;
                presenter.keyState = 0;
                bestKey = fallbackKey;
              }
              else if(bestKey != null) {
                presenter.keyState = 1;
                presenter.selectedKey = bestKey;
              }
              if(bestKey != null) {
                if(MyApplication.tags != null) {
                  
                }
              }
              presenter.stopRefreshAnimation(presenter.eKeyImage, presenter.dialogShown);
              // With no dialog shown, a new one opens only while the host fragment is still added;
              // a dialog already shown is updated in place, with empty room and time when no key
              // was found.
              if(!presenter.dialogShown) {
                if(presenter.host.isAdded()) {
                  presenter.showHomeEKeyDialog(presenter.keyState, bestKey, true);
                }
              }
              else if(bestKey != null) {
                if(MyApplication.tags != null) {
                  
                }
                presenter.homeDialog.updateView(presenter.keyState, bestKey.room, bestKey.time);
              }
              else {
                if(MyApplication.tags != null) {
                  
                }
                presenter.homeDialog.updateView(presenter.keyState, "", "");
              }
            }
          }
        }
        scanner.setSearching(false);
        return;
      }
     case 3: {
        Iterator i = scanner.listeners.iterator();
        while(i.hasNext()) {
          ItemListLogger logger = (ItemListLogger)i.next();
          switch(logger.mode) {
            case 0: {
              if(MyApplication.tags != null) {
                
              }
              EKeyListFragment fragment = (EKeyListFragment)logger.data;
              fragment.stopScanAnimation();
              // A retry is scheduled 2000 ms later only for a fragment that is not busy.
              if(!fragment.busy) {
                new Handler(Looper.getMainLooper()).postDelayed(new ReloadTask(10, logger), 2000);
              }
              break;
            }
            default: {
              if(MyApplication.tags != null) {
                
              }
              HomeEKeyPresenter presenter = (HomeEKeyPresenter)logger.data;
              if(presenter.dialogShown) {
                // With the dialog shown, the animated view is given a fixed drawable and made
                // clickable; otherwise only the refresh animation is stopped.
                GifImageView gifView = presenter.gifView;
                gifView.setImageDrawable(ContextCompat.getDrawable(presenter.activity, 0x7F080245));
                gifView.setClickable(true);
              }
              else {
                presenter.stopRefreshAnimation(presenter.eKeyImage, false);
              }
            }
          }
        }
        scanner.setSearching(false);
        return;
      }
      default: {
        scanner.setSearching(false);
        // Clearing before posting the code-0 task means listeners are told about an empty list.
        scanner.getDevices().clear();
        BaseScanner.mainHandler.post(new ScanTask(scanner, 0));
        Iterator i = scanner.listeners.iterator();
        while(i.hasNext()) {
          switch(((ItemListLogger)i.next()).mode) {
            case 0: {
              if(MyApplication.tags != null) {
                
              }
              continue;
            }
            default: {
              if(MyApplication.tags != null) {
                
              }
              continue;
            }
          }
        }
      }
    }
  }
}
