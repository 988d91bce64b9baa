/*
 * 替身：android.arch.lifecycle:viewmodel 1.1.1 的 ViewModelStore（Central 无此包，support 28 需要）。
 */
package android.arch.lifecycle;

import java.util.HashMap;

public class ViewModelStore {
  private final HashMap<String, ViewModel> map = new HashMap<>();

  final void put(String key, ViewModel viewModel) {
    ViewModel old = map.put(key, viewModel);
    if (old != null) old.onCleared();
  }

  final ViewModel get(String key) {
    return map.get(key);
  }

  public final void clear() {
    for (ViewModel vm : map.values()) vm.onCleared();
    map.clear();
  }
}
