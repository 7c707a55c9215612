/*
 * Bottom sheet showing a grid of four fixed gold amounts. Tapping a cell dismisses the sheet and
 * passes that amount as a string to the listener. The constructor returns before building any view
 * when the activity is missing, finishing or destroyed.
 */
package com.dranero.mcn.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.dranero.mcn.R;
import com.dranero.mcn.util.ScreenUtils;

public class BottomRewardGoldDialog extends Dialog {
    public static final String TAG = "BottomRewardGoldDialog";
    public GridView gv_view_rewardGoldDialog;
    public Context context;

    public BottomRewardGoldDialog(FragmentActivity context) {
        super(context, R.style.bottom_style);
        // On an unusable activity it returns before setContentView, so the grid field stays null.
        if (checkIsFinish(context)) {
            return;
        }
        this.context = context;
        setContentView(R.layout.view_reward_gold_dialog);

        setCanceledOnTouchOutside(true);
        if (getWindow() != null) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.width = ScreenUtils.getScreenWidth(context);
            getWindow().setAttributes(layoutParams);

            //靠底部显示
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setWindowAnimations(R.style.bottom_anim_style);//动画
        }

        gv_view_rewardGoldDialog = (GridView) findViewById(R.id.gv_view_rewardGoldDialog);
        initData();
    }

    /**
     * Returns true after dismissing when the activity is null, finishing or destroyed; isDestroyed
     * exists only from API 17, so older devices check the first two only.
     */
    private boolean checkIsFinish(Activity activity) {
        if (activity == null) {
            dismiss();
            return true;
        }
        if (activity.isFinishing()) {
            dismiss();
            return true;
        }

        if (Build.VERSION.SDK_INT >= 17) {
            if (activity.isDestroyed()) {
                dismiss();
                return true;
            }
        }

        return false;
    }

    private void initData() {
        GoldAdapter goldAdapter = new GoldAdapter();
        gv_view_rewardGoldDialog.setAdapter(goldAdapter);
    }

    public void setRewardGoldListener(RewardGoldListener rewardGoldListener) {
        // Needs the grid to exist, so it works only after the constructor ran in full; the amount
        // comes from the adapter, e.g. position 2 gives "100".
        gv_view_rewardGoldDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismisses before notifying, so the listener runs with the sheet closing.
                dismiss();
                if (null != rewardGoldListener) {
                    String num = (String) parent.getItemAtPosition(position);
                    rewardGoldListener.onRewardGold(num);
                }
            }
        });
    }

    public class GoldAdapter extends BaseAdapter {

        /**
         * Fixed amounts whose order sets their grid position.
         */
        public String[] goldArray = {"1", "10", "100", "1000"};

        private GoldAdapter() {}

        @Override
        public int getCount() {
            return goldArray.length;
        }

        @Override
        public String getItem(int position) {
            return goldArray[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            GoldPopGridHolder goldPopGridHolder;
            String num = getItem(position);
            if (convertView == null) {
                goldPopGridHolder = new GoldPopGridHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_community_dynamic_detail_gold, null);

                goldPopGridHolder.tv_item_communityDynamicDetail_goldImgNum =
                        convertView.findViewById(R.id.tv_item_communityDynamicDetail_goldImgNum);
                goldPopGridHolder.tv_item_communityDynamicDetail_goldTextNum =
                        convertView.findViewById(R.id.tv_item_communityDynamicDetail_goldTextNum);
                convertView.setTag(goldPopGridHolder);
            } else {
                goldPopGridHolder = (GoldPopGridHolder) convertView.getTag();
            }

            goldPopGridHolder.tv_item_communityDynamicDetail_goldTextNum.setText(num + "金币");
            goldPopGridHolder.tv_item_communityDynamicDetail_goldImgNum.setText(num);

            return convertView;

        }

        public class GoldPopGridHolder {
            public TextView tv_item_communityDynamicDetail_goldImgNum, tv_item_communityDynamicDetail_goldTextNum;

            private GoldPopGridHolder() {}
        }
    }

    public interface RewardGoldListener {
        public void onRewardGold(String num);
    }

}
