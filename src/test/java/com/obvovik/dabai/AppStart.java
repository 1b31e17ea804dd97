/*
 * Runs the app from the launcher screen under Robolectric against the replacement backend. It
 * steps through each screen the app opens until registration or chat is on top, then renders that
 * screen to a PNG and prints its visible texts. The server and the device location are set first,
 * before any activity exists.
 */
package com.obvovik.dabai;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.obvovik.dabai.activity.ChatActivity;
import com.obvovik.dabai.activity.RegisterActivity;
import com.obvovik.dabai.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): the replacement server, the device located in Beijing, MyApplication and the launcher's
 * SplashActivity; follows the screens the app opens until the first one that waits for the user (Register for a
 * new install, the chat once signed in), then prints its texts and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        BackendServer.start();
        ChatTestSupport.locateInBeijing();
        // Activity.class matches any activity, so startApp returns the splash screen itself, and
        // the loop below does the following.
        Activity top = ChatTestSupport.startApp(Activity.class);
        while (!(top instanceof RegisterActivity) && !(top instanceof ChatActivity)) {
            top = ChatTestSupport.follow(top);
        }
        // An already-true condition makes idleUntil run the main looper once, so pending layout
        // and posted work finish before drawing.
        TestSupport.idleUntil("the screen settles", () -> true);
        View decor = top.getWindow().getDecorView();
        // The decor view must have been laid out: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + top.getClass().getSimpleName() + "\n" + ChatTestSupport.texts(decor, new StringBuilder()) + "== " + png.getAbsolutePath());
    }
}
