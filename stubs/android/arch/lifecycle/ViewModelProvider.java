/*
 * 替身：android.arch.lifecycle:viewmodel 1.1.1 的 ViewModelProvider 与其 Factory（Central 无此包，support 28 需要）。
 */
package android.arch.lifecycle;

public class ViewModelProvider {
  public interface Factory {
    <T extends ViewModel> T create(Class<T> modelClass);
  }

  private final ViewModelStore store;
  private final Factory factory;

  public ViewModelProvider(ViewModelStore store, Factory factory) {
    this.store = store;
    this.factory = factory;
  }

  public <T extends ViewModel> T get(Class<T> modelClass) {
    // Local and anonymous classes are not refused here; the library throws
    // IllegalArgumentException.
    return get("android.arch.lifecycle.ViewModelProvider.DefaultKey:" + modelClass.getCanonicalName(), modelClass);
  }

  @SuppressWarnings("unchecked")
  public <T extends ViewModel> T get(String key, Class<T> modelClass) {
    ViewModel vm = store.get(key);
    if (modelClass.isInstance(vm)) return (T) vm;
    T created = factory.create(modelClass);
    store.put(key, created);
    return created;
  }
}
