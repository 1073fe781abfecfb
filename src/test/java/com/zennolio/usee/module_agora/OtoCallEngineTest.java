/*
 * Drives OTOActivity under Robolectric as caller or callee and checks the channel and uid that
 * AgoraApplication's shared config holds after an accept, and that the channel is cleared when the
 * call ends. Call steps arrive as EventBus posts: a sticky VideoAccceptEvent for the caller, a
 * VideoDialHandleResp for the callee and an OTOVideoEvent for the end. Each post is followed by
 * idling the main looper, so work the screen queues there has run before the assertions. Engine
 * callbacks are fired directly on AgoraApplication's event handler to check listeners and the
 * screen's video views. setUp sets the own user id before initialising AgoraApplication, and the
 * tests expect the joined uid to equal that id.
 */
package com.zennolio.usee.module_agora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.ixderen.module.lib.utils.ApplicationUtils;
import com.zennolio.usee.module_common.OTOMsgProto;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.entity.UserInformation;
import com.zennolio.usee.module_common.event.OTOVideoEvent;
import com.zennolio.usee.module_work.Event.VideoAccceptEvent;
import com.zennolio.usee.module_work.activity.OTOActivity;
import com.zennolio.usee.module_work.entity.OTOBean;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The one-to-one call screen and its engine: the channel is joined when the call is accepted and
 * left when it ends, and the engine's events reach the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OtoCallEngineTest {

    /**
     * Own user id, written into AppStatus in setUp; the engine's mUid and the joined event text
     * are expected to carry it.
     */
    private static final int OWN_ID = 42;
    /**
     * Peer id: the destination user on the caller screen, the source on the callee screen, and the
     * uid passed to the fired engine callbacks.
     */
    private static final int PEER_ID = 7;

    /**
     * The screen currently open, kept so tearDown can destroy it; a test that destroys it itself
     * sets this to null so it is not destroyed twice.
     */
    private ActivityController<OTOActivity> controller;

    /** A screen listening to the engine, as a call screen does. */
    private static class ListeningScreen implements RtcEngineEventHandler {
        /**
         * Events in arrival order as text, so one assert on toString checks both which events
         * arrived and how many; the two empty callbacks never add entries.
         */
        final List<String> heard = new ArrayList<>();

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            heard.add("firstRemoteVideo " + uid);
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            heard.add("joined " + channel + " " + uid);
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            heard.add("offline " + uid);
        }

        @Override
        public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
        }
    }

    @Before
    public void setUp() {
        Application application = RuntimeEnvironment.getApplication();
        ApplicationUtils.init(application);
        // Test mode must be set before Fresco.initialize, which otherwise tries to load native
        // libraries that a JVM test cannot load.
        SoLoader.setInTestMode();
        Fresco.initialize(application);
        shadowOf(application).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The own id is stored before AgoraApplication is initialised, and every accept in the
        // tests names this user.
        AppStatus.ownUserInfo = UserInformation.getInstance();
        AppStatus.ownUserInfo.setUserId(OWN_ID);
        AgoraApplication.getInstance().init(application);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Runs a still-open screen through the end of its lifecycle so the next test does not
            // start with it alive.
            controller.pause().stop().destroy();
        }
        // Sticky events stay on the default bus between tests; without this a sticky accept from
        // one test could reach the next test's screen.
        EventBus.getDefault().removeAllStickyEvents();
    }

    private static OTOMsgProto.User user(int id) {
        // A minimal user with only id and nickname, e.g. user(7) has nickname "user7".
        return OTOMsgProto.User.newBuilder().setId(id).setNickName("user" + id).build();
    }

    /** The caller's call screen for a video call, as VideoDialResp opens it. */
    private OTOActivity startCallerScreen() {
        // The own user comes first and the peer second; the callee version swaps the two users and
        // sets the first and second flags to false.
        OTOBean otoBean = new OTOBean(user(OWN_ID), user(PEER_ID), true, 20, true, false, false, false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OTOActivity.class);
        intent.putExtra(OTOActivity.KEY_OTOBEAN, otoBean);
        // setup() takes the screen through create, start and resume before the test touches it.
        controller = Robolectric.buildActivity(OTOActivity.class, intent).setup();
        return controller.get();
    }

    /** The callee's call screen for a video call, as VideoDialMsg 201 opens it. */
    private OTOActivity startCalleeScreen() {
        OTOBean otoBean = new OTOBean(user(PEER_ID), user(OWN_ID), false, 20, false, false, false, false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OTOActivity.class);
        intent.putExtra(OTOActivity.KEY_OTOBEAN, otoBean);
        controller = Robolectric.buildActivity(OTOActivity.class, intent).setup();
        return controller.get();
    }

    /** The server's answer to the callee's accept (VideoDialHandleReq handleType 1). */
    private static void answerAccept(String channel) {
        // The peer is the source and the own user the destination, as on the callee side; only the
        // channel varies.
        OTOMsgProto.VideoDialHandleResp answer = OTOMsgProto.VideoDialHandleResp.newBuilder()
                .setChannelName(channel).setSrcUser(user(PEER_ID)).setDestUser(user(OWN_ID)).build();
        EventBus.getDefault().post(answer);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void accept(String channel) {
        OTOMsgProto.VideoDialMsg accepted = OTOMsgProto.VideoDialMsg.newBuilder().setStatus(204)
                .setChannelName(channel).setSrcUser(user(OWN_ID)).setDestUser(user(PEER_ID)).build();
        // Posted sticky, so the event stays on the bus until tearDown removes it.
        EventBus.getDefault().postSticky(new VideoAccceptEvent(accepted));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void acceptedCallJoinsItsChannelWithTheOwnIdAndTheJoinReachesTheScreens() {
        ListeningScreen screen = new ListeningScreen();
        // Registered before the screen starts and removed at the end, because the handler is
        // shared and would otherwise keep hearing later tests' events.
        AgoraApplication.getInstance().getEventHandler().addEventHandler(screen);
        startCallerScreen();
        // Opening the screen alone joins nothing: the channel stays null until the accept.
        assertNull(AgoraApplication.getInstance().getConfig().mChannel);

        accept("room-42-7");

        assertEquals("room-42-7", AgoraApplication.getInstance().getConfig().mChannel);
        assertEquals(OWN_ID, AgoraApplication.getInstance().getConfig().mUid);
        // Exactly one event: the join with the channel and own id 42; a second join or any other
        // event would change the string.
        assertEquals("[joined room-42-7 42]", screen.heard.toString());
        AgoraApplication.getInstance().getEventHandler().removeEventHandler(screen);
    }

    @Test
    public void calleeJoinsOnTheAcceptAnswerAndAnEmptyChannelEndsTheCallUnjoined() {
        startCalleeScreen();
        answerAccept("room-7-42");
        assertEquals("room-7-42", AgoraApplication.getInstance().getConfig().mChannel);
        // Destroying the first screen must clear its channel, since otherwise the null check below
        // would still see "room-7-42".
        controller.pause().stop().destroy();

        OTOActivity activity = startCalleeScreen();
        // An empty channel name: nothing is joined, and the screen is expected to finish within
        // the next 500 ms.
        answerAccept("");
        assertNull(AgoraApplication.getInstance().getConfig().mChannel);
        // idleFor advances the paused main looper's clock by 500 ms, running delayed tasks that
        // fall due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void callEndLeavesTheChannel() {
        startCallerScreen();
        accept("room-42-7");

        // Posted by every close path of the call fragments (refuse, hang up, the rating hang-up).
        EventBus.getDefault().post(new OTOVideoEvent(7, false));
        assertNull(AgoraApplication.getInstance().getConfig().mChannel);

        // A second accept on a new room, then the screen is destroyed: after the screen is gone
        // the channel must be clear too.
        accept("room-42-8");
        controller.pause().stop().destroy();
        // Already destroyed, so tearDown must not destroy it again.
        controller = null;
        assertNull(AgoraApplication.getInstance().getConfig().mChannel);
    }

    @Test
    public void peerVideoFillsTheScreenWhileThePeerIsThere() {
        OTOActivity activity = startCallerScreen();
        accept("room-42-7");
        View remote = activity.findViewById(R.id.remote_video_view);
        View local = activity.findViewById(R.id.local_video_view_container);
        assertEquals(View.INVISIBLE, remote.getVisibility());
        // Before any peer video the local view fills the width and the remote view is hidden.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, local.getLayoutParams().width);

        // Fired as the engine would fire it, with a 640×480 frame; the idle after it lets the
        // screen's view changes run.
        AgoraApplication.getInstance().getEventHandler().onFirstRemoteVideoDecoded(PEER_ID, 640, 480, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, remote.getVisibility());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, remote.getLayoutParams().width);
        // MATCH_PARENT is -1 and WRAP_CONTENT -2, so a width above 0 means the local view now has
        // a fixed pixel size beside the full-width remote view.
        assertTrue(local.getLayoutParams().width > 0);

        AgoraApplication.getInstance().getEventHandler().onUserOffline(PEER_ID, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // After the peer goes offline the layout returns to its state before the peer's video.
        assertEquals(View.INVISIBLE, remote.getVisibility());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, local.getLayoutParams().width);
    }
}
