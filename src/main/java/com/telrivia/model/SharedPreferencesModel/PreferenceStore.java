package com.telrivia.model.SharedPreferencesModel;

/**
 * Typed key-value store. A value must be read back with the same class it was stored with, or
 * deserialization may fail.
 */
public interface PreferenceStore {
    /**
     * 保存值
     * @param key-键名
     * @param value-对象
     * @param clazz=T.class
     */
    <T> boolean putValue(String key, T value, Class<T> clazz);

    /**
     * 取值
     * @param key-键名
     * @param clazz=T.class
     */
    <T> T getValue(String key, Class<T> clazz);

    /**
     * 移除值
     * @param key-键名
     */
    void removeValue(String key);
}
