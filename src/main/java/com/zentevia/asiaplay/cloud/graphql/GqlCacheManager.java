/*
 * Reads GraphQL query text from app assets and keeps it in one map shared through getInstance.
 * buildQueryWithFragments gets a query through loadQuery, finds the fragment spreads in it, and
 * loads each fragment from the endpoint's "fragment" folder through loadQuery as well. loadQuery
 * reads a file only the first time its name is asked for, via readAssetFile, which drops '#'
 * comments and blank lines.
 */
package com.zentevia.asiaplay.cloud.graphql;

import android.content.Context;

import com.zentevia.asiaplay.cloud.utils.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;

public class GqlCacheManager {
    /**
     * Created on the first getInstance call and returned by every later one, so all callers share
     * one queryCache.
     */
    public static GqlCacheManager instance;
    public HashMap<String, String> queryCache;

    public GqlCacheManager() {
        queryCache = new HashMap<String, String>();
    }

    public static GqlCacheManager getInstance() {
        if (instance == null) {
            instance = new GqlCacheManager();
        }
        return instance;
    }

    // Cached by file name only, not by the full asset path.
    public final String loadQuery(Context context, String path, String queryFileName) {
        String queryString;

        // A stored empty string also counts as a hit, so a file whose read came back empty is not
        // read again.
        if (queryCache.containsKey(queryFileName)) {
            queryString = queryCache.get(queryFileName);
        } else {
            // Example: path "api/program" and "GetMainProgram.graphql" read the asset
            // "api/program/GetMainProgram.graphql".
            queryString = readAssetFile(context, path + "/" + queryFileName);
            queryCache.put(queryFileName, queryString);
        }

        return queryString;
    }

    // Loads the query and appends every fragment it spreads ("...Name") from the fragment folder.
    public String buildQueryWithFragments(Context context, GqlEndPoint endPoint, String queryFileName) {
        // The query is appended first, then each spread fragment in order of appearance, one
        // newline apart; a fragment spread more than once is appended only once.
        String queryString = loadQuery(context, endPoint.path, queryFileName);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(queryString);

        // Only the main query text is scanned; spreads written inside a loaded fragment file are
        // not looked up.
        if (!StringUtils.isEmpty(queryString)) {
            ArrayList<String> fragments = GqlQueryFilterUtils.findMatches(queryString, GqlQueryFilterUtils.fragmentSpreadPattern);

            for (String fragmentName : new LinkedHashSet<String>(fragments)) {
                // For PROGRAM, a spread "...ProgramFields" loads
                // "api/program/fragment/ProgramFields.graphql".
                String fragmentFileName = fragmentName + ".graphql";
                String fragmentString = loadQuery(context, endPoint.path + "/fragment", fragmentFileName);
                // A fragment that read as empty is left out rather than adding a lone newline.
                if (!StringUtils.isEmpty(fragmentString)) {
                    stringBuilder.append("\n").append(fragmentString);
                }

            }
        }

        String finalString = stringBuilder.toString();
        return finalString;
    }

    public final String readAssetFile(Context context, String assetPath) {
        StringBuilder stringBuilder = new StringBuilder();

        // On IOException the text read so far is returned, which is empty if the asset could not
        // be opened.
        try {
            InputStream is = context.getAssets().open(assetPath);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line;

            while ((line = reader.readLine()) != null) {
                // Comments are removed before the blank test, so a line holding only a comment is
                // dropped too.
                line = GqlQueryFilterUtils.stripComments(line);
                if (!StringUtils.isEmpty(line.trim())) {
                    // Every kept line ends in '\n', the last one included.
                    stringBuilder.append(line).append('\n');
                }
            }

            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return stringBuilder.toString();
    }
}
