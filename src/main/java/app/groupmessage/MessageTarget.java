/*
 * Pairs a SchoolEvent and a UserInfo with a session id. session and group are final, but sessionId
 * can be replaced after construction. The static getters just return the fields.
 */
package app.groupmessage;

import app.model.SchoolEvent;
import app.model.UserInfo;

public final class MessageTarget {
    
    public final SchoolEvent session;
    public final UserInfo group;
    public String sessionId;
    
    public MessageTarget(SchoolEvent session, UserInfo group, String sessionId) {
        this.session = session;
        this.group = group;
        this.sessionId = sessionId;
    }
    
    public static UserInfo getGroup(MessageTarget target) {
        return target.group;
    }
    
    public static String getSessionId(MessageTarget target) {
        return target.sessionId;
    }
}
