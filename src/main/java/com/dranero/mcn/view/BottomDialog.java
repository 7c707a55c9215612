/*
 * Shows a share sheet anchored to the bottom of the screen, with a grid of share, dislike and
 * report actions chosen by ShareLayoutType, plus a horizontal row of the user's teams when the
 * team list query returns any. The two-argument constructor builds the window and the grid. The
 * other constructors call it first, then store content fields and an articleType that onClick uses
 * to pick which SendMsgHelper method sends the content to a tapped team. Grid taps read
 * shareContentVo, so callers set it with setShareContentVo before the user taps a share item. A
 * grid tap always ends by dismissing the dialog; a team tap dismisses it once the user is logged
 * in and the row carries a Team.
 */
package com.dranero.mcn.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.CommunityMsgVo;
import com.dranero.mcn.Vo.ShareContentVo;
import com.dranero.mcn.Vo.SharePopItemVo;
import com.dranero.mcn.adapter.SharePopGridAdapter;
import com.dranero.mcn.buryingpoint.BuryingPointConstantUtils;
import com.dranero.mcn.enums.ShareContentType;
import com.dranero.mcn.enums.ShareLayoutType;
import com.dranero.mcn.enums.SharePopItemType;
import com.dranero.mcn.login.LoginHomeActivity;
import com.dranero.mcn.service.NewsOptionService;
import com.dranero.mcn.util.GlideLoadUtils;
import com.dranero.mcn.util.LogUtils;
import com.dranero.mcn.util.NetUtils;
import com.dranero.mcn.util.ScreenUtils;
import com.dranero.mcn.util.ShareSdkUtils;
import com.dranero.mcn.util.SharedPreferencesUtils;
import com.dranero.mcn.util.ToastUtils;
import com.dranero.mcn.yunxin.api.SendMsgHelper;
import com.dranero.util.UnitConvertUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 描述：底部弹窗
 */
public class BottomDialog extends Dialog implements View.OnClickListener {
    public static final String TAG = "BottomDialog";

    /**
     * Host activity. It stays null when the constructor returned early because the activity was
     * null, finishing or destroyed; in that case no views, items or adapter are set up.
     */
    public Activity context;
    /**
     * Only SHARE_CONTENT_TYPE_NEWS triggers the local share count, and only together with a
     * positive getPositionOrId().
     */
    public ShareContentType shareContentType;
    public ShareContentVo shareContentVo;
    /**
     * Rebuilt in initData; the grid position of a tap indexes straight into this list, so the
     * adapter and the click handler must share the same instance.
     */
    public List<SharePopItemVo> shareItems;
    public SharePopGridAdapter sharePopGridAdapter;
    /**
     * Overwritten by the base constructor before initData reads it to choose the grid items.
     */
    public ShareLayoutType shareLayoutType = ShareLayoutType.SHARE_LAYOUT_NORMAL;
    //分享监听
    public UMShareListener shareListener;
    //任务ID
    public int taskId;

    /*友盟分享回调*/
    public UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
            // Each callback logs and then forwards to shareListener only when one is set, so the
            // outer listener is optional.
            LogUtils.d(TAG, "分享onStart");
            if (shareListener != null) {
                shareListener.onStart(platform);
            }
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Success is logged and forwarded to shareListener like the other callbacks.
            LogUtils.d(TAG, "分享onResult");
            if (shareListener != null) {
                shareListener.onResult(platform);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The failure toast is shown whether or not an outer listener is registered.
            ToastUtils.show(context, "分享失败，请重试~");
            LogUtils.d(TAG, "分享onError");
            if (shareListener != null) {
                shareListener.onError(platform, t);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            LogUtils.d(TAG, "分享onCancel");
            if (shareListener != null) {
                shareListener.onCancel(platform);
            }
        }
    };

