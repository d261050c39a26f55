// Stand-in for RxHttpUtils (com.allen.library), which is not served: DataObserver, the observer
// of a BaseData<T> envelope that hands on its data.
package com.allen.library.observer;

import com.allen.library.bean.BaseData;

/**
 * A successful envelope (see {@link BaseData#isSuccess()}) gives its data, possibly null, to
 * onSuccess(T); any other gives its msg to onError(String), shown as a toast unless
 * isHideToast() is true.
 */
public abstract class DataObserver<T> extends BaseObserver<BaseData<T>> {

    @Override
    protected void doOnNext(BaseData<T> baseData) {
        if (baseData != null && baseData.isSuccess()) {
            onSuccess(baseData.getData());
        } else {
            String message = baseData == null ? "返回数据为空" : baseData.getMsg();
            if (message == null) {
                message = "请求失败(" + baseData.getCode() + ")";
            }
            if (!isHideToast()) {
                showToast(message);
            }
            onError(message);
        }
    }

    protected abstract void onSuccess(T data);
}
