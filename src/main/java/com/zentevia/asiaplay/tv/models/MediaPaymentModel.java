/*
 * Three constructors fill different subsets of the fields: one from a program, one from a
 * price-plan scenario and one from an upgrade type alone. Any field a constructor does not set
 * stays null or 0.
 */
package com.zentevia.asiaplay.tv.models;

import com.zentevia.asiaplay.cloud.model3.GqlPricePlanScenario;
import com.zentevia.asiaplay.cloud.model3.type.PricePlanScenarioBehaviorType;

/**
 * A title on its way to payment: the program to play once paid (null for a plan purchase), its
 * price-plan scenario and the kind of upgrade asked for.
 */
public class MediaPaymentModel {
    public ProgramMediaModel programMediaModel; // the program to play once paid
    public String mediaId;
    public String mediaType; // GenericResourceType
    public String title;
    public String titleEng;
    public GqlPricePlanScenario pricePlanScenario;
    public PricePlanScenarioBehaviorType behaviorType;
    public int upgradeType; // the kind of upgrade asked for

    public MediaPaymentModel(ProgramMediaModel programMediaModel) {
        this.programMediaModel = programMediaModel;
        // The program must not be null; id, type and name are copied from it, while titleEng, the
        // scenario and upgradeType stay unset.
        this.mediaId = programMediaModel.programId;
        this.mediaType = programMediaModel.programType;
        this.title = programMediaModel.mediaName;
    }

    public MediaPaymentModel(GqlPricePlanScenario pricePlanScenario) {
        this.pricePlanScenario = pricePlanScenario;
        // The scenario must not be null; its behaviorType is copied into this model once at
        // construction.
        this.behaviorType = pricePlanScenario.behaviorType;
    }

    public MediaPaymentModel(int upgradeType) {
        this.upgradeType = upgradeType;
    }
}
