package com.dranero.mcn.db.dao;

import android.arch.persistence.room.Dao;

/**
 * 阅读金币奖励记录（t_gold_award）
 */
@Dao
public interface GoldAwardDao {
}
