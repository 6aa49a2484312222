/*
 * Keeps a running average of video quality in static fields shared by every caller in the process.
 * Each recognised frame height maps to 1 to 5 points. sum and count grow with each recognised
 * height, and score holds sum/count rounded to two decimals with CommonUtil's US number format.
 * countingScore changes state only when its flag is true, while calcuteScore always does and
 * returns the new score. Nothing in this class resets the totals, so the average covers every call
 * since the class loaded.
 */
package com.zentevia.asiaplayplayerkit.util;

public class CountingVideoQualityScore {

    /**
     * These are floats, so sum / count is float division and 10/3 gives 3.333..., not 3.
     */
    public static float sum = 0;
    public static float count = 0;
    public static float score = 0;
    public static int currentScore = 1;

    public static void countingScore(boolean isUpdate, int currentHeight) {
        if (isUpdate) {
            // Point table: 360 gives 1, 404 or 406 gives 2, 480 gives 3, 720 gives 4, and 1080
            // gives 5.
            switch (currentHeight) {
                case 360:
                    sum = sum + 1;
                    currentScore = 1;
                    count = count + 1;
                    break;
                case 404:
                case 406:
                    sum = sum + 2;
                    currentScore = 2;
                    count = count + 1;
                    break;
                case 480:
                    sum = sum + 3;
                    currentScore = 3;
                    count = count + 1;
                    break;
                case 720:
                    sum = sum + 4;
                    currentScore = 4;
                    count = count + 1;
                    break;
                case 1080:
                    sum = sum + 5;
                    currentScore = 5;
                    count = count + 1;
                    break;
                default:
                    // An unrecognised height sets currentScore to 1 but adds nothing to sum or
                    // count, so the average stays the same.
                    currentScore = 1;
                    break;
            }
            // The average is rounded by formatting and then parsing. Heights 720, 1080 and 360
            // give sum 10 and count 3, so 3.333... becomes "3.33" and then 3.33.
            score = Float.parseFloat(CommonUtil.getNumberFormat().format(sum / count));
        }
    }

    /**
     * Uses the same mapping as countingScore with no flag, and returns the updated average.
     */
    public static float calcuteScore(int currentHeight) {
        switch (currentHeight) {
            case 360:
                sum = sum + 1;
                currentScore = 1;
                count = count + 1;
                break;
            case 404:
            case 406:
                sum = sum + 2;
                currentScore = 2;
                count = count + 1;
                break;
            case 480:
                sum = sum + 3;
                currentScore = 3;
                count = count + 1;
                break;
            case 720:
                sum = sum + 4;
                currentScore = 4;
                count = count + 1;
                break;
            case 1080:
                sum = sum + 5;
                currentScore = 5;
                count = count + 1;
                break;
            default:
                currentScore = 1;
                break;
        }
        score = Float.parseFloat(CommonUtil.getNumberFormat().format(sum / count));
        return score;
    }

    public static int getCurrentScore() {
        return currentScore;
    }

    public static float getScore() {
        return score;
    }

}
