package device;

import android.app.Application;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the TV launcher's part beyond starting the app: it opens a link or an item's intent URI (a channel or
 * Watch Next item the app wrote to the TV provider, a recommendation it posted) as the launcher starts them, and
 * runs the launcher's global search: it queries the app's search provider as SearchManager does from the app's
 * searchable meta-data, prints the rows with the intent data of each pick, which `open` then starts.
 */
public final class Launcher {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    /** The extra data (SearchManager.EXTRA_DATA_KEY) of the last search's picks, by their intent data. */
    private static final Map<String, String> pickExtras = new HashMap<>();

    private Launcher() {
    }

    /** Starts the app as the launcher does for a link or an intent URI ("intent:#Intent;...;end"). */
    public static void open(TvSet tv, String uri) {
        Intent intent;
        try {
            intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            System.out.println("(not a link or an intent URI: " + e.getMessage() + ")");
            return;
        }
        if (pickExtras.containsKey(uri)) {
            intent.putExtra(SearchManager.EXTRA_DATA_KEY, pickExtras.get(uri)); // a pick, with its row's extra data
        }
        tv.launch(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The launcher's global search: asks the app's suggestion provider for the text and prints its rows. */
    public static void search(String text) {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> searchable = searchable(app);
        String selection = searchable.get("searchSuggestSelection");
        Uri.Builder query = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
                .authority(searchable.get("searchSuggestAuthority")).appendPath(SearchManager.SUGGEST_URI_PATH_QUERY);
        if (selection == null) {
            query.appendPath(text);
        }
        query.appendQueryParameter(SearchManager.SUGGEST_PARAMETER_LIMIT, "10");
        pickExtras.clear();
        try (Cursor rows = app.getContentResolver().query(query.build(), null, selection,
                selection == null ? null : new String[]{text}, null)) {
            if (rows == null || rows.getCount() == 0) {
                System.out.println("(search \"" + text + "\": the app's search provider answered " + (rows == null ? "null" : "no rows") + ")");
                return;
            }
            while (rows.moveToNext()) {
                String data = column(rows, SearchManager.SUGGEST_COLUMN_INTENT_DATA);
                data = data != null ? data : searchable.get("searchSuggestIntentData");
                String id = column(rows, SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID);
                data = id != null ? data + "/" + Uri.encode(id) : data;
                pickExtras.put(data, column(rows, SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA));
                System.out.println("  \"" + column(rows, SearchManager.SUGGEST_COLUMN_TEXT_1) + "\" "
                        + column(rows, SearchManager.SUGGEST_COLUMN_TEXT_2) + " -> open " + data);
            }
        }
    }

    private static String column(Cursor rows, String name) {
        int at = rows.getColumnIndex(name);
        return at < 0 ? null : rows.getString(at);
    }

    /** The attributes of the searchable.xml that the app's searchable activity names in its meta-data. */
    private static Map<String, String> searchable(Application app) {
        Map<String, String> attributes = new HashMap<>();
        Intent search = new Intent(Intent.ACTION_SEARCH).setPackage(app.getPackageName());
        ComponentName component = search.resolveActivity(app.getPackageManager());
        try {
            ActivityInfo info = app.getPackageManager().getActivityInfo(component, PackageManager.GET_META_DATA);
            try (XmlResourceParser xml = info.loadXmlMetaData(app.getPackageManager(), "android.app.searchable")) {
                while (xml.next() != XmlResourceParser.START_TAG) {
                    continue;
                }
                for (String name : new String[]{"searchSuggestAuthority", "searchSuggestIntentData", "searchSuggestSelection"}) {
                    attributes.put(name, xml.getAttributeValue(ANDROID, name));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("the app's searchable meta-data: " + e, e);
        }
        return attributes;
    }
}
