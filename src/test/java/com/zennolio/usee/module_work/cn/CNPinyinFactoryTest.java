/*
 * Checks that CNPinyinFactory turns Chinese and Latin names into CNPinyin entries whose natural
 * ordering, applied by Collections.sort, groups them by initial and then orders them within each
 * initial.
 */
package com.zennolio.usee.module_work.cn;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The country index: names sort by their pinyin, each under its upper-case initial, Latin names
 * among them by their letters.
 */
public class CNPinyinFactoryTest {

    /**
     * Minimal CN whose chinese() returns the name exactly as given, Latin or Chinese, so the
     * factory sees the test strings unchanged.
     */
    private static class Country implements CN {
        private final String name;

        Country(String name) {
            this.name = name;
        }

        @Override
        public String chinese() {
            return name;
        }
    }

    @Test
    public void namesSortByPinyinUnderTheirInitials() {
        List<Country> countries = Arrays.asList(new Country("中国"), new Country("澳大利亚"), new Country("Brazil"),
                new Country("阿富汗"), new Country("巴西"), new Country("日本"));
        ArrayList<CNPinyin<Country>> list = CNPinyinFactory.createCNPinyinList(countries);
        Collections.sort(list);

        List<String> names = new ArrayList<>();
        StringBuilder initials = new StringBuilder();
        for (CNPinyin<Country> item : list) {
            names.add(item.data.chinese());
            // getFirstChar is collected after sorting, so the string checks the grouping order as
            // well as each initial.
            initials.append(item.getFirstChar());
        }
        // 巴西 and Brazil share B, and the Chinese name comes first in the expected order.
        assertEquals(Arrays.asList("阿富汗", "澳大利亚", "巴西", "Brazil", "日本", "中国"), names);
        assertEquals("AABBRZ", initials.toString());
    }
}
