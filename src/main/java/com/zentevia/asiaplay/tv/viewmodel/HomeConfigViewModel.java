/*
 * Exposes the home list configuration. getHomeConfig creates homeConfigData on its first call, and
 * on every call asks HomeConfigRepository for a fresh config.
 */
package com.zentevia.asiaplay.tv.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.zentevia.asiaplay.cloud.model.HomeListConfig;
import com.zentevia.asiaplay.tv.repository.HomeConfigRepository;

public class HomeConfigViewModel extends AndroidViewModel {
    public HomeConfigRepository homeConfigRepository;
    public MutableLiveData<HomeListConfig> homeConfigData;

    public HomeConfigViewModel(Application application) {
        super(application);
        homeConfigRepository = new HomeConfigRepository();
    }

    public LiveData<HomeListConfig> getHomeConfig() {
        if ( homeConfigData == null ) {
            homeConfigData = new MutableLiveData<>();
        }
        // Requested even when the LiveData already exists, so each call refreshes and returns the
        // same object.
        homeConfigRepository.requireHomeListConfig(homeConfigData);
        return homeConfigData;
    }

}
