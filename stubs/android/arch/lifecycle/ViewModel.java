/*
 * 替身：android.arch.lifecycle:viewmodel 1.1.1 的 ViewModel（Central 无此包，support 28 需要）。
 */
package android.arch.lifecycle;

public abstract class ViewModel {
  protected void onCleared() {
  }
}
