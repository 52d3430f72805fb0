/*
 * Tests of the records screen and the settings screen. The history test saves two records and
 * flags one plant collected straight in the database, then checks ordering, deletion behind a
 * confirm dialog, and how results from the detail screen reload both lists. The settings test
 * drives the feedback dialog, which caps its text and needs it non-empty before a mail chooser
 * opens. It also drives the rating dialog, whose link opens only when some activity can take it.
 */
package com.example.xiongzhifan.flowerstest;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class RecordsSettingsTest extends AppTestBase {

    @Test
    public void historyNewestFirstDeletesAfterConfirmAndFavouritesReload() {
        MainActivity main = startApp();
        main.findViewById(R.id.main_recorder_btn).performClick();
        RecorderBotanyActivity empty = opened(main, RecorderBotanyActivity.class);
        // On a fresh start both lists are empty and each shows its placeholder.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_recorder_textView).getVisibility());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_collect_textView).getVisibility());

        new RecorderModel("玫瑰", new File(main.getFilesDir(), "photos/1.jpg").getPath()).save();
        new RecorderModel("芦荟", new File(main.getFilesDir(), "photos/2.jpg").getPath()).save();
        ContentValues collected = new ContentValues();
        collected.put("collect", true);
        // Flags 向日葵 with a bulk update instead of the detail screen, so only the records screen is
        // exercised.
        DataSupport.updateAll(Botany.class, collected, "name = ?", "向日葵");
        main.findViewById(R.id.main_recorder_btn).performClick();
        // A new records screen is opened so it loads the rows saved after the first one was built.
        RecorderBotanyActivity records = opened(main, RecorderBotanyActivity.class);
        RecyclerView history = (RecyclerView) records.findViewById(R.id.recorder_rc_item);
        assertEquals(2, history.getAdapter().getItemCount());
        // 芦荟 was saved last and heads the list, so history runs newest first.
        assertEquals("芦荟", text(history.getChildAt(0), R.id.single_category_item_title));
        assertEquals(View.GONE, records.findViewById(R.id.no_recorder_textView).getVisibility());

        history.getChildAt(0).performClick();
        Intent request = shadowOf(records).peekNextStartedActivity();
        // From history the detail gets status 2, and its collect button becomes a delete button.
        assertEquals(2, request.getIntExtra("status", 0));
        BotanyDetailActivity detail = opened(records, BotanyDetailActivity.class);
        View delete = detail.findViewById(R.id.botany_detail_collect);
        assertEquals(R.mipmap.shanchu_icon, shadowOf(delete.getBackground()).getCreatedFromResId());
        delete.performClick();
        // Declining keeps both records; only the positive button deletes.
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, DataSupport.findAll(RecorderModel.class).size());
        delete.performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, DataSupport.findAll(RecorderModel.class).size());
        // 1001 is the code the detail finishes with after a deletion; handing it back shrinks the
        // history to one row.
        assertEquals(1001, shadowOf(detail).getResultCode());
        shadowOf(records).receiveResult(request, 1001, shadowOf(detail).getResultIntent());
        assertEquals(1, history.getAdapter().getItemCount());

        RecyclerView favourites = (RecyclerView) records.findViewById(R.id.collect_rc_item);
        assertEquals(1, favourites.getAdapter().getItemCount());
        favourites.getChildAt(0).performClick();
        request = shadowOf(records).peekNextStartedActivity();
        BotanyDetailActivity favourite = opened(records, BotanyDetailActivity.class);
        assertEquals("向日葵", text(favourite.getWindow().getDecorView(), R.id.botany_detail_name));
        // Un-collects the favourite; after back and the returned result, the favourites list
        // reloads empty.
        favourite.findViewById(R.id.botany_detail_collect).performClick();
        favourite.findViewById(R.id.botany_detail_back).performClick();
        shadowOf(records).receiveResult(request, Activity.RESULT_OK, shadowOf(favourite).getResultIntent());
        assertEquals(0, favourites.getAdapter().getItemCount());
    }

    @Test
    public void feedbackMailsNonEmptyTextAndRatingAsksFirst() {
        MainActivity main = startApp();
        main.findViewById(R.id.main_setting_btn).performClick();
        SettingActivity settings = opened(main, SettingActivity.class);
        ListView list = (ListView) settings.findViewById(R.id.setting_content_list);
        // Feedback sits at position 0 and rating at position 1.
        assertEquals(2, list.getAdapter().getCount());

        shadowOf(list).performItemClick(0);
        EditText feedback = editText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        char[] tooLong = new char[600];
        Arrays.fill(tooLong, 'a');
        // 600 characters typed and 500 kept, so the field is capped at 500.
        feedback.setText(new String(tooLong));
        assertEquals(500, feedback.getText().length());
        feedback.setText("");
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // An empty text sends nothing: no activity is started.
        assertNull(shadowOf(settings).getNextStartedActivity());

        shadowOf(list).performItemClick(0);
        editText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText("花很好看");
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("拍照识花", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("花很好看", mail.getStringExtra(Intent.EXTRA_TEXT));
        // The recipient is expected in EXTRA_CC, where the screen puts it.
        assertArrayEquals(new String[]{"feedback@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_CC));

        shadowOf(list).performItemClick(1);
        // The rating row only shows a dialog; nothing starts before its positive button.
        assertNull(shadowOf(settings).getNextStartedActivity());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.example.flowers", shadowOf(settings).getNextStartedActivity().getDataString());
        // From here a start that no activity can handle fails, as on a device without a market
        // app; the test expects the screen then to start nothing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(list).performItemClick(1);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    private static void clickDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // AlertDialog buttons run their listener through a handler message, so the looper is idled
        // before the effects are checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search for the first EditText in a view tree; null when there is none.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        // The loop condition also guards leaves, so a non-group returns null without a cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
