/*
 * Wraps each server call the app makes in a static method: the method builds request parameters
 * with ApiParamProvider and hands them to HttpDataLoad.loadApiData along with an anonymous
 * ResultObserver. That observer is typed to the expected response and relays the outcome to a
 * caller-supplied McnCallBack. In most methods onNext passes the decoded value and onError passes
 * the Throwable through that same callback, so a receiver tells success from failure by the
 * object's type. A few methods pass only the error message, a few drop errors, and several report
 * calls ignore the reply entirely. Shared state lives in the McnApplication singleton, which
 * supplies login status, remote ad keys, the current user and the local user database.
 */
package com.dranero.mcn.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.dranero.mcn.McnApplication;
import com.dranero.mcn.Vo.ActionRpShowControlVo;
import com.dranero.mcn.Vo.ActiveListVo;
import com.dranero.mcn.Vo.AdInfoBean;
import com.dranero.mcn.Vo.BenefitVo;
import com.dranero.mcn.Vo.BookTip;
import com.dranero.mcn.Vo.ChangeMiniTeamVo;
import com.dranero.mcn.Vo.CmGameRewardVo;
import com.dranero.mcn.Vo.DoubleCoinVo;
import com.dranero.mcn.Vo.DoubleRewardVo;
import com.dranero.mcn.Vo.FightGoldCoinRedPacketVo;
import com.dranero.mcn.Vo.GoldenEggVo;
import com.dranero.mcn.Vo.HomeChildNewsVo;
import com.dranero.mcn.Vo.KKZSpeedVo;
import com.dranero.mcn.Vo.LookVideoDoubleVo;
import com.dranero.mcn.Vo.MaterielVo;
import com.dranero.mcn.Vo.RedBagBean;
import com.dranero.mcn.Vo.RedPacketDetailDataVo;
import com.dranero.mcn.Vo.ScoreStatusVo;
import com.dranero.mcn.Vo.SignInNewObj;
import com.dranero.mcn.Vo.SurplusGoldVo;
import com.dranero.mcn.Vo.TaskRewardVo;
import com.dranero.mcn.Vo.TeamMemberVo;
import com.dranero.mcn.Vo.TeamTaskConfigVo;
import com.dranero.mcn.Vo.UserVo;
import com.dranero.mcn.Vo.VideoChildNewsVo;
import com.dranero.mcn.Vo.YunXinLoginInfoVo;
import com.dranero.mcn.db.dao.UserDao;
import com.dranero.mcn.exception.McnException;
import com.dranero.mcn.network.ApiParamProvider;
import com.dranero.mcn.network.HttpDataLoad;
import com.dranero.mcn.network.McnCallBack;
import com.dranero.mcn.yunxin.hotteam.TeamEntity;
import com.dranero.view.energyball.WaterModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import observer.ResultObserver;

/**
 * 网络相关
 */

