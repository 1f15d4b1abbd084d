/*
 * Keeps the app's persistent flags and counters in SharedPreferences. A first-launch flag, an ad
 * info string and a no-ad token live in three named preference files. The token is derived from
 * the package name through Encryptor.md5. The remaining values go through the SPUtils helper: ad
 * pop counts, install time, reload throttling, a running eCPM total, event-post markers, privacy
 * consent and permission-refusal tracking. Counter methods read a value and write it back in two
 * separate calls.
 */
package com.ss.fire.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.fire.SmoSdkApplication;

public final class StoreInfo {
    /**
     * Preference file names: DATA_URL_KEY holds the first-launch flag, DATA_ROOT_KEY the ad info
     * string and DATA_AD_KEY the no-ad token.
     */
    private static final String DATA_ROOT_KEY = "21d23644baa10e1eba75fdd29e179288";
    private static final String DATA_URL_KEY = "e6b391a8d2c4d45902a23a8b6585703d";
    private static String DATA_AD_KEY = "6693eb36db0ca6701a216bd2839cd0a7";
    /**
     * Expected no-ad token, computed on the first IsAdEnable or SetAdEnable call from the package
     * name plus a fixed suffix, hashed with Encryptor.md5, then reused.
     */
    private static String AD_KEY = "";
    /**
     * Reads true until SetLauchInfo has written false under the same key in the same file.
     */
    public static boolean GetIsFirstLaunch(Context context) {
        return context.getSharedPreferences(DATA_URL_KEY, Context.MODE_PRIVATE)
                .getBoolean("FIRST_LAUCH", true);
    }
    public static void SetLauchInfo(Context context)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences(DATA_URL_KEY, Context.MODE_PRIVATE).edit();
        editor.putBoolean("FIRST_LAUCH", false);
        // commit writes synchronously, so a GetIsFirstLaunch call made right after sees false.
        editor.commit();
    }
    public static void SetAdInfo(Context context,String info)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences(DATA_ROOT_KEY, Context.MODE_PRIVATE).edit();
        editor.putString("adinfo", info);
        editor.commit();
    }
    public static String GetAdInfo(Context context)
    {
        return context.getSharedPreferences(DATA_ROOT_KEY, Context.MODE_PRIVATE)
                .getString("adinfo","");
    }
    public static boolean IsAdEnable()
    {
        // Takes its context from SmoSdkApplication.getInstance() rather than from a caller, so the
        // application instance must already be available.
        Context context = SmoSdkApplication.getInstance();
        if (AD_KEY.isEmpty()) {
            AD_KEY = Encryptor.md5(context.getPackageName() + "NO_AD_TRUE");
        }
        final SharedPreferences prefs = context.getSharedPreferences(DATA_AD_KEY, Context.MODE_PRIVATE);
        String defValue = "";
        String val = prefs.getString("V_NO_AD", defValue);
        // Ads count as enabled unless the stored V_NO_AD value equals the expected token, ignoring
        // case; SetAdEnable stores exactly that token, which makes this return false.
        boolean enable = !AD_KEY.equalsIgnoreCase(val);
        return enable;
    }
    public static void SetAdEnable() {
        Context context = SmoSdkApplication.getInstance();
        if (AD_KEY.isEmpty()) {
            AD_KEY = Encryptor.md5(context.getPackageName() + "NO_AD_TRUE");
        }
        final SharedPreferences prefs = context.getSharedPreferences(DATA_AD_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("V_NO_AD", AD_KEY);
        editor.commit();
    }

    public static boolean isPermissionCompleted(Context context) {
        // Stored through SPUtil, a different helper from the SPUtils used below; the returned
        // object is unboxed to boolean.
        return (boolean) SPUtil.get(context, "is_permission_completed", false);
    }

    public static void setPermissionCompleted(Context context, boolean isCompleted) {
        SPUtil.put(context, "is_permission_completed", isCompleted);
    }


    public static boolean getAad() {
        // Always returns true; the sp_key_ad_a value written by saveAad is not read here.
        return true;
    }

    //获取SP弹出广告次数并+1
    public static long getAndIncrementPopTime() {
        // Returns the count before the increment: with 2 stored it writes 3 and returns 2.
        long popTime = SPUtils.getinstance().getLong("sp_key_pop_times", 0);
        SPUtils.getinstance().putLongApply("sp_key_pop_times", popTime + 1);
        return popTime;
    }

    //保存打开第一个屏幕的SP数据
    public static void saveFinishFirstScreen() {
        SPUtils.getinstance().putBooleanCommit("sp_key_finish_first_screen", true);
    }

    //检查是否打开过第一个屏幕的SP数据
    public static boolean hasFinishFirstScreen() {
        return SPUtils.getinstance().getBoolean("sp_key_finish_first_screen", false);
    }

    //获取SP保存的安装时间
    public static long getInstalledTime() {
        return SPUtils.getinstance().getLong("sp_key_install_date_total", -1);
    }

    //保存安装时间
    public static void saveInstallDate() {
        long totalTime = SPUtils.getinstance().getLong("sp_key_install_date_total", -1);
        // -1 marks 'not yet saved', so only the first call records a time and later calls leave it
        // unchanged.
        if (totalTime == -1) {
            SPUtils.getinstance().putLongApply("sp_key_install_date_total", System.currentTimeMillis());
        }
    }

    //获取SP中记录的自家广告次数
    public static long getCurrentPopTime() {
        return SPUtils.getinstance().getLong("sp_key_pop_times", 0);
    }

    //保存最后一次load百度应用墙的时间（per 10min）
    public static void saveLastBaiduSSaverLoadTime() {
        SPUtils.getinstance().putLongApply("sp_key_last_baidu_ssaver_load_time", System.currentTimeMillis());
    }

    //是否可以load百度应用墙
    public static boolean isEnableBaiduSSaverReload() {
        long lastTime = SPUtils.getinstance().getLong("sp_key_last_baidu_ssaver_load_time", 0);
        long nowTime = System.currentTimeMillis();
        // Allows a reload once more than 10 minutes (600000 ms) have passed since the last saved
        // load; with nothing saved the last time reads as 0, so the first check passes.
        if (nowTime - lastTime > 10 * 60 * 1000) {
            return true;
        }
        return false;
    }

    //设置总ecpm
    public static int saveTotalEcpm(int price) {
        // Adds the price to the running total and returns the new sum: 120 stored plus a price of
        // 30 writes and returns 150. The value for a missing key comes from SPUtils.getInt.
        int ep = SPUtils.getinstance().getInt("sp_key_total_ecpm");
        ep += price;
        SPUtils.getinstance().putIntCommit("sp_key_total_ecpm", ep);
        return ep;
    }

    //是否提交过ecpm事件
    public static boolean hasPostEcpmEvent() {
        return SPUtils.getinstance().getBoolean("sp_key_has_ecpm_post", false);
    }

    //保存提交过ecpm事件标记
    public static void saveEcpmEventPost() {
        SPUtils.getinstance().putBooleanCommit("sp_key_has_ecpm_post", true);
    }

    //是否提交过自家开屏事件
    public static boolean hasPostSplashEvent() {
        return SPUtils.getinstance().getBoolean("sp_key_has_splash_post", false);
    }

    //保存提交过自家开屏事件标记
    public static void saveSplashEventPost() {
        SPUtils.getinstance().putBooleanCommit("sp_key_has_splash_post", true);
    }

    //保存AB结果
    public static void saveAad() {
        SPUtils.getinstance().putBooleanCommit("sp_key_ad_a", false);
    }

    //隐私协议是否已同意
    public static boolean isUserAgree() {
        return SPUtils.getinstance().getBoolean("is_privacy_agree", false);
    }

    //记录隐私协议同意了
    public static void userAgree() {
        SPUtils.getinstance().putBooleanCommit("is_privacy_agree", true);
    }

    /**
     * 记录用户拒绝授权次数，返回记录前的次数
     */
    public static int setRefusePermissionCount() {
        // Returns the count before incrementing, like getAndIncrementPopTime.
        int count = SPUtils.getinstance().getInt("permission_refuse_times", 0);
        SPUtils.getinstance().putIntApply("permission_refuse_times", count + 1);
        return count;
    }

    /**
     * 是否可以请求权限（拒绝次数为4的倍数时）
     */
    public static boolean isCanRequestPermission() {
        int count = SPUtils.getinstance().getInt("permission_refuse_times", 0);
        // True for counts 0, 4, 8 and so on: with 5 refusals stored, 5 % 4 = 1, so no request is
        // made; after three more refusals the count reaches 8 and requests resume.
        if (count % 4 == 0) {
            return true;
        }
        return false;
    }

    public static long getPermissionRefuseTime() {
        return SPUtils.getinstance().getLong("sp_key_permission_refuse_time", -1L);
    }

    public static void savePermissionRefuseTime() {
        SPUtils.getinstance().putLongApply("sp_key_permission_refuse_time", System.currentTimeMillis());
    }

    /**
     * 距上次拒绝权限是否已超过30分钟
     */
    public static boolean isCanRequestPermissionForTime() {
        // With nothing saved this reads -1, so the difference is roughly the current epoch time in
        // milliseconds and the check passes.
        long lastRefuseTime = StoreInfo.getPermissionRefuseTime();
        // Math.abs makes a clock moved backwards also count as elapsed time once the gap exceeds
        // 30 minutes (1800000 ms).
        long diff = Math.abs(System.currentTimeMillis() - lastRefuseTime);
        boolean ret = false;
        if (diff > 1800000L) {
            ret = true;
        }

        Utils.i("isCanRequestPermissionForTime diff=" + diff + ",lastRefuseTime=" + lastRefuseTime + ",currentTimeMillis()="
                + System.currentTimeMillis() + ",ret=" + ret);

        return ret;
    }

}
