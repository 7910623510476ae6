/*
 * Wraps androidx pools so acquire never returns null: a miss is filled by a Factory, and release
 * runs a Resetter before handing the object back to the wrapped pool. For Poolable objects the
 * wrapper also sets the StateVerifier's recycled flag, false on acquire and true on release.
 * simple builds pools of Poolable objects with no reset step, while simpleList builds pools of
 * ArrayLists that are cleared on release.
 */
package com.bumptech.glide.s.l;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

/**
 * Factory implementations for commonly used types.
 */
public final class FactoryPools {
  /**
   * One shared no-op resetter serves every type because it never touches the object.
   */
  private static final Resetter<Object> EMPTY_RESETTER = new Resetter<Object>() {
    @Override
    public void reset(@NonNull Object object) {
      // Do nothing.
    }
  };

  /**
   * Creates new instances for a pool.
   *
   * @param <T> The type of Objects that will be created.
   */
  public interface Factory<T> {
    /**
     * Called on every pool miss; must return a non-null instance.
     */
    @NonNull
    T create();
  }

  /**
   * Implemented by pooled types that expose a state verifier.
   */
  public interface Poolable {
    /**
     * Gives the pool the verifier whose recycled flag it sets on acquire and release.
     */
    @NonNull
    StateVerifier getVerifier();
  }

  /**
   * An interface that can clear the internal state to allow an instance to be reused.
   *
   * @param <T> The type of Objects that may be reset.
   */
  public interface Resetter<T> {
    /**
     * Runs on every release before the instance is offered back, even when the pool then refuses
     * it.
     */
    void reset(@NonNull T object);
  }

  /**
   * Returns a pool of the given max size that creates instances with the given factory.
   *
   * @param size    The maximum number of instances.
   * @param factory The factory to use to create new instances.
   * @param <T> The type of {@link Poolable} that will be stored in the pool.
   */
  @NonNull
  public static <T extends Poolable> Pools.Pool<T> simple(int size, @NonNull Factory<T> factory) {
    // SimplePool keeps at most size instances and refuses releases beyond that; a size of 0 or
    // below makes it throw.
    Pools.Pool<T> pool = new Pools.SimplePool<>(size);
    // These pools use the no-op resetter, so only the verifier flag changes between uses.
    return build(pool, factory);
  }

  /**
   * Returns a list pool of size 20 whose lists are cleared when released.
   *
   * @param <T> The type of the list elements.
   */
  @NonNull
  public static <T> Pools.Pool<List<T>> simpleList() {
    int defaultSize = 20;
    return simpleList(defaultSize);
  }

  /**
   * Returns a list pool of the given size whose lists are cleared when released.
   *
   * @param <T> The type of the list elements.
   */
  @NonNull
  public static <T> Pools.Pool<List<T>> simpleList(int size) {
    // Lists are cleared on release, so an acquired list starts empty whether it is new or reused.
    return build(
        new Pools.SimplePool<List<T>>(size),
        new Factory<List<T>>() {
          @NonNull
          @Override
          public List<T> create() {
            // An ArrayList keeps its capacity after clear, so a reused list does not grow again
            // from scratch.
            return new ArrayList<>();
          }
        },
        new Resetter<List<T>>() {
          @Override
          public void reset(@NonNull List<T> list) {
            list.clear();
          }
        });
  }

  @NonNull
  private static <T extends Poolable> Pools.Pool<T> build(Pools.Pool<T> pool,
      Factory<T> factory) {
    // Used only for Poolable types, which need no reset beyond the verifier flag set in
    // FactoryPool.
    return build(pool, factory, emptyResetter());
  }

  @NonNull
  private static <T> Pools.Pool<T> build(Pools.Pool<T> pool,
      Factory<T> factory, Resetter<T> resetter) {
    // Every pool built here is a FactoryPool; it keeps no instances itself and stores them only in
    // the wrapped pool.
    return new FactoryPool<>(pool, factory, resetter);
  }

  /**
   * The unchecked cast holds because the shared resetter ignores its argument.
   */
  @SuppressWarnings("unchecked")
  private static <T> Resetter<T> emptyResetter() {
    return (Resetter<T>) EMPTY_RESETTER;
  }

  /**
   * Puts the factory and the resetter around the wrapped pool, which alone holds the idle
   * instances.
   */
  private static final class FactoryPool<T> implements Pools.Pool<T> {
    @NonNull
    private final Pools.Pool<T> pool;
    @NonNull
    private final Factory<T> factory;
    @NonNull
    private final Resetter<T> resetter;

    FactoryPool(
        @NonNull Pools.Pool<T> pool,
        @NonNull Factory<T> factory,
        @NonNull Resetter<T> resetter) {
      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    @Override
    public T acquire() {
      // An empty pool is not an error: a new instance is created and, with verbose logging on for
      // FactoryPools, logged so pool misses can be spotted.
      T result = pool.acquire();
      // Null means the wrapped pool was empty.
      if (result == null) {
        result = factory.create();
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          Log.v("FactoryPools", "Created new " + result.getClass());
        }
      }

      // Both new and reused instances have the flag cleared, so a freshly made object is marked in
      // use as well.
      if (result instanceof Poolable) {
        ((Poolable)result).getVerifier().setRecycled(false);
      }
      return result;
    }

    /**
     * The verifier flag is set and the resetter runs before the instance is offered back; both
     * happen even if the wrapped pool rejects it, and that result is returned.
     */
    @Override
    public boolean release(@NonNull T instance) {
      // Releasing an instance that SimplePool already holds makes it throw, after the flag and the
      // resetter have already run.
      if (instance instanceof Poolable) {
        ((Poolable)instance).getVerifier().setRecycled(true);
      }
      resetter.reset(instance);
      // false means the wrapped pool was full, and the instance is simply dropped.
      return pool.release(instance);
    }
  }
}
