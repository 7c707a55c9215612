/*
 * Reads and writes the local browsing history through the application database's DAO, limiting
 * reads to the current user. History lists are published through a LiveData that is created and
 * loaded once, on the first getHistoryLiveData call. Later calls return it unchanged, and loadData
 * must be called again to refresh it.
 */
package com.dranero.mcn.model;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.dranero.mcn.McnApplication;
import com.dranero.mcn.Vo.BrowsHistoryVo;
import com.dranero.mcn.db.dao.BrowsHistoryDao;

import java.util.List;

/**
 * 浏览历史
 */
public class BrowsHistoryModel extends ViewModel {

    public MutableLiveData<List<BrowsHistoryVo>> historyLiveData;

    public BrowsHistoryModel() {
    }

    public LiveData<List<BrowsHistoryVo>> getHistoryLiveData(int start,int limit) {
        if (historyLiveData == null) {
            historyLiveData = new MutableLiveData<>();
            // Only the first call loads, so its start and limit decide the first page that is
            // shown.
            loadData(start,limit);
        }
        return historyLiveData;
    }

    public void loadData(int start,int limit) {
        BrowsHistoryDao userDao = McnApplication.getApplication().getDb().browsHistoryDao();
        // With no logged-in user nothing is queried and the LiveData keeps its previous value, and
        // a null result from the DAO is ignored the same way. loadData writes to historyLiveData,
        // so getHistoryLiveData must have run first.
        if (McnApplication.getApplication().getCurrentUser() != null) {
            List<BrowsHistoryVo> users = userDao.queryBrowsHistory(start,limit,
                    McnApplication.getApplication().getCurrentUser().userId);
            if (users!=null)
                historyLiveData.setValue(users);
        }
    }

    public int queryBrowsHistory(String bookId) {
        BrowsHistoryDao userDao = McnApplication.getApplication().getDb().browsHistoryDao();
        if (McnApplication.getApplication().getCurrentUser() != null) {
            return userDao.queryBrowsHistoryNum(bookId,
                    McnApplication.getApplication().getCurrentUser().userId);
        }
        // Without a logged-in user the method returns 0 instead of querying.
        return 0;
    }

    public BrowsHistoryVo queryBrowsHistory2(String bookId) {
        BrowsHistoryDao userDao = McnApplication.getApplication().getDb().browsHistoryDao();
        if (McnApplication.getApplication().getCurrentUser() != null) {
            return userDao.queryBrowsHistory(bookId,
                    McnApplication.getApplication().getCurrentUser().userId);
        }
        return null;
    }

    public void insertBrowsHistory(BrowsHistoryVo browsHistoryVo) {
        McnApplication.getApplication().getDb().browsHistoryDao().insertUser(browsHistoryVo);
    }

    public void deleteAllHistory() {
        McnApplication.getApplication().getDb().browsHistoryDao().deleteAll();
    }
}
