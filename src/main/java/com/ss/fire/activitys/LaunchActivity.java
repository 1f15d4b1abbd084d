/*
 * Runs the launch screen: it shows a splash image, waits for the privacy agreement, logs in,
 * checks storage permissions, then starts MainActivity and finishes itself. Control passes from
 * onCreate through the agreement callback to init, afterLogin and initPermissions, which either
 * requests permissions or goes straight to initMain and gotoMain. onRequestPermissionsResult may
 * loop back through dialogs that re-request or send the user to the app settings page, and
 * mGotoSettingDetail makes onResume rerun the check on return. mIsInitMain ensures MainActivity is
 * started only once.
 */
package com.ss.fire.activitys;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import com.ess.game.R;
import com.fire.unitybridge.MainActivity;
import com.ss.fire.ad.AdManager;
import com.ss.fire.utils.AdStatisticsHelper;
import com.ss.fire.utils.AgreementUtil;
import com.ss.fire.utils.SPUtils;
import com.ss.fire.utils.StoreInfo;
import com.ss.fire.utils.UMengEvent;
import com.ss.fire.utils.Utils;
import com.ss.fire.views.PermissionsDialog;
import com.ss.gamesdk.vivo.VivoHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.io.InputStream;

public class LaunchActivity extends Activity {

    public ImageView lancherImageView;
    public RelativeLayout rootView;
    /**
     * Set when a permission dialog is answered through the settings route, so onResume reruns
     * initPermissions.
     */
    private boolean mGotoSettingDetail = false;
    private static final int OPEN_SET_REQUEST_CODE = 100;

    /**
     * Results whose round count is at most this value always reach the dialogs; with 0, only the
     * first result after initPermissions does.
     */
    int permissionLimit = 0;

    String permissionDesc = "需要您提供以下权限：设备信息、存储信息、位置信息。";


    private boolean mIsInitMain;//是否已经执行过initMain方法

    /**
     * One entry per permissionsStr index: 0 granted, -1 denied, -2 denied with no rationale to
     * show, meaning the system will not prompt again.
     */
    private int mPermissions[];
    /**
     * Number of permission results handled since the last initPermissions.
     */
    private int mPermissionsCount;

    private static final String[] permissionsStrFull = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private static final String[] permissionsStrOnly = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * The list actually requested and checked; InitPermission must set it before initPermissions
     * sizes mPermissions from it.
     */
    private static String[] permissionsStr;

    void InitPermission() {
        mGotoSettingDetail = false;
        permissionsStr = permissionsStrFull;
    }

