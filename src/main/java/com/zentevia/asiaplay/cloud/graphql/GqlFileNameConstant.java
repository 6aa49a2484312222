/*
 * Holds the .graphql asset file names for program, curation and payment queries as static strings,
 * with final copies of eight of them under upper-case names.
 */
package com.zentevia.asiaplay.cloud.graphql;

public class GqlFileNameConstant {
    /**
     * These fields are not final and can be reassigned at run time; each upper-case constant below
     * keeps the value its field had when the class was initialized.
     */
    public static String mainProgramQuery = "GetMainProgram.graphql";
    public static String programSummariesQuery = "GetProgramSummaries.graphql";
    public static String nextProgramRecommendationQuery = "GetNextProgramRecommendation.graphql";
    public static String mainGenreQuery = "GetMainGenre.graphql";
    public static String curationPackageQuery = "GetCurationPackage.graphql";
    public static String curationPackageGenresQuery = "GetCurationPackageGenres.graphql";
    public static String curationDetailQuery = "GetCurationDetail.graphql";

    /**
     * pricePlansQuery, calculatePriceQuery and createOrderQuery have no upper-case copy.
     */
    public static String pricePlansQuery = "GetPricePlans.graphql";
    public static String calculatePriceQuery = "CalculatePrice.graphql";
    public static String pricePlanScenarioQuery = "GetPricePlanScenario.graphql";
    public static String createOrderQuery = "CreateOrder.graphql";

    // The names the repositories use.
    public static final String MAIN_PROGRAM = mainProgramQuery;
    public static final String PROGRAM_SUMMARIES = programSummariesQuery;
    public static final String NEXT_PROGRAM_RECOMMENDATION = nextProgramRecommendationQuery;
    public static final String MAIN_GENRE_QUERY = mainGenreQuery;
    public static final String CURATION_PACKAGE = curationPackageQuery;
    public static final String CURATION_PACKAGE_GENRES_QUERY = curationPackageGenresQuery;
    public static final String CURATION_DETAIL_QUERY = curationDetailQuery;
    public static final String PRICE_PLAN_SCENARIO = pricePlanScenarioQuery;
}
