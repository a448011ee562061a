// Stand-in for Google Sign-In (play-services-auth), which can't be had here: only the members this project calls.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

/** A signed-in user: the account's e-mail and the scopes the user granted this app. */
public class GoogleSignInAccount {
    final String email;
    final Set<Scope> grantedScopes;

    GoogleSignInAccount(String email, Set<Scope> grantedScopes) {
        this.email = email;
        this.grantedScopes = grantedScopes;
    }

    @Override
    public String toString() {
        return email + " " + grantedScopes;
    }
}
