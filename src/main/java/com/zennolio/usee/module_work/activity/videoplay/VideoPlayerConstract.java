/*
 * Pairs a view that receives follow and unfollow results with a presenter that takes a user id for
 * each action.
 */
package com.zennolio.usee.module_work.activity.videoplay;

import com.ixderen.module.lib.base.BasePresenter;
import com.ixderen.module.lib.base.BaseView;
import com.zennolio.usee.module_work.GsonEntity.AttentionEntity;

public class VideoPlayerConstract {
    interface View extends BaseView {
        void attentionOffSuccess(AttentionEntity entity);

        void attentionOnSuccess(AttentionEntity entity);
    }

    interface Presenter extends BasePresenter {
        void attentionOff(long userId);

        void attentionOn(long userId);
    }
}
