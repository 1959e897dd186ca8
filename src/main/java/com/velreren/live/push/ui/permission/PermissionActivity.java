/*
 * Runs runtime permission requests for a caller, shows an optional title and text for the
 * permission being asked, and reports one overall result. The static request method keeps the
 * callback in a weak reference and starts this activity with its inputs as extras, which onCreate
 * reads back. In one-request mode all permissions go to the system at once. Otherwise
 * requestPermissionAndIncrement asks for one at a time, and each result loops back through
 * onRequestPermissionsResult until the list is used up. finishAndCallback then closes the activity
 * and passes mAllGranted on.
 */
package com.velreren.live.push.ui.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.velreren.live.push.ui.QYLiveTool;
import com.velreren.live.push.ui.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import kotlin.Pair;

public class PermissionActivity extends Activity {

    public static final String KEY_PERMISSIONS = "permissions";

    public static final String KEY_PERMISSIONS_DESC = "permissionsDescription";

    public static final String KEY_REQUEST_CODE = "permissions_request_code";

    public static final String KEY_ONE_REQUEST = "permissions_one_request";

    private static final int DEFAULT_REQUEST_CODE = 100;

    /**
     * Static and weak, so only the latest request's callback is kept, and it is lost if the caller
     * holds no other reference to it.
     */
    private static WeakReference<PermissionCallback> callBackWeakReference;

    private String[] mPermissions;

    /**
     * Only passed back to the callback; the system requests always use DEFAULT_REQUEST_CODE.
     */
    private int mRequestCode = DEFAULT_REQUEST_CODE;

    /**
     * Index of the next permission to consider in sequential mode; when a result arrives it
     * already points past the permission that was asked.
     */
    private int currentIndex = 0;

    /**
     * Starts true and is only cleared by a denial, except in one-request mode, which recomputes it
     * from all results.
     */
    private boolean mAllGranted = true;

    private boolean oneRequest = false;

    private TextView mTvPermissionTitle;

    private TextView mTvPermissionContent;

    private LinearLayoutCompat mLlPermissionContainer;

    private HashMap<String, Pair<String, String>> permissionDescMap;

    public static void request(Context context, int requestCode, String[] permissions,
            PermissionCallback callback,
            HashMap<String, Pair<String, String>> permissionsDescription, boolean oneRequest) {
        // Replaces any earlier callback, so overlapping requests report only to the last caller.
        callBackWeakReference = new WeakReference<>(callback);
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(KEY_REQUEST_CODE, requestCode);
        intent.putExtra(KEY_PERMISSIONS, permissions);
        intent.putExtra(KEY_ONE_REQUEST, oneRequest);
        if (permissionsDescription != null) {
            intent.putExtra(KEY_PERMISSIONS_DESC, permissionsDescription);
        }
        // Lets the activity start from a context that is not itself an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    void finishAndCallback() {
        // The panel is hidden first so it does not linger while the activity closes; finish() does
        // not end this method, so the callback still runs.
        mLlPermissionContainer.setVisibility(View.GONE);
        finish();
        if (callBackWeakReference != null) {
            PermissionCallback callback = callBackWeakReference.get();
            if (callback != null) {
                callback.onPermissionsResult(mRequestCode, mAllGranted);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_request);
        mTvPermissionTitle = findViewById(R.id.tv_permission_title);
        mTvPermissionContent = findViewById(R.id.tv_permission_content);
        mLlPermissionContainer = findViewById(R.id.ll_container);
        Intent intent = getIntent();
        if (!intent.hasExtra(KEY_PERMISSIONS)) {
            return;
        }
        if (intent.hasExtra(KEY_REQUEST_CODE)) {
            mRequestCode = intent.getIntExtra(KEY_REQUEST_CODE, DEFAULT_REQUEST_CODE);
        }
        if (intent.hasExtra(KEY_PERMISSIONS_DESC)) {
            permissionDescMap = (HashMap<String, Pair<String, String>>) intent
                    .getSerializableExtra(KEY_PERMISSIONS_DESC);
        } else {
            mLlPermissionContainer.setVisibility(View.GONE);
        }
        mPermissions = getIntent().getStringArrayExtra(KEY_PERMISSIONS);
        oneRequest = getIntent().getBooleanExtra(KEY_ONE_REQUEST, false);
        // An empty list closes the activity without calling the callback.
        if (mPermissions == null || mPermissions.length <= 0) {
            finish();
            return;
        }
        if (oneRequest) {
            requestPermissions();
        } else {
            requestPermissionAndIncrement();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        // Both request paths use DEFAULT_REQUEST_CODE, so any other code did not come from this
        // activity.
        if (requestCode != DEFAULT_REQUEST_CODE) {
            return;
        }
        if (oneRequest) {
            if (QYLiveTool.INSTANCE.getPingbackCallback() != null) {
                QYLiveTool.INSTANCE.getPingbackCallback().permissionCallback(permissions, grantResults);
            }
            // Reset first; any single non-granted entry makes the result false, and an empty
            // result array leaves it true.
            mAllGranted = true;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    mAllGranted = false;
                    break;
                }
            }
            finishAndCallback();
        } else {
            onRequestPermissionsResult(permissions, grantResults);
        }
    }

    void requestPermissionAndIncrement() {
        // skip the permissions that are already granted
        while (currentIndex < mPermissions.length
                && ContextCompat.checkSelfPermission(this, mPermissions[currentIndex])
                == PackageManager.PERMISSION_GRANTED) {
            currentIndex++;
        }
        if (currentIndex < mPermissions.length) {
            // The description is shown before currentIndex moves on, so it matches the permission
            // being asked.
            showPermissionDescView();
            ActivityCompat.requestPermissions(this, new String[] {mPermissions[currentIndex]},
                    DEFAULT_REQUEST_CODE);
            currentIndex++;
        } else {
            // Reached when every remaining permission is already granted, so no dialog appears.
            finishAndCallback();
        }
    }

    void requestPermissions() {
        showPermissionDescView();
        ActivityCompat.requestPermissions(this, mPermissions,
                DEFAULT_REQUEST_CODE);
    }

    void showPermissionDescView() {
        // In one-request mode currentIndex stays 0, so only the first permission's description is
        // shown and reported.
        if (permissionDescMap != null && permissionDescMap.get(mPermissions[currentIndex])
                != null) {
            mLlPermissionContainer.setVisibility(View.VISIBLE);
            mTvPermissionTitle
                    .setText(permissionDescMap.get(mPermissions[currentIndex]).getFirst());
            mTvPermissionContent
                    .setText(permissionDescMap.get(mPermissions[currentIndex]).getSecond());
            if (QYLiveTool.INSTANCE.getPingbackCallback() != null) {
                QYLiveTool.INSTANCE.getPingbackCallback()
                        .showPermissionDialog(new String[] {mPermissions[currentIndex]});
            }
        } else {
            mLlPermissionContainer.setVisibility(View.GONE);
        }
    }

    void onRequestPermissionsResult(@NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first entry is read because each sequential request carries one permission; an
        // empty result, as when the request is interrupted, counts as a denial.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            mAllGranted = false;
        }
        if (QYLiveTool.INSTANCE.getPingbackCallback() != null) {
            QYLiveTool.INSTANCE.getPingbackCallback().permissionCallback(permissions, grantResults);
        }
        // In the example above currentIndex is 2 after the last request, so this result finishes;
        // otherwise the next permission is requested.
        if (currentIndex < mPermissions.length) {
            requestPermissionAndIncrement();
        } else {
            finishAndCallback();
        }
    }
}
