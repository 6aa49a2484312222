/*
 * Holds a Boolean flag for a loading indicator: setLoading creates the LiveData on its first call,
 * posts the new value and returns the same instance each time.
 */
package com.zentevia.asiaplay.tv.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public class MainFrameViewModel extends AndroidViewModel {
    public MutableLiveData<Boolean> visibilityState = null;
    public MainFrameViewModel(Application application) {
        super(application);
    }

    public LiveData<Boolean> setLoading(boolean toVisible) {
        if (visibilityState == null) {
            visibilityState = new MutableLiveData<>();
        }

        visibilityState.postValue(toVisible);

        return visibilityState;
    }
}
