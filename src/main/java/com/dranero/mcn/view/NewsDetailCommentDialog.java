/*
 * A bottom-anchored dialog that lists an article's comments, pages more of them in as the user
 * scrolls, and lets the user post, delete or report a comment. The comment list, the page counter
 * and the no-more flag are shared state. Scrolling calls loadComment, which advances the page and
 * appends the results. showNoCommentView then decides whether the end has been reached and appends
 * an end-marker item. The comment total is read from the first item and kept in totalComments,
 * which posting and deleting adjust. Keyboard events and text edits together decide whether the
 * share and counter area or the send button is visible.
 */
package com.dranero.mcn.view;

import android.app.Activity;
import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.NewsCommentVo;
import com.dranero.mcn.adapter.BaseRecyclerAdapter;
import com.dranero.mcn.adapter.NewsCommentAdapter;
import com.dranero.mcn.listener.AbsTextWatcher;
import com.dranero.mcn.model.CommentModel;
import com.dranero.mcn.service.UserOptionService;
import com.dranero.mcn.util.GlideLoadUtils;
import com.dranero.mcn.util.LogUtils;
import com.dranero.mcn.util.ScreenUtils;
import com.dranero.mcn.util.StringUtils;
import com.dranero.mcn.util.ToastUtils;
import com.dranero.mcn.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import observer.ResultObserver;

/**
 * Reports taps on a comment's jump target through OnCallBack, and handles the share, counter and
 * close buttons itself.
 */
