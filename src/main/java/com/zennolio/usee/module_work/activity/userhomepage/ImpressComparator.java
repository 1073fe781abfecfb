/*
 * Orders impression tag beans by count, highest first, for sorting. For example, counts 5 and 3
 * give -1, so the tag with 5 sorts earlier. Equal counts give 0, so a stable sort keeps their
 * order. equals always reports false.
 */
package com.zennolio.usee.module_work.activity.userhomepage;

import com.zennolio.usee.module_work.GsonEntity.AnchorInformationEntity;

import java.util.Comparator;

public class ImpressComparator implements Comparator<AnchorInformationEntity.DataBean.OtherImpressTagsBean> {
    @Override
    public int compare(AnchorInformationEntity.DataBean.OtherImpressTagsBean bean1, AnchorInformationEntity.DataBean.OtherImpressTagsBean bean2) {
        if (bean1.getCount() > bean2.getCount()) {
            return -1;
        } else  if (bean1.getCount() < bean2.getCount()) {
            return 1;
        } else if (bean1.getCount() == bean2.getCount()) {
            return 0;
        }
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        return false;
    }
}
