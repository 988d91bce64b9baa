/*
 * 替身：android.arch.lifecycle:livedata 1.1.1 的 Observer（Central 无此包，support 28 需要）。
 */
package android.arch.lifecycle;

public interface Observer<T> {
  void onChanged(T t);
}
