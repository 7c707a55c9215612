/*
 * Builds and sends NIM messages and reports team messages to the business backend. sendTeamMsg and
 * sendChatRoomMsg wrap every send with an enabled anti-spam option, feeding it attachment JSON for
 * article and red-packet attachments. The article-sharing methods build a custom team message and
 * send it through sendTeamMsg. On success they call sendMsgOK and open the team session; on
 * failure they pass the code to sendFailWithBlackList, which handles only 7101. sendMsgOK calls
 * NetUtils.teamTaskAbout, resolving the team from the argument, the local cache or an async fetch.
 */
package com.dranero.mcn.yunxin.api;

import android.content.Context;
import android.text.TextUtils;

import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.util.NetUtils;
import com.dranero.mcn.yunxin.extension.CustomAttachment;
import com.dranero.mcn.yunxin.extension.CustomUnknownAttachment;
import com.dranero.mcn.yunxin.extension.GoldCoinRedPacketAttachment;
import com.dranero.mcn.yunxin.extension.ImgTextArticleAttachment;
import com.dranero.mcn.yunxin.extension.VideoArticleAttachment;
import com.dranero.mcn.yunxin.uikit.api.NimUIKit;
import com.dranero.mcn.yunxin.uikit.api.model.SimpleCallback;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.NIMAntiSpamOption;
import com.netease.nimlib.sdk.team.model.Team;

public class SendMsgHelper {

    /**
     * Only gold-coin red-packet attachments supply anti-spam content here; every other chat-room
     * message is sent with anti-spam enabled but no content set.
     */
    public static InvocationFuture<Void> sendChatRoomMsg(ChatRoomMessage message, boolean isResend) {
        // A message with no attachment yields null, which fails the instanceof test and leaves
        // content null.
        final MsgAttachment attachment = (MsgAttachment) message.getAttachment();
        String content = null;
        if (attachment instanceof GoldCoinRedPacketAttachment) {
            content = attachment.toJson(false);
        }
        NIMAntiSpamOption option = new NIMAntiSpamOption();
        option.enable = true;
        if (!TextUtils.isEmpty(content)) {
            option.content = content;
        }
        message.setNIMAntiSpamOption(option);
        return NIMClient.getService(ChatRoomService.class).sendMessage(message, isResend);
    }

    /**
     * 被对方拉黑后的发送消息失败处理
     */
    public static void sendFailWithBlackList(Context context, int code, IMMessage msg) {
        // Any other failure code returns at once and leaves the message untouched.
        if (code != 7101) {
            return;
        }

        // 将消息的发送状态置为成功
        msg.setStatus(MsgStatusEnum.success);
        // The status must be set on the object first, because this call persists whatever status
        // the message currently holds.
        NIMClient.getService(MsgService.class).updateIMMessageStatus(msg);

        // 同时在消息下面插入一条tip消息
        IMMessage tip = MessageBuilder.createTipMessage(msg.getSessionId(), msg.getSessionType());
        tip.setContent(context.getString(R.string.black_list_send_tip));
        tip.setStatus(MsgStatusEnum.success);
        // Disabling the unread count keeps the local tip from raising the session's unread badge.
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableUnreadCount = false;
        tip.setConfig(config);
        // The tip is only saved locally and is never sent to the server or the peer.
        NIMClient.getService(MsgService.class).saveMessageToLocal(tip, true);
    }

