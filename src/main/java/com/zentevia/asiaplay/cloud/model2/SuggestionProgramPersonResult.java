/*
 * Gson model that splits one response into a video list of SuggestionProgram and a person list of
 * SuggestionPerson.
 */
package com.zentevia.asiaplay.cloud.model2;

import com.google.gson.annotations.SerializedName;
import com.zentevia.asiaplay.cloud.model.SuggestionPerson;

import java.util.List;

public class SuggestionProgramPersonResult {
    @SerializedName("video")
    public List<SuggestionProgram> video;
    @SerializedName("person")
    public List<SuggestionPerson> person;
}
