/*
 * Runs SPUtils under Robolectric with BaseApplication as the application. The first test has one
 * instance write string, int, boolean, long and float values, and requires a separate instance to
 * read each one back with its type. A key that was never put must give the supplied default, and a
 * removed key must fall back to its default. The second test stores an ArrayList through
 * setObject. It requires getObject to return an equal list, and to return null for an unknown key
 * or from an instance built with the name "other".
 */
package com.zennolio.usee.module_work.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixderen.module.lib.base.BaseApplication;
import com.zennolio.usee.module_common.application.AppStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The values start-up reads back (AppStatus.initDefaultValues): each type comes back as put, an
 * unknown key gives the default, and a Serializable object survives setObject/getObject.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SPUtilsTest {

    @Test
    public void valuesComeBackWithTheirTypeInANewInstance() {
        SPUtils writer = new SPUtils();
        writer.put(AppStatus.SP_LOGIN_TOKEN_KEY, "token-42");
        writer.put(AppStatus.KEY_PROT, 50669);
        writer.put(AppStatus.KEY_ISVERIFY, false);
        writer.put("long", 1234567890123L);
        writer.put("float", 1.5f);

        // A second instance does the reading, so each assertion proves the value was stored
        // outside the writer object.
        SPUtils reader = new SPUtils();
        assertEquals("token-42", reader.get(AppStatus.SP_LOGIN_TOKEN_KEY, ""));
        assertEquals(50669, reader.get(AppStatus.KEY_PROT, 0));
        assertEquals(false, reader.get(AppStatus.KEY_ISVERIFY, true));
        assertEquals(1234567890123L, reader.get("long", 0L));
        assertEquals(1.5f, reader.get("float", 0f));
        // KEY_CONFIGMAP was never put, so this checks that a missing key returns the caller's
        // default unchanged.
        assertEquals("[]", reader.get(AppStatus.KEY_CONFIGMAP, "[]"));

        reader.remove(AppStatus.SP_LOGIN_TOKEN_KEY);
        // The read goes through yet another new instance, so the removal must reach the stored
        // data and not only the reader.
        assertEquals("", new SPUtils().get(AppStatus.SP_LOGIN_TOKEN_KEY, ""));
    }

    @Test
    public void serializableObjectRoundTripsAndFilesAreSeparate() {
        ArrayList<String> list = new ArrayList<>(Arrays.asList("a", "b"));
        new SPUtils().setObject(AppStatus.OWNUSERINFO_KEY, list);
        assertEquals(list, new SPUtils().getObject(AppStatus.OWNUSERINFO_KEY, ArrayList.class));
        assertNull(new SPUtils().getObject("missing", ArrayList.class));
        // The same key was written only to the default store, so the store named "other" must not
        // see the list.
        assertNull(new SPUtils("other").getObject(AppStatus.OWNUSERINFO_KEY, ArrayList.class));
    }
}
