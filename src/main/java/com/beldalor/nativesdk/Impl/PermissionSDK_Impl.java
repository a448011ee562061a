/*
 * Checks the RECORD_AUDIO permission for a given activity. permissionCheck returns 0 when the
 * permission is already granted. When it is denied, permissionCheck asks for it with request code
 * 0 and returns 1, and it also returns 1 for any other result. The user's answer comes later,
 * through onRequestPermissionsResult.
 */
package com.beldalor.nativesdk.Impl;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;

public class PermissionSDK_Impl extends AppCompatActivity{

    public static final int MY_PERMISSIONS_REQUEST_RECORD_AUDIO = 0;

    public static int permissionCheck(Activity a, int IntRecordAudioCallBack){
        int permission = androidx.core.content.ContextCompat.checkSelfPermission(a, Manifest.permission.RECORD_AUDIO);
        if(permission == PackageManager.PERMISSION_GRANTED){
            return 0;
        }
        else if(permission == PackageManager.PERMISSION_DENIED){
            // The request is asynchronous; the return value only reflects the state before the
            // dialog is shown.
            androidx.core.app.ActivityCompat.requestPermissions(a, new String[]{Manifest.permission.RECORD_AUDIO},MY_PERMISSIONS_REQUEST_RECORD_AUDIO);
        }
        return 1;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case  MY_PERMISSIONS_REQUEST_RECORD_AUDIO : {
                // A cancelled request can deliver an empty result array, so the length is checked
                // before index 0 is read.
                if (grantResults.length > 0 ){
                    int permission = grantResults[0];
                    if(permission == PackageManager.PERMISSION_GRANTED){
                        // 허가받음
                    }else if(permission == PackageManager.PERMISSION_DENIED){
                        // 거부당함
                    }
                }
                return;
            }
        }
    }
}
