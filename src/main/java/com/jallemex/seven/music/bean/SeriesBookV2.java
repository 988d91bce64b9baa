/*
 * Serializable book summary with id, name, type code, level name and count, exposed by getters
 * only.
 */
package com.jallemex.seven.music.bean;

import java.io.Serializable;

public class SeriesBookV2 implements Serializable {
    /**
     * Fixed version id; changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    private String typecode;
    private String levelName;
    private int counts;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTypecode() {
        return typecode;
    }

    public String getLevelName() {
        return levelName;
    }

    public int getCounts() {
        return counts;
    }
}
