/*
 * Holds a shared ClientFactory and, when the class loads, builds Scope objects for "profile" and
 * "email" without keeping them.
 */
package app.auth;

import app.client.ClientFactory;

import com.google.android.gms.common.api.Scope;

public abstract class AuthScopes
{
    public static final ClientFactory defaultOptions = new ClientFactory(2);
    static {
        new Scope(1, "profile");
        new Scope(1, "email");
    }
}
