/*
 * Read-only entry for one learning series: id, name, cover image and item count. counts falls back
 * to 0 when the data lacks it.
 */
package com.jallemex.bean;

public class LearnConfig {
    private String id;
    private String module;//系列名称
    private String modulepic;//系列封面
    private int counts;//数量

    public String getId() {
        return id;
    }

    public String getModule() {
        return module;
    }

    public String getModulepic() {
        return modulepic;
    }

    public int getCounts() {
        return counts;
    }
}
