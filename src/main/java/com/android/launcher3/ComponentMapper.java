/*
 * Maps the flattened component of each activity that answers a role's intent to that role's key,
 * such as camera or phone. The map is built on the first call and kept for later ones. getAliases
 * is synchronized, so calls that arrive together build it only once. An app that answers several
 * roles keeps the last role mapped, in the order the calls run.
 */
package com.android.launcher3;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;

import java.util.HashMap;
import java.util.Map;

/**
 * Names the apps that a theme draws by their role: the flattened component of the app that handles
 * each role maps to the role's key.
 */
public class ComponentMapper {

    private final Context context;
    private HashMap<String, String> aliases;

    ComponentMapper(Context context) {
        this.context = context;
    }

    public synchronized Map<String, String> getAliases() {
        if (aliases == null) {
            aliases = new HashMap<>();
            map("browser", new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_BROWSER));
            map("camera", new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA));
            map("email", new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_EMAIL));
            map("gallery", new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_GALLERY));
            map("messenger", new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_MESSAGING));
            map("phone", new Intent(Intent.ACTION_DIAL));
        }
        return aliases;
    }

    private void map(String role, Intent intent) {
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            // The key is package/class, the same form that ComponentName.flattenToString gives, so
            // it matches the lookups made with that name.
            aliases.put(info.activityInfo.packageName + "/" + info.activityInfo.name, role);
        }
    }
}
