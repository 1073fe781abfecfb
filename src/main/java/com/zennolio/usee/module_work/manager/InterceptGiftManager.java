/*
 * Keeps a process-wide list of intercepted gifts, each id at most once, filled from the catalog
 * GiftManager holds. It mirrors FollowGiftManager but keeps a separate list, so the same gift can
 * be in both lists. add stores the catalog's own Gift object. remove, findGift and clear work on
 * the list, which has no locking.
 */
package com.zennolio.usee.module_work.manager;

import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_work.GsonEntity.Gift;

import java.util.ArrayList;
import java.util.List;

public class InterceptGiftManager {

    private List<Gift> gifts = new ArrayList<>();

    /**
     * Not volatile; creation is guarded instead by getInstance being a synchronized static method.
     */
    private static InterceptGiftManager manager;

    public static synchronized InterceptGiftManager getInstance(){
        if(manager == null){
            synchronized (InterceptGiftManager.class) {
                manager = new InterceptGiftManager();
            }
        }
        return manager;
    }


    /**
     * add a gift to list
     */
    public boolean add(int id){
        for (Gift gift:gifts) {
            if(gift.getId() == id){
                return false;
            }
        }

        // The context passed here only matters if this call is the one that first creates
        // GiftManager.
        List<Gift> giftList = GiftManager.getGiftManager(AppStatus.getIns()).getGiftList();
        if (giftList == null) {
            return false;
        }
        // A null catalog means it is still loading, and the id is then rejected rather than
        // queued.
        for (Gift gift:giftList) {
            if(gift.getId() == id){
                return gifts.add(gift);
            }
        }

        return false;
    }


    /**
     * remove a gift from the list
     */
    public Gift remove(int id){
        int len = gifts.size();
        for (int i = 0; i < len; i++) {
            Gift gift = gifts.get(i);
            if(gift.getId() == id){
                // Returning right after the removal keeps the loop from reading past the shortened
                // list.
                return gifts.remove(i);
            }
        }
        return null;
    }


    /**
     * get the gift list
     */
    public List<Gift> getAllInterceptGift(){
        // Callers get the live list, so their changes alter this manager's state directly.
        return gifts;
    }

    /**
     * find a Gift by id
     */
    public Gift findGift(int id){
        for (Gift g:gifts) {
            if(g.getId() == id){
                return g;
            }
        }
        return null;
    }


    public void clear(){
        gifts.clear();
    }


}
