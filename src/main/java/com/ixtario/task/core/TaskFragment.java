/*
 * An abstract support Fragment that forwards its lifecycle, permission and activity-result
 * callbacks to a TaskFragmentHelper, which does the work. getTd creates that helper on its first
 * call and reuses it afterwards. Subclasses supply the image loader, the item limit, and handlers
 * for refresh results, login expiry and errors.
 */
package com.ixtario.task.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtario.task.update.PluginHost;
import com.ixtario.task.util.TaskFragmentHelper;

public abstract class  TaskFragment extends Fragment {
    /**
     * Null until getTd is first called; accessed through getTd everywhere in this class.
     */
    public TaskFragmentHelper td;

    public abstract ImageLoader getImageLoader();

    public abstract int getItemsLimit();

    public PluginHost pluginMidWare = new PluginHost();

    public TaskFragmentHelper getTd() {
        synchronized (this) {
            // The synchronized block ensures concurrent first calls create only one helper, and
            // the helper receives this fragment.
            return td == null ? td  = new TaskFragmentHelper(this) : td;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // super.onAttach runs first, so the fragment is attached before the helper sees the
        // context.
        getTd().onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return getTd().onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        getTd().onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        getTd().onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        getTd().onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        getTd().onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getTd().onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        getTd().onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        getTd().setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        getTd().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String permission) {
        Boolean result = getTd().shouldShowRequestPermissionRationale(permission);
        // A null answer from the helper defers to the default Fragment behavior; any non-null
        // answer is returned as is.
        return result == null ? super.shouldShowRequestPermissionRationale(permission) : result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getTd().onActivityResult(requestCode, resultCode, data);
    }

    public void refresh() {
        // The refresh request is passed to the helper.
        getTd().refresh();
    }

    public boolean onTaskFinished(long award, String taskId, String desc) {
        // Returns false by default; subclasses may override it to handle a finished task.
        return false;
    }

    public abstract void onRefreshed(int hasMore);

    public abstract void onLoginExpired();

    public abstract void onError(int requestType, int code, String detail);
}
