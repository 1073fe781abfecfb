/*
 * Has the peer dial this user over its socket and then answers the call from the wait-accept
 * screen. Accepting must send the caller a 30003 frame with status 204 and put the app in the
 * channel named in it, under its own id, until the peer's hangup clears it. Rejecting must send
 * status 205 and return to MainActivity.
 */
package com.zennolio.usee.jobs.calls;

import com.zennolio.usee.module_agora.AgoraApplication;
import com.zennolio.usee.module_common.OTOMsgProto;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.MainActivity;
import com.zennolio.usee.module_work.activity.OTOActivity;
import com.zennolio.usee.module_work.fragment.OTONormalFragment;
import com.zennolio.usee.module_work.fragment.OTOWaitAcceptFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The second user calls the app's user, who accepts (both in one channel) or rejects; the peer hangs up. */
public class ReceiveCallTest extends CallJobBase {

    /**
     * Shared start of both tests, which awaits the peer's 20003 reply before the screen so that a
     * refused dial fails here and not in the wait.
     */
    private void peerDials() throws Exception {
        peerSocket.send(10003, OTOMsgProto.VideoDialReq.newBuilder().setDestId(me.id).build());
        // An error code of 0 is required, and a missing reply would make parseFrom fail on null.
        assertEquals(0, OTOMsgProto.VideoDialResp.parseFrom(peerSocket.next(20003, 5)).getErr().getCode());
        runUntil(4, () -> screen() instanceof OTOActivity && fragment(OTOWaitAcceptFragment.class) != null);
        assertEquals(OTOActivity.class, screen().getClass());
        // The waiting screen must show the caller's name, Pete.
        assertTrue(texts(fragment(OTOWaitAcceptFragment.class).getView()).contains("Pete"));
    }

    @Test
    public void acceptJoinsTheCallersChannelAndThePeersHangUpEndsIt() throws Exception {
        logIn(1000);
        peerDials();
        click(R.id.response_accept, 0.3);
        byte[] accepted = peerSocket.next(30003, 5);
        assertNotNull("the caller heard no accept", accepted);
        OTOMsgProto.VideoDialMsg msg = OTOMsgProto.VideoDialMsg.parseFrom(accepted);
        // In the accept path the caller gets status 204, and the frame's channel name is the one
        // the app must join.
        assertEquals(204, msg.getStatus());
        runUntil(3, () -> msg.getChannelName().equals(AgoraApplication.getInstance().getConfig().mChannel));
        assertEquals(msg.getChannelName(), AgoraApplication.getInstance().getConfig().mChannel);
        // The app joins the channel under its own user id.
        assertEquals(me.id, AgoraApplication.getInstance().getConfig().mUid);
        assertNotNull(fragment(OTONormalFragment.class));

        peerSocket.send(10005, OTOMsgProto.VideoHangupReq.newBuilder().setDestId(me.id).build());
        // The peer's hangup clears the channel from the Agora config.
        runUntil(3, () -> AgoraApplication.getInstance().getConfig().mChannel == null);
        assertNull(AgoraApplication.getInstance().getConfig().mChannel);
    }

    @Test
    public void rejectTellsTheCallerAndClosesTheCallScreen() throws Exception {
        logIn(1000);
        peerDials();
        click(R.id.response_hang_up, 0.3);
        byte[] answer = peerSocket.next(30003, 5);
        assertNotNull("the caller heard no answer", answer);
        // The reject path sends status 205 instead, and then the call screen gives way to
        // MainActivity.
        assertEquals(205, OTOMsgProto.VideoDialMsg.parseFrom(answer).getStatus());
        runUntil(2, () -> screen() instanceof MainActivity);
        assertEquals(MainActivity.class, screen().getClass());
    }
}
