package com.tormeria.common.work;

import com.tormeria.common.network.BaseObserver;
import com.tormeria.common.network.net.UserNet;
import com.tormeria.common.network.entity.user.SaveBatchIntegralRecordModel;
import com.tormeria.common.storage.IntegralTaskDao;
import com.tormeria.common.storage.UserDao;

import java.util.Collections;

/**
 * Points tasks (3 and 9 share, 14 buy membership, ...): each counts once a day. The first
 * completion of the day is recorded with the server, which adds the points.
 */
public class IntegralTaskBiz {

    public static void integralTaskDone(int taskId) {
        if (!UserDao.hasLogin() || !IntegralTaskDao.markDone(taskId)) {
            return;
        }
        new UserNet().saveBatchIntegralRecord(
                Collections.singletonList(new SaveBatchIntegralRecordModel(taskId, System.currentTimeMillis() / 1000)),
                new BaseObserver<Object>() {
                });
    }
}
