/*
 * Maintains the app's current user in a LiveData shared with McnApplication and persists users
 * through UserDao. getUser takes the last stored user, publishes it, and fetches a new token in
 * four cases: no user is stored, no current user is set, splashLoad returns true, or the last
 * login fell on an earlier calendar day. A token response becomes the current user; stored users
 * are marked inactive, the new one is inserted and then published. registerWithWx and updateUser
 * write through the same path for WeChat login. The static isRequesting flag is set before a token
 * request and cleared in onCompleted or onError; while it is set, further getToken calls return
 * immediately.
 */
package com.dranero.mcn.model;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.os.Handler;
import android.os.Looper;

import com.dranero.mcn.McnApplication;
import com.dranero.mcn.Vo.UserVo;
import com.dranero.mcn.db.dao.UserDao;
import com.dranero.mcn.network.ApiParamProvider;
import com.dranero.mcn.network.HttpDataLoad;
import com.dranero.mcn.util.LogUtils;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import observer.ResultObserver;

public class UserModel extends ViewModel {
    public static final String TAG = "UserModel";

    /**
     * Not owned by this model: getUser swaps in the application-wide LiveData, so after that call
     * every UserModel shares the same instance.
     */
    public MutableLiveData<UserVo> mutableLiveData;

    /**
     * Static, so it spans all instances and initUser. getToken sets it, and only the token
     * observers' onCompleted and onError clear it.
     */
    public static Boolean isRequesting = false;

