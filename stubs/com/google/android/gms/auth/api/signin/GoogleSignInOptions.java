package com.google.android.gms.auth.api.signin;

// Stand-in for Play services' GoogleSignInOptions (minified members): b = scopes, c = account,
// d = id token requested, e = server auth code requested, f = force code for refresh token,
// g = server client id, h = hosted domain, i = extensions, j = log session id; k = DEFAULT_SIGN_IN;
// l = email, m = openid, n = games lite, o = games scope; d(list) = the extensions by index.
import android.accounts.Account;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleSignInOptions {
    public static final Scope l = new Scope(1, "email");
    public static final Scope m = new Scope(1, "openid");
    public static final Scope n = new Scope(1, "https://www.googleapis.com/auth/games_lite");
    public static final Scope o = new Scope(1, "https://www.googleapis.com/auth/games");
    public static final GoogleSignInOptions k;

    static {
        ArrayList<Scope> scopes = new ArrayList<>();
        scopes.add(new Scope(1, "profile"));
        scopes.add(m);
        k = new GoogleSignInOptions(3, scopes, null, false, false, false, null, null, new HashMap(), null);
    }

    public final int version;
    public final ArrayList b;
    public final Account c;
    public final boolean d;
    public final boolean e;
    public final boolean f;
    public final String g;
    public final String h;
    public final ArrayList i;
    public final String j;

    public GoogleSignInOptions(int version, ArrayList scopes, Account account, boolean idTokenRequested,
                               boolean serverAuthCodeRequested, boolean forceCodeForRefreshToken,
                               String serverClientId, String hostedDomain, Map extensions, String logSessionId) {
        this.version = version;
        this.b = scopes;
        this.c = account;
        this.d = idTokenRequested;
        this.e = serverAuthCodeRequested;
        this.f = forceCodeForRefreshToken;
        this.g = serverClientId;
        this.h = hostedDomain;
        this.i = new ArrayList(extensions == null ? new ArrayList() : extensions.values());
        this.j = logSessionId;
    }

    public static HashMap d(List extensions) {
        HashMap map = new HashMap();
        if (extensions != null) {
            for (int index = 0; index < extensions.size(); index++) {
                map.put(index, extensions.get(index));
            }
        }
        return map;
    }
}
