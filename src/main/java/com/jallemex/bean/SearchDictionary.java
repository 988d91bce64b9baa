/*
 * One search filter category: display name, code and the selectable options under it as
 * SearchDictionaryContent entries.
 */
package com.jallemex.bean;

import java.util.List;

/**
 * 搜索条件分类
 */
public class SearchDictionary {
    private String name;
    private String code;
    private List<SearchDictionaryContent> dictionaryContentList;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public List<SearchDictionaryContent> getDictionaryContentList() {
        return dictionaryContentList;
    }
}
