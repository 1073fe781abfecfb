/*
 * Checks that two images picked through the app's picker reach the peer as two XMPP messages, each
 * carrying an uploaded URL that the backend serves back. deviceImages writes real PNG files and
 * registers a content provider under the media store authority, so the picker lists them. The
 * panel and picker are reached by walking the view tree by child index, so layout changes in those
 * screens will break the test. Robolectric does not deliver the picker's result on its own, so it
 * is handed to the chat screen explicitly. After that, a bubble is tapped to check that the viewer
 * opens.
 */
package com.zennolio.usee.jobs.chat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zennolio.usee.jobs.DeviceMediaStore;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.chat.activity.ChatPicActivity;
import com.zennolio.usee.module_work.chat.xmpp.packetExtension.CustomElement;

import org.jivesoftware.smack.packet.DefaultExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pictures: two pictures picked on the device are uploaded, sent over XMPP with their URLs and open in the viewer. */
public class PictureTest extends ChatJobBase {

    @Test
    public void twoPicturesArePickedUploadedAndSent() throws Exception {
        serve(false);
        // Sets the user's VIP expiry to one day (86400000 ms) from now before the app reads the
        // user.
        me.vipExpiration = System.currentTimeMillis() + 86400000L;
        deviceImages(2);
        Activity chat = openChatWithPeer();

        // The EditText's parent is the input bar; its fifth child is the "+" button.
        ViewGroup bar = (ViewGroup) find(view(R.id.input_panel_container), EditText.class).getParent();
        bar.getChildAt(4).performClick(); // "+"
        ViewGroup panel = (ViewGroup) bar.getParent();
        // The third child of the bar's parent is the action grid that "+" reveals, and its first
        // entry opens the picture picker.
        ViewGroup actions = (ViewGroup) panel.getChildAt(2);
        assertEquals(View.VISIBLE, actions.getVisibility());
        actions.getChildAt(0).performClick(); // pictures
        run(1);
        Activity picker = screen();
        RecyclerView grid = find(picker.findViewById(android.R.id.content), RecyclerView.class);
        // Selects the rows at adapter positions 1 and 2; position 0 is left unclicked.
        for (int i = 1; i <= 2; i++) {
            row(grid, i).performClick();
        }
        // After two selections, the confirm control's label ends in "(2/9)". It is found by that
        // text and clicked, which finishes the picker with its result.
        for (String t : texts(picker.findViewById(android.R.id.content))) {
            if (t.endsWith("(2/9)")) {
                withText(picker.findViewById(android.R.id.content), t).performClick();
            }
        }
        // Passes the picker's own request intent, result code and data to the chat screen, as the
        // framework would on return.
        shadowOf(chat).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        runUntil(10, () -> peerGot.size() >= 2);
        assertEquals(2, peerGot.size());
        // Each message must have message type "1", and a JSON body whose "url" points at the local
        // backend.
        for (Message m : peerGot) {
            DefaultExtensionElement custom = m.getExtension(CustomElement.ELEMENT_NAME, CustomElement.NAME_SPACE);
            assertEquals("1", custom.getValue(CustomElement.ELEMENT_NAME_MSGTYPE));
            JsonObject body = new JsonParser().parse(m.getBody()).getAsJsonObject();
            String url = body.get("url").getAsString();
            assertTrue(url, url.startsWith("http://127.0.0.1:" + backend.httpPort()));
            // read() returns -1 only on an empty stream, so a result of 0 or more proves the
            // upload stored at least one byte.
            assertTrue(new URL(url).openStream().read() >= 0); // the stored file is served back
        }

        // a picture bubble opens the viewer
        run(0.5);
        RecyclerView bubbles = (RecyclerView) chat.findViewById(R.id.recyclerview);
        View picture = null;
        // Takes the first visible child that has an image view; a null result would end in a
        // NullPointerException at the click.
        for (int i = 0; i < bubbles.getChildCount() && picture == null; i++) {
            picture = bubbles.getChildAt(i).findViewById(R.id.chat_item_image_view);
        }
        picture.performClick();
        run(1);
        assertEquals(ChatPicActivity.class, screen().getClass());
    }

    /** Pictures on the device: real PNG files the media store lists. */
    private void deviceImages(int count) throws Exception {
        List<File> files = new ArrayList<>();
        // The directory may not exist yet in a fresh Robolectric environment, hence mkdirs.
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        dir.mkdirs();
        for (int i = 0; i < count; i++) {
            // Widths of 40+i and fill values offset by i give each file different content, so two
            // distinct files are uploaded.
            Bitmap b = Bitmap.createBitmap(40 + i, 30, Bitmap.Config.ARGB_8888);
            b.eraseColor(0xff336699 + i);
            File f = new File(dir, "chat-photo" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            files.add(f);
        }
        // The static list is what DeviceMediaStore serves. It must be set before the provider is
        // registered and the picker queries it.
        DeviceMediaStore.images = files;
        Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
    }

    private static View row(RecyclerView list, int position) {
        // Scrolls, then forces a measure and layout at a fixed 1080 by 1920. Without a layout
        // pass, findViewHolderForAdapterPosition returns null for the row.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View withText(View root, String text) {
        // contentEquals compares any CharSequence, so styled text matches its plain string; only
        // an exact full match counts.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        // Depth-first search in child order; it returns the first match or null when nothing
        // matches.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
