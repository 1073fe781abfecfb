/*
 * Builds an InputPanel inside a bare Robolectric activity whose content root holds an empty
 * container with the panel container id, then drives the panel's views by their position in the
 * view tree. A ModuleProxy that records only onAudioRecordSuccess captures each recording, and a
 * PickImageAction subclass records what onPicked receives, each into a list the tests read. The
 * voice test waits real time between pressing and releasing; the picture test replays the request
 * the action started back through the panel's onActivityResult.
 */
package com.zennolio.usee.module_work.chat.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixderen.module.lib.base.BaseApplication;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.chat.Container;
import com.zennolio.usee.module_work.chat.ModuleProxy;
import com.zennolio.usee.module_work.chat.actions.BaseAction;
import com.zennolio.usee.module_work.chat.actions.PickImageAction;
import com.zennolio.usee.module_work.chat.picker.model.PhotoInfo;
import com.zennolio.usee.module_work.chat.picker.model.PickerContract;
import com.zennolio.usee.module_work.entity.MessageBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The chat input bar: a held and released voice button hands the chat a recorded file and its
 * length in milliseconds; pictures picked through the "+" panel come back to the picking action as
 * files with their sizes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = BaseApplication.class)
public class InputPanelTest {

    private Activity activity;
    private RelativeLayout rootView;
    /**
     * Each entry is {file path, duration in ms}.
     */
    private final List<Object[]> recordings = new ArrayList<>();
    /**
     * Each entry is {absolute path, width, height}.
     */
    private final List<Object[]> picked = new ArrayList<>();

    /**
     * Only onAudioRecordSuccess records anything; the other callbacks do nothing or return fixed
     * values.
     */
    private final ModuleProxy proxy = new ModuleProxy() {
        @Override
        public boolean sendMessage(MessageBean message) {
            return true;
        }

        @Override
        public void onInputPanelExpand() {
        }

        @Override
        public void shouldCollapseInputPanel() {
        }

        @Override
        public boolean isLongClickEnabled() {
            return false;
        }

        @Override
        public void onItemFooterClick(MessageBean message) {
        }

        @Override
        public void onAudioRecordSuccess(String filePath, int duration) {
            recordings.add(new Object[]{filePath, duration});
        }

        @Override
        public void addMessage(MessageBean message) {
        }

        @Override
        public void uploadMessageFail(MessageBean message) {
        }

        @Override
        public boolean sendMessage(String str) {
            return true;
        }
    };

    private class Pick extends PickImageAction {
        Pick() {
            super(android.R.drawable.ic_menu_gallery, android.R.string.ok, true);
        }

        @Override
        protected void onPicked(File file, int width, int height) {
            // Records the file's absolute path with the width and height passed alongside it.
            picked.add(new Object[]{file.getAbsolutePath(), width, height});
        }
    }

    /**
     * A plain action placed before Pick, so Pick sits at grid position 1 and a click must reach
     * the right action.
     */
    private static class Other extends BaseAction {
        Other() {
            super(android.R.drawable.ic_menu_call, android.R.string.cancel);
        }

        @Override
        public void onClick() {
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        rootView = new RelativeLayout(activity);
        LinearLayout container = new LinearLayout(activity);
        // The panel's view is found below as child 0 of this container.
        container.setId(R.id.input_panel_container);
        rootView.addView(container);
        activity.setContentView(rootView);
    }

    private InputPanel panel(List<BaseAction> actions) {
        // Session id "42" in a P2P container, with the recording proxy.
        return new InputPanel(new Container(activity, "42", Container.SESSION_TYPE_P2P, proxy), rootView, actions);
    }

    private static MotionEvent touch(int action) {
        long now = SystemClock.uptimeMillis();
        // Down and event time are both now, at coordinates 0,0 with no meta state.
        return MotionEvent.obtain(now, now, action, 0, 0, 0);
    }

    @Test
    public void heldVoiceButtonHandsOverFileAndLength() throws Exception {
        // Recording permission is granted before the button is held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        panel(new ArrayList<BaseAction>());
        // Container, then the panel's view (child 0), then the bar (its child 0); bar child 0
        // switches to voice input and child 2 is the hold button.
        ViewGroup bar = (ViewGroup) ((ViewGroup) ((ViewGroup) rootView.findViewById(R.id.input_panel_container))
                .getChildAt(0)).getChildAt(0);
        bar.getChildAt(0).performClick(); // to voice input
        View holdButton = bar.getChildAt(2);
        assertEquals(View.VISIBLE, holdButton.getVisibility());

        holdButton.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        // Held for 2200 ms of real time; the check below accepts any length from 2000 up to 9999
        // ms to allow for timing slack.
        Thread.sleep(2200);
        holdButton.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));

        // Exactly one recording is handed over for one press and release.
        assertEquals(1, recordings.size());
        String path = (String) recordings.get(0)[0];
        int duration = (Integer) recordings.get(0)[1];
        // The path and duration serve as the failure messages, so a failed check shows the values.
        assertTrue(path, new File(path).exists());
        assertTrue(String.valueOf(duration), duration >= 2000 && duration < 10000);
    }

    @Test
    public void picturesPickedFromThePanelReachTheirAction() {
        InputPanel panel = panel(new ArrayList<BaseAction>(Arrays.asList(new Other(), new Pick())));
        ViewGroup panelView = (ViewGroup) ((ViewGroup) rootView.findViewById(R.id.input_panel_container)).getChildAt(0);
        // Panel child 2 is the action grid; child 1 is Pick because Other was listed first.
        ViewGroup actionGrid = (ViewGroup) panelView.getChildAt(2);
        actionGrid.getChildAt(1).performClick();
        // The request code of the picker the action started is reused for the replies below.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();

        PhotoInfo photo = new PhotoInfo();
        photo.setAbsolutePath("/sdcard/DCIM/a.jpg");
        photo.setWidth(1080);
        photo.setHeight(1920);
        // A cancelled result with no data comes first; the final count of 1 shows it added
        // nothing.
        panel.onActivityResult(request.requestCode, Activity.RESULT_CANCELED, null);
        panel.onActivityResult(request.requestCode, Activity.RESULT_OK,
                PickerContract.makeDataIntent(new ArrayList<>(Arrays.asList(photo))));

        assertEquals(1, picked.size());
        assertEquals("/sdcard/DCIM/a.jpg", picked.get(0)[0]);
        assertEquals(1080, picked.get(0)[1]);
        assertEquals(1920, picked.get(0)[2]);
    }
}