public class NetUtils {
    //改变子房间信息
    public static void changeMiniTeam(String userId, String miniTeamId, int miniTeamNum, McnCallBack callBack) {
        // The generic argument of ResultObserver fixes the type onNext receives. HttpDataLoad runs
        // the request that ApiParamProvider.changeMiniTeam builds. onCompleted is left empty here
        // and elsewhere in this class because all reporting happens in onNext and onError.
        HttpDataLoad.loadApiData(new ResultObserver<ChangeMiniTeamVo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A null callBack is accepted throughout this class: the request is still sent and
                // its outcome is simply discarded.
                if (callBack != null) callBack.callBack(e);
            }

            @Override
            public void onNext(ChangeMiniTeamVo changeMiniTeamVo) {
                if (callBack != null) callBack.callBack(changeMiniTeamVo);
            }
        }, ApiParamProvider.changeMiniTeam(userId, miniTeamId, miniTeamNum));
    }

    //查询拼金币红包状态
    public static void checkGoldCoinRedPacketStatus(String userId, String teamId, String miniTeamId, McnCallBack callBack) {
        // Query-only counterpart to fightGoldCoinRedPacket below; both reply with
        // FightGoldCoinRedPacketVo, so a receiver can handle either answer with the same code.
        HttpDataLoad.loadApiData(new ResultObserver<FightGoldCoinRedPacketVo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (callBack != null) callBack.callBack(e);
            }

            @Override
            public void onNext(FightGoldCoinRedPacketVo fightGoldCoinRedPacketVo) {
                if (callBack != null) callBack.callBack(fightGoldCoinRedPacketVo);
            }
        }, ApiParamProvider.checkGoldCoinRedPacketStatus(userId, teamId, miniTeamId));
    }

    //解散官方自己的房间
    public static void dismissTeam(String userId, String teamId, McnCallBack callBack) {
        // Typed as Object, so the receiver gets the reply without a dedicated model class, or the
        // Throwable on failure.
        HttpDataLoad.loadApiData(new ResultObserver<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (callBack != null) callBack.callBack(e);
            }

            @Override
            public void onNext(Object obj) {
                if (callBack != null) callBack.callBack(obj);
            }
        }, ApiParamProvider.dismissTeam(userId, teamId));
    }

    /**
     * 签到翻倍
     *
     * @param callBack
     */
    public static void doubleReward(int coinsPlus, McnCallBack callBack) {
        // Only coinsPlus is sent from this method; the reply arrives as DoubleRewardVo and is
        // relayed without inspection.
        HttpDataLoad.loadApiData(new ResultObserver<DoubleRewardVo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (callBack != null) callBack.callBack(e);
            }

            @Override
            public void onNext(DoubleRewardVo obj) {
                if (callBack != null) callBack.callBack(obj);
            }
        }, ApiParamProvider.doubleReward(coinsPlus));
    }

    //拼金币红包接口
    public static void fightGoldCoinRedPacket(String userId, String teamId, String miniTeamId, int goldCoinRedPacketAmount, int codeFlag, String rpTeamId, int roomNum, McnCallBack callBack) {
        // All seven arguments go to ApiParamProvider.fightGoldCoinRedPacket in their declared
        // order, so adding or reordering a parameter means changing both signatures together.
        HttpDataLoad.loadApiData(new ResultObserver<FightGoldCoinRedPacketVo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (callBack != null) callBack.callBack(e);
            }

            @Override
            public void onNext(FightGoldCoinRedPacketVo fightGoldCoinRedPacketVo) {
                if (callBack != null) callBack.callBack(fightGoldCoinRedPacketVo);
            }
        }, ApiParamProvider.fightGoldCoinRedPacket(userId, teamId, miniTeamId, goldCoinRedPacketAmount, codeFlag, rpTeamId, roomNum));
    }

    //忘记密码
    public static void forgetPsw(final McnCallBack callBack, String phone, String code, String psw) {
        // Takes the callback first, unlike most methods here. Phone, verification code and new
        // password are forwarded untouched, with no local check for empty values.
        HttpDataLoad.loadApiData(new ResultObserver<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (callBack != null) callBack.callBack(e);
            }

            @Override
            public void onNext(Object obj) {
                if (callBack != null) callBack.callBack(obj);
            }
        }, ApiParamProvider.forgetPsw(phone, code, psw));
    }

    /**
     * 获取活动列表
     * @param activeEnterByPos
     * @param callBack
     */
    public static void getActivesByPos(String activeEnterByPos, McnCallBack callBack) {
        // The reply is a list of ActiveListVo. An empty list reaches the callback as it is,
        // because onNext does no filtering.
        HttpDataLoad.loadApiData(new ResultObserver<List<ActiveListVo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (callBack != null) callBack.callBack(e);
            }

            @Override
            public void onNext(List<ActiveListVo> activeListVos) {
                if (callBack != null) callBack.callBack(activeListVos);
            }
        }, ApiParamProvider.activeEnterByPos(activeEnterByPos));
    }

    /**
     * Expects a bare Integer reply, which is forwarded unchanged, so a receiver should check for
     * null before unboxing it.
     */
    public static void getAwardByTaskId(int taskReawrdId, McnCallBack callBack) {
        HttpDataLoad.loadApiData(new ResultObserver<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (callBack != null) callBack.callBack(e);
            }

            @Override
            public void onNext(Integer obj) {
                if (callBack != null) callBack.callBack(obj);
            }
        }, ApiParamProvider.getAwardByTaskId(taskReawrdId));
    }

    //获取现金福利列表
    public static void getBenefitList(McnCallBack callBack) {
        // Declared with ArrayList rather than List, so the receiver can cast the callback value to
        // ArrayList<BenefitVo>.
        HttpDataLoad.loadApiData(new ResultObserver<ArrayList<BenefitVo>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (callBack != null) callBack.callBack(e);
            }

            @Override
            public void onNext(ArrayList<BenefitVo> benefitVos) {
                if (callBack != null) callBack.callBack(benefitVos);
            }
        }, ApiParamProvider.getBenefitList());
    }

    public static void getBookTip(McnCallBack callBack) {
        // Builds an empty HashMap as the parameter map on every call, so no caller input shapes
        // this request.
        HttpDataLoad.loadApiData(new ResultObserver<BookTip>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (callBack != null) callBack.callBack(e);
            }

            @Override
            public void onNext(BookTip tip) {
                if (callBack != null) callBack.callBack(tip);
            }
        }, ApiParamProvider.getBookTip(new HashMap<>()));
    }

    //查看悬浮红包开关
    public static void getButtonState(McnCallBack callBack, int i, int recodeTimes) {
        // Both int arguments are forwarded unchanged. The Integer reply is passed on without
        // interpretation, so the meaning of its values rests with the receiver.
        HttpDataLoad.loadApiData(new ResultObserver<Integer>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (callBack != null) callBack.callBack(e);
            }

            @Override
            public void onNext(Integer obj) {
                if (callBack != null) callBack.callBack(obj);
            }
        }, ApiParamProvider.getButtonState(i, recodeTimes));
    }

    //通知游戏平台金币发放
    public static void getCmGameReward(String uniqueKey, int coinsPlus, McnCallBack callBack) {
        // uniqueKey and coinsPlus are sent as given. Nothing on this side remembers keys, so two
        // calls with the same key send two requests.
        HttpDataLoad.loadApiData(new ResultObserver<CmGameRewardVo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (callBack != null) callBack.callBack(e);
            }

            @Override
            public void onNext(CmGameRewardVo cmGameRewardVo) {
                if (callBack != null) callBack.callBack(cmGameRewardVo);
            }
        }, ApiParamProvider.getCmGameReward(uniqueKey, coinsPlus));
    }

    /**
     * The count, roomId and userId are forwarded unchanged. The reply arrives as a
     * List<WaterModel>, the type the energy-ball view package uses, and is handed over without
     * conversion.
     */
    public static void getEnergyBallSpace(McnCallBack callBack, int count, String roomId, String userId) {
        HttpDataLoad.loadApiData(new ResultObserver<List<WaterModel>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (callBack != null) callBack.callBack(e);
            }

            @Override
            public void onNext(List<WaterModel> waterModels) {
                if (callBack != null) callBack.callBack(waterModels);
            }
        }, ApiParamProvider.getEnergyBallSpace(count, roomId, userId));
    }

    /**
     * 子房间红包接口
     *
     * @param callBack
     */
    public static void getGoldCoinRedPacketInfo(String progressValue, int isHoldRegiment, int delayTime, int gnomeCoinCount, String rpTeamId, String userId, int gnomeIndex, McnCallBack callBack) {
        // Returns before any request when progressValue or userId is null or empty, and in that
        // case the callback is never invoked. TextUtils.isEmpty also returns true for null, so the
        // explicit null checks change nothing.
        if (progressValue == null || TextUtils.isEmpty(progressValue) || userId == null || TextUtils.isEmpty(userId))
            return;
        // progressValue is first in this method's signature but fifth in the ApiParamProvider
        // call, after rpTeamId. Keep that mapping when editing either side.
        HttpDataLoad.loadApiData(new ResultObserver<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (callBack != null) callBack.callBack(e);
            }

            @Override
            public void onNext(Object obj) {
                if (callBack != null) callBack.callBack(obj);
            }
        }, ApiParamProvider.getGoldCoinRedPacketInfo(isHoldRegiment, delayTime, gnomeCoinCount, rpTeamId, progressValue, userId, gnomeIndex));
    }


    /***************************************************** 竞技团队请求接口 *****************************************************/
    /**
     * 请求团队列表
     */
    public static void getHotTeamList(String userId, String rpTeamId, String sortType, int curPage, int pageSize, McnCallBack callBack) {
        // Paging request for the team list. ApiParamProvider.getHotTeamList receives pageSize
        // before curPage, the reverse of this method's parameter order, so the two must be kept
        // aligned when either signature changes.
        HttpDataLoad.loadApiData(new ResultObserver<List<TeamEntity>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (callBack != null) callBack.callBack(e);
            }

            @Override
            public void onNext(List<TeamEntity> roomInfoModelDataModel) {

                if (callBack != null) callBack.callBack(roomInfoModelDataModel);
            }
        }, ApiParamProvider.getHotTeamList(userId, rpTeamId, sortType, pageSize, curPage));
    }

    /**
     * 请求团队任务配置
     */
    public static void getTeamTaskConfig(String rpTeamId, int miniTeamNum, McnCallBack callBack) {
        // Sends the team id with the mini-team number and relays the TeamTaskConfigVo reply as is.
        HttpDataLoad.loadApiData(new ResultObserver<TeamTaskConfigVo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (callBack != null) callBack.callBack(e);
            }

            @Override
            public void onNext(TeamTaskConfigVo roomTaskModel) {

                if (callBack != null) callBack.callBack(roomTaskModel);
            }
        }, ApiParamProvider.getTeamTaskConfig(rpTeamId, miniTeamNum));
    }


    public static void getKKZSpeedByTaskId(McnCallBack callBack, String id) {
        // Callback comes first and id second. The KKZSpeedVo reply is relayed without inspection,
        // whereas notifyKKZSpeedByTaskId further down acts on its own result.
        HttpDataLoad.loadApiData(new ResultObserver<KKZSpeedVo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (callBack != null) callBack.callBack(e);
            }

            @Override
            public void onNext(KKZSpeedVo kKZSpeedVo) {
                if (callBack != null) callBack.callBack(kKZSpeedVo);
            }
        }, ApiParamProvider.getKKZSpeedByTaskId(id));
    }

    //请求拆红包信息
    public static void getLuckyBag(int roomId, int teamId, McnCallBack callBack) {
        // Takes roomId and teamId as ints, while most team calls in this class take String ids.
        HttpDataLoad.loadApiData(new ResultObserver<RedBagBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (callBack != null) callBack.callBack(e);
            }

            @Override
            public void onNext(RedBagBean bean) {
                if (callBack != null) callBack.callBack(bean);
            }
        }, ApiParamProvider.getLuckyBag(roomId, teamId));
    }

    /**
     * Returns the ad key for the double-coin dialog. Only the exact string "Before" selects the
     * before-dialog key; null, "before" or any other value falls through to the after-dialog key.
     */
    public static String getAdId(String from) {
        String adKey = null;
        //默认物料： 大图后=1141    大图前=1143
        if ("Before".equals(from)) {
            adKey = McnApplication.getApplication().getRemoteAdKey("DoubleCoinBeforeDialogBigImg");
            // An empty or null remote key is replaced by a built-in default. Both defaults are
            // non-empty, so this method never returns null or an empty string.
            if (TextUtils.isEmpty(adKey)) {
                adKey = "1143";
            }
        } else {
            adKey = McnApplication.getApplication().getRemoteAdKey("DoubleCoinAfterDialogBigImg");
            if (TextUtils.isEmpty(adKey)) {
                adKey = "1141";
            }
        }
        return adKey;
    }

    //物料抽取
    public static void getMateriel(String type, String from, McnCallBack callBack) {
        // Never forwards a Throwable. Every path that reaches the callback delivers a MaterielVo,
        // falling back to material type 2 with an ad id from getAdId(from) when the reply is
        // missing, failed or incomplete.
        HttpDataLoad.loadApiData(new ResultObserver<MaterielVo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure a fresh type 2 MaterielVo is built, so the receiver handles a network
                // error exactly like a server-chosen type 2 reply.
                if (callBack != null) {
                    MaterielVo vo = new MaterielVo();
                    vo.setMaterialType(2);
                    vo.setAdId(getAdId(from));
                    callBack.callBack(vo);
                }
            }

            @Override
            public void onNext(MaterielVo materielVo) {
                if (callBack != null) {
                    // A null reply gets the same type 2 substitute as an error.
                    if (materielVo == null) {
                        materielVo = new MaterielVo();
                        materielVo.setMaterialType(2);
                        materielVo.setAdId(getAdId(from));
                    } else if (materielVo.getMaterialType() == 1) {
                        // Type 1 needs both imageUrl and activityUrl. For example, a type 1 reply
                        // with an image but an empty activityUrl is switched to type 2 with the
                        // key from getAdId(from), and its imageUrl is left in place.
                        if (TextUtils.isEmpty(materielVo.getImageUrl()) || TextUtils.isEmpty(materielVo.getActivityUrl())) {
                            materielVo.setMaterialType(2);
                            materielVo.setAdId(getAdId(from));
                        }
                    } else if (materielVo.getMaterialType() == 3) {
                        // Type 3 is kept only when both imageUrl and sdkMark are present;
                        // otherwise it gets the same type 2 fallback.
                        if (TextUtils.isEmpty(materielVo.getImageUrl()) || TextUtils.isEmpty(materielVo.getSdkMark())) {
                            materielVo.setMaterialType(2);
                            materielVo.setAdId(getAdId(from));
                        }
                    } else if (materielVo.getMaterialType() == 2) {
                        // Type 2 keeps a server-supplied adId and fills one in only when it is
                        // empty.
                        if (TextUtils.isEmpty(materielVo.getAdId())) {
                            materielVo.setAdId(getAdId(from));
                        }
                    }
                    // Material types other than 1, 2 and 3 reach here untouched, without a
                    // fallback ad id.
                    callBack.callBack(materielVo);
                }
            }
        }, ApiParamProvider.getMateriel(type));
    }



    //获取团队成员列表
    public static void getMemberList(String teamId, McnCallBack callBack) {
        // Sends only teamId and relays the member list, empty or not, to the callback.
        HttpDataLoad.loadApiData(new ResultObserver<List<TeamMemberVo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (callBack != null) callBack.callBack(e);
            }

            @Override
            public void onNext(List<TeamMemberVo> teamMemberVos) {
                if (callBack != null) callBack.callBack(teamMemberVos);
            }
        }, ApiParamProvider.getMemberList(teamId));
    }

    //获取随机金钱数
    public static void getRandomGold(McnCallBack callBack, int minValue, int maxValue) {
        // Both bounds go to the server as given and the amount is chosen there. Nothing here
        // checks that minValue is below maxValue.
        HttpDataLoad.loadApiData(new ResultObserver<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (callBack != null) callBack.callBack(e);
            }

            @Override
            public void onNext(Integer integer) {
                if (callBack != null) callBack.callBack(integer);
            }
        }, ApiParamProvider.getRandomGold(minValue, maxValue));
    }


    //查询官方红包详情
    public static void getRedPacketDetail(String userId, String teamId, String redPacketCode, McnCallBack callBack) {
        // The user, team and red-packet code are all forwarded unchanged. The
        // RedPacketDetailDataVo reply is relayed directly.
        HttpDataLoad.loadApiData(new ResultObserver<RedPacketDetailDataVo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (callBack != null) callBack.callBack(e);
            }

            @Override
            public void onNext(RedPacketDetailDataVo redPacketDetailDataVo) {
                if (callBack != null) callBack.callBack(redPacketDetailDataVo);
            }
        }, ApiParamProvider.getRedPacketDetail(userId, teamId, redPacketCode));
    }

    //房间信息
    public static List<String> getRoomAddress(String rpTeamId, String userId) {
        // The only method here that hands its result back through the return value instead of a
        // callback. It uses HttpDataLoad.requestNoAsynch and an unchecked cast of the raw result
        // to List<String>.
        return (List) HttpDataLoad.requestNoAsynch(ApiParamProvider.getRoomAddress(rpTeamId, userId));
    }

    public static void getScoreStatus(McnCallBack callBack) {

        // Same relay as the other methods, but it also logs under the tag mcnlog after the
        // callback has run, on success and on failure.
        HttpDataLoad.loadApiData(new ResultObserver<ScoreStatusVo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(@NonNull Throwable e) {
                if (callBack != null) {
                    callBack.callBack(e);
                }

                // McnException carries its text in the msg field, so that field is logged in place
                // of getMessage().
                if (e instanceof McnException) {
                    McnException mcnException = (McnException) e;
                    Log.i("mcnlog", "getScoreStatus --> onError: " + mcnException.msg);
                } else {
                    Log.i("mcnlog", "getScoreStatus --> onError: " + e.getMessage());
                }

            }

            @Override
            public void onNext(@NonNull ScoreStatusVo scoreStatusVo) {
                if (callBack != null) {
                    callBack.callBack(scoreStatusVo);
                }
                // String concatenation renders the reply through its toString for the log line.
                Log.i("mcnlog", "getScoreStatus --> onNext: " + scoreStatusVo);
            }
        }, ApiParamProvider.getScoreStatus());
    }

    //提交签到页最底部宝箱翻倍
    public static void getSignInBottomBox(String userId, McnCallBack callBack) {
        // Sends only userId. Its error path differs from most methods here; see onError below.
        HttpDataLoad.loadApiData(new ResultObserver<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Only e.getMessage() is forwarded, so on failure the receiver gets a String, or
                // null, rather than a Throwable.
                if (callBack != null) callBack.callBack(e.getMessage());
            }

            @Override
            public void onNext(Object obj) {
                if (callBack != null) callBack.callBack(obj);
            }
        }, ApiParamProvider.getSignInBottomBox(userId));
    }

    //获取新手豪礼数据
    public static void getSignInInfo(McnCallBack callBack) {
        // No parameters. The SignInNewObj reply is relayed as is.
        HttpDataLoad.loadApiData(new ResultObserver<SignInNewObj>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (callBack != null) callBack.callBack(e);
            }

            @Override
            public void onNext(SignInNewObj obj) {
                if (callBack != null) callBack.callBack(obj);
            }
        }, ApiParamProvider.getSignInInfo());
    }

    /**
     * 获取系统消息列表
     */
    public static void getSysNotifyList(int pageNum, McnCallBack callBack) {
        // pageNum is the only parameter. The reply is passed on as a plain Object without a model
        // class.
        HttpDataLoad.loadApiData(new ResultObserver<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (callBack != null) callBack.callBack(e);
            }

            @Override
            public void onNext(Object obj) {
                if (callBack != null) callBack.callBack(obj);
            }
        }, ApiParamProvider.getSysNotifyList(pageNum));
    }

    /**
     * 获取系统消息条目
     */
    public static void getSysNotifyNum(McnCallBack callBack) {
        HttpDataLoad.loadApiData(new ResultObserver<Integer>() {
            @Override
            public void onCompleted() {

            }

            // Errors are dropped: the callback runs only on success, so a receiver waiting for the
            // count gets nothing when the request fails.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Integer obj) {
                if (callBack != null) callBack.callBack(obj);
            }
        }, ApiParamProvider.getSysNotifyNum());
    }

    //任务奖励通知
    public static void getTaskReward(final Context context, String taskType, McnCallBack callBack) {
        // When the user is not logged in the method returns at once and the callback never runs,
        // on either path.
        if (!McnApplication.getApplication().isLogin()) return;
        HttpDataLoad.loadApiData(new ResultObserver<TaskRewardVo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (callBack != null) callBack.callBack(e);
            }

            @Override
            public void onNext(TaskRewardVo obj) {
                // Shows a toast only for a positive gold amount, before the callback, using the
                // context passed in. For example, gold 0 skips the toast but still calls back.
                if (obj != null && obj.getGold() > 0)
                    ToastUtils.showCustomToast(context, obj.getTitle(), String.valueOf(obj.getGold()));
                if (callBack != null) callBack.callBack(obj);
            }
        }, ApiParamProvider.getTaskReward(taskType));
    }

    public static void getUserToken(final McnCallBack callBack) {
        // Fetches the user from the server and stores it in the local database, reusing the last
        // stored row's id when there is one. If the server sends no user, the last stored user is
        // used instead.
        HttpDataLoad.loadApiData(new ResultObserver<UserVo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (callBack != null) callBack.callBack(e);
            }

            @Override
            public void onNext(UserVo obj) {
                // Any exception from the database work below is caught and sent to the callback,
                // the same channel used for a network error.
                try {
                    if (obj != null) {
                        // The server user becomes current straight away, before the database is
                        // read, and is set again after its id is adjusted.
                        McnApplication.getApplication().setCurrentUser(obj);
                    }
                    UserDao userDao = McnApplication.getApplication().getDb().userDao();
                    List<UserVo> queryUser = userDao.queryUser();

                    UserVo user = null;
                    // The last element of queryUser is treated as the stored user. A null or empty
                    // list leaves user null.
                    if (queryUser != null && queryUser.size() > 0) {
                        user = queryUser.get(queryUser.size() - 1);
                    }

                    if (obj != null) {
                        if (user != null) {
                            // Copying the stored row's _id onto the new object ties the write to
                            // that record. The value insertUser returns then overwrites _id.
                            obj._id = user._id;
                        }
                        McnApplication.getApplication().setCurrentUser(obj);
                        // loginTme is stamped with the current wall-clock time before the insert,
                        // so the saved row carries it.
                        obj.loginTme = System.currentTimeMillis();
                        // Existing rows are marked inactive before the new record is written.
                        userDao.updateUserUnActive();
                        obj._id = userDao.insertUser(obj);
                        if (callBack != null) callBack.callBack(obj);
                    } else if (user != null) {
                        if (callBack != null) callBack.callBack(user);
                        McnApplication.getApplication().setCurrentUser(user);
                    }

                } catch (Exception e) {
                    if (callBack != null) callBack.callBack(e);
                }
            }
        }, ApiParamProvider.getToken(""));
    }

    /**
     * 获取云信token
     */
    public static void getYunXinLoginInfo(String accountId, McnCallBack callBack) {
        // accountId is forwarded unchanged. The YunXinLoginInfoVo reply is relayed without
        // inspection.
        HttpDataLoad.loadApiData(new ResultObserver<YunXinLoginInfoVo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (callBack != null) callBack.callBack(e);
            }

            @Override
            public void onNext(YunXinLoginInfoVo obj) {
                if (callBack != null) callBack.callBack(obj);
            }
        }, ApiParamProvider.getYunXinLoginInfo(accountId));
    }

    /**
     * 首页头条数据-图文数据
     *
     * @param type
     * @param callBack
     */
    public static void homeIsTopImgTxt(String type, McnCallBack callBack) {
        // The type string selects the feed on the server side. The reply list of HomeChildNewsVo
        // is relayed unfiltered.
        HttpDataLoad.loadApiData(new ResultObserver<List<HomeChildNewsVo>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (callBack != null) callBack.callBack(e);
            }

            @Override
            public void onNext(List<HomeChildNewsVo> homeNewsVo) {
                if (callBack != null) callBack.callBack(homeNewsVo);
            }
        }, ApiParamProvider.homeIsTopImgTxt(type));
    }

    /**
     * 首页头条数据-视频数据
     *
     * @param type
     * @param callBack
     */
    public static void homeIsTopVideo(String type, McnCallBack callBack) {
        // Video counterpart of homeIsTopImgTxt. It takes the same type argument but replies with
        // VideoChildNewsVo items.
        HttpDataLoad.loadApiData(new ResultObserver<List<VideoChildNewsVo>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (callBack != null) callBack.callBack(e);
            }

            @Override
            public void onNext(List<VideoChildNewsVo> videoNewsVo) {
                if (callBack != null) callBack.callBack(videoNewsVo);
            }
        }, ApiParamProvider.homeIsTopVideo(type));
    }

    /**
     * 首页轮播图请求广告列表
     */
    public static void homeTopBannerAd(String from, McnCallBack callBack) {
        // The from string is forwarded unchanged, and the list of AdInfoBean is relayed
        // unfiltered, even when it is empty.
        HttpDataLoad.loadApiData(new ResultObserver<List<AdInfoBean>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (callBack != null) callBack.callBack(e);
            }

            @Override
            public void onNext(List<AdInfoBean> adInfoBean) {
                if (callBack != null) callBack.callBack(adInfoBean);
            }
        }, ApiParamProvider.homeTopBannerAd(from));
    }


    /**
     * teamsId is an int here, while most other team calls take a String teamId.
     */
    public static void inAndOutRoomNotify(String userId, int teamsId, McnCallBack callBack) {
        HttpDataLoad.loadApiData(new ResultObserver<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (callBack != null) callBack.callBack(e);
            }

            @Override
            public void onNext(Object obj) {
                if (callBack != null) callBack.callBack(obj);
            }
        }, ApiParamProvider.inAndOutRoomNotify(userId, teamsId));
    }

    //金币翻倍
    public static void isShowDoubleCoinDialog(String userId, int coinPlus, McnCallBack callBack) {
        // userId and coinPlus are forwarded, and the DoubleCoinVo reply is passed on for the
        // receiver to decide on the dialog.
        HttpDataLoad.loadApiData(new ResultObserver<DoubleCoinVo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (callBack != null) callBack.callBack(e);
            }

            @Override
            public void onNext(DoubleCoinVo doubleCoinVo) {
                if (callBack != null) callBack.callBack(doubleCoinVo);
            }
        }, ApiParamProvider.isShowDoubleCoinDialog(userId, coinPlus));
    }

    //获取金蛋开关
    public static void isShowGoldenEgg(String userId, int coinPlus, McnCallBack callBack) {
        // Same inputs as isShowDoubleCoinDialog, but the reply is decoded as GoldenEggVo.
        HttpDataLoad.loadApiData(new ResultObserver<GoldenEggVo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (callBack != null) callBack.callBack(e);
            }

            @Override
            public void onNext(GoldenEggVo goldenEggVo) {
                if (callBack != null) callBack.callBack(goldenEggVo);
            }
        }, ApiParamProvider.isShowGoldenEgg(userId, coinPlus));
    }

    /**
     * Sends the user, team and mini-team number, and relays the untyped reply.
     */
    public static void joinPersonTeam(String userId, String teamId, int miniTeamNum, McnCallBack callBack) {
        HttpDataLoad.loadApiData(new ResultObserver<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (callBack != null) callBack.callBack(e);
            }

            @Override
            public void onNext(Object obj) {
                if (callBack != null) callBack.callBack(obj);
            }
        }, ApiParamProvider.joinPersonTeam(userId, teamId, miniTeamNum));
    }

    //看视频激励翻倍
    public static void lookVideoDoubleDraw(String userId, String recodeTimes, String taskRewardId, McnCallBack callBack) {
        // recodeTimes and taskRewardId are Strings here, while getButtonState takes its
        // recodeTimes as an int.
        HttpDataLoad.loadApiData(new ResultObserver<LookVideoDoubleVo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (callBack != null) callBack.callBack(e);
            }

            @Override
            public void onNext(LookVideoDoubleVo lookVideoDoubleVo) {
                if (callBack != null) callBack.callBack(lookVideoDoubleVo);
            }
        }, ApiParamProvider.lookVideoDoubleDraw(userId, recodeTimes, taskRewardId));
    }

    /**
     * teamName is forwarded without trimming or any length check.
     */
    public static void modifyTeamName(String userId, String teamId, String teamName, McnCallBack callBack) {
        HttpDataLoad.loadApiData(new ResultObserver<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (callBack != null) callBack.callBack(e);
            }

            @Override
            public void onNext(Object obj) {
                if (callBack != null) callBack.callBack(obj);
            }
        }, ApiParamProvider.modifyTeamName(userId, teamId, teamName));
    }

    /**
     * The task id and both ints are forwarded unchanged. The Integer reply is relayed first and
     * then may trigger a toast.
     */
    public static void notifyKKZSpeedByTaskId(McnCallBack callBack, String taskId, int top_id, int size) {
        HttpDataLoad.loadApiData(new ResultObserver<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (callBack != null) callBack.callBack(e);
            }

            @Override
            public void onNext(Integer obj) {
                if (callBack != null) callBack.callBack(obj);
                // The callback has already run before the toast, and the toast uses the
                // application context with a fixed title. For example, a reply of 30 shows 30,
                // while 0 or null shows nothing.
                if (obj != null && obj > 0)
                    ToastUtils.showCustomToast(McnApplication.getApplication(), "金币奖励", String.valueOf(obj));
            }
        }, ApiParamProvider.notifyKKZSpeedByTaskId(taskId, top_id, size));
    }

    /**
     * Sends only teamId; no user id is passed from this method, unlike signOutTeam.
     */
    public static void quitTeam(final String teamId, McnCallBack callBack) {
        HttpDataLoad.loadApiData(new ResultObserver<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (callBack != null) callBack.callBack(e);
            }

            @Override
            public void onNext(Object obj) {

                if (callBack != null) callBack.callBack(obj);
            }
        }, ApiParamProvider.quitTeam(teamId));
    }

    /**
     * Fire-and-forget: the Boolean reply and any error are both discarded, so no caller can learn
     * whether the refresh worked.
     */
    public static void refreshNimToken() {
        HttpDataLoad.loadApiData(new ResultObserver<Boolean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Boolean obj) {
            }
        }, ApiParamProvider.refreshNimToken());
    }

    public static void reportAdOperational(int id) {
        // Skipped entirely when the user is not logged in. Otherwise the reply and any error are
        // ignored.
        if (!McnApplication.getApplication().isLogin()) return;
        HttpDataLoad.loadApiData(new ResultObserver<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object obj) {
            }
        }, ApiParamProvider.reportAdOperational(id));
    }

    /**
     * Report call with no callback. Its reply and errors are discarded.
     */
    public static void reportRoomUserCount(final String teamId, int coinCount) {
        HttpDataLoad.loadApiData(new ResultObserver<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object obj) {
            }
        }, ApiParamProvider.reportRoomUserCount(teamId, coinCount));
    }

    /**
     * 用户行为上传接口
     */
    public static void reportUserAction(String fromPage, int actionType, int gameStep) {
        // Report call with no callback. The page, action type and step are sent, and both outcomes
        // are ignored.
        HttpDataLoad.loadApiData(new ResultObserver<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {

            }
        }, ApiParamProvider.reportUserAction(fromPage, actionType, gameStep));

    }

    ///重置密码
    public static void resetPsw(McnCallBack callBack, String phone, String identifyCode, String oldPsw, int type, String newPsw) {
        // Takes the callback first. The old password, verification code, type and new password all
        // go to ApiParamProvider.resetPsw in one request.
        HttpDataLoad.loadApiData(new ResultObserver<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (callBack != null) callBack.callBack(e);
            }

            @Override
            public void onNext(Object obj) {
                if (callBack != null) callBack.callBack(obj);
            }
        }, ApiParamProvider.resetPsw(phone, identifyCode, oldPsw, type, newPsw));
    }

    public static void showActionRedPacketDialog(McnCallBack callBack) {
        HttpDataLoad.loadApiData(new ResultObserver<ActionRpShowControlVo>() {
            @Override
            public void onCompleted() {
            }

            // Errors are dropped, so the callback fires only when a control object arrives.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ActionRpShowControlVo obj) {
                if (callBack != null) callBack.callBack(obj);
            }
        }, ApiParamProvider.showActionRedPacketDialog());
    }

    /**
     * No parameters and no callback: the request is sent and its outcome is ignored.
     */
    public static void shuMeiReportUserAction() {
        HttpDataLoad.loadApiData(new ResultObserver<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object obj) {
            }
        }, ApiParamProvider.shuMeiReportUserAction());
    }

    /**
     * Sends the user, team and mini-team ids together and relays the untyped reply.
     */
    public static void signOutTeam(String userId, String teamId, String miniTeamId, McnCallBack callBack) {
        HttpDataLoad.loadApiData(new ResultObserver<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (callBack != null) callBack.callBack(e);
            }

            @Override
            public void onNext(Object obj) {
                if (callBack != null) callBack.callBack(obj);
            }
        }, ApiParamProvider.signOutTeam(userId, teamId, miniTeamId));
    }

    /**
     * Mirrors getScoreStatus: it relays through the callback first, then logs the outcome under
     * the tag mcnlog.
     */
    public static void submitScore(int score, McnCallBack callBack) {
        HttpDataLoad.loadApiData(new ResultObserver<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(@NonNull Throwable e) {
                if (callBack != null) {
                    callBack.callBack(e);
                }

                // McnException text is read from its msg field rather than getMessage().
                if (e instanceof McnException) {
                    McnException mcnException = (McnException) e;
                    Log.i("mcnlog", "submitScore --> onError: " + mcnException.msg);
                } else {
                    Log.i("mcnlog", "submitScore --> onError: " + e.getMessage());
                }

            }

            @Override
            public void onNext(@NonNull Object object) {
                if (callBack != null) {
                    callBack.callBack(object);
                }
                Log.i("mcnlog", "submitScore --> onNext: " + object);
            }
        }, ApiParamProvider.submitScore(score));
    }


    //剩余金币
    public static void surplusGold(McnCallBack callBack) {
        // No parameters. The SurplusGoldVo reply is relayed on success.
        HttpDataLoad.loadApiData(new ResultObserver<SurplusGoldVo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Like getSignInBottomBox, it passes only the message text, so the receiver sees a
                // String or null instead of a Throwable.
                if (callBack != null) callBack.callBack(e.getMessage());
            }

            @Override
            public void onNext(SurplusGoldVo obj) {
                if (callBack != null) callBack.callBack(obj);
            }
        }, ApiParamProvider.surplusGold());
    }

    //团队任务相关
    public static void teamTaskAbout(String userId, String teamId, int miniTeamId, int taskId, int opType, McnCallBack callBack) {
        // The reply is decoded as a String. miniTeamId is an int here, unlike the String mini-team
        // ids of other methods.
        HttpDataLoad.loadApiData(new ResultObserver<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (callBack != null) callBack.callBack(e);
            }

            @Override
            public void onNext(String obj) {
                if (callBack != null) callBack.callBack(obj);
            }
        }, ApiParamProvider.teamTaskAbout(userId, teamId, miniTeamId, taskId, opType));
    }

    /**
     * The limit string is sent, and both reply and error are discarded.
     */
    public static void updateClipContent(String limit) {
        HttpDataLoad.loadApiData(new ResultObserver<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object obj) {
            }
        }, ApiParamProvider.updateClipContent(limit));
    }

    public static void updateSingleImg(String source, final McnCallBack callBack) {
        // An empty or null source returns before the upload, so the callback is not invoked. The
        // upload goes through HttpDataLoad.updateSingleImg rather than loadApiData.
        if (TextUtils.isEmpty(source)) return;
        HttpDataLoad.updateSingleImg(source, new ResultObserver<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (callBack != null) callBack.callBack(e);
            }

            @Override
            public void onNext(Object ret) {
                if (callBack != null) callBack.callBack(ret);
            }
        });
    }

    //更新用户信息
    public static void updateUserInfo(String userId, String userName,
                                      int sex, long birthDay, McnCallBack callBack) {
        // birthDay travels as a long and sex as an int, both forwarded unchanged with the name and
        // user id.
        HttpDataLoad.loadApiData(new ResultObserver<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (callBack != null) callBack.callBack(e);
            }

            @Override
            public void onNext(Object obj) {
                if (callBack != null) callBack.callBack(obj);
            }
        }, ApiParamProvider.updateUserInfo(userId, userName, sex, birthDay));
    }

    /**
     * Records use of a material with no callback. Errors and the reply are ignored.
     */
    public static void useMateriel(String type, int materialType) {
        HttpDataLoad.loadApiData(new ResultObserver<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object ret) {
            }
        }, ApiParamProvider.useMateriel(type, materialType));
    }

    //任务奖励通知
    public static void getTaskReward(String taskType, McnCallBack callBack) {
        // Overload without a context: the same login gate and request as the version above, but it
        // shows no toast and only relays the reply.
        if (!McnApplication.getApplication().isLogin()) return;
        HttpDataLoad.loadApiData(new ResultObserver<TaskRewardVo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (callBack != null) callBack.callBack(e);
            }

            @Override
            public void onNext(TaskRewardVo obj) {
                if (callBack != null) callBack.callBack(obj);
            }
        }, ApiParamProvider.getTaskReward(taskType));
    }


}
