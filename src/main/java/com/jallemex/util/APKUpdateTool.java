/*
 * Asks a server whether a newer build exists and, if so, shows an update dialog that can start the
 * download. updateApp is the entry point: it does nothing unless the stored "updateFlag"
 * preference is true, and otherwise posts the app name to the server through
 * checkedServerAppVersion. The reply's payload is converted to an AppUpdate, and its version code
 * is compared with the installed one from getVersion. The static dialog field is shared by all
 * calls, so a reply that arrives while a dialog is showing adds no second one. Declining the
 * update clears the flag, so later calls return at once.
 */
package com.jallemex.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.icu.util.VersionInfo;
import android.os.Environment;

import com.google.gson.Gson;
import com.jallemex.BaseApplication;
import com.jallemex.Http.HttpManager;
import com.jallemex.Http.TsHttpCallback;
import com.jallemex.bean.AppUpdate;
import com.jallemex.bean.Result;
import com.jallemex.common.SharedPreferencesUtils;
import com.jallemex.view.UpdatesDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class APKUpdateTool {
    public UpdateListener updateListener;
    private static UpdatesDialog updateDialog;

    public void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    public interface UpdateListener {
        void onUpdateReturned(int updateStatus, VersionInfo updateInfo);
    }


    /**
     * 判断是还有sd卡
     *
     * @return
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取当前版本号
     *
     * @param ctx context
     * @return 当前应用的版本号
     */
    public static int getVersion(Context ctx) {
        try {
            // The integer versionCode is what updateApp compares against the server; if the lookup
            // throws, 0 is returned, so any server code above 0 then counts as newer.
            PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            String VerName = pi.versionName;
            int VerCode = pi.versionCode;
            return VerCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取应用名称
     *
     * @param context context
     * @return 应用名称
     */
    public static String getAppName(Context context) {
        // Stays null if the package lookup throws, and that null is then sent as appName by
        // checkedServerAppVersion.
        String applicationName = null;
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            applicationName = (String) packageManager
                    .getApplicationLabel(applicationInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return applicationName;
    }

    /**
     * 与服务器交互进行APP的版本信息获取
     *
     * @param context      context
     * @param tsHttpHandle TsHttpCallback
     */
    public static void checkedServerAppVersion(Context context, TsHttpCallback tsHttpHandle) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appName", getAppName(context));
        // The body holds the app's label under appName and the fixed value "2" under useragent;
        // the reply goes to the given callback.
        map.put("useragent", "2");
        HttpManager.getInstance().doHeaderTokenPost(context, "https://app-server.example/app/api/checkedUpdateApp",
                map, "CHECKED_UPDATE_APP", tsHttpHandle);
    }


    public static void updateApp(Context context) {
        // Defaults to false, so when no value has been stored the check never runs until something
        // stores true.
        boolean updateFlag = (boolean) SharedPreferencesUtils.getParam(BaseApplication.sContext, "updateFlag", false);
        if (!updateFlag) {
            return;
        }
        checkedServerAppVersion(context, new TsHttpCallback() {
            @Override
            public void onError(Response response, String errorMsg) {
            }

            @Override
            public void onSuccess(Response response, Result result) {
                if (result != null) {
                    // A non-zero code ends handling with nothing shown; only code 0 with a
                    // non-null payload goes on.
                    if (result.getCode() != 0) {
                        String msg = result.getMsg();
                    } else {
                        Gson gson = CommonUtils.createGson();
                        Object object = result.getObj();
                        String json = "";
                        if (object != null) {
                            // The payload arrives as a generic object, so it is serialised back to
                            // JSON and parsed again to get a typed AppUpdate.
                            json = gson.toJson(object);
                            final AppUpdate appUpdate = gson.fromJson(json, AppUpdate.class);
                            // versioncode is parsed as a decimal integer: server "13" against
                            // installed 12 shows the dialog, while "12" does not; a non-numeric
                            // value throws NumberFormatException.
                            if (Integer.valueOf(appUpdate.getVersioncode()) > getVersion(context)) {
                                // Stops here if the dialog from an earlier reply is still on
                                // screen.
                                if (updateDialog != null && updateDialog.isShowing()) {
                                    return;
                                }
                                updateDialog = new UpdatesDialog(context);
                                updateDialog.setUpdateInfo(appUpdate.getUpdateLog());
                                updateDialog.show();
                                updateDialog.setOnDialogClickListener(new UpdatesDialog.OnDialogClickListener() {
                                    @Override
                                    public void toDownUpdateApp() {
                                        // The saved file is named app name, then version name,
                                        // then ".apk", e.g. "Demo" and "2.1" give "Demo2.1.apk".
                                        AppUpdateDownloadUtil.downloadForAutoInstall(context,
                                                appUpdate.getDownloadUrl(), appUpdate.getVersionname(), appUpdate.getAppName() + appUpdate.getVersionname() + ".apk");
                                    }

                                    @Override
                                    public void cancleDownUpdateApp() {
                                        // Clearing the flag makes every later updateApp call
                                        // return before contacting the server.
                                        SharedPreferencesUtils.setParam(BaseApplication.sContext, "updateFlag", false);
                                    }
                                });
                            }
                        }
                    }
                }

            }

            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });

    }


}
