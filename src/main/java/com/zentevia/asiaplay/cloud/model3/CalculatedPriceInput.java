/*
 * Request body for a price calculation; Gson maps each field to the JSON key in its SerializedName
 * annotation. The nested Builder collects the four values through chained with-methods and copies
 * them into a new instance in build().
 */
package com.zentevia.asiaplay.cloud.model3;

import com.google.gson.annotations.SerializedName;

public class CalculatedPriceInput {

    @SerializedName("methodCode")
    public String methodCode;

    @SerializedName("planId")
    public String planId;

    @SerializedName("programId")
    public String programId;

    @SerializedName("promotionCode")
    public String promotionCode;

    /**
     * Each with-method returns this builder so calls can be chained, and any value never set stays
     * null in the built object.
     */
    public static final class Builder {

        public String methodCode;

        public String planId;

        public String programId;

        public String promotionCode;

        public Builder() {
        }

        /**
         * Creates a fresh object on every call, so one builder can produce several inputs, and
         * later builder changes do not affect objects already built.
         */
        public CalculatedPriceInput build() {
            CalculatedPriceInput calculatedPriceInput = new CalculatedPriceInput();
            calculatedPriceInput.programId = this.programId;
            calculatedPriceInput.planId = this.planId;
            calculatedPriceInput.promotionCode = this.promotionCode;
            calculatedPriceInput.methodCode = this.methodCode;
            return calculatedPriceInput;
        }


        public Builder withMethodCode(String methodCode) {
            this.methodCode = methodCode;
            return this;
        }


        public Builder withPlanId(String planId) {
            this.planId = planId;
            return this;
        }


        public Builder withProgramId(String programId) {
            this.programId = programId;
            return this;
        }


        public Builder withPromotionCode(String promotionCode) {
            this.promotionCode = promotionCode;
            return this;
        }


    }
}
