package com.zentevia.asiaplay.tv.models;

import com.zentevia.asiaplay.cloud.model3.GqlPricePlanScenario;
import com.zentevia.asiaplay.cloud.model3.type.PricePlanScenarioBehaviorType;

/**
 * A title on its way to payment: the program to play once paid (null for a plan purchase), its
 * price-plan scenario and the kind of upgrade asked for, under the names MediaPaymentControl reads.
 */
public class MediaPaymentModel {
    public ProgramMediaModel b;             // the program to play once paid
    public String c;                        // media id
    public String d;                        // media type (GenericResourceType)
    public String e;                        // title
    public String f;                        // English title
    public GqlPricePlanScenario g;
    public PricePlanScenarioBehaviorType h;
    public int i;                           // the kind of upgrade asked for

    public MediaPaymentModel(ProgramMediaModel programMediaModel) {
        this.b = programMediaModel;
        this.c = programMediaModel.programId;
        this.d = programMediaModel.programType;
        this.e = programMediaModel.mediaName;
    }

    public MediaPaymentModel(GqlPricePlanScenario pricePlanScenario) {
        this.g = pricePlanScenario;
        this.h = pricePlanScenario.behaviorType;
    }

    public MediaPaymentModel(int upgradeType) {
        this.i = upgradeType;
    }
}
