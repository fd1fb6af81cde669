/*
 * A short-lived activity that completes the service's pending permissionResult and then finishes.
 * onCreate checks the stop extra first. If prepare returns null it answers at once; otherwise it
 * shows the system consent dialog and answers from onActivityResult.
 */
package com.anchorfree.hydrasdk.vpnservice;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;

import com.anchorfree.hydrasdk.exceptions.VPNException;

import bolts.TaskCompletionSource;

/**
 * Asks the user for the VPN permission on behalf of the service and answers through permissionResult; started
 * with "extra:stop" it ends the wait (the start was stopped).
 */
public class StartVPNServiceShadowActivity extends Activity {
    /**
     * Static so the service and the activity share it without passing it through the intent; only
     * the latest request's source is kept.
     */
    public static TaskCompletionSource<Void> permissionResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent prepare = VpnService.prepare(this);
        // The stop extra takes precedence even when the permission is already granted.
        if (getIntent().getBooleanExtra("extra:stop", false)) {
            answer(VPNException.fromReason("extra:stop"));
        } else if (prepare == null) {
            answer(null);
        } else {
            startActivityForResult(prepare, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a dismissed dialog, counts as a denial.
        answer(resultCode == RESULT_OK ? null
                : new VPNException(VPNException.VPN_PERMISSION_DENIED_BY_USER, "User canceled to grant vpn permissions"));
    }

    private void answer(VPNException error) {
        // The null check covers an activity started while no request is pending. finish() runs in
        // every case.
        if (permissionResult != null) {
            if (error == null) {
                permissionResult.trySetResult(null);
            } else {
                permissionResult.trySetError(error);
            }
        }
        finish();
    }
}
