package holders;

/**
 * What a group-target sync (SyncTask 11 and 13) works with: the group-message API that asked,
 * the AES client that decodes the reply, and the data the reply belongs to (the teacher's group
 * user for 11, the school for 13).
 */
public class SyncHolder {
    public Object messageApi;
    public Object api;
    public Object data;

    public SyncHolder(Object messageApi, Object api, Object data) {
        this.messageApi = messageApi;
        this.api = api;
        this.data = data;
    }
}
