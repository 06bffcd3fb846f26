/*
 * Wraps RxJava request streams for an activity. Each request method binds the stream to the
 * activity lifecycle, subscribes on the io scheduler, delivers results on the main thread and
 * routes them to overridable hooks. The methods differ in how they unwrap a response: reqeust and
 * postSale need a BaseResultEntity with code 0, postStatement needs a ResponseResult whose respond
 * status is 1, reqeust_normal hands over the whole entity, post passes the raw value, and download
 * writes a ResponseBody to a cache file. All of them share one loading dialog held in mDialog,
 * which is shown on subscribe when isShowDia is true and hidden on completion or error. Every hook
 * is empty by default except onError, which toasts and logs.
 */
package com.lorvato.xfsapp.net;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.TextView;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.model.ResponseResult;
import com.lorvato.xfsapp.utils.FileUtil;
import com.lorvato.xfsapp.utils.LogUtil;
import com.lorvato.xfsapp.utils.ToastUtil;
import com.lorvato.xfsapp.view.CustomProgressDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

/**
 * 网络请求包装
 *
 * @param <T>
 */
public abstract class HttpManger<T> {
    /**
     * The one loading dialog for this instance. showbar replaces it and hidebar only cancels it,
     * so after a request it still holds the last dialog and setDiaText can still reach it.
     */
    private Dialog mDialog = null;
    /**
     * Read in every onSubscribe and true by default, so a dialog appears unless setShowDia(false)
     * is called before the request method runs.
     */
    private boolean isShowDia = true;


    /**
     * The empty-string prefix turns a null message into the text null instead of throwing. The
     * full exception is then logged.
     */
    public void onError(Throwable paramThrowable) {
        ToastUtil.showShortToast("" + paramThrowable.getMessage());
        LogUtil.i(paramThrowable.toString() + ">>>>>>");
    }


    /**
     * 设置是否显示dialog
     */
    public void setShowDia(boolean isShow) {
        isShowDia = isShow;
    }

    /**
     * 显示加载dialog
     */
    private void showbar(Activity activity, String msg) {
        // Any failure while building or showing the dialog is logged and swallowed, so the request
        // itself still goes ahead.
        try {
            // The previous dialog is dismissed first, so overlapping requests on one instance
            // leave only one dialog on screen.
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
            mDialog = CustomProgressDialog.createLoadingDialog(activity, msg);
            mDialog.setCancelable(true);// 可以用“返回键”取消
            // A window cannot be shown for a finishing activity on Android, so in that case the
            // dialog is created but left hidden.
            if (!mDialog.isShowing() && !activity.isFinishing()) {
                mDialog.show();
            }
        } catch (Exception e) {
            LogUtil.i("error>>>>>>>>" + e.toString());
        }
    }

    /**
     * 关闭加载dialog
     */
    private void hidebar() {
        // This uses cancel rather than dismiss and does not clear mDialog; the next showbar
        // dismisses the old dialog before making a new one.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }
    }

    public void setDiaText(String msg) {
        if (mDialog == null) {
            // Nothing happens before the first dialog exists. After that, the dialog layout must
            // contain loadingTv, and as a view update this call belongs on the main thread.
            return;
        }
        ((TextView) mDialog.findViewById(R.id.loadingTv)).setText(msg);
    }

