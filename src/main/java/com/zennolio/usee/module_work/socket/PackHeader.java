package com.zennolio.usee.module_work.socket;

/**
 * Socket Communication packet header
 */
public class PackHeader
{
    /**
     * The header is always 24 bytes. getByte fills bytes 0-11 (mFrom 1, ProtoType 1, msgLen 4,
     * msgId 4, SocketVersion 2) and leaves bytes 12-23 zero.
     */
    public final static int PackHeaderLen = 24;          //The length of the header to pack    现在长度24

    private final short _SocketVersion = 1;

    public byte mFrom = 11;                //Client type
    public byte ProtoType = 0;                //Request type
    public int  msgLen = 0;                      //message packet length
    public int  msgId = 0;                         //message ID
    public short SocketVersion = 1;                          //The current version of SocketVersion is 1
    public int iosExtraID = 0;                  //extra_id used by ios
    public long extraRetain = 0;                       //reserved field

    public PackHeader()
    {
    }

    /**
     * Reads ProtoType from byte 1, msgLen from bytes 2-5 and msgId from bytes 6-9. mFrom and the
     * later fields keep their current values. Buffer needs at least 10 bytes.
     */
    public void setBuffer(byte[] Buffer )   //Get the contents of the message header from the incoming byte array
    {
        int iCurrPoint = 0;
        // !!! 先mfrom后ProtoType  java 的 net package 在 byte (1位) 注意先后次序
        ProtoType = Buffer[1];
        iCurrPoint += 2;                    //跳过mFrom和ProtoType

        msgLen = Pack.CopyIntFromByte(Buffer, iCurrPoint);
        iCurrPoint += 4;

        msgId = Pack.CopyIntFromByte(Buffer, iCurrPoint);
    }

    public byte[] getByte()    //Get the message header contents and write it to the sending byte array 返回buff
    {
        int iCurrPoint = 0;
        // !!! 先mfrom后ProtoType  java 的 net package 在 byte (1位) 注意先后次序
        byte[] buff = new byte[PackHeaderLen];

        buff[iCurrPoint] = mFrom;
        iCurrPoint += 1;

        buff[iCurrPoint] = ProtoType;
        iCurrPoint += 1;

        Pack.CopyByteFromInt(msgLen,buff,iCurrPoint);
        iCurrPoint += 4;

        Pack.CopyByteFromInt(msgId,buff,iCurrPoint);
        iCurrPoint += 4;

        //fill SocketVersion
        Pack.CopyByteFromShort(SocketVersion,buff,iCurrPoint);

        return buff;
    }

    /**
     * Stores both values on this instance, so later getByte() calls send them again.
     */
    public byte[] getByte(int msgId, int msgLen)    //Set msgId and msgLen, then get the header bytes
    {
        this.msgId = msgId;
        this.msgLen = msgLen;
        return this.getByte();
    }
}
