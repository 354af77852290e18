/*
 * Checks that DKPApp installs the patch only when the app's assets hold a KPSet.ini that says
 * HotFix=true. withKPSet writes a one-entry zip to a temporary file and loads it as APK assets
 * into a fresh AssetManager. It then wraps the Robolectric application in a context whose
 * getResources returns resources over those assets. KPSuperSDK.patchInstalled is static, so the
 * test clears it before the calls it checks.
 */
package com.beltato.dkp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ApkAssets;
import android.content.res.AssetManager;
import android.content.res.Resources;
import org.robolectric.RuntimeEnvironment;
import com.beltato.supersdk.api.KPSuperSDK;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DKPAppTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A context whose assets hold only a KPSet.ini with text. */
    private Context withKPSet(String text) throws Exception {
        File apk = tmp.newFile();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/KPSet.ini"));
            zip.write(text.getBytes(StandardCharsets.UTF_8));
        }
        Context app = RuntimeEnvironment.getApplication();
        // Only the zip's assets are reachable through this AssetManager; display metrics and
        // configuration are copied from the application.
        AssetManager assets = new AssetManager.Builder().addApkAssets(ApkAssets.loadFromPath(apk.getPath())).build();
        Resources res = new Resources(assets, app.getResources().getDisplayMetrics(), app.getResources().getConfiguration());
        // Only getResources is overridden; everything else comes from the application.
        return new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return res;
            }
        };
    }

    @Test
    public void installsThePatchOnlyWhenKPSetSaysHotFix() throws Exception {
        KPSuperSDK.patchInstalled = false;
        // The plain application context and a KPSet.ini without HotFix must both leave the flag
        // false, so a true value can only come from the last call.
        new DKPApp().onProxyAttachBaseContext(RuntimeEnvironment.getApplication());
        new DKPApp().onProxyAttachBaseContext(withKPSet("Other=true\n"));
        assertFalse(KPSuperSDK.patchInstalled);
        new DKPApp().onProxyAttachBaseContext(withKPSet("HotFix=true\n"));
        assertTrue(KPSuperSDK.patchInstalled);
    }
}
