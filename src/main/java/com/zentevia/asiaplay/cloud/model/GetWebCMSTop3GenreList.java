/*
 * Gson target whose single field is filled from the JSON key b_type and read through getBType.
 */
package com.zentevia.asiaplay.cloud.model;

import com.zentevia.asiaplay.cloud.model.webCms.BType;
import com.google.gson.annotations.SerializedName;

public class GetWebCMSTop3GenreList {

    @SerializedName("b_type")
    public BType bType;

    public BType getBType() {
        return bType;
    }

}
