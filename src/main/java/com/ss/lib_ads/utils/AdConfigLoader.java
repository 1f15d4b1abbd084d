/*
 * Builds the ad configuration list from the first source that decrypts to non-empty text: the
 * string passed in, then the copy saved through AppContextHolder, then a bundled asset.
 * parseConfig derives a key and IV from the package name, decrypts through CryptoUtil and parses
 * the result as a JSON array of AdConfig.
 */
package com.ss.lib_ads.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ss.lib_ads.base.AdConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class AdConfigLoader {

    private final static String LOG_TAG = "DataConfigUtil";
    private final static String CONFIG_KEY = "key_ad_config";

    public static List<AdConfig> loadConfig(Context context, String config) {
        List<AdConfig> adCfgList = null;
        // A null or empty argument skips straight to the fallbacks.
        if (!TextUtils.isEmpty(config)) {
            ADLog.i(LOG_TAG, "解析线上配置");
            adCfgList = parseConfig(context, config);
        }

        if (adCfgList == null) {
            String cacheData = AppContextHolder.get(CONFIG_KEY);
            if (!TextUtils.isEmpty(cacheData)) {
                ADLog.i(LOG_TAG, "");
                adCfgList = parseConfig(context, cacheData);
            }
        } else {
            // Only a string that parsed successfully is saved, so input that fails to decrypt
            // never replaces the cached copy.
            AppContextHolder.put(CONFIG_KEY, config);
        }

        if (adCfgList == null) {
            try {
                String config_raw = "";
                // The asset name is the package name; if no such asset exists, open throws
                // IOException and the method returns null.
                InputStreamReader inputReader = new InputStreamReader(context.getAssets().open(context.getPackageName() + ""));
                BufferedReader bufReader = new BufferedReader(inputReader);
                String line = "";
                StringBuffer result = new StringBuffer(config_raw);
                while ((line = bufReader.readLine()) != null)
                    result.append(line);
                bufReader.close();
                ADLog.i(LOG_TAG, "解析本地配置");
                adCfgList = parseConfig(context, result.toString());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return adCfgList;
    }

    private static List<AdConfig> parseConfig(Context context, String data) {
        // key and IV are the two halves of the hex digest of package name + salt
        String key = CryptoUtil.digestHex(context.getPackageName() + "YOUR_CONFIG_SALT");
        String configStr = CryptoUtil.decryptXoredAes(key.substring(0, 16), key.substring(16, 32), data);
        // Decryption failure returns null, which loadConfig treats as a signal to try the next
        // source; errors from parseArray are not caught here.
        if (TextUtils.isEmpty(configStr)) {
            return null;
        }
        ADLog.i("DataConfig", "ad_cfg=" + configStr);
        return JSON.parseArray(configStr, AdConfig.class);
    }

    private static String buildConfigName(String splashId, String splashConfigName) {

        if (TextUtils.isEmpty(splashId) || TextUtils.isEmpty(splashConfigName)) {
            return null;
        }

        String[] parts = splashId.split("_");
        if (parts.length > 0) {
            // Example: ("abc_1", "cfg") gives "abc_cfg"; an id made only of underscores splits to
            // an empty array and gives null.
            return parts[0] + "_" + splashConfigName;
        }
        return null;
    }

    private static boolean hasAsset(Context context, String str) {
        AssetManager manager = context.getAssets();
        boolean file_exist = false;
        try {
            // Only top-level asset names are listed; the argument is trimmed, but the listed names
            // are not.
            String[] filePath = manager.list("");
            for (int i = 0; i < filePath.length; i++) {
                if (filePath[i].equals(str.trim())) {
                    file_exist = true;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file_exist;
    }
}
