package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Arrays;
import java.util.List;

/** Stand-in for a Google sign-in account: its id, display name and granted scopes. */
public class GoogleSignInAccount {
    private final String id;
    private final String displayName;
    private final List<Scope> scopes;

    public GoogleSignInAccount(String id, String displayName, Scope... scopes) {
        this.id = id;
        this.displayName = displayName;
        this.scopes = Arrays.asList(scopes);
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    List<Scope> getScopes() {
        return scopes;
    }

    /** The stand-in's sign-ins do not expire. */
    public boolean isExpired() {
        return false;
    }
}