    public static void sendImgTextArticleMessage(final Context context, final Team team, final String sessionId,
                                                 String articleId, String readCount,
                                                 String likeCount,
                                                 String commentNumber,
                                                 String articleTitle,
                                                 String articleHeader,
                                                 String articleFootMethod,
                                                 String userProtocolID,
                                                 String wxSourceNick,
                                                 String wxCode,
                                                 int articleType,
                                                 String yqCommission,
                                                 String wxRealCommission,
                                                 String platfromNick,
                                                 String platformCode) {
        ImgTextArticleAttachment attachment = new ImgTextArticleAttachment(articleId, readCount,
                 likeCount,  commentNumber,
                articleTitle,  articleHeader,
                 articleFootMethod,  userProtocolID,
             wxSourceNick,  wxCode,  articleType,  yqCommission,  wxRealCommission,
                platfromNick,  platformCode );

        // History is enabled so the shared article stays in the session's message history; the
        // session type is fixed to Team whatever sessionId refers to.
        final CustomMessageConfig config = new CustomMessageConfig();
        config.enableHistory = true;
        final IMMessage msg = MessageBuilder.createCustomMessage(sessionId, SessionTypeEnum.Team,
        "分享一篇文章", attachment, config);

        // The team argument may be null here, in which case sendMsgOK looks the team up itself
        // before reporting.
        sendTeamMsg(msg, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                sendMsgOK(sessionId,SessionTypeEnum.Team,msg,team);
                NimUIKit.startTeamSession(context,sessionId);
            }

            @Override
            public void onFailed(int code) {
                sendFailWithBlackList(context, code, msg);
            }

            @Override
            public void onException(Throwable exception) {

            }
        });

    }

    /**
     * 给业务后台发消息
     *
     * @param sessionId
     * @param sessionType
     */
    public static void sendMsgOK(String sessionId, final SessionTypeEnum sessionType, final IMMessage message,Team team) {
        // Only team messages are reported, and an empty session id or NIM account also stops the
        // report.
        if (sessionType != SessionTypeEnum.Team) {
            return;
        }
        if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(YunXinLoginHelper.getNimAccid())) {
            return;
        }
        // For example, a CustomAttachment of type 9 gives 0, type 5 gives 1, and a plain text
        // message has no CustomAttachment, so it also gives 1.
        int IS_NOT_TXT_MESSAGE = 1;
    MsgAttachment attachment = (MsgAttachment) message.getAttachment();
        // 自定义消息类型 9、10 记为 0，其余为 1
        if (attachment instanceof CustomAttachment) {
            CustomAttachment cusMessage = (CustomAttachment) attachment;
            if (cusMessage.getType() == 9 || cusMessage.getType() == 10) {
                IS_NOT_TXT_MESSAGE = 0;
            }
        }
        // Reporting needs both app login and a current user. The team is resolved in order: the
        // argument, then the local provider, then an asynchronous fetch.
        if (McnApplication.getApplication().isLogin() && null != McnApplication.getApplication().getCurrentUser()) {
            if(null==team){
                team= NimUIKit.getTeamProvider().getTeamById(sessionId);
                if (null != team) {
                    // The third argument is 1 when the current NIM account is not the team creator
                    // and 0 when it is; the team type is derived from the team's extServer field.
                    NetUtils.teamTaskAbout(team.getId(), String.valueOf(McnApplication.getApplication().getCurrentUser().userId), !team.getCreator().equals(YunXinLoginHelper.getNimAccid()) ? 1 : 0, IS_NOT_TXT_MESSAGE, TeamCreateHelper.getTeamType(team.getExtServer()).getTeamType(), null);
                } else {
                    // IS_NOT_TXT_MESSAGE is reassigned above, so Java will not let the anonymous
                    // callback capture it; this final copy carries the value in.
                    final int IS_NOT_TXT_MESSAGE_1 = IS_NOT_TXT_MESSAGE;
                    NimUIKit.getTeamProvider().fetchTeamById(sessionId, new SimpleCallback<Team>() {
                        @Override
                        public void onResult(boolean success, Team result, int code) {
                            // A failed fetch or a null team drops the report without any message.
                            if (success && result != null) {
                                NetUtils.teamTaskAbout(result.getId(), String.valueOf(McnApplication.getApplication().getCurrentUser().userId), !result.getCreator().equals(YunXinLoginHelper.getNimAccid()) ? 1 : 0, IS_NOT_TXT_MESSAGE_1, TeamCreateHelper.getTeamType(result.getExtServer()).getTeamType(), null);

                            }
                        }
                    });

                }
            }else {
                NetUtils.teamTaskAbout(team.getId(), String.valueOf(McnApplication.getApplication().getCurrentUser().userId), !team.getCreator().equals(YunXinLoginHelper.getNimAccid()) ? 1 : 0, IS_NOT_TXT_MESSAGE, TeamCreateHelper.getTeamType(team.getExtServer()).getTeamType(), null);

            }
        }
    }




    /**
     * Despite the name, this sends with whatever session type the message carries, as
     * sendTextMessage and sendTipMessage rely on. Video, image-text and red-packet attachments
     * supply their JSON as anti-spam content; other messages send without it.
     */
    public static InvocationFuture<Void> sendTeamMsg(IMMessage message, boolean isResend) {
        String content = null;
        MsgAttachment attachment = (MsgAttachment) message.getAttachment();
        if (attachment instanceof VideoArticleAttachment) {
            content = attachment.toJson(false);
        } else if (attachment instanceof ImgTextArticleAttachment) {
            content = attachment.toJson(false);
        } else if (attachment instanceof GoldCoinRedPacketAttachment) {
            content = attachment.toJson(false);
        }
        NIMAntiSpamOption option = new NIMAntiSpamOption();
        option.enable = true;
        if (!TextUtils.isEmpty(content)) {
            option.content = content;
        }
        message.setNIMAntiSpamOption(option);
        return NIMClient.getService(MsgService.class).sendMessage(message, isResend);
    }

    /**
     * 文本类消息
     */
    public static void sendTextMessage(final Context context, String sessionId, SessionTypeEnum sessionType, String text, boolean isResend) {
        // No backend report follows a text message; only the blacklist case is handled on failure.
        final IMMessage message = MessageBuilder.createTextMessage(sessionId, sessionType, text);
        sendTeamMsg(message, isResend).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {

            }

            @Override
            public void onFailed(int code) {
                sendFailWithBlackList(context, code, message);
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
    }

    /**
     * 发送TIP
     */
    public static void sendTipMessage(String sessionId, SessionTypeEnum sessionType, String content) {
        final IMMessage message = MessageBuilder.createTipMessage(sessionId, sessionType);
        message.setContent(content);
        CustomMessageConfig config = new CustomMessageConfig();
        // The tip is actually sent, unlike the local one in sendFailWithBlackList, but with push
        // disabled and every outcome ignored.
        config.enablePush = false;
        message.setConfig(config);
        sendTeamMsg(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {

            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {

            }
        });
    }

    /**
     * 发送未知消息的类型
     */
    public static void sendUnKnownMessage(String sessionId, SessionTypeEnum sessionType) {

        // History, push and unread counting are all off, so the placeholder adds no history entry,
        // push or badge. The returned future is not observed.
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableHistory = false;
        config.enablePush = false;
        config.enableUnreadCount = false;
        IMMessage message = MessageBuilder.createCustomMessage(sessionId, sessionType,
                "未知消息", new CustomUnknownAttachment(), config);
        sendTeamMsg(message, false);
    }

    public static void sendVideoArticleMessageIsNotSelfPlatform(final Context context, final Team team, final String sessionId, String articleId, String article_title,
                                                                String articleAuthorHead, String articleAuthor, String userProtocolID, String wx_Commission,
                                                                String yqCommission, String articleIssue, String articleType, String recommendVideoNumber) {
        // Same send-report-open flow as sendImgTextArticleMessage, but using the shorter
        // VideoArticleAttachment constructor, without foot method, source nick, code or platform
        // fields.
        final IMMessage msg;
        VideoArticleAttachment attachment = new VideoArticleAttachment(articleId, article_title,
                articleAuthorHead, articleAuthor, userProtocolID, wx_Commission,
                yqCommission, articleIssue, articleType, recommendVideoNumber);

        final CustomMessageConfig config = new CustomMessageConfig();
        config.enableHistory = true;
        msg = MessageBuilder.createCustomMessage(sessionId, SessionTypeEnum.Team,
                "分享一篇文章", attachment, config);

        sendTeamMsg(msg, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                sendMsgOK(sessionId,SessionTypeEnum.Team,msg,team);
                NimUIKit.startTeamSession(context,sessionId);
            }

            @Override
            public void onFailed(int code) {
                sendFailWithBlackList(context, code, msg);
            }

            @Override
            public void onException(Throwable exception) {

            }
        });


    }

    /**
     * 视频信息
     */
    public static void sendVideoArticleMessageIsSelfPlatform(final Context context, final Team team, final String sessionId, String articleId, String article_title,
                                                             String articleAuthorHead, String articleAuthor, String articleFootMethod,
                                                             String userProtocolID, String wxSourceNick, String wxCode, String articleType,
                                                             String wx_Commission, String yqCommission, String articleIssue, String recommendVideoNumber,
                                                             String platfromNick,
                                                             String platformCode) {
        // The self-platform variant fills the longer constructor with the foot method, source
        // nick, code and platform fields; the rest of the flow matches the other article senders.
        final IMMessage msg;
        VideoArticleAttachment attachment = new VideoArticleAttachment(articleId, article_title,
                articleAuthorHead, articleAuthor, articleFootMethod,
                userProtocolID, wxSourceNick, wxCode, articleType,
                wx_Commission, yqCommission, articleIssue, recommendVideoNumber,
                platfromNick, platformCode);

        final CustomMessageConfig config = new CustomMessageConfig();
        config.enableHistory = true;
        msg = MessageBuilder.createCustomMessage(sessionId, SessionTypeEnum.Team,
    "分享一篇文章", attachment, config);

        sendTeamMsg(msg, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                sendMsgOK(sessionId,SessionTypeEnum.Team,msg,team);
                NimUIKit.startTeamSession(context,sessionId);
                }

            @Override
            public void onFailed(int code) {
                sendFailWithBlackList(context, code, msg);
            }

            @Override
            public void onException(Throwable exception) {

            }
        });

    }

}
