/*
 * Converts a mixed list of programs and videos into purchase wrappers, keeping the input order.
 */
package com.zentevia.asiaplay.tv.model3.utils;

import com.zentevia.asiaplay.cloud.model.Video;
import com.zentevia.asiaplay.cloud.modelutils.GenericModelUtils;
import com.zentevia.asiaplay.cloud.models.GenericProgramModel;
import com.zentevia.asiaplay.tv.model3.PurchasedGenericProgramModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A static helper that holds no state.
 */
public class PurchasedGenericProgramModelUtils {

    /**
     * Wraps programs (without purchase) and purchased videos (with their first order); nulls and
     * other types are skipped.
     */
    public static <T> List<PurchasedGenericProgramModel> toPurchasedModels(List<T> items) {
        List<PurchasedGenericProgramModel> models = new ArrayList<>();
        // A null list gives an empty list, never null.
        if (items == null) {
            return models;
        }
        for (T item : items) {
            if (item instanceof GenericProgramModel) {
                models.add(new PurchasedGenericProgramModel((GenericProgramModel) item, null));
            } else if (item instanceof Video) {
                Video video = (Video) item;
                models.add(new PurchasedGenericProgramModel(GenericModelUtils.toProgramModelFromVideo(video),
                        video.purchasedOrders != null && !video.purchasedOrders.isEmpty() ? video.purchasedOrders.get(0) : null));
            }
        }
        return models;
    }
}
