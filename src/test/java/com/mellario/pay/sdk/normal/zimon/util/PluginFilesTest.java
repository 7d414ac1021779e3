package com.mellario.pay.sdk.normal.zimon.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.mellario.pay.sdk.normal.zimon.SdkTestState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PluginFilesTest {

    private static final String UNKNOWN = "com.example.unknown";
    private Context app;

    @Before
    public void setUp() throws Exception {
        SdkTestState.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void checkerComputesPathsAndVersionsAndFindsNoPluginInTheAssets() {
        PluginChecker checker = PluginChecker.getInstance(app);
        String name = SdkConstants.entryPluginName;

        String rom = checker.getROMPluginPath(name);
        assertTrue(rom, rom.endsWith(File.separator + "plugins/" + name));
        assertTrue(new File(rom).getParentFile().isDirectory());
        String sd = checker.getSDPluginPath(name);
        assertTrue(sd, sd.startsWith(Environment.getExternalStorageDirectory().toString())
                && sd.endsWith("plugins/" + name));

        assertEquals(Integer.valueOf(0), checker.getPluginVersion(name));
        assertEquals(Integer.valueOf(0), checker.getPluginVersion(""));
        assertNull(checker.getPluginFullPath(UNKNOWN));
        assertFalse(checker.isPlgInAssets(name));
    }

    @Test
    public void loaderLoadsNothingForAnUnknownPlugin() {
        PluginLoader loader = PluginLoader.getInstance(app);

        assertFalse(loader.loadPluginDCLSync(UNKNOWN));
        assertFalse(loader.isDclLoaded(UNKNOWN));
        assertNull(loader.getDclLoaded(UNKNOWN));
        assertNull(loader.loadClass(UNKNOWN, ".main.PluginEntry"));
        assertNull(loader.loadClass("com.example.never.loaded", ".main.PluginEntry"));
    }

    @Test
    public void findPendingPluginSkipsPluginsAlreadyTried() {
        PluginLoader loader = PluginLoader.getInstance(app);
        assertNull(PluginLoader.findPendingPlugin(loader));

        PluginInfo tried = new PluginInfo();
        tried.setName("tried");
        tried.setLoaded(true);
        loader.pluginMap.put("tried", tried);
        assertNull(PluginLoader.findPendingPlugin(loader));

        PluginInfo pending = new PluginInfo();
        pending.setName("pending");
        loader.pluginMap.put("pending", pending);
        assertSame(pending, PluginLoader.findPendingPlugin(loader));
        assertTrue(loader.isPluginLoading("pending"));
    }

    @Test
    public void packageMatchAndMainProcess() {
        assertTrue(AppStateChecker.isMainProcess(app));
        assertTrue(AppStateChecker.isPackageMatch(app,
                new Intent().putExtra(SdkConstants.extraPackageName, app.getPackageName())));
        assertFalse(AppStateChecker.isPackageMatch(app,
                new Intent().putExtra(SdkConstants.extraPackageName, "other.app")));
        assertFalse(AppStateChecker.isPackageMatch(app, new Intent()));
    }

    @Test
    public void xorDecoderCyclesTheKeyAcrossCallsAndKeepsDataWithoutAKey() {
        XorDecoder decoder = new XorDecoder(null, "ab");
        byte[] first = { 0, 0, 0 };
        byte[] second = { 0, 0 };
        decoder.xorDecode(first);
        decoder.xorDecode(second);
        assertArrayEquals(new byte[] { 'a', 'b', 'a' }, first);
        assertArrayEquals(new byte[] { 'b', 'a' }, second);

        byte[] plain = { 1, 2 };
        new XorDecoder(null, null).xorDecode(plain);
        assertArrayEquals(new byte[] { 1, 2 }, plain);
    }
}
