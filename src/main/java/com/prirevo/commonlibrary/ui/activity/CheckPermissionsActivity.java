/*
 * Base screen that checks five runtime permissions on its first onResume in the process and
 * requests, in a single dialog, those not granted. It then shows one toast if any answer is a
 * denial. The once-per-run flag is static, so every subclass instance shares it and it is set
 * again only when the process restarts.
 */
package com.prirevo.commonlibrary.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.prirevo.commonlibrary.ui.toast.CustomToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限检查
 * On the first screen shown, asks once per run for the permissions the app uses that are not yet
 * granted: location (the city and venue distance), camera (scanning a venue's code) and storage
 * (pictures and the crash log).
 */
public abstract class CheckPermissionsActivity extends AppCompatActivity {

    private static final int PERMISSION_REQUEST_CODE = 0x0101;

    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Static, so only the first screen to resume asks; later screens and later resumes skip the
     * check.
     */
    private static boolean isNeedCheck = true;

    @Override
    protected void onResume() {
        super.onResume();
        if (isNeedCheck) {
            // Cleared before the request, because the permission dialog pauses this screen and its
            // return calls onResume again.
            isNeedCheck = false;
            List<String> missing = new ArrayList<>();
            for (String permission : PERMISSIONS) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (!missing.isEmpty()) {
                ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            for (int result : grantResults) {
                // The first denial shows the toast once and stops the loop; an empty grantResults
                // (a cancelled request) shows nothing.
                if (result != PackageManager.PERMISSION_GRANTED) {
                    CustomToast.showToast(this, "缺少必要权限，部分功能可能无法使用");
                    return;
                }
            }
        }
    }
}
