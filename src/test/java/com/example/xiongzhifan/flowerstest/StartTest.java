/*
 * Runs startApp twice and checks that the stored Botany and BotanyCategory counts stay at 5 and 3,
 * then clicks each main-screen control and checks which screen or camera intent it starts.
 */
package com.example.xiongzhifan.flowerstest;

import android.content.Intent;
import android.provider.MediaStore;

import org.junit.Test;
import org.litepal.crud.DataSupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    @Test
    public void firstStartStoresTheCatalogueOnceAndEachEntryOpensItsScreen() {
        MainActivity main = startApp();
        assertEquals(5, DataSupport.findAll(Botany.class).size());
        assertEquals(3, DataSupport.findAll(BotanyCategory.class).size());
        // Repeating the counts after a second start catches a catalogue that is written again on
        // every start.
        startApp();
        assertEquals(5, DataSupport.findAll(Botany.class).size());
        assertEquals(3, DataSupport.findAll(BotanyCategory.class).size());

        main.findViewById(R.id.et_search).performClick();
        opened(main, SearchBotanyActivity.class);
        main.findViewById(R.id.main_category_btn).performClick();
        opened(main, BotanyCategoryActivity.class);
        main.findViewById(R.id.main_recorder_btn).performClick();
        opened(main, RecorderBotanyActivity.class);
        main.findViewById(R.id.main_setting_btn).performClick();
        opened(main, SettingActivity.class);
        main.findViewById(R.id.main_discern_btn).performClick();
        // The discern button starts the camera rather than an app screen, so its image-capture
        // intent is read from the Robolectric shadow.
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
    }
}
