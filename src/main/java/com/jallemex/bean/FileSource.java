/*
 * Serializable pair of a resource id and its address, so it can travel in an Intent or Bundle
 * extra. The fixed serialVersionUID keeps serialized forms compatible.
 */
package com.jallemex.bean;

import java.io.Serializable;

public class FileSource implements Serializable {
    private static final long serialVersionUID = 1L;
    private String resourceId;
    private String resourceAddress;//资源地址

    public String getResourceId() {
        return resourceId;
    }

    public String getResourceAddress() {
        return resourceAddress;
    }
}
