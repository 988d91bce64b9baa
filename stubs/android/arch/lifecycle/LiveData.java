/*
 * 替身：android.arch.lifecycle:livedata-core 1.1.1 的 LiveData（Central 无此包，support 28 需要）。
 * 只有 support 28 调用的成员：随生命周期激活的观察者、setValue/postValue/getValue。
 */
package android.arch.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class LiveData<T> {
  private static final Object NOT_SET = new Object();
  private final Map<Observer<? super T>, Wrapper> observers = new LinkedHashMap<>();
  private Object data = NOT_SET;
  private int version = -1;
  private int activeCount;

  private class Wrapper implements GenericLifecycleObserver {
    final Observer<? super T> observer;
    final LifecycleOwner owner;
    boolean active;
    int lastVersion = -1;

    Wrapper(LifecycleOwner owner, Observer<? super T> observer) {
      this.owner = owner;
      this.observer = observer;
    }

    boolean shouldBeActive() {
      return owner == null || owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    @Override public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
      if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
        removeObserver(observer);
        return;
      }
      activeStateChanged(shouldBeActive());
    }

    void activeStateChanged(boolean newActive) {
      if (newActive == active) return;
      active = newActive;
      boolean wasInactive = activeCount == 0;
      activeCount += active ? 1 : -1;
      if (wasInactive && active) onActive();
      if (activeCount == 0 && !active) onInactive();
      if (active) dispatch(this);
    }
  }

  @SuppressWarnings("unchecked")
  private void dispatch(Wrapper w) {
    if (!w.active || data == NOT_SET || w.lastVersion >= version) return;
    w.lastVersion = version;
    w.observer.onChanged((T) data);
  }

  /**
   * An observer that was already added is ignored whatever its owner, unlike the library, which
   * throws IllegalArgumentException for a different owner.
   */
  public void observe(LifecycleOwner owner, Observer<? super T> observer) {
    if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) return;
    Wrapper w = new Wrapper(owner, observer);
    if (observers.containsKey(observer)) return;
    observers.put(observer, w);
    owner.getLifecycle().addObserver(w);
  }

  public void observeForever(Observer<? super T> observer) {
    Wrapper w = new Wrapper(null, observer);
    if (observers.containsKey(observer)) return;
    observers.put(observer, w);
    w.activeStateChanged(true);
  }

  public void removeObserver(Observer<? super T> observer) {
    Wrapper w = observers.remove(observer);
    if (w == null) return;
    if (w.owner != null) w.owner.getLifecycle().removeObserver(w);
    w.activeStateChanged(false);
  }

  /**
   * Each call posts its own setValue, unlike the library, which delivers only the latest of
   * several pending posted values.
   */
  protected void postValue(final T value) {
    new Handler(Looper.getMainLooper()).post(() -> setValue(value));
  }

  /**
   * No main-thread check here, unlike the library.
   */
  protected void setValue(T value) {
    version++;
    data = value;
    for (Wrapper w : new ArrayList<>(observers.values())) dispatch(w);
  }

  @SuppressWarnings("unchecked")
  public T getValue() {
    return data == NOT_SET ? null : (T) data;
  }

  protected void onActive() {
  }

  protected void onInactive() {
  }

  public boolean hasObservers() {
    return !observers.isEmpty();
  }

  public boolean hasActiveObservers() {
    return activeCount > 0;
  }
}
