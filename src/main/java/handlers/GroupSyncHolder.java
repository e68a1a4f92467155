package handlers;

/**
 * What the sync of the add-member targets (SyncTask 12) works with: the group-message API that
 * asked, the AES client of the reply, the teacher's group user and the school.
 */
public class GroupSyncHolder {
    public Object messageApi;
    public Object api;
    public Object currentUser;
    public Object serverConfig;

    public GroupSyncHolder(Object messageApi, Object api, Object currentUser, Object serverConfig) {
        this.messageApi = messageApi;
        this.api = api;
        this.currentUser = currentUser;
        this.serverConfig = serverConfig;
    }
}