    /**
     * lastUserVo is the fallback that is published when the request fails, returns null or throws
     * while saving; when it is null, an empty UserVo is published instead.
     */
    private void getToken(final UserDao userDao, final UserVo lastUserVo) {
        // only one token request runs at a time
        synchronized (isRequesting) {
            if (!isRequesting) {
                isRequesting = true;
            } else {
                return;
            }
            HttpDataLoad.loadApiData(new ResultObserver<UserVo>() {
                @Override
                public void onCompleted() {
                    LogUtils.d(TAG, "onCompleted");
                    isRequesting = false;
                }

                @Override
                public void onError(Throwable e) {
                    LogUtils.d(TAG, "onError " + e.toString());
                    isRequesting = false;
                    if (lastUserVo == null) {
                        mutableLiveData.setValue(new UserVo());
                    } else {
                        mutableLiveData.setValue(lastUserVo);
                    }
                }

                @Override
                public void onNext(UserVo userVo) {
                    // UserModel.class is also the lock in initUser's onNext, so these
                    // save-and-publish bodies never overlap across instances.
                    synchronized (UserModel.class) {
                        try {
                            LogUtils.d(TAG, "onNext ");
                            if (null != userVo) {
                                // The previously published user's local _id is copied onto the new
                                // user first. insertUser then returns the row id, which overwrites
                                // _id before publishing.
                                UserVo oldUserVo = mutableLiveData.getValue();
                                if (null != oldUserVo) {
                                    userVo._id = oldUserVo._id;
                                }
                                McnApplication.getApplication().setCurrentUser(userVo);
                                // This timestamp is what loadData later compares by calendar day
                                // to decide on a refresh.
                                userVo.loginTme = System.currentTimeMillis();
                                // Existing rows are marked inactive before the new user is
                                // inserted.
                                userDao.updateUserUnActive();
                                long id = userDao.insertUser(userVo);
                                userVo._id = id;
                                mutableLiveData.setValue(userVo);
                            } else {
                                if (lastUserVo == null) {
                                    mutableLiveData.setValue(new UserVo());
                                } else {
                                    mutableLiveData.setValue(lastUserVo);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (lastUserVo == null) {
                                mutableLiveData.setValue(new UserVo());
                            } else {
                                mutableLiveData.setValue(lastUserVo);
                            }

                        }
                    }
                }
            }, ApiParamProvider.getToken(""));
        }

    }

    /**
     * Static and independent of any LiveData. It uses the last row from queryUser when one exists;
     * otherwise it requests a token and sets the response as the current user. A query exception
     * is swallowed and treated like an empty table. The request is sent without checking
     * isRequesting, although its observer still clears the flag.
     */
    public static void initUser() {
        UserDao userDao = McnApplication.getApplication().getDb().userDao();
        List<UserVo> list = null;
        try {
            list = userDao.queryUser();
        } catch (Exception e) {
        }
        if (null == list || list.isEmpty()) {
            HttpDataLoad.loadApiData(new ResultObserver<UserVo>() {
                @Override
                public void onCompleted() {
                    LogUtils.d(TAG, "onCompleted");
                    isRequesting = false;
                }

                @Override
                public void onError(Throwable e) {
                    LogUtils.d(TAG, "onError " + e.toString());
                    isRequesting = false;
                }

                @Override
                public void onNext(UserVo userVo) {
                    synchronized (UserModel.class) {
                        try {
                            McnApplication.getApplication().setCurrentUser(userVo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }, ApiParamProvider.getToken(""));
        } else {
            // The last element of queryUser's list is used, the same choice loadData makes.
            McnApplication.getApplication().setCurrentUser(list.get(list.size() - 1));
        }
    }

    /**
     * Runs on every getUser call and publishes through the shared LiveData, so it relies on
     * getUser having assigned mutableLiveData. An empty or failed query leads to a token request
     * with no fallback user.
     */
    private synchronized void loadData() {
        UserDao userDao = McnApplication.getApplication().getDb().userDao();
        List<UserVo> list = null;
        try {
            list = userDao.queryUser();
        } catch (Exception e) {
        }
        if (null == list || list.isEmpty()) {
            getToken(userDao, null);
        } else {
            UserVo userVo = list.get(list.size() - 1);
            // With no current user in the application, the stored user is published immediately. A
            // token request then refreshes it, with the stored user as the fallback.
            if (McnApplication.getApplication().getCurrentUser() == null) {
                mutableLiveData.setValue(userVo);
                getToken(userDao, userVo);
                list.clear();
                return;
            }
            // When splashLoad returns true, the stored user is not published here; only the token
            // response, or the fallback, sets the value.
            if (McnApplication.getApplication().splashLoad()) {
                getToken(userDao, userVo);
                list.clear();
            } else {
                mutableLiveData.setValue(userVo);
                // A loginTme of 0 or less skips the day check, so a user that was never stamped by
                // a token response is not refreshed here.
                if (userVo.loginTme > 0) {
                    Calendar loginCal = Calendar.getInstance();
                    loginCal.setTimeInMillis(System.currentTimeMillis());
                    // For example, a last login on day 40 when today is day 41 of the same year
                    // gives today > loginDay, so the token is refreshed. A login on day 300 of an
                    // earlier year also refreshes, because the year comparison wins over the day
                    // numbers.
                    int today = loginCal.get(Calendar.DAY_OF_YEAR);
                    int thisYear = loginCal.get(Calendar.YEAR);
                    loginCal.setTimeInMillis(userVo.loginTme);
                    int loginDay = loginCal.get(Calendar.DAY_OF_YEAR);
                    int loginYear = loginCal.get(Calendar.YEAR);
                    // refresh the token once the last login was on an earlier day
                    if (loginYear < thisYear || (loginYear == thisYear && today > loginDay)) {
                        getToken(userDao, userVo);
                    }
                }
                list.clear();
            }
        }
    }

    /**
     * Adopts the application's LiveData if one exists. Otherwise it creates one and registers it
     * through setUser, so later calls on any instance share it. loadData then runs on every call.
     */
    public LiveData<UserVo> getUser() {
        mutableLiveData = McnApplication.getApplication().getUserVoLiveData();
        if (null == mutableLiveData) {
            mutableLiveData = new MutableLiveData<UserVo>();
            McnApplication.getApplication().setUser(mutableLiveData);
        }
        loadData();
        return mutableLiveData;
    }

    /**
     * Forces a token request with no fallback, so on failure or a null response nothing is
     * published.
     */
    public void refreshUser() {
        UserDao userDao = McnApplication.getApplication().getDb().userDao();
        getToken(userDao);
    }

    /**
     * Behaves like the two-argument getToken, except that failures, null responses and exceptions
     * leave the LiveData unchanged.
     */
    private void getToken(final UserDao userDao) {
        // only one token request runs at a time
        synchronized (isRequesting) {
            if (!isRequesting) {
                isRequesting = true;
            } else {
                return;
            }
            HttpDataLoad.loadApiData(new ResultObserver<UserVo>() {
                @Override
                public void onCompleted() {
                    LogUtils.d(TAG, "onCompleted");
                    isRequesting = false;
                }

                @Override
                public void onError(Throwable e) {
                    LogUtils.d(TAG, "onError " + e.toString());
                    isRequesting = false;
                }

                @Override
                public void onNext(UserVo userVo) {
                    synchronized (UserModel.class) {
                        try {
                            LogUtils.d(TAG, "onNext ");
                            if (null != userVo) {
                                UserVo oldUserVo = mutableLiveData.getValue();
                                if (null != oldUserVo) {
                                    userVo._id = oldUserVo._id;
                                }
                                McnApplication.getApplication().setCurrentUser(userVo);
                                userVo.loginTme = System.currentTimeMillis();
                                userDao.updateUserUnActive();
                                long id = userDao.insertUser(userVo);
                                userVo._id = id;
                                mutableLiveData.setValue(userVo);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, ApiParamProvider.getToken(""));
        }

    }

    /**
     * A non-null response keeps the current local _id, becomes the application's current user, and
     * is saved and published by updateUser before the caller's onNext runs. A null response
     * produces no callback. An exception is printed and swallowed, so the caller then receives
     * neither onNext nor onError.
     */
    public void registerWithWx(Map<String, String> param, final ResultObserver<UserVo> subscriber) {

        HttpDataLoad.loadApiData(new ResultObserver<UserVo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (subscriber!=null){
                    subscriber.onError(e);
                }
            }

            @Override
            public void onNext(UserVo userVo) {
                try {
                    if (null != userVo) {
                        UserVo oldUserVo = mutableLiveData.getValue();
                        if (null != oldUserVo) {
                            userVo._id = oldUserVo._id;
                        }
                        McnApplication.getApplication().setCurrentUser(userVo);
                        updateUser(userVo);
                        if (subscriber != null) {
                            subscriber.onNext(userVo);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, ApiParamProvider.loginWithWx(param));

    }

    /**
     * Forwards the bindForwardInfo result or error to subscriber, which may be null.
     */
    public void submitWechatAccount(Map<String, Object> map, final ResultObserver<String> subscriber) {
        HttpDataLoad.loadApiData(new ResultObserver<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (subscriber != null) {
                    subscriber.onError(e);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onNext(String result) {
                if (subscriber != null) {
                    subscriber.onNext(result);
                }
            }
        }, ApiParamProvider.bindForwardInfo(map));
    }

    /**
     * The database write happens on the calling thread, before publishing. Other rows are marked
     * inactive first, and the returned row id replaces userVo._id.
     */
    public void updateUser(final UserVo userVo) {
        UserDao userDao = McnApplication.getApplication().getDb().userDao();
        userDao.updateUserUnActive();
        long id = userDao.insertUser(userVo);
        userVo._id = id;
        // setValue accepts only main-thread calls, so from any other thread the publish step is
        // posted to a Handler on the main looper.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            Handler handler = new Handler(McnApplication.getApplication().getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mutableLiveData != null) {
                        mutableLiveData.setValue(userVo);
                    } else {
                        mutableLiveData = new MutableLiveData<>();
                    }
                }
            });
        } else {
            if (mutableLiveData != null) {
                mutableLiveData.setValue(userVo);
            } else {
                mutableLiveData = new MutableLiveData<>();
                mutableLiveData.setValue(userVo);
            }
        }
    }

}
