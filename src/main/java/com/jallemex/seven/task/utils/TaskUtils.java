/*
 * Turns task type codes into display names and remaining-time strings into countdown text, makes
 * hyphen-free random UUIDs, and decides from SharedPreferences whether a comment flag is kept or
 * forced to zero. Each method stands alone and keeps no state of its own.
 */
package com.jallemex.seven.task.utils;

import android.content.Context;

import com.jallemex.BaseApplication;
import com.jallemex.common.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 公共的工具类提供
 * */

public class TaskUtils {
    /**返回 题目种类
     * key name = 名称
     * */
    public static Map<String,String> changeName(String typecode){
        // A null typecode returns an empty map; an unknown code still gets the key "name", holding
        // a single space.
        Map<String,String> stringMap = new HashMap<>();
        String name = " ";
        if(typecode != null){

            switch(typecode){
                case "definedvideo" : name = "短视频"; break;
                case "definedimage" : name = "图片"; break;
                case "song" : name = "儿歌"; break;
                // "vertical" and "horizontal" map to the same display name.
                case "vertical" : name = "跟读"; break;
                case "pointreading" : name = "点读"; break;
                case "horizontal" : name = "跟读"; break;
                case "dubbing" : name = "配音"; break;
            }
            stringMap.put("name",name);
        }
        return stringMap;
    }
    /**
     * 任务截至时间
     */
    public static String changeTime(String time){
        if(time != null){
            if(time.equals("已截止")){
                return time;
            }
            // The text before the first colon is read as hours, e.g. "50:30:00" gives 50.
            int hours  = Integer.parseInt(time.substring(0,time.indexOf(":")));
            // More than 24 hours shows days and leftover hours: 50 gives 2 days and 2 hours;
            // exactly 48 drops the hour part, and more than 33 days gives a single space. Exactly
            // 24 falls through to the hour-and-minute form.
            if(hours > 24){
                int day = hours%24;
                int day2 = hours/24;
                if(day > 0){
                    time = day2+"天"+day+"小时后截止";
                }else{
                    time = day2+"天"+"后截止";
                }
                if(day2 > 33){
                    time = " ";
                }
                return time;
            }
            // Minutes are the text between the first and last colon, so the input needs at least
            // two colons; e.g. "05:30:00" gives "5小时30分后截止" and "00:07:00" gives "07分后截止".
            String minutes = time.substring(time.indexOf(":") + 1, time.lastIndexOf(":"));
            if(hours == 0){
                time = minutes+"分后截止";
            }else{
                time = hours+"小时"+minutes+"分后截止";
            }
        }else{
            time = "无截止时间";
        }
        return time;
    }

    /**
     * 生成去掉横线的UUID
     * */
    public static String create(){
        // Removing the four hyphens leaves the 32 hex digits of a random UUID.
        String uuid = UUID.randomUUID().toString().replaceAll("-", "");
        return uuid;
    }

    /**
     * 控制是否能提交评论
     */
    public static int isEvaluate(int textVerify){
        String schoolcrad = (String) SharedPreferencesUtils.getParam(BaseApplication.sContext,"schoolcode","");
        Context sContext = BaseApplication.sContext;
        Boolean isOrdinary = (Boolean) SharedPreferencesUtils.getParam(sContext,"userEvaluate",false);
        Boolean isClose = (Boolean)SharedPreferencesUtils.getParam(BaseApplication.sContext,"evaluate",false);;
        // The caller's value is kept only when userEvaluate is true and either the school code is
        // missing or shorter than five characters, or evaluate is true; every other case returns
        // 0.
        if(isOrdinary != null && isOrdinary){
            if(schoolcrad == null || schoolcrad.length()<5){
                return textVerify;
            }
            if(isClose){
                return textVerify;
            }else{
                textVerify = 0;
            }
        }else{
            textVerify = 0;
        }
        return textVerify;
    }
}
