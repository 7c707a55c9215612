/*
 * Reads the device's IMEI and MEID values, returning empty strings or an empty map instead of
 * throwing when READ_PHONE_STATE is missing or a lookup fails. getImeiMap is the shared source: it
 * reads the ril.gsm.imei and ril.cdma.meid system properties by reflection on
 * android.os.SystemProperties. From API 23 it falls back to the slot-indexed
 * TelephonyManager.getDeviceId. getDualSimImei, getImei2 and getMeid first require that the
 * TelephonyManager's runtime class declares getPhoneCount, then pick entries from that map.
 * getImei chooses a path by API level and uses countDigits to accept only 15 to 17 digit values.
 */
package com.ixtario.ad.util;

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
     * 检验字符串长度
     */
    public static int countDigits(String s) {
        try {
            if (s.trim().isEmpty()) {
                return 0;
            }

            // Counts digits by repeated division, so "0123" parses to 123 and counts 3. A negative
            // value gives 0 because the loop never runs, and over 19 digits parseLong throws and 0
            // is returned. A null s throws NullPointerException, which is not caught here.
            Long i = Long.parseLong(s.trim());
            int ct = 0;
            while (i > 0) {
                i = i / 10;
                ct += 1;
            }
            return ct;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static Map<String, String> getImeiMap(Context context) {
        Map<String, String> imeiMap = new HashMap<>();

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without the permission the map is returned empty, before any property or telephony read.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return imeiMap;
        }

        try {
            // SystemProperties is reached by reflection; any lookup or invoke failure is caught
            // below and leaves the map as built so far.
            Class<?> cl = Class.forName("android.os.SystemProperties");
            Method get = cl.getMethod("get", String.class, String.class);
            // The second argument "" is passed as the value to use when the property is unset.
            String deviceId = (String) get.invoke(null, "ril.gsm.imei", "");
            String meid = (String) get.invoke(null, "ril.cdma.meid", "");
            // Stored whatever it holds, even empty, so the meid key is present once the reflective
            // reads succeed.
            imeiMap.put("meid", meid);

            if (!Util.isEmpty(deviceId)) {
                // A comma-separated value holds both slots, so "A,B" gives imei1 A and imei2 B;
                // with a single value only imei1 is filled here and slot 1 comes from
                // TelephonyManager.
                String[] deviceIds = deviceId.split(",");
                if (deviceIds.length > 0 && !Util.isEmpty(deviceIds[0])) {
                    imeiMap.put("imei1", deviceIds[0]);

                    if (deviceIds.length > 1 && !Util.isEmpty(deviceIds[1])) {
                        imeiMap.put("imei2", deviceIds[1]);
                    } else {
                        // Below API 23 the slot-indexed getDeviceId is not called, so the map
                        // keeps only what the property gave.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            return imeiMap;
                        }
                        // 通过api获取
                        imeiMap.put("imei2", telephonyManager.getDeviceId(1));
                    }
                } else {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        return imeiMap;
                    }
                    // With no usable first entry, both slots come from TelephonyManager on API 23
                    // and up.
                    imeiMap.put("imei1", telephonyManager.getDeviceId(0));
                    imeiMap.put("imei2", telephonyManager.getDeviceId(1));
                }
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    return imeiMap;
                }
                imeiMap.put("imei1", telephonyManager.getDeviceId(0));
                imeiMap.put("imei2", telephonyManager.getDeviceId(1));
            }
        } catch (ClassNotFoundException e) {
            AdLog.logError(e);
        } catch (NoSuchMethodException e) {
            AdLog.logError(e);
        } catch (IllegalAccessException e) {
            AdLog.logError(e);
        } catch (InvocationTargetException e) {
            AdLog.logError(e);
        } catch (IllegalStateException e) {
            AdLog.logError(e);
        } catch (Exception e) {
            // Any other failure, such as a SecurityException from the telephony calls, is logged
            // too, and the partial map is returned.
            AdLog.logError(e);
        }

        return imeiMap;
    }

    /**
     * 获取多卡的deviceId
     */
    public static String getDualSimImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Class tmClass = tm.getClass();
            Method[] gms = tmClass.getDeclaredMethods();
            boolean flag = false;
            for (int i = 0; i < gms.length; i++) {
                // Only whether the runtime class declares a method named getPhoneCount matters;
                // without one no IMEI is returned.
                if (gms[i].getName().equals("getPhoneCount")) {
                    flag = true;
                }
            }

            if (!flag) {
                return "";
            }

            Map<String, String> imeiMap = getImeiMap(context);
            String imei1 = "";
            if (imeiMap.containsKey("imei1") && imeiMap.get("imei1") != null) {
                imei1 = imeiMap.get("imei1");
            }
            if (imei1 == null) {
                imei1 = "";
            }
            int ct = countDigits(imei1);


            // imei1 is used when it has 15 to 17 digits; for example, a 15-digit value is returned
            // as is. A 14-digit or non-numeric value falls through to imei2, or to "" when that is
            // absent.
            if (ct >= 15 && ct <= 17) {
                return imei1;
            }
            if (imeiMap.containsKey("imei2") && imeiMap.get("imei2") != null) {
                return imeiMap.get("imei2");
            } else {
                return "";
            }
        } catch (Exception e) {
            return "";
        }
    }

    public static String getImei(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Below API 21 the single-slot getDeviceId value is returned without a digit check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            String deviceIMEI = telephonyManager.getDeviceId();
            if (deviceIMEI == null) {
                return "";
            }
            return deviceIMEI;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 slot 0's getImei is returned when it has 15 to 17 digits; a null becomes
            // "" and counts 0 digits.
            String deviceIMEI = telephonyManager.getImei(0);
            if (deviceIMEI == null) {
                deviceIMEI = "";
            }
            int ct = countDigits(deviceIMEI);
            // 判断是否合法
            if (ct < 15 || ct > 17) {
                deviceIMEI = telephonyManager.getImei(1);
                // An invalid slot 0 value makes the result come from getDualSimImei, which checks
                // imei1 from getImeiMap and then imei2.
                String dual = getDualSimImei(context);
                if (dual == null) {
                    return "";
                }
                return dual;
            }
            if (deviceIMEI == null) {
                return "";
            }
            return deviceIMEI;
        } else {
            // API 21 to 25 go straight to getDualSimImei.
            String dual = getDualSimImei(context);
            if (dual == null) {
                return "";
            }
            return dual;
        }
    }

    /**
     * 需要API21 以上
     *
     * @param context 上下文
     * @return 第二个imei
     */
    @SuppressLint("NewApi")
    public String getImei2(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return "";
        }

        try {
            List<String> imeiList = new ArrayList<>();
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            boolean flag = false;
            if (tm != null) {
                Class tmClass = tm.getClass();
                Method[] gms = tmClass.getDeclaredMethods();

                for (int i = 0; i < gms.length; i++) {
                    if (gms[i].getName().equals("getPhoneCount")) {
                        flag = true;
                        break;
                    }
                }
            }

            if (!flag) {
                return "";
            }

            Map<String, String > imeiMap = getImeiMap(context);
            // Below API 23 this entry exists only when the system property listed two
            // comma-separated values.
            if (imeiMap.containsKey("imei2") && imeiMap.get("imei2") != null) {
                return imeiMap.get("imei2");
            } else {
                return "";
            }
        } catch (Exception e) {
            return "";
        }
    }

    public String getMeid(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return "";
        }

        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            boolean flag = false;
            if (tm != null) {
                Class tmClass = tm.getClass();
                Method[] gms = tmClass.getDeclaredMethods();

                for (int i = 0; i < gms.length; i++) {
                    Method method = gms[i];
                    method.setAccessible(true);
                    if (gms[i].getName().equals("getPhoneCount")) {
                        flag = true;
                        break;
                    }
                }
            }
            if (!flag) {
                return "";
            }

            Map<String, String> imeiMap = getImeiMap(context);
            // Present whenever the reflective property read succeeded, and may then be an empty
            // string.
            if (imeiMap.containsKey("meid") && imeiMap.get("meid") != null) {
                return imeiMap.get("meid");
            } else {
                return "";
            }
        } catch (Exception e) {
            return "";
        }
    }
}
