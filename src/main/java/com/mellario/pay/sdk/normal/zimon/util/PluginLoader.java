package com.mellario.pay.sdk.normal.zimon.util;

import strings.codec.StringDecoder;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.mellario.pay.sdk.normal.zimon.util.collection.PluginMap;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 动态加载插件
 */
public class PluginLoader {
    public static PluginLoader instance = null;

    Context appContext = null;
    PluginChecker pluginChecker = null;
    PluginMap<String, PluginInfo> pluginMap = null;

    private File pluginDir = null;
    private Thread loaderThread = null;
    private Runnable loaderTask = new PluginLoadTask(this);

    private PluginLoader(Context context) {
        super();
        this.appContext = context.getApplicationContext();
        pluginChecker = PluginChecker.getInstance(appContext);
        pluginMap = new PluginMap<String, PluginInfo>(new HashMap<String, PluginInfo>());
    }

    /**
     * 查找待加载的插件（尚无类加载器且未尝试加载）
     */
    static PluginInfo findPendingPlugin(PluginLoader loader) {
        PluginInfo plugin = null;
        if (loader.pluginMap != null && !loader.pluginMap.isEmpty()) {
            Iterator<String> iterator = loader.pluginMap.keySet().iterator();
            do {
                if (!iterator.hasNext()) {
                    plugin = null;
                    break;
                }
                String key = iterator.next();
                plugin = loader.pluginMap.get(key);
            } while (plugin == null || plugin.getClassLoader() != null || plugin.isLoaded());
            String pendingLog = StringDecoder.decode("") + plugin;
            return plugin;
        }
        return plugin;
    }

    private String resolvePluginPath(String pluginName) {
        final String pluginPath;
        StringDecoder.decode("");
        String sdPluginPath = pluginChecker.getSDPluginPath(pluginName);
        String oriSDPluginPath = sdPluginPath.replace(pluginName + StringDecoder.decode(""),
                pluginName + StringDecoder.decode(""));

        File sdCardPlugin = new File(oriSDPluginPath);
        if (sdCardPlugin.exists()) {
            pluginPath = sdPluginPath;
            String sdLog = StringDecoder.decode("") + oriSDPluginPath;
        }
        else {
            String romPluginPath = pluginChecker.getROMPluginPath(pluginName);
            String oriROMPluginPath = romPluginPath.replace(pluginName + StringDecoder.decode(""),
                    pluginName + StringDecoder.decode(""));

            File romPlugin = new File(oriROMPluginPath);
            if (romPlugin.exists()) {
                pluginPath = romPluginPath;
                String romLog = StringDecoder.decode("") + oriROMPluginPath;
            }
            else {
                StringDecoder.decode("");
                pluginPath = null;
            }
        }
        return pluginPath;
    }

    /**
     * 广播插件加载结果
     */
    static void sendLoadBroadcast(PluginLoader loader, String pluginName, String pluginPath, boolean loaded) {
        String broadcastLog = StringDecoder.decode("") + pluginName + StringDecoder.decode("") + loaded;
        Intent intent = new Intent(SdkConstants.broadcastActionPrefix + pluginName);
        intent.putExtra(SdkConstants.extraPackageName, loader.appContext.getPackageName());
        intent.putExtra(SdkConstants.extraFlag, loaded);
        intent.putExtra(SdkConstants.extraPluginName, pluginPath);
        loader.appContext.sendBroadcast(intent);
    }

    private static void deletePluginFiles(File pluginDir, final String pluginNamePattern) {
        File[] pluginJars = pluginDir.listFiles();
        if (pluginJars != null) {
            for (final File pluginJar : pluginJars) {
                if (pluginJar.isFile() && pluginJar.getName().contains(pluginNamePattern)) {
                    String deleteLog = StringDecoder.decode("") + pluginJar.getName();
                    pluginJar.delete();
                    break;
                }
            }
        }
    }

