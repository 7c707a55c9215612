/*
 * Reads and writes per-user reading-record counts in the application's local database.
 * getReadRecordCountData(int) creates the LiveData and fills it through loadData with a query on
 * the calling thread. The insert, update and observer-based query run their DAO call on the RxJava
 * io scheduler and deliver results on the Android main thread. Each of these starts from
 * Observable.just(1), a single trigger value whose only job is to run the map step once. Records
 * are keyed by the current user id and a readType.
 */
package com.dranero.mcn.model;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.dranero.mcn.McnApplication;
import com.dranero.mcn.Vo.ReadRecordCountVo;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class ReadRecordCountModel extends ViewModel {
    /**
     * Filled only by loadData, and null until getReadRecordCountData(int) is first called.
     */
    public MutableLiveData<ReadRecordCountVo> readRecordData;

    public LiveData<ReadRecordCountVo> getReadRecordCountData(int readType) {
        if (readRecordData == null) {
            readRecordData = new MutableLiveData<>();
        }
        // The LiveData already holds the query result when this returns, because loadData is
        // synchronous.
        loadData(readType);
        return readRecordData;
    }

    public void loadData(final int readType) {
        // The query runs on the calling thread. That thread must be the main thread, because the
        // result is published with setValue.
        ReadRecordCountVo readRecordCountVo = McnApplication.getApplication().getDb().readRecordCountDao().queryReadRecordSingle(McnApplication.getApplication().getCurrentUserId(), readType);
        // loadData needs readRecordData to exist, so callers reach it through
        // getReadRecordCountData(int) or after that method has created the field.
        readRecordData.setValue(readRecordCountVo);
    }


    public void insertReadRecordCount(final ReadRecordCountVo readRecordCountVo) {
        Observable.just(1)
                .map(new Func1<Integer, Long>() {
                    @Override
                    public Long call(Integer integer) {
                        // The DAO returns a Long from the insert; it flows through to onNext,
                        // which discards it.
                        return McnApplication.getApplication().getDb().readRecordCountDao().insertReadRecord(readRecordCountVo);

                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Insert failures are swallowed, so callers learn nothing about them.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {

                    }
                });
    }


    public void updateReadRecordCount(final ReadRecordCountVo readRecordCountVo) {
        Observable.just(1)
                .map(new Func1<Integer, Integer>() {
                    @Override
                    public Integer call(Integer integer) {
                        McnApplication.getApplication().getDb().readRecordCountDao().updateReadRecordCount(readRecordCountVo);
                        // The trigger value is passed through because the update's own return
                        // value is not used downstream.
                        return integer;
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onCompleted() {

                    }

                    // As with insert, update errors are ignored.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Integer integer) {

                    }
                });
    }


    /**
     * Non-blocking version of the query. The current user id is read inside map, so it is read on
     * the io thread when the work runs, and subscriber receives the record or an error on the main
     * thread.
     */
    public void getReadRecordCountData(final int readType, Observer<ReadRecordCountVo> subscriber) {
        Observable.just(1)
                .map(new Func1<Integer, ReadRecordCountVo>() {
                    @Override
                    public ReadRecordCountVo call(Integer integer) {
                        return McnApplication.getApplication().getDb().readRecordCountDao().queryReadRecordSingle(McnApplication.getApplication().getCurrentUserId(), readType);
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

}
