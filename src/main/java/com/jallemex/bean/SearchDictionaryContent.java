/*
 * One selectable option in a search filter category, an id paired with its display name.
 */
package com.jallemex.bean;

public class SearchDictionaryContent {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
