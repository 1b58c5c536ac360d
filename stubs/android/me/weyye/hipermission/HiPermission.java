/*
 * Stand-in for HiPermission of the HiPermission library (me.weyye.hipermission).
 * This is a small replacement written from this app's own calls, because the package
 * registries available here do not serve that library. Only the members the app uses are
 * present: it checks and requests the permissions through Android's permission API (no
 * explanation dialog of its own) and reports each one, then the end, to the callback.
 */
package me.weyye.hipermission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class HiPermission {
    private static final int REQUEST_CODE = 1;
    private static final String REQUEST_TAG = "hipermission_request";

    private final Context context;
    private String title;
    private String msg;
    private int style;
    private List<PermissionItem> permissions = new ArrayList<>();

    private HiPermission(Context context) {
        this.context = context;
    }

    public static HiPermission create(Context context) {
        return new HiPermission(context);
    }

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public HiPermission title(String title) {
        this.title = title;
        return this;
    }

    public HiPermission msg(String msg) {
        this.msg = msg;
        return this;
    }

    public HiPermission style(int style) {
        this.style = style;
        return this;
    }

    public HiPermission permissions(List<PermissionItem> permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * The permissions already granted are reported at once; the others are requested from the
     * system, and each answer is reported when it comes. onFinish follows the last report.
     * Requesting needs a FragmentActivity as the context.
     */
    public void checkMutiPermission(PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (PermissionItem item : permissions) {
            if (!checkPermission(context, item.permission)) {
                missing.add(item.permission);
            }
        }
        if (missing.isEmpty()) {
            for (int i = 0; i < permissions.size(); i++) {
                callback.onGuarantee(permissions.get(i).permission, i);
            }
            callback.onFinish();
            return;
        }
        RequestFragment request = new RequestFragment();
        request.items = permissions;
        request.missing = missing.toArray(new String[0]);
        request.callback = callback;
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                .add(request, REQUEST_TAG).commitNowAllowingStateLoss();
    }

    /** A view-less fragment that asks the system and receives its answer. */
    public static class RequestFragment extends Fragment {
        List<PermissionItem> items;
        String[] missing;
        PermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                // re-created by the system without its caller: nothing to report to
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(missing, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            for (int i = 0; i < items.size(); i++) {
                String permission = items.get(i).permission;
                if (checkPermission(getActivity(), permission)) {
                    callback.onGuarantee(permission, i);
                } else {
                    callback.onDeny(permission, i);
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            callback.onFinish();
        }
    }
}
