/*
 * Runs one of many small deferred actions, picked by the kind code given at construction; run()
 * switches on kind and casts target to the type that branch expects. Most branches are one call,
 * but two carry real logic: kind 18 drains a sorted download queue and starts downloads under a
 * concurrency limit, with an exponential back-off when nothing could start, and kind 0 recreates
 * an Activity through a reflective relaunch path on older platform levels. The download, codec and
 * session branches change shared state only while holding the lock object of the target they act
 * on.
 */
package app.tasks

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.database.SQLException
import android.net.ConnectivityManager
import android.os.Build
import android.os.Trace
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.D_2
import androidx.media3.ui.PlayerView
import app.analytics.EventCallback
import app.analytics.EventCollector
import app.device.NetworkUtils as StatusCallback
import app.compat.ServiceLookup
import app.database.MessageDatabase
import app.dispatch.BatchCallback
import app.dispatch.PdfLoadRunnable
import c7.j_2 as DownloadRequest
import upload.UploadPolicy as NetworkPolicy
import app.emoji.FontMetadata
import d7.f_2 as DownloadRecord
import app.errors.DownloadException
import app.events.NavigationEvent
import app.extras.ExtraData
import app.graphics.TypefaceBuilder
import app.groupmessage.GroupMessageFragment
import com.tonyodev.fetch2.FetchListener as NetworkWaitListener
import app.loader.PendingTaskCounter
import app.media.CodecCallback
import app.navigation.ItemSelectedListener
import app.navigation.MenuEntry
import app.playerui.ControlsLayoutManager
import app.playerui.TimeBarScrubber
import app.download.PriorityDownloadWorker
import app.notice.PushMessageFragment
import app.notice.ItemAdapter
import app.notice.SyncTask
import app.session.SessionState
import app.session.UserInfo
import app.sheets.SettleRunnable
import app.storage.BufferMapper
import app.textfield.ClearTextDelegate
import app.textfield.DropdownMenuDelegate
import app.util.PathUtils
import app.video.VideoSurfaceHolder
import app.background.ListFilter
import com.ralravik.eclassteacher.zenrodex.ZenrodexActivity
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.navigation.NavigationView
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import java.util.concurrent.TimeUnit

/**
 * Instances are meant to be posted to a handler or executor. kind must match the runtime type of
 * target; a mismatch fails with ClassCastException when run() casts it. Any kind not listed in
 * run(), including negative values, falls through to the SideSheet settle branch.
 */
