package com.mellario.pay.sdk.normal.zimon.util;

import dalvik.system.DexClassLoader;

/**
 * 插件信息
 */
public class PluginInfo {
    /** 插件名 */
    private String name = null;
    /** 插件的类加载器 */
    private DexClassLoader classLoader = null;
    /** 是否已尝试加载 */
    private boolean loaded = false;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public DexClassLoader getClassLoader() {
        return classLoader;
    }

    public void setClassLoader(DexClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
