/*
 * Robolectric tests of category browsing, search, favourites and the database helper, run against
 * the catalogue MainActivity seeds on its first start. Each test walks the screens as a user
 * would: click a view, take the intent the activity just started, build the next activity from it,
 * then check list counts and texts. Figures such as three categories or four hits for 花卉 follow
 * from that seeded catalogue.
 */
package com.example.xiongzhifan.flowerstest;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CatalogueTest extends AppTestBase {

    @Test
    public void categoryListsItsPlantsAndAPlantOpensItsDetail() {
        MainActivity main = startApp();
        // Clicking the real button also checks MainActivity's wiring, not just the target screen.
        main.findViewById(R.id.main_category_btn).performClick();
        BotanyCategoryActivity categories = opened(main, BotanyCategoryActivity.class);
        RecyclerView list = (RecyclerView) categories.findViewById(R.id.botany_category_recyclerView);
        // setup has laid the list out, so its first rows exist as child views for getChildAt.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("草本花卉", text(list.getChildAt(1), R.id.botany_category_item_title));

        // The second category, 草本花卉, is opened, so the next screen must carry that title and its
        // two plants.
        list.getChildAt(1).performClick();
        SingleCategoryActivity single = opened(categories, SingleCategoryActivity.class);
        assertEquals("草本花卉", text(single.getWindow().getDecorView(), R.id.single_category_title));
        RecyclerView plants = (RecyclerView) single.findViewById(R.id.single_category_recyclerView);
        assertEquals(2, plants.getAdapter().getItemCount());
        assertEquals("薰衣草", text(plants.getChildAt(1), R.id.single_category_item_title));

        plants.getChildAt(1).performClick();
        BotanyDetailActivity detail = opened(single, BotanyDetailActivity.class);
        View page = detail.getWindow().getDecorView();
        assertEquals("薰衣草", text(page, R.id.botany_detail_name));
        assertEquals("Lavender", text(page, R.id.botany_detail_englishName));
        assertEquals("薰衣草属", text(page, R.id.botany_detail_genus));
        // Opened from a category, the detail shows its collect button; DiscernTest expects it
        // hidden when opened from a recognition result.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.botany_detail_collect).getVisibility());
    }

    @Test
    public void searchMatchesAnyOfSixColumnsKeepsTheListOnNoMatchAndClears() {
        MainActivity main = startApp();
        main.findViewById(R.id.et_search).performClick();
        SearchBotanyActivity search = opened(main, SearchBotanyActivity.class);
        TextView field = (TextView) search.findViewById(R.id.et_search);
        RecyclerView list = (RecyclerView) search.findViewById(R.id.search_botany_recyclerView);

        // Each pair is a search word and the number of plants it must match; per the test's name
        // the words reach six different columns, and 花卉 alone matches four.
        String[][] searches = {{"向日", "1"}, {"花卉", "4"}, {"薰衣草属", "1"}, {"木犀", "1"}, {"油葱", "1"}, {"7-9", "1"}};
        for (String[] word : searches) {
            field.setText(word[0]);
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // The word doubles as the assertion message, so a failure names the search that went
            // wrong.
            assertEquals(word[0], Integer.parseInt(word[1]), list.getAdapter().getItemCount());
        }
        field.setText("仙人掌");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("未查找到相关植物!", ShadowToast.getTextOfLatestToast());
        // A search with no match leaves the previous result, the single 7-9 hit, and only shows
        // the toast.
        assertEquals(1, list.getAdapter().getItemCount());

        search.findViewById(R.id.bt_clear).performClick();
        assertEquals("", field.getText().toString());
        // The looper is drained so the list, reset by clearing, is laid out before its first row,
        // 向日葵, is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(0).performClick();
        assertEquals("向日葵", text(opened(search, BotanyDetailActivity.class).getWindow().getDecorView(), R.id.botany_detail_name));
    }

    @Test
    public void collectTogglesStoresAndReturnsTheFlagToTheCaller() {
        MainActivity main = startApp();
        main.findViewById(R.id.main_category_btn).performClick();
        BotanyCategoryActivity categories = opened(main, BotanyCategoryActivity.class);
        ((RecyclerView) categories.findViewById(R.id.botany_category_recyclerView)).getChildAt(0).performClick();
        SingleCategoryActivity single = opened(categories, SingleCategoryActivity.class);
        RecyclerView plants = (RecyclerView) single.findViewById(R.id.single_category_recyclerView);
        plants.getChildAt(1).performClick();
        // peek leaves the intent queued for opened, but the same intent is needed later to hand
        // the detail's result back.
        Intent request = shadowOf(single).peekNextStartedActivity();
        BotanyDetailActivity detail = opened(single, BotanyDetailActivity.class);
        View collect = detail.findViewById(R.id.botany_detail_collect);

        collect.performClick();
        assertEquals("已加入收藏", ShadowToast.getTextOfLatestToast());
        // Compares the resource the background came from, showing the icon switched to its
        // collected state.
        assertEquals(R.mipmap.yishoucang_icon, shadowOf(collect.getBackground()).getCreatedFromResId());
        assertEquals(1, Botany.where("collect = ?", "1").find(Botany.class).size());
        detail.findViewById(R.id.botany_detail_back).performClick();
        Intent result = shadowOf(detail).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // The back button finishes with RESULT_OK and the collect flag as int extra raw, 1 meaning
        // collected.
        assertEquals(1, result.getIntExtra("raw", -1));
        // Delivered by hand, because the separately built activities are not linked for results.
        shadowOf(single).receiveResult(request, Activity.RESULT_OK, result);

        plants.getChildAt(1).performClick();
        BotanyDetailActivity again = opened(single, BotanyDetailActivity.class);
        collect = again.findViewById(R.id.botany_detail_collect);
        // The second detail starts in the collected state.
        assertEquals(R.mipmap.yishoucang_icon, shadowOf(collect.getBackground()).getCreatedFromResId());

        main.findViewById(R.id.main_recorder_btn).performClick();
        RecorderBotanyActivity records = opened(main, RecorderBotanyActivity.class);
        RecyclerView favourites = (RecyclerView) records.findViewById(R.id.collect_rc_item);
        assertEquals(1, favourites.getAdapter().getItemCount());
        assertEquals(View.GONE, records.findViewById(R.id.no_collect_textView).getVisibility());

        // collect now refers to the second detail's button, which was collected, so this tap
        // removes the plant.
        collect.performClick();
        assertEquals("取消了收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.shoucang_icon, shadowOf(collect.getBackground()).getCreatedFromResId());
        assertEquals(0, Botany.where("collect = ?", "1").find(Botany.class).size());
    }

    @Test
    public void databaseHelperStoresPlantsWithNameAndDescriptionAndCategoriesInTheirTable() {
        // Helper over botany.db at version 1 with no cursor factory.
        BotanyDatabaseHelper helper = new BotanyDatabaseHelper(RuntimeEnvironment.getApplication(), "botany.db", null, 1);
        Botany rose = Botany.loadBotanysFromPlistFile(RuntimeEnvironment.getApplication()).get(0);
        helper.insert(rose);
        // Built from a name and the rose's thumbnail URL, which the url column must return
        // unchanged.
        helper.insert(new BotanyCategory("木本花卉", rose.getThumbUrl()));
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor plant = db.rawQuery("select name, contentDesc from botany", null);
        Cursor category = db.rawQuery("select category, url from botanyCategory", null);
        // No activity starts in this test, so the only rows are the two just inserted.
        assertEquals(1, plant.getCount());
        plant.moveToFirst();
        assertEquals(rose.getName(), plant.getString(0));
        assertEquals(rose.getContentDesc(), plant.getString(1));
        assertEquals(1, category.getCount());
        category.moveToFirst();
        assertEquals("木本花卉", category.getString(0));
        assertEquals(rose.getThumbUrl(), category.getString(1));
        helper.close();
    }
}
