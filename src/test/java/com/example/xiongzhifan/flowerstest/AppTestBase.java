/*
 * Base for the Robolectric tests. Each test first gets SoLoader in test mode and afterwards has
 * FileProvider's cached roots emptied through reflection. Helpers start MainActivity through its
 * whole lifecycle, follow the last started intent into a built activity, and read a TextView's
 * text by id.
 */
package com.example.xiongzhifan.flowerstest;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.facebook.soloader.SoLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Host set-up shared by the tests: Fresco's native loader in test mode, and FileProvider's static
 * cache of roots cleared, since each test gets a new files folder.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void setUpHost() {
        SoLoader.setInTestMode();
    }

    @After
    public void clearFileProviderCache() throws Exception {
        // sCache is private and static inside FileProvider, so reflection is the only way in; if
        // the field is absent, getDeclaredField throws and every test fails in tear-down.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    protected MainActivity startApp() {
        // setup runs create, start, resume and visible, so seeding and view wiring are done before
        // the test touches anything.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Opens the screen that the activity started last, with the intent that it sent. */
    protected <T extends Activity> T opened(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent from the queue, so each call consumes one
        // start; the assertion fails when a different screen was opened.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
