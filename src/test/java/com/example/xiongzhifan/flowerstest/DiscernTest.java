/*
 * End-to-end tests of recognition against a local HTTP server whose address reaches the app
 * through a system property. handBackPhoto plays the camera: it writes bytes to the URI in the
 * capture intent, answers RESULT_OK and polls until the upload callback has either started a
 * screen or shown a toast. The tests then follow the result list, the stored records and the
 * failure paths.
 */
package com.example.xiongzhifan.flowerstest;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.List;

import javax.imageio.ImageIO;

import recognition.RecognitionServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DiscernTest extends AppTestBase {

    private RecognitionServer server;

    @Before
    public void startRecognitionService() throws Exception {
        // Port 0 asks for any free port; the resulting URL is set under flowerstest.rootUrl before
        // any activity starts.
        server = new RecognitionServer(0);
        System.setProperty("flowerstest.rootUrl", server.url());
    }

    @After
    public void stopRecognitionService() {
        server.stop();
        // Cleared so a later test without a server is not sent to a closed port.
        System.clearProperty("flowerstest.rootUrl");
    }

    @Test
    public void photoIsRecognisedRecordedListedAndOpensItsDetail() throws Exception {
        MainActivity main = startApp();
        // The front image is set in onActivityResult itself, not by the upload callback.
        handBackPhoto(main, photo(0xD0306A));
        assertNotNull(((ImageView) main.findViewById(R.id.stack_images_front)).getDrawable());

        DiscernResultActivity results = opened(main, DiscernResultActivity.class);
        RecyclerView list = (RecyclerView) results.findViewById(R.id.single_category_recyclerView);
        // Only 玫瑰 among catalogue names is expected in the reply for this photo, so one row and
        // one record.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("玫瑰", text(row, R.id.single_category_item_title));
        List<RecorderModel> records = DataSupport.findAll(RecorderModel.class);
        assertEquals(1, records.size());
        assertEquals("玫瑰", records.get(0).getName());
        // The record keeps the path takePhoto built under files/photos.
        assertTrue(records.get(0).getFilePath().contains("/photos/"));

        row.performClick();
        Intent detailIntent = shadowOf(results).peekNextStartedActivity();
        // status is 1 from a recognition result and 2 from history; with 1 the collect button is
        // gone.
        assertEquals(1, detailIntent.getIntExtra("status", 0));
        BotanyDetailActivity detail = opened(results, BotanyDetailActivity.class);
        assertEquals("玫瑰", text(detail.getWindow().getDecorView(), R.id.botany_detail_name));
        assertEquals(View.GONE, detail.findViewById(R.id.botany_detail_collect).getVisibility());

        main.findViewById(R.id.main_recorder_btn).performClick();
        RecorderBotanyActivity recorder = opened(main, RecorderBotanyActivity.class);
        RecyclerView history = (RecyclerView) recorder.findViewById(R.id.recorder_rc_item);
        assertEquals(1, history.getAdapter().getItemCount());
    }

    @Test
    public void noPlantNamedFailedUploadOrCancelledCameraSavesNothing() throws Exception {
        MainActivity main = startApp();
        // Bytes that are no image are still uploaded; the reply names no catalogue plant, so only
        // the toast appears.
        handBackPhoto(main, "not a photo".getBytes("UTF-8"));
        assertEquals("未能识别出植物", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // With the server stopped the call fails and onFailure's toast shows.
        server.stop();
        handBackPhoto(main, photo(0x43A047));
        assertEquals("识别失败, 请检查网络", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        main.findViewById(R.id.main_discern_btn).performClick();
        // A cancelled camera shows no toast and opens nothing; across all three cases no record is
        // saved.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(0, DataSupport.findAll(RecorderModel.class).size());
    }

    private static byte[] photo(int rgb) throws Exception {
        // A 16 by 16 single-colour image encoded as PNG in memory, though the app labels the
        // upload as JPEG.
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Taps the recognition entry, writes the photo as the camera would, and waits for the answer. */
    private static void handBackPhoto(MainActivity main, byte[] photo) throws Exception {
        main.findViewById(R.id.main_discern_btn).performClick();
        // Consumes the capture intent, so opened later sees the screen the upload callback starts.
        Intent camera = shadowOf(main).getNextStartedActivity();
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The resolver maps the FileProvider URI to photoFile, so the bytes land where
        // onActivityResult decodes them.
        try (OutputStream out = main.getContentResolver().openOutputStream(output)) {
            out.write(photo);
        }
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        // At most 200 rounds of 25 ms, about 5 seconds; each round idles the main looper so the
        // posted Retrofit callback can run.
        for (int i = 0; i < 200 && shadowOf(main).peekNextStartedActivity() == null
                && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
