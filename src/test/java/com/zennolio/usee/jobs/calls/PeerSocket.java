package com.zennolio.usee.jobs.calls;

import com.google.protobuf.MessageLite;
import com.zennolio.usee.module_common.OTOMsgProto;
import com.zennolio.usee.module_work.socket.Pack;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A socket client of the backend stand-in (the second user of the call jobs), logged in with its token, frames read
 * in the background.
 */
public class PeerSocket implements AutoCloseable {
    private final Socket socket;
    private final LinkedBlockingQueue<Object[]> frames = new LinkedBlockingQueue<>();

    public PeerSocket(int port, String token) throws IOException {
        socket = new Socket("127.0.0.1", port);
        Thread reader = new Thread(() -> {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                byte[] header = new byte[24];
                while (true) {
                    in.readFully(header);
                    byte[] body = new byte[Pack.CopyIntFromByte(header, 2)];
                    in.readFully(body);
                    frames.add(new Object[]{Pack.CopyIntFromByte(header, 6), body});
                }
            } catch (IOException e) {
                // closed
            }
        });
        reader.setDaemon(true);
        reader.start();
        send(10001, OTOMsgProto.UserLoginReq.newBuilder().setToken(token).setPlatform("android").build());
        next(20001, 5);
    }

    public void send(int msgId, MessageLite body) throws IOException {
        socket.getOutputStream().write(Pack.sealPack(msgId, body.toByteArray()));
    }

    /** The body of the next frame with that id (others are skipped), waiting up to the given seconds; null if none. */
    public byte[] next(int msgId, double seconds) {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        try {
            while (System.currentTimeMillis() < end) {
                Object[] f = frames.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
                if (f != null && (int) f[0] == msgId) {
                    return (byte[]) f[1];
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return null;
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
