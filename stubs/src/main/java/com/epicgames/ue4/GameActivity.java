// Stand-in for the Unreal Engine 4 host's GameActivity, which can't be had here: only the members this project calls.
package com.epicgames.ue4;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import java.util.UUID;

/**
 * The game's Activity. It holds the push device token: the one this install got, kept in its preferences,
 * from its first start on; null before the Activity has started.
 */
public class GameActivity extends Activity {
    private static volatile String deviceToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences store = getSharedPreferences("ue4-stand-in", MODE_PRIVATE);
        String token = store.getString("DeviceToken", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            store.edit().putString("DeviceToken", token).commit();
        }
        deviceToken = token;
        Log.i("UE4", "GameActivity started, device token " + token);
    }

    public static String GetDeviceToken() {
        return deviceToken;
    }
}
