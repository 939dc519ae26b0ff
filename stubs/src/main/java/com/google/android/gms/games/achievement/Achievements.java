// Stand-in for Google Play Games' achievements (not on any registry here): an unlock is kept in the
// client's store under "achievement/" and the id; the screen is an Intent whose action names it.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class Achievements {
    public Intent getAchievementsIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
    }

    public void unlock(GoogleApiClient client, String id) {
        client.getStore().edit().putBoolean("achievement/" + id, true).apply();
    }
}
