/*
 * Keeps five app-private SharedPreferences files in static fields so that code without a Context
 * can reach them. init must be called with a Context before any field is read; until then every
 * field is null.
 */
package cn.com.norbero.cbw.framework.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedManager {

    private static final String APP_CONFIG = "app_config";
    private static final String USER_CONFIG = "user_config";
    private static final String USER_THIRD_ACCESS_CONFIG = "user_third_access_config";
    private static final String DATA_UPDATE = "data_update";
    private static final String DEFAULT_CONFIG = "default_config";

    public static SharedPreferences appConfig;
    public static SharedPreferences userConfig;
    public static SharedPreferences userThirdAccessConfig;
    public static SharedPreferences dataConfig;
    public static SharedPreferences defaultConfig;

    /**
     * Private so the class is only used through its static members.
     */
    private SharedManager() {
    }

    public static void init(Context context) {
        // Each call to init reassigns all five references, and MODE_PRIVATE limits the files to
        // this app.
        appConfig = context.getSharedPreferences(APP_CONFIG, Context.MODE_PRIVATE);
        userConfig = context.getSharedPreferences(USER_CONFIG, Context.MODE_PRIVATE);
        // dataConfig is backed by the file named "data_update", not one named after the field.
        dataConfig = context.getSharedPreferences(DATA_UPDATE, Context.MODE_PRIVATE);
        userThirdAccessConfig = context.getSharedPreferences(USER_THIRD_ACCESS_CONFIG,
                Context.MODE_PRIVATE);
        defaultConfig = context.getSharedPreferences(DEFAULT_CONFIG, Context.MODE_PRIVATE);
    }

}
