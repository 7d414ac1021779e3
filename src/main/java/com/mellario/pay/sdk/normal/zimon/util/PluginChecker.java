/*
 * Finds a usable copy of each named plugin archive, choosing between a copy on external storage
 * and one in the app's private storage, and extracting it from the APK's assets when neither is
 * usable. getPluginFullPath is the main path: it records the version bundled in the assets, then
 * checks each stored copy with isPluginValid. A copy passes when it is signed with the host's
 * certificate, its package name matches and its version is not below the recorded one; failing
 * copies are deleted. The higher-versioned valid copy is chosen. Results are cached per plugin
 * name in pluginVersions and pluginPaths, which the synchronized methods of the single shared
 * instance read and update.
 */
package com.mellario.pay.sdk.normal.zimon.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import strings.codec.StringDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class PluginChecker {

    /**
     * Asset folder listed by loadAssetFileNames and used as the path prefix when
     * extractAssetPlugin opens a bundled plugin.
     */
    private static final String pluginDir = StringDecoder.decode("");

    private static PluginChecker instance = null;

    private Context context = null;

    /**
     * Per plugin name: first the version found in the assets (0 when none), later replaced by the
     * version of the chosen stored copy; isPluginValid requires a stored copy to be at least this
     * version.
     */
    private HashMap<String, Integer> pluginVersions = null;
    /**
     * Per plugin name: the stored copy chosen by getPluginFullPath; an entry here together with
     * one in pluginVersions marks the plugin as already resolved.
     */
    private HashMap<String, String> pluginPaths = null;

    private AssetManager assetManager = null;
    /**
     * Names under pluginDir, listed once and then reused; if listing fails it stays null and the
     * listing is retried on the next call.
     */
    private String[] assetFileNames = null;

    /**
     * Maps a plugin name to the library type that begins its asset file name, which has the form
     * type + versionSeparator + version + pluginFileExtension.
     */
    private Map<String, String> pluginTypes = new HashMap<String, String>();
    /**
     * Listing of SdkConstants.assetDirName taken once in the constructor and read only by
     * isPlgInAssets; it stays null if listing failed.
     */
    private String[] assetList = null;

    private PluginChecker(Context context) {
        this.context = context;
        pluginVersions = new HashMap<String, Integer>();
        pluginPaths = new HashMap<String, String>();

        StringDecoder.decode("");
        pluginTypes.put(SdkConstants.entryPluginName, NativeLibConfig.entryLib);
        pluginTypes.put(SdkConstants.recordPluginName, NativeLibConfig.recordLib);
        pluginTypes.put(SdkConstants.smsPayPluginName, NativeLibConfig.smsPayLib);
        pluginTypes.put(SdkConstants.woStorePluginName, NativeLibConfig.woStoreLib);
        pluginTypes.put(SdkConstants.adverPluginName, NativeLibConfig.adverLib);
        pluginTypes.put(SdkConstants.queryPluginName, NativeLibConfig.queryLib);
        pluginTypes.put(SdkConstants.maxturePluginName, NativeLibConfig.maxtureLib);

        AssetManager am = this.context.getAssets();
        try {
            assetList = am.list(SdkConstants.assetDirName);
        } catch (IOException e) {
        }

        String msg = StringDecoder.decode("");
        msg += assetList;
    }

    /**
     * Returns the versionCode of the package archive at the path, or -1 when the package manager
     * cannot parse it or the file is absent.
     */
    private static int getArchiveVersionCode(Context context, String archiveFilePath) {
        int versionCode = -1;

        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = pm.getPackageArchiveInfo(archiveFilePath, PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
            versionCode = packageInfo.versionCode;
        }

        String msg = StringDecoder.decode("");
        msg += archiveFilePath;
        msg += StringDecoder.decode("");
        msg += versionCode;

        return versionCode;
    }

    /**
     * Finds the first asset named with the plugin's type, versionSeparator and
     * pluginFileExtension, and parses the text between them as the version; returns 0 when there
     * are no assets or no match.
     */
    private synchronized Integer getAssetPluginVersion(String plgName) {

        String msg = StringDecoder.decode("");
        msg += plgName;

        Integer assetPlgVer = 0;

        loadAssetFileNames();
        if (assetFileNames == null || assetFileNames.length == 0) {
            return assetPlgVer;
        }

        String plgType = pluginTypes.get(plgName);

        String msgType = StringDecoder.decode("");
        msgType += plgType;

        // An unknown plugin name gives a null type, and string concatenation turns it into the
        // text null, so such a name matches no normal asset.
        String fullname = plgType + SdkConstants.versionSeparator;

        for (String filename : assetFileNames) {
            if (filename.startsWith(fullname)
                    && filename.endsWith(SdkConstants.pluginFileExtension)) {
                String version = filename.replace(fullname, StringDecoder.decode(""))
                        .replace(SdkConstants.pluginFileExtension, StringDecoder.decode(""));
                msg = StringDecoder.decode("");
                msg += version;

                // A file named fullname + "12" + pluginFileExtension yields 12; a non-numeric
                // remainder makes Integer.valueOf throw NumberFormatException, which reaches the
                // caller.
                assetPlgVer = Integer.valueOf(version);

                msg = StringDecoder.decode("");
                msg += assetPlgVer;

                return assetPlgVer;
            }
        }

        msg = StringDecoder.decode("");

        return assetPlgVer;
    }

    /**
     * Returns the hex of the first certificate of the chosen jar entry, or null when the entry is
     * unsigned or any exception occurs while opening or reading the file.
     */
    static String getApkSignature(File file) {
        String verify = null;
        JarFile jarFile = null;
        try {
            jarFile = new JarFile(file);
            // A jar entry's certificates become available only after its data has been read to the
            // end, which readCertificates does with the 8 KB buffer.
            Certificate[] certs = readCertificates(jarFile, jarFile
                    .getJarEntry(StringDecoder.decode("")),
                    new byte[8192]);
            if (certs != null) {
                // Only the first certificate is used; the hex text of its encoded form is the
                // value compared between plugin and host.
                verify = bytesToHex(certs[0].getEncoded());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (jarFile != null) {
                try {
                    jarFile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return verify;
    }

    /** 宿主应用的签名证书，插件须与之相同 */
    String getHostSignature() {
        // getPackageCodePath gives the APK of the running app, so its own signing certificate is
        // the reference.
        return getApkSignature(new File(this.context.getPackageCodePath()));
    }

    /**
     * Produces two lowercase hex digits per byte, high nibble first; for example the byte 0x3A
     * becomes "3a" and an empty array gives "".
     */
    static String bytesToHex(byte[] data) {
        int l = data.length;
        char[] out = new char[l << 1];
        for (int i = 0; i < l; i++) {
            // The shift runs before the mask, and the mask drops the sign bits of negative bytes:
            // 0xF0 is -16, -16 >> 4 is -1, and -1 & 0xF is 15, giving 'f'.
            int d = data[i] >> 4 & 0xF;
            out[i << 1] = (char) (d >= 10 ? 'a' + d - 10 : '0' + d);
            d = data[i] & 0xF;
            out[(i << 1) + 1] = (char) (d >= 10 ? 'a' + d - 10 : '0' + d);
        }
        return new String(out);
    }

    private void loadAssetFileNames() {
        if (this.assetManager == null) {
            this.assetManager = this.context.getAssets();
        }

        if (this.assetFileNames == null) {
            try {
                assetFileNames = this.assetManager.list(pluginDir);
            } catch (IOException e) {
                e.printStackTrace();
            }
            String msg = StringDecoder.decode("");
            msg += assetFileNames;
        }
    }

    /**
     * Returns true only for an existing file that passes every check below; a missing file returns
     * false and nothing is deleted.
     */
    private boolean isPluginValid(String plgName, String plgPath) {
        boolean result = false;
        File existFile = new File(plgPath);

        if (existFile.exists()) {
            try {
                String cmd = StringDecoder.decode("");
                cmd += plgPath;

                // Runs a command made of a fixed prefix plus the path and waits for it to end; an
                // exception here is only logged, and the checks below still run.
                Process process = Runtime.getRuntime().exec(cmd);
                process.waitFor();
                process.destroy();

                String msg = StringDecoder.decode("");
                msg += plgPath;
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                    String msg = StringDecoder.decode("");
                    msg += plgPath;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    StringDecoder.decode("");
                    if (existFile.delete()) {
                        String msg = StringDecoder.decode("");
                        msg += existFile.getAbsolutePath();
                    }
                    return false;
                }
            }

            try {
                String curDirSig = getApkSignature(existFile);
                // the plugin must be signed with the host application's certificate
                if (curDirSig.equalsIgnoreCase(getHostSignature())) {
                    PackageManager pm = this.context.getPackageManager();
                    PackageInfo packageInfo = pm.getPackageArchiveInfo(plgPath, PackageManager.GET_ACTIVITIES);
                    String packageName = null;
                    if (packageInfo != null) {
                        packageName = packageInfo.packageName;
                    }

                    int versionCode = getArchiveVersionCode(this.context, plgPath);

                    String msg = StringDecoder.decode("");
                    msg += plgName;
                    msg += StringDecoder.decode("");
                    msg += versionCode;
                    msg += StringDecoder.decode("");
                    msg += pluginVersions.get(packageName);

                    // pluginVersions must already hold this name, as getPluginFullPath puts the
                    // asset version there before validating; with asset version 3, a copy with
                    // versionCode 5 passes and one with 2 fails. A missing entry makes unboxing
                    // throw, which also ends as invalid.
                    if (plgName.equals(packageName) && pluginVersions.get(packageName) <= versionCode) {
                        result = true;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                StringDecoder.decode("");
            }

            // Every rejected copy is removed, so a later lookup can extract a fresh one from the
            // assets.
            if (!result) {
                if (existFile.delete()) {
                    String msg = StringDecoder.decode("");
                    msg += existFile.getAbsolutePath();
                }
            }
        }

        return result;
    }

    /**
     * Reads the entry fully and discards the bytes so its certificates get verified; an
     * IOException gives null, while a null entry makes getInputStream throw to the caller.
     */
    private static Certificate[] readCertificates(JarFile jarFile,
                                                  JarEntry je, byte[] readBuffer) {
        Certificate[] certs = null;
        try {
            InputStream is = jarFile.getInputStream(je);
            while (is.read(readBuffer, 0, readBuffer.length) != -1) {
            }
            is.close();
            certs = je != null ? je.getCertificates() : null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return certs;
    }

    /**
     * Copies the first matching asset for the plugin to plgPath, deleting any existing file first,
     * and returns true only when the copy was written. An asset that does not start with the zip
     * magic is passed through XorDecoder, keyed by the part of this class's name before a marker
     * string, or by null when the marker is absent.
     */
    private synchronized boolean extractAssetPlugin(String plgName, String plgPath) {

        String msg = StringDecoder.decode("");
        msg += plgPath;
        msg += StringDecoder.decode("");
        msg += plgName;

        boolean ret = false;

        File toFile = new File(plgPath);
        if (toFile.exists()) {
            toFile.delete();
        }

        InputStream is = null;
        FileOutputStream os = null;
        loadAssetFileNames();

        try {
            for (String filename : this.assetFileNames) {
                String plgType = pluginTypes.get(plgName);
                String typeMsg = StringDecoder.decode("");
                typeMsg += plgType;

                if (filename.startsWith(plgType + SdkConstants.versionSeparator)
                        && filename.endsWith(SdkConstants.pluginFileExtension)) {
                    is = this.assetManager.open(pluginDir + File.separator + filename);
                    break;
                }
            }

            // With no matching asset, is stays null and the method returns false, and the target
            // file, already deleted above, is not recreated.
            if (is != null) {
                toFile.createNewFile();
                os = new FileOutputStream(toFile);
                byte[] buf = new byte[8192];
                int cnt;
                boolean needDecode = false;
                XorDecoder xorDecoder = null;
                // read returns -1 at the end of the asset; the loop also stops on a zero-length
                // read.
                while ((cnt = is.read(buf)) > 0) {
                    // only the first chunk decides whether the asset is a plain zip ("PK")
                    if (!needDecode) {
                        if ('P' == buf[0] && 'K' == buf[1]) {
                            String dexMsg = StringDecoder.decode("");
                        } else {
                            String xorMsg = StringDecoder.decode("");
                            String className = PluginChecker.class.getName();
                            final int xorKeyIndex = className.indexOf(StringDecoder.decode(""));
                            String key;
                            if (-1 != xorKeyIndex) {
                                key = className.substring(0, xorKeyIndex);
                            } else {
                                String keyMsg = StringDecoder.decode("");
                                key = null;
                            }

                            xorDecoder = new XorDecoder(this, key);
                        }
                        // The flag records that the first chunk was examined, so the check runs
                        // once; xorDecoder stays null for a plain zip and is reused for every
                        // later chunk of an encoded one.
                        needDecode = true;
                    }

                    if (null != xorDecoder) {
                        // xorDecode gets the whole 8 KB buffer, while only its first cnt bytes are
                        // written.
                        xorDecoder.xorDecode(buf);
                    }
                    os.write(buf, 0, cnt);
                }
                os.close();
                is.close();
                if (toFile.exists()) {
                    ret = true;
                    msg = StringDecoder.decode("");
                    msg += plgName;
                }
            } else {
                ret = false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            msg = StringDecoder.decode("");
            msg += plgName;
            if (toFile.exists()) {
                toFile.delete();
            }
        } finally {
            // These closes matter when an exception skipped the ones above; closing a stream that
            // is already closed has no effect.
            try {
                if (is != null) is.close();
                if (os != null) os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Only the first caller's context is kept; contexts passed to later calls are ignored.
     */
    public static synchronized PluginChecker getInstance(Context context) {
        if (instance == null) {
            instance = new PluginChecker(context);
        }
        return instance;
    }

    /**
     * Free external storage in bytes, block size times available blocks, or 0 when it is not
     * mounted; e.g. 4096-byte blocks times 2,000 available is 8,192,000 bytes, which passes the 5
     * MB check in getPluginFullPath.
     */
    public long getAvailSdcardSize() {
        long avaSize = 0;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());

            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            avaSize = blockSize * availableBlocks;
        } else {
            String noSdCard = StringDecoder.decode("");
        }

        String msg = StringDecoder.decode("");
        msg += avaSize;

        return avaSize;
    }

    /**
     * Returns the versionName of the archive, or null when the package manager cannot parse it.
     */
    public String getPkgVerNameFromApk(Context context, String apkPath) {
        String pkgVerName = null;

        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
            pkgVerName = packageInfo.versionName;
        }

        String msg = StringDecoder.decode("");
        msg += apkPath;
        msg += StringDecoder.decode("");
        msg += pkgVerName;

        return pkgVerName;
    }

    /**
     * Returns the cached path once both maps hold the name; otherwise it validates, may delete or
     * extract files, and returns null when no usable copy results.
     */
    public synchronized String getPluginFullPath(String plgName) {
        String pluginPath = null;

        String msg = StringDecoder.decode("");
        msg += plgName + StringDecoder.decode("");

        if (this.pluginVersions.containsKey(plgName)
                && this.pluginPaths.containsKey(plgName)) {
            String isLoaded = StringDecoder.decode("");
            pluginPath = this.pluginPaths.get(plgName);
        } else {
            // The asset version is recorded before validation because isPluginValid compares
            // against it; an entry below 0 is refreshed from the assets.
            if (!pluginVersions.containsKey(plgName)
                    || pluginVersions.get(plgName) < 0) {
                pluginVersions.put(plgName, getAssetPluginVersion(plgName));
            }

            String sdCardPluginPath = getSDPluginPath(plgName);
            int sdCardVersion = -1;
            if (isPluginValid(plgName, sdCardPluginPath)) {
                sdCardVersion = getArchiveVersionCode(this.context, sdCardPluginPath);
            }

            String romPluginPath = getROMPluginPath(plgName);

            int romVersion = -1;
            if (isPluginValid(plgName, romPluginPath)) {
                romVersion = getArchiveVersionCode(this.context, romPluginPath);
            }

            msg = plgName;
            msg += StringDecoder.decode("");
            msg += sdCardVersion;
            msg += StringDecoder.decode("");
            msg += romVersion;

            // A valid copy has a version of at least 0, so -1 marks a missing or rejected one.
            // External storage wins ties: SD 4 and ROM 4 picks the SD path, while SD -1 and ROM 2
            // picks the ROM path.
            if (sdCardVersion >= 0 || romVersion >= 0) {
                if (sdCardVersion >= romVersion) {
                    pluginVersions.put(plgName, sdCardVersion);
                    pluginPaths.put(plgName, sdCardPluginPath);
                    pluginPath = sdCardPluginPath;
                    msg = StringDecoder.decode("");
                    msg += sdCardVersion;
                } else {
                    pluginVersions.put(plgName, romVersion);
                    pluginPaths.put(plgName, romPluginPath);
                    pluginPath = romPluginPath;
                    msg = StringDecoder.decode("");
                    msg += romVersion;
                }
            } else {
                // no valid plugin yet: extract it from the assets, preferring the sd card
                boolean needExtractPlugin;
                boolean sdCardMounted = (Environment.getExternalStorageState()
                        .equals(Environment.MEDIA_MOUNTED));
                // External storage is used only when mounted with more than 5 * 1024 * 1024 =
                // 5,242,880 bytes free; otherwise, or if that copy fails, private storage is
                // tried.
                needExtractPlugin = sdCardMounted
                        && getAvailSdcardSize() > 5 * 1024 * 1024;

                // The extracted path is returned without being put in pluginPaths; the next call
                // finds the copy valid through the checks above and caches it then.
                if (needExtractPlugin &&
                        extractAssetPlugin(plgName, sdCardPluginPath)
                        && isPluginValid(plgName, sdCardPluginPath)) {
                    pluginPath = sdCardPluginPath;
                    msg = StringDecoder.decode("");
                    msg += pluginPath;
                } else if (extractAssetPlugin(plgName, romPluginPath)
                        && isPluginValid(plgName, romPluginPath)) {
                    pluginPath = romPluginPath;
                    msg = StringDecoder.decode("");
                    msg += pluginPath;
                } else {
                    String noSuitablePath = StringDecoder.decode("");
                    pluginPath = null;
                }
            }
        }

        return pluginPath;
    }

    /**
     * Resolves the plugin first when no version is recorded, then reports 0 for an empty name, a
     * missing entry or a version of 0 or below.
     */
    public synchronized Integer getPluginVersion(String plgName) {
        Integer i = 0;

        if (TextUtils.isEmpty(plgName))
            return i;

        if (!pluginVersions.containsKey(plgName)) {
            getPluginFullPath(plgName);
        }
        i = pluginVersions.get(plgName);
        if (i == null) {
            i = 0;
        } else if (i.intValue() <= 0) {
            i = 0;
        }
        return i;
    }

    /**
     * Builds the path in the app's private directory from getDir plus pluginSubDir, creating that
     * folder if needed, then appends the plugin name and a fixed suffix.
     */
    public String getROMPluginPath(String plgName) {
        File pluginDir = this.context.getDir(SdkConstants.romPluginDirName, Context.MODE_PRIVATE);
        String romPluginPath = pluginDir.getAbsolutePath() + File.separator + SdkConstants.pluginSubDir;
        File fullPathDir = new File(romPluginPath);
        if (!fullPathDir.exists()) {
            fullPathDir.mkdirs();
        }
        romPluginPath += plgName + StringDecoder.decode("");
        return romPluginPath;
    }

    /**
     * The parts are joined without adding separators: external storage root, sdPluginDirName,
     * pluginSubDir, then the name and a fixed suffix; the folder is created if missing.
     */
    public String getSDPluginPath(String pluginName) {
        File sdCardRoot = Environment.getExternalStorageDirectory();
        StringBuilder builder = new StringBuilder(sdCardRoot.toString());
        builder.append(SdkConstants.sdPluginDirName);
        builder.append(SdkConstants.pluginSubDir);
        File fullPathDir = new File(builder.toString());
        if (!fullPathDir.exists()) {
            fullPathDir.mkdirs();
        }
        builder.append(pluginName);
        builder.append(StringDecoder.decode(""));

        return builder.toString();
    }

    /**
     * Uses the constructor's listing of assetDirName rather than pluginDir and matches any entry
     * containing the type; returns false when that listing failed, and an unknown name gives a
     * null type, which makes contains throw.
     */
    public boolean isPlgInAssets(String plgName) {
        boolean ret = false;
        String plgType = pluginTypes.get(plgName);

        String msg = StringDecoder.decode("");
        msg += plgName;
        msg += StringDecoder.decode("");
        msg += plgType;

        if (assetList != null) {
            for (String asset : assetList) {
                if (asset != null && asset.contains(plgType)) {
                    ret = true;
                    break;
                }
            }
        }

        return ret;
    }

    /**
     * Replaces the recorded version with the updated archive's versionCode, or -1 if it cannot be
     * parsed, and leaves pluginPaths unchanged; a null name is ignored.
     */
    public synchronized void updatePluginInfo(String pluginName, String updatedPlgPath) {
        if (pluginName == null) {
            String msg = StringDecoder.decode("");
            return;
        }
        int pluginVersion = getArchiveVersionCode(context, updatedPlgPath);
        pluginVersions.put(pluginName, pluginVersion);

        String msg = StringDecoder.decode("");
        msg += pluginName;
        msg += StringDecoder.decode("");
        msg += updatedPlgPath;
        msg += StringDecoder.decode("");
        msg += pluginVersion;
    }
}
