/*
 * Keeps every captured HttpDTO in caches and pushes each one to the registered observers. All
 * methods lock on the instance, so adding, replaying and iterating never overlap, and observers
 * are called while that lock is held. A newly registered observer first receives every cached
 * record through onHttpData, one at a time. notifyCache hands observers the cache list itself, not
 * a copy.
 */
package com.lanvitor.networkplugin.helper;

import com.lanvitor.networkplugin.data.HttpDTO;

import java.util.ArrayList;

public abstract class NetWorkObservable {
    public interface NetworkObserver {
        void onHttpData(HttpDTO data);

        void onCaches(ArrayList<HttpDTO> caches);
    }

    private ArrayList<NetworkObserver> observers = new ArrayList<>();
    /**
     * Protected so a subclass can prune it while holding the same instance lock.
     */
    protected ArrayList<HttpDTO> caches = new ArrayList<>();

    protected void notifyHttpData(HttpDTO data) {
        synchronized (this) {
            caches.add(data);
            for (NetworkObserver observer : observers) {
                observer.onHttpData(data);
            }
        }
    }

    protected void notifyCache() {
        synchronized (this) {
            for (NetworkObserver observer : observers) {
                observer.onCaches(caches);
            }
        }
    }

    public void registerObserver(NetworkObserver observer) {
        synchronized (this) {
            observers.add(observer);
            for (HttpDTO httpDTO : caches) {
                observer.onHttpData(httpDTO);
            }
        }
    }

    public void unregisterObserver(NetworkObserver observer) {
        synchronized (this) {
            observers.remove(observer);
        }
    }

    public abstract void clearData();
}
