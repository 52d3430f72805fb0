/*
 * Represents one browsing category, a title and a thumbnail, as a LitePal model;
 * loadBotanyCategorysFromDatabase derives the categories from the stored Botany rows.
 */
package com.example.xiongzhifan.flowerstest;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * @description 植物种类，用于浏览分类显示
 */
public class BotanyCategory extends DataSupport{

    /**种类名称**/
    private String categoryTitle;
    /**种类缩略图**/
    private String thumbUrl;

    public BotanyCategory(String categoryTitle, String thumbUrl) {
        this.categoryTitle = categoryTitle;
        this.thumbUrl = thumbUrl;
    }

    /**
     * One category for each category of the stored plants, with the thumbnail of its first plant.
     */
    public static ArrayList<BotanyCategory> loadBotanyCategorysFromDatabase() {
        // Keeps the first plant seen for each category, in the order LitePal returns them.
        // Example: plants A (X), B (Y), C (X) give [X with A's thumbnail, Y with B's thumbnail]; a
        // null category also becomes one entry.
        ArrayList<BotanyCategory> categories = new ArrayList<>();
        // Holds the titles already added, so contains is a linear scan for each plant.
        List<String> titles = new ArrayList<>();
        for (Botany botany : DataSupport.findAll(Botany.class)) {
            if (!titles.contains(botany.getCategory())) {
                titles.add(botany.getCategory());
                categories.add(new BotanyCategory(botany.getCategory(), botany.getThumbUrl()));
            }
        }
        return categories;
    }

    public String getCategoryTitle() { return categoryTitle; }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setCategoryTitle(String categoryTitle) { this.categoryTitle = categoryTitle; }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
