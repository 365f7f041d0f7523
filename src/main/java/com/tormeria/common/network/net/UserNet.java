/*
 * Wraps user, membership, points and health-warning endpoints. Nearly every method builds a
 * request, usually a map with appTime in epoch seconds and the language as locale, sends it
 * through a Retrofit service, applies NetworkScheduler's transformer and subscribes the caller's
 * observer. Two services are fetched once into fields when an instance is created; the other
 * methods fetch theirs from the RetrofitManager singleton on every call. getGrade is the exception
 * to the always-network path: when a preference date stamp says it was already fetched today, it
 * answers from HttpCacheManager. The two static methods, getIntegralAgreement and
 * removeLookAdTask, need no instance.
 */
package com.tormeria.common.network.net;

import android.text.TextUtils;

import com.tormeria.common.PreferencesUtils;
import com.tormeria.common.network.BaseObserver;
import com.tormeria.common.network.NetworkScheduler;
import com.tormeria.common.network.RetrofitManager;
import com.tormeria.common.network.api.GuardService;
import com.tormeria.common.network.api.UserService;
import com.tormeria.common.network.entity.BasicRequest;
import com.tormeria.common.network.entity.friend.FamilyMemberModel;
import com.tormeria.common.network.entity.friend.FriendUserAllDataBean;
import com.tormeria.common.network.entity.friend.MemberMangerResponse;
import com.tormeria.common.network.entity.healthwarning.GuardTotalCountModel;
import com.tormeria.common.network.entity.healthwarning.GuardianOrderModel;
import com.tormeria.common.network.entity.healthwarning.GuardianPackagePriceModel;
import com.tormeria.common.network.entity.healthwarning.HealthWaring;
import com.tormeria.common.network.entity.healthwarning.HealthWarningModel;
import com.tormeria.common.network.entity.other.IntegralListModel;
import com.tormeria.common.network.entity.sport.SportResultModel;
import com.tormeria.common.network.entity.user.GradeModel;
import com.tormeria.common.network.entity.user.SaveBatchIntegralRecordModel;
import com.tormeria.common.network.entity.user.UserIntegralInfo;
import com.tormeria.common.storage.HttpCacheManager;
import com.tormeria.common.storage.model.IntegralTask;
import com.tormeria.common.storage.model.UserModel;
import com.tormeria.common.utils.DateUtil;
import com.tormeria.common.utils.SystemUtils;
import com.tormeria.common.utils.TimeUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UserNet {
    /**
     * Resolved during construction, so RetrofitManager must be usable before a UserNet is created.
     */
    private final UserService mUserService = RetrofitManager.Companion.getInstance().apiUser();
    /**
     * Holds apiMember(), not apiGuard(). The points methods go through it, while the
     * health-warning methods fetch apiGuard() or apiMember() themselves.
     */
    private final GuardService mGuardService = RetrofitManager.Companion.getInstance().apiMember();

    public void getSportDetail(int movementType, String syncId, int maxType, String maxValue, BaseObserver<SportResultModel> observer) {
        // Only movementType is always present; the other keys are added only when they carry a
        // value.
        HashMap<String, Object> map = new HashMap<>();
        map.put("movementType", movementType);
        // A null or empty syncId leaves the key out rather than sending an empty value.
        if (!TextUtils.isEmpty(syncId)) {
            map.put("syncId", syncId);
        }
        // maxType and maxValue are sent only as a pair. maxType 2 with maxValue "" sends neither,
        // and maxType is converted to a string, while movementType stays an int.
        if (maxType != 0 && !TextUtils.isEmpty(maxValue)) {
            map.put("maxType", String.valueOf(maxType));
            map.put("maxValue", maxValue);
        }
        RetrofitManager.Companion.getInstance().apiWake().getSportDetail(map).compose(NetworkScheduler.INSTANCE.compose())
                .subscribe(observer);
    }

    /**
     * Only redis 1 can block a fetch, and only when the stored date stamp equals today's date in
     * yyyy-MM-dd form. A stamp from any earlier day differs, so the method returns true.
     */
    private boolean canGetGrade(int redis){
        switch (redis){
            case 1:
                String dateTime = PreferencesUtils.getString("user_level_time_str");
                // A missing or empty stamp means no fetch has been recorded, so a fetch is
                // allowed.
                if (TextUtils.isEmpty(dateTime)) return true;
                String nowTime = DateUtil.toString(System.currentTimeMillis(),"yyyy-MM-dd");
                return !dateTime.equals(nowTime);
            // Any value other than 1, including 0, always allows the network call.
            default:
                return true;
        }
    }

    /**
     * When canGetGrade returns false, which only happens for rdeis 1, the cached model under key 1
     * is tried first. A cache miss falls through to the network request. This method only reads
     * the stamp and the cache; it writes neither.
     */
    public void getGrade(int rdeis, BaseObserver<GradeModel> observer){
        if (!canGetGrade(rdeis)) {
            GradeModel gradeModel = HttpCacheManager.getGradeModel(1);
            if (gradeModel!=null){
                // The cached model is given to the observer directly, on the caller's thread,
                // without a subscription or NetworkScheduler; return stops the network call.
                observer.onSuccess(gradeModel);
                return;
            }
        }
        mUserService.getGrade(rdeis).compose(NetworkScheduler.INSTANCE.compose())
                .subscribe(observer);
    }

    /**
     * The sense is the opposite of canGetGrade: it returns true only when the user_vip_time_str
     * stamp equals today, and false when the stamp is empty or from another day.
     */
    public boolean canGetMembersUserInfo(){
        String dateTime = PreferencesUtils.getString("user_vip_time_str");
        if (TextUtils.isEmpty(dateTime)) return false;
        String nowTime = DateUtil.toString(System.currentTimeMillis(),"yyyy-MM-dd");
        return dateTime.equals(nowTime);
    }

    public void findUserInformation(String account, BaseObserver<FamilyMemberModel> observer) {
        RetrofitManager.Companion.getInstance().apiFriend().findUserInformation(account).compose(NetworkScheduler.INSTANCE.compose()).subscribe(observer);
    }

    public void getMemberManage(BaseObserver<MemberMangerResponse> observer) {
        RetrofitManager.Companion.getInstance().apiFriend().memberManage().compose(NetworkScheduler.INSTANCE.compose()).subscribe(observer);
    }

    public void getHandleNumber(BaseObserver<Integer> observer) {
        RetrofitManager.Companion.getInstance().apiFriend().getHandleNumber().compose(NetworkScheduler.INSTANCE.compose()).subscribe(observer);
    }

    public void getHealthyInfo(BaseObserver<FriendUserAllDataBean> observer){
        // Today's date formatted as yyyyMMdd is parsed into an int. Eight digits always fit below
        // Integer.MAX_VALUE, so parseInt cannot overflow here. The second argument is the fixed
        // string "0".
        RetrofitManager.Companion.getInstance().apiFriend().getFamilyHealthDetailInfo(
                Integer.parseInt(TimeUtils.INSTANCE.toString(new Date(System.currentTimeMillis()),"yyyyMMdd")),
                "0").compose(NetworkScheduler.INSTANCE.compose()).subscribe(observer);
    }

    public void getMembersUserInfo(BaseObserver<UserModel> observer){
        // The request carries the current epoch seconds as a string and the language code, the
        // same pair the maps elsewhere send as appTime and locale.
        mUserService.getMembersUserInfoRx(
                new BasicRequest.MembersUserInfo(
                        String.valueOf(System.currentTimeMillis()/1000),
                        SystemUtils.getLanguage().getLanguage()
                )
        ).compose(NetworkScheduler.INSTANCE.compose())
                .subscribe(observer);
    }

    /**
     * 会员购买成功回调
     * @param observer
     */
    public void membersPayed(String orderNo,BaseObserver<UserModel> observer){
        // Sends the order number with appTime, the locale and a fixed empty signData.
        Map<String,Object> map = new HashMap<>();
        map.put("appTime",String.valueOf(System.currentTimeMillis()/1000));
        map.put("locale",SystemUtils.getLanguage().getLanguage());
        map.put("orderNo",orderNo);
        map.put("signData","");
        mUserService.membersPayed(map).compose(NetworkScheduler.INSTANCE.compose())
                .subscribe(observer);
    }

    /*
    获取积分协议H5
     */
    public static void getIntegralAgreement(BaseObserver<String> observer){
        // Static, so it can be called without a UserNet; it fetches apiMember() for each call.
        Map<String,Object> map = new HashMap<>();
        map.put("appTime",String.valueOf(System.currentTimeMillis()/1000));
        map.put("locale", SystemUtils.getLanguage().getLanguage());
        RetrofitManager.Companion.getInstance().apiMember().getIntegralAgreement(map)
                .compose(NetworkScheduler.INSTANCE.compose())
                .subscribe(observer);
    }

    /*
    获取用户积分信息
     */
    public void getUserIntegralInfo(BaseObserver<UserIntegralInfo> observer){
        // Goes through the cached mGuardService, which is the apiMember() service.
        Map<String,Object> map = new HashMap<>();
        map.put("appTime",String.valueOf(System.currentTimeMillis()/1000));
        map.put("locale", SystemUtils.getLanguage().getLanguage());
        mGuardService.getUserIntegralInfo(map)
                .compose(NetworkScheduler.INSTANCE.compose())
                .subscribe(observer);
    }

    /*
    获取自己积分信息
     */
    public void getIntegralList(BaseObserver<IntegralListModel> observer){
        Map<String,Object> map = new HashMap<>();
        // appTime here is the value of DateUtil.getDayStartTime(), not the current-seconds string
        // the other requests send.
        map.put("appTime",DateUtil.getDayStartTime());
        map.put("locale", SystemUtils.getLanguage().getLanguage());
        mGuardService.getIntegralList(map)
                .compose(NetworkScheduler.INSTANCE.compose())
                .subscribe(observer);
    }

    /**
     * Removes every task whose id is 11, in place, through the iterator, which avoids the
     * ConcurrentModificationException that list.remove inside the loop would cause. The list must
     * be non-null and support removal; an unmodifiable list throws UnsupportedOperationException.
     */
    public static void removeLookAdTask(List<IntegralTask> integralList){
        Iterator<IntegralTask> iterator = integralList.iterator();
        while (iterator.hasNext()){
            IntegralTask task = iterator.next();
            if (task.getId()==11)iterator.remove();
        }
    }

    /*
    积分签到
     */
    public void integralSgin(int signCount,BaseObserver<Integer> observer){
        // The keys are spelled sginCount and sginTime and are sent exactly as written. sginTime is
        // the day-start value from DateUtil, not the current time.
        Map<String,Object> map = new HashMap<>();
        map.put("appTime",String.valueOf(System.currentTimeMillis()/1000));
        map.put("locale",SystemUtils.getLanguage().getLanguage());
        map.put("sginCount",signCount);
        map.put("sginTime",DateUtil.getDayStartTime());
        mGuardService.integralSgin(map)
                .compose(NetworkScheduler.INSTANCE.compose())
                .subscribe(observer);
    }

    /*
    保存批量积分任务
     */
    public void saveBatchIntegralRecord(List<SaveBatchIntegralRecordModel> list,BaseObserver<Object> observer){
        // The list is passed through unchanged as the request payload, with no appTime or locale
        // added.
        mUserService.saveBatchIntegralRecord(list)
                .compose(NetworkScheduler.INSTANCE.compose())
                .subscribe(observer);
    }


    /*
    获取健康预警数据
     */
    public void getHealthWarning(BaseObserver<HealthWarningModel> observer){
        // The same two-field HealthWaring request, epoch seconds and language, is built for the
        // get, open and delete calls.
        RetrofitManager.Companion.getInstance().apiGuard().getHealthWarningRx(
                new HealthWaring(
                        String.valueOf(System.currentTimeMillis()/1000),
                        SystemUtils.getLanguage().getLanguage())
        ).compose(NetworkScheduler.INSTANCE.compose())
                .subscribe(observer);
    }

    /*
    打开健康预警功能
     */
    public void openHealthWarning(BaseObserver<Object> observer){
        // Unlike the get and delete calls, which use apiGuard(), enabling goes through
        // apiMember().
        RetrofitManager.Companion.getInstance().apiMember().openHealthWarning(
                new HealthWaring(
                        String.valueOf(System.currentTimeMillis()/1000),
                        SystemUtils.getLanguage().getLanguage())
        ).compose(NetworkScheduler.INSTANCE.compose())
                .subscribe(observer);
    }

    /*
    关闭健康预警功能
     */
    public void deleteHealthWarning(BaseObserver<Object> observer){
        RetrofitManager.Companion.getInstance().apiGuard().deleteHealthWarning(
                new HealthWaring(
                        String.valueOf(System.currentTimeMillis()/1000),
                        SystemUtils.getLanguage().getLanguage())
        ).compose(NetworkScheduler.INSTANCE.compose())
                .subscribe(observer);
    }

    /*
    添加敬护人信息
     */
    public void addHealthWarningContact(String contactNumber,String contactType,BaseObserver<HealthWarningModel> observer){
        // contactNumber and contactType are passed through unvalidated alongside appTime and
        // locale.
        Map<String,Object> map = new HashMap<>();
        map.put("appTime",String.valueOf(System.currentTimeMillis()/1000));
        map.put("contactNumber",contactNumber);
        map.put("contactType",contactType);
        map.put("locale",SystemUtils.getLanguage().getLanguage());
        RetrofitManager.Companion.getInstance().apiGuard().addHealthWarningContact(map)
                .compose(NetworkScheduler.INSTANCE.compose())
                .subscribe(observer);
    }

    /*
    健康预警守护动态剩余额度
     */
    public void getTotalGuardCount(BaseObserver<GuardTotalCountModel> observer){
        Map<String,Object> map = new HashMap<>();
        map.put("appTime",String.valueOf(System.currentTimeMillis()/1000));
        map.put("locale",SystemUtils.getLanguage().getLanguage());
        // Sent through apiMember(), while the package and order calls below use apiGuard().
        RetrofitManager.Companion.getInstance().apiMember().getTotalGuardCount(map)
                .compose(NetworkScheduler.INSTANCE.compose())
                .subscribe(observer);
    }

    /*
    获取健康预警额度套餐
     */
    public void getGuardianPackageInfo(BaseObserver<List<GuardianPackagePriceModel>> observer){
        Map<String,Object> map = new HashMap<>();
        map.put("appTime",String.valueOf(System.currentTimeMillis()/1000));
        map.put("locale",SystemUtils.getLanguage().getLanguage());
        RetrofitManager.Companion.getInstance().apiGuard().getGuardianPackageInfo(map)
                .compose(NetworkScheduler.INSTANCE.compose())
                .subscribe(observer);
    }

    /*
    获取健康预警额度支付订单号
     */
    public void createGuardOrder(String guardProductId,String payType,BaseObserver<GuardianOrderModel> observer){
        Map<String,Object> map = new HashMap<>();
        map.put("appTime",String.valueOf(System.currentTimeMillis()/1000));
        // clientType is always the string "2", whatever payType the caller passes.
        map.put("clientType","2");
        map.put("guardProductId",guardProductId);
        map.put("locale",SystemUtils.getLanguage().getLanguage());
        map.put("payType",payType);
        RetrofitManager.Companion.getInstance().apiGuard().createOrder(map)
                .compose(NetworkScheduler.INSTANCE.compose())
                .subscribe(observer);
    }

    /*
    支付成功回调
     */
    public void guradPayCallback(String orderNo,BaseObserver<Object> observer){
        // Builds the same map as membersPayed (appTime, locale, orderNo and an empty signData) but
        // sends it to apiGuard().guardPayCall.
        Map<String,Object> map = new HashMap<>();
        map.put("appTime",String.valueOf(System.currentTimeMillis()/1000));
        map.put("locale",SystemUtils.getLanguage().getLanguage());
        map.put("orderNo",orderNo);
        map.put("signData","");
        RetrofitManager.Companion.getInstance().apiGuard().guardPayCall(map)
                .compose(NetworkScheduler.INSTANCE.compose())
                .subscribe(observer);
    }
}
