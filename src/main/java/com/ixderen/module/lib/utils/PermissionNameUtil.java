package com.ixderen.module.lib.utils;

import android.Manifest;

import com.ixderen.module.lib.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns permission strings into the names shown to the user. Permissions of one group share a
 * name (read and write storage are both "storage"), and each name is given once.
 */
public class PermissionNameUtil {
    private static PermissionNameUtil instance;
    private final Map<String, Integer> nameIds = new HashMap<>();

    private PermissionNameUtil() {
        nameIds.put(Manifest.permission.CAMERA, R.string.permission_name_camera);
        nameIds.put(Manifest.permission.RECORD_AUDIO, R.string.permission_name_microphone);
        nameIds.put(Manifest.permission.READ_EXTERNAL_STORAGE, R.string.permission_name_storage);
        nameIds.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.permission_name_storage);
        nameIds.put(Manifest.permission.ACCESS_FINE_LOCATION, R.string.permission_name_location);
        nameIds.put(Manifest.permission.ACCESS_COARSE_LOCATION, R.string.permission_name_location);
        nameIds.put(Manifest.permission.READ_PHONE_STATE, R.string.permission_name_phone);
        nameIds.put(Manifest.permission.READ_CONTACTS, R.string.permission_name_contacts);
    }

    public static synchronized PermissionNameUtil getInstance() {
        if (instance == null) {
            instance = new PermissionNameUtil();
        }
        return instance;
    }

    /**
     * The names of the given permissions, in order, without repeats. A permission with no name
     * here is given as its own string.
     */
    public List<String> getPermissionName(List<String> permissions) {
        List<String> names = new ArrayList<>();
        for (String permission : permissions) {
            Integer id = nameIds.get(permission);
            String name = id == null ? permission : ApplicationUtils.getString(id);
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        return names;
    }
}
