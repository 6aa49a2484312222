/*
 * Regex helpers for GraphQL text: each name pattern puts the wanted name in capture group 2, which
 * findMatches and findFirstMatch return, and stripComments removes '#' comments. GqlCacheManager
 * uses the fragment pattern and comment stripping when loading queries.
 */
package com.zentevia.asiaplay.cloud.graphql;

import com.zentevia.asiaplay.cloud.utils.StringUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GqlQueryFilterUtils {
    /**
     * Example: "query GetMainProgram($id: ID)" yields "GetMainProgram"; a keyword not followed by
     * whitespace is not matched.
     */
    public static String operationNamePattern = "(query\\s|mutation\\s)(\\w+)";
    /**
     * Example: "{ program(id: 1)" yields "program", and "{ alias: field" yields "alias".
     */
    public static String fieldNamePattern = "(\\{\\s*)(\\w*)(\\s*:|\\s*\\()";
    /**
     * Example: "...ProgramFields" yields "ProgramFields".
     */
    public static String fragmentSpreadPattern = "(\\.{3})(\\w+)";
    /**
     * '.' does not match line breaks, so on multi-line input this clears from each '#' to the end
     * of that line.
     */
    public static String commentPattern = "#.*";
    public static String commentMarker = "#";

    // Collects the second capture group of every match.
    public static ArrayList<String> findMatches(String queryString, String regexString) {
        ArrayList<String> localArrayList = new ArrayList<String>();
        if (StringUtils.isEmpty(regexString)) {
            return localArrayList;
        }
        Pattern localPattern = Pattern.compile(regexString);

        if (!StringUtils.isEmpty(queryString)) {
            Matcher localMatcher = localPattern.matcher(queryString);
            while (localMatcher.find()) {
                // A pattern passed here needs at least two groups, else group(2) throws
                // IndexOutOfBoundsException; matches whose group 2 is empty are skipped.
                if (!StringUtils.isEmpty(localMatcher.group(2))) {
                    localArrayList.add(localMatcher.group(2));
                }
            }
        }
        return localArrayList;
    }

    public static String findFirstMatch(String queryString, String regexString) {
        if (StringUtils.isEmpty(regexString)) {
            return "";
        }
        ArrayList<String> matches = findMatches(queryString, regexString);
        if (matches.size() > 0) {
            return matches.get(0);
        }
        return "";
    }

    public static String stripComments(String input) {
        String output = input;
        if (!StringUtils.isEmpty(output) && output.contains(commentMarker)) {
            output = output.replaceAll(commentPattern, "");
        }
        return output;
    }
}
