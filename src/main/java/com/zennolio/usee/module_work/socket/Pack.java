package com.zennolio.usee.module_work.socket;

/**
 * Socket packet framing: a PackHeader followed by the protobuf body. Multi-byte header fields are
 * written and read big-endian (network byte order), most significant byte first, on both sides.
 */
public class Pack
{
    /**
     * Builds one whole frame, header and body, so it can go out with a single write. msgLen in the
     * header is the body length.
     */
    public static byte[] sealPack(int msgId, byte[] body)
    {
        byte[] header = new PackHeader().getByte(msgId, body.length);
        byte[] pack = new byte[header.length + body.length];
        System.arraycopy(header, 0, pack, 0, header.length);
        System.arraycopy(body, 0, pack, header.length, body.length);
        return pack;
    }

    /**
     * Reads the 4 bytes from offset as a big-endian int.
     */
    public static int CopyIntFromByte(byte[] buffer, int offset)
    {
        return ((buffer[offset] & 0xff) << 24)
                | ((buffer[offset + 1] & 0xff) << 16)
                | ((buffer[offset + 2] & 0xff) << 8)
                | (buffer[offset + 3] & 0xff);
    }

    /**
     * Writes value big-endian into the 4 bytes from offset.
     */
    public static void CopyByteFromInt(int value, byte[] buffer, int offset)
    {
        buffer[offset] = (byte) (value >>> 24);
        buffer[offset + 1] = (byte) (value >>> 16);
        buffer[offset + 2] = (byte) (value >>> 8);
        buffer[offset + 3] = (byte) value;
    }

    /**
     * Writes value big-endian into the 2 bytes from offset.
     */
    public static void CopyByteFromShort(short value, byte[] buffer, int offset)
    {
        buffer[offset] = (byte) (value >>> 8);
        buffer[offset + 1] = (byte) value;
    }
}
