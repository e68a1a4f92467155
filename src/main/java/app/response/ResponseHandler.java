package app.response;

import app.dispatch.AlbumLoadTask;
import app.groupmessage.GroupMessageApi;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * Reply listener of getGroupMessageStickerList (kind 2): AlbumLoadTask reads the sticker packs
 * and fills the chat's sticker strip.
 */
public final class ResponseHandler implements L1.n_2 {
    public final int kind;
    public final GroupMessageApi api;

    public ResponseHandler(int kind, GroupMessageApi api) {
        this.kind = kind;
        this.api = api;
    }

    @Override
    public void onResponse(Object response) {
        new AlbumLoadTask(api, (JSONObject) response, new LinkedHashMap(), new ArrayList()).execute(new Void[0]);
    }
}
