/*
 * 替身：android.arch.lifecycle:viewmodel 1.1.1 的 ViewModelStoreOwner（Central 无此包，support 28 需要）。
 */
package android.arch.lifecycle;

public interface ViewModelStoreOwner {
  ViewModelStore getViewModelStore();
}
