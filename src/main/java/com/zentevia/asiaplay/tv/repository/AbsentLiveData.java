/*
 * LiveData whose value becomes null once the constructor's postValue reaches the main thread.
 */
package com.zentevia.asiaplay.tv.repository;

import androidx.lifecycle.LiveData;

public class AbsentLiveData extends LiveData {
    public AbsentLiveData() {
        super();
        postValue(null);
    }

    public static <T> LiveData<T> absent() {
        return new AbsentLiveData();
    }
}
