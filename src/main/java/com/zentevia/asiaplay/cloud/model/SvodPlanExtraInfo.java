/*
 * Carries plan hint texts in English and in a local language, plus one recommendation number. Gson
 * maps each field from the JSON key named in its annotation. Every field has a plain getter and
 * setter, and no method checks, converts or derives any value. toString prints all five fields for
 * logging.
 */
package com.zentevia.asiaplay.cloud.model;

import com.google.gson.annotations.SerializedName;

public class SvodPlanExtraInfo {
    @SerializedName("planHintLocal")
    public String planHintLocal;

    @SerializedName("morePlanHintEng")
    public String morePlanHintEng;

    @SerializedName("planHintEng")
    public String planHintEng;

    /**
     * The JSON key is spelled "recommandation", so the annotation value must stay exactly as it is
     * for Gson to fill this field. A missing key leaves the field at 0.
     */
    @SerializedName("recommandation")
    public int recommandation;

    @SerializedName("morePlanHintLocal")
    public String morePlanHintLocal;

    public String getMorePlanHintEng() {
        return morePlanHintEng;
    }

    public String getMorePlanHintLocal() {
        return morePlanHintLocal;
    }

    public String getPlanHintEng() {
        return planHintEng;
    }

    public String getPlanHintLocal() {
        return planHintLocal;
    }

    public int getRecommandation() {
        return recommandation;
    }

    public void setMorePlanHintEng(String morePlanHintEng) {
        this.morePlanHintEng = morePlanHintEng;
    }

    public void setMorePlanHintLocal(String morePlanHintLocal) {
        this.morePlanHintLocal = morePlanHintLocal;
    }

    public void setPlanHintEng(String planHintEng) {
        this.planHintEng = planHintEng;
    }

    public void setPlanHintLocal(String planHintLocal) {
        this.planHintLocal = planHintLocal;
    }

    public void setRecommandation(int recommandation) {
        this.recommandation = recommandation;
    }

    /**
     * Prints the int inside quotes just like the strings, and prints any null text field as null.
     * For example, a recommandation of 2 appears as recommandation = '2'.
     */
    @Override
    public String toString() {
        return
                "SvodPlanExtraInfo{" +
                        "planHintLocal = '" + planHintLocal + '\'' +
                        ",morePlanHintEng = '" + morePlanHintEng + '\'' +
                        ",planHintEng = '" + planHintEng + '\'' +
                        ",recommandation = '" + recommandation + '\'' +
                        ",morePlanHintLocal = '" + morePlanHintLocal + '\'' +
                        "}";
    }
}
