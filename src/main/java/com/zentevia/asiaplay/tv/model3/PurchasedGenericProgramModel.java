/*
 * An immutable pair set once in the constructor; purchasedOrder is null for a program with no
 * known purchase, which is how PurchasedGenericProgramModelUtils builds it.
 */
package com.zentevia.asiaplay.tv.model3;

import com.zentevia.asiaplay.cloud.model.PurchasedOrder;
import com.zentevia.asiaplay.cloud.models.GenericProgramModel;

/**
 * A program with the member's purchase of it, if any.
 */
public class PurchasedGenericProgramModel {
    public final GenericProgramModel program;
    public final PurchasedOrder purchasedOrder;

    public PurchasedGenericProgramModel(GenericProgramModel program, PurchasedOrder purchasedOrder) {
        this.program = program;
        this.purchasedOrder = purchasedOrder;
    }
}
