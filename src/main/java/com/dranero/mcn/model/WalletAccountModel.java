/*
 * Wraps wallet and share-forward requests. Static helpers count forwards and submit share state.
 * Instance methods pass submit results on to a caller's ResultObserver, and load account or
 * forward information into the shared accountData LiveData or into a McnCallBack. Every request
 * goes through HttpDataLoad.loadApiData, with parameters built by ApiParamProvider. Both
 * getForwardData overloads write to the same accountData, so observers see whichever response
 * arrives last.
 */
package com.dranero.mcn.model;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.dranero.mcn.Vo.SubmitForwardOkVo;
import com.dranero.mcn.Vo.WalletAccountVo;
import com.dranero.mcn.network.ApiParamProvider;
import com.dranero.mcn.network.HttpDataLoad;
import com.dranero.mcn.network.McnCallBack;

import observer.ResultObserver;

public class WalletAccountModel extends ViewModel {
    /**
     * Created lazily by either getForwardData overload and null until one of them runs.
     */
    public MutableLiveData<WalletAccountVo> accountData;
    public MutableLiveData<String> resultData;

    /**
     * Hands the caller's observer straight to the loader, so the caller receives every callback,
     * including onStart and onCompleted.
     */
    public static void walletForwardCount(final String url, ResultObserver<Boolean> resultObserver) {
        HttpDataLoad.loadApiData(resultObserver, ApiParamProvider.walletForwardCount(url));
    }

    /**
     * 提交分享状态给后台
     *
     * @param state
     */
    public static void submitShareState(int shareId, int state, ResultObserver subscriber) {
        // Passes on only onNext and onError; onStart and onCompleted stop at the inner observer.
        // The subscriber must not be null, since both callbacks call it without a check.
        ResultObserver finalSubscriber = subscriber;
        HttpDataLoad.loadApiData(new ResultObserver<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError(Throwable e) {
                finalSubscriber.onError(e);
            }

            @Override
            public void onNext(Object o) {
                finalSubscriber.onNext(o);
            }
        }, ApiParamProvider.submitShareInfo(shareId, state));
    }


    /**
     * Passes all four callbacks unchanged to subscriber, which must not be null because it is
     * called without a check. The nickname is added to the submitted parameters.
     */
    public void submitForwardData(int shareId, int shareStatus, String nickName,
                                  ResultObserver subscriber) {
        ResultObserver finalSubscriber = subscriber;
        HttpDataLoad.loadApiData(new ResultObserver<SubmitForwardOkVo>() {
            @Override
            public void onCompleted() {
                finalSubscriber.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                finalSubscriber.onError(e);
            }

            @Override
            public void onStart() {
                finalSubscriber.onStart();
            }

            @Override
            public void onNext(SubmitForwardOkVo submitForwardOkVo) {
                finalSubscriber.onNext(submitForwardOkVo);
            }
        }, ApiParamProvider.submitForwardInfo(shareId, shareStatus, nickName));

    }


    /**
     * Passes callbacks on like the nickname overload, but checks each one for null first. A caller
     * can therefore pass null to send the submission and ignore its outcome.
     */
    public void submitForwardData(int shareId, int shareStatus,
                                  ResultObserver<SubmitForwardOkVo> subscriber) {
        ResultObserver<SubmitForwardOkVo> finalSubscriber = subscriber;
        HttpDataLoad.loadApiData(new ResultObserver<SubmitForwardOkVo>() {
            @Override
            public void onCompleted() {
                if(finalSubscriber!=null) {
                    finalSubscriber.onCompleted();
                }
            }

            @Override
            public void onError(Throwable e) {
                if(finalSubscriber!=null) {
                    finalSubscriber.onError(e);
                }
            }

            @Override
            public void onStart() {
                if(finalSubscriber!=null) {
                    finalSubscriber.onStart();
                }
            }

            @Override
            public void onNext(SubmitForwardOkVo submitForwardOkVo) {
                if(finalSubscriber!=null) {
                    finalSubscriber.onNext(submitForwardOkVo);
                }
            }
        }, ApiParamProvider.submitForwardInfo(shareId, shareStatus));
    }

    /**
     * Lazily creates accountData and fills it from the wallet forward info request. An error sets
     * nothing, so observers keep the previous value and get no failure signal.
     */
    public LiveData<WalletAccountVo> getForwardData() {
        if (accountData == null) {
            accountData = new MutableLiveData<>();
        }

        HttpDataLoad.loadApiData(new ResultObserver<WalletAccountVo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(WalletAccountVo walletAccountVo) {
                accountData.setValue(walletAccountVo);
            }
        }, ApiParamProvider.getWalletForwardInfo());

        return accountData;
    }
    /**
     * Shares accountData with the no-argument overload and sends the same forward info request.
     */
    public LiveData<WalletAccountVo> getForwardData(String url) {
        if (accountData == null) {
            accountData = new MutableLiveData<>();
        }

        HttpDataLoad.loadApiData(new ResultObserver<WalletAccountVo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(WalletAccountVo walletAccountVo) {
                accountData.setValue(walletAccountVo);
            }
        }, ApiParamProvider.getWalletForwardInfo());

        return accountData;
    }

    /**
     * Reports both outcomes through the single callBack method: the Throwable on error and the
     * WalletAccountVo on success, so the callback must tell them apart by type. A null callBack
     * still sends the request, but the result is dropped.
     */
    public void getWalletAccountData(McnCallBack callBack) {
        HttpDataLoad.loadApiData(new ResultObserver<WalletAccountVo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError(Throwable e) {
                if (callBack != null) {
                    callBack.callBack(e);
                }
            }

            @Override
            public void onNext(WalletAccountVo walletAccountVo) {
                if (callBack != null) {
                    callBack.callBack(walletAccountVo);
                }
            }
        }, ApiParamProvider.getWalletAccount());
    }
}
