/*
 * Checks two server pushes on the main face. A system notice sent while the app runs must show in
 * the current screen's system pop-up and raise the header's system count. Tapping the pop-up opens
 * SystemMessageListActivity, which must list both that notice and one stored before launch; going
 * back hides the count. A robot message from the peer must show the robot pop-up with the peer's
 * name and open the chat with it. popup reads the pop-up fields by reflection, and tap delivers a
 * touch down and up pair instead of calling performClick.
 */
package com.zennolio.usee.jobs.chat;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.BranchBaseActivity;
import com.zennolio.usee.module_work.activity.MainActivity;
import com.zennolio.usee.module_work.activity.chat.ChatActivity;
import com.zennolio.usee.module_work.activity.chat.SystemMessageListActivity;
import com.zennolio.usee.module_work.fragment.MessageListFragment;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * System notices from the server (pop-up over the screen shown, the system message list from the message
 * records, cleared when read) and the robot's new-message pop-up that opens the chat.
 */
public class NoticesAndPopupsTest extends ChatJobBase {

    @Test
    public void systemNoticePopsUpAndOpensTheSystemMessages() throws Exception {
        serve(false);
        // This notice is stored before the app launches; the list must later show it next to the
        // one sent live.
        backend.store().systemNotice(me.id, "Welcome to the club");
        launch(MainActivity.class);
        runUntil(8, () -> backend.store().presenceOf(me.id) != 0);
        click(R.id.rb_message, 1);
        View head = ((RecyclerView) fragment(MessageListFragment.class).getView().findViewById(R.id.recyclerview))
                .findViewHolderForAdapterPosition(0).itemView;

        // Sent after the app's user is present on the backend, so it arrives while the app runs
        // and can pop up.
        backend.store().systemNotice(me.id, "Maintenance tonight 2:00-3:00");
        // watchFor steps the looper in small slices so a pop-up that closes itself is not missed;
        // each check reads the field again, because it is null until a pop-up exists.
        watchFor(6, () -> popup("systemMessagePopWindow") != null && popup("systemMessagePopWindow").isShowing()
                && text(popup("systemMessagePopWindow"), R.id.tv_content).startsWith("Maintenance"));
        PopupWindow popup = popup("systemMessagePopWindow");
        assertTrue(popup.isShowing());
        assertEquals("Maintenance tonight 2:00-3:00",
                ((TextView) popup.getContentView().findViewById(R.id.tv_content)).getText().toString());
        // The header's system count must be visible while the notice is unread.
        TextView count = head.findViewById(R.id.tv_system_message_count);
        assertEquals(View.VISIBLE, count.getVisibility());

        // The system pop-up uses the same ll_robot_message id as the robot pop-up for its tappable
        // area.
        tap(popup.getContentView().findViewById(R.id.ll_robot_message));
        // Waits both for the list screen and for the notice stored before launch to be listed.
        runUntil(10, () -> screen() instanceof SystemMessageListActivity
                && texts(screen().findViewById(R.id.recyclerView)).contains("Welcome to the club"));
        assertEquals(SystemMessageListActivity.class, screen().getClass());
        RecyclerView notices = (RecyclerView) view(R.id.recyclerView);
        assertTrue(texts(notices).toString(), texts(notices).contains("Maintenance tonight 2:00-3:00")
                && texts(notices).contains("Welcome to the club"));

        back(1);
        // Reading the notices must hide the header count (GONE).
        assertEquals(View.GONE, count.getVisibility());
    }

    @Test
    public void robotMessagePopsUpAndOpensItsChat() throws Exception {
        logIn(false, MainActivity.class);
        runUntil(8, () -> backend.store().presenceOf(me.id) != 0);
        // The backend pushes a robot message from the peer to the app's user.
        backend.store().robotMessage(peer.id, me.id, "Hi there, new in town?");
        watchFor(6, () -> popup("robotMessagePopWindow") != null && popup("robotMessagePopWindow").isShowing());
        PopupWindow popup = popup("robotMessagePopWindow");
        assertTrue(popup.isShowing());
        // The pop-up must show the sender's nickname as set in serve().
        assertEquals("Pete", ((TextView) popup.getContentView().findViewById(R.id.tv_name)).getText().toString());

        tap(popup.getContentView().findViewById(R.id.ll_robot_message));
        run(1.5);
        assertEquals(ChatActivity.class, screen().getClass());
        RecyclerView bubbles = (RecyclerView) view(R.id.recyclerview);
        runUntil(4, () -> texts(bubbles).contains("Hi there, new in town?"));
        assertTrue(texts(bubbles).toString(), texts(bubbles).contains("Hi there, new in town?"));
    }

    /** The pop-up the screen shown holds in the field, or null. */
    private PopupWindow popup(String field) throws Exception {
        // The field must be declared on BranchBaseActivity itself, and get throws
        // IllegalArgumentException if the current screen is not an instance of it.
        Field f = BranchBaseActivity.class.getDeclaredField(field);
        f.setAccessible(true);
        return (PopupWindow) f.get(screen());
    }

    private static String text(PopupWindow popup, int id) {
        return ((TextView) popup.getContentView().findViewById(id)).getText().toString();
    }

    /** A finger put down on the view and lifted in the same place. */
    private static void tap(View v) {
        // Both events share the same down time; the up comes 50 ms later at the same point (10,
        // 10) in the view's coordinates, which completes a tap.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }
}
