/*
 * Launches MainActivity under Robolectric with native graphics, prints every visible text and hint
 * on the main screen and saves a PNG of it. A local recognition server starts first, and its
 * address goes in the property the other tests use. The finally block stops the server even when
 * start-up or drawing fails.
 */
package com.example.xiongzhifan.flowerstest;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import recognition.RecognitionServer;

/**
 * Starts the app from its launcher under Robolectric, with the recognition stand-in running: prints
 * what the main screen shows and saves it as target/main-screen.png. Run by the README's start
 * command, not by the test suite.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        RecognitionServer server = new RecognitionServer(0);
        System.setProperty("flowerstest.rootUrl", server.url());
        try {
            MainActivity main = startApp();
            View screen = main.getWindow().getDecorView();
            System.out.println("Main screen of " + main.getString(R.string.app_name) + ":");
            print(screen);
            // The bitmap takes the decor view's laid-out size; native graphics mode is what draws
            // real pixels into it.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // The path is relative to the working directory, so a target folder must exist there.
            try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/main-screen.png");
        } finally {
            server.stop();
        }
    }

    private static void print(View view) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText is tested first because it is also a TextView; its hint is printed in brackets
        // instead of its text.
        if (view instanceof EditText) {
            System.out.println("  [" + ((EditText) view).getHint() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
