package com.lt.plugin;

public interface PermissionQuery<K, V> {
    /**
     * Answers whether the app holds the capability with the given code.
     */
    V check(K key);
}
