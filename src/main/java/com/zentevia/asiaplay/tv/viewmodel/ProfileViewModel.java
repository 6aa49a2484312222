/*
 * Exposes the user's profile, orders, tickets, parental-control settings and promotion codes, each
 * as a LiveData created on first request. Every getter asks ProfileRepository to load data into
 * its LiveData on every call, not only the first. A later call therefore refreshes the same
 * instance that earlier observers already hold.
 */
package com.zentevia.asiaplay.tv.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.zentevia.asiaplay.cloud.model.MGMPromotionCode;
import com.zentevia.asiaplay.cloud.model.Me;
import com.zentevia.asiaplay.cloud.model.Order;
import com.zentevia.asiaplay.cloud.model.TicketInfo;
import com.zentevia.asiaplay.tv.model.ParentalControlConfig;
import com.zentevia.asiaplay.tv.repository.ProfileRepository;

import java.util.List;

public class ProfileViewModel extends AndroidViewModel {
    public ProfileRepository profileRepository;
    public MutableLiveData<Me> profile;

    public MutableLiveData<List<Order>> orders;

    public MutableLiveData<List<TicketInfo>> tickets;

    public MutableLiveData<ParentalControlConfig> parentalControl;

    public MutableLiveData<List<MGMPromotionCode>> promotionCodes;

    public ProfileViewModel(Application application) {
        super(application);
        profileRepository = new ProfileRepository();
    }


    public LiveData<List<Order>> getOrders() {
        if (orders == null) {
            orders = new MutableLiveData<>();
        }
        // The repository writes the list into orders, and the method returns that object before
        // any data has arrived.
        profileRepository.requireCurrentOrderList(orders);
        return orders;
    }

    public LiveData<List<MGMPromotionCode>> getPromotionCodes() {
        if (promotionCodes == null) {
            promotionCodes = new MutableLiveData<>();
        }
        profileRepository.requireMGMRewardTicketList(promotionCodes);
        return promotionCodes;
    }

    public LiveData<Me> getProfile() {
        if (profile == null) {
            profile = new MutableLiveData<>();
        }
        profileRepository.requireMeProfile(profile);
        return profile;
    }

    public LiveData<ParentalControlConfig> getParentalControl() {
        if (parentalControl == null) {
            parentalControl = new MutableLiveData<>();
        }
        // Like the other getters, this creates the LiveData lazily but triggers a new load each
        // time it is called.
        profileRepository.requireParentalControl(parentalControl);
        return parentalControl;
    }

    public LiveData<List<TicketInfo>> getTickets() {
        if (tickets == null) {
            tickets = new MutableLiveData<>();
        }
        profileRepository.requireSingleRentalTicketList(tickets);
        return tickets;
    }
}
