/*
 * Reads and writes topic records in the local database through TopicDao, with lookups scoped to
 * the current user. getTopicLiveData loads the topics for a type, capped at limit, on its first
 * call and returns the same LiveData afterwards; loadData can be called again to refresh it. The
 * insert, delete and lookup methods run on the calling thread and do no threading of their own.
 */
package com.dranero.mcn.model;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.dranero.mcn.McnApplication;
import com.dranero.mcn.Vo.TopicVo;
import com.dranero.mcn.db.dao.TopicDao;

import java.util.List;

public class TopicModel extends ViewModel {
    public MutableLiveData<List<TopicVo>> topicLiveData;

    public LiveData<List<TopicVo>> getTopicLiveData(int type, int limit) {
        if (null == topicLiveData) {
            topicLiveData = new MutableLiveData<List<TopicVo>>();
            // Only the first call loads. Later calls with a different type or limit return the
            // cached list unchanged until loadData is called again.
            loadData(type, limit);
        }
        return topicLiveData;
    }

    public void loadData(int type, int limit) {
        TopicDao topicDao = McnApplication.getApplication().getDb().topicDao();
        // With no current user, nothing is queried and the LiveData keeps its old value. A null
        // list from the DAO is ignored in the same way.
        if (null != McnApplication.getApplication().getCurrentUser()) {
            List<TopicVo> list = topicDao.queryTopic(type, limit, McnApplication.getApplication().getCurrentUserId());
            if (null != list) {
                topicLiveData.setValue(list);
            }
        }

    }

    public void insertTopic(TopicVo topicVo) {
        TopicDao topicDao = McnApplication.getApplication().getDb().topicDao();
        topicDao.insertUser(topicVo);
    }

    public void deleteAllTopic() {
        TopicDao topicDao = McnApplication.getApplication().getDb().topicDao();
        topicDao.deleteAll();
    }

    /**
     * Returns the queryTopicNum count for this topic and the current user's id. It reads
     * getCurrentUser().userId directly, so a current user must exist.
     */
    public int queryTopic(String topic) {
        TopicDao topicDao = McnApplication.getApplication().getDb().topicDao();
        return topicDao.queryTopicNum(topic,McnApplication.getApplication().getCurrentUser().userId);
    }

    /**
     * Unlike queryTopic, which returns a count, this returns the DAO's matching TopicVo record for
     * the current user id.
     */
    public TopicVo queryTopic2(String topic) {
        TopicDao topicDao = McnApplication.getApplication().getDb().topicDao();
        return topicDao.queryTopic(topic,McnApplication.getApplication().getCurrentUserId());
    }
}
