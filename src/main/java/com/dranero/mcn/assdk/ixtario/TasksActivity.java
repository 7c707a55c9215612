/*
 * Shows the task SDK's task list in a fragment below a transparent status bar and a toolbar whose
 * back arrow finishes the activity. MTasksFragment adjusts the list: TaskImageLoader supplies
 * icons through Glide, and an empty refresh shows a toast. An expired session triggers a fetch of
 * new login info through GetIxtaRioLoginInfoModel. That info is posted on EventBus and, when
 * valid, passed to XPandTaskAgent.loginByToken before the list refreshes.
 */
package com.dranero.mcn.assdk.ixtario;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ixtario.task.core.ImageLoader;
import com.ixtario.task.core.TaskFragment;
import com.ixtario.task.core.XPandTaskAgent;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.IxtaRioLoginInfo;
import com.dranero.mcn.model.GetIxtaRioLoginInfoModel;
import com.dranero.mcn.util.GlideLoadUtils;
import com.dranero.mcn.util.StatusBarUtils;
import com.dranero.mcn.util.ToastUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class TasksActivity extends AppCompatActivity {

    public MTasksFragment fragment;
    /**
     * Status bar height in pixels; it stays 0 below KitKat, which collapses the spacer view.
     */
    public int statusHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.transparencyBar(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusHeight = StatusBarUtils.getStarusBarHeight(this);
        }
        setContentView(R.layout.activity_tasks);

        View vMark = findViewById(R.id.v_status_mark);
        final ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) vMark.getLayoutParams();
        // The spacer under the transparent bar takes this height, so the toolbar starts below the
        // status bar icons.
        layoutParams.height = statusHeight;

        //TODO:按需自定义toolbar
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        toolbar.setTitle("聚合任务");
        toolbar.setNavigationIcon(ContextCompat.getDrawable(getBaseContext(), R.drawable.xpand_arrow_back_white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // When saved support fragment state is restored, the FragmentManager recreates the
        // fragment itself, so adding a new one here would put a second copy in the container.
        if (savedInstanceState == null || savedInstanceState.getParcelable("android:support:fragments") == null) {
            if (fragment == null) {
                //TODO:根据情况可以自定义Fragment（示例：MTaskFragment）
                fragment = new MTasksFragment();
            }
            if (!fragment.isAdded()) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, fragment)
                        .commit();
            } else {
                getSupportFragmentManager().beginTransaction()
                        .show(fragment)
                        .commit();
            }
        }
    }



    public static class MTasksFragment extends TaskFragment {

        @Override
        public ImageLoader getImageLoader() {
            //设置自定义任务图标
            return new TaskImageLoader();
        }

        @Override
        public int getItemsLimit() {
            return 0;
        }

        @Override
        public boolean onTaskFinished(long taskId, String taskName, String taskDesc) {
            return super.onTaskFinished(taskId, taskName, taskDesc);
        }

        @Override
        public void onRefreshed(int itemsNum) {
            // Zero or negative counts mean nothing to show; the application context keeps the
            // toast independent of whether the fragment is still attached.
            if (itemsNum <= 0) {
                ToastUtils.showToast(McnApplication.getApplication(), "暂无任务！");
            }
        }

        @Override
        public void onError(int code, int subCode, String message) {
        }

        /**
         * Warns the user, then fetches new login info and logs the SDK in again.
         */
        @Override
        public void onLoginExpired() {
            ToastUtils.showToast(McnApplication.getApplication(), "登陆信息失效，请重新登陆");
            getIxtaRioLoginInfo();
        }

        private void getIxtaRioLoginInfo() {
            HashMap<String, Object> map = new HashMap<>();
            map.put("expire", 1);
            // ViewModelProviders.of(this) scopes the model to this fragment, so repeated expiries
            // reuse one instance.
            GetIxtaRioLoginInfoModel getIxtaRioLoginInfoModel = ViewModelProviders.of(this).get(GetIxtaRioLoginInfoModel.class);
            getIxtaRioLoginInfoModel.getIxtaRioLoginInfo(map, new GetIxtaRioLoginInfoModel.CallBack() {
                @Override
                public void onNext(IxtaRioLoginInfo ixtaRioLoginInfo) {

                    // The new info is broadcast first, so other subscribers receive it whether or
                    // not the login below succeeds.
                    EventBus.getDefault().post(ixtaRioLoginInfo);

                    MTasksFragment.this.login(ixtaRioLoginInfo);
                }

                // Failures end here with no toast and no retry.
                @Override
                public void onError(Throwable e) {

                }
            });
        }


        private void login(IxtaRioLoginInfo ixtaRioLoginInfo) {

            // Only a zero c, a non-empty token and a positive sdk user id count as valid;
            // otherwise nothing happens. refresh() reloads the list under the new session.
            if (ixtaRioLoginInfo.getC() == 0 && !TextUtils.isEmpty(ixtaRioLoginInfo.getToken()) && ixtaRioLoginInfo.getSdkUserId() > 0) {
                XPandTaskAgent.loginByToken(ixtaRioLoginInfo.getToken(), ixtaRioLoginInfo.getSdkUserId());
                refresh();
            }
        }
    }

    /**
     * Ignores width, height and isCircle; every icon loads through Glide at high priority, and a
     * null ImageView is skipped.
     */
    public static class TaskImageLoader implements ImageLoader {

        @Override
        public void loadImage(ImageView imageView, String imageUrl, Integer width, Integer height, Boolean isCircle) {
            if (imageView != null) {
                GlideLoadUtils.getInstance().loadImageWithImageView(imageView, imageUrl, new RequestOptions().priority(Priority.HIGH));
            }
        }
    }
}
