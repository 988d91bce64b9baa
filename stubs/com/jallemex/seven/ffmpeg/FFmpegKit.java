/*
 * 替身：原生 ffmpeg 库（libffmpeg.so 的 JNI 绑定 FFmpegKit）。
 * 用 Debian 的 /usr/bin/ffmpeg 进程执行同样的参数（去掉开头的 "ffmpeg"）；
 * execute 阻塞到命令结束（调用方放在后台线程里），onStart/onProgress(0-100)/onEnd(退出码) 投递到主线程。
 */
package com.jallemex.seven.ffmpeg;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFmpegKit {
  public interface KitInterface {
    void onStart();

    void onProgress(int progress);

    void onEnd(int result);
  }

  private static final String FFMPEG = "/usr/bin/ffmpeg";
  private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
  private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
  private static final Handler MAIN = new Handler(Looper.getMainLooper());

  public static void execute(String[] commands, KitInterface kitInterface) {
    MAIN.post(kitInterface::onStart);
    List<String> args = new ArrayList<>(Arrays.asList(commands));
    if (!args.isEmpty() && args.get(0).equals("ffmpeg")) {
      args.remove(0);
    }
    args.add(0, FFMPEG);
    int result;
    try {
      Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
      // ffmpeg 的进度行以 \r 结尾
      Scanner scanner = new Scanner(process.getInputStream()).useDelimiter("[\r\n]+");
      double duration = 0;
      int lastProgress = -1;
      while (scanner.hasNext()) {
        String line = scanner.next();
        Matcher m = DURATION.matcher(line);
        if (duration == 0 && m.find()) {
          duration = seconds(m);
          continue;
        }
        m = TIME.matcher(line);
        if (duration > 0 && m.find()) {
          int progress = (int) Math.min(100, seconds(m) * 100 / duration);
          if (progress != lastProgress) {
            lastProgress = progress;
            MAIN.post(() -> kitInterface.onProgress(progress));
          }
        }
      }
      result = process.waitFor();
    } catch (IOException e) {
      result = -1;
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      result = -1;
    }
    int code = result;
    MAIN.post(() -> kitInterface.onEnd(code));
  }

  private static double seconds(Matcher m) {
    return Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60 + Double.parseDouble(m.group(3));
  }
}
