package com.zennolio.usee.module_work.GsonEntity;

import com.zennolio.usee.module_common.OTOMsgProto;
import com.zennolio.usee.module_work.entity.GiftRain;
import com.zennolio.usee.module_work.entity.LuckyWin;
import java.util.ArrayList;
import java.util.List;

/**
 * A gift of the gift panel, and one sending of it on screen. id, name, icon, iconCartoon, price,
 * type, giftType and quantity (the user's own stock of a bag gift) come from the server; count,
 * endNum, the two users, lastShowTime, the lucky wins, the gift rain and autoSelect are kept
 * locally by the gift views.
 */
public class Gift {
    private int id;
    private String name;
    private String icon;
    private String iconCartoon;
    private int price;
    private int type;
    private int giftType;
    private int quantity;
    private int count;
    private int endNum;
    private transient OTOMsgProto.User formUser;
    private transient OTOMsgProto.User toUser;
    private transient long lastShowTime;
    private transient List<LuckyWin> luckyWinList = new ArrayList<>();
    private transient GiftRain giftRain;
    private transient boolean autoSelect;

    public Gift() {
    }

    /**
     * A copy for one sending, so that its count and users do not touch the panel's gift.
     */
    public Gift(Gift gift) {
        this.id = gift.id;
        this.name = gift.name;
        this.icon = gift.icon;
        this.iconCartoon = gift.iconCartoon;
        this.price = gift.price;
        this.type = gift.type;
        this.giftType = gift.giftType;
        this.quantity = gift.quantity;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconCartoon() {
        return iconCartoon;
    }

    public int getPrice() {
        return price;
    }

    public int getType() {
        return type;
    }

    public int getGiftType() {
        return giftType;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getEndNum() {
        return endNum;
    }

    public void setEndNum(int endNum) {
        this.endNum = endNum;
    }

    public OTOMsgProto.User getFormUser() {
        return formUser;
    }

    public void setFormUser(OTOMsgProto.User formUser) {
        this.formUser = formUser;
    }

    public OTOMsgProto.User getToUser() {
        return toUser;
    }

    public void setToUser(OTOMsgProto.User toUser) {
        this.toUser = toUser;
    }

    public long getLastShowTime() {
        return lastShowTime;
    }

    public void setLastShowTime(long lastShowTime) {
        this.lastShowTime = lastShowTime;
    }

    public List<LuckyWin> getLuckyWinList() {
        return luckyWinList;
    }

    public void setLuckyWinList(List<LuckyWin> luckyWinList) {
        this.luckyWinList = luckyWinList;
    }

    public GiftRain getGiftRain() {
        return giftRain;
    }

    public void setGiftRain(GiftRain giftRain) {
        this.giftRain = giftRain;
    }

    public boolean isAutoSelect() {
        return autoSelect;
    }

    public void setAutoSelect(boolean autoSelect) {
        this.autoSelect = autoSelect;
    }

    public void addWins(List<LuckyWin> wins) {
        if (wins != null) {
            luckyWinList.addAll(wins);
        }
    }

    /**
     * Folds a repeat of the same gift into this one: the counts add up and its wins are kept.
     */
    public void mergeGift(Gift gift) {
        count += gift.count;
        addWins(gift.luckyWinList);
    }

    /**
     * Two sendings are the same gift when sender, receiver and gift id are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Gift)) {
            return false;
        }
        Gift gift = (Gift) o;
        return id == gift.id && userId(formUser) == userId(gift.formUser) && userId(toUser) == userId(gift.toUser);
    }

    @Override
    public int hashCode() {
        return (int) (id * 31 + userId(formUser) * 17 + userId(toUser));
    }

    private static long userId(OTOMsgProto.User user) {
        return user == null ? 0 : user.getId();
    }
}
