/*
 * Static helpers with no state of their own. Many names only forward to a base method in the same
 * group, so changing a base changes every alias. Cursor helpers read text from the cursor's
 * current row, and closeAndRelease also ends the use of DatabaseManager's shared connection.
 * Request helpers make an empty JSON root for request builders to fill, and put finished requests
 * on the queue reached through TaggedHolder. The text helpers join SQL pieces by plain
 * concatenation and quote no values.
 */
package app.tasks;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.e_2;

import org.json.JSONObject;

import app.database.DatabaseManager;
import app.media.TaggedHolder;

/**
 * The app's small shared helpers: cursor reads, SQL text joins, argument bundles, dialogs, toolbar
 * set-up, the request queue and the JSON request root.
 */
public final class AppUtils {

    // ---- cursors ----

    /** The column's text as stored (undoing the quote escaping of e_2.G). */
    public static String getString(Cursor cursor, String column) {
        // The cursor must already be on a row. getColumnIndex gives -1 for an unknown column, and
        // getString then throws.
        return e_2.x(cursor.getString(cursor.getColumnIndex(column)));
    }

    /**
     * Same result as getString; getColumnString and getStringColumn below differ only in name.
     */
    public static String getCursorString(Cursor cursor, String column) {
        return getString(cursor, column);
    }

    public static String getColumnString(Cursor cursor, String column) {
        return getString(cursor, column);
    }

    public static String getStringColumn(Cursor cursor, String column) {
        return getString(cursor, column);
    }

    public static void closeCursor(Cursor cursor) {
        // Unlike closeAndRelease, leaves the shared database connection as it is.
        cursor.close();
    }

    /** Closes the cursor and ends this use of the shared database connection. */
    public static void closeAndRelease(Cursor cursor) {
        // The cursor is closed before the database it reads from.
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
    }

    // ---- text joins ----

    public static String concat(String first, String second, String third) {
        // A null part becomes the text "null".
        return first + second + third;
    }

    /** before + number + after. */
    public static String concat(int number, String before, String after) {
        // The number comes first in the arguments but second in the result: concat(5, "id=", "
        // AND") gives "id=5 AND".
        return before + number + after;
    }

    /**
     * joinInt, surround and wrapInt all build the same text as concat(int, String, String).
     */
    public static String joinInt(int number, String before, String after) {
        return before + number + after;
    }

    public static String surround(int number, String before, String after) {
        return before + number + after;
    }

    public static String wrapInt(int number, String before, String after) {
        return before + number + after;
    }

    /** firstText + first + secondText + second. */
    public static String joinInts(int first, String firstText, int second, String secondText) {
        // Example: joinInts(3, "a=", 7, ", b=") gives "a=3, b=7".
        return firstText + first + secondText + second;
    }

    /**
     * buildQuery and the four-argument concat are aliases of joinInts.
     */
    public static String buildQuery(int first, String firstText, int second, String secondText) {
        return joinInts(first, firstText, second, secondText);
    }

    public static String concat(int first, String firstText, int second, String secondText) {
        return joinInts(first, firstText, second, secondText);
    }

    /** Appends the value, then the suffix. */
    public static StringBuilder appendWithSuffix(StringBuilder builder, Object value, String suffix) {
        // The builder is changed in place and returned. A null value is appended as "null".
        return builder.append(value).append(suffix);
    }

    public static StringBuilder appendField(StringBuilder builder, Object value, String suffix) {
        return appendWithSuffix(builder, value, suffix);
    }

    /** builder + separator + value + end. */
    public static String joinParts(StringBuilder builder, String separator, Object value, String end) {
        // The caller's builder keeps the appended text, and its whole content is returned.
        return builder.append(separator).append(value).append(end).toString();
    }

    public static String appendAll(StringBuilder builder, String first, String second, String third) {
        return builder.append(first).append(second).append(third).toString();
    }

    /** True when the text, with every match of the pattern replaced and lower-cased, holds the query. */
    public static boolean normalizedContains(String text, String pattern, String replacement, String query) {
        // Lower-casing happens before the replacement, so the pattern sees lower-case text, while
        // the query is compared as given. Example: text "Room A-1", pattern "-", replacement ""
        // gives "room a1", which holds "a1" but not "A1". Null text gives false.
        return text != null && text.toLowerCase().replaceAll(pattern, replacement).contains(query);
    }

    // ---- bundles ----

    public static Bundle createArgs(int first, String firstKey, int second, String secondKey) {
        // Each call makes a new Bundle. If both keys are equal, the second put wins: createArgs(1,
        // "a", 2, "a") holds a = 2.
        Bundle bundle = new Bundle();
        bundle.putInt(firstKey, first);
        bundle.putInt(secondKey, second);
        return bundle;
    }

    /**
     * This and the six names below all forward to createArgs.
     */
    public static Bundle bundleOf(int first, String firstKey, int second, String secondKey) {
        return createArgs(first, firstKey, second, secondKey);
    }

