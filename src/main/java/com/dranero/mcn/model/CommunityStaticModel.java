package com.dranero.mcn.model;

import com.dranero.mcn.Vo.CommunityDynamicCommentVo;
import com.dranero.mcn.Vo.CommunityDynamicTagVo;
import com.dranero.mcn.Vo.CommunityMsgVo;
import com.dranero.mcn.Vo.CommunityRewardVo;
import com.dranero.mcn.Vo.CommunityUserMainStateVo;
import com.dranero.mcn.Vo.PageBean;
import com.dranero.mcn.network.ApiParamProvider;
import com.dranero.mcn.network.HttpDataLoad;

import java.util.List;

import observer.ResultObserver;

/**
 * 社区数据
 */
public class CommunityStaticModel {

    /**
     * 加载动态列表-热门
     *
     * @param page     页码
     * @param listener 回调
     */
    public static void loadCommunityDynamicHot(int page, ResultObserver<PageBean<CommunityMsgVo>> listener) {
        // The page is sent as its decimal string, e.g. 2 becomes "2". The other paged loaders in
        // this class do the same.
        HttpDataLoad.loadApiData(listener, ApiParamProvider.getCommunityDynamicHot(page + ""));
    }

    /**
     * 加载动态列表-关注
     *
     * @param page     页码
     * @param listener 回调
     */
    public static void loadCommunityDynamicAttention(int page, ResultObserver<PageBean<CommunityMsgVo>> listener) {
        HttpDataLoad.loadApiData(listener, ApiParamProvider.getCommunityDynamicAttention(page + ""));
    }

    /**
     * 加载动态列表-某地
     *
     * @param page     页码
     * @param listener 回调
     */
    public static void loadCommunityDynamicLocation(String location, int page, ResultObserver<PageBean<CommunityMsgVo>> listener) {
        // location is passed unchanged before the page string.
        HttpDataLoad.loadApiData(listener, ApiParamProvider.getCommunityDynamicLocation(location, page + ""));
    }

    /**
     * 加载动态标签列表-某地该标签
     *
     * @param location 位置
     * @param page     页码
     * @param listener 回调
     */
    public static void loadCommunityDynamicLocationWithTag(String location, String tag, int page, ResultObserver<PageBean<CommunityMsgVo>> listener) {
        // Argument order for the builder is location, tag, then the page string.
        HttpDataLoad.loadApiData(listener, ApiParamProvider.getCommunityLocationWithTag(location, tag, page + ""));
    }

    /**
     * 加载动态评论
     *
     * @param dynamicId 动态id
     * @param page      页码
     * @param listener  回调
     */
    public static void loadCommunityComment(String dynamicId, int page, ResultObserver<PageBean<CommunityDynamicCommentVo>> listener) {
        // Top-level comments are paged by dynamic id.
        HttpDataLoad.loadApiData(listener, ApiParamProvider.getCommunityDynamicCommentApiParam(dynamicId, page + ""));
    }

    /**
     * 加载动态评论下面的评论回复
     *
     * @param commentId 评论id
     * @param page      页码
     * @param listener  回调
     */
    public static void loadCommunityCommentReply(String commentId, int page, ResultObserver<PageBean<CommunityDynamicCommentVo.CommunityDynamicDetailReplyVo>> listener) {
        // Replies are paged by comment id, not by dynamic id.
        HttpDataLoad.loadApiData(listener, ApiParamProvider.getCommunityDynamicReplyCommentParam(commentId, page + ""));
    }

    /**
     * 赞动态评论
     *
     * @param dynamicId 动态id
     * @param commentId 评论id
     * @param listener  回调
     */
    public static void loadCommunityCommentPraise(String dynamicId, String commentId, ResultObserver<Object> listener) {
        // The observer is typed Object, so the response body carries no typed result for callers.
        HttpDataLoad.loadApiData(listener, ApiParamProvider.getCommunityCommentPraiseParam(dynamicId, commentId));
    }

    /**
     * 动态加标签
     * @param listener
     */
    public static void loadDynamicTag(ResultObserver<List<CommunityDynamicTagVo>> listener) {
        // No parameters; the whole tag list is returned as one list.
        HttpDataLoad.loadApiData(listener, ApiParamProvider.getCommunityDynamicTag());
    }

    /**
     * 回复动态
     *
     * @param dynamicId 动态id
     * @param content   回复内容
     * @param listener  回调
     */
    public static void submitCommunityCommentToDynamic(String dynamicId,
                                                       String content, ResultObserver<CommunityDynamicCommentVo> listener) {
        // content is passed unchanged with the dynamic id.
        HttpDataLoad.loadApiData(listener, ApiParamProvider.getSubmitCommunityCommentToDynamicParam(dynamicId, content));
    }

    /**
     * 评论内部互相回复
     *
     * @param dynamicId 动态id
     * @param commentId 评论的下一个层的评论id
     * @param targetId  被回复人id
     * @param content   回复内容
     * @param listener  回调
     */
    public static void submitCommunityCommentToComment(String dynamicId,String parentId, String commentId,
                                                       String targetId, String content, ResultObserver<CommunityDynamicCommentVo.CommunityDynamicDetailReplyVo> listener) {
        // parentId is missing from the doc comment above. It goes between dynamicId and commentId,
        // in the same order as this method's parameters.
        HttpDataLoad.loadApiData(listener, ApiParamProvider.getSubmitCommunityCommentToCommentParam(dynamicId, parentId, commentId, targetId, content));
    }

    /**
     * 获取用户的状态-关注+被关注
     * @param userId
     * @param listener
     */
    public static void loadCommunityMainUserState(String userId, ResultObserver<CommunityUserMainStateVo> listener){
        HttpDataLoad.loadApiData(listener, ApiParamProvider.getCommunityMainUserStateParam(userId));
    }


    /*******************打赏********************/

    /**
     * 打赏
     * @param toUserId
     * @param dynamicId
     * @param amount
     * @param type
     * @param listener
     */
    public static void loadCommunityGiveReward(String toUserId,
                                               String dynamicId, String amount, String type, ResultObserver<String> listener) {
        // The builder takes type, dynamicId, toUserId, amount. This differs from this method's
        // parameter order, so keep the mapping when editing. amount is passed as given.
        HttpDataLoad.loadApiData(listener,
                ApiParamProvider.getCommunityRewardApiParam(type, dynamicId, toUserId, amount));
    }

    /**
     * 打赏用户列表
     * @param dynamicId
     * @param page
     * @param listener
     */
    public static void loadCommunityRewardUser(String dynamicId, int page,
                                               ResultObserver<PageBean<CommunityRewardVo>> listener) {
        // Reward users are paged by dynamic id, with the page sent as a string.
        HttpDataLoad.loadApiData(listener,
                ApiParamProvider
                        .getCommunityRewardUserApiParam(dynamicId, page + ""));
    }

    /**********************关注*****************************/

    /**
     * 加关注
     * @param userId
     * @param listener
     */
    public static void loadCommunityAttentionApi(String userId, ResultObserver<String> listener) {
        // Adds an attention for userId; the observer receives a String result.
        HttpDataLoad.loadApiData(listener,
                ApiParamProvider
                        .getCommunityAttentionApiParam(userId));
    }

    /**
     * 获取是否关注过
     * @param userId
     * @param listener
     */
    public static void loadCommunityAttentionStateApi(String userId, ResultObserver<String> listener) {
        // Queries attention state for userId; the result arrives as a String.
        HttpDataLoad.loadApiData(listener,
                ApiParamProvider
                        .getCommunityAttentionStateApiParam(userId));
    }
}
