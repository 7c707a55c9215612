/*
 * Static and instance helpers that read the phone's device identifiers (IMEI for each SIM slot and
 * MEID) and return them as strings, with an empty string whenever a value cannot be read. Each
 * reader first checks the phone-state permission. getImeis is the shared source: it reads system
 * properties by reflection and falls back to TelephonyManager per slot. getDefaultImei,
 * getSecondImei and getMeid pick one entry from that map. getImei picks a different route
 * depending on the Android version. digitCount is used to accept an IMEI only when it has 15 to 17
 * digits.
 */
package com.ixtario.task.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhoneInfo {


    /**
     * Counts the decimal digits of the trimmed text read as a long, for example "861234567890123"
     * gives 15 and "0123" gives 3 because leading zeros are lost. Blank, non-numeric, zero and
     * negative text all give 0. A null argument throws NullPointerException, because only
     * NumberFormatException is caught.
     */
    public static int digitCount(String txt) {
        int res = 0;
        try {
            if (txt.trim().isEmpty()) {
                return 0;
            }
            Long number = Long.parseLong(txt.trim());
            while (number > 0) {
                number = number / 10;
                ++res;
            }
        } catch (java.lang.NumberFormatException e) {
        }
        return res;
    }

    /**
     * Builds a map with the keys "meid", "imei1" and "imei2". It returns an empty map without the
     * permission, and a partly filled map if reflection or the telephony calls throw, since every
     * exception is logged and then swallowed.
     */
    public static Map<String, String> getImeis(Context context) {
        Map<String, String> auto = new HashMap<String, String>();
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (ContextCompat.checkSelfPermission(context,
                android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return auto;
        }
        try {
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            Method method = SystemProperties.getMethod("get", String.class, String.class);

            // "ril.gsm.imei" may hold both slots comma separated, for example "A,B" gives imei1 A
            // and imei2 B; a missing property gives the default "".
            String imeisAuto = (String) method.invoke(null, "ril.gsm.imei", "");
            String imeiMeid = (String) method.invoke(null, "ril.cdma.meid", "");
            // "meid" is always stored once reflection succeeds, even as an empty string.
            auto.put("meid", imeiMeid);

            if (!Util.isEmpty(imeisAuto)) {
                String[] imeis = imeisAuto.split(",");
                if (imeis.length > 0 && !Util.isEmpty(imeis[0])) {
                    auto.put("imei1", imeis[0]);
                    if (imeis.length > 1 && !Util.isEmpty(imeis[1])) {
                        auto.put("imei2", imeis[1]);
                    } else {
                        // The per-slot getDeviceId(int) exists only from API 23 (M), so older
                        // devices return with whatever was already found.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            auto.put("imei2", telephonyManager.getDeviceId(1));
                        } else {
                            return auto;
                        }
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        auto.put("imei1", telephonyManager.getDeviceId(0));
                        auto.put("imei2", telephonyManager.getDeviceId(1));
                    } else {
                        return auto;
                    }
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    auto.put("imei1", telephonyManager.getDeviceId(0));
                    auto.put("imei2", telephonyManager.getDeviceId(1));
                } else {
                    return auto;
                }

            }
        } catch (ClassNotFoundException e) {
            TaskLogger.error(e);
        } catch (NoSuchMethodException e) {
            TaskLogger.error(e);
        } catch (IllegalAccessException e) {
            TaskLogger.error(e);
        } catch (InvocationTargetException e) {
            TaskLogger.error(e);
        } catch (IllegalStateException e) {
            TaskLogger.error(e);
        } catch (Exception e) {
            TaskLogger.error(e);
        }
        return auto;
    }

    /**
     * Returns one IMEI or "". Below API 21 it uses the single-SIM getDeviceId. From API 26 it
     * takes slot 0 when that has 15 to 17 digits and otherwise uses getDefaultImei. Between API 21
     * and 25 it goes straight to getDefaultImei.
     */
    public static String getImei(Context context) {

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }


        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            String imei = tm.getDeviceId();
            return imei != null ? imei : "";
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String imei = tm.getImei(0);//第一张卡即卡槽1的imei
            imei = imei != null ? imei : "";
            if (digitCount(imei) >= 15 && digitCount(imei) <= 17) {
                return imei != null ? imei : "";
            }
            imei = tm.getImei(1);//第二张卡即卡槽2的imei
            imei = getDefaultImei(context);
            return imei != null ? imei : "";
        }

        // 8.0以下的手机imei使用反射
        String imei = getDefaultImei(context);
        return imei == null ? "" : imei;

    }

    /**
     * Works only when TelephonyManager's runtime class itself declares getPhoneCount; otherwise,
     * or on any exception, it returns "". It prefers imei1 when that has 15 to 17 digits, else
     * returns imei2 or "".
     */
    public static String getDefaultImei(Context context) {

        try {

            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Class<?> c = telephonyManager.getClass();   //获取到声明的类
            Method[] methods = c.getDeclaredMethods();  //获取其所定义的方法集合
            boolean isDouble = false;
            // getDeclaredMethods lists only methods declared on the concrete class, not inherited
            // ones, so the result depends on the class the device's framework supplies.
            for (int i = 0; i < methods.length; i++) {
                if (methods[i].getName().equals("getPhoneCount")) {
                    isDouble = true;
                    break;
                }
            }
            if (!isDouble) {
                return "";
            }
            Map<String, String> imeis = getImeis(context);
            String imei = imeis.containsKey("imei1") && imeis.get("imei1") != null ? imeis.get("imei1") : "";
            imei = imei != null ? imei : "";
            if (digitCount(imei) >= 15 && digitCount(imei) <= 17) {
                return imei;
            } else {
                return imeis.containsKey("imei2") && imeis.get("imei2") != null ? imeis.get("imei2") : "";
            }
        } catch (Exception e) {
            return "";
        }


    }

    /**
     * Instance method with the same getPhoneCount check as getDefaultImei; returns the "imei2"
     * entry from getImeis, or "" below API 21, without that method, or on any exception.
     */
    @SuppressLint("NewApi")
    public String getSecondImei(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return "";
        }
        try {
            List<String> list = new ArrayList<String>();
            String secondImei = "";
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                Class<?> c = manager.getClass();   //获取到声明的类
                Method[] methods = c.getDeclaredMethods();  //获取其所定义的方法集合
                boolean isDouble = false;
                for (int i = 0; i < methods.length; i++) {
                    if (methods[i].getName().equals("getPhoneCount")) {
                        isDouble = true;
                        break;
                    }
                }
                if (!isDouble) {
                    return "";
                }
            } else {
                return "";
            }
            Map<String, String> imeis = PhoneInfo.getImeis(context);
            if (imeis.containsKey("imei2") && imeis.get("imei2") != null) {
                secondImei = imeis.get("imei2");
            }
            return secondImei;

        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Same checks as getSecondImei, but returns the "meid" entry from getImeis; the local named
     * secondImei holds the MEID here.
     */
    public String getMeid(Context context) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return "";
        }
        try {
            String secondImei = "";
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                Class<?> c = manager.getClass();   //获取到声明的类
                Method[] methods = c.getDeclaredMethods();  //获取其所定义的方法集合
                boolean isDouble = false;
                for (int i = 0; i < methods.length; i++) {
                    methods[i].setAccessible(true);
                    if (methods[i].getName().equals("getPhoneCount")) {
                        isDouble = true;
                        break;
                    }
                }
                if (!isDouble) {
                    return "";
                }
            } else {
                return "";
            }
            Map<String, String> imeis = PhoneInfo.getImeis(context);
            if (imeis.containsKey("meid") && imeis.get("meid") != null) {
                secondImei = imeis.get("meid");
            }
            return secondImei;

        } catch (Exception e) {
            return "";
        }
    }

}