class DispatchRunnable(
    @JvmField val kind: Int,
    @JvmField val target: Any,
) : Runnable {

    /**
     * Wraps the list of download records and their paired values under kind 15, which rebuilds
     * each record as a request in run().
     */
    constructor(callback: BatchCallback, downloads: ArrayList<Pair<DownloadRecord, Any?>>) : this(15, downloads)

    /**
     * Wraps a plain lambda under kind 19, which simply invokes it.
     */
    constructor(block: () -> Unit) : this(19, block)

    /**
     * Starts as many pending downloads as the manager accepts, then reschedules itself while the
     * worker can still process. canProcess() is checked again before each step because the worker
     * may be stopped from another thread while the loop runs.
     */
    @Suppress("UNCHECKED_CAST")
    private fun processPriorityQueue() {
        val processor = target as PriorityDownloadWorker
        if (processor.canProcess()) {
            if (processor.downloadManager.canAccept() && processor.canProcess()) {
                // The pending list is read under the worker's lock; any database failure yields an
                // empty list, which leads to the back-off below.
                val downloads: List<DownloadRecord> = synchronized(processor.lock) {
                    try {
                        processor.downloadProvider.database.getPendingSorted(processor.prioritySort)
                    } catch (e: Exception) {
                        emptyList()
                    }
                }
                // Stays true unless at least one download was local or had a permitted network, so
                // a fully blocked pass raises the back-off.
                var backOff = true
                if (downloads.isNotEmpty() &&
                    StatusCallback.isNetworkAvailable(processor.networkInfoProvider.context as Context)
                ) {
                    for (index in 0..downloads.lastIndex) {
                        // Stops as soon as the manager is full, because each later item would be
                        // refused anyway.
                        if (!(processor.downloadManager.canAccept() && processor.canProcess())) {
                            break
                        }
                        val download = downloads[index]
                        val isLocal = PathUtils.isLocalPath(download.url)
                        // A remote URL with no network ends the whole pass, not just this item;
                        // local paths skip the network requirement.
                        if (!isLocal && !StatusCallback.isNetworkAvailable(processor.networkInfoProvider.context as Context) ||
                            !processor.canProcess()
                        ) {
                            break
                        }
                        // The global setting overrides the per-download network type unless it is switched off
                        val networkType = if (processor.globalNetworkType != NetworkPolicy.GLOBAL_OFF) {
                            processor.globalNetworkType
                        } else if (download.networkType == NetworkPolicy.GLOBAL_OFF) {
                            // Example: with the global type GLOBAL_OFF and the download's type
                            // also GLOBAL_OFF, the download is treated as ALL and may use any
                            // available network.
                            NetworkPolicy.ALL
                        } else {
                            download.networkType
                        }
                        val context = processor.networkInfoProvider.context as Context
                        // WIFI_ONLY needs a connected Wi-Fi active network, UNMETERED needs the
                        // active network to be unmetered, and ALL needs any network; any other
                        // type leaves this false.
                        val networkAllowed =
                            (networkType == NetworkPolicy.WIFI_ONLY &&
                                (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                                    .activeNetworkInfo.let {
                                        it != null && it.isConnected && it.type == ConnectivityManager.TYPE_WIFI
                                    }) ||
                                (networkType == NetworkPolicy.UNMETERED &&
                                    !(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                                        .isActiveNetworkMetered) ||
                                (networkType == NetworkPolicy.ALL && StatusCallback.isNetworkAvailable(context))
                        // Downloads held back by the network rule are reported to the main
                        // listener as waiting rather than dropped.
                        if (!networkAllowed) {
                            (processor.listenerCoordinator.mainListener as NetworkWaitListener).onWaitingNetwork(download)
                        }
                        // A local download starts even when its network type is not satisfied.
                        if (isLocal || networkAllowed) {
                            if (!processor.downloadManager.contains(download.id) && processor.canProcess()) {
                                val manager = processor.downloadManager
                                // The duplicate check, the capacity check and the registration
                                // happen inside one critical section on the manager's lock so two
                                // passes cannot both claim the last free slot.
                                synchronized(manager.lock) {
                                    // A closed manager throws instead of skipping, which ends the
                                    // whole pass with an exception.
                                    if (manager.isClosed) {
                                        throw DownloadException("DownloadManager is already shutdown.", false)
                                    }
                                    if (manager.activeDownloads.containsKey(download.id)) {
                                        manager.logger.debug("DownloadManager already running download $download")
                                    } else if (manager.activeCount >= manager.maxConcurrent) {
                                        manager.logger.debug(
                                            "DownloadManager cannot init download $download because the download queue is full"
                                        )
                                    } else {
                                        // The slot is counted and the id recorded in both the
                                        // active map and the registry before the task is handed to
                                        // the executor.
                                        manager.activeCount++
                                        manager.activeDownloads.put(download.id, null)
                                        val registry = manager.downloadRegistry
                                        val id = download.id
                                        synchronized(registry.lock) {
                                            (registry.entryMap as LinkedHashMap<Int, Any?>).put(id, null)
                                        }
                                        val executor = manager.executor
                                        if (executor != null && !executor.isShutdown) {
                                            executor.execute(PdfLoadRunnable(download, 7, manager))
                                        }
                                    }
                                }
                            }
                            // Set for local or permitted downloads even when the start was skipped
                            // as a duplicate or a full queue.
                            backOff = false
                        }
                    }
                }
                if (backOff) {
                    // Example: 500 ms jumps straight to 60000 ms and logs 1 minute; the next
                    // blocked pass doubles it to 120000 ms and logs 2 minutes.
                    processor.backoffTime =
                        if (processor.backoffTime == 500L) 60000L else processor.backoffTime * 2L
                    val minutes = TimeUnit.MILLISECONDS.toMinutes(processor.backoffTime)
                    processor.logger.debug("PriorityIterator backoffTime increased to $minutes minute(s)")
                }
            }
            // The next run is scheduled whenever the worker can still process, whether or not any
            // download started.
            if (processor.canProcess()) {
                processor.scheduleNext()
            }
        }
    }

    /**
     * Under the callback's lock and unless shut down, lowers the pending flush count: reaching
     * exactly zero completes the flush, and going below zero stores an IllegalStateException as
     * the internal exception instead of throwing. Example: count 1 becomes 0 and completes the
     * flush; count 0 becomes -1 and records the error.
     */
    private fun decrementPendingFlush() {
        val callback = target as CodecCallback
        synchronized(callback.lock) {
            if (!callback.shutDown) {
                val pending = --callback.pendingFlushCount
                if (pending <= 0L) {
                    if (pending < 0L) {
                        val exception = IllegalStateException()
                        synchronized(callback.lock) {
                            callback.internalException = exception
                        }
                    } else {
                        callback.completeFlush()
                    }
                }
            }
        }
    }

    /**
     * Dispatches on kind; each branch assumes target has the type that branch casts to.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            0 -> {
                val activity = target as Activity
                if (!activity.isFinishing) {
                    // From API 28 on, the platform recreate is used directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        activity.recreate()
                    } else {
                        val isO = Build.VERSION.SDK_INT == Build.VERSION_CODES.O ||
                                Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1
                        val relaunchMethod = ActivityRecreation.relaunchMethod
                        // The reflective path needs one of the stop methods, and on API 26 and 27
                        // also the relaunch method; otherwise it falls back to plain recreate.
                        if ((!isO || relaunchMethod != null) &&
                            (ActivityRecreation.performStopLegacyMethod != null || ActivityRecreation.performStopMethod != null)
                        ) {
                            try {
                                // Both the token and the main-thread instance are read
                                // reflectively from the activity; if either is null the code falls
                                // back to plain recreate.
                                val token = ActivityRecreation.tokenField.get(activity)
                                val instance = ActivityRecreation.mainThreadField.get(activity)
                                if (token != null && instance != null) {
                                    val application = activity.application
                                    val callbacks = RecreationLifecycleCallbacks(activity)
                                    // The callbacks are registered before the relaunch so they are
                                    // in place while the activity is being recreated.
                                    application.registerActivityLifecycleCallbacks(callbacks)
                                    val handler = ActivityRecreation.mainHandler
                                    // This cleanup is posted before the relaunch, so it runs on a
                                    // later message loop pass, after the relaunch call has
                                    // returned.
                                    handler.post(RecreationCleanupRunnable(callbacks, 0, token))
                                    try {
                                        if (isO) {
                                            relaunchMethod!!.invoke(
                                                instance, token, null, null, 0, false, null, null, false, false
                                            )
                                        } else {
                                            activity.recreate()
                                        }
                                    } finally {
                                        // Posted from finally so the second cleanup is queued even
                                        // if the relaunch throws.
                                        handler.post(RecreationCleanupRunnable(application, callbacks, 1, false))
                                    }
                                    // Returning here skips the fallback recreate below, so the
                                    // activity is recreated only once.
                                    return
                                }
                            } catch (ignored: Throwable) {
                            }
                        }
                        // Reached when the reflective path is unavailable, a reflected value was
                        // null or any Throwable was thrown.
                        activity.recreate()
                    }
                }
            }
            1 -> (target as ClearTextDelegate).animateIcon(true)
            // Keeps the icon and the stored flag in step with whether the popup is currently
            // showing.
            2 -> (target as DropdownMenuDelegate).run {
                val isPopupShowing = autoCompleteView.isPopupShowing
                updateIcon(isPopupShowing)
                dropdownShowing = isPopupShowing
            }
            3 -> (target as TextInputLayout).d.requestLayout()
            // Each run counts down one finished task; when the count reaches zero the callback
            // fires, and a count below zero fails the check with IllegalStateException.
            4 -> (target as PendingTaskCounter).run {
                tasksPending--
                if (tasksPending <= 0) {
                    check(tasksPending >= 0) { tasksPending.toString() + "" }
                    callback.onAllDone()
                }
            }
            // The surface is detached from every listener's player before it is released, so no
            // player keeps rendering to a released surface.
            5 -> (target as VideoSurfaceHolder).run {
                val currentSurface = surface
                if (currentSurface != null) {
                    for (listener in listeners) {
                        listener.player.setVideoSurface(null)
                    }
                }
                surfaceTexture?.release()
                currentSurface?.release()
                // Both fields are cleared, so a repeated run finds nothing to release.
                surfaceTexture = null
                surface = null
            }
            6 -> (target as ZenrodexActivity).reloadContent()
            // The sync task is started before the messages are loaded.
            7 -> (target as PushMessageFragment).run {
                SyncTask(
                    this, spareJsonArray1, spareJsonArray2, spareJsonArray3, spareJsonArray4, spareJsonArray5
                ).execute()
                loadMessages()
            }
            8 -> (target as ItemAdapter).run {
                (host as PushMessageFragment).footerView.visibility = View.VISIBLE
            }
            // Goes through the filter's adapter to its host fragment to show the same footer as
            // kind 8.
            9 -> (target as ListFilter).run {
                ((this.target as ItemAdapter).host as PushMessageFragment).apply {
                    footerView.visibility = View.VISIBLE
                }
            }
            10 -> with(target as androidx.activity.k_2) {
                // The stored runnable is run at most once, because the field is cleared after it
                // runs.
                val pending = b
                if (pending != null) {
                    pending.run()
                    b = null
                }
            }
            11 -> androidx.activity.p_2.a(target as androidx.activity.p_2)
            12 -> with(target as androidx.emoji2.text.p_2) {
                // Under the lock on d, an unset h ends the run before any font work starts.
                synchronized(d) {
                    if (h == null) return
                }
                try {
                    val fontInfo = c()
                    val resultCode = fontInfo.resultCode
                    if (resultCode == 2) {
                        synchronized(d) {
                        }
                    }
                    // Any non-zero result code becomes a RuntimeException, which the outer catch
                    // reports through onFailed.
                    if (resultCode != 0) {
                        throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
                    }
                    val metadata = try {
                        // Trace sections are nested, so the inner one is ended first and both are
                        // closed even when opening the file fails.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val typeface = TypefaceBuilder.impl.createFromFontInfo(a, arrayOf(fontInfo), 0)
                        val buffer = BufferMapper.mapFile(a, fontInfo.uri)
                        if (buffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            FontMetadata(typeface, android.support.v4.media.session.b_2.u(buffer))
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    // The result is delivered under the same lock; h may have been cleared
                    // meanwhile, in which case nothing is notified.
                    synchronized(d) {
                        h?.onLoaded(metadata)
                    }
                    b()
                } catch (t: Throwable) {
                    // b() is called on both the success path and the failure path.
                    synchronized(d) {
                        h?.onFailed(t)
                    }
                    b()
                }
            }
            13 -> with(target as D_2) {
                // ON_PAUSE is dispatched when b is zero, and ON_STOP only after flag c has been
                // set, so a stop is never sent before its pause.
                if (b == 0) {
                    c = true
                    f.d(androidx.lifecycle.m_2.ON_PAUSE)
                }
                if (a == 0 && c) {
                    f.d(androidx.lifecycle.m_2.ON_STOP)
                    d = true
                }
            }
            14 -> (target as com.google.android.material.timepicker.e_2).g()
            15 -> {
                // Each record is copied field by field into a new request paired with the same
                // second value; extras go into a new mutable map so the request does not share the
                // record's map.
                val bgTasks = target as ArrayList<Pair<DownloadRecord, Any?>>
                val queueItems = ArrayList<Pair<DownloadRequest, Any?>>(bgTasks.size)
                for ((task, second) in bgTasks) {
                    val cTask = DownloadRequest(task.url, task.file).apply {
                        groupId = task.groupId
                        headers.putAll(task.headers)
                        networkType = task.networkType
                        priority = task.priority
                        enqueueAction = task.enqueueAction
                        identifier = task.identifier
                        tag = task.tag
                        extras = ExtraData(task.extras.data.toMutableMap())
                        // A negative retry count throws IllegalArgumentException and stops the
                        // whole conversion.
                        require(task.autoRetryMaxAttempts >= 0) {
                            "The maximum number of attempts has to be greater than -1"
                        }
                        autoRetryMaxAttempts = task.autoRetryMaxAttempts
                    }
                    queueItems.add(Pair(cTask, second))
                }
            }
            // Does nothing when run.
            16 -> Unit
            17 -> (target as CarouselLayoutManager).r0()
            18 -> processPriorityQueue()
            19 -> (target as () -> Unit)()
            // Rebuilds the private-reply member table from the target users of group types 1, 2
            // and 3, keeping only the first user of each non-empty group.
            20 -> with(target as GroupMessageFragment) {
                recipientList = ArrayList()
                firstTypeGroups = LinkedHashMap()
                secondTypeGroups = LinkedHashMap()
                thirdTypeGroups = LinkedHashMap()
                memberList = ArrayList()
                firstTypeGroups.clear()
                secondTypeGroups.clear()
                thirdTypeGroups.clear()
                recipientList.clear()
                memberList = ArrayList()
                // memberList is empty at this point, so no user is excluded by this query or the
                // two that follow.
                firstTypeGroups.putAll(
                    messageDb.getTargetUsersExcluding(
                        1, 4, accountSettings.schoolCode, memberList
                    )
                )
                secondTypeGroups.putAll(
                    messageDb.getTargetUsersExcluding(
                        2, 4, accountSettings.schoolCode, memberList
                    )
                )
                thirdTypeGroups.putAll(
                    messageDb.getTargetUsersExcluding(
                        3, 4, accountSettings.schoolCode, memberList
                    )
                )
                replyMemberIds = ArrayList()
                // Example: if type 1 has two groups with users [7, 9] and [], only 7 is added.
                for ((_, value) in firstTypeGroups) {
                    if (value.isNotEmpty()) replyMemberIds.add(value[0].intranetUserId)
                }
                for ((_, value) in secondTypeGroups) {
                    if (value.isNotEmpty()) replyMemberIds.add(value[0].intranetUserId)
                }
                for ((_, value) in thirdTypeGroups) {
                    if (value.isNotEmpty()) replyMemberIds.add(value[0].intranetUserId)
                }
                val result = replyMemberIds
                messageDb.run {
                    openDatabase(encryptionKey)
                    try {
                        // Deletion and inserts share one transaction, so a failure leaves the
                        // previous rows in place.
                        database.beginTransaction()
                        database.execSQL("CREATE TABLE IF NOT EXISTS group_message_private_reply_member (intranetUserID integer primary key autoincrement)")
                        database.execSQL("DELETE FROM group_message_private_reply_member")
                        // intranetUserID is the primary key, so a user id repeated across groups
                        // makes insertOrThrow throw, and the catch leaves the transaction
                        // unmarked, so it rolls back.
                        for (userID in result) {
                            ContentValues().apply {
                                put("IntranetUserID", userID)
                            }.let { database.insertOrThrow("group_message_private_reply_member", null, it) }
                        }
                        database.setTransactionSuccessful()
                    } catch (e: SQLException) {
                        e.printStackTrace()
                    } finally {
                        // The transaction is ended only if one is still open, and the connection
                        // is released on every path.
                        if (database.inTransaction()) database.endTransaction()
                        MessageDatabase.releaseConnection()
                    }
                }
            }
            21 -> (target as View).run {
                val imm = ServiceLookup.get(context, InputMethodManager::class.java)
                // Throws NullPointerException if no InputMethodManager is returned.
                imm!!.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
            }
            22 -> (target as EventCollector).run {
                // The event is sent before the listener set is released.
                sendEvent(currentEventTime(), 1028, EventCallback(10))
                listenerSet.release()
            }
            23 -> (target as TimeBarScrubber).scrollTimeBar(false)
            24 -> (target as ControlsLayoutManager).updateLayout()
            25 -> (target as PlayerView).invalidate()
            26 -> with(target as UserInfo) {
                // 300000 ms is five minutes; once reached, the session is marked timed out and the
                // counter restarts from zero.
                if (elapsedMillis >= 300000L) {
                    (stateHolder.value as SessionState).timedOut = true
                    elapsedMillis = 0L
                }
            }
            // No-op when no listener is set.
            27 -> with(target as NavigationEvent) {
                (listener as ItemSelectedListener?)
                    ?.onSelected(item as MenuEntry, view as NavigationView, true)
            }
            28 -> decrementPendingFlush()
            else -> (target as SettleRunnable).run {
                // The posted flag is cleared first so the runnable counts as consumed before any
                // further settling step.
                isPosted = false
                val sheetBehavior = behavior as SideSheetBehavior<*>
                val dragHelper = sheetBehavior.i
                // While the drag helper is still settling, settling continues toward the same
                // target state; otherwise, if h equals 2, x is called with that state.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    continueSettlingTo(targetState)
                } else if (sheetBehavior.h == 2) {
                    sheetBehavior.x(targetState)
                }
            }
        }
    }
}
