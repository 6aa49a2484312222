/*
 * Loads the curation package and exposes it converted to a GenericCurationPackageModel.
 * loadPackage asks CurationPackageRepository to write the raw GqlCurationPackage into
 * gqlPackageData. getCurationPackage switch-maps each value through
 * GenericModelUtils.toCurationPackageModel.
 */
package com.zentevia.asiaplay.tv.viewmodel;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.zentevia.asiaplay.cloud.model3.GqlCurationPackage;
import com.zentevia.asiaplay.cloud.models.GenericCurationPackageModel;
import com.zentevia.asiaplay.cloud.modelutils.GenericModelUtils;
import com.zentevia.asiaplay.tv.repository.AbsentLiveData;
import com.zentevia.asiaplay.tv.repository.CurationPackageRepository;

public class CurationPackageViewModel extends AndroidViewModel {

    public CurationPackageRepository packageRepository;
    /**
     * Null until getCurationPackage first runs, so read it through that method rather than
     * directly.
     */
    public LiveData<GenericCurationPackageModel> packageLiveData;

    public MutableLiveData<GqlCurationPackage> gqlPackageData =
            new MutableLiveData<>();

    public CurationPackageViewModel(Application application) {
        super(application);
        packageRepository = new CurationPackageRepository();
    }

    public LiveData<GenericCurationPackageModel> getCurationPackage() {
        // Created on first call only; later calls return the same LiveData, so adding observers
        // does not restart the mapping.
        if ( packageLiveData == null ) {
            packageLiveData = Transformations.switchMap(
                    gqlPackageData,
                    new Function<GqlCurationPackage, LiveData<GenericCurationPackageModel>>() {
                        @Override
                        public LiveData<GenericCurationPackageModel> apply(GqlCurationPackage input) {
                            // Null input maps to AbsentLiveData.absent, so no conversion is
                            // attempted.
                            if ( input == null ) {
                                return AbsentLiveData.absent();
                            }
                            MutableLiveData<GenericCurationPackageModel> resultModel =
                                    new MutableLiveData<>();
                            GenericCurationPackageModel toSet =
                                    GenericModelUtils.toCurationPackageModel(input);
                            // Posting rather than setting delivers the model to observers on the
                            // main thread asynchronously. Each new package value yields a new
                            // holder, and switchMap drops the previous one.
                            resultModel.postValue(toSet);
                            return resultModel;
                        }
                    }
            );
        }
        return packageLiveData;
    }

    /**
     * The result lands in gqlPackageData, so getCurationPackage must be observed to see it.
     */
    public void loadPackage() {
        packageRepository.requireCurationPackage(gqlPackageData);
    }
}
