package app.model;

/** A setting of a teacher sent at login (table user_cust_flag): a key and its value, often a URL. */
public class UserFlagItem {
    public int appTeacherId;
    public String key;
    public String value;

    public UserFlagItem(int appTeacherId, String key, String value) {
        this.appTeacherId = appTeacherId;
        this.key = key;
        this.value = value;
    }
}
