package com.mellario.pay.sdk.normal.zimon.util;

/**
 * 插件加载线程：依次加载待加载的插件，并广播加载结果
 */
final class PluginLoadTask implements Runnable {
    private final PluginLoader loader;

    PluginLoadTask(PluginLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        PluginInfo plugin;
        while ((plugin = PluginLoader.findPendingPlugin(loader)) != null) {
            String pluginName = plugin.getName();
            boolean loaded = loader.loadPluginDCLSync(pluginName);
            PluginLoader.sendLoadBroadcast(loader, pluginName,
                    loader.pluginChecker.getPluginFullPath(pluginName), loaded);
        }
    }
}
