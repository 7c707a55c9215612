package com.dranero.mcn.model;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.dranero.mcn.McnApplication;
import com.dranero.mcn.Vo.ReadRecordVo;

import l.c_2;
import l.d_2;
import l.k.b.a_2;
import l.m.f_2;

/**
 * Holds the read-record count for one readType and readId pair, counted for the current user.
 */
public class ReadRecordModel extends ViewModel {

    public MutableLiveData<Integer> readRecordData;

    /**
     * Re-queries on every call, so each call pushes a fresh count even when the LiveData already
     * exists.
     */
    public LiveData<Integer> getReadRecordData(int readType,String readId) {
        if (null == readRecordData) {
            readRecordData = new MutableLiveData<>();
        }
        loadData(readType, readId);
        return readRecordData;
    }

    /**
     * The row id and any error go to callbacks that do nothing with them, so callers get no result
     * from this method.
     */
    public void insertReadRecord(ReadRecordVo readRecordVo) {
        c_2
                .a(1)
                .a(new f_2<Integer, Long>() {
                    @Override
                    public Long call(Integer integer) {
                        long rowId = McnApplication.getApplication().getDb().readRecordDao().insertReadRecord(readRecordVo);
                        return rowId;
                    }
                })
                .b(l.r.a_2.d())
                .a(a_2.b())
                .a(new d_2<Long>() {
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
     * Expects readRecordData to exist, which getReadRecordData ensures. LiveData.setValue must run
     * on the main thread.
     */
    public void loadData(int readType,String readId) {
        int num = McnApplication.getApplication().getDb().readRecordDao().queryReadRecordNum(readType, McnApplication.getApplication().getCurrentUserId(), readId);
        readRecordData.setValue(num);
    }

    /**
     * Runs the same count query as loadData, but hands the result to the caller's observer and
     * leaves readRecordData untouched.
     */
    public void getReadRecordData(int readType,String readId,d_2<Integer> observer) {
         c_2.a(1)
                 .a(new f_2<Integer, Integer>() {
                     @Override
                     public Integer call(Integer integer) {
                         // The Integer passed to call is ignored. Only readType, readId and the
                         // current user id shape the query.
                         return McnApplication.getApplication().getDb().readRecordDao().queryReadRecordNum(readType, McnApplication.getApplication().getCurrentUserId(), readId);
                     }
                 }).b(l.r.a_2.d())
                .a(a_2.b())
                .a(observer);
    }
}
