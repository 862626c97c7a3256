/*
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions, RxJava 1 flavour, not served): asks
 * Android for runtime permissions through the activity's result registry and emits the answer.
 * Permissions already granted are answered at once, without asking.
 */
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.subjects.ReplaySubject;

public class RxPermissions {
    private static int requests;
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** One answer: true when every permission is granted. */
    public Observable<Boolean> request(final String... permissions) {
        return requestEach(permissions).toList().map(list -> {
            for (Permission permission : list) {
                if (!permission.granted) {
                    return false;
                }
            }
            return true;
        });
    }

    /** One answer per permission. */
    public Observable<Permission> requestEach(final String... permissions) {
        // The request starts as soon as this method is called, not on subscription as in the
        // library; the ReplaySubject keeps the answers for a subscriber that comes later.
        final ReplaySubject<Permission> answers = ReplaySubject.create();
        final List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            for (String permission : permissions) {
                answers.onNext(new Permission(permission, true, false));
            }
            answers.onCompleted();
            return answers;
        }
        final ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        // The library works with any Activity; this stub casts to ComponentActivity to use its
        // result registry.
        launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "rx_permissions_" + (++requests),
                new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> result) -> {
                    launcher[0].unregister();
                    for (String permission : permissions) {
                        boolean granted = !missing.contains(permission) || Boolean.TRUE.equals(result.get(permission));
                        answers.onNext(new Permission(permission, granted,
                                !granted && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)));
                    }
                    answers.onCompleted();
                });
        launcher[0].launch(missing.toArray(new String[0]));
        return answers;
    }
}
