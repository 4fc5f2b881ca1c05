package com.calroto.base;

import com.calroto.bean.ResponseBean;
import com.calroto.TextDecoder;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import retrofit2.HttpException;

public abstract class BaseObserver<T> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T value) {
        onSuccess(value);
    }

    @Override
    public void onError(Throwable e) {
        if(e instanceof HttpException)
        {
            try {
                HttpException httpException = (HttpException)e;
                Gson gson  = new Gson();
                ResponseBean response = gson.fromJson(httpException.response().errorBody().string(), ResponseBean.class);
                onFailure(response.getMsg());
            }catch(Exception e2)
            {
                onFailure(TextDecoder.decode(""));
                e2.printStackTrace();
            }
        }
        else {
            onFailure(TextDecoder.decode(""));
        }
    }

    @Override
    public void onComplete() {

    }

    abstract public void onSuccess(T t);

    abstract public void onFailure(String msg);
}
