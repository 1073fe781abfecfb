/*
 * Logs in with 1000 coins, opens the peer's cover video and taps the video-call button on the
 * first page of the player's list. The peer's socket must then get a ring from this user, marked
 * as video and priced 20, and the call screen must open.
 */
package com.zennolio.usee.jobs.calls;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zennolio.usee.module_common.OTOMsgProto;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.OTOActivity;
import com.zennolio.usee.module_work.activity.videocover.ShortVideoPlayActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A video call started from an anchor's cover video (home list, then her video page) rings her. */
public class CoverVideoCallTest extends CallJobBase {

    @Test
    public void videoCallFromACoverVideoRingsThePeer() throws Exception {
        logIn(1000);
        openPeerCoverVideo();
        assertEquals(ShortVideoPlayActivity.class, screen().getClass());
        // The first child of the rvPlay list is the page on screen, and its texts must name the
        // peer, Pete, before its call button is pressed.
        ViewGroup page = (ViewGroup) ((RecyclerView) view(R.id.rvPlay)).getChildAt(0);
        assertTrue(texts(page).toString(), texts(page).contains("Pete"));
        page.findViewById(R.id.ll_video_call).performClick();
        run(0.5);
        // A dialog shown at this point is taken to be the network prompt, so the dial only goes
        // out after it is confirmed.
        if (dialog() != null) {
            // the mobile-data prompt, confirmed
            dialog().findViewById(com.zennolio.usee.module_common.R.id.yes).performClick();
            run(0.3);
        }
        // PeerSocket.next drops frames with other ids while it waits up to 5 seconds for 30003, so
        // null here means no ring arrived in that time.
        byte[] ring = peerSocket.next(30003, 5);
        assertNotNull("the callee was not rung", ring);
        OTOMsgProto.VideoDialMsg msg = OTOMsgProto.VideoDialMsg.parseFrom(ring);
        assertEquals(me.id, msg.getSrcUser().getId());
        assertFalse(msg.getIsVoice());
        assertEquals(20, msg.getPrice());
        runUntil(4, () -> screen() instanceof OTOActivity);
        assertEquals(OTOActivity.class, screen().getClass());
    }
}
