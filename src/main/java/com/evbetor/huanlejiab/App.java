/*
 * Application subclass that starts the app's shared services and holds app-wide static state.
 * attachBaseContext sets up xUtils first; onCreate then stores the instance, restores cached maps
 * from SPHelper, picks and creates the storage folders, and sets up toasts, map privacy flags,
 * ZXing, the WeChat API and the X5 web kernel download and init. getDiskCacheDir and the X5
 * failure callback read mInstance, so it must be assigned before anything that uses them.
 * Activities are tracked in a static list so finishActivity can close them all together.
 */
package com.evbetor.huanlejiab;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.view.animation.AlphaAnimation;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.MapsInitializer;
import com.hjq.toast.ToastUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsDownloader;
import com.tencent.smtt.sdk.TbsListener;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;
import com.evbetor.huanlejiab.util.L;
import com.evbetor.huanlejiab.util.SPHelper;
import com.evbetor.huanlejiab.util.U;
import com.evbetor.huanlejiab.util.net.NetConfig;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class App extends Application {
    /**
     * Passed to xUtils in attachBaseContext to turn its debug logging on or off.
     */
    public static boolean isDebug = true;
    /**
     * designMap is restored from SPHelper by initCache and is never null after onCreate.
     */
    public static Map<String, String> designMap, giftMap;
    public static Map<String, Boolean> historyMap;
    /**
     * Assigned at the start of onCreate; getDiskCacheDir and the X5 callback dereference it, so
     * neither may run before onCreate.
     */
    private static App mInstance;
    public static IWXAPI mWxApi;
    public static com.qiyukf.unicorn.api.YSFOptions ysfOptions = new com.qiyukf.unicorn.api.YSFOptions();
    /**
     * Filled by addActivity and emptied by finishActivity; activities that never call addActivity
     * are not closed by finishActivity.
     */
    public static List<Activity> activitiyList = new LinkedList<>();
    public static String CachePath;
    public static String FilePath;
    public static String ImgPath;


    /**
     * Plain per-instance flag, read and written only through isConnectionKf and setConnectionKf.
     */
    private boolean isKf=false;


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so xUtils is ready before any later setup code
        // or component uses it.
        x.Ext.init(this);
        x.Ext.setDebug(isDebug); // 输出debug日志
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before initCache and createDirs, because getDiskCacheDir builds its paths from
        // mInstance.
        mInstance = this;
        initCache();
        createDirs();
        ToastUtils.init(this);
        MapsInitializer.updatePrivacyShow(this,true,true);
        MapsInitializer.updatePrivacyAgree(this,true);

        // 兼容7.0
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
        ZXingLibrary.initDisplayOpinion(this);
        // 初始化微信api
        registToWX();



        //下载优化
        QbSdk.setDownloadWithoutWifi(true);
        Map<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {
                L.e("app", "load" + i);
            }

            @Override
            public void onInstallFinish(int i) {
                L.e("app", "onInstallFinish: " + "内核下载安装成功");
            }

            @Override
            public void onDownloadProgress(int i) {

            }
        });

        // When a kernel download is needed, QbSdk.reset clears the current kernel state first, and
        // startDownload then fetches it.
        boolean needDownload = TbsDownloader.needDownload(this, TbsDownloader.DOWNLOAD_OVERSEA_TBS);
        L.e("app", "onCreate: " + needDownload);
        if (needDownload) {
            QbSdk.reset(this);
        }
        TbsDownloader.startDownload(this);


        //x5内核初始化接口
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {

            }

            @Override
            public void onViewInitFinished(boolean arg0) {
                //x5內核初始化完成的回调，为true表示x5内核加载成功

                L.e("app", " onViewInitFinished is " + arg0);
                // Runs only when the X5 kernel failed to load (arg0 false).
                if (!arg0) {
                    QbSdk.reset(mInstance);
                }
            }
        };

        // Starts X5 loading in the background; the result arrives in cb.onViewInitFinished, which
        // resets the kernel on failure.
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }


    /**
     * Fills FilePath, ImgPath and CachePath first, then creates each folder; all three stay null
     * until this runs.
     */
    public static void createDirs() {
        getDiskCacheDir();
        U.createDirs(FilePath);
        U.createDirs(ImgPath);
        U.createDirs(CachePath);
    }



    /**
     * Uses the external cache dir when storage is mounted or not removable, otherwise the internal
     * cache dir. For example, an external cache dir of <ext> gives FilePath <ext>/file/, ImgPath
     * <ext>/img/ and CachePath <ext>/cache/.
     */
    public static void getDiskCacheDir() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {

            FilePath = mInstance.getExternalCacheDir().getPath() + "/file/";
            ImgPath = mInstance.getExternalCacheDir().getPath() + "/img/";
            CachePath = mInstance.getExternalCacheDir().getPath() + "/cache/";
        } else {
            FilePath = mInstance.getCacheDir().getPath() + "/file/";
            ImgPath = mInstance.getCacheDir().getPath() + "/img/";
            CachePath = mInstance.getCacheDir().getPath() + "/cache/";
        }
    }


    /**
     * Resets the CacheRun flag, then parses the stored HistoryMap and designMap JSON; if parsing
     * gives null, an empty HashMap is used instead.
     */
    private void initCache() {
        SPHelper.put("CacheRun", false);
        historyMap = (Map<String, Boolean>) JSON.parse((String) SPHelper.get("HistoryMap", ""));
        if (historyMap == null) {
            historyMap = new HashMap<String, Boolean>();
        }
        designMap = (Map<String, String>) JSON.parse((String) SPHelper.get("designMap", ""));
        if (designMap == null) {
            designMap = new HashMap<String, String>();
        }
    }

    /**
     * Creates the WeChat API object with NetConfig.WX_APPID and registers that app id, so mWxApi
     * is ready once onCreate returns.
     */
    private void registToWX() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        mWxApi = WXAPIFactory.createWXAPI(this, NetConfig.WX_APPID, false);
        // 将应用的appId注册到微信
        mWxApi.registerApp(NetConfig.WX_APPID);
    }


    public static String getApplicationDirectory() {
        return FilePath;
    }

    public static App getInstance() {
        return mInstance;
    }


    // AlphaAnimation 渐变动画
    public static AlphaAnimation getAlphaAnimation() {
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(800);
        return animation;
    }

    public static void addActivity(Activity act) {
        activitiyList.add(act);
    }

    /**
     * Calls finish on every tracked activity, then clears the list so a later call does not finish
     * them again.
     */
    public static void finishActivity() {
        for (Activity activity : activitiyList) {
            activity.finish();
        }
        if (activitiyList.size() != 0) {
            activitiyList.clear();
        }
    }


    public boolean isConnectionKf(){
        return  isKf;
    }
    public  void setConnectionKf(boolean b){
        isKf=b;
    }

}
