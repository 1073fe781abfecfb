/*
 * Drives a declined video call end to end: the app's user logs in on the main face, then a raw
 * socket logs in as the peer and dials. The app's incoming-call screen is hung up, and the call is
 * then found in the video call list, reached from the message tab. The peer's socket opens only
 * after the backend shows the app's user as present. The peer reads its login answer header before
 * dialling. The send helper frames each protobuf body under its message id.
 */
package com.zennolio.usee.jobs.chat;

import android.support.v7.widget.RecyclerView;

import com.zennolio.usee.module_common.OTOMsgProto;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.MainActivity;
import com.zennolio.usee.module_work.activity.OTOActivity;
import com.zennolio.usee.module_work.activity.chat.ChatActivity;
import com.zennolio.usee.module_work.activity.chat.VideoCallListActivity;
import com.zennolio.usee.module_work.fragment.MessageListFragment;
import com.zennolio.usee.module_work.socket.Pack;

import org.junit.Test;

import java.io.DataInputStream;
import java.net.Socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A call the user turned down is kept in the call history, which opens the chat with the caller. */
public class CallHistoryTest extends ChatJobBase {

    @Test
    public void aDeclinedCallIsListedAndOpensTheChat() throws Exception {
        logIn(false, MainActivity.class);
        // Presence must be non-zero before the peer connects, so the dial below is not sent before
        // the app is online.
        runUntil(8, () -> backend.store().presenceOf(me.id) != 0);
        try (Socket peerSocket = new Socket("127.0.0.1", backend.socketPort())) {
            // The login request goes out under id 10001 with a token the backend issued for the
            // peer.
            send(peerSocket, 10001, OTOMsgProto.UserLoginReq.newBuilder().setToken(backend.store().issueToken(peer))
                    .setPlatform("android").build());
            DataInputStream in = new DataInputStream(peerSocket.getInputStream());
            // readFully blocks until all 24 header bytes arrive and throws EOFException if the
            // socket closes first.
            byte[] header = new byte[24];
            in.readFully(header); // the login answer
            send(peerSocket, 10003, OTOMsgProto.VideoDialReq.newBuilder().setDestId(me.id).build());
            runUntil(5, () -> screen() instanceof OTOActivity);
            assertEquals(OTOActivity.class, screen().getClass());
            run(0.5);
            // Hanging up inside the try keeps the peer's socket open until the call is declined;
            // it closes when the block ends.
            click(R.id.response_hang_up, 1);
        }
        runUntil(4, () -> screen() instanceof MainActivity);
        // Position 0 of the message list is the header row whose video-call entry opens the call
        // history.
        click(R.id.rb_message, 1);
        ((RecyclerView) fragment(MessageListFragment.class).getView().findViewById(R.id.recyclerview))
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_video_call).performClick();
        run(1.5);
        assertEquals(VideoCallListActivity.class, screen().getClass());
        RecyclerView calls = (RecyclerView) view(R.id.recyclerView);
        // The declined call is listed under the peer's nickname, which serve() set to "Pete".
        assertTrue(texts(calls).toString(), texts(calls).contains("Pete"));

        // Tapping the first call row must open the chat with the caller.
        calls.findViewHolderForAdapterPosition(0).itemView.performClick();
        run(1.5);
        assertEquals(ChatActivity.class, screen().getClass());
    }

    /**
     * Pack.sealPack frames the bytes with the message id, and the frame is written straight to the
     * socket.
     */
    private static void send(Socket socket, int msgId, com.google.protobuf.MessageLite body) throws Exception {
        socket.getOutputStream().write(Pack.sealPack(msgId, body.toByteArray()));
    }
}
