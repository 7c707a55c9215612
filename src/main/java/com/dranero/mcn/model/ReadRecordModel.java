/*
 * Keeps a count of stored read records for a read type, a read id and the current user, using the
 * local database's read-record DAO. The count can be delivered in two ways.
 * getReadRecordData(type, id) queries synchronously and publishes the result into a LiveData. The
 * three-argument overload runs the same query on an RxJava io thread and hands the result to the
 * caller's Observer on the main thread. insertReadRecord writes a record on the io thread and
 * ignores the outcome.
 */
package com.dranero.mcn.model;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.dranero.mcn.McnApplication;
import com.dranero.mcn.Vo.ReadRecordVo;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class ReadRecordModel extends ViewModel {

    /**
     * Created on the first getReadRecordData call and reused afterwards, so all observers share
     * one instance.
     */
    public MutableLiveData<Integer> readRecordData;

    public LiveData<Integer> getReadRecordData(int readType,String readId) {
        if (null == readRecordData) {
            readRecordData = new MutableLiveData<>();
        }
        // The query runs on every call, not just the first, so each call refreshes the published
        // count.
        loadData(readType, readId);
        return readRecordData;
    }

    public void insertReadRecord(ReadRecordVo readRecordVo) {
        // just(1) only triggers the chain. The insert happens inside map so that it runs on the io
        // scheduler set by subscribeOn. The observer is empty, so the row id, completion and any
        // error are all discarded.
        Observable
                .just(1)
                .map(new Func1<Integer, Long>() {
                    @Override
                    public Long call(Integer integer) {
                        long rowId = McnApplication.getApplication().getDb().readRecordDao().insertReadRecord(readRecordVo);
                        return rowId;
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long row) {

                    }
                });
    }

    /**
     * Queries on the calling thread and writes with setValue, which LiveData accepts only on the
     * main thread. readRecordData must already exist, so getReadRecordData has to run first.
     */
    public void loadData(int readType,String readId) {
        int num = McnApplication.getApplication().getDb().readRecordDao().queryReadRecordNum(readType, McnApplication.getApplication().getCurrentUserId(), readId);
        readRecordData.setValue(num);
    }

    /**
     * Runs the same count query as loadData but off the main thread. The count goes only to the
     * given observer and never to readRecordData.
     */
    public void getReadRecordData(int readType,String readId,Observer<Integer> observer) {
         Observable.just(1)
                 .map(new Func1<Integer, Integer>() {
                     @Override
                     public Integer call(Integer integer) {
                         return McnApplication.getApplication().getDb().readRecordDao().queryReadRecordNum(readType, McnApplication.getApplication().getCurrentUserId(), readId);
                     }
                 }).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