    private boolean isPluginValid(final String pluginName, final File pluginFile) {
        boolean valid = false;
        if (!pluginFile.exists()) {
            String missingLog = StringDecoder.decode("") + pluginFile.getAbsolutePath();
        }
        else {
            PackageManager pkgManager = this.appContext.getPackageManager();
            try {
                PackageInfo pkgInfo = pkgManager.getPackageArchiveInfo(pluginFile.getPath(),
                        PackageManager.GET_ACTIVITIES);
                ApplicationInfo appInfo = pkgInfo.applicationInfo;

                if (pluginName.equals(appInfo.packageName) && PluginChecker.getApkSignature(pluginFile)
                        .equalsIgnoreCase(pluginChecker.getHostSignature())) {
                    StringDecoder.decode("");
                    valid = true;
                }
                else {
                    String mismatchLog = StringDecoder.decode("") + appInfo.packageName;
                    pluginFile.delete();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                pluginFile.delete();
                StringDecoder.decode("");
            }
        }
        return valid;
    }

    final String prepareAndResolvePath(String pluginName) {
        String nameLog = StringDecoder.decode("") + pluginName;

        final PluginInfo plugin = pluginMap.get(pluginName);
        String pluginPath = pluginChecker.getPluginFullPath(pluginName);

        String pathLog = StringDecoder.decode("") + pluginPath;

        if (pluginPath == null) {
            pluginPath = resolvePluginPath(pluginName);

            if (pluginPath == null) {
                return null;
            }
        }

        if (plugin != null) {
            String oriPluginPath = pluginPath.replace(pluginName + StringDecoder.decode(""),
                    pluginName + StringDecoder.decode(""));

            File oriPlugin = new File(oriPluginPath);

            if (oriPlugin.exists()) {
                if (isPluginValid(pluginName, oriPlugin)) {// 插件可用
                    StringDecoder.decode("");
                    File newPlugin = new File(pluginPath);
                    if (newPlugin.exists()) {
                        newPlugin.delete();
                    }

                    // 将原来的文件改名为另外一个中间后缀的文件
                    oriPlugin.renameTo(newPlugin);
                    // 标记路径
                    plugin.setClassLoader(null);
                    pluginChecker.updatePluginInfo(pluginName, pluginPath);
                }
            }
            else {
                StringDecoder.decode("");
                boolean isHostVerChanged;
                String newPluginPath;

                if (pluginPath.indexOf(StringDecoder.decode("") + this.appContext.getPackageName()) != -1) {
                    newPluginPath = pluginChecker.getSDPluginPath(pluginName);
                }
                else {
                    newPluginPath = pluginChecker.getROMPluginPath(pluginName);
                }

                oriPluginPath = newPluginPath.replace(pluginName + StringDecoder.decode(""),
                        pluginName + StringDecoder.decode(""));

                oriPlugin = new File(oriPluginPath);
                if (oriPlugin.exists() && isPluginValid(pluginName, oriPlugin)) {// 插件可用
                    isHostVerChanged = true;

                    StringDecoder.decode("");
                    File newPlugin = new File(pluginPath);
                    if (newPlugin.exists()) {
                        newPlugin.delete();
                    }

                    // 将原来的文件改名为另外一个中间后缀的文件
                    oriPlugin.renameTo(new File(newPluginPath));
                }
                else {
                    isHostVerChanged = false;
                }

                if (isHostVerChanged) {
                    plugin.setClassLoader(null);
                    pluginChecker.updatePluginInfo(pluginName, newPluginPath);
                    pluginPath = newPluginPath;
                }
            }
        }
        return pluginPath;
    }

    public static synchronized PluginLoader getInstance(Context context) {
        if (instance == null) {
            instance = new PluginLoader(context);
        }
        return instance;
    }

    public DexClassLoader getDclLoaded(String pluginName) {
        PluginInfo plugin = pluginMap.get(pluginName);
        return plugin != null ? plugin.getClassLoader() : null;
    }

    public boolean isDclLoaded(String pluginName) {
        PluginInfo plugin = pluginMap.get(pluginName);
        return plugin != null && (plugin.getClassLoader() != null);
    }

    public boolean isPluginLoading(String pluginName) {
        PluginInfo plugin;
        synchronized (lock) {
            plugin = pluginMap.get(pluginName);
        }
        return (plugin != null) && (plugin.getClassLoader() == null);
    }

    public Class<?> loadClass(String pluginName, String className) {
        StringDecoder.decode("");
        if ((className != null) && className.startsWith(StringDecoder.decode(""))) {
            className = pluginName + className;
        }
        String classLog = StringDecoder.decode("") + className;

        final PluginInfo plugin = pluginMap.get(pluginName);
        if (plugin != null) {
            String loaderLog = StringDecoder.decode("") + plugin.getClassLoader();
            if (plugin.getClassLoader() != null) {
                DexClassLoader loader = plugin.getClassLoader();
                try {
                    return loader.loadClass(className);
                }
                catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    final Object lock = this;

    public synchronized boolean loadPluginDCL(final String pluginName) {
        StringDecoder.decode("");
        PluginInfo plugin;
        synchronized (lock) {
            StringDecoder.decode("");
            if (!pluginMap.containsKey(pluginName)) {
                plugin = new PluginInfo();
                plugin.setName(pluginName);
                pluginMap.put(pluginName, plugin);
            }
            else {
                plugin = pluginMap.get(pluginName);
                plugin.setLoaded(false);
            }
            StringDecoder.decode("");
        }

        if (plugin.getClassLoader() == null) {
            if (loaderThread == null || !loaderThread.isAlive() || loaderThread.isInterrupted()) {
                loaderThread = new Thread(loaderTask);
                loaderThread.setPriority(Thread.MIN_PRIORITY);
                loaderThread.start();
            }

            return false;
        }
        return true;
    }

    public synchronized boolean loadPluginDCLSync(String pluginName) {
        PluginInfo plugin;
        if (!pluginMap.containsKey(pluginName)) {
            plugin = new PluginInfo();
            plugin.setName(pluginName);
            pluginMap.put(pluginName, plugin);
        }
        else {
            plugin = pluginMap.get(pluginName);
            plugin.setLoaded(false);
        }

        if (plugin.getClassLoader() == null) {
            final String pluginPath;
            String pluginPathResult = prepareAndResolvePath(plugin.getName());
            if (pluginPathResult == null) {
                pluginPath = pluginChecker.getPluginFullPath(plugin.getName());
            }
            else {
                pluginPath = pluginPathResult;
            }

            plugin.setLoaded(true);
            if (!TextUtils.isEmpty(pluginPath)) {
                if (pluginDir == null) {
                    pluginDir = this.appContext.getDir(StringDecoder.decode(""), Context.MODE_PRIVATE);
                }
                String dirLog = StringDecoder.decode("") + pluginDir.getAbsolutePath();

                // 删除目录下第一个名字包含有plugin.getName()的文件
                deletePluginFiles(pluginDir, plugin.getName());

                DexClassLoader loader = null;
                try {
                    loader = new DexClassLoader(pluginPath, pluginDir.getAbsolutePath(), null,
                            this.appContext.getClassLoader());
                    String loaderLog = StringDecoder.decode("") + loader;
                }
                catch (Exception e) {
                    e.printStackTrace();
                    String errorLog = StringDecoder.decode("") + pluginPath + StringDecoder.decode("") + e;
                }

                if (loader != null) {
                    plugin.setClassLoader(loader);
                    return true;
                }
                return false;
            }

            StringDecoder.decode("");
            return false;
        }
        return true;
    }

    public synchronized void loadWhenDownSucc(String pluginName) {
        String downLog = StringDecoder.decode("") + pluginName;
        PluginInfo plugin = pluginMap.get(pluginName);
        if (plugin != null && plugin.getClassLoader() != null) {
            StringDecoder.decode("");
        }
        else {
            StringDecoder.decode("");
            loadPluginDCL(pluginName);
        }
    }

    public synchronized void unloadPluginDCL(String pluginName) {
        String unloadLog = StringDecoder.decode("") + pluginName;
        for (String key : pluginMap.keySet()) {
            if (key.equals(pluginName)) {
                pluginMap.remove(pluginName);
                break;
            }
        }
    }
}
