/*
 * Holds one catalog plant as a LitePal model (through DataSupport) that can also be put into an
 * Intent as a Serializable extra. loadBotanysFromPlistFile reads assets/botany.plist with a pull
 * parser. It gathers key and string pairs into a map and turns each closed dict into a Botany
 * whose collect and recorded flags start false. The other members are plain accessors; collect is
 * the flag the detail screen toggles and saves by name.
 */
package com.example.xiongzhifan.flowerstest;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class Botany extends DataSupport implements Serializable {
    /**植物名称**/
    private String name;
    /**科目**/
    private String category;
    /**属**/
    private String classKind;
    /**英文名称**/
    private String englishName;
    /**
     * Filled from the plist key family like the other text fields, and written to the family
     * column by BotanyDatabaseHelper.insert.
     */
    private String family;
    /**俗称**/
    private String localName;
    /**花期**/
    private String florescence;
    /**缩略图**/
    private String thumbUrl;
    /**介绍**/
    private String contentDesc;
    /**是否收藏**/
    private Boolean collect;
    /** 是否已记录 */
    private Boolean recorded;

    /**
     * Takes the nine text fields in the order the plist loader passes them; both flags start
     * false, so getCollect returns a non-null value for objects built here.
     */
    public Botany(String name, String category, String classKind, String englishName, String family, String localName, String florescence, String thumbUrl, String contentDesc) {
        this.name = name;
        this.category = category;
        this.classKind = classKind;
        this.englishName = englishName;
        this.family = family;
        this.localName = localName;
        this.florescence = florescence;
        this.thumbUrl = thumbUrl;
        this.contentDesc = contentDesc;
        this.collect = false;
        this.recorded = false;
    }

    /**
     * @description 数据加载: assets/botany.plist, one dict a plant, keys named after the fields
     */
    public static List<Botany> loadBotanysFromPlistFile(Context context) {
        SQLiteDatabase.openOrCreateDatabase("",null).close();
        List<Botany> botanyList = new ArrayList<>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(context.getAssets().open("botany.plist"), "UTF-8");
            // One map is reused for every dict; it maps the text of the last key element to the
            // text of the string element after it.
            Map<String, String> dict = new HashMap<>();
            String key = null;
            // Events other than the three handled below are skipped, so values in elements such as
            // integer or true never reach the map.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && parser.getName().equals("key")) {
                    // nextText leaves the parser on the end tag, so the loop's next() moves past
                    // it. For <key>name</key><string>Rose</string>, key becomes name and the next
                    // branch stores name=Rose.
                    key = parser.nextText();
                } else if (event == XmlPullParser.START_TAG && parser.getName().equals("string")) {
                    // If a key repeats inside one dict, the later string replaces the earlier one.
                    dict.put(key, parser.nextText());
                } else if (event == XmlPullParser.END_TAG && parser.getName().equals("dict")) {
                    // A key absent from the dict gives null for its field.
                    botanyList.add(new Botany(dict.get("name"), dict.get("category"), dict.get("classKind"),
                            dict.get("englishName"), dict.get("family"), dict.get("localName"),
                            dict.get("florescence"), dict.get("thumbUrl"), dict.get("contentDesc")));
                    // Cleared so the next plant does not inherit this one's values.
                    dict.clear();
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // Any parse or read failure aborts the whole load as an unchecked exception, so no
            // partial list is returned.
            throw new IllegalStateException(e);
        }
        return botanyList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getClassKind() {
        return classKind;
    }

    public void setClassKind(String classKind) {
        this.classKind = classKind;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public String getLocalName() {
        return localName;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }

    public String getFlorescence() {
        return florescence;
    }

    public void setFlorescence(String florescence) {
        this.florescence = florescence;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getContentDesc() {
        return contentDesc;
    }

    public void setContentDesc(String contentDesc) {
        this.contentDesc = contentDesc;
    }

    /**
     * Returns the boxed flag; BotanyDatabaseHelper.insert and BotanyDetailActivity unbox it
     * directly, so it must not be null there.
     */
    public Boolean getCollect() {
        return collect;
    }

    public void setCollect(Boolean collect) {
        this.collect = collect;
    }

    public Boolean getRecorded() {
        return recorded;
    }

    public void setRecorded(Boolean recorded) {
        this.recorded = recorded;
    }
}
