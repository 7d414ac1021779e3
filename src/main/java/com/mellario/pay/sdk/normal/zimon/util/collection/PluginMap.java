package com.mellario.pay.sdk.normal.zimon.util.collection;

import java.util.HashMap;
import java.util.Set;

/**
 * 插件表，加载线程与调用者共用，每次访问都加锁
 */
public final class PluginMap<K, V> {
    private final HashMap<K, V> map;

    public PluginMap(HashMap<K, V> map) {
        this.map = map;
    }

    public synchronized boolean isEmpty() {
        return map.isEmpty();
    }

    public synchronized Set<K> keySet() {
        return map.keySet();
    }

    public synchronized V get(Object key) {
        return map.get(key);
    }

    public synchronized V put(K key, V value) {
        return map.put(key, value);
    }

    public synchronized boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    public synchronized V remove(Object key) {
        return map.remove(key);
    }
}