    public static Bundle createBundle(int first, String firstKey, int second, String secondKey) {
        return createArgs(first, firstKey, second, secondKey);
    }

    public static Bundle buildArgs(int first, String firstKey, int second, String secondKey) {
        return createArgs(first, firstKey, second, secondKey);
    }

    public static Bundle bundleOfInts(int first, String firstKey, int second, String secondKey) {
        return createArgs(first, firstKey, second, secondKey);
    }

    public static Bundle createIdBundle(int first, String firstKey, int second, String secondKey) {
        return createArgs(first, firstKey, second, secondKey);
    }

    public static Bundle intBundle(int first, String firstKey, int second, String secondKey) {
        return createArgs(first, firstKey, second, secondKey);
    }

    public static Bundle buildBundle(int first, String firstKey, int second, String secondKey) {
        return createArgs(first, firstKey, second, secondKey);
    }

    // ---- views and dialogs ----

    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        // Inflates with the parent's context, so the parent's theme applies. With attach true,
        // LayoutInflater returns root rather than the inflated view.
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attach);
    }

    public static View inflateLayout(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        return inflate(parent, layout, root, attach);
    }

    public static void setTextResource(Context context, int stringRes, TextView view) {
        // The text is resolved from the context's resources at call time.
        view.setText(context.getString(stringRes));
    }

    public static void setText(Context context, int stringRes, TextView view) {
        setTextResource(context, stringRes, view);
    }

    public static void setTextFromResource(Context context, int stringRes, TextView view) {
        setTextResource(context, stringRes, view);
    }

    public static void applyStatusText(Context context, int stringRes, TextView view) {
        setTextResource(context, stringRes, view);
    }

    /** Shows the dialog built so far with the message. */
    public static void showDialog(AlertDialog.Builder builder, String message, boolean cancelable) {
        // Each call makes and shows a new dialog. The message and cancelable flag stay set on the
        // builder for any later use.
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        builder.create().show();
    }

    public static void showAlert(AlertDialog.Builder builder, String message, boolean cancelable) {
        showDialog(builder, message, cancelable);
    }

    public static void showMessageDialog(AlertDialog.Builder builder, String message, boolean cancelable) {
        showDialog(builder, message, cancelable);
    }

    /** The toolbar becomes the screen's action bar, with the icon as its home button. */
    public static void setupToolbar(androidx.appcompat.app.AppCompatActivity activity, Toolbar toolbar, int iconRes, boolean showHome) {
        activity.w(toolbar);
        com.facebook.imagepipeline.nativecode.b_2 actionBar = activity.u();
        actionBar.X(iconRes);
        actionBar.R(showHome);
    }

    public static void setUpToolbar(androidx.appcompat.app.AppCompatActivity activity, Toolbar toolbar, int iconRes, boolean showHome) {
        setupToolbar(activity, toolbar, iconRes, showHome);
    }

    // ---- requests ----

    /** The root object of a request body; the owner is the builder that fills it. */
    public static JSONObject createBaseRequest(Object owner) {
        // Calling getClass makes a null owner fail with NullPointerException before any object is
        // built.
        owner.getClass();
        // A new, empty object each call, for the caller to fill.
        return new JSONObject();
    }

    public static JSONObject buildBaseRequest(Object owner) {
        return createBaseRequest(owner);
    }

    public static JSONObject createRequest(Object owner) {
        return createBaseRequest(owner);
    }

    public static JSONObject createRequestJson(Object owner) {
        return createBaseRequest(owner);
    }

    public static JSONObject newRequest(Object owner) {
        return createBaseRequest(owner);
    }

    public static JSONObject buildRequest(Object owner) {
        return createBaseRequest(owner);
    }

    public static JSONObject createRequestBody(Object owner) {
        return createBaseRequest(owner);
    }

    /** Puts the request on the app's request queue. */
    public static void addToRequestQueue(Context context, L1.k_2 request) {
        // Every queue alias below ends here, so all of them add to the one loader that
        // TaggedHolder.getInstance(context) gives.
        TaggedHolder.getInstance(context).getLoader().add(request);
    }

    public static void addRequest(Context context, L1.k_2 request) {
        addToRequestQueue(context, request);
    }

    public static void addToQueue(Context context, L1.k_2 request) {
        addToRequestQueue(context, request);
    }

    public static void enqueue(Context context, L1.k_2 request) {
        addToRequestQueue(context, request);
    }

    public static void executeRequest(Context context, L1.k_2 request) {
        addToRequestQueue(context, request);
    }

    public static void enqueueRequest(Context context, L1.k_2 request) {
        addToRequestQueue(context, request);
    }

    // ---- others ----

    /** Id of a delivery mechanism code (the code itself). */
    public static int toId(int code) {
        // Identity mapping, for example toId(4) returns 4.
        return code;
    }

    public static IllegalStateException unsupportedElement(Object element) {
        // The exception is only built and returned; the caller must throw it. The element's text
        // joins the message, and a null element shows as "null".
        return new IllegalStateException("Unsupported element: " + element);
    }
}
