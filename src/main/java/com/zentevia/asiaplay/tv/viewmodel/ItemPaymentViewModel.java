/*
 * Holds one price-plan scenario for a purchase. Both entry points end with GqlPaymentRepository
 * filling scenarioLiveData, which getScenario returns for observers.
 */
package com.zentevia.asiaplay.tv.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.zentevia.asiaplay.cloud.model3.GqlPricePlanScenario;
import com.zentevia.asiaplay.cloud.models.GenericProgramModel;
import com.zentevia.asiaplay.tv.repository.GqlPaymentRepository;

public class ItemPaymentViewModel extends AndroidViewModel {
    public GqlPaymentRepository paymentRepository;

    public MutableLiveData<GqlPricePlanScenario> scenarioLiveData =
            new MutableLiveData<>();

    public ItemPaymentViewModel(Application application) {
        super(application);
        paymentRepository = new GqlPaymentRepository();
    }

    public LiveData<GqlPricePlanScenario> getScenario() {
        return scenarioLiveData;
    }

    public void startPayment(GenericProgramModel program) {
        // Uses the program's id as the price-plan id. The program must not be null, or reading its
        // id throws NullPointerException.
        loadPricePlan(program.id);
    }

    public void loadPricePlan(String pricePlanId) {
        paymentRepository.getPricePlanScenario(pricePlanId, scenarioLiveData);
    }

}
