/*
 * Static helpers with no shared state, used across the player kit. They format times and numbers,
 * build bitmap decode options, and free bitmaps held by image views. They also read a stream into
 * a string, turn hex text into bytes, and list the device's DRM engines. Others look up typed
 * values in a Map<String, Object>, copy collections, and get the active network name through
 * ConnectionDetector. getNumberFormat also feeds the score averaging in CountingVideoQualityScore.
 */
package com.zentevia.asiaplayplayerkit.util;

import android.content.Context;
import android.drm.DrmManagerClient;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class CommonUtil {

    /**
     * Formats the current time in UTC with a literal 'Z' suffix.
     */
    public static String getTimeStamp() {
        // 'T' and 'Z' are quoted literals, not pattern letters. Locale.ENGLISH keeps the digits
        // ASCII whatever the device locale is.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
        // The 'Z' is only literal text, so this zone setting is what makes the output really UTC.
        // Without it, local time would be printed with a Z on the end.
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        return df.format(new Date());
    }

    public static String ConvertTimePad(int value) {
        // Pads 0 to 9 with a leading zero, so 7 becomes "07". 10 and above print as they are, so
        // 125 hours stays "125".
        return value < 10 ? "0" + value : value + "";
    }

    public static String getConvertTime(int value) {
        String tmp = "00:00:00";
        // Zero or negative seconds keep the "00:00:00" default.
        if (value > 0) {
            int h = 0, m = 0, s = 0;

            // Hours are not wrapped at 24. For example 3725 gives h=1, m=125/60=2, s=125%60=5, so
            // "01:02:05", and 90000 gives "25:00:00".
            h = value / 3600;
            m = (value % 3600) / 60;
            s = (value % 3600) % 60;
            tmp = ConvertTimePad(h) + ":" + ConvertTimePad(m) + ":" + ConvertTimePad(s);
        }
        return tmp;
    }

    public static BitmapFactory.Options getDownScaleBitmapOption(boolean inPurgeable,
                                                                 boolean inInputShareable, boolean
            inScaled, int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = inPurgeable;
        options.inInputShareable = inInputShareable;
        options.inScaled = inScaled;
        options.inSampleSize = inSampleSize;
        // RGB_565 stores 2 bytes per pixel and has no alpha. An inSampleSize of 4 decodes at a
        // quarter of each dimension, which is one sixteenth of the pixels.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        return options;
    }

    public static String getStringFromInputStream(InputStream stream) {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            // No charset is passed, so the platform default charset decodes the bytes.
            reader = new BufferedReader(new InputStreamReader(stream));
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line terminators, so lines are joined with no separator: "a\nb"
                // becomes "ab".
                sb.append(line);
            }
        } catch (IOException e) {
            // A read error is not rethrown; the caller gets whatever text was read before it.
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    // Closing the reader also closes the caller's stream, so the stream can't be
                    // reused after this call.
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    public static void recycleImageView(View view) {
        if (view == null)
            return;
        // Views that are not ImageViews, drawables that are not BitmapDrawables, and already
        // recycled bitmaps are all left untouched.
        if (view instanceof ImageView) {
            ImageView mView = (ImageView) view;
            Drawable drawable = mView.getDrawable();
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable mBitmapDrawable = (BitmapDrawable) drawable;
                Bitmap mBitmap = mBitmapDrawable.getBitmap();
                if (mBitmap != null && !mBitmap.isRecycled()) {
                    // The bitmap is detached before it is recycled, so the view never draws a
                    // recycled bitmap.
                    mView.setImageBitmap(null);
                    mBitmap.recycle();
                }
            }
        }
    }

    public static byte[] hexStringToByteArray(String s) {
        byte[] b = null;
        // Null or empty input returns null, not an empty array.
        if (s != null && s.length() > 0) {
            int len = s.length();
            b = new byte[len / 2];
            for (int i = 0; i < len; i += 2) {
                int i1 = Character.digit(s.charAt(i), 16);
                int i2 = Character.digit(s.charAt(i + 1), 16);
                // Each pair of hex digits makes one byte, high nibble first. "1a" gives (1<<4)+10
                // = 26, and "ff" gives 255, stored as (byte) -1.
                b[i / 2] = (byte) ((i1 << 4) + i2);
            }
        }
        return b;
    }

    public static String getClientDrmManager(Context mContext) {
        String tmp = "";
        // A null context returns null. With no engines the result is the empty string.
        if (mContext != null) {
            DrmManagerClient mClient = new DrmManagerClient(mContext);
            String[] clientE = mClient.getAvailableDrmEngines();
            int length = clientE.length;
            for (int index = 0; index < length; index++) {
                // Each engine name becomes "[ name ]  " with two trailing spaces, and they are
                // appended in the order the client returns them.
                tmp = tmp + "[ " + clientE[index] + " ]  ";
            }
            return tmp;
        }
        return null;
    }

    public static String getConnectionDetector(Context mContext) {
        // A new detector is made on each call. The result is null when there is no active network.
        ConnectionDetector conn = new ConnectionDetector(mContext);
        return conn.getNetName();
    }

    public static NumberFormat getNumberFormat() {
        // A new instance is made on each call. Locale.US keeps '.' as the decimal separator, which
        // lets Float.parseFloat read the output.
        NumberFormat mNumberFormat = NumberFormat.getInstance(Locale.US);
        // Keeps at most two fractional digits with the default half-even rounding, so 2.6667
        // formats as "2.67".
        mNumberFormat.setMaximumFractionDigits(2);
        return mNumberFormat;
    }

    public static String obtainPropertyAsString(Map<String, Object> map, String keyName) {
        String out = null;
        if (map != null && keyName != null) {
            Object value = map.get(keyName);
            if (value != null) {
                // Values that are not strings go through toString, so an Integer 5 becomes "5". A
                // missing key or a null map or key gives null.
                out = (value instanceof String) ? (String) value : value.toString();
            }
        }
        return out;
    }

    /**
     * A present value that is not a Number returns the default.
     */
    public static int obtainPropertyAsInt(Map<String, Object> map, String key, int defaultValue) {
        int out = defaultValue;
        if (map != null && key != null) {
            Object value = map.get(key);
            if (value != null) {
                Number nv = (value instanceof Number) ? ((Number) value) : null;
                // Any Number is accepted and intValue truncates, so a Double 3.9 gives 3.
                out = (nv != null) ? nv.intValue() : defaultValue;
            }
        }
        return out;
    }

    public static <T> T obtainPropertyFromPropertyMap(Map<String, Object> map, String key) {
        // The cast is unchecked, so a wrong type only fails with ClassCastException where the
        // caller assigns the result. The map must be non-null.
        return (T) map.get(key);
    }

    public static <T> ArrayList<T> newArrayList(Collection<T> elements) {
        // Always returns a new mutable list, even for null input, so callers can change it freely.
        if (elements != null) {
            return new ArrayList<T>(elements);
        } else {
            return new ArrayList<>();
        }
    }

}
