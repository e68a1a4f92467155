/*
 * Process-wide singleton for login state, reached through INSTANCE.
 */
package app.model;

public final class SessionState
{
	public static final SessionState INSTANCE = new SessionState();

	public String token;
	public String sessionId;
	public String userName;
	public String schoolName;
	public int role;
	public boolean loggedIn;
	public boolean remembered;
	public boolean expired;


	/**
	 * Resets all eight fields: strings become null, role becomes 0 and every flag becomes false.
	 */
	public final void clear()
	{
		this.token = null;
		this.sessionId = null;
		this.userName = null;
		this.schoolName = null;
		this.role = 0;
		this.loggedIn = false;
		this.remembered = false;
		this.expired = false;
	}
}