public class NewsDetailCommentDialog extends Dialog implements View.OnClickListener,
        NewsCommentAdapter.OnJump2ActivityListener {

    public View ll_root;
    public FragmentActivity context;
    public TextView tv_view_newsComment_messageNum;
    public View cl_num_share;

    public View ll_no_comment;
    /**
     * The trimmed text of the input box, updated on every edit. It is null until the first edit.
     */
    public String input;
    /**
     * True while the soft keyboard is hidden. The send button appears with an empty input only
     * while the keyboard is shown.
     */
    public boolean keyBoardHide = true;
    public RecyclerView recycler_view;

    public String articleId;
    public String columnId;
    public String articleTitle;
    public List<NewsCommentVo> newsCommentVos;
    public NewsCommentAdapter newsCommentAdapter;
    /**
     * The last page requested. loadComment increments it before each request, except for the very
     * first load of an empty list.
     */
    public int page;
    /**
     * Set once an end-marker item is present or the server marks the last page. While it is true,
     * scrolling triggers no further loads.
     */
    public boolean isNoMoreComment = false;
    public EditText et_act_homeChildNews_write;
    public TextView tv_act_homeChildNews_send;
    /**
     * Comment total taken from the first item's getTotalComments. deleteComment decrements it.
     */
    public int totalComments;
    public OnCallBack onCallBack;
    public ImageView iv_share, iv_act_homeChildNews_commentNum;
    public String headurl;
    public String nickName;
    public int userId;
    public CommentModel commentModel;
    public static final String TAG = "NewsDetailCommentDialog";


    /**
     * When the activity is null, finishing or destroyed, the dialog dismisses itself and returns
     * before any view or field below is set up.
     */
    public NewsDetailCommentDialog(FragmentActivity context, List<NewsCommentVo> newsCommentVos, int page, String articleId,
                                   String columnId, String articleTitle) {
        super(context, R.style.CustomDialog);
        if (checkIsFinish(context)) {
            return;
        }
        // Without a logged-in user, the name and avatar default to an empty string and the id to
        // 0. The id is later compared with comment authors to decide whether the delete button is
        // shown.
        nickName = McnApplication.getApplication().getCurrentUser() == null ? "" : McnApplication.getApplication().
                getCurrentUser().nickName;
        headurl = McnApplication.getApplication().getCurrentUser() == null ? "" :
                McnApplication.getApplication().getCurrentUser().headurl;
        userId = McnApplication.getApplication().getCurrentUser() == null ? 0 :
                McnApplication.getApplication().getCurrentUser().userId;
        this.context = context;
        // A null list is replaced with an empty one so the size checks and inserts below never
        // face null.
        this.newsCommentVos = newsCommentVos == null ? new ArrayList<NewsCommentVo>() : newsCommentVos;
        this.page = page;
        this.articleId = articleId;
        this.columnId = columnId;
        this.articleTitle = articleTitle;
        setContentView(R.layout.dialog_news_detail_comment);
        setCanceledOnTouchOutside(true);
        if (getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = ScreenUtils.getScreenWidth(context);
            getWindow().setAttributes(lp);
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setWindowAnimations(R.style.bottom_anim_style);
        }
        ll_root = findViewById(R.id.ll_root);
        ViewGroup.LayoutParams layoutParams = ll_root.getLayoutParams();
        // The panel height is 376/667 of the real screen height. For example, a 1334 px screen
        // gives 1334 * 376 / 667 = 752 px.
        layoutParams.height = ScreenUtils.getScreenRealHeight(context) * 376 / 667;
        ll_root.setLayoutParams(layoutParams);
        ll_no_comment = findViewById(R.id.ll_no_comment);
        ImageView iv_sofa = findViewById(R.id.iv_sofa);
        GlideLoadUtils.getInstance().glideLoadImg(context, R.drawable.no_comment_sofa, iv_sofa);
        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(context));
        newsCommentAdapter = new NewsCommentAdapter(context,"0");
        newsCommentAdapter.setListener(this);
        newsCommentAdapter.update(this.newsCommentVos);
        recycler_view.setAdapter(newsCommentAdapter);
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    // Loads the next page once the last fully visible item is the final or the
                    // next-to-final position. For example, with 20 items and position 19 visible,
                    // 20 - 19 = 1 triggers a load.
                    if (layoutManager.getItemCount() - lastVisibleItemPosition <= 1 && !isNoMoreComment) {
                        loadComment();
                    }
                }
            }
        });

        newsCommentAdapter.setOnRecyclerViewOptionListener(new BaseRecyclerAdapter.OnRecyclerViewOptionListener() {
            @Override
            public void onRecyclerViewItemLongClick(View view, int position) {
                // Long-press opens the popup only for real comments. The end-marker item has
                // getNoMoreComments() equal to 1.
                if (newsCommentAdapter.getItemData(position) != null &&
                        newsCommentAdapter.getItemData(position).getNoMoreComments() == 0) {
                    initPop(view, position);
                }
            }

            @Override
            public void onRecyclerViewItemClick(View view, int position, MotionEvent motionEvent) {

            }
        });

        tv_view_newsComment_messageNum = findViewById(R.id.tv_view_newsComment_messageNum);
        showCommentNum();
        cl_num_share = findViewById(R.id.cl_num_share);
        et_act_homeChildNews_write = findViewById(R.id.et_act_homeChildNews_write);
        tv_act_homeChildNews_send = findViewById(R.id.tv_act_homeChildNews_send);
        iv_share = findViewById(R.id.iv_share);
        iv_share.setOnClickListener(this);
        iv_act_homeChildNews_commentNum = findViewById(R.id.iv_act_homeChildNews_commentNum);
        iv_act_homeChildNews_commentNum.setOnClickListener(this);
        findViewById(R.id.rl_close).setOnClickListener(this);
        et_act_homeChildNews_write.addTextChangedListener(new AbsTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // While the keyboard is hidden, the buttons follow the text: with no text the
                // share and counter area shows, and with any text the send button shows. While the
                // keyboard is up, the send button always shows.
                input = s.toString().trim();
                if (keyBoardHide) {
                    if (TextUtils.isEmpty(input)) {
                        cl_num_share.setVisibility(View.VISIBLE);
                        tv_act_homeChildNews_send.setVisibility(View.GONE);
                    } else {
                        cl_num_share.setVisibility(View.GONE);
                        tv_act_homeChildNews_send.setVisibility(View.VISIBLE);
                    }
                } else {
                    cl_num_share.setVisibility(View.GONE);
                    tv_act_homeChildNews_send.setVisibility(View.VISIBLE);
                }
            }
        });
        // Fetches page 1 itself only when the caller handed over no comments.
        if (this.newsCommentVos.size() <= 0 && page == 1) {
            loadComment();
        }

        SoftKeyBoardListener.setListener(context, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardHide(int height) {
                // When the keyboard closes with no text, the share area returns and the counter is
                // refreshed from the first item. With text present, the send button stays visible.
                keyBoardHide = true;
                if (TextUtils.isEmpty(input)) {
                    if (cl_num_share != null) {
                        cl_num_share.setVisibility(View.VISIBLE);
                    }
                    if (tv_act_homeChildNews_send != null) {
                        tv_act_homeChildNews_send.setVisibility(View.GONE);
                    }
                    showCommentNum();
                } else {
                    if (cl_num_share != null) {
                        cl_num_share.setVisibility(View.GONE);
                    }
                    if (tv_act_homeChildNews_send != null) {
                        tv_act_homeChildNews_send.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void keyBoardShow(int height) {
                keyBoardHide = false;
                if (cl_num_share != null) {
                    cl_num_share.setVisibility(View.GONE);
                }
                if (tv_act_homeChildNews_send != null) {
                    tv_act_homeChildNews_send.setVisibility(View.VISIBLE);
                }
            }
        });

        tv_act_homeChildNews_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input has already been trimmed, so whitespace-only text counts as empty
                // here.
                if (StringUtils.isEmpty(input)) {
                    Toast.makeText(context, "评论不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The limit counts characters of the trimmed text, as String.length measures them.
                if (input.length() > 200) {
                    Toast.makeText(context, "最多200个字", Toast.LENGTH_SHORT).show();
                    return;
                }
                Map<String, Object> params = new HashMap<>();
                params.put("newsid", articleId);
                params.put("content", input);
                params.put("typeid", columnId);
                params.put("title", articleTitle);
                // A successful send returns the new comment's id as a string. An empty string is
                // reported as a failure.
                UserOptionService.sendComment(params, new ResultObserver<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(TAG, "发送评论失败" + e.toString());
                        ToastUtils.show(context, R.string.common_sendError);
                        showNoCommentView();
                    }

                    @Override
                    public void onNext(String s) {
                        if (!StringUtils.isEmpty(s)) {
                            NewsCommentVo newsCommentVo = new NewsCommentVo();
                            // Builds the new comment locally from the current user's cached name,
                            // avatar and id, instead of reloading the list.
                            newsCommentVo.setCreatDate(System.currentTimeMillis());
                            newsCommentVo.setContent(input);
                            newsCommentVo.setNickName(nickName);
                            newsCommentVo.setHeadUrl(headurl);
                            newsCommentVo.setUserId(userId);
                            newsCommentVo.setId(Integer.valueOf(s));
                            // The new item carries the count plus one, because showCommentNum
                            // reads the total from the first item.
                            newsCommentVo.setTotalComments(totalComments + 1);
                            NewsDetailCommentDialog.this.newsCommentVos.add(0, newsCommentVo);
                            newsCommentAdapter.add(newsCommentVo, 0);
                            recycler_view.scrollToPosition(1);
                            et_act_homeChildNews_write.setText("");
                            ToastUtils.show(context, R.string.common_sendSuccess);
                        } else {
                            ToastUtils.show(context, R.string.common_sendError);
                        }
                        // The keyboard is hidden and the end marker is re-evaluated whether or not
                        // the send succeeded.
                        Utils.hideSoftInput(context, et_act_homeChildNews_write);
                        showNoCommentView();
                    }
                });
            }
        });
    }

    /**
     * Dismisses the dialog and returns true when the activity is null, finishing or destroyed. The
     * isDestroyed check exists only from API 17, so on older versions only the first two checks
     * apply.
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

    /**
     * position is the adapter index captured when the popup opened. On success, that row is
     * removed and the counter is decremented. The counter is hidden once the total reaches 0 or
     * below.
     */
    private void deleteComment(int commentId, final int position) {
        UserOptionService.deleteComment("" + commentId, new ResultObserver() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showNoCommentView();
            }

            @Override
            public void onNext(Object data) {
                newsCommentAdapter.remove(position);
                totalComments--;
                if (totalComments > 0) {
                    tv_view_newsComment_messageNum.setText(String.valueOf(totalComments));
                    tv_view_newsComment_messageNum.setVisibility(View.VISIBLE);
                } else {
                    tv_view_newsComment_messageNum.setVisibility(View.GONE);
                }
                showNoCommentView();
            }
        });
    }


    /**
     * Shows the delete and report popup above the pressed row. The delete button stays only when
     * the comment's author id equals the current user's id. A missing author id is treated as
     * another user's comment.
     */
    private void initPop(View view, final int position) {

        final NewsCommentVo optionCommentVo;

        View popView = LayoutInflater.from(context).inflate(R.layout.view_comment_pop, null);
        final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // 透明背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x0000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setClippingEnabled(true);

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The popup is offset upward from the bottom by the screen height minus the row's top
        // minus 120 px. For example, 1920 - 1500 - 120 = 300 px.
        popupWindow.showAtLocation(ll_root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                ScreenUtils.getScreenRealHeight(context) - location[1] - 120);

        ImageView iv_delete = popView.findViewById(R.id.iv_view_commentPop_del);
        ImageView iv_report_one = popView.findViewById(R.id.iv_view_commentPop_report);
        optionCommentVo = newsCommentAdapter.getItemData(position);

        // If the row has no data, the popup is still shown but its buttons get no click handlers.
        if (optionCommentVo == null) {
            return;
        }

        if (optionCommentVo.getUserId() != null) {
            if (this.userId != optionCommentVo.getUserId().intValue()) {
                iv_report_one.setImageResource(R.mipmap.ic_comment_report_one);
                iv_delete.setVisibility(View.GONE);
            }
        } else {
            iv_report_one.setImageResource(R.mipmap.ic_comment_report_one);
            iv_delete.setVisibility(View.GONE);
        }
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteComment(optionCommentVo.getId(), position);
                popupWindow.dismiss();
            }
        });
        iv_report_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reporting only shows a confirmation to a logged-in user. Otherwise the tap does
                // nothing and the popup stays open.
                if (McnApplication.getApplication().isLogin()) {
                    Toast.makeText(context, "举报成功", Toast.LENGTH_SHORT).show();
                    popupWindow.dismiss();
                }
            }
        });
    }


    /**
     * Keeps page 1 for the first load of an empty list and advances the page otherwise. For
     * example, a list of 10 items on page 1 requests page 2. The ViewModel is scoped to the
     * activity, and results arrive through LiveData observed for the activity's lifecycle.
     */
    private void loadComment() {
        if (this.newsCommentVos.size() <= 0 && page == 1) {
            page = 1;
        } else {
            page++;
        }
        commentModel = ViewModelProviders.of(context).get(CommentModel.class);
        commentModel.getCommentVoMutableLiveData(articleId, page).observe(context, new Observer<List<NewsCommentVo>>() {
            @Override
            public void onChanged(@Nullable List<NewsCommentVo> newsCommentVos) {
                // An empty or null page leaves the list unchanged, but showNoCommentView still
                // runs so the end state and the placeholder are updated.
                if (newsCommentVos != null && newsCommentVos.size() > 0) {
                    NewsDetailCommentDialog.this.newsCommentVos.addAll(newsCommentVos);
                    newsCommentAdapter.notifyDataSetChanged();
                }
                showNoCommentView();
            }
        });
    }

    /**
     * An empty list leaves the counter as it was. A first item whose total is 0 or less hides the
     * counter.
     */
    private void showCommentNum() {
        if (newsCommentVos != null && newsCommentVos.size() > 0) {
            NewsCommentVo newsCommentVo = newsCommentVos.get(0);
            if (newsCommentVo != null && newsCommentVo.getTotalComments() > 0) {
                totalComments = newsCommentVo.getTotalComments();
                tv_view_newsComment_messageNum.setText(String.valueOf(totalComments));
                tv_view_newsComment_messageNum.setVisibility(View.VISIBLE);
            } else {
                tv_view_newsComment_messageNum.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the placeholder when there are no comments. Otherwise it inspects the last item: a
     * server end marker sets the flag. When that item's total is no more than the adapter's row
     * count, a local end marker is appended to both the list and the adapter. For example, a total
     * of 25 with 25 rows appends the marker and stops paging.
     */
    private void showNoCommentView() {
        if (newsCommentVos == null) {
            ll_no_comment.setVisibility(View.VISIBLE);
        } else {
            if (newsCommentVos.size() <= 0) {
                ll_no_comment.setVisibility(View.VISIBLE);
            } else {
                ll_no_comment.setVisibility(View.GONE);
                NewsCommentVo newsCommentVo = newsCommentVos.get(newsCommentVos.size() - 1);
                if (newsCommentVo.getNoMoreComments() == 1) {
                    isNoMoreComment = true;
                } else {
                    if (newsCommentVo.getTotalComments() <= newsCommentAdapter.getItemCount()) {
                        newsCommentVo = new NewsCommentVo();
                        newsCommentVo.setNoMoreComments(1);
                        if (newsCommentAdapter != null) {
                            newsCommentVos.add(newsCommentVo);
                            newsCommentAdapter.add(newsCommentVo);
                        }
                        isNoMoreComment = true;
                    } else {
                        isNoMoreComment = false;
                    }
                }
            }
        }
    }


    /**
     * Forwarded to the host through OnCallBack.toLogin. Nothing happens when no callback is set.
     */
    @Override
    public void jump2Activity(int type, String url) {
        if (onCallBack != null) {
            onCallBack.toLogin(type, url);
        }

    }

    @Override
    public void onClick(View view) {
        // Share hands the tapped view to the host before closing. The counter icon and the close
        // area only dismiss the dialog.
        if (view.getId() == R.id.iv_share) {
            if (onCallBack != null) {
                onCallBack.toShare(view);
            }
            dismiss();
        } else if (view.getId() == R.id.iv_act_homeChildNews_commentNum) {
            dismiss();
        } else if (view.getId() == R.id.rl_close) {
            dismiss();
        }
    }

    /**
     * Implemented by the host screen, which receives login requests from comment rows and share
     * requests from the share button.
     */
    public interface OnCallBack {

        void toLogin(int code, String extra);

        void toShare(View view);

    }

    public void setOnCallBack(OnCallBack onCallBack) {
        this.onCallBack = onCallBack;
    }
}
