/*
 * Static Android helpers with no state of their own: soft-keyboard control, activity and fragment
 * liveness checks, reading the MAC address of the eth0 interface, resource lookup by name, intent
 * helpers, and text and number formatting. The keyboard methods chain InputMethodManager result
 * callbacks, so a request that leaves the keyboard in the wrong state is tried again with other
 * flags. The many liveness aliases all end in the same null, isFinishing and isDestroyed test. The
 * dialog helpers use that test so MessageDialog or PCManLoadingDialog is shown only on a live
 * FragmentActivity. showClearDataDialog leads to clearAppData, which wipes the app's data and ends
 * it.
 */
package com.zentevia.asiaplay.tv.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.provider.Browser;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.dialog.MessageDialog;
import com.zentevia.asiaplay.tv.dialog.PCManLoadingDialog;
import com.zentevia.asiaplay.tv.interfaces.IPopupDialogOnButtonClickListener;
import com.zentevia.asiaplay.tv.interfaces.OnFragmentViewDestroyedListener;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

public class CommonUtils {
    /**
     * Asks for the keyboard with SHOW_IMPLICIT. If the result receiver reports the keyboard as
     * still or newly hidden, it repeats the request once with flags 0. A null rootView does
     * nothing.
     */
    public static void showSoftKeyboard(final Context context, final View rootView) {
        CPLog.debug("CommonUtils::showSoftKeyboard");
        if (rootView != null) {
            final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(rootView, InputMethodManager.SHOW_IMPLICIT, new ResultReceiver(null) {
                @Override
                public void onReceiveResult(int resultCode, Bundle resultData) {
                    CPLog.debug("CommonUtils::showSoftKeyboard::onReceiveResult = " + resultCode + "\n bundle = " + resultData);
                    if (resultCode == InputMethodManager.RESULT_UNCHANGED_HIDDEN
                            || resultCode == InputMethodManager.RESULT_HIDDEN) {
                        // keyboard stayed hidden, try once more
                        imm.showSoftInput(rootView, 0);
                    }
                    super.onReceiveResult(resultCode, resultData);
                }
            });
        }
    }

