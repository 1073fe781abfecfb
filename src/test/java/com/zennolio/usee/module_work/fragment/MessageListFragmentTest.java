/*
 * Hosts MessageListFragment in a minimal activity over a chat database seeded through greenDAO. It
 * then checks the order of the conversation list, the three header badges, and the reaction to a
 * clean-all-unread EventBus event. setUp prepares the application context, Fresco, the own user
 * and the database before any fragment exists. Badges are read by laying the RecyclerView out so
 * that its header row is bound. After the event is posted the main looper is idled, so the
 * fragment's handling runs before the second set of reads.
 */
package com.zennolio.usee.module_work.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.ixderen.module.lib.base.BaseActivity;
import com.ixderen.module.lib.utils.ApplicationUtils;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.entity.UserInformation;
import com.zennolio.usee.module_work.Event.MessageEvent;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.adapter.MessageListAdapter;
import com.zennolio.usee.module_work.base.ChatApplication;
import com.zennolio.usee.module_work.entity.ContactBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Messages tab: the conversations from the chat database and the unread counts of the header. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageListFragmentTest {

    /**
     * Activity with only a FrameLayout under R.id.content, for the fragment transaction. The theme
     * is set before super.onCreate, ahead of any view creation.
     */
    public static class HostActivity extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            content.setId(R.id.content);
            setContentView(content);
        }

        /**
         * The host has no views of its own whose clicks need handling.
         */
        @Override
        public void onClick(View v) {
        }
    }

    @Before
    public void setUp() {
        Application application = RuntimeEnvironment.getApplication();
        ApplicationUtils.init(application);
        // SoLoader is put in test mode before Fresco.initialize uses it.
        SoLoader.setInTestMode();
        Fresco.initialize(application);
        AppStatus.ownUserInfo = UserInformation.getInstance();
        AppStatus.ownUserInfo.setUserId(42);
        ChatApplication.getInstance().onCreate();
    }

    /**
     * Saves a contact with a last message and both unread counters; lastMessageTime is stored as
     * text.
     */
    private static void contact(String userId, String lastMessageTime, int unread, int unreadDynamic) {
        ContactBean bean = new ContactBean(userId, "user" + userId, "", false);
        bean.setLastMessage("hello " + userId);
        bean.setLastMessageTime(lastMessageTime);
        bean.setUnReadMessageCount(unread);
        bean.setUnReadDynamicMessageCount(unreadDynamic);
        ChatApplication.getDaoSession().getContactBeanDao().save(bean);
    }

    /** Lays the list out so that its header row is bound, then reads a badge of the header. */
    private static String badge(RecyclerView recyclerView, int id) {
        // Measuring and laying out at an exact 1080x1920 makes the RecyclerView bind its rows
        // without a window, so findViewById can reach views inside the header.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 1920);
        TextView badge = recyclerView.findViewById(id);
        // Invisible and gone both read as "hidden", so one string compares visibility and text
        // together.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "hidden";
    }

    @Test
    public void conversationsNewestFirstWithHeaderCountsAndReadAll() {
        // 7 and 8 have real message times and 9 has "0". Users 0, 1 and 2 carry the system,
        // interactive and online-service counts. User 2's 120 unread is above 99, so its badge
        // shows "99+".
        contact("7", "2000", 3, 0);
        contact("8", "3000", 0, 0);
        contact("9", "0", 0, 0);
        contact("0", "0", 5, 0);
        contact("1", "0", 0, 2);
        contact("2", "5000", 120, 0);

        // setup() brings the activity to the resumed state before the fragment is added. commitNow
        // attaches the fragment synchronously, and idling the main looper runs anything it posted.
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        MessageListFragment fragment = new MessageListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        View root = fragment.getView();
        RecyclerView recyclerView = root.findViewById(R.id.recyclerview);
        MessageListAdapter adapter = (MessageListAdapter) recyclerView.getAdapter();
        List<String> ids = new ArrayList<>();
        for (ContactBean bean : adapter.getData()) {
            ids.add(bean.getUserId());
        }
        // users with a message only, the latest first; "0", "1" and "2" feed the header
        assertEquals(Arrays.asList("8", "7"), ids);
        // The system count is 5, from user 0; the interactive count is 2, from user 1's dynamic
        // counter.
        assertEquals("5", badge(recyclerView, R.id.tv_system_message_count));
        assertEquals("2", badge(recyclerView, R.id.tv_interactive_message_count));
        assertEquals("99+", badge(recyclerView, R.id.tv_online_service_count));

        // The event goes to the default bus, and idling the looper lets the fragment handle it
        // before the badges are read again.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.TYPE_CLEAN_ALL_UNREAD_MESSAGE, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("hidden", badge(recyclerView, R.id.tv_system_message_count));
        assertEquals("hidden", badge(recyclerView, R.id.tv_interactive_message_count));
        assertEquals("hidden", badge(recyclerView, R.id.tv_online_service_count));
        // Index 1 is contact 7, which had 3 unread messages and now reads 0.
        assertEquals(0, adapter.getData().get(1).getUnReadMessageCount());
    }
}
