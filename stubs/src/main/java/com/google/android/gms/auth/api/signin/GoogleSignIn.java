// Stand-in for Google Sign-In (play-services-auth), which can't be had here: only the members this project calls.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.Scope;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The app's sign-in state, kept in its own preferences: the account the user last chose on the sign-in screen
 * ({@link SignInActivity}), the scopes granted to it, and whether it is signed in now. Signing out keeps the
 * grant, so a later silent sign-in for granted scopes succeeds.
 */
public final class GoogleSignIn {
    private static final String PREFERENCES = "google-sign-in-stand-in";
    static final String EMAIL = "email";
    static final String SCOPES = "scopes";
    static final String SIGNED_IN = "signedIn";

    private GoogleSignIn() {
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences store = store(context);
        // Read from this app's preferences, which SignInActivity and silentSignIn write; the real
        // call reads the sign-in that Play services cached.
        return store.getBoolean(SIGNED_IN, false) ? grantedAccount(store) : null;
    }

    public static boolean hasPermissions(GoogleSignInAccount account, Scope... scopes) {
        return account != null && account.grantedScopes.containsAll(Arrays.asList(scopes));
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context.getApplicationContext(), options);
    }

    static SharedPreferences store(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** The account the user last signed in with, whether signed in now or not; null if none ever was. */
    static GoogleSignInAccount grantedAccount(SharedPreferences store) {
        String email = store.getString(EMAIL, null);
        if (email == null) {
            return null;
        }
        Set<Scope> scopes = new HashSet<>();
        for (String uri : store.getStringSet(SCOPES, new HashSet<String>())) {
            scopes.add(new Scope(uri));
        }
        return new GoogleSignInAccount(email, scopes);
    }
}
