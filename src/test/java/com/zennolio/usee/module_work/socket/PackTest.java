/*
 * Checks Pack.sealPack and PackHeader.setBuffer against frames read and written with
 * DataInputStream and DataOutputStream, which use big-endian order. The header as the tests lay it
 * out is two single bytes, a 4-byte body length, a 4-byte message id, a 2-byte short and 12 zero
 * bytes: 24 bytes in all, followed by the protobuf body. Each test round-trips a different
 * OTOMsgProto message and compares it with equals.
 */
package com.zennolio.usee.module_work.socket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.zennolio.usee.module_common.OTOMsgProto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;

/** The socket framing: 24-byte header in network byte order, then the protobuf body. */
public class PackTest {

    @Test
    public void frameTheClientWritesIsReadBackByTheServer() throws IOException {
        OTOMsgProto.UserLoginReq login = OTOMsgProto.UserLoginReq.newBuilder().setToken("tok")
                .setDeviceId("dev").setPlatform("android").setLanguage(2).build();
        byte[] body = login.toByteArray();

        // The frame is just the header plus the body, with nothing else added.
        byte[] frame = Pack.sealPack(10001, body);

        assertEquals(PackHeader.PackHeaderLen + body.length, frame.length);
        // msgId 10001 in network order, as a server finds it in the first frame
        assertArrayEquals(new byte[]{0x00, 0x00, 0x27, 0x11}, Arrays.copyOfRange(frame, 6, 10));
        // Reading field by field as a server would: 1 + 1 + 4 bytes place the id at offset 6, the
        // slice checked above.
        DataInputStream server = new DataInputStream(new ByteArrayInputStream(frame));
        assertEquals(11, server.readByte());
        assertEquals(0, server.readByte());
        int msgLen = server.readInt();
        assertEquals(body.length, msgLen);
        assertEquals(10001, server.readInt());
        assertEquals(1, server.readShort());
        byte[] reserved = new byte[12];
        server.readFully(reserved);
        assertArrayEquals(new byte[12], reserved);
        byte[] received = new byte[msgLen];
        server.readFully(received);
        assertEquals(login, OTOMsgProto.UserLoginReq.parseFrom(received));
    }

    @Test
    public void frameTheServerWritesIsReadByPackHeader() throws IOException {
        // An id of 5000000000 is outside the int range, so the body carries a full 64-bit value.
        OTOMsgProto.Message message = OTOMsgProto.Message.newBuilder().setId(5000000000L).setSrcId(0)
                .setDestId(42).setType(920).setContent("ok").setCreateTime(1700000000000L).setTag(2).build();
        byte[] body = message.toByteArray();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream server = new DataOutputStream(bytes);
        // The frame is written by hand in the same field order, with 0 as the first byte, so
        // PackHeader is tested apart from sealPack.
        server.writeByte(0);
        server.writeByte(0);
        server.writeInt(body.length);
        server.writeInt(30002);
        server.writeShort(1);
        server.write(new byte[12]);
        server.write(body);
        byte[] frame = bytes.toByteArray();

        PackHeader header = new PackHeader();
        // setBuffer gets exactly the 24 header bytes here; the last test passes it a whole frame
        // instead.
        header.setBuffer(Arrays.copyOfRange(frame, 0, PackHeader.PackHeaderLen));

        assertEquals(30002, header.msgId);
        assertEquals(body.length, header.msgLen);
        // The body is sliced from offset 24, using the msgLen that was decoded from the header.
        byte[] received = Arrays.copyOfRange(frame, PackHeader.PackHeaderLen, PackHeader.PackHeaderLen + header.msgLen);
        assertEquals(message, OTOMsgProto.Message.parseFrom(received));
    }

    @Test
    public void nestedMessageSurvivesPackAndBack() throws IOException {
        OTOMsgProto.User src = OTOMsgProto.User.newBuilder().setId(7).setNickName("a").setSmallImage("s").build();
        // A nested PlainMsg and User check that submessages come through encoding intact.
        OTOMsgProto.SendGiftResp resp = OTOMsgProto.SendGiftResp.newBuilder()
                .setErr(OTOMsgProto.PlainMsg.newBuilder().setCode(3102).setMsg("coins"))
                .setGiftId(9).setQuantity(3).setCoin(120).setSrcUser(src).setMessageId(88).build();

        byte[] frame = Pack.sealPack(20006, resp.toByteArray());

        PackHeader header = new PackHeader();
        // The whole sealed frame, body included, goes to setBuffer, which still reads the header
        // from its start.
        header.setBuffer(frame);
        assertEquals(20006, header.msgId);
        OTOMsgProto.SendGiftResp back = OTOMsgProto.SendGiftResp.parseFrom(
                Arrays.copyOfRange(frame, PackHeader.PackHeaderLen, PackHeader.PackHeaderLen + header.msgLen));
        assertEquals(resp, back);
        assertEquals(3102, back.getErr().getCode());
        assertEquals("a", back.getSrcUser().getNickName());
    }
}
