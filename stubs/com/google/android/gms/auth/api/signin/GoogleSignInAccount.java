package com.google.android.gms.auth.api.signin;

// Stand-in for Play services' GoogleSignInAccount (minified fields, in the library's order b id, c id token,
// d e-mail, ... h expiry): c = the ID token, h = expiry (epoch seconds).
// No Google service is reached: a test that wants a signed-in user builds one and hands it in, as a
// sign-in result ("googleSignInAccount" extra) or through signedIn.
import android.os.Parcel;
import android.os.Parcelable;

public final class GoogleSignInAccount implements Parcelable {
    // The account a test has signed in, or null: not signed in.
    public static volatile GoogleSignInAccount signedIn;
    public final String c;
    public final long h;
    public final String email;

    public GoogleSignInAccount(String email, String idToken, long expirySeconds) {
        this.email = email;
        this.c = idToken;
        this.h = expirySeconds;
    }

    public String getEmail() {
        return email;
    }

    public String getIdToken() {
        return c;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(email);
        dest.writeString(c);
        dest.writeLong(h);
    }

    public static final Creator<GoogleSignInAccount> CREATOR = new Creator<GoogleSignInAccount>() {
        @Override
        public GoogleSignInAccount createFromParcel(Parcel in) {
            return new GoogleSignInAccount(in.readString(), in.readString(), in.readLong());
        }

        @Override
        public GoogleSignInAccount[] newArray(int size) {
            return new GoogleSignInAccount[size];
        }
    };
}
