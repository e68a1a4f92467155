package album;

import app.api.ApiClient;
import app.database.MessageDatabase;
import app.model.ServerConfig;

/**
 * Loads the targets an album may be shared with into album_group_target_user and
 * album_group_member (SyncTask 3), then fills the picker that asked.
 */
public class AlbumTargetLoader {
    public ApiClient api;
    public ServerConfig serverConfig;
    public MessageDatabase database;
    public TargetPickerFragment fragment;

    public AlbumTargetLoader(ApiClient api, ServerConfig serverConfig, MessageDatabase database, TargetPickerFragment fragment) {
        this.api = api;
        this.serverConfig = serverConfig;
        this.database = database;
        this.fragment = fragment;
    }
}
