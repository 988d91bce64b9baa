/*
 * Holds a chapter entry from SeriesInfo's list. The type code is spelled typeCode here, unlike
 * typecode in Chapter.
 */
package com.jallemex.seven.books.bean;

public class IcanDayChapter {
    private String id;
    private String name;
    private String cover;
    private String resource;
    private String typeCode;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getResource() {
        return resource;
    }

    public String getTypeCode() {
        return typeCode;
    }
}
