/*
 * Binds each FileBean to a row that shows its name and size text, and forwards taps on the row's
 * preview view to an OnSeekFile callback set by the host. Row clicks for selection go through the
 * base adapter's setOnClickItem instead.
 */
package com.lorvato.xfsapp.view.proposal.suggest.file;

import android.content.Context;
import android.widget.TextView;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.ui.recyclerview.BaseRvAdapter;

import java.util.List;

public class FileListAdapter extends BaseRvAdapter<FileBean> {

    public void setOnSeekFile(OnSeekFile onSeekFile) {
        this.mOnSeekFile = onSeekFile;
    }

    public interface OnSeekFile {
        void see(String filePath);
    }

    private OnSeekFile mOnSeekFile;

    FileListAdapter(Context context, List<FileBean> listData) {
        super(context, listData);
    }

    @Override
    public void onBindView(BaseRvHolder holder, FileBean item) {
        holder.setText(R.id.item_file_name, item.getFileName());
        holder.setText(R.id.item_file_size, item.getFileSize());
        TextView textView = (TextView) holder.findViewById(R.id.tvSee);
        textView.setOnClickListener(v -> {
            // The callback is read at click time, so a click before setOnSeekFile does nothing and
            // setting it after binding still takes effect.
            if (mOnSeekFile != null) {
                mOnSeekFile.see(item.getFilePath());
            }
        });
    }

    @Override
    public int resLayId() {
        return R.layout.item_file_select_list;
    }
}
