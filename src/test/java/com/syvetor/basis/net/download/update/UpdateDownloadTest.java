/*
 * Checks update downloads end to end. UpdateLauncher fetches the file from a MockWebServer and
 * must open the installer on a content uri under the app's package authority with a read grant.
 * The file behind that uri must hold the downloaded bytes. UpdateCacheFileProvider must place a
 * version's file in the app's cache dir and delete files of other versions. That deletion is not
 * complete when getInstallFile returns, so the test polls for it.
 */
package com.syvetor.basis.net.download.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import updater.framework.core.lib.UpdateConfig;
import updater.framework.core.lib.launcher.UpdateLauncher;
import updater.framework.core.lib.model.UpdateRequest;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateDownloadTest {

    private MockWebServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        server = new MockWebServer();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Only url and version name are set; the tests show the install file depends on the version.
     */
    private static UpdateRequest request(String url, String version) {
        UpdateRequest request = new UpdateRequest();
        request.setUrl(url);
        request.setVersionName(version);
        return request;
    }

    @Test
    public void aFinishedUpdateDownloadOpensTheInstallerOnTheFileThroughTheFileProvider() throws Exception {
        server.enqueue(new MockResponse().setBody("apk-bytes"));
        UpdateConfig config = UpdateConfig.create();
        config.setFileCreator(new UpdateFileProvider());
        config.setInstallCreator(new NotificationInstallCreator());
        config.setDownloadCallback(new DefaultDownloadCallback());
        // The download runs off the test thread, so the loop idles the main looper and checks for
        // a started activity until one appears or 10 seconds pass.
        UpdateLauncher.getInstance().launch(request(server.url("/app.apk").toString(), "2.1.0"), config);

        Intent install = null;
        long end = System.currentTimeMillis() + 10000;
        while (install == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            install = shadowOf(app).getNextStartedActivity();
            Thread.sleep(10);
        }

        assertNotNull(install);
        assertEquals("content", install.getData().getScheme());
        // The content authority equals the package name, so the file provider must be declared
        // under that authority.
        assertEquals(app.getPackageName(), install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // A request with no url but the same version 2.1.0 yields the same file, so the path is
        // chosen by version alone.
        File installed = new UpdateFileProvider().getInstallFile(request(null, "2.1.0"));
        assertTrue(install.getData().getPath().endsWith(installed.getName()));
        assertEquals("apk-bytes", new String(Files.readAllBytes(installed.toPath())));
    }

    @Test
    public void cacheFilesOfAVersionLieInTheAppsDirAndOtherVersionsAreRemoved() throws Exception {
        File dir = UpdateCacheFileProvider.getAppCacheDir("game");
        dir.mkdirs();
        // A file for version 1.0 exists before the 2.0 request, so its removal can be observed.
        File old = new File(dir, UpdateCacheFileProvider.buildFileName("1.0"));
        Files.write(old.toPath(), new byte[]{1});

        File file = new UpdateCacheFileProvider("game").getInstallFile(request(null, "2.0"));

        assertEquals(dir, file.getParentFile());
        assertEquals(UpdateCacheFileProvider.buildFileName("2.0"), file.getName());
        // Removal of other versions finishes after getInstallFile returns, so the test waits up to
        // 5 seconds for it.
        long end = System.currentTimeMillis() + 5000;
        while (old.exists() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertFalse(old.exists());
    }
}
