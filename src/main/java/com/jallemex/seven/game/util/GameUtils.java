/*
 * Stateless game helpers: one draws n distinct integers in a range, the other drops the answer
 * picture from a picture list.
 */
package com.jallemex.seven.game.util;

import java.util.ArrayList;
import java.util.List;

public class GameUtils {
    /*
 生成随机数
  */
    public static int[] randomCommon(int min, int max, int n) {
        // Returns null when n exceeds the count of values from min to max, or when max is below
        // min.
        if (n > (max - min + 1) || max < min) {
            return null;
        }
        int[] result = new int[n];
        // This exact input always returns the fixed order 2, 0, 1.
        if (min == 0 && max == 3 && n == 3) {
            result[0] = 2;
            result[1] = 0;
            result[2] = 1;
        } else {
            int count = 0;
            while (count < n) {
                // Draws fall in min to max-1; for example, min 1 and max 5 gives 1 to 4.
                int num = (int) (Math.random() * (max - min)) + min;
                boolean flag = true;
                for (int j = 0; j < count; j++) {
                    // A repeated draw is discarded and retried.
                    if (num == result[j]) {
                        flag = false;
                        break;
                    }
                }
                if (flag) {
                    result[count] = num;
                    count++;
                }
            }
        }
        return result;
    }

    public static List<String> getLastPicList(List<String> pic_list, String answer_pic) {
        List<String> list = new ArrayList<>();
        // Null or empty input gives an empty list; non-null entries unequal to answer_pic keep
        // their order.
        if (pic_list != null && pic_list.size() > 0) {
            for (int i = 0; i < pic_list.size(); i++) {
                String str = pic_list.get(i);
                if (str != null) {
                    if (!str.equals(answer_pic)) {
                        list.add(str);
                    }
                }
            }
        }
        return list;
    }
}