    /**
     * 通用请求
     *
     * @param activity :
     * @param paramObservable :
     * @param msg :
     */
    public void reqeust(final RxAppCompatActivity activity, Observable<BaseResultEntity<T>> paramObservable, final String msg) {
        // bindToLifecycle ends the stream at the lifecycle event paired with the activity's
        // current state, whereas the other methods wait for DESTROY. Because observeOn comes
        // before flatMap, the unwrapping below runs on the main thread.
        paramObservable.compose(activity.bindToLifecycle())
        	.subscribeOn(Schedulers.io())
        	.unsubscribeOn(Schedulers.io())
        	.observeOn(AndroidSchedulers.mainThread())
        	.flatMap((BaseResultEntity<T> tBaseResultEntity) -> Observable.create((ObservableEmitter<T> emitter) -> {
            // Each failure branch calls onError then onComplete. Once the emitter has terminated
            // it ignores the later call, so the observer sees only the error.
            if (tBaseResultEntity == null) {
                emitter.onError(new Throwable("EOFException::result == null"));
                emitter.onComplete();
                return;
            }
            //********************提取分析请求状态码****************************
            if (tBaseResultEntity.getCode() != 0) {  //接口异常
                emitter.onError(new Throwable(tBaseResultEntity.getMessage()));
                emitter.onComplete();
                return;
            }
            // 数据为空时交给onError，再以null回调onSuccess
            if (tBaseResultEntity.getData() == null) {
                // The marker is needed because RxJava 2 does not allow null to pass through
                // onNext.
                emitter.onError(new EmitterNullException());
                emitter.onComplete();
                return;
            }
            emitter.onNext(tBaseResultEntity.getData());
            emitter.onComplete();
        })).subscribe(new Observer<T>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // onSubscribe is delivered on the thread that calls reqeust, so the dialog is
                // shown only if that thread is the main thread.
                if (isShowDia) {
                    showbar(activity, msg);
                }
            }

            @Override
            public void onNext(T dataBean) {
                onSuccess(dataBean);
            }

            @Override
            public void onError(Throwable paramThrowable) {
                // In the null-data case the observer calls its own onNext and onComplete, so the
                // caller gets onSuccess(null) followed by hidebar and onFinish, and the onError
                // hook is never called.
                if(paramThrowable instanceof EmitterNullException){
                    onNext(null);
                    onComplete();
                    return;
                }
                // For other errors, onComplete first hides the dialog and runs onFinish, then the
                // outer onError hook reports the error. Only reqeust calls onFinish on an error.
                onComplete();
                HttpManger.this.onError(paramThrowable);
                paramThrowable.printStackTrace();
            }

            @Override
            public void onComplete() {
                hidebar();
                onFinish();
            }
        });
    }


    /**
     * 通用请求
     *
     * @param activity :上下文
     * @param paramObservable :被观者
     * @param msg :请求时加载的动画信息
     */
    public void post(final RxAppCompatActivity activity, Observable<T> paramObservable, final String msg) {
        // Values pass through untouched, with no code or null check, so T must be the whole
        // response type.
        paramObservable.compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<T>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        if (isShowDia) {
                            showbar(activity, msg);
                        }
                    }

                    @Override
                    public void onNext(T tBaseResultEntity) {
                        onSuccess(tBaseResultEntity);
                    }

                    @Override
                    public void onError(Throwable paramThrowable) {
                        // On error only the dialog is hidden; onFinish is not called on this path.
                        hidebar();
                        HttpManger.this.onError(paramThrowable);
                    }

                    @Override
                    public void onComplete() {
                        hidebar();
                        onFinish();
                    }
                });
    }

    /**
     * 普通请求(回调完整的结果实体)
     *
     */
    public void reqeust_normal(final RxAppCompatActivity activity, Observable<BaseResultEntity<T>> paramObservable, final String msg) {
        // Same threading as post, but the whole BaseResultEntity reaches onDownSuccess_normal, so
        // the code and null-data checks that reqeust makes are left to that hook.
        paramObservable.compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResultEntity<T>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        if (isShowDia) {
                            showbar(activity, msg);
                        }
                    }

                    @Override
                    public void onNext(BaseResultEntity<T> tBaseResultEntity) {
                        onDownSuccess_normal(tBaseResultEntity);
                    }

                    @Override
                    public void onError(Throwable paramThrowable) {
                        // As in post, errors skip onFinish.
                        hidebar();
                        HttpManger.this.onError(paramThrowable);
                    }

                    @Override
                    public void onComplete() {
                        hidebar();
                        onFinish();
                    }
                });
    }

    /**
     * 下载
     * @param activity
     * @param responseBodyObservable
     * @param filename
     * @param msg
     */
    public void download(final RxAppCompatActivity activity, Observable<ResponseBody> responseBodyObservable,
                         final String filename, final String msg){
        // The body's stream is opened on an io thread, the copy runs on a computation thread, and
        // only the result string reaches the main thread.
        responseBodyObservable
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(ResponseBody::byteStream)
                .observeOn(Schedulers.computation())
                //将文件写入到磁盘
                .map(inputStream -> {
                    // writeFile closes the stream on every path, so the body is fully consumed
                    // here.
                    String result = writeFile(inputStream,filename,activity);
                    // Any result other than success is exception text. The partly written file, at
                    // the same path writeFile builds, is deleted, and the text becomes an
                    // IOException for onError.
                    if (!"success".equals(result)) {
                        new File(FileUtil.getDiskCachePath(activity) + File.separator + "download" + File.separator + filename).delete();
                        throw new IOException(result);
                    }
                    return result;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        if (isShowDia) {
                            showbar(activity, msg);
                        }
                    }

                    // The success string is dropped. Callers learn of completion only through
                    // onFinish and find the file in the cache download folder under filename.
                    @Override
                    public void onNext(String s) {
                    }

                    @Override
                    public void onError(Throwable paramThrowable) {
                        hidebar();
                        HttpManger.this.onError(paramThrowable);
                        paramThrowable.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        hidebar();
                        onFinish();
                    }
                });
    }

    /**
     * 写入文件
     *
     * @return
     */
    public String writeFile(InputStream mInputStream, String filename, Activity activity) {
        //数据流
        InputStream is = mInputStream;
        // Returns the word success or the toString of the exception that stopped the copy. It
        // never throws an IOException to its caller, and it closes the input stream it was given.
        FileOutputStream fos = null;
        try {
            // The folder is created with its parents on first use. The result of mkdirs is not
            // checked, so a failure surfaces as a FileNotFoundException when the output stream
            // opens.
            File file_parent=new File(FileUtil.getDiskCachePath(activity) + File.separator + "download");
            if(!file_parent.exists()) {
                file_parent.mkdirs();
            }
            LogUtil.e("writeFile"+filename);
            File file = new File(file_parent.getPath() + File.separator + filename);
            LogUtil.e("writeFile"+filename);
            // An existing file with this name is removed first, so a repeat download replaces it.
            if(file.exists()){
                file.delete();
            }
            //创建输出流
            fos = new FileOutputStream(file);
            //给一个1024大小的缓冲
            byte[] b = new byte[1024];
            //中间接收变量
            int count = 0;
            //循环读取数据
            while ((count = is.read(b)) != -1) {
                //将读取的流输入到本地的流中
                fos.write(b, 0, count);
            }
            // Example: a 2500-byte body may arrive as reads of 1024, 1024 and 452 bytes, each
            // written with its own count before the flush; a read may also return fewer bytes.
            fos.flush();
            //返回成功，流在finally中关闭
            return "success";

        } catch (FileNotFoundException e) {
            //返回失败的书讯
            return e.toString();
        } catch (IOException e) {
            // Both catches return the exception's toString, which download then uses as its
            // IOException message.
            return e.toString();
        } finally {
            // Closing runs after either return above. If a close throws, its text is returned
            // instead, replacing even a success result.
            try {
                //关闭流
                if (fos != null) {
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (FileNotFoundException e) {
                //返回失败的书讯
                return e.toString();
            } catch (IOException e) {
                return e.toString();
            }
        }
    }

    /**
     * 销售定制的请求接口
      * @param activity
     * @param paramObservable
     * @param msg
     */
    public void postSale(final RxAppCompatActivity activity, Observable<BaseResultEntity<T>> paramObservable, final String msg) {
        // Like reqeust, but the unwrapping happens in map on the main thread. A zero code with
        // null data also counts as an error here, and the message comes from getMsg rather than
        // getMessage.
        paramObservable
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(tBaseResultEntity -> {
                    if (tBaseResultEntity == null) {
                        ToastUtil.showShortToast("result == null");
                        return null;
                    }
                    // The whole entity is logged through its toString under the TLog tag before
                    // any check.
                    Log.i("TLog", "retrofit ----------------->>>>> " + tBaseResultEntity.toString());
                    //********************提取分析请求状态码****************************
                    if (tBaseResultEntity.getCode() != 0 || tBaseResultEntity.getData() == null) {
                        throw new RuntimeException(tBaseResultEntity.getMsg());
                    }
                    return tBaseResultEntity.getData();
                })
                .subscribe(new Observer<T>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        if (isShowDia) {
                            showbar(activity, msg);
                        }
                    }

                    @Override
                    public void onNext(T tBaseResultEntity) {
                        onSuccess(tBaseResultEntity);
                    }

                    @Override
                    public void onError(Throwable paramThrowable) {
                        hidebar();
                        // This toast and log run whatever onError does; the default onError hook
                        // then toasts and logs as well.
                        ToastUtil.showShortToast("" + paramThrowable.getMessage());
                        LogUtil.i(paramThrowable.toString() + ">>>>>>");
                        HttpManger.this.onError(paramThrowable);
                    }

                    @Override
                    public void onComplete() {
                        hidebar();
                        onFinish();
                    }
                });
    }


    /**
     * 对帐单请求
     * @param activity
     * @param paramObservable
     * @param msg
     */
    public void postStatement(final RxAppCompatActivity activity, Observable<ResponseResult<T>> paramObservable, final String msg) {
        // Success here means respond status 1 and non-null objects, and objects is what onSuccess
        // receives. Any other status throws with the respond message.
        paramObservable
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map((ResponseResult<T> tBaseResultEntity) -> {
                    if (tBaseResultEntity == null || tBaseResultEntity.getRespond() == null) {
                        ToastUtil.showShortToast("result == null");
                        return null;
                    }
                    //********************提取分析请求状态码****************************
                    if (tBaseResultEntity.getRespond().getStatus() != 1 || tBaseResultEntity.getObjects() == null) {
                        throw new RuntimeException(tBaseResultEntity.getRespond().getMsg());
                    }
                    return tBaseResultEntity.getObjects();
                })
                .subscribe(new Observer<T>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        if (isShowDia) {
                            showbar(activity, msg);
                        }
                    }

                    @Override
                    public void onNext(T tBaseResultEntity) {
                        onSuccess(tBaseResultEntity);
                    }

                    @Override
                    public void onError(Throwable paramThrowable) {
                        // Errors skip onFinish, as in post.
                        hidebar();
                        HttpManger.this.onError(paramThrowable);
                    }

                    @Override
                    public void onComplete() {
                        hidebar();
                        onFinish();
                    }
                });
    }

    /**
     * 成功回调
     *
     * @param data :返回的泛型数据
     */
    public void onSuccess(T data) {
    }

    /**
     * 成功回调
     *
     */
    public void onDownSuccess_normal(BaseResultEntity<T> data) {
    }

    /**
     * 操作完成回调
     * 成功失败都会调用
     */
    public void onFinish() {
    }

    /**
     * 下载成功的回调
     * @param bitmap
     */
    public void onDownSuccess(Bitmap bitmap) {
    }

}
