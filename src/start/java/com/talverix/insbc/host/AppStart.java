package com.talverix.insbc.host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.talverix.insbc.R;
import com.talverix.insbc.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.net.URI;

/**
 * The app's start under Robolectric, its host here (see the README): starts the REST server
 * stand-in at the app's server_address, boots the app through its manifest (the application, then
 * the launcher activity and whatever that starts), then saves a screenshot of the screen reached
 * and prints its texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        StubServer server = StubServer.start(URI.create(application.getString(R.string.server_address)).getPort());
        try {
            Intent launcher = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
            Activity screen = AppHost.follow(AppHost.launch(launcher));
            File png = new File(System.getProperty("start.screenshot", "target/start-screen.png")).getAbsoluteFile();
            AppHost.screenshot(screen, png);
            System.out.println("Screen: " + screen.getClass().getSimpleName() + ", screenshot: " + png);
            for (String text : AppHost.visibleTexts(screen)) System.out.println("  " + text);
        } finally {
            server.stop();
        }
    }
}
