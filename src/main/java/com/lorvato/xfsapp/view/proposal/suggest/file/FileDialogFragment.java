/*
 * Shows a full-screen dialog that lists document files found under a starting folder and lets the
 * user preview one or pick one. base resolves the folder, initView binds the views, and logic
 * attaches the adapter, starts readFile and wires the item callbacks. readFile walks the folder
 * tree with FileTreeWalk and keeps only non-empty files with a document extension that lie outside
 * the reader's cache folder. It adds them to mFileList in one batch. The selection listener and
 * the Flutter flag are static, so each newInstance call that sets them affects every instance.
 */
package com.lorvato.xfsapp.view.proposal.suggest.file;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.iface.BaseObserver;
import com.lorvato.xfsapp.utils.FileSizeUtils;
import com.lorvato.xfsapp.utils.ToastUtil;
import com.lorvato.xfsapp.view.base.BaseDialogFragment;
import com.lorvato.xfsapp.view.proposal.suggest.file.reader.FileReaderActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileDialogFragment extends BaseDialogFragment {

    private RecyclerView mRvListFile;
    private FileListAdapter mAdapter;

    /**
     * Handed to the adapter in logic; readFile appends to this list and then calls
     * notifyDataSetChanged on the adapter.
     */
    private List<FileBean> mFileList = new ArrayList<>();
    private ProgressBar mLoadingBar;
    private String mFilePath;

    //文件选择监听
    private static volatile OnSelectFileListener mSelectListener;

    public interface OnSelectFileListener {
        void selectDocFile(String filePath);
    }

    /**
     * Path the user picked; it stays empty until an item is clicked, and onDestroyView uses that
     * to tell whether a selection was already sent.
     */
    private String filePath = "";

    @Override
    public void base() {
        // Only the newInstance that takes a path sets arguments, so the other factories reach the
        // fallback below.
        Bundle args = getArguments();
        if (args != null) {
            mFilePath = args.getString("filePath");
        }

        // A null or empty path falls back to the external storage root with a trailing separator.
        if (mFilePath == null || mFilePath.isEmpty()) {
            mFilePath = Environment.getExternalStorageDirectory().toString() + File.separator;
        }
    }

    @Override
    protected void initView(View view) {
        mRvListFile = view.findViewById(R.id.mRvListFile);
        // The close button passes whether the fragment is resumed on to dismissDia.
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismissDia(isResumed()));
        mLoadingBar = view.findViewById(R.id.loading_bar);
    }

    //判断是否由flutter跳转，如果是的话，则在销毁的时候回调通知flutter
    private static boolean isFlutterFra;

    @Override
    protected void logic() {
        mRvListFile.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvListFile.setHasFixedSize(true);
        mAdapter = new FileListAdapter(getContext(), mFileList);
        mRvListFile.setAdapter(mAdapter);
        // The scan starts after the adapter is attached, so its single result has a view to fill.
        readFile(mFilePath);

        // A click does nothing when no listener is registered; otherwise the path is stored in
        // filePath before dismissing, so onDestroyView sees it as non-empty and sends no second
        // callback.
        mAdapter.setOnClickItem(position -> {
            if (mSelectListener != null) {
                filePath = mFileList.get(position).getFilePath();
                mSelectListener.selectDocFile(filePath);
                dismissDia(isResumed());
            }
        });

        // The preview button opens the reader with an empty extension and the file's own name as
        // the title.
        mAdapter.setOnSeekFile(filePath -> FileReaderActivity.show(getContext(), filePath, "", new File(filePath).getName()));
    }

    /**
     * The returned subscription is not stored; the stream is tied to the fragment through
     * bindToLifecycle instead.
     */
    @SuppressLint("CheckResult")
    private void readFile(String filePath) {
        mLoadingBar.setVisibility(View.VISIBLE);
        // Iterating FileTreeWalk does the directory listing, and subscribeOn puts that on the io
        // scheduler; the operators after observeOn, including the filter and the bean building,
        // run on the main thread.
        Observable.fromIterable(new FileTreeWalk().walk(new File(filePath)))
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(item -> {
                    // Keeps non-empty regular files whose lower-cased name ends in one of six
                    // document extensions, so the folders the walk also returns are dropped; e.g.
                    // "Report.PDF" passes and "notes.md" does not.
                    String fileName = item.getName();
                    return item.length() > 0 && item.isFile() && (fileName.toLowerCase().endsWith(".xlsx")
                            || fileName.toLowerCase().endsWith(".xls") || fileName.toLowerCase().endsWith(".pdf")
                            || fileName.toLowerCase().endsWith(".docx") || fileName.toLowerCase().endsWith(".doc")
                            || fileName.toLowerCase().endsWith(".txt"));
                }).toList()
                .flatMapObservable(files -> Observable.create((ObservableOnSubscribe<List<FileBean>>) emitter -> {
                    // toList waits for the whole walk, so the adapter gets one list in a single
                    // onNext rather than one update per file.
                    List<FileBean> fileBeans = new ArrayList<>();
                    for (File file : files) {
                        // Skips any file whose absolute path contains the reader's cache folder
                        // under external storage, so cached copies of downloaded files are not
                        // listed.
                        if (file.getAbsolutePath().contains(Environment.getExternalStorageDirectory().getAbsolutePath() + FileReaderActivity.XFS_CACHE_PATH)) {
                            continue;
                        }

                        FileBean fileBean = new FileBean();
                        fileBean.setFileName(file.getName());
                        fileBean.setFilePath(file.getAbsolutePath());
                        fileBean.setFileSize(FileSizeUtils.getAutoFileOrFilesSize(file.getPath()));
                        fileBeans.add(fileBean);
                    }

                    // Exactly one list is emitted, and it is empty when nothing matched.
                    emitter.onNext(fileBeans);
                    emitter.onComplete();
                })).subscribe(new BaseObserver<List<FileBean>>() {
            @Override
            public void onNext(List<FileBean> o) {
                // Appends to the existing rows rather than replacing them.
                mFileList.addAll(o);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                // On failure a short toast shows the error message and the bar is hidden; rows
                // already in the list stay.
                ToastUtil.showShortToast("读取文件失败: " + e.getMessage());
                mLoadingBar.setVisibility(View.GONE);
            }

            @Override
            public void onComplete() {
                mLoadingBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // When opened from Flutter, closing the view with no selection sends an empty path so the
        // caller is told the dialog ended; a picked path was already sent.
        if (mSelectListener != null && isFlutterFra && filePath.isEmpty()) {
            mSelectListener.selectDocFile("");
            dismissDia(isResumed());
        }
    }

    /**
     * The path goes into the arguments that base reads, while the listener goes into the static
     * field rather than the bundle.
     */
    public static FileDialogFragment newInstance(String filePath, OnSelectFileListener onSelectFileListener) {
        FileDialogFragment fileSelectDialog = new FileDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("filePath", filePath);
        fileSelectDialog.setArguments(bundle);
        mSelectListener = onSelectFileListener;
        return fileSelectDialog;
    }

    /**
     * Scans the default root and leaves isFlutterFra at whatever it was last set to.
     */
    public static FileDialogFragment newInstance(OnSelectFileListener onSelectFileListener) {
        mSelectListener = onSelectFileListener;
        return new FileDialogFragment();
    }

    /**
     * Only this factory sets the Flutter flag; with true, closing without a pick reports an empty
     * path.
     */
    public static FileDialogFragment newInstance(OnSelectFileListener onSelectFileListener, boolean isflutterFra_) {
        mSelectListener = onSelectFileListener;
        isFlutterFra = isflutterFra_;
        return new FileDialogFragment();
    }

    /**
     * Registers no listener, so any previously set static listener still receives selections.
     */
    public static FileDialogFragment newInstance() {
        return new FileDialogFragment();
    }

    @Override
    public int getStyle() {
        return R.style.FullScreenDialogStyle;
    }

    @Override
    protected int layoutResId() {
        return R.layout.dialog_fragment_file_select;
    }
}
