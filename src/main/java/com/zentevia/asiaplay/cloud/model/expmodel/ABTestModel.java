/*
 * Wraps the JSON experiments array; getExperiments returns the field itself, null when absent.
 */
package com.zentevia.asiaplay.cloud.model.expmodel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ABTestModel {
    @SerializedName("experiments")
    public List<Experiment> experiments;

    public List<Experiment> getExperiments() {
        return experiments;
    }
}
