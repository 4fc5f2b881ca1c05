package com.calroto.base;

public abstract class BasePresenter<M, V> {
    public M model;
    public V view;

    public void attachView(V view) {
        this.view = view;
        model = createModel();
    }

    abstract public M createModel();

    public boolean isViewAttached() {
        return (view != null && model != null);//V、M两层
    }
}
