/*
 * Shows news comments in a RecyclerView and handles likes on them. Depending on getNoMoreComments,
 * bindData draws either a full comment row (avatar, name, level badge, relative time, text and
 * like count) or a "no more comments" placeholder. The liked state merges the server flag
 * getIfPraised with the current user's locally stored likes, which the type constructor loads once
 * into allLikes. A tap on the like icon sends a logged-out user to the listener. For a logged-in
 * user it stores the like locally, after a server call first for type 1 comments, then raises the
 * count and rebinds the row through update.
 */
package com.dranero.mcn.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.request.RequestOptions;
import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.NewsCommentDBVo;
import com.dranero.mcn.Vo.NewsCommentVo;
import com.dranero.mcn.adapter.viewholder.NewsCommentHolder;
import com.dranero.mcn.service.CommentLocalService;
import com.dranero.mcn.service.UserOptionService;
import com.dranero.mcn.util.DateUtils;
import com.dranero.mcn.util.GlideLoadUtils;
import com.dranero.mcn.util.StringUtils;
import com.dranero.mcn.util.ToastUtils;

import java.util.List;

import observer.ResultObserver;

public class NewsCommentAdapter extends BaseRecyclerAdapter<NewsCommentVo, NewsCommentHolder> {
    /**
     * Round crop, with the default head photo as placeholder and error image.
     */
    public RequestOptions requestOptions = RequestOptions.circleCropTransform()
            .placeholder(R.mipmap.ic_default_user_headphoto).error(R.mipmap.ic_default_user_headphoto);

    /**
     * Receives the login redirect; when it is unset, a tap from a logged-out user does nothing.
     */
    public OnJump2ActivityListener listener;

    /**
     * Used both as the one-like increment added to the count and as the request code passed to the
     * listener.
     */
    public static final int APPROVE = 1;

    public interface OnJump2ActivityListener {
        //跳转到需要跳转的Activity
        void jump2Activity(int requestCode, String from);
    }

    public void setListener(OnJump2ActivityListener listener) {
        this.listener = listener;
    }

    /**
     * Raw screen coordinates of the last touch-down on any like icon, overwritten on each press.
     */
    public int clickx;
    public int clicky;
    public String type;
    /**
     * A snapshot taken at construction; likes inserted later from this adapter are not added to
     * it.
     */
    public List<NewsCommentDBVo> allLikes;

    public NewsCommentAdapter(Context context, String type) {
        super(context);
        this.type = type;
        allLikes = CommentLocalService.queryAllCommentLikes(McnApplication.getApplication().getCurrentUserId());
    }

    /**
     * This constructor sets neither type nor allLikes.
     */
    public NewsCommentAdapter(Context context, List<NewsCommentVo> list) {
        super(context, list);
    }