    //清除app数据
    public static void clearAppData(Context context) {
        // A null context falls back to the application context. From KitKat on,
        // ActivityManager.clearApplicationUserData wipes the data. On older releases the method
        // runs "pm clear" for its own package and then exits the process with status 0. Any
        // exception is printed and swallowed, so the caller cannot tell whether clearing started.
        try {
            if(context == null) {
                context = CPApplication.getAppContext();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (activityManager != null) {
                    activityManager.clearApplicationUserData();
                }
            } else {
                String packageName = context.getPackageName();
                Runtime runtime = Runtime.getRuntime();
                runtime.exec("pm clear " + packageName);
                runtime.exit(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the keyboard for whichever view currently has focus. A null focus makes
     * closeSoftKeyboard do nothing, and exceptions such as a null activity are printed.
     */
    public static void hideSoftKeyboard(Activity activity) {
        try {
            closeSoftKeyboard(activity, activity.getCurrentFocus());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the keyboard before a dialog or page takes the focus.
     */
    public static void prepareForFocus(Activity activity) {
        hideSoftKeyboard(activity);
    }

    /**
     * Only the keyboard is touched here, exactly as in hideSoftKeyboard.
     */
    public static void clearActivityState(Activity activity) {
        hideSoftKeyboard(activity);
    }

    public static void showKeyboard(Context context, View view) {
        showSoftKeyboard(context, view);
    }

    public static void hideKeyboard(Context context, View view) {
        closeSoftKeyboard(context, view);
    }

    /**
     * Hides the keyboard in up to three steps. The first uses flags 0. If the result still reports
     * the keyboard shown, the second uses HIDE_IMPLICIT_ONLY, and if that also leaves it shown, a
     * last call uses HIDE_NOT_ALWAYS with no receiver. Each step starts from the previous step's
     * callback, so they run strictly in order. A null rootView does nothing.
     */
    public static void closeSoftKeyboard(final Context context, final View rootView) {
        CPLog.debug("CommonUtils::CommonUtils closeSoftKeyboard");
        if (rootView != null) {
            final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0, new ResultReceiver(null) {
                @Override
                public void onReceiveResult(int resultCode, Bundle resultData) {
                    CPLog.error("CommonUtils::closeSoftKeyboard::onReceiveResult 1 = " + resultCode + "\n bundle = " + resultData);
                    if (resultCode == InputMethodManager.RESULT_UNCHANGED_SHOWN
                            || resultCode == InputMethodManager.RESULT_SHOWN) {
                        imm.hideSoftInputFromWindow(rootView.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY, new ResultReceiver(null) {
                            @Override
                            public void onReceiveResult(int resultCode, Bundle resultData) {
                                CPLog.error("CommonUtils::closeSoftKeyboard::onReceiveResult 2 = " + resultCode + "\n bundle = " + resultData);
                                if (resultCode == InputMethodManager.RESULT_UNCHANGED_SHOWN
                                        || resultCode == InputMethodManager.RESULT_SHOWN) {
                                    imm.hideSoftInputFromWindow(rootView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                }
                                super.onReceiveResult(resultCode, resultData);
                            }
                        });
                    }
                    super.onReceiveResult(resultCode, resultData);
                }
            });
        }
    }

    /**
     * Dismisses the shared loading dialog; any exception from the singleton is printed and
     * ignored.
     */
    public static void dismissPcManLoadingDialog() {
        try {
            PCManLoadingDialog.getInstance().dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only for a non-null activity that is neither finishing nor destroyed, so it is the
     * exact opposite of isActivityFinished.
     */
    public static boolean isActivityAlive(Activity activity) {
        return !(activity == null || activity.isFinishing() || activity.isDestroyed());
    }

    /**
     * Returns true when the activity is null, finishing or destroyed. Both branches compute that
     * same test, one through isFragmentActivityDestroyed and one inline, and the result is negated
     * twice, so a live activity gives false.
     */
    public static boolean isActivityFinished(Activity activity) {
        boolean result = false;
        if (activity instanceof FragmentActivity) {
            result = !isFragmentActivityDestroyed((FragmentActivity) activity);
        } else {
            result = !(activity == null || activity.isFinishing() || activity.isDestroyed());
        }
        return !result;
    }

    /**
     * Treats two floats as equal when they differ by less than 1e-8. For example 1.0f and
     * 1.0000001f differ by about 1.19e-7, so they give false.
     */
    public static boolean isFloatEqual(final float zero, final float another) {
        return Math.abs(zero - another) < 1e-8f;
    }

    /**
     * True only when the whole string is one or more ASCII digits: "0042" gives true, while "",
     * "-5" and "1.5" give false.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]+");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    /**
     * Reads the whole file through a 1024-character buffer and appends each chunk, so the result
     * keeps every character, line breaks included. Throws IOException when the file cannot be
     * opened or read.
     */
    public static String readFileAsString(String filePath) throws java.io.IOException {
        StringBuffer fileData = new StringBuffer(1000);
        BufferedReader reader = new BufferedReader(new FileReader(filePath));
        char[] buf = new char[1024];
        int numRead;
        while ((numRead = reader.read(buf)) != -1) {
            String readData = String.valueOf(buf, 0, numRead);
            fileData.append(readData);
        }
        reader.close();
        return fileData.toString();
    }

    /**
     * Helpers that turn the eth0 hardware address into a colon-separated upper-case string.
     */
    public static class AtvMacAddress {

        /**
         * Writes each byte as two upper-case hex digits. Masking with 0xff keeps negative bytes
         * from being sign-extended, and single digits get a leading zero, so {0x0A, (byte) 0xFF}
         * gives "0AFF". An empty array gives "".
         */
        public static String bytesToHex(byte[] bytes) {
            StringBuffer md5str = new StringBuffer();
            int digital;
            for (int i = 0; i < bytes.length; i++) {
                digital = bytes[i] & 0xff;
                String hexString = Integer.toHexString(digital);
                if (hexString.length() == 1) {
                    hexString = "0" + hexString;
                }
                md5str.append(hexString.toUpperCase());
            }
            return md5str.toString();
        }

        /**
         * Returns "" when there is no eth0 or the lookup throws SocketException. Otherwise it
         * returns the address as colon-separated pairs, so bytes 00 1A 2B 3C 4D 5E give
         * "00:1A:2B:3C:4D:5E".
         */
        public static String getEthernetMacAddress() {
            try {
                String interfaceName = "eth0";
                // getByName returns null when there is no eth0, and an empty string is returned.
                NetworkInterface intf = NetworkInterface.getByName(interfaceName);
                if (intf == null) {
                    return "";
                }
                byte[] mac = intf.getHardwareAddress();

                String macString = AtvMacAddress.bytesToHex(mac);
                if (macString != null && !"".equals(macString)) {
                    macString = macString.toUpperCase();
                } else {
                    macString = null;
                }
                macString = AtvMacAddress.formatMacAddress(macString);
                return macString;

            } catch (SocketException ex) {
                ex.printStackTrace();
                return "";
            }
        }

        /**
         * Inserts a colon after every two characters and then drops the last character, which is
         * the trailing colon: "001A2B" becomes "00:1A:2B:" and then "00:1A:2B".
         */
        public static String formatMacAddress(String macWithoutSeparator) {
            String macAddressFormat = macWithoutSeparator.replaceAll("(.{2})", "$1:");
            return macAddressFormat.substring(0, (macAddressFormat.length() - 1));
        }
    }

    /**
     * Reads a static int field by name through reflection; the object passed to getInt is ignored
     * for a static field. Any failure, such as a missing name or a field that is not an int,
     * yields -1.
     */
    public static int getIntFieldValue(String fieldName, Class<?> clazz) {
        int fieldValue;
        try {
            Field field = clazz.getDeclaredField(fieldName);
            fieldValue = field.getInt(field);
        } catch (Exception e) {
            fieldValue = -1;
        }
        return fieldValue;
    }

    /**
     * Maps a resource name to its R.string id, for example "ok" to the value of R.string.ok.
     * Returns -1 when no such string is declared.
     */
    public static int getStringResourceId(String id) {
        return getIntFieldValue(id, R.string.class);
    }

    /**
     * Alias of isActivityFinished, as is isInvalidActivity below.
     */
    public static boolean isActivityDestroyed(Activity activity) {
        return isActivityFinished(activity);
    }

    public static boolean isInvalidActivity(Activity activity) {
        return isActivityFinished(activity);
    }

    /**
     * Alias of isFragmentActivityDestroyed, as is isActivityInvalid below.
     */
    public static boolean isActivityUnavailable(FragmentActivity activity) {
        return isFragmentActivityDestroyed(activity);
    }

    public static boolean isActivityInvalid(FragmentActivity activity) {
        return isFragmentActivityDestroyed(activity);
    }

    public static boolean isFragmentUnavailable(Fragment fragment) {
        return isFragmentViewDestroyed(fragment);
    }

    public static boolean isActivityNull(Activity activity) {
        return activity == null;
    }

    /**
     * The base liveness test behind the activity and fragment checks: a null, finishing or
     * destroyed activity all count as gone.
     */
    public static boolean isFragmentActivityDestroyed(FragmentActivity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return true;
        }
        return false;
    }

    /**
     * The checks run in order, so getActivity is called only on a non-null fragment, and
     * canDestroyView only on an added fragment that has an activity.
     */
    public static boolean isFragmentViewDestroyed(Fragment fragment) {
        // A fragment counts as destroyed when it or its activity is null, when it is not added, when
        // it reports it can destroy its view, or when its activity is finishing.
        if (fragment == null || fragment.getActivity() == null || !fragment.isAdded()) {
            return true;
        } else if (fragment instanceof OnFragmentViewDestroyedListener
                && ((OnFragmentViewDestroyedListener) fragment).canDestroyView()) {
            return true;
        } else {
            return CommonUtils.isFragmentActivityDestroyed(fragment.getActivity());
        }
    }

    /**
     * Shows the dialog only when the top activity is alive and is a FragmentActivity; otherwise
     * nothing happens. Both buttons call clearAppData, so either choice wipes the data and ends
     * the app.
     */
    public static void showClearDataDialog() {
        Activity topActivity = CPApplication.getInstance().getTopActivity();
        boolean isTopActivityAlive = isActivityAlive(topActivity);
        if (isTopActivityAlive && topActivity instanceof FragmentActivity) {
            MessageDialog.getInstance().showDialog(((FragmentActivity) topActivity).getSupportFragmentManager(),
                    true, "ATTENTION", true, "Will clear app data and exit app now", true,
                    "", "DONE", new IPopupDialogOnButtonClickListener() {
                        @Override
                        public void onPositiveClick() {
                            clearAppData(CPApplication.getAppContext());
                        }

                        @Override
                        public void onNegativeClick() {
                            clearAppData(CPApplication.getAppContext());
                        }
                    });
        }
    }

    /**
     * open the system browser with an url
     */
    public static boolean openUrlInBrowser(Context context, String url) {
        // Builds a browsable ACTION_VIEW intent for the URL and tags it with this app's package
        // name through Browser.EXTRA_APPLICATION_ID. Returns false only when no activity can
        // handle the intent; other exceptions from startActivity propagate.
        boolean result = false;
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
        try {
            context.startActivity(intent);
            result = true;
        } catch (ActivityNotFoundException ex) {
            result = false;
        }
        return result;
    }

    /**
     * Looks up the string resource named "error_" plus the code, so code "1001" reads
     * R.string.error_1001. Returns null for a null context or an empty code. Returns "" when no
     * such resource exists, because getIdentifier then yields 0 and the failing getString is
     * caught.
     */
    public static String getErrorString(Context context, String errorCode) {
        if (context == null || TextUtils.isEmpty(errorCode)) {
            return null;
        }
        Resources resources = context.getResources();
        int errorId = -1;
        String errorMessage = "";
        try {
            errorId = resources.getIdentifier("error_" + errorCode, "string", context.getPackageName());
        } catch (Exception e) {
        }
        try {
            errorMessage = resources.getString(errorId);
        } catch (Exception e) {
            //do nothing
        }
        return errorMessage;
    }

    /**
     * Alias of getErrorString with the same null and "" results.
     */
    public static String getErrorMessage(Context context, String errorCode) {
        return getErrorString(context, errorCode);
    }

    /**
     * Returns a new ArrayList holding the collection's elements in iteration order. Returns null
     * for a null collection or when the copy throws.
     */
    public static <T> ArrayList<T> toArrayList(Collection<T> collection) {
        ArrayList<T> list = null;
        if (collection != null) {
            try {
                list = new ArrayList<>(collection);
            } catch (Exception e) {
            }
        }
        return list;
    }

    /**
     * return defValue if there is a any exception occurred or input is null
     */
    public static int parseIntOrDefault(String input, int defValue) {
        // For example, "42" gives 42, while "4.2", "" and values beyond int range such as
        // "3000000000" all give defValue.
        int result = defValue;
        if (input != null) {
            try {
                result = Integer.parseInt(input);
            } catch (Exception e) {
            }
        }
        return result;
    }


    /**
     * Turns an implicit service intent into an explicit one that names the single matching
     * service. Returns null when no service or more than one matches. Otherwise it returns a copy
     * of the intent with that component set, leaving the input intent unchanged.
     */
    public static Intent createExplicitIntent(Context context, Intent implicitIntent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent, 0);
        if (resolveInfo == null || resolveInfo.size() != 1) {
            return null;
        }
        ResolveInfo serviceInfo = resolveInfo.get(0);
        String packageName = serviceInfo.serviceInfo.packageName;
        String className = serviceInfo.serviceInfo.name;
        ComponentName component = new ComponentName(packageName, className);
        Intent explicitIntent = new Intent(implicitIntent);
        explicitIntent.setComponent(component);
        return explicitIntent;
    }

    /**
     * From Android O the address comes from the eth0 interface. Before that it is read from
     * /sys/class/net/eth0/address and only its first 17 characters are kept. Returns null when
     * that file cannot be read.
     */
    public static String getMacAddress() {
        String macAddress = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                // Keeps the first 17 characters, which is the length of "AA:BB:CC:DD:EE:FF"; a
                // shorter result, such as the empty string when there is no eth0, is kept as it is.
                String ethernetMac = AtvMacAddress.getEthernetMacAddress().toUpperCase();
                macAddress = ethernetMac.length() >= 17 ? ethernetMac.substring(0, 17) : ethernetMac;
            } else {
                macAddress = readFileAsString("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return macAddress;
    }

    /**
     * Formats milliseconds as HH:MM:SS with two-digit fields. For example, 3725000 gives 3725
     * seconds, which splits into 5 seconds and 62 minutes, then 1 hour and 2 minutes, so
     * "01:02:05".
     */
    public static String formatDuration(int millisSec) {
        int sec = millisSec / 1000;
        int mod;
        mod = sec % 60;
        int min = sec / 60;
        sec = mod;
        mod = min % 60;
        int hr = min / 60 % 60;
        min = mod;
        DecimalFormat df = new DecimalFormat("00");
        return df.format(hr) + ":" + df.format(min) + ":" + df.format(sec);
    }

    /**
     * Treats the name as an intent action and returns true when at least one activity resolves it.
     */
    public static boolean canHandleIntent(Context context, String name) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(name);
        List<ResolveInfo> resolveInfo = pm.queryIntentActivities(intent, 0);
        return !(resolveInfo == null || resolveInfo.size() <= 0);
    }

    /**
     * Puts an image span over the first "[img]" in the text, covering its five characters. The
     * image is the drawable resource scaled to width by height and aligned by align. Text without
     * the marker comes back unchanged with no span, and any later markers stay as plain text.
     */
    public static SpannableStringBuilder buildTextWithImage(Resources resources, String originalText,
                                                            int imageId, int width, int height,int align) {
        SpannableStringBuilder ss = new SpannableStringBuilder(originalText);
        Bitmap image = BitmapFactory.decodeResource(resources, imageId);
        Drawable drawable = new BitmapDrawable(resources, Bitmap.createScaledBitmap(image, width, height, false));
        drawable.setBounds(0, 0, width, height);
        ImageSpan span = new ImageSpan(drawable,align);
        int iStart = originalText.indexOf("[img]");
        if(iStart >= 0) {
            ss.setSpan(span, iStart, iStart + 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * Shows the shared loading dialog only on a live FragmentActivity. Plain activities are
     * ignored, and exceptions are printed.
     */
    public static void showLoadingDialog(Activity activity) {
        if (isActivityFinished(activity)) {
            return;
        }
        try {
            if (activity instanceof FragmentActivity) {
                PCManLoadingDialog.getInstance().showDialog(((FragmentActivity) activity).getSupportFragmentManager());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns "" for an empty code. Otherwise it loads the country names for the default locale
     * and looks the code up. A load failure is printed and the lookup still runs on whatever the
     * mapping holds.
     */
    public static String getCountryName(Context context, String countryCode) {
        if (TextUtils.isEmpty(countryCode)) {
            return "";
        }
        CountryCodeNameMapping mapping = CountryCodeNameMapping.getInstance();
        try {
            mapping.loadNames(context, Locale.getDefault());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mapping.getCountryName(countryCode, Locale.getDefault());
    }
}
