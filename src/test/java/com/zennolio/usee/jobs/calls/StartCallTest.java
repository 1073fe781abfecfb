/*
 * Starts calls to the peer and checks what the peer's socket hears and which screen follows. Each
 * dial passes through confirmNetworkIfAsked, which confirms the mobile-data prompt but leaves the
 * recharge prompt alone. The video and voice tests check the 30003 ring's status, voice flag and
 * price. The busy test first puts the peer in a call with a third user on its own PeerSocket, then
 * dials and hangs up. The last test logs in with 5 coins and follows the recharge prompt to
 * RechargeActivity.
 */
package com.zennolio.usee.jobs.calls;

import android.app.Dialog;

import com.zennolio.usee.module_common.OTOMsgProto;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.OTOActivity;
import com.zennolio.usee.module_work.activity.userhomepage.UserPersonalInfoActivity;
import com.zennolio.usee.module_work.dialog.GoToChargeDialog;

import com.zennolio.usee.module_work.activity.chat.ChatActivity;
import com.zennolio.usee.module_work.activity.profile.RechargeActivity;
import com.zennolio.usee.module_work.dialog.CallTypeDialog;
import com.zennolio.usee.module_work.fragment.OTOWaitAcceptFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A video call from a homepage and a voice call from the chat ring the callee and open the call screen; a busy
 * callee is told; too few coins asks to recharge.
 */
public class StartCallTest extends CallJobBase {

    private void openPeerHomepage() throws Exception {
        UserPersonalInfoActivity.startActivity(screen(), peer.id);
        runUntil(4, () -> screen() instanceof UserPersonalInfoActivity);
        // The homepage gets a second to load before its buttons are used.
        run(1);
    }

    /** The network prompt (mobile data) is confirmed as a person would. */
    private void confirmNetworkIfAsked() throws Exception {
        Dialog d = dialog();
        // Any dialog other than GoToChargeDialog is taken to be the mobile-data prompt, and the
        // recharge prompt is left open so tooFewCoinsOpensTheRechargePrompt can check it.
        if (d != null && !(d instanceof GoToChargeDialog)) {
            d.findViewById(com.zennolio.usee.module_common.R.id.yes).performClick();
            run(0.5);
        }
    }

    @Test
    public void videoCallFromTheHomepageRingsThePeer() throws Exception {
        logIn(1000);
        openPeerHomepage();
        click(R.id.ll_video_call, 0.5);
        confirmNetworkIfAsked();
        byte[] ring = peerSocket.next(30003, 5);
        assertNotNull("the callee was not rung", ring);
        OTOMsgProto.VideoDialMsg msg = OTOMsgProto.VideoDialMsg.parseFrom(ring);
        // The ring for a fresh call carries status 201 and this user as its source.
        assertEquals(201, msg.getStatus());
        assertEquals(me.id, msg.getSrcUser().getId());
        assertEquals(false, msg.getIsVoice());
        runUntil(4, () -> screen() instanceof OTOActivity);
        assertEquals(OTOActivity.class, screen().getClass());
    }

    @Test
    public void voiceCallFromTheChatRingsThePeerAsVoice() throws Exception {
        logIn(1000);
        openPeerHomepage();
        click(R.id.iv_send_message, 1);
        assertEquals(ChatActivity.class, screen().getClass());
        // In the chat, img_right may first bring up the network prompt and then CallTypeDialog,
        // where the voice option is picked.
        click(R.id.img_right, 0.5);
        confirmNetworkIfAsked();
        runUntil(2, () -> dialog() instanceof CallTypeDialog);
        dialog().findViewById(R.id.ll_voice_call).performClick();
        run(0.5);
        byte[] ring = peerSocket.next(30003, 5);
        assertNotNull("the callee was not rung", ring);
        OTOMsgProto.VideoDialMsg msg = OTOMsgProto.VideoDialMsg.parseFrom(ring);
        assertEquals(201, msg.getStatus());
        assertTrue(msg.getIsVoice());
        // The voice ring is priced 10, against 20 for the video ring in CoverVideoCallTest.
        assertEquals(10, msg.getPrice());
        runUntil(4, () -> screen() instanceof OTOActivity);
        assertEquals(OTOActivity.class, screen().getClass());
    }

    @Test
    public void aBusyCalleeIsToldAndTheCallerHangsUp() throws Exception {
        logIn(1000);
        // The third user makes the peer busy through its own socket, which try-with-resources
        // closes when the test ends.
        Store.User third = backend.store().newUser();
        try (PeerSocket other = new PeerSocket(backend.socketPort(), backend.store().issueToken(third))) {
            other.send(10003, OTOMsgProto.VideoDialReq.newBuilder().setDestId(peer.id).build());
            assertNotNull(peerSocket.next(30003, 5));
            // The peer handles the third user's ring with type 1 and must get a 20004 reply before
            // this user dials.
            peerSocket.send(10004, OTOMsgProto.VideoDialHandleReq.newBuilder().setHandleType(1).setSrcId(third.id).build());
            assertNotNull(peerSocket.next(20004, 5));

            callPeerFromHomepage();
            runUntil(4, () -> screen() instanceof OTOActivity);
            run(0.5);
            // The busy message must be in the latest toast.
            assertTrue(texts(ShadowToast.getLatestToast().getView()).contains(screen().getString(R.string.tips_video_call_is_busy)));
            // Hanging up from the waiting fragment must return to the homepage.
            fragment(OTOWaitAcceptFragment.class).getView().findViewById(R.id.btn_refuse).performClick();
            runUntil(2, () -> screen() instanceof UserPersonalInfoActivity);
            assertEquals(UserPersonalInfoActivity.class, screen().getClass());
            // the peer's own call goes on
            peerSocket.send(1, OTOMsgProto.HeartBeat.getDefaultInstance());
            assertEquals(third.id, OTOMsgProto.HeartBeat.parseFrom(peerSocket.next(1, 3)).getVideoId());
        }
    }

    @Test
    public void tooFewCoinsOpensTheRechargePrompt() throws Exception {
        // 5 coins is below the 20 that a video ring to this peer carries in CoverVideoCallTest, so
        // the dial stops at GoToChargeDialog and the homepage stays on screen.
        logIn(5);
        openPeerHomepage();
        click(R.id.ll_video_call, 0.5);
        confirmNetworkIfAsked();
        runUntil(4, () -> dialog() instanceof GoToChargeDialog);
        assertTrue(String.valueOf(dialog()), dialog() instanceof GoToChargeDialog);
        assertEquals(UserPersonalInfoActivity.class, screen().getClass());
        // The prompt's tv_be_vip button leads to RechargeActivity.
        dialog().findViewById(R.id.tv_be_vip).performClick();
        runUntil(3, () -> screen() instanceof RechargeActivity);
        assertEquals(RechargeActivity.class, screen().getClass());
    }
}
