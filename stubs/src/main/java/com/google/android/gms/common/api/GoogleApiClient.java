// Stand-in for Google Play services' client (not on any registry here): connecting signs the
// player in. The sign-in state and the games data live in the app's SharedPreferences.
package com.google.android.gms.common.api;

import android.content.Context;
import android.content.SharedPreferences;

public class GoogleApiClient {
    private final SharedPreferences store;

    public GoogleApiClient(Context context) {
        store = context.getSharedPreferences("play_games", Context.MODE_PRIVATE);
    }

    public void connect() {
        store.edit().putBoolean("signedIn", true).apply();
    }

    public boolean isConnected() {
        return store.getBoolean("signedIn", false);
    }

    public SharedPreferences getStore() {
        return store;
    }
}
