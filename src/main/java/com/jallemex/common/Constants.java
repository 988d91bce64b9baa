/*
 * Shared numeric constants: page sizes for paged lists (5, 9, 12, 15 and 20), a preference key
 * name, and integer codes from 5001 to 5006.
 */
package com.jallemex.common;

public class Constants {

    // 分页大小
    public static final int DEFAULT_GRID_PAGESIZE = 12;

    public static final int DEFAULT_GRID_PAGESIZE_15 = 15;
    // 分页大小
    public static final int DEFAULT_GRID_PAGESIZE_9 = 9;
    // 分页大小
    public static final int DEFAULT_GRID_PAGESIZE_20 = 20;
    // 分页大小
    public static final int DEFAULT_PAGESIZE = 5;

    //是否第一次打开app
    public static final String FIRST_OPEN = "FIRST_OPEN";

    /**
     * Codes 5001 to 5006 are each distinct; a new code needs an unused value so receivers can tell
     * the cases apart.
     */
    public static final int CHANGE_PLAYER_BG = 5001;

    //跟换背景回传值
    public static final int CHANGE_JUST_BG = 5003;

    public static final int CHANGE_COMMENT_INFO = 5004;
    //界面切换背景回传值
    public static final int FULL_SCAREEN_BAC = 5002;

    public static final int FULL_SCAREEN_INPUT = 5005;

    public static final int TURN_TO_TASK = 5006;
}
