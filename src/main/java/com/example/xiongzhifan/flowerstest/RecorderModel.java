/*
 * One recognition record as LitePal stores it: the recognised plant name and the path of the photo
 * it came from, Serializable so lists of them fit in an intent.
 */
package com.example.xiongzhifan.flowerstest;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * @description 识别记录: 识别出的植物名称和照片路径
 */
public class RecorderModel extends DataSupport implements Serializable {
    /**植物名称**/
    private String name;
    /**照片路径**/
    private String filePath;

    public RecorderModel(String name, String filePath) {
        this.name = name;
        this.filePath = filePath;
    }

    public String getName() {
        return name;
    }

    public String getFilePath() {
        return filePath;
    }
}
