package com.example.wenshen;

import com.clj.fastble.data.BleDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * The one Observable of the app: the screens that hold a machine register here, and whoever sees
 * a machine disconnect notifies them all on its own thread.
 */
public class ObserverManager implements Observable {
    private static final ObserverManager INSTANCE = new ObserverManager();

    private final List<Observer> observers = new ArrayList<>();

    public static ObserverManager getInstance() {
        return INSTANCE;
    }

    /**
     * An observer already registered is not added twice.
     */
    @Override
    public void addObserver(Observer observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    @Override
    public void deleteObserver(Observer observer) {
        observers.remove(observer);
    }

    /**
     * Walks a copy of the list, so an observer may register or leave from inside disConnected.
     */
    @Override
    public void notifyObserver(BleDevice device) {
        for (Observer observer : new ArrayList<>(observers)) {
            observer.disConnected(device);
        }
    }
}
