package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Google sign-in's entry point (a sign-in service, not rebuilt here). The account
 * picker's result intent carries the chosen account in the extras account_id and account_name.
 */
public final class Auth {
    public static final SignInApi GoogleSignInApi = new SignInApi();

    public static final class SignInApi {
        /**
         * Without account_id the result is a failed one with no resolution. A chosen account gets
         * the games scopes and becomes the last signed-in account.
         */
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            if (data == null || data.getStringExtra("account_id") == null) {
                return new GoogleSignInResult(null, new Status());
            }
            GoogleSignInAccount account = new GoogleSignInAccount(data.getStringExtra("account_id"),
                    data.getStringExtra("account_name"), GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN.getScopeArray());
            GoogleSignIn.setLastSignedInAccount(account);
            return new GoogleSignInResult(account, new Status());
        }
    }
}
