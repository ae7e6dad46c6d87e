// Stands in for the runtime-permission requester library (not served by a registry) that MainActivity
// calls as PermissionChecker: checks a permission, and asks for it through a headless fragment whose
// onRequestPermissionsResult answers the pending requests.
package com;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionChecker {
    /** The item a request is triggered with. */
    public static final Object TRIGGER = new Object();
    private static final String TAG = "PermissionChecker";
    private static final int REQUEST_CODE = 42;

    private final FragmentActivity activity;

    public PermissionChecker(FragmentActivity activity) {
        this.activity = activity;
    }

    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Each item of the trigger asks for the permissions and is answered by one result per permission. */
    public ObservableTransformer<Object, PermissionResult> ensureEach(String... permissions) {
        return trigger -> trigger.flatMap(o -> request(permissions));
    }

    /** One result per permission: at once for a granted one, after the system's answer for the others. */
    private Observable<PermissionResult> request(String... permissions) {
        RequestFragment fragment = requestFragment();
        List<Observable<PermissionResult>> results = new ArrayList<>();
        List<String> ask = new ArrayList<>();
        for (String permission : permissions) {
            if (hasPermission(permission)) {
                results.add(Observable.just(new PermissionResult(permission, true, false)));
                continue;
            }
            PublishSubject<PermissionResult> pending = fragment.pending.get(permission);
            if (pending == null) {
                pending = PublishSubject.create();
                fragment.pending.put(permission, pending);
                ask.add(permission);
            }
            results.add(pending);
        }
        if (!ask.isEmpty()) {
            fragment.requestPermissions(ask.toArray(new String[0]), REQUEST_CODE);
        }
        return Observable.merge(results);
    }

    private RequestFragment requestFragment() {
        FragmentManager manager = activity.getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            manager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    public static class RequestFragment extends Fragment {
        final Map<String, PublishSubject<PermissionResult>> pending = new HashMap<>();

        public RequestFragment() {
            setRetainInstance(true);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) return;
            for (int i = 0; i < permissions.length; i++) {
                PublishSubject<PermissionResult> subject = pending.remove(permissions[i]);
                if (subject == null) continue;
                boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                subject.onNext(new PermissionResult(permissions[i], granted,
                        shouldShowRequestPermissionRationale(permissions[i])));
                subject.onComplete();
            }
        }
    }
}
