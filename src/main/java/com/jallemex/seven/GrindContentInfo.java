/*
 * Wraps a list of GrindEarDetail entries, each pairing an original line with its translation.
 */
package com.jallemex.seven;

import java.util.List;

public class GrindContentInfo {
    private List<GrindEarDetail> grindEarDetailList;

    public List<GrindEarDetail> getGrindEarDetailList() {
        return grindEarDetailList;
    }
}
