/*
 * Exposes one price-plan scenario for a channel. fetchScenario hands scenarioLiveData to
 * GqlPaymentRepository to be filled, and getScenario returns that same object for observers.
 */
package com.zentevia.asiaplay.tv.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.zentevia.asiaplay.cloud.model3.GqlPricePlanScenario;
import com.zentevia.asiaplay.tv.repository.GqlPaymentRepository;

public class ChannelPaymentViewModel extends AndroidViewModel {
    public GqlPaymentRepository paymentRepository;

    public MutableLiveData<GqlPricePlanScenario> scenarioLiveData =
            new MutableLiveData<>();

    public ChannelPaymentViewModel(Application application) {
        super(application);
        paymentRepository = new GqlPaymentRepository();
    }

    public LiveData<GqlPricePlanScenario> getScenario() {
        return scenarioLiveData;
    }

    public void fetchScenario(String pricePlanId) {
        // Each call reuses scenarioLiveData, so a later fetch replaces the earlier scenario for
        // every observer.
        paymentRepository.getPricePlanScenario(pricePlanId, scenarioLiveData);
    }

}
