package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.tv.ITvInputManager;
import android.media.tv.TvContract;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowServiceManager;

import java.lang.reflect.Proxy;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the TV set's TV provider (content://android.media.tv): keeps the rows the app writes through
 * android.media.tv.TvContract in memory, for the tables channel, preview_program and watch_next_program:
 * insert, query, delete by row id (/table/ID), channels by input (?input=), preview programs by channel (?channel=);
 * deleting a channel deletes its preview programs, as the real provider does. Logos (/channel/ID/logo) are not kept.
 */
public final class TvProviderStandIn extends ContentProvider {
    private final Map<String, Map<Long, ContentValues>> tables = new LinkedHashMap<>();
    private long nextId = 1;

    /**
     * Registers the provider on the set, with the TV input service (tv_input) the launcher runs: its answer to
     * requestChannelBrowsable shows the channel on the home screen (the provider's browsable column).
     */
    public static TvProviderStandIn install() {
        TvProviderStandIn provider = Robolectric.setupContentProvider(TvProviderStandIn.class, TvContract.AUTHORITY);
        ShadowServiceManager.addBinderService(Context.TV_INPUT_SERVICE, ITvInputManager.class, (ITvInputManager) Proxy.newProxyInstance(
                ITvInputManager.class.getClassLoader(), new Class<?>[]{ITvInputManager.class}, (proxy, method, args) -> {
                    if ("requestChannelBrowsable".equals(method.getName())) {
                        ContentValues browsable = new ContentValues();
                        browsable.put(TvContract.Channels.COLUMN_BROWSABLE, 1);
                        provider.update((Uri) args[0], browsable, null, null);
                    }
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) {
                        return false;
                    } else if (type == List.class) {
                        return new ArrayList<>();
                    }
                    return type == int.class ? (Object) 0 : type == long.class ? (Object) 0L : null;
                }));
        return provider;
    }

    /** The rows of one table (channel, preview_program, watch_next_program), in insertion order. */
    public synchronized List<ContentValues> rows(String table) {
        List<ContentValues> out = new ArrayList<>();
        for (ContentValues v : table(table).values()) {
            out.add(new ContentValues(v));
        }
        return out;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private Map<Long, ContentValues> table(String name) {
        Map<Long, ContentValues> table = tables.get(name);
        if (table == null) {
            table = new LinkedHashMap<>();
            tables.put(name, table);
        }
        return table;
    }

    /** The rows the URI names: one by id, or those matching its input / channel parameter, or all. */
    private List<Long> matching(Uri uri) {
        List<String> segments = uri.getPathSegments();
        List<Long> ids = new ArrayList<>();
        if (segments.size() > 2) { // e.g. /channel/ID/logo
            return ids;
        }
        Map<Long, ContentValues> table = table(segments.get(0));
        String input = uri.getQueryParameter("input");
        String channel = uri.getQueryParameter("channel");
        for (Map.Entry<Long, ContentValues> row : table.entrySet()) {
            ContentValues v = row.getValue();
            if ((segments.size() == 2 && row.getKey() != Long.parseLong(segments.get(1)))
                    || (input != null && !input.equals(v.getAsString(TvContract.Channels.COLUMN_INPUT_ID)))
                    || (channel != null && !channel.equals(v.getAsString(TvContract.PreviewPrograms.COLUMN_CHANNEL_ID)))) {
                continue;
            }
            ids.add(row.getKey());
        }
        return ids;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        Map<Long, ContentValues> table = table(uri.getPathSegments().get(0));
        List<Long> ids = matching(uri);
        Set<String> columns = new LinkedHashSet<>();
        columns.add("_id");
        for (Long id : ids) {
            columns.addAll(table.get(id).keySet());
        }
        MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[0]));
        for (Long id : ids) {
            ContentValues v = table.get(id);
            Object[] row = new Object[columns.size()];
            int i = 0;
            for (String column : columns) {
                row[i++] = "_id".equals(column) ? id : v.get(column);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        // One counter numbers rows in every table, so channel, preview program and watch-next ids
        // never overlap, unlike the real provider, whose tables number their rows separately.
        long id = nextId++;
        table(uri.getPathSegments().get(0)).put(id, new ContentValues(values));
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] args) {
        String name = uri.getPathSegments().get(0);
        List<Long> ids = matching(uri);
        for (Long id : ids) {
            table(name).remove(id);
            if ("channel".equals(name)) {
                delete(TvContract.buildPreviewProgramsUriForChannel(id), null, null);
            }
        }
        return ids.size();
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] args) {
        List<Long> ids = matching(uri);
        for (Long id : ids) {
            table(uri.getPathSegments().get(0)).get(id).putAll(values);
        }
        return ids.size();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