    /**
     * Set by each share case just before tracking, and sent as the destination label in shareClick
     * after the switch.
     */
    public String shareto;
    /**
     * Passed as the page source to every tracking call; null unless setReferer was called first.
     */
    public String referer;
    /**
     * Appended as newsType to shared URLs; the channel constructor stores its channelId here.
     */
    public String columnId;

    /**
     * onClick uses this to choose the team message format: 1, 2 and 3 each call a different
     * SendMsgHelper method, and 0 sends nothing but still dismisses.
     */
    public int articleType = 0; //0普通类型，1图文稿件，2是平台，3三方的
    /**
     * Content for the articleType 1 constructor. title, columnId, columnName, dataSourceId and
     * roomId are also filled by the video constructors and are read by more than one send path.
     */
    public String shareUserId, shareUserNick, newsId, title, desc, columnName, clickUrl, shareImage, dataSource, newsUrl, dataSourceId, roomId;
    public int isExpand;
    public CommunityMsgVo communityMsgVo;

    //图文稿件
    public BottomDialog(Activity activity, ShareLayoutType layoutType, String shareUserId, String shareUserNick, String newsId,
                            String title, String desc, String columnId, String columnName, String clickUrl, String shareImage,
                            String dataSource, int isExpand, String newsUrl, String shareUrl, String dataSourceId, String roomId) {
        // The base constructor runs first, so the window, grid and team container exist before
        // these fields are stored.
        this(activity, layoutType);
        //0普通类型，1图文稿件，2是平台，3三方的
        this.articleType = 1;
        this.shareUserId = shareUserId;
        this.shareUserNick = shareUserNick;
        this.newsId = newsId;
        this.title = title;
        this.desc = desc;
        this.columnId = columnId;
        this.columnName = columnName;
        this.clickUrl = clickUrl;
        this.shareImage = shareImage;
        this.dataSource = dataSource;
        this.isExpand = isExpand;
        this.newsUrl = newsUrl;
        this.shareUrl = shareUrl;
        this.dataSourceId = dataSourceId;
        this.roomId = roomId;

        // Teams are queried only for logged-in users; otherwise ll_teams stays hidden, as the base
        // constructor left it.
        if (McnApplication.getApplication().isLogin()) {
            initRecyclerView();
        }
    }

    //视频，平台的视频
    public String video, id, headUrl, pgcId, source, nickName, videoNewsId, shareUrl, cover;

    /**
     * Constructor for articleType 2; its fields feed sendVideoArticleMessageIsSelfPlatform in
     * onClick in the same order.
     */
    public BottomDialog(Activity activity, ShareLayoutType layoutType, String columnId, String columnName,
                                String title, String shareUrl, String cover, String crawlerUrl, String dataSourceId,
                                String video, String id, String headUrl, String pgcId, String source, String nickName,
                                String roomId, String videoNewsId) {
        this(activity, layoutType);
        //0普通类型，1图文稿件，2是平台，3三方的
        this.articleType = 2;
        this.columnId = columnId;
        this.columnName = columnName;
        this.title = title;
        this.shareUrl = shareUrl;
        this.cover = cover;
        this.crawlerUrl = crawlerUrl;
        this.dataSourceId = dataSourceId;
        this.video = video;
        this.id = id;
        this.headUrl = headUrl;
        this.pgcId = pgcId;
        this.source = source;
        this.nickName = nickName;
        this.roomId = roomId;
        this.videoNewsId = videoNewsId;

        // Same login gate as the other content constructors: without login the team row is never
        // queried or shown.
        if (McnApplication.getApplication().isLogin()) {
            initRecyclerView();
        }
    }

    /**
     * groupId and videoId are read only by the articleType 3 send path; crawlerUrl is read by both
     * video paths.
     */
    public String groupId, videoId, crawlerUrl;

