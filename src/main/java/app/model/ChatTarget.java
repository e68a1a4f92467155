/*
 * Holds one chat target as plain public fields with no logic. Each name and relation is kept in
 * both Chinese and English, alongside the intranet user id and the relation type code, all set
 * once by the single constructor.
 */
package app.model;

/** A person the teacher may open a one-to-one chat with (table individual_group_target). */
public class ChatTarget {
    public String userNameCh;
    public String userNameEn;
    public int intranetUserId;
    public String relationCh;
    public String relationEn;
    public String relationType;

    public ChatTarget(String userNameCh, String userNameEn, int intranetUserId, String relationCh, String relationEn, String relationType) {
        this.userNameCh = userNameCh;
        this.userNameEn = userNameEn;
        this.intranetUserId = intranetUserId;
        this.relationCh = relationCh;
        this.relationEn = relationEn;
        this.relationType = relationType;
    }
}
