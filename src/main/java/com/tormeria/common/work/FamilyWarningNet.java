/*
 * Fetches the health-warning rules from the member API and delivers them to the caller's observer
 * after NetworkScheduler's composition.
 */
package com.tormeria.common.work;

import com.tormeria.common.network.BaseObserver;
import com.tormeria.common.network.NetworkScheduler;
import com.tormeria.common.network.RetrofitManager;
import com.tormeria.common.network.entity.healthwarning.HealthWaring;
import com.tormeria.common.network.entity.healthwarning.WarningRuleBean;
import com.tormeria.common.utils.SystemUtils;

import java.util.List;

/**
 * Health-warning requests of the family (guardian) service.
 */
public class FamilyWarningNet {

    public static void getWarningRule(BaseObserver<List<WarningRuleBean>> observer) {
        // The request carries the current time in whole seconds as a string and the device
        // language code, for example "en" for an English locale.
        RetrofitManager.Companion.getInstance().apiMember()
                .getWarningRule(new HealthWaring(String.valueOf(System.currentTimeMillis() / 1000), SystemUtils.getLanguage().getLanguage()))
                .compose(NetworkScheduler.INSTANCE.compose())
                .subscribe(observer);
    }
}
