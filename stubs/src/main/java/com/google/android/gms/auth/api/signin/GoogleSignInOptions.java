// Stand-in for Google Sign-In (play-services-auth), which can't be had here: only the members this project calls.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.Games;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** What a sign-in asks for: scopes, an id token and a server auth code for a client id, the e-mail. */
public class GoogleSignInOptions {
    /**
     * Asks for nothing here; the real DEFAULT_SIGN_IN requests the user's id and basic profile.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new Builder().build();
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new Builder().requestScopes(Games.SCOPE_GAMES_LITE).build();

    final Set<Scope> scopes;
    final String idTokenClientId;
    final String serverAuthCodeClientId;
    final boolean email;

    private GoogleSignInOptions(Builder builder) {
        scopes = Collections.unmodifiableSet(new LinkedHashSet<>(builder.scopes));
        idTokenClientId = builder.idTokenClientId;
        serverAuthCodeClientId = builder.serverAuthCodeClientId;
        email = builder.email;
    }

    public static final class Builder {
        private final Set<Scope> scopes = new LinkedHashSet<>();
        private String idTokenClientId;
        private String serverAuthCodeClientId;
        private boolean email;

        private Builder() {
        }

        public Builder(GoogleSignInOptions options) {
            scopes.addAll(options.scopes);
            idTokenClientId = options.idTokenClientId;
            serverAuthCodeClientId = options.serverAuthCodeClientId;
            email = options.email;
        }

        public Builder requestIdToken(String serverClientId) {
            idTokenClientId = serverClientId;
            return this;
        }

        public Builder requestServerAuthCode(String serverClientId) {
            serverAuthCodeClientId = serverClientId;
            return this;
        }

        public Builder requestEmail() {
            // Only sets a flag here; the real builder adds the email scope to the requested
            // scopes.
            email = true;
            return this;
        }

        public Builder requestScopes(Scope scope, Scope... scopes) {
            this.scopes.add(scope);
            Collections.addAll(this.scopes, scopes);
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(this);
        }
    }
}