    @Override
    public void bindData(NewsCommentHolder newsCommentHolder, NewsCommentVo newsCommentVo, int postion) {
        if (newsCommentVo != null) {
            // 0 marks a real comment and 1 the end-of-list placeholder; any other value leaves the
            // row's views as they were.
            if (newsCommentVo.getNoMoreComments() == 0) {//新闻评论
                GlideLoadUtils.getInstance().glideLoadImgCircle(context, newsCommentVo.getHeadUrl(), newsCommentHolder.iv_item_homeChildNews_userIcon, requestOptions);//用户头像
                newsCommentHolder.tv_item_homeChildNews_userName.setText(newsCommentVo.getNickName());//用户昵称
                //用户等级
                if (newsCommentVo.getLevel() > 0) {
                    // Levels above 30 are clamped to 30 on the item itself, so the badge looked up
                    // is one of level1 to level30; for example, level 42 shows level30.
                    if (newsCommentVo.getLevel() > 30) {
                        newsCommentVo.setLevel(30);
                    }
                    newsCommentHolder.iv_user_level.setVisibility(View.VISIBLE);
                    // getIdentifier resolves the mipmap by name at runtime and returns 0 if no
                    // such resource exists.
                    newsCommentHolder.iv_user_level.setImageResource(context.getResources().getIdentifier("level" + newsCommentVo.getLevel(), "mipmap", context.getPackageName()));
                } else {
                    newsCommentHolder.iv_user_level.setVisibility(View.GONE);
                }

                newsCommentHolder.tv_item_homeChildNews_time.setText(DateUtils.dynamicTime(newsCommentVo.getCreatDate()));//评论时间
                newsCommentHolder.tv_item_homeChildNews_commentContent.setText(newsCommentVo.getContent());//评论内容

                if (newsCommentVo.getIfPraised() > 0) {//点过赞
                    newsCommentHolder.iv_item_homeChildNews_like.setSelected(true);//点赞
                    // A praised item whose count is still 0 shows 1, so the user's own like is
                    // counted; for example, like 0 shows "1" and like 7 shows "7".
                    if (newsCommentVo.getLike() == 0) {
                        newsCommentHolder.tv_item_homeChildNews_commentApproveNum.setText((String.valueOf(newsCommentVo.getLike() + APPROVE)));
                    } else {
                        newsCommentHolder.tv_item_homeChildNews_commentApproveNum.setText((String.valueOf(newsCommentVo.getLike())));//点赞数量
                    }
                } else {
                    newsCommentHolder.iv_item_homeChildNews_like.setSelected(false);//没有点赞
                    newsCommentHolder.tv_item_homeChildNews_commentApproveNum.setText((String.valueOf(newsCommentVo.getLike())));//点赞数量
                }

                // A stored like matches on either the Toutiao id or the comment id as text. A
                // match marks the icon liked and, unless the item is already praised, shows
                // count + 1: for example, 5 becomes 6. An
                // exception here is printed, and the row keeps the server state.
                try {
                    for (NewsCommentDBVo vo : allLikes) {
                        if (vo.getToutiaoCommentId().equals(newsCommentVo.getToutiaoCommentId())
                                || vo.getToutiaoCommentId().equals("" + newsCommentVo.getId())) {
                            newsCommentHolder.iv_item_homeChildNews_like.setSelected(true);
                            if (newsCommentVo.getIfPraised() <= 0) {
                                newsCommentHolder.tv_item_homeChildNews_commentApproveNum.setText((String.valueOf(newsCommentVo.getLike() + APPROVE)));
                            }
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The position is stored on the view so the click handler reads the row this icon
                // was last bound to.
                newsCommentHolder.iv_item_homeChildNews_like.setTag(postion);
                newsCommentHolder.iv_item_homeChildNews_like.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // The handler only records the touch; returning false lets the click
                        // listener still fire.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            clickx = (int) event.getRawX();
                            clicky = (int) event.getRawY();
                        }
                        return false;
                    }
                });
                //点击点赞
                newsCommentHolder.iv_item_homeChildNews_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!McnApplication.getApplication().isLogin()) {
                            if (listener != null) {
                                listener.jump2Activity(APPROVE, type);
                            }
                        } else {  //已经登录
                            // The selected state, set from the server flag or a stored like,
                            // blocks a second like with a toast.
                            if (v.isSelected()) {
                                ToastUtils.show(context, "不能重复点赞");
                            } else {
                                final int position = (int) v.getTag();
                                NewsCommentVo newsCommentVo = getItemData(position);
                                if (newsCommentVo == null) {
                                    return;
                                }
                                // A comment without the external id is stored under its numeric id
                                // as text, which the match loop in bindData also checks; only type
                                // 1 comments call the server first.
                                if (StringUtils.isEmpty(newsCommentVo.getToutiaoCommentId())) {
                                    if (newsCommentVo.getType() == 1) {//评论点赞,需要远程通信+更新本地数据库
                                        UserOptionService.likeComment("" + newsCommentVo.getId(), newsCommentVo.getType(), new ResultObserver() {
                                            @Override
                                            public void onCompleted() {
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                // On failure only this log line is written; nothing
                                                // is stored and the icon stays unselected.
                                                logger.e("onError" + e.toString());
                                            }

                                            @Override
                                            public void onNext(Object result) {
                                                NewsCommentDBVo newsCommentDBVo = new NewsCommentDBVo();
                                                newsCommentDBVo.setToutiaoCommentId("" + newsCommentVo.getId());
                                                newsCommentDBVo.setIsFavorite(1);
                                                newsCommentDBVo.setUserId(McnApplication.getApplication().getCurrentUserId());
                                                CommentLocalService.insertCommentLike(newsCommentDBVo);
                                                // Count plus one and ifPraised 1 make the rebind
                                                // take the praised branch; for example, 5 becomes 6.
                                                newsCommentVo.setLike(newsCommentVo.getLike() + 1);
                                                newsCommentVo.setIfPraised(1);
                                                update(position, newsCommentVo);
                                            }
                                        });
                                    } else {
                                        //只更新本地数据库和显示
                                        NewsCommentDBVo newsCommentDBVo = new NewsCommentDBVo();
                                        newsCommentDBVo.setToutiaoCommentId("" + newsCommentVo.getId());
                                        newsCommentDBVo.setIsFavorite(1);
                                        newsCommentDBVo.setUserId(McnApplication.getApplication().getCurrentUserId());
                                        CommentLocalService.insertCommentLike(newsCommentDBVo);
                                        newsCommentVo.setLike(newsCommentVo.getLike() + 1);
                                        newsCommentVo.setIfPraised(1);
                                        update(position, newsCommentVo);
                                    }
                                } else {
                                    //只更新本地数据库和显示
                                    NewsCommentDBVo newsCommentDBVo = new NewsCommentDBVo();
                                    // A comment that has the external id is stored under that id
                                    // and is not sent to the server here.
                                    newsCommentDBVo.setToutiaoCommentId(newsCommentVo.getToutiaoCommentId());
                                    newsCommentDBVo.setIsFavorite(1);
                                    newsCommentDBVo.setUserId(McnApplication.getApplication().getCurrentUserId());
                                    CommentLocalService.insertCommentLike(newsCommentDBVo);
                                    newsCommentVo.setLike(newsCommentVo.getLike() + 1);
                                    newsCommentVo.setIfPraised(1);
                                    update(position, newsCommentVo);
                                }

                            }
                        }

                    }
                });

                // Both views are set on every bind because a holder can be reused between comment
                // rows and placeholder rows.
                newsCommentHolder.ll_item_homeChildNews_comment.setVisibility(View.VISIBLE);
                newsCommentHolder.tv_item_homeChildNews_nocomment.setVisibility(View.GONE);
            } else if (newsCommentVo.getNoMoreComments() == 1) {//"没有更多评论"--设置占位
                newsCommentHolder.tv_item_homeChildNews_nocomment.setText(context.getString(R.string.no_more_comment));
                newsCommentHolder.ll_item_homeChildNews_comment.setVisibility(View.GONE);
                newsCommentHolder.tv_item_homeChildNews_nocomment.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull NewsCommentHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @NonNull
    @Override
    public NewsCommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_news_detail_comment, parent, false);
        // Attaches the base adapter's item click handling to the row before the holder is built.
        onItemClickListener(view);
        return new NewsCommentHolder(view);
    }

}
