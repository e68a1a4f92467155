/*
 * Background task that turns the server's result array into an int list with ResponseParser and
 * marks those messages deleted for the teacher in the event database. It then reloads home data on
 * the main thread.
 */
package app.home;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;

import app.parser.ResponseParser;

public final class LoadEKeysTask extends AsyncTask {
    /**
     * The array length, passed to the parser together with the array.
     */
    public final int count;
    public final JSONArray keys;
    public final HomeFragment host;

    public LoadEKeysTask(HomeFragment homeFragment, int length, JSONArray result) {
        this.host = homeFragment;
        this.count = length;
        this.keys = result;
    }

    @Override
    public final Object doInBackground(Object[] paramVarArgs) {
        HomeFragment it = this.host;
        ArrayList deleteArray = ResponseParser.parseIntList(this.count, this.keys);
        it.eventDbHelper.markMessagesDeleted(deleteArray, it.appTeacherId);
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        super.onPostExecute((Void) result);
        this.host.loadHomeData(false);
    }
}
