package com.bumptech.glide.p.k;

import android.util.Log;

import android.support.v4.util.Pools.Pool;
import android.support.v4.util.Pools.SynchronizedPool;
import android.support.v4.util.Pools.SimplePool;

import java.util.ArrayList;
import java.util.List;

/** 自动扩容的对象池工厂方法. */
public final class FactoryPools {
  private static final String TAG = "FactoryPools";

  private static <T extends Poolable> Pool<T> wrap(Pool<T> pool, Factory<T> factory) {
    return wrap(pool, factory, FactoryPools.<T>emptyResetter());
  }

  private static <T> Pool<T> wrap(
      Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
    return new FactoryPool<>(pool, factory, resetter);
  }

  private static <T> Resetter<T> emptyResetter() {
    return (Resetter<T>) EMPTY_RESETTER;
  }

  /**
   * Wraps a {@link SynchronizedPool} of the given size in a {@link Pool} that creates new objects with the given
   * factory whenever the underlying pool is empty.
   *
   * @param <T> The type of {@link FactoryPools.Poolable} that will be held.
   * @param size The size passed to the underlying pool.
   * @param factory The {@link FactoryPools.Factory} that will be used to allocate new objects.
   * @see FactoryPools.Factory
   */
  public static <T extends Poolable> Pool<T> threadSafe(int size, Factory<T> factory) {
    return wrap(new SynchronizedPool<T>(size), factory);
  }

  /**
   * Wraps a {@link SimplePool} of the given size in a {@link Pool} that creates new objects with the given
   * factory whenever the underlying pool is empty.
   *
   * @param <T> The type of {@link FactoryPools.Poolable} that will be held.
   * @param size The size passed to the underlying pool.
   * @param factory The {@link FactoryPools.Factory} that will be used to allocate new objects.
   * @see FactoryPools.Factory
   */
  public static <T extends Poolable> Pool<T> simple(int size, Factory<T> factory) {
    return wrap(new SimplePool<T>(size), factory);
  }

  /**
   * Returns a {@link Pool} of size 20 that creates {@link java.util.ArrayList}s as required and
   * clears them when they are released.
   *
   * @param <T> An object with a generic type.
   * @see #listPool(int)
   */
  public static <T> Pool<List<T>> listPool() {
    return listPool(20);
  }

  /**
   * Returns a {@link Pool} of the given size that creates {@link java.util.ArrayList}s as required
   * and clears them when they are released.
   *
   * @param <T> An object with a generic type.
   * @see #listPool()
   */
  public static <T> Pool<List<T>> listPool(int size) {
    Factory<List<T>> factory =
        new Factory<List<T>>() {
          @Override
          public List<T> create() {
            return new ArrayList<>();
          }
        };
    Resetter<List<T>> resetter =
        new Resetter<List<T>>() {
          @Override
          public void reset(List<T> object) {
            object.clear();
          }
        };
    return wrap(new SimplePool<List<T>>(size), factory, resetter);
  }

  /**
   * An interface to allow any objects held in a pool to expose a {@link com.bumptech.glide.p.k.StateVerifier}
   * for tracking and verifying that the object is never used after it is recycled.
   */
  public interface Poolable {
    /** Returns the {@link com.bumptech.glide.p.k.StateVerifier} for this instance. */
    com.bumptech.glide.p.k.StateVerifier getVerifier();
  }

  /**
   * Allocates new objects for a pool.
   *
   * @param <T> The type of the objects that are allocated.
   */
  public interface Factory<T> {
    /** Allocates a new object. */
    T create();
  }

  /**
   * Resets objects before they are returned to the pool.
   *
   * @param <T> The type of the object that will be reset.
   */
  public interface Resetter<T> {
    /**
     * This method will be called on an object before it is be re-added to the pool and is an
     * opportunity to reset its state.
     */
    void reset(T object);
  }

  private static final class FactoryPool<T> implements Pool<T> {
    private final Factory<T> factory;
    private final Pool<T> pool;
    private final Resetter<T> resetter;

    FactoryPool(Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    @Override
    public T acquire() {
      T result = pool.acquire();
      if (result == null) {
        result = factory.create();
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
          Log.v(TAG, "Created new " + result.getClass());
        }
      }
      if (result instanceof Poolable) {
        ((Poolable) result).getVerifier().setRecycled(false /*isRecycled*/);
      }
      return result;
    }

    @Override
    public boolean release(T instance) {
      if (instance instanceof Poolable) {
        ((Poolable) instance).getVerifier().setRecycled(true /*isRecycled*/);
      }
      resetter.reset(instance);
      return pool.release(instance);
    }
  }

  private static final Resetter<Object> EMPTY_RESETTER =
      new Resetter<Object>() {
        @Override
        public void reset(Object object) {
          // Do nothing.
        }
      };
}
