/*
 * Gathers device, OS, SDK and host-app identity strings, marked as called from native code,
 * reading them from android.os.Build, BuildConfig and PackageManager. Every method is static and
 * keeps no state. getDeviceInfo builds a lowercase key=value record joined by SEPARATOR, and
 * getProduct returns that same record. The two package helpers fall back to shorter or empty
 * strings instead of throwing when the context, the package manager or the package lookup is
 * missing.
 */
package com.rz.paas.internal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.rz.paas.BuildConfig;
import com.rz.paas.annotation.CalledByNative;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BuildInfo {
    /**
     * Joins the fields in getDeviceInfo, and joins the package name to the version in
     * getApplicationInfo.
     */
    public static final String SEPARATOR = "/";

    /** Returns the device being used (e.g. "flounder"). */
    @CalledByNative
    public static String getDevice() {
        return Build.DEVICE;
    }


    /** Returns the device model being used (e.g. "Nexus 9"). */
    @CalledByNative
    public static String getDeviceModel() {
        return Build.MODEL;
    }


    /** Returns the product being used (supported by getDeviceInfo()). */
    @CalledByNative
    public static String getProduct() {
        return getDeviceInfo();
    }

    /** Returns the android build id  */
    @CalledByNative
    public static String getAndroidBuildId() {
        return Build.ID;
    }

    /** Returns the SDK client version */
    @CalledByNative
    public static String getClientVersion() {
        return BuildConfig.VERSION_NAME;
    }

    /** Returns the android os version  */
    @CalledByNative
    public static String getOsRelease() {
        // Concatenating an empty string turns a null RELEASE into the text "null" rather than
        // returning null.
        return Build.VERSION.RELEASE + "";
    }


    /**
     * 返回app的包名和版本
     */
    @CalledByNative
    public static String getApplicationInfo(Context context) {
        // Returns "" for a null context. It returns only the package name if the package manager
        // is null or the lookup throws NameNotFoundException, and "package/versionName" otherwise.
        StringBuilder sb = new StringBuilder();
        if (context == null) {
            return sb.toString();
        }

        String packagename = null;
        String appVersionName = null;
        try {
            packagename = context.getPackageName();
            sb.append(packagename);
            PackageManager pm = context.getPackageManager();
            if (pm == null) {
                return sb.toString();
            }
            PackageInfo packinfo = pm.getPackageInfo(packagename, 0);
            appVersionName = packinfo.versionName;

            sb.append(SEPARATOR);
            sb.append(appVersionName);

        }
        catch (PackageManager.NameNotFoundException e) {
        }

        return sb.toString();
    }

    @CalledByNative
    public static String getAppVersion(Context context)
    {
        // Uses the same lookup as getApplicationInfo but yields only versionName, and "" for a
        // null context, a null package manager or an unknown package.
        StringBuilder sb = new StringBuilder();
        if (context == null)
            return sb.toString();

        String packagename = null;
        String appVersionName = null;
        try
        {
            packagename = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            if (pm == null)
            {
                return sb.toString();
            }
            PackageInfo packinfo = pm.getPackageInfo(packagename, 0);
            appVersionName = packinfo.versionName;

            sb.append(appVersionName);

        } catch (PackageManager.NameNotFoundException e)
        {
        }

        return sb.toString();
    }


    /**
     * 返回小写的设备信息，格式为
     * "manufacturer=.../mode=.../product=.../device=.../systemversion=..."
     */
    public static String getDeviceInfo() {
        StringBuilder sb = new StringBuilder();

        // Matches a build id that ends in an uppercase letter, then a letter from A to M, then a
        // digit; for example "ABC1" ends in "BC1" and matches.
        Pattern p = Pattern.compile(".*[A-Z][A-M][0-9]$");
        Matcher m = p.matcher(Build.ID);

        sb.append("manufacturer=");
        // 部分 cs02 三星设备（API 19 且 build id 不符合规则）视为模拟器
        if (Build.BRAND.toLowerCase().equals("samsung"))
        {
            // Each nested check that fails falls through to Build.MANUFACTURER, so only the
            // innermost KITKAT case writes "simulator".
            if (Build.DEVICE.toLowerCase().startsWith("cs02")) {
                if (!m.find()) {
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                        sb.append("simulator");
                    }
                    else {
                        sb.append(Build.MANUFACTURER);
                    }
                }
                else {
                    sb.append(Build.MANUFACTURER);
                }
            }
            else {
                sb.append(Build.MANUFACTURER);
            }
        }
        else {
            sb.append(Build.MANUFACTURER);
        }

        sb.append(BuildInfo.SEPARATOR);

        sb.append("mode=");
        sb.append(Build.MODEL);
        sb.append(BuildInfo.SEPARATOR);

        sb.append("product=");
        // The product field is filled from Build.MANUFACTURER, so outside the simulator case it
        // repeats the manufacturer field.
        sb.append(Build.MANUFACTURER);
        sb.append(BuildInfo.SEPARATOR);

        sb.append("device=");
        sb.append(Build.DEVICE);
        sb.append(BuildInfo.SEPARATOR);

        sb.append("systemVersion=");
        sb.append(Build.VERSION.SDK_INT);

        // Lowercasing the whole string also lowercases the keys, so "systemVersion=" comes out as
        // "systemversion="; e.g. maker "Maker", model "M1", device "d1" on SDK 28 give
        // "manufacturer=maker/mode=m1/product=maker/device=d1/systemversion=28".
        return sb.toString().toLowerCase();
    }
}