    //视频，三方的视频
    public BottomDialog(Activity context, ShareLayoutType shareLayoutType, String columnId, String columnName, String title,
                            String shareUrl, String cover, String crawlerUrl, String dataSourceId, String video,
                            String groupId, String videoId) {
        // Constructor for articleType 3; it skips the author and platform fields that type 2
        // carries.
        this(context, shareLayoutType);
        //0普通类型，1图文稿件，2是平台，3三方的
        articleType = 3;
        //分享组件参数
        this.columnId = columnId;
        this.columnName = columnName;
        this.title = title;
        this.shareUrl = shareUrl;
        this.cover = cover;
        this.crawlerUrl = crawlerUrl;
        this.dataSourceId = dataSourceId;
        this.video = video;
        this.groupId = groupId;
        this.videoId = videoId;

        if (McnApplication.getApplication().isLogin()) {
            initRecyclerView();
        }
    }

    /**
     * Channel-only dialog: articleType 0 and no team query, so only the grid is usable.
     */
    public BottomDialog(Activity context, ShareLayoutType shareLayoutType, String channelId) {
        this(context, shareLayoutType);
        this.articleType = 0;
        this.columnId = channelId;
    }

    /**
     * Also runs no team query and leaves articleType at 0, so a team tap would send nothing.
     */
    public BottomDialog(Activity context, ShareLayoutType shareLayoutType, CommunityMsgVo communityMsgVo) {
        this(context, shareLayoutType);
        this.communityMsgVo = communityMsgVo;
    }

    public BottomDialog(FragmentActivity context) {
        this(context, ShareLayoutType.SHARE_LAYOUT_NORMAL);
    }

    /**
     * Base constructor; every other constructor calls it before storing its own fields.
     */
    public BottomDialog(Activity context, ShareLayoutType shareLayoutType) {
        // The super call must come first in Java, so the dialog style is applied even when the
        // finish check below then aborts.
        super(context, R.style.bottom_style);
        // A null, finishing or destroyed activity dismisses the dialog and stops here, leaving
        // context, the views and the grid unset.
        if (checkIsFinish(context)) {
            return;
        }
        this.context = context;
        this.shareLayoutType = shareLayoutType;
        // The content view must be set before the findViewById calls below, which would otherwise
        // return null.
        setContentView(R.layout.dialog_bottom);
        setCanceledOnTouchOutside(true);
        if (getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Full screen width together with BOTTOM gravity makes the dialog span the screen
            // along its bottom edge.
            lp.width = ScreenUtils.getScreenWidth(context);
            getWindow().setAttributes(lp);
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setWindowAnimations(R.style.bottom_anim_style);
        }

        //这里先隐藏
        recycler_view = findViewById(R.id.recycler_view);
        // The list starts hidden and is shown only when the MODULE_GROUP module is running; its
        // container ll_teams is hidden on its own until a team query succeeds.
        recycler_view.setVisibility(View.GONE);
        if (McnApplication.getApplication().moduleRun("MODULE_GROUP")) {
            recycler_view.setVisibility(View.VISIBLE);
        }

        ll_teams = findViewById(R.id.ll_teams);
        // Hides the ll_teams container rather than recycler_view itself, so the team area stays
        // hidden even when MODULE_GROUP made the list visible.
        hideRecyclerView();

        share_pop_grid = findViewById(R.id.share_pop_grid);

        initData();
    }

