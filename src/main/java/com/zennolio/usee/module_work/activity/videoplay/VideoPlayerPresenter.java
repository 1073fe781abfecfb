/*
 * Sends follow and unfollow requests for a user id and passes each parsed AttentionEntity back to
 * the attached view. attachView must run before either request, because the success callbacks call
 * view. Only the success callback is overridden here.
 */
package com.zennolio.usee.module_work.activity.videoplay;

import com.ixderen.module.lib.base.BaseView;
import com.network.http.RequestParam;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.GsonEntity.AttentionEntity;
import com.zennolio.usee.module_work.global.HttpAPI;

class VideoPlayerPresenter implements VideoPlayerConstract.Presenter {

    private VideoPlayerConstract.View view;
    private RequestParam requestParam;

    @Override
    public VideoPlayerPresenter attachView(BaseView baseView) {
        // The cast throws ClassCastException if the view passed in does not implement
        // VideoPlayerConstract.View.
        view = (VideoPlayerConstract.View) baseView;
        return this;
    }

    @Override
    public void start() {

    }

    @Override
    public void attentionOff(long userId) {
        // Each call replaces requestParam with a new POST to the unfollow endpoint that carries
        // the userId.
        requestParam = new RequestParam(HttpAPI.attentionOff());
        requestParam.put("userId", userId);
        HttpSender.enqueuePost(requestParam, new JsonCallback<AttentionEntity>(){

            @Override
            public void onSuccess(AttentionEntity response) {
                view.attentionOffSuccess(response);
            }
        });
    }

    @Override
    public void attentionOn(long userId) {
        // Same as attentionOff except for the follow endpoint and the view method it reports to.
        requestParam = new RequestParam(HttpAPI.attentionOn());
        requestParam.put("userId", userId);
        HttpSender.enqueuePost(requestParam, new JsonCallback<AttentionEntity>(){
            @Override
            public void onSuccess(AttentionEntity response) {
                view.attentionOnSuccess(response);
            }
        });
    }
}
