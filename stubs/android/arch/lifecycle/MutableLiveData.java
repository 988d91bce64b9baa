/*
 * 替身：android.arch.lifecycle:livedata 1.1.1 的 MutableLiveData（Central 无此包，support 28 需要）。
 */
package android.arch.lifecycle;

public class MutableLiveData<T> extends LiveData<T> {
  @Override public void postValue(T value) {
    super.postValue(value);
  }

  @Override public void setValue(T value) {
    super.setValue(value);
  }
}