    /**
     * Builds the grid items for the current layout type. Example: SHARE_LAYOUT_TOP_WITH_REPORT
     * gives five items, the four shares plus REPORT but no DISLIKE; SHARE_LAYOUT_BOTTOM gives only
     * DISLIKE and REPORT. A layout type matched by none of the branches leaves the grid empty.
     */
    private void initData() {
        shareItems = new ArrayList<>();

        if (shareLayoutType == ShareLayoutType.SHARE_LAYOUT_NORMAL) {
            shareItems.add(createSharePopItemVo(context.getString(R.string.view_moreShare_pengyou), R.mipmap.ic_more_share_pengyouquan, SharePopItemType.WEXIN_CIRCLE));
            shareItems.add(createSharePopItemVo(context.getString(R.string.view_moreShare_wx), R.mipmap.ic_more_share_wechat, SharePopItemType.WECHAT));
            shareItems.add(createSharePopItemVo(context.getString(R.string.view_moreShare_qqSpace), R.mipmap.ic_more_share_space, SharePopItemType.QQ_ZONE));
            shareItems.add(createSharePopItemVo(context.getString(R.string.view_moreShare_qq), R.mipmap.ic_more_share_qq, SharePopItemType.QQ));
            shareItems.add(createSharePopItemVo(context.getString(R.string.view_moreShare_unlike), R.mipmap.ic_more_share_unlike, SharePopItemType.DISLIKE));
            shareItems.add(createSharePopItemVo(context.getString(R.string.view_moreShare_report), R.mipmap.ic_more_share_report, SharePopItemType.REPORT));
        } else if (shareLayoutType == ShareLayoutType.SHARE_LAYOUT_TOP) {
            shareItems.add(createSharePopItemVo(context.getString(R.string.view_moreShare_pengyou), R.mipmap.ic_more_share_pengyouquan, SharePopItemType.WEXIN_CIRCLE));
            shareItems.add(createSharePopItemVo(context.getString(R.string.view_moreShare_wx), R.mipmap.ic_more_share_wechat, SharePopItemType.WECHAT));
            shareItems.add(createSharePopItemVo(context.getString(R.string.view_moreShare_qqSpace), R.mipmap.ic_more_share_space, SharePopItemType.QQ_ZONE));
            shareItems.add(createSharePopItemVo(context.getString(R.string.view_moreShare_qq), R.mipmap.ic_more_share_qq, SharePopItemType.QQ));
        } else if (shareLayoutType == ShareLayoutType.SHARE_LAYOUT_BOTTOM) {
            shareItems.add(createSharePopItemVo(context.getString(R.string.view_moreShare_unlike), R.mipmap.ic_more_share_unlike, SharePopItemType.DISLIKE));
            shareItems.add(createSharePopItemVo(context.getString(R.string.view_moreShare_report), R.mipmap.ic_more_share_report, SharePopItemType.REPORT));
        } else if (shareLayoutType == ShareLayoutType.SHARE_LAYOUT_TOP_WITH_REPORT) {
            shareItems.add(createSharePopItemVo(context.getString(R.string.view_moreShare_pengyou), R.mipmap.ic_more_share_pengyouquan, SharePopItemType.WEXIN_CIRCLE));
            shareItems.add(createSharePopItemVo(context.getString(R.string.view_moreShare_wx), R.mipmap.ic_more_share_wechat, SharePopItemType.WECHAT));
            shareItems.add(createSharePopItemVo(context.getString(R.string.view_moreShare_qqSpace), R.mipmap.ic_more_share_space, SharePopItemType.QQ_ZONE));
            shareItems.add(createSharePopItemVo(context.getString(R.string.view_moreShare_qq), R.mipmap.ic_more_share_qq, SharePopItemType.QQ));
            shareItems.add(createSharePopItemVo(context.getString(R.string.view_moreShare_report), R.mipmap.ic_more_share_report, SharePopItemType.REPORT));
        }
        sharePopGridAdapter = new SharePopGridAdapter(context, shareItems);
        share_pop_grid.setAdapter(sharePopGridAdapter);
        share_pop_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dispatches on the clickType of the tapped item; the four share cases each mutate
                // shareContentVo and call a ShareSdkUtils method with umShareListener.
                switch (shareItems.get(position).clickType) {
                    case COLLECT:
                        // Tap coordinates, pressure and size come from the adapter, which records
                        // them from the last touch.
                        BuryingPointConstantUtils.buttonClick(context, referer, "", String.valueOf(sharePopGridAdapter.clickx),
                                String.valueOf(sharePopGridAdapter.clicky), sharePopGridAdapter.pressure,
                                sharePopGridAdapter.clickSize, "collection_btn");
                        if (shareContentVo != null) {
                            //本地计算分享数
                            if (shareContentType == ShareContentType.SHARE_CONTENT_TYPE_NEWS && shareContentVo.getPositionOrId() > 0) {
                                NewsOptionService.newsShareCount("" + shareContentVo.getPositionOrId());
                            }
                        }
                        break;
                    case WEXIN_CIRCLE:
                        shareto = "pengyouquan";
                        // Writes the extended URL back into shareContentVo and shares that value.
                        // Example: a URL ending in ?id=7 becomes
                        // ?id=7&platform=2&taskId=0&designVersion=1.1.2&newsType=<columnId>&shareTimeMillis=<now>.
                        // Since the text starts with "&", the URL is expected to already carry a
                        // query string. The platform value is 2 here, 1 for WECHAT, 3 for QQ_ZONE
                        // and 4 for QQ.
                        shareContentVo.setUrl(shareContentVo.getUrl() + "&platform="
                                + 2 + "&taskId=" + taskId + "&designVersion=1.1.2&newsType=" + columnId+ "&shareTimeMillis="+System.currentTimeMillis());
                        //要刷新网页
                        SharedPreferencesUtils.putIntWithApply("webIsRefresh", 1);
                        ShareSdkUtils.shareToWxCircle(context, umShareListener, shareContentVo.getUrl(),
                                shareContentVo.getTitle(), shareContentVo.getDes(), shareContentVo.getThumbUrl());
                        // The local share count is incremented as soon as the share is started,
                        // before the callback reports its outcome.
                        if (shareContentVo != null) {
                            //本地计算分享数
                            if (shareContentType == ShareContentType.SHARE_CONTENT_TYPE_NEWS && shareContentVo.getPositionOrId() > 0) {
                                NewsOptionService.newsShareCount("" + shareContentVo.getPositionOrId());
                            }
                        }
                        //点击微信朋友圈分享时上报
                        if ("5".equals(dataSourceId)) {
                            // Reported only when dataSourceId is the string "5"; newsId is set
                            // only by the articleType 1 constructor.
                            NetUtils.reportUserAction(newsId, 9, 0);
                        }
                        break;
                    case WECHAT:
                        shareto = "weixin";
                        // Same URL extension as the WEXIN_CIRCLE case, but with platform 1.
                        shareContentVo.setUrl(shareContentVo.getUrl() + "&platform="
                                + 1 + "&taskId=" + taskId + "&designVersion=1.1.2&newsType=" + columnId+ "&shareTimeMillis="+System.currentTimeMillis());
                        //要刷新网页
                        SharedPreferencesUtils.putIntWithApply("webIsRefresh", 1);
                        ShareSdkUtils.shareToWx(context, umShareListener, shareContentVo.getUrl(),
                                shareContentVo.getTitle(), shareContentVo.getDes(), shareContentVo.getThumbUrl());
                        if (shareContentVo != null) {
                            //本地计算分享数
                            if (shareContentType == ShareContentType.SHARE_CONTENT_TYPE_NEWS && shareContentVo.getPositionOrId() > 0) {
                                NewsOptionService.newsShareCount("" + shareContentVo.getPositionOrId());
                            }
                        }
                        //点击微信好友分享时上报
                        if ("5".equals(dataSourceId)) {
                            NetUtils.reportUserAction(newsId, 9, 0);
                        }
                        break;
                    case QQ_ZONE:
                        shareto = "qzone";
                        // Same URL extension with platform 3.
                        shareContentVo.setUrl(shareContentVo.getUrl() + "&platform="
                                + 3 + "&taskId=" + taskId + "&designVersion=1.1.2&newsType=" + columnId+ "&shareTimeMillis="+System.currentTimeMillis());

                        //要刷新网页
                        SharedPreferencesUtils.putIntWithApply("webIsRefresh", 1);
                        ShareSdkUtils.shareToQZone(context, umShareListener, shareContentVo.getUrl(),
                                shareContentVo.getTitle(), shareContentVo.getDes(), shareContentVo.getThumbUrl());
                        if (shareContentVo != null) {
                            //本地计算分享数
                            if (shareContentType == ShareContentType.SHARE_CONTENT_TYPE_NEWS && shareContentVo.getPositionOrId() > 0) {
                                NewsOptionService.newsShareCount("" + shareContentVo.getPositionOrId());
                            }
                        }
                        //点击QQ空间分享时上报
                        if ("5".equals(dataSourceId)) {
                            NetUtils.reportUserAction(newsId, 9, 0);
                        }
                        break;
                    case QQ:
                        shareto = "qq";
                        // Same URL extension with platform 4.
                        shareContentVo.setUrl(shareContentVo.getUrl() + "&platform="
                                + 4 + "&taskId=" + taskId + "&designVersion=1.1.2&newsType=" + columnId+ "&shareTimeMillis="+System.currentTimeMillis());
                        //要刷新网页
                        SharedPreferencesUtils.putIntWithApply("webIsRefresh", 1);
                        ShareSdkUtils.shareToQq(context, umShareListener, shareContentVo.getUrl(),
                                shareContentVo.getTitle(), shareContentVo.getDes(), shareContentVo.getThumbUrl());
                        if (shareContentVo != null) {
                            //本地计算分享数
                            if (shareContentType == ShareContentType.SHARE_CONTENT_TYPE_NEWS && shareContentVo.getPositionOrId() > 0) {
                                NewsOptionService.newsShareCount("" + shareContentVo.getPositionOrId());
                            }
                        }
                        //点击QQ好友分享时上报
                        if ("5".equals(dataSourceId)) {
                            NetUtils.reportUserAction(newsId, 9, 0);
                        }
                        break;
                    case DISLIKE:
                        // Both the tracking call and the callback depend on a listener being set;
                        // the callback receives getPositionOrId() as its newsId argument.
                        if (onNoInterestedClickListener != null) {
                            BuryingPointConstantUtils.buttonClick(context, referer, "", String.valueOf(sharePopGridAdapter.clickx),
                                    String.valueOf(sharePopGridAdapter.clicky), sharePopGridAdapter.pressure,
                                    sharePopGridAdapter.clickSize, "dislike_btn");
                            onNoInterestedClickListener.onNoInterestedClick(shareContentVo.getPositionOrId());
                        }
                        break;
                    case REPORT:
                        // The report callback always receives null.
                        if (reportClickListener != null) {
                            reportClickListener.report(null);
                        }
                        break;
                    default:
                        break;
                }
                // Share tracking runs after the switch only for the four share types, using the
                // shareto value the matching case has just set.
                if (shareItems.get(position).clickType == SharePopItemType.WEXIN_CIRCLE || shareItems.get(position).clickType == SharePopItemType.WECHAT ||
                        shareItems.get(position).clickType == SharePopItemType.QQ_ZONE || shareItems.get(position).clickType == SharePopItemType.QQ) {
                    BuryingPointConstantUtils.shareClick(context, referer, "", sharePopGridAdapter.clickx + "",
                            sharePopGridAdapter.pressure, sharePopGridAdapter.clickSize, sharePopGridAdapter.clicky + "", shareContentVo.getShareId(),
                            shareto, shareContentVo.getShareType().getValue(), shareContentVo.getChannelId());
                }
                // Every tap closes the dialog, including REPORT or DISLIKE taps that had no
                // listener.
                dismiss();
            }
        });
    }

    /**
     * Returns true and dismisses when the activity cannot host the dialog. isDestroyed() exists
     * only from API 17, hence the version guard; older devices check isFinishing() alone.
     */
    private boolean checkIsFinish(Activity context) {
        if (context == null) {
            dismiss();
            return true;
        }
        if (context.isFinishing()) {
            dismiss();
            return true;
        }
        //api>=17的判断
        if (Build.VERSION.SDK_INT >= 17) {
            if (context.isDestroyed()) {
                dismiss();
                return true;
            }
        }
        return false;
    }

    /**
     * Packs a label, an icon resource and a click type into one grid item; the click type drives
     * the dispatch in the grid's click listener.
     */
    private SharePopItemVo createSharePopItemVo(String name, int imgSourceId, SharePopItemType clickType) {
        SharePopItemVo confShareItemVo = new SharePopItemVo();
        confShareItemVo.name = name;
        confShareItemVo.imgSourceId = imgSourceId;
        confShareItemVo.clickType = clickType;
        return confShareItemVo;
    }

    /**
     * The setters below only store values; they must be called before the user taps, because the
     * grid listener reads the fields at tap time.
     */
    public void setReportClickListener(ReportClickListener reportClickListener) {
        this.reportClickListener = reportClickListener;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public void setShareListener(UMShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public void setShareContentType(ShareContentType shareContentType) {
        this.shareContentType = shareContentType;
    }

    /**
     * Required before any share, DISLIKE or share-tracking tap, since those paths call methods on
     * shareContentVo.
     */
    public void setShareContentVo(ShareContentVo shareContentVo) {
        this.shareContentVo = shareContentVo;
    }

    /**
     * Only updates the field. The items were built in initData during construction, so calling
     * this afterwards does not change the grid.
     */
    public void setLayoutType(ShareLayoutType shareLayoutType) {
        this.shareLayoutType = shareLayoutType;
    }

    //不感兴趣回调
    public OnNoInterestedClickListener onNoInterestedClickListener;

    /**
     * Needed for DISLIKE to do anything: without it the tap only dismisses the dialog.
     */
    public void setOnNoInterestedClickListener(OnNoInterestedClickListener onNoInterestedClickListener) {
        this.onNoInterestedClickListener = onNoInterestedClickListener;
    }

    /**
     * Receives the value of shareContentVo.getPositionOrId().
     */
    public interface OnNoInterestedClickListener {
        void onNoInterestedClick(int newsId);
    }

    //举报回调
    public ReportClickListener reportClickListener;

    /**
     * The grid passes null as the argument.
     */
    public interface ReportClickListener {
        void report(Object o);
    }

    /**
     * ---------------------------------------------------------摸一摸功能代码区域-------------------------------------------
     */
    public GridView share_pop_grid;
    public LinearLayout ll_teams;
    public RecyclerView recycler_view;

    /**
     * Sets up the horizontal team list and fills it from the local team query. The spacing values
     * are given in dp and converted to pixels for the item decoration. It returns at once if
     * recycler_view is null.
     */
    private void initRecyclerView() {
        if (recycler_view == null) return;
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_view.addItemDecoration(new SpacesItemDecoration(
                UnitConvertUtils.dip2px(context, 24.0F),
                0,
                UnitConvertUtils.dip2px(context, 12.0F),
                0));
        recycler_view.setLayoutManager(layoutManager);

        //查询本地的群
        NIMClient.getService(TeamService.class).queryTeamList().setCallback(new RequestCallback<List<Team>>() {
            @Override
            public void onSuccess(List<Team> teams) {
                // A non-empty list shows the container and binds an adapter whose row clicks go to
                // this dialog's onClick; a null or empty list, a failure code or an exception
                // hides it.
                if (teams != null && teams.size() > 0) {
                    showRecyclerView();

                    MyAdapter adapter = new MyAdapter(teams);
                    adapter.setItemClickListener(BottomDialog.this);
                    if (recycler_view != null) {
                        recycler_view.setAdapter(adapter);
                    }
                } else {
                    hideRecyclerView();
                }
            }

            @Override
            public void onFailed(int code) {
                hideRecyclerView();
            }

            @Override
            public void onException(Throwable exception) {
                hideRecyclerView();
            }
        });
    }

    /**
     * Toggles ll_teams, the container around recycler_view, leaving the list's own visibility as
     * the base constructor set it.
     */
    private void hideRecyclerView() {
        if (ll_teams != null) {
            ll_teams.setVisibility(View.GONE);
        }
    }

    private void showRecyclerView() {
        if (ll_teams != null) {
            ll_teams.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An inner class, so it can use the dialog's context to inflate rows and load icons.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyVH> {

        public List<Team> teams;
        public View.OnClickListener itemClickListener;

        public MyAdapter(List<Team> teams) {
            this.teams = teams;
        }

        @Override
        public int getItemCount() {
            // A null team list counts as zero rows instead of throwing.
            return teams == null ? 0 : teams.size();
        }

        public void setItemClickListener(View.OnClickListener listener) {
            this.itemClickListener = listener;
        }

        @Override
        public void onBindViewHolder(@NonNull MyVH holder, int position) {
            Team team = teams.get(position);
            holder.tv_team_name.setText(team.getName());
            // The team icon is loaded with rounded corners (radius argument 6, all corners), and
            // bg_default is shown while it loads and if loading fails.
            GlideLoadUtils.getInstance().glideLoadImgCorners2(context, team.getIcon(), holder.iv_team_img,
                    new RequestOptions().placeholder(R.mipmap.bg_default).error(R.mipmap.bg_default), 6, RoundedCornersTransformation.CornerType.ALL);
            // The Team is stored on the row view so onClick can read it back with getTag; all rows
            // share the same listener.
            holder.itemView.setTag(team);
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(itemClickListener);
            }
        }

        @NonNull
        @Override
        public MyVH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Inflates with attachToRoot false, because RecyclerView attaches the row view itself.
            return new MyVH(LayoutInflater.from(context).inflate(R.layout.item_share_to_team, viewGroup, false));
        }

        public class MyVH extends RecyclerView.ViewHolder {

            public ImageView iv_team_img;
            public TextView tv_team_name;

            public MyVH(@NonNull View itemView) {
                super(itemView);
                iv_team_img = itemView.findViewById(R.id.iv_team_img);
                tv_team_name = itemView.findViewById(R.id.tv_team_name);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A user who is not logged in is sent to the login screen with request code 8000; the
        // dialog stays open and nothing is sent.
        if (!McnApplication.getApplication().isLogin()) {
            context.startActivityForResult(LoginHomeActivity.createIntent(context, "page_share_pop", 0), 8000);
            return;
        }

        //发送群的消息
        Team team = (Team) v.getTag();
        // Rows always carry their Team tag, but the guard keeps views without one from reaching
        // the send calls.
        if (team == null) return;

        // The articleType set by the constructor picks the message format. Each send method takes
        // the team and its id, followed by the fields that constructor stored.
        if (articleType == 1) {
            SendMsgHelper.sendImgTextArticleMessage(context, team, team.getId(), shareUserId, shareUserNick, newsId,
                    title, desc, columnId, columnName, clickUrl, shareImage, dataSource, isExpand, newsUrl, shareUrl, dataSourceId, roomId);
        } else if (articleType == 2) {
            SendMsgHelper.sendVideoArticleMessageIsSelfPlatform(context, team, team.getId(), columnId, columnName, title,
                    shareUrl, cover, crawlerUrl, dataSourceId, video, id, headUrl, pgcId, source, nickName, roomId, videoNewsId);
        } else if (articleType == 3) {
            SendMsgHelper.sendVideoArticleMessageIsNotSelfPlatform(context, team, team.getId(), columnId, columnName,
                    title, shareUrl, cover, crawlerUrl, dataSourceId, video, groupId, videoId);
        }

        // Runs for any articleType, so a type 0 dialog closes without sending anything.
        dismiss();
    }
}
