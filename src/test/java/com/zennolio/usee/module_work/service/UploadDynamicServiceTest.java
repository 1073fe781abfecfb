/*
 * Feeds both of UploadDynamicService's getThisIntent overloads, reads each intent back with
 * Moment.fromIntent, and checks the RequestParam that issueParams builds. The longer overload
 * carries price, duration, place, type, topic id and title, and the VIP flag. The shorter one
 * carries only type, text, topic id and photos. Between fromIntent and issueParams, urls and cover
 * are set on the moment by hand.
 */
package com.zennolio.usee.module_work.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.network.http.RequestParam;
import com.zennolio.usee.module_work.chat.picker.model.PhotoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the add-moment screens hand to the service reaches /api/community/issueMoment as its
 * fields: the moment screen's price, length, place, type, topic and VIP flag, and the E screen's
 * free moment in its topic.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = android.app.Application.class)
public class UploadDynamicServiceTest {

    /**
     * Copies the parameter entries into a plain map so that fields can be looked up by name.
     */
    private static Map<String, String> fields(RequestParam param) {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, String> entry : param.entrySet()) {
            map.put(entry.getKey(), entry.getValue());
        }
        return map;
    }

    @Test
    public void momentScreenFieldsReachIssueMoment() {
        PhotoInfo video = new PhotoInfo();
        video.setAbsolutePath("/sdcard/DCIM/clip.mp4");
        List<PhotoInfo> photos = new ArrayList<>(Arrays.asList(video));
        // Text "hello", cost "12", duration 15, place, TYPE_VIDEO, topic id 7, the photos, topic
        // title "Travel" and VIP true; the assertions below show where each one lands.
        Intent intent = UploadDynamicService.getThisIntent(RuntimeEnvironment.getApplication(), "hello", "12", 15,
                "Shenzhen", UploadDynamicService.TYPE_VIDEO, 7, photos, "Travel", true);

        UploadDynamicService.Moment moment = UploadDynamicService.Moment.fromIntent(intent);
        // The photo list survives the round trip through the intent with its absolute path intact.
        assertEquals("/sdcard/DCIM/clip.mp4", moment.photos.get(0).getAbsolutePath());
        // urls and cover are set directly, as the upload step would fill them before issueParams.
        moment.urls = "http://127.0.0.1/video/a.mp4";
        moment.cover = "http://127.0.0.1/image/a";
        RequestParam param = UploadDynamicService.issueParams(moment);

        assertTrue(param.getLink().endsWith("/api/community/issueMoment"));
        Map<String, String> f = fields(param);
        assertEquals("hello", f.get("content"));
        // TYPE_VIDEO is sent as type 2.
        assertEquals("2", f.get("type"));
        assertEquals("http://127.0.0.1/video/a.mp4", f.get("urls"));
        assertEquals("http://127.0.0.1/image/a", f.get("cover"));
        assertEquals("15", f.get("duration"));
        assertEquals("12", f.get("cost"));
        assertEquals("Shenzhen", f.get("locate"));
        assertEquals("7", f.get("topicId"));
        assertEquals("Travel", f.get("topicTitle"));
        assertEquals("true", f.get("vip"));
    }

    @Test
    public void eScreenMomentIsFreeInItsTopic() {
        Intent intent = UploadDynamicService.getThisIntent(RuntimeEnvironment.getApplication(),
                UploadDynamicService.TYPE_TEXT, "just text", 32, new ArrayList<PhotoInfo>());

        Map<String, String> f = fields(UploadDynamicService.issueParams(UploadDynamicService.Moment.fromIntent(intent)));
        assertEquals("just text", f.get("content"));
        // TYPE_TEXT is sent as type 0. With no price or VIP given, the moment goes out with cost
        // 0, empty urls and vip false.
        assertEquals("0", f.get("type"));
        assertEquals("0", f.get("cost"));
        assertEquals("32", f.get("topicId"));
        assertEquals("", f.get("urls"));
        assertEquals("false", f.get("vip"));
    }
}