    private void InitUMeng() {
        Utils.i("activity channel=" + Utils.getChannelId() + " umeng=" + Utils.getUMengKey());
        // Runs only after the user agreed and the agreement callback allowed analytics; sets up
        // the analytics SDK with the app key and channel id.
        UMConfigure.init(
                this,
                Utils.getUMengKey(),
                Utils.getChannelId(),
                UMConfigure.DEVICE_TYPE_PHONE,
                null);
        //关闭调试日志
        UMConfigure.setLogEnabled(false);
        UMengEvent.Init(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        InitPermission();

        // The theme must be set before the layout is inflated, or the views do not use it.
        setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        initLauncher();
        AdManager.Init(this);

        AgreementUtil.checkPrivacy(this, new AgreementUtil.AgreementCallback() {
            @Override
            public void finishAgreement(boolean agreed, boolean enableUMeng) {
                // If the user declines, nothing further runs from here and the splash stays on
                // screen.
                if (agreed) {
                    SPUtils.getinstance().putBooleanCommit("isAgreePrivacy", true);
                    if (enableUMeng) {
                        InitUMeng();
                    }
                    init();
                }
            }
        });
    }

    private void init() {
        // An existing login skips straight to afterLogin.
        if (!VivoHelper.isIsLogin()) {
            VivoHelper.setAgree(LaunchActivity.this);
            // Login failure and success both continue to afterLogin, so startup never depends on the
            // login succeeding.
            VivoHelper.doLogin(LaunchActivity.this, 100L, new VivoHelper.ResultCallback() {
                @Override
                public void onLoginFail(int code, String msg) {
                    afterLogin();
                }

                @Override
                public void onLoginSuccess(String info) {
                    afterLogin();
                }
            });
        } else {
            afterLogin();
        }
    }

    void afterLogin() {
        initPermissions();
    }

    private void initLauncher() {
        setContentView(R.layout.launcher_activity_splash);

        rootView = findViewById(R.id.rootView);

        try {
            // If the asset is missing or cannot be decoded, no image is added and the plain layout
            // stays; errors are only printed.
            InputStream in = getAssets().open("launcherRes" + File.separator + "launcher-land.jpg");
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            if (bitmap != null) {
                lancherImageView = new ImageView(getApplicationContext());
                RelativeLayout.LayoutParams imagePars = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                imagePars.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                lancherImageView.setImageBitmap(bitmap);
                lancherImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                rootView.addView(lancherImageView, imagePars);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initMain() {
        // Runs AdStatisticsHelper.init only while StoreInfo reports the permission step
        // incomplete, then marks it complete.
        if (!StoreInfo.isPermissionCompleted(getApplicationContext())) {
            StoreInfo.setPermissionCompleted(getApplicationContext(), true);
            AdStatisticsHelper.init(getApplicationContext());
        }
        gotoMain();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == OPEN_SET_REQUEST_CODE) {
            // bAllGrant becomes true only when results are non-empty and every one is granted; an
            // empty result array counts as not granted.
            boolean bAllGrant = false;
            if (grantResults.length > 0) {
                // Copies each returned result into the slot of the matching requested permission.
                for (int k = 0; k < permissions.length; k++) {
                    for (int i = 0; i < permissionsStr.length; i++) {
                        if (TextUtils.equals(permissions[k], permissionsStr[i])) {
                            mPermissions[i] = grantResults[k];
                        }
                    }
                }
                bAllGrant = true;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        // When no rationale should be shown after a denial, the system will not
                        // ask again, so the slot is marked -2.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(LaunchActivity.this, permissionsStr[i])) {
                            mPermissions[i] = -2;
                        }

                        bAllGrant = false;
                    }
                }
            }

            if (!mIsInitMain) {
                if (bAllGrant) {
                    initMain();
                }
                else
                {
                    // Reads the earlier refuse time before saving the current one, so the check
                    // below sees the previous value.
                    long lastRefuseTime = StoreInfo.getPermissionRefuseTime();
                    StoreInfo.savePermissionRefuseTime();

                    Utils.i("权限结果  lastRefuseTime=" + lastRefuseTime + ",update=" + StoreInfo.getPermissionRefuseTime());

                    // E.g. the first result after initPermissions has count 0, so the dialogs
                    // appear; later results reach them only if the time read above was not -1,
                    // otherwise startup continues without the permissions.
                    if(lastRefuseTime != -1 ||mPermissionsCount <= permissionLimit)
                    {
                        boolean isHasUnAllow = false;
                        for (int i = 0; i < mPermissions.length; i++) {
                            if (mPermissions[i] == -1) {
                                isHasUnAllow = true;
                                break;
                            }
                        }

                        // A slot still at -1 can be asked again in place; if every denied slot is
                        // -2, only the app settings page can grant it.
                        if (isHasUnAllow) {
                            final PermissionsDialog dialog = new PermissionsDialog(this);
                            dialog.setMessage(permissionDesc)
                                    .setImageResId(R.drawable.img_shouquanshezhi)
                                    .setTitle("授权设置")
                                    .setSingle(true)
                                    .setOnClickBottomListener(new PermissionsDialog.OnClickBottomListener() {
                                        @Override
                                        public void onPositiveClick() {
                                            dialog.dismiss();
                                            // Asking again with the same request code brings the
                                            // answer back into this method.
                                            ActivityCompat.requestPermissions(LaunchActivity.this, permissionsStr, OPEN_SET_REQUEST_CODE);
                                        }

                                        @Override
                                        public void onNegtiveClick() {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        }
                        else
                        {
                            final PermissionsDialog dialog = new PermissionsDialog(this);
                            dialog.setMessage(permissionDesc)
                                    .setImageResId(R.drawable.img_shouquanshezhi)
                                    .setTitle("授权设置")
                                    .setSingle(true)
                                    .setOnClickBottomListener(new PermissionsDialog.OnClickBottomListener() {
                                        @Override
                                        public void onPositiveClick() {
                                            dialog.dismiss();
                                            // Set before leaving for settings so onResume, on
                                            // return, restarts the permission check.
                                            mGotoSettingDetail = true;
                                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                            intent.setData(Uri.fromParts("package", LaunchActivity.this.getPackageName(), null));
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void onNegtiveClick() {
                                            dialog.dismiss();
                                            // Cancelling also sets the flag, so the next onResume
                                            // reruns the check as well.
                                            mGotoSettingDetail = true;
                                        }
                                    }).show();
                        }
                    }
                    else
                    {
                        initMain();
                    }
                }

                // Counts every result handled while MainActivity has not been started.
                mPermissionsCount++;
            }
        }
    }

    @Override
    protected void onDestroy() {


        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Once gotoMain has run, coming back to this activity just closes it.
        if (mIsInitMain) {
            finish();
        }

        if (mGotoSettingDetail){
            initPermissions();
        }

        Utils.i("isCanRequestPermission refuseTimes= onResume mGotoSettingDetail="+mGotoSettingDetail);
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }


    private void initPermissions() {
        // Each round starts with fresh state: every mPermissions slot is 0 and the count is 0.
        mIsInitMain = false;
        mPermissions = new int[permissionsStr.length];
        mPermissionsCount = 0;

        if (lacksPermission()) {
            // When the stored time gate forbids asking yet, startup goes on without requesting.
            if (StoreInfo.isCanRequestPermissionForTime()) {
                Utils.i("获取权限");
                ActivityCompat.requestPermissions(this, permissionsStr, OPEN_SET_REQUEST_CODE);
            } else {
                Utils.i("弹窗间隔不到");
                initMain();
            }
        } else {
            Utils.i("已经拥有权限");
            initMain();
        }
    }

    /**
     * 判断是否缺少权限
     */
    public boolean lacksPermission() {
        // Returns true at the first permission not granted; an empty list counts as nothing
        // missing.
        for (String ps : permissionsStr) {
            if (Utils.CheckSelfPermission(this.getApplicationContext(), ps) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    private void gotoMain() {
        // The flag keeps MainActivity from being started twice if gotoMain is reached again.
        if (!mIsInitMain) {
            mIsInitMain = true;
            Utils.i("LaunchActivity gotoMain");
            startActivity(new Intent(LaunchActivity.this, MainActivity.class));
            finish();
        } else {
            Utils.i("LaunchActivity mIsInitMain=" + mIsInitMain);
        }
    }
}
