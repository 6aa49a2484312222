/*
 * install must run before the app queries, because it registers the provider and sets its user.
 * encrypt leaves null and empty values as they are, so such a value reaches the app unencrypted.
 */
package device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the Foxconn GT box's user-info provider (content://com.instudio.user_info): /login_info answers the
 * box's signed-in user in the columns asked for (user_id, token, device_code, phone), each value AES/CBC-encrypted
 * and Base64-coded with the box's shared secrets, in the roles FoxconnGTTool gives them when it decrypts
 * (AESTool.decryptAesWithKey(iv, key, ...) called with AES_KEY_00000000 first); no user signed in: no row.
 */
public final class GtUserInfoProvider extends ContentProvider {
    public static final String AUTHORITY = "com.instudio.user_info";
    static final String IV = "AES_KEY_00000000";
    static final String KEY = "AES_IV_000000000";

    private String[] user; // user_id, token, device_code, phone

    /** Registers the provider on the box, with the given user signed in (null userId: nobody). */
    public static GtUserInfoProvider install(String userId, String token, String deviceCode, String phone) {
        GtUserInfoProvider provider = Robolectric.setupContentProvider(GtUserInfoProvider.class, AUTHORITY);
        provider.user = userId == null ? null : new String[]{userId, token, deviceCode, phone};
        return provider;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!"login_info".equals(uri.getLastPathSegment())) {
            return null;
        }
        String[] columns = projection != null ? projection : new String[]{"user_id", "token", "device_code", "phone"};
        MatrixCursor cursor = new MatrixCursor(columns);
        if (user != null) {
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                int at = java.util.Arrays.asList("user_id", "token", "device_code", "phone").indexOf(columns[i]);
                row[i] = at < 0 ? null : encrypt(user[at]);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    static String encrypt(String plain) {
        if (plain == null || plain.isEmpty()) {
            return plain;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.US_ASCII), "AES"),
                    new IvParameterSpec(IV.getBytes(StandardCharsets.US_ASCII)));
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }
}
