/*
 * Independent static helpers for UI, files, media, text and encryption. The only shared state is
 * lastClickTime, used by the click debounce; the month helpers share monthCalendar, and the two
 * duration readers share release so the retriever is freed on every path.
 */
package com.jallemex.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jallemex.BaseApplication;
import com.jallemex.common.CommonParam;
import com.jallemex.common.SharedPreferencesUtils;
import com.jallemex.seven.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

/**
 * 公共工具类
 */
public class CommonUtils {

    private static long lastClickTime = 0L;

    /**
     * 统一的Gson，日期按服务端格式解析
     */
    public static Gson createGson() {
        return new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    }

    /**
     * 是否为vip用户（登录及首页刷新时保存在SharedPreferences的"vip"中）
     */
    public static boolean isVipUser() {
        // Falls back to false when no value is stored; the stored value must be a Boolean or the
        // cast throws.
        return (Boolean) SharedPreferencesUtils.getParam(BaseApplication.getInstance(), CommonParam.USER_VIP, false);
    }

    /**
     * 是否为快速重复点击（1000毫秒内）
     */
    public static boolean isFastCheckedClick() {
        long time = System.currentTimeMillis();
        // With a 1000 ms interval, a tap at 0 is accepted, one at 600 is rejected and one at 1200
        // is accepted, because timing runs from the last accepted tap, not the last tap.
        if (time - lastClickTime < CommonParam.FAST_CLICK_SPACE_TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static boolean fileIsExists(String path) {
        return path != null && new File(path).exists();
    }

    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.isFile()) {
            file.delete();
        }
    }

    /**
     * 删除文件夹下的所有文件，deleteThisPath为true时连同文件夹一起删除
     */
    public static void deleteFolderFile(String path, boolean deleteThisPath) {
        File file = new File(path);
        // listFiles returns null for a plain file, a missing path or an I/O error, so those cases
        // skip recursion.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                // Children, including subfolders, are always removed whatever deleteThisPath is.
                deleteFolderFile(f.getAbsolutePath(), true);
            }
        }
        // A plain file passed as path is deleted even when deleteThisPath is false; the emptied
        // top folder is kept unless it is true.
        if (deleteThisPath || file.isFile()) {
            file.delete();
        }
    }

    public static void makeRootDirectory(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * 是否为异形屏（刘海屏、水滴屏）
     */
    public static boolean isHeteromorphism(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return activity.getWindowManager().getDefaultDisplay().getCutout() != null;
        }
        // Before Q only a vendor-specific system feature flag is checked, so other devices report
        // false.
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * 按单词得分给原文着色，scores与原文中的英文单词一一对应（0-5分，3分以下标红）
     */
    public static SpannableStringBuilder transtorInfoView(Context context, String[] scores, String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        if (scores == null) {
            return builder;
        }
        // Words are runs of letters and apostrophes, so "don't" is one word and digits or
        // punctuation are skipped.
        Matcher matcher = Pattern.compile("[a-zA-Z']+").matcher(text);
        int i = 0;
        while (matcher.find() && i < scores.length) {
            String score = scores[i++].trim();
            // An empty score leaves its word uncoloured but still uses up its index.
            if (TextUtils.isEmpty(score)) {
                continue;
            }
            // Non-empty scores must be numeric or parseDouble throws; a score of exactly 3 counts
            // as green.
            int color = Double.parseDouble(score) < 3 ? R.color.red : R.color.noticegreen;
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, color)),
                    matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public static void setTextBold(TextView textView, boolean bold) {
        textView.getPaint().setFakeBoldText(bold);
        textView.invalidate();
    }

    /**
     * "yyyy年MM月" 转为英文月份，如 "March 2024"
     */
    public static String getMonthEn(String month) {
        return new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH).format(monthCalendar(month, 0).getTime());
    }

    public static String preMonth(String month) {
        return new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(monthCalendar(month, -1).getTime());
    }

    public static String nextMonth(String month) {
        return new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(monthCalendar(month, 1).getTime());
    }

    /**
     * Parses a "yyyy年MM月" string, where the day defaults to the 1st, and shifts it by add months;
     * Calendar rolls the year, so a January input with -1 gives December of the previous year.
     */
    private static Calendar monthCalendar(String month, int add) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy年MM月", Locale.CHINA).parse(month));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.add(Calendar.MONTH, add);
        return calendar;
    }

    /**
     * 网络音频时长（毫秒），读取失败时为"0"
     */
    public static String getVoiceDurTime(String url) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(url, new HashMap<>());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? "0" : duration;
        } catch (RuntimeException e) {
            return "0";
        } finally {
            release(retriever);
        }
    }

    /**
     * 本地音视频时长（毫秒）
     */
    public static long getVoiceDurTimeLocal(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A non-numeric duration throws NumberFormatException, which is caught below and
            // returns 0.
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            release(retriever);
        }
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 本地图片的宽高
     */
    public static int[] getImageWidthHeight(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the header, so no pixel memory is allocated; outWidth and outHeight are -1
        // when the file cannot be decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * 用公钥RSA加密（按117字节分段），Base64输出
     */
    public static String encrypt(String source) throws Exception {
        byte[] keyBytes = Base64.decode(CommonParam.PUB_KEY, Base64.DEFAULT);
        PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] data = source.getBytes("UTF-8");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PKCS1 padding limits each block to the modulus size minus 11 bytes, so 117-byte chunks
        // need a modulus of at least 128 bytes. An input of 300 bytes goes in as 117, 117 and 66,
        // giving three concatenated ciphertext blocks; empty input yields an empty string.
        for (int offset = 0; offset < data.length; offset += 117) {
            out.write(cipher.doFinal(data, offset, Math.min(117, data.length - offset)));
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * 把 \\uXXXX 形式的字符串转为中文
     */
    public static String unicodeStrToString(String str) {
        Matcher matcher = Pattern.compile("\\\\u([0-9a-fA-F]{4})").matcher(str);
        StringBuffer buffer = new StringBuffer();
        while (matcher.find()) {
            // quoteReplacement stops a decoded backslash or dollar sign from being read as a group
            // reference.
            matcher.appendReplacement(buffer, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(matcher.group(1), 16))));
        }
        matcher.appendTail(buffer);
        return buffer.toString();
    }

    /**
     * 根据进程号获取进程名
     */
    public static String getProcessName(int pid) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"))) {
            String processName = reader.readLine();
            // cmdline ends with NUL bytes, which trim removes; an empty file or a read error gives
            // null.
            return processName == null ? null : processName.trim();
        } catch (IOException e) {
            return null;
        }
    }
}
