package io.telbetro.rtc.uniapp;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;

/**
 * 读取插件 assets 里的 package.json
 */
public class UniPluginJsonFileReader {

    public static final String FILE_NAME = "package.json";

    /**
     * Returns the version field of the plugin's package.json; a file that cannot be read throws.
     */
    public static String getUniPluginVersion(Context context) {
        try (InputStream inputStream = context.getAssets().open(FILE_NAME)) {
            JSONObject json = JSON.parseObject(inputStream, JSONObject.class);
            return json.getString("version");
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + FILE_NAME, e);
        }
    }
}
