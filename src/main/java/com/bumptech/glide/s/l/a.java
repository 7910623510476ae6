package com.bumptech.glide.s.l;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

/**
 * Factory implementations for commonly used types.
 */
public final class a {
  /**
   * One shared no-op resetter serves every type because it never touches the object.
   */
  private static final g_2<Object> a = new g_2<Object>() {
    @Override
    public void a(@NonNull Object object) {
      // Do nothing.
    }
  };

  /**
   * Creates new instances for a pool.
   *
   * @param <T> The type of Objects that will be created.
   */
  public interface d_2<T> {
    @NonNull
    T create();
  }

  /**
   * Implemented by pooled types that expose a state verifier.
   */
  public interface f_2 {
    @NonNull
    c_2 g();
  }

  /**
   * An interface that can clear the internal state to allow an instance to be reused.
   *
   * @param <T> The type of Objects that may be reset.
   */
  public interface g_2<T> {
    void a(@NonNull T object);
  }

  /**
   * Returns a pool of the given max size that creates instances with the given factory.
   *
   * @param size    The maximum number of instances.
   * @param factory The factory to use to create new instances.
   * @param <T> The type of {@link f_2} that will be stored in the pool.
   */
  @NonNull
  public static <T extends f_2> Pools.Pool<T> d(int size, @NonNull d_2<T> factory) {
    Pools.Pool<T> pool = new Pools.SimplePool<>(size);
    // These pools use the no-op resetter, so only the verifier flag changes between uses.
    return a(pool, factory);
  }

  /**
   * Returns a list pool of size 20 whose lists are cleared when released.
   *
   * @param <T> The type of the list elements.
   */
  @NonNull
  public static <T> Pools.Pool<List<T>> e() {
    int defaultSize = 20;
    return f(defaultSize);
  }

  /**
   * Returns a list pool of the given size whose lists are cleared when released.
   *
   * @param <T> The type of the list elements.
   */
  @NonNull
  public static <T> Pools.Pool<List<T>> f(int size) {
    // Lists are cleared on release, so an acquired list starts empty whether it is new or reused.
    return b(
        new Pools.SimplePool<List<T>>(size),
        new d_2<List<T>>() {
          @NonNull
          @Override
          public List<T> create() {
            return new ArrayList<>();
          }
        },
        new g_2<List<T>>() {
          @Override
          public void a(@NonNull List<T> list) {
            list.clear();
          }
        });
  }

  @NonNull
  private static <T extends f_2> Pools.Pool<T> a(Pools.Pool<T> pool,
      d_2<T> factory) {
    return b(pool, factory, c());
  }

  @NonNull
  private static <T> Pools.Pool<T> b(Pools.Pool<T> pool,
      d_2<T> factory, g_2<T> resetter) {
    return new e_2<>(pool, factory, resetter);
  }

  /**
   * The unchecked cast holds because the shared resetter ignores its argument.
   */
  @SuppressWarnings("unchecked")
  private static <T> g_2<T> c() {
    return (g_2<T>) a;
  }

  private static final class e_2<T> implements Pools.Pool<T> {
    @NonNull
    private final Pools.Pool<T> c;
    @NonNull
    private final d_2<T> a;
    @NonNull
    private final g_2<T> b;

    e_2(
        @NonNull Pools.Pool<T> pool,
        @NonNull d_2<T> factory,
        @NonNull g_2<T> resetter) {
      this.c = pool;
      this.a = factory;
      this.b = resetter;
    }

    @Override
    public T acquire() {
      // An empty pool is not an error: a new instance is created and, with verbose logging on for
      // FactoryPools, logged so pool misses can be spotted.
      T result = c.acquire();
      if (result == null) {
        result = a.create();
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          Log.v("FactoryPools", "Created new " + result.getClass());
        }
      }

      if (result instanceof f_2) {
        ((f_2)result).g().b(false);
      }
      return result;
    }

    /**
     * The verifier flag is set and the resetter runs before the instance is offered back; both
     * happen even if the wrapped pool rejects it, and that result is returned.
     */
    @Override
    public boolean release(@NonNull T instance) {
      if (instance instanceof f_2) {
        ((f_2)instance).g().b(true);
      }
      b.a(instance);
      return c.release(instance);
    }
  }
}
