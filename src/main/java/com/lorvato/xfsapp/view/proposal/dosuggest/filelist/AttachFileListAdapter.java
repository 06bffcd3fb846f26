/*
 * Binds each attachment record to a list row. The name line joins the record's name and extension.
 * An uploader line is shown or hidden by the flag given at construction. The image area either
 * shows a fixed file icon or loads a thumbnail from the download URL built from the record's file
 * id, with a mask laid over type "1" rows.
 */
package com.lorvato.xfsapp.view.proposal.dosuggest.filelist;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.loadimg.LoadImage;
import com.lorvato.xfsapp.model.PictureTypeDao;
import com.lorvato.xfsapp.ui.recyclerview.BaseRvAdapter;

import java.util.List;

/**
 * 展示建议附件
 */
public class AttachFileListAdapter extends BaseRvAdapter<PictureTypeDao> {

    private boolean mIsShowUser;

    AttachFileListAdapter(final Context context, final List<PictureTypeDao> data, final boolean isShowUser) {
        super(context, data);
        mIsShowUser = isShowUser;
    }

    @Override
    public int resLayId() {
        return R.layout.item_attach_file_list;
    }

    @Override
    public void onBindView(final BaseRvHolder holder, final PictureTypeDao dao) {
        // For name "report" and extension "pdf" the row reads "report.pdf".
        holder.setText(R.id.item_file_name, dao.getFpicturename() + "." + dao.getExtName());

        TextView tvUser = (TextView) holder.findViewById(R.id.item_file_user);
        if (mIsShowUser) {
            tvUser.setVisibility(View.VISIBLE);
            tvUser.setText(String.format("上传用户：%s", dao.getUserName()));
        } else {
            tvUser.setVisibility(View.GONE);
            // The text is cleared as well as hidden, so a recycled holder never carries the
            // previous row's user name.
            tvUser.setText("");
        }

        ImageView imageView = (ImageView) holder.findViewById(R.id.item_file_img);
        ImageView mask = (ImageView) holder.findViewById(R.id.item_file_mask);
        // Type "2" rows get a local icon and no network load.
        if (dao.getFiletype().equals("2")) {
            imageView.setImageResource(R.drawable.file_icon);
            mask.setVisibility(View.GONE);
        } else {
            LoadImage.instance().loadImage(imageView.getContext(), imageView,
                    "http://files.example/bdpf/suggestpicture/download?fid=" + dao.getFile());
            // The mask is set in every branch, so a recycled holder never keeps an earlier row's
            // mask visibility.
            if (dao.getFiletype().equals("1")) {
                mask.setVisibility(View.VISIBLE);
            } else {
                mask.setVisibility(View.GONE);
            }
        }
    }
}
