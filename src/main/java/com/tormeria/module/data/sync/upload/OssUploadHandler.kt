/*
 * Merges timestamped entries from ossList into daoList: an entry whose time is not already in
 * daoList is appended to both daoList and serverDaoList. daoList is then sorted newest first,
 * changed in place and returned.
 */
package com.tormeria.module.data.sync.upload

import com.tormeria.module.data.entity.HealthEntity

object OssUploadHandler {
    // 数据库和server已处理的数据 与 Json 的数据比较，Json中数据库没有的数据会加入 daoList 和 serverDaoList
    fun handlerOssAndDaoIntegration(
        ossList: List<HealthEntity>,
        daoList: MutableList<HealthEntity>,
        dataType: Int,
        serverDaoList: MutableList<HealthEntity>
    ): List<HealthEntity> {
        ossList.forEach { ossEntity ->
            var hasTime = false
            for (daoEntity in daoList) {
                if (daoEntity.time == ossEntity.time) {
                    hasTime = true // 数据库中有该时间戳
                    // 多运动类型数据单独判断：找到相同时间戳即停止比较
                    if (dataType == 10000 || dataType == 10005) {
                        break
                    }
                }
            }
            // daoList grows while ossList is scanned, so if two ossList entries share a time, only
            // the first one is added.
            if (!hasTime) {
                daoList.add(ossEntity)
                serverDaoList.add(ossEntity)
            }
        }
        daoList.sortByDescending {
            it.time
        }
        return daoList
    }
}
