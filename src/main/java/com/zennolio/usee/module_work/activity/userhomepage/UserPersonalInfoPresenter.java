/*
 * Presenter for the user profile screen. It turns follow, unfollow and user-info calls into HTTP
 * requests and forwards the parsed replies to the attached View. attachView must be called first,
 * because every callback reads the view field.
 */
package com.zennolio.usee.module_work.activity.userhomepage;

import com.ixderen.module.lib.base.BaseView;
import com.network.http.RequestParam;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.GsonEntity.AnchorInformationEntity;
import com.zennolio.usee.module_work.GsonEntity.AttentionEntity;
import com.zennolio.usee.module_work.global.HttpAPI;

class UserPersonalInfoPresenter implements UserPersonalIfoConstract.Presenter {
    private UserPersonalIfoConstract.View view;
    /**
     * Shared by all three requests and overwritten by each, so it only refers to the latest one.
     */
    private RequestParam requestParam;

    @Override//设置view层
    public UserPersonalInfoPresenter attachView(BaseView view) {
        // Throws ClassCastException unless the view implements the contract's View. Returns this
        // so calls can chain.
        this.view = (UserPersonalIfoConstract.View) view;
        return this;
    }

    @Override
    public void start() {

    }

    @Override//取消关注
    public void attentionOff(long userId) {
        requestParam = new RequestParam(HttpAPI.attentionOff());
        requestParam.put("userId", userId);
        // The reply goes to the view whatever its code, so the view must check it.
        HttpSender.enqueuePost(requestParam, new JsonCallback<AttentionEntity>() {
            @Override
            public void onSuccess(AttentionEntity entity) {
                view.attentionOffSuccess(entity);
            }
        });
    }

    @Override//关注
    public void attentionOn(long userId) {
        requestParam = new RequestParam(HttpAPI.attentionOn());
        requestParam.put("userId", userId);
        // Same flow as attentionOff, using the follow endpoint.
        HttpSender.enqueuePost(requestParam, new JsonCallback<AttentionEntity>() {
            @Override
            public void onSuccess(AttentionEntity entity) {
                view.attentionOnSuccess(entity);
            }
        });
    }

    @Override//获取用户信息
    public void getUserInfo(long toUid) {
        // The user ID goes to HttpAPI.getUserInformation to build the address, so no parameters
        // are added.
        requestParam = new RequestParam(HttpAPI.getUserInformation(toUid));
        HttpSender.enqueueGet(requestParam, new JsonCallback<AnchorInformationEntity>() {
            @Override
            public void onSuccess(AnchorInformationEntity entity) {
                // Only OK replies reach the view; other codes are dropped without any callback.
                if (entity.getCode() == Code.OK) {
                    view.getUserInfSuccess(entity);
                }

            }

            @Override
            public void onFailure(String msg) {
                // Failures get only JsonCallback's default handling, and the view is not told.
                super.onFailure(msg);

            }
        });
    }
}
