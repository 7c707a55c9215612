/*
 * Shows one red packet's details, namely a header and the users who grabbed it, and lets the
 * viewer watch a reward video to double their coins. onCreate reads the extras written by start,
 * builds the views, then loadData fetches the detail, refills the list shared with RpDetailAdapter
 * and picks the bottom button row through bottomBtnVisible. A double-coin tap runs
 * showRewardAdWithTask, whose reward callback calls lookVideoDoubleDraw. The doubling hint appears
 * only after both the ad has closed and the server result has arrived, whichever comes last. The
 * flags isCanLoadRewardAd and isCanDouble block repeated ad loads and repeated doubling requests.
 */
package com.dranero.mcn.yunxin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.FightRedPacketUserVo;
import com.dranero.mcn.Vo.LookVideoDoubleVo;
import com.dranero.mcn.Vo.RedPacketDetailDataVo;
import com.dranero.mcn.activity.BaseActivity;
import com.dranero.mcn.activity.BaseBusinessActivity;
import com.dranero.mcn.listener.AbsRewardAdListener;
import com.dranero.mcn.network.McnCallBack;
import com.dranero.mcn.util.NetUtils;
import com.dranero.mcn.util.ToastUtils;
import com.dranero.mcn.yunxin.api.YunXinLoginHelper;
import com.dranero.sspsdk.ads.SdkRewardVideoAd;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class RpDetailActivity extends BaseBusinessActivity {

    public LinearLayout ll_two_btn;
    public LinearLayout ll_one_btn;
    public LinearLayout ll_one_btn2;
    public RecyclerView recycler_view;
    public View v_title_bg;
    /**
     * Same list instance the adapter renders; after loadData index 0 holds the header marker and
     * the grabbing users follow it.
     */
    public List<FightRedPacketUserVo> list = new ArrayList<>();
    public RpDetailAdapter rpDetailAdapter;
    public LinearLayoutManager linearLayoutManager;

    /**
     * These five values come from the Intent extras written by start and are read once in
     * onCreate.
     */
    public String rpId;
    public String tId;
    public String fromUid;
    public String teamCreateId;
    public int rpType;
    public RedPacketDetailDataVo redPacketDetailDataVo;

    public TextView tv_double_coin1;
    public TextView tv_double_coin;

    //广告
    public boolean isCanLoadRewardAd = true;
    /**
     * Empty means the ad id has not been fetched yet; showRewardAdWithTask fills it lazily from
     * the remote key "rpDetailRewardVideo".
     */
    public String adIdRpRewardVideo = "";
    public SdkRewardVideoAd rewardVideoAdInstance;
    /**
     * Lets an ad click be reported once per ad load; showRewardAdWithTask resets it to false
     * before each load.
     */
    public AtomicBoolean isReportClickMark = new AtomicBoolean(false);

    /**
     * Server result of the doubling request; showDoubleHint runs only once this is non-null and
     * adClose and adLoadOk are both true.
     */
    public LookVideoDoubleVo doubleVo;
    /**
     * Cleared when a doubling request starts; restored only on request failure or ad error, so a
     * successful doubling blocks later requests.
     */
    public boolean isCanDouble = true;
    public boolean adClose = false;
    public boolean adLoadOk = false;

    @Override
    public void initViewState() {
        ll_two_btn = (LinearLayout) findViewById(R.id.ll_two_btn);
        ll_one_btn = (LinearLayout) findViewById(R.id.ll_one_btn);
        ll_one_btn2 = (LinearLayout) findViewById(R.id.ll_one_btn2);
        findViewById(R.id.tv_become_group_owner1).setOnClickListener(this);
        findViewById(R.id.tv_become_group_owner2).setOnClickListener(this);

        tv_double_coin1 = (TextView) findViewById(R.id.tv_double_coin1);
        tv_double_coin1.setOnClickListener(this);

        tv_double_coin = (TextView) findViewById(R.id.tv_double_coin);
        tv_double_coin.setOnClickListener(this);

        findViewById(R.id.rl_top_back).setOnClickListener(this);

        v_title_bg = findViewById(R.id.v_title_bg);
        // mutate gives this view its own drawable state, so setting alpha does not alter other
        // users of the same background; 0 starts the title bar fully transparent.
        v_title_bg.getBackground().mutate().setAlpha(0);

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        // Emptied before the adapter is attached so the first layout shows nothing until loadData
        // fills it.
        list.clear();
        rpDetailAdapter = new RpDetailAdapter(this, list);
        recycler_view.setAdapter(rpDetailAdapter);

        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The title bar's opacity follows how far the header row has scrolled up: a header
                // top at -120 px gives alpha 120, and offsets past 255 are clamped to fully
                // opaque.
                int mTopPosition = linearLayoutManager.findFirstVisibleItemPosition(); // 获取可见的第一个view
                if (mTopPosition == 0) {
                    View firstVisibleItem = linearLayoutManager.findViewByPosition(mTopPosition);
                    if (firstVisibleItem != null) {
                        int topDistance = Math.abs(firstVisibleItem.getTop()); // 获取滑动的距离
                        if (topDistance >= 255) {
                            topDistance = 255;
                        }
                        if (topDistance <= 0) {
                            topDistance = 0;
                        }
                        if (v_title_bg != null) {
                            v_title_bg.getBackground().mutate().setAlpha(topDistance);
                        }
                    }
                } else {
                    // The header is off screen, so the bar stays fully opaque.
                    if (v_title_bg != null) {
                        v_title_bg.getBackground().mutate().setAlpha(255);
                    }

                }
            }
        });
    }

    /**
     * The viewer counts as group owner when teamCreateId equals the logged-in account id. For both
     * roles a double-coin row appears only when the viewer grabbed coins, rpType is not 1, the
     * packet is not expired and getDrawDoubleCount is 1. Then owners get ll_one_btn and others get
     * ll_two_btn. Otherwise owners see no row and others see ll_one_btn2.
     */
    private void bottomBtnVisible(RedPacketDetailDataVo vo) {

        if (!TextUtils.isEmpty(teamCreateId) && teamCreateId.equals(YunXinLoginHelper.getNimAccid())) {
            //群主
            if (vo.getFightGoldCoinNum() > 0) {
                if (rpType == 1) {
                    showBottomSwitch(4);
                } else if (vo.getRpOverdue() != 2) {
                    //非过期
                    if (vo.getDrawDoubleCount() == 1) {
                        showBottomSwitch(2);
                    } else {
                        showBottomSwitch(4);
                    }
                } else {
                    showBottomSwitch(4);
                }

            } else {
                showBottomSwitch(4);
            }
        } else {
            //非群主
            if (vo.getFightGoldCoinNum() > 0) {
                if (rpType == 1) {
                    showBottomSwitch(3);
                } else if (vo.getRpOverdue() != 2) {
                    //非过期
                    if (vo.getDrawDoubleCount() == 1) {
                        showBottomSwitch(1);
                    } else {
                        showBottomSwitch(3);
                    }
                } else {
                    showBottomSwitch(3);
                }
            } else {
                showBottomSwitch(3);
            }
        }
    }

    /**
     * Makes at most one of the three rows visible: 1 shows ll_two_btn, 2 shows ll_one_btn, 3 shows
     * ll_one_btn2, and 4 hides all three. Any other value leaves visibility unchanged.
     */
    private void showBottomSwitch(int type) {
        switch (type) {
            case 1:
                ll_one_btn.setVisibility(View.GONE);
                ll_one_btn2.setVisibility(View.GONE);
                ll_two_btn.setVisibility(View.VISIBLE);
                break;
            case 2:
                ll_one_btn2.setVisibility(View.GONE);
                ll_two_btn.setVisibility(View.GONE);
                ll_one_btn.setVisibility(View.VISIBLE);
                break;
            case 3:
                ll_one_btn.setVisibility(View.GONE);
                ll_two_btn.setVisibility(View.GONE);
                ll_one_btn2.setVisibility(View.VISIBLE);
                break;
            case 4:
                ll_one_btn.setVisibility(View.GONE);
                ll_two_btn.setVisibility(View.GONE);
                ll_one_btn2.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void loadData() {

        // A callback result that is not a RedPacketDetailDataVo is ignored, which leaves the list
        // and buttons as they were.
        NetUtils.getRedPacketDetail(rpId, tId, fromUid, new McnCallBack() {
            @Override
            public void callBack(Object o) {
                if (o instanceof RedPacketDetailDataVo) {
                    redPacketDetailDataVo = (RedPacketDetailDataVo) o;
                    list.clear();
                    // The header marker must stay at index 0 because the adapter draws the header
                    // from detailDataVo whenever an element reports isHead.
                    list.add(new FightRedPacketUserVo(true));
                    if (redPacketDetailDataVo.getList() != null) {
                        list.addAll(redPacketDetailDataVo.getList());
                    }
                    // This branch is reached only if initViewState has not built the adapter;
                    // otherwise the existing adapter gets the new detail and is refreshed.
                    if (rpDetailAdapter == null) {
                        rpDetailAdapter = new RpDetailAdapter(RpDetailActivity.this, list);
                        rpDetailAdapter.setDetailDataVo(redPacketDetailDataVo);
                        recycler_view.setAdapter(rpDetailAdapter);
                    } else {
                        rpDetailAdapter.setDetailDataVo(redPacketDetailDataVo);
                        rpDetailAdapter.notifyDataSetChanged();
                    }
                    // Runs after the adapter update, so the buttons reflect the same detail object
                    // that showDoubleHint later changes.
                    bottomBtnVisible(redPacketDetailDataVo);
                }
            }
        });
    }

    @Override
    public void initListener() {

    }

    /**
     * The extra keys here must match the ones onCreate reads back.
     */
    public static void start(Activity activity, String rpId, String tId, String fromUid, String teamCreateId, int rpType) {
        Intent intent = new Intent(activity, RpDetailActivity.class);
        intent.putExtra("rpId", rpId);
        intent.putExtra("tId", tId);
        intent.putExtra("fromUid", fromUid);
        intent.putExtra("teamCreateId", teamCreateId);
        intent.putExtra("rpType", rpType);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rp_detail, BaseActivity.ContentLayoutType.LAYOUT_TYPE_PROGRESS);
        isCanLoadRewardAd = true;
        rpId = getIntent().getStringExtra("rpId");
        tId = getIntent().getStringExtra("tId");
        fromUid = getIntent().getStringExtra("fromUid");
        teamCreateId = getIntent().getStringExtra("teamCreateId");
        // A missing rpType falls back to 1, which bottomBtnVisible treats as never offering
        // doubling.
        rpType = getIntent().getIntExtra("rpType", 1);

        // Views must exist before loadData because its callback touches recycler_view and the
        // button rows.
        initViewState();
        loadData();
        initListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_top_back:
                finish();
                break;
            case R.id.tv_double_coin:
            case R.id.tv_double_coin1:
                showRewardAdWithTask();
                break;
            case R.id.tv_become_group_owner1:
            case R.id.tv_become_group_owner2:
                Intent intent = new Intent(this, CreateHeighGroupActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * isCanLoadRewardAd is cleared here and set again by the listener callbacks, so taps made
     * while an ad is loading or showing return at once. The ad instance is reused across taps, and
     * its listener is replaced on each call.
     */
    public void showRewardAdWithTask() {
        try {
            if (!isCanLoadRewardAd) {
                return;
            }
            isCanLoadRewardAd = false;
            if (TextUtils.isEmpty(adIdRpRewardVideo)) {
                adIdRpRewardVideo = McnApplication.getApplication().getRemoteAdKey("rpDetailRewardVideo");
            }
            if (rewardVideoAdInstance == null) {
                rewardVideoAdInstance = new SdkRewardVideoAd(context, adIdRpRewardVideo);
            }

            this.showLoadDialog("正在加载", true);
            isReportClickMark.set(false);
            rewardVideoAdInstance.setRewardAdListener(new AbsRewardAdListener() {
                @Override
                public void onRewardVerify(boolean b, int i, String s) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adLoadOk = true;
                            isCanLoadRewardAd = true;
                            lookVideoDoubleDraw();
                        }
                    });
                }

                @Override
                public void onCacheVideoFinish() {
                    dismissLoadDialog();
                    if (isFinishing()) {
                        return;
                    }
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isCanLoadRewardAd = true;
                            rewardVideoAdInstance.show(context);
                        }
                    });
                }

                @Override
                public void onAdViewShow() {
                    NetUtils.reportAdOperational(1);
                    isCanLoadRewardAd = true;
                }

                @Override
                public void onAdViewClick() {
                    // compareAndSet keeps repeated clicks in one ad session from sending more than
                    // one click report.
                    if (isReportClickMark.compareAndSet(false, true)) {
                        NetUtils.reportAdOperational(2);
                        isCanLoadRewardAd = true;
                    }
                }

                @Override
                public void onAdClose() {
                    // If the server result arrived before the ad closed, the hint is shown here;
                    // otherwise the lookVideoDoubleDraw callback shows it.
                    adClose = true;
                    isCanLoadRewardAd = true;
                    if (doubleVo != null && adLoadOk) {
                        showDoubleHint();
                    }
                }

                @Override
                public void onAdError(int i, String s) {
                    // Restore both flags so the user can retry after a load failure.
                    dismissLoadDialog();
                    isCanLoadRewardAd = true;
                    isCanDouble = true;
                }
            });
            rewardVideoAdInstance.loadAd();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only one doubling request may be in flight or succeed. On failure doubleVo is cleared and
     * isCanDouble restored so a later ad can retry.
     */
    private void lookVideoDoubleDraw() {
        if (!isCanDouble) {
            Toast.makeText(RpDetailActivity.this, "奖励翻倍次数用完", Toast.LENGTH_SHORT).show();
            return;
        }
        isCanDouble = false;
        NetUtils.lookVideoDoubleDraw(tId, fromUid, rpId, new McnCallBack() {
            @Override
            public void callBack(Object o) {
                if (o instanceof LookVideoDoubleVo) {
                    //请求成功
                    doubleVo = (LookVideoDoubleVo) o;
                    // If the ad is still open, the hint waits for onAdClose.
                    if (adClose && adLoadOk) {
                        showDoubleHint();
                    }
                } else {
                    doubleVo = null;
                    isCanDouble = true;
                    Toast.makeText(RpDetailActivity.this, "请检查您的网络", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * A positive doubled amount shows the reward toast and sets getDrawDoubleCount to 0.
     * bottomBtnVisible then switches to case 4 or 3, hiding the double buttons. A null or zero
     * result shows the used-up toast.
     */
    private void showDoubleHint() {
        if (adClose) {
            if (doubleVo != null && doubleVo.getDoubleGoldCoinNum() > 0) {
                ToastUtils.showCustomToast(context, "金币翻倍", String.valueOf(doubleVo.getDoubleGoldCoinNum()));
                redPacketDetailDataVo.setDrawDoubleCount(0);
                bottomBtnVisible(redPacketDetailDataVo);
            } else {
                Toast.makeText(RpDetailActivity.this, "奖励翻倍次数用完", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
