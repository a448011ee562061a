// Stand-in for Google Sign-In (play-services-auth), which can't be had here: its sign-in screen.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The screen a sign-in intent opens: it shows what the app asks for; the user enters the account's e-mail
 * (view tag "email") and taps "Sign in" (tag "sign in"). The account is then signed in with the asked scopes
 * added to what it was granted before, and the screen ends with RESULT_OK; going back ends it cancelled.
 */
public class SignInActivity extends Activity {
    static final String SCOPES = "scopes";
    static final String ID_TOKEN_CLIENT_ID = "idTokenClientId";
    static final String SERVER_AUTH_CODE_CLIENT_ID = "serverAuthCodeClientId";
    static final String EMAIL = "email";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        String[] scopes = request.getStringArrayExtra(SCOPES);
        TextView asks = new TextView(this);
        asks.setText("Sign in to " + getPackageName() + ". It asks for: scopes " + Arrays.toString(scopes)
                + "; id token for " + request.getStringExtra(ID_TOKEN_CLIENT_ID)
                + "; server auth code for " + request.getStringExtra(SERVER_AUTH_CODE_CLIENT_ID)
                + "; e-mail " + request.getBooleanExtra(EMAIL, false));
        EditText email = new EditText(this);
        email.setHint("e-mail");
        email.setTag("email");
        Button signIn = new Button(this);
        signIn.setText("Sign in");
        signIn.setTag("sign in");
        signIn.setOnClickListener(v -> {
            String account = email.getText().toString().trim();
            // Any non-blank text signs in as that account, with no password or check that it
            // exists, unlike Google's sign-in.
            if (!TextUtils.isEmpty(account)) {
                signIn(account, scopes);
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(asks);
        layout.addView(email);
        layout.addView(signIn);
        setContentView(layout);
    }

    private void signIn(String account, String[] scopes) {
        SharedPreferences store = GoogleSignIn.store(this);
        Set<String> granted = new HashSet<>();
        if (account.equals(store.getString(GoogleSignIn.EMAIL, null))) {
            granted.addAll(store.getStringSet(GoogleSignIn.SCOPES, granted));
        }
        granted.addAll(Arrays.asList(scopes));
        store.edit().putString(GoogleSignIn.EMAIL, account).putStringSet(GoogleSignIn.SCOPES, granted)
                .putBoolean(GoogleSignIn.SIGNED_IN, true).commit();
        // The result carries only the e-mail, with no id token or auth code even when asked; the
        // real result carries them.
        setResult(RESULT_OK, new Intent().putExtra(EMAIL, account));
        finish();
    }
}
