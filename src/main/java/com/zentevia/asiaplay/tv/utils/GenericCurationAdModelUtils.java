package com.zentevia.asiaplay.tv.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zentevia.asiaplay.cloud.models.GenericCurationAdModel;
import com.zentevia.asiaplay.cloud.modelutils.GenericCurationPackageUtils;

import java.util.ArrayList;
import java.util.List;

public class GenericCurationAdModelUtils {

    @NonNull
    public static ArrayList<GenericCurationAdModel> filterDisplayableAds(@Nullable List<GenericCurationAdModel> ads) {
        ArrayList<GenericCurationAdModel> programIds = new ArrayList<>();
        if (ads != null && ads.size() > 0) {
            for (GenericCurationAdModel ad : ads) {
                if (GenericCurationPackageUtils.isProgramType(ad.contentType)
                    || GenericCurationPackageUtils.isCurationDetailType(ad.contentType)
                    || GenericCurationPackageUtils.isPersonType(ad.contentType)
                    || GenericCurationPackageUtils.isSearchType(ad.contentType)) {
                    programIds.add(ad);
                }
            }
        }
        return programIds;
    }
}
