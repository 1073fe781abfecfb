package com.ixderen.module.lib.base;

import java.util.List;

public class BaseRefreshContract {
    /**
     * View side of a paged list, with separate callbacks for a reload and for loading more.
     */
    public interface View extends BaseView {
        /**
         * 展示错误页面
         *
         * @param refresh 是否是刷新
         */
        void showError(boolean refresh);

        /**
         * 展示正常页面
         */
        void showNormal();

        /**
         * 刷新
         *
         * @param datas 数据集合
         */
        <T> void refresh(List<T> datas);

        /**
         * 加载更多
         *
         * @param datas 数据集合
         */
        <T> void load(List<T> datas);
    }

    public interface Presenter extends BasePresenter {
        /**
         * The refresh flag tells a reload apart from loading the next page.
         */
        void getPage(int page, int count, boolean refresh);
    }
}
