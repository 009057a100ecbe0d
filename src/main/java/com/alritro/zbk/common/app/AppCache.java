/*
 * Static wrapper over a private SharedPreferences file named app_cache that stores string values
 * under the key constants. init must run before any other method, because mCache stays null until
 * then; MyApp.onCreate calls it. Writes use apply(), so they return before the value reaches disk.
 */
package com.alritro.zbk.common.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class AppCache {
    private static final String TAG = AppCache.class.getSimpleName();

    public static final String APP_CACHE = "app_cache";
    public static final String KEY_IS_FIRST = "key_is_first";
    public static final String KEY_USER = "key_user";
    public static final String KEY_TOPIC_LIST = "key_topic_list";

    private static SharedPreferences mCache;
    public static void init(Context context){
        // A second init keeps the first SharedPreferences instance and ignores the new context.
        if(null == mCache) {
            mCache = context.getSharedPreferences(APP_CACHE,Context.MODE_PRIVATE);
        }
    }
    public static void putCache(String key, String value){
        mCache.edit().putString(key, value).apply();
    }
    public static String getCache(String key){
        // A missing key reads as "", the same as a key that has been cleared.
        return mCache.getString(key,"");
    }
    public static void clear(String key){
        Log.e(TAG, "clear key =" + key);
        // Writes "" rather than removing the key, so getCache cannot tell a cleared key from one
        // never set.
        mCache.edit().putString(key,"").apply();
    }
    public static void clearAll(){
        mCache.edit().clear().apply();
    }
}
