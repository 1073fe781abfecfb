/*
 * MVP contract for the user profile screen. The Presenter issues follow, unfollow and user-info
 * requests by user ID, and the View receives each parsed response through its matching callback.
 */
package com.zennolio.usee.module_work.activity.userhomepage;

import com.ixderen.module.lib.base.BasePresenter;
import com.ixderen.module.lib.base.BaseView;
import com.zennolio.usee.module_work.GsonEntity.AnchorInformationEntity;
import com.zennolio.usee.module_work.GsonEntity.AttentionEntity;

public class UserPersonalIfoConstract {
    interface Presenter extends BasePresenter {
        void attentionOff(long userId);

        void attentionOn(long userId);

        void getUserInfo(long toUid);
    }

    interface View extends BaseView {

        void attentionOffSuccess(AttentionEntity attentionEntity);

        void attentionOnSuccess(AttentionEntity attentionEntity);

        void getUserInfSuccess(AnchorInformationEntity anchorInformationEntity);
    }
}
