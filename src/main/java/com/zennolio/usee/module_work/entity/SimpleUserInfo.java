/*
 * Builds a user profile from a server JSON object, mapping differently named keys onto public
 * fields. The no-argument constructor leaves every field at its default so callers can fill it by
 * hand. momentId and sale are never read from JSON here.
 */
package com.zennolio.usee.module_work.entity;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 用户信息
 */
public class SimpleUserInfo {
    public long uid;//用户ID
    public String nickname;//昵称

    public String coverUrl;//封面
    public String headurl;//头像
    public long luishui;//总流水
    public int level;//用户等级
    public int identification;//身份标识 userRole
    public int gender;//性别

    public int cutelevel;//豪华等级
    public int hat;//头帽 BaseLevel
    public int cutecolor;//颜色 NumberColor颜色
    public int cutenumber;//位数
    public int effectlevel;//入场等级
    public int effexttype;//入场类型
    public int effectsubtype;//入场子类型

    public long userCash = 0;//自己的余额 ownCash
    public long momentId;
    public String signatures;//个性签名
    public String rtmpUrl = "";//播放地址（RTMP）

    public String RsIP;//服务器IP
    public int RsPort;//端口号
    public int Rsid;

    public int online;//状态 online
    public String followNum;
    public long givenGift;//累计礼物
    public String fansnum;
    public String province;
    public String city;
    public int sale;
    public int relation;//关系 relation

    public String inviteCode;
    public long integral;
    public long ipm1;

    public SimpleUserInfo(){

    }

    public SimpleUserInfo(JSONObject jsonObject){
        // Parsing runs only when the key "userid" exists and is not JSON null; otherwise every
        // field keeps its default (userCash 0, rtmpUrl "", the rest zero or null). The uid value
        // itself comes from "useridx".
        if(jsonObject!=null && !jsonObject.isNull("userid")){
            // optInt yields 0 for a missing or non-numeric key, and that int is widened into the
            // long field.
            uid= jsonObject.optInt("useridx");
            nickname= jsonObject.optString("myname");
            coverUrl= jsonObject.optString("bigpic");
            headurl= jsonObject.optString("smallpic");
            if(!headurl.startsWith("http")){
                headurl="http://"+headurl;
            }

            luishui= jsonObject.optLong("liushui");
            level= jsonObject.optInt("level");
            identification= jsonObject.optInt("userRole");
            cutelevel= jsonObject.optInt("grade");
            String colorString= jsonObject.optString("NumberColor");
            if (!TextUtils.isEmpty(colorString)) {
                // hex RGB string to opaque ARGB color
                int value = (int) Integer.valueOf(colorString, 16);
                int mask = 0x00ffffff;
                mask -= 1;
                // The subtraction works out to value - 0x01000000, which in int arithmetic equals
                // value + 0xFF000000. For example "FF0000" gives 16711680 - 16777216 = -65536,
                // which is 0xFFFF0000.
                cutecolor = value - mask - 2;
            }
            hat= jsonObject.optInt("BaseLevel");
            userCash= jsonObject.optLong("ownCash");
            online= jsonObject.optInt("online");
            rtmpUrl= jsonObject.optString("rtmp");

            RsPort= jsonObject.optInt("RsPort");
            Rsid= jsonObject.optInt("Rsid");
            RsIP= jsonObject.optString("RsIP");

            signatures= jsonObject.optString("signatures");
            givenGift= jsonObject.optLong("givenGift");
            fansnum= jsonObject.optString("fansnum");
            gender= jsonObject.optInt("gender");
            city= jsonObject.optString("city");
            relation= jsonObject.optInt("relation");
            province = jsonObject.optString("province");
            integral = jsonObject.optLong("integral");
            inviteCode = jsonObject.optString("inviteCode");
            ipm1 = jsonObject.optLong("ipm1");
            followNum = jsonObject.optString("followNum");
        }
    }
}
