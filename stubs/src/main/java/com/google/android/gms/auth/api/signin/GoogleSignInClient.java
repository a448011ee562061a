// Stand-in for Google Sign-In (play-services-auth), which can't be had here: only the members this project calls.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    /** Opens the sign-in screen, which tells what this client asks for. */
    public Intent getSignInIntent() {
        // Opens this app's own SignInActivity, not Google's account picker.
        List<String> scopes = new ArrayList<>();
        for (Scope scope : options.scopes) {
            scopes.add(scope.getScopeUri());
        }
        return new Intent(context, SignInActivity.class)
                .putExtra(SignInActivity.SCOPES, scopes.toArray(new String[0]))
                .putExtra(SignInActivity.ID_TOKEN_CLIENT_ID, options.idTokenClientId)
                .putExtra(SignInActivity.SERVER_AUTH_CODE_CLIENT_ID, options.serverAuthCodeClientId)
                .putExtra(SignInActivity.EMAIL, options.email);
    }

    /** Signs the last account in again with no screen, if the user granted it every scope these options ask for. */
    public Task<GoogleSignInAccount> silentSignIn() {
        SharedPreferences store = GoogleSignIn.store(context);
        GoogleSignInAccount account = GoogleSignIn.grantedAccount(store);
        // Only scopes are checked here, and the task is already complete; the real task may finish
        // later and also serves id token requests.
        if (account == null || !account.grantedScopes.containsAll(options.scopes)) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        }
        store.edit().putBoolean(GoogleSignIn.SIGNED_IN, true).commit();
        return Tasks.forResult(account);
    }

    public Task<Void> signOut() {
        GoogleSignIn.store(context).edit().putBoolean(GoogleSignIn.SIGNED_IN, false).commit();
        return Tasks.forResult(null);
    }
}
