package com.zennolio.usee.module_work.countrypicker.bean;

import java.util.List;

/**
 * A province of the assets file province.json, e.g.
 * {"name":"...","city":[{"name":"...","area":["...", ...]}, ...]}: the first column of the
 * province / city picker.
 */
public class JsonBean implements IPickerViewData {

    private String name;
    private List<CityBean> city;

    public String getName() {
        return name;
    }

    public List<CityBean> getCityList() {
        return city;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    public static class CityBean {
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
