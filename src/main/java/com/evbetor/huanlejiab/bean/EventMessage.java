/*
 * Pairs a String key with a value of any type, and both can be changed after construction.
 * Receivers match on the key and take the value under the type they expect. Nothing here checks
 * that the value's type fits the key, so a mismatch shows up only as a cast failure where the
 * value is used.
 */
package com.evbetor.huanlejiab.bean;

/**
 * The app's EventBus event: a key naming the event and a value of any type.
 */
public class EventMessage<T> {
    private String key;
    private T value;

    public EventMessage(String key, T value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
