/*
 * Hands out one shared MutableLiveData per message name, created on first request, from a single
 * process-wide instance.
 */
package com.daltedex.module_idiomhero.crosswords.livedata;

import android.arch.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * One LiveData per message name, shared by whoever posts and observes that name.
 */
public class LiveEventBus {
    private static final LiveEventBus sInstance = new LiveEventBus();

    private final Map<String, MutableLiveData<Object>> mBus = new HashMap<>();

    public static LiveEventBus get() {
        return sInstance;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> MutableLiveData<T> with(String key, Class<T> type) {
        if (!mBus.containsKey(key)) {
            mBus.put(key, new MutableLiveData<>());
        }
        return (MutableLiveData<T>) mBus.get(key);
    }
}
