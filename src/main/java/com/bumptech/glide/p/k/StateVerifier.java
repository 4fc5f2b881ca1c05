package com.bumptech.glide.p.k;

/** 会验证 object 生命周期状态变更的对象. */
public abstract class StateVerifier {
  private StateVerifier() {
    // Only we can access.
  }

  /** 用来校验 object 回收状态并进行标识的工厂方法. */
  public static StateVerifier newInstance() {
    return new DefaultStateVerifier();
  }

  abstract void setRecycled(boolean isRecycled);

  /** Throws a {@link IllegalStateException} if the object for which we're tracking state is recycled. */
  public abstract void throwIfRecycled();

  private static class DefaultStateVerifier extends StateVerifier {
    private volatile boolean isReleased;

    DefaultStateVerifier() {
      super();
    }

    @Override
    public void setRecycled(boolean isReleased) {
      this.isReleased = isReleased;
    }

    @Override
    public void throwIfRecycled() {
      if (isReleased) {
        throw new IllegalStateException("Already released");
      }
    }
  }
}
