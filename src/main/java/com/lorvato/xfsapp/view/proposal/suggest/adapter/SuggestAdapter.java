/*
 * Shows a grid of attachment thumbnails plus an add entry for a suggestion form. The PictureDao
 * list is held by reference, and the add entry is an ordinary list item whose isAdd() is true, so
 * callers insert that marker themselves. getItemViewType picks the layout, onCreateViewHolder
 * inflates the matching holder, and onBindViewHolder wires clicks to the single optional
 * OnAddListener, which gets the holder's current adapter position and makes any list changes
 * itself.
 */
package com.lorvato.xfsapp.view.proposal.suggest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.loadimg.LoadImage;
import com.lorvato.xfsapp.model.UploadDao;
import com.lorvato.xfsapp.pic.PictureDao;

import java.util.List;

public class SuggestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType; onCreateViewHolder gives the add layout only to
     * ITEM_ADD and the thumbnail layout to any other type.
     */
    private static final int ITEM_IMG = 0;
    private static final int ITEM_ADD = 1;

    private LayoutInflater mInflater;

    private List<PictureDao> pics;

    private Context mContext;

    private OnAddListener onAddListener;

    public void setOnAddListener(OnAddListener onAddListener) {
        this.onAddListener = onAddListener;
    }

    public SuggestAdapter(Context mContext, List<PictureDao> mList) {
        this.pics = mList;
        this.mContext = mContext;
        mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //将布局转换为viewholder
        if (viewType == ITEM_ADD) {
            View view = mInflater.inflate(R.layout.item_suggest_file_add, null, false);
            return new VHolder2(view);
        } else {
            View view = mInflater.inflate(R.layout.item_suggest_file, null, false);
            return new VHolder1(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //绑定数据
        if (holder instanceof VHolder1) {
            // An item with no UploadDao returns here, so none of its views or click handlers are
            // set in this call.
            UploadDao dao = pics.get(position).getUploadDao();
            if (dao == null) return;
            // Fshowid drives the display: 1 shows the play overlay over a loaded thumbnail, 2
            // hides the overlay and shows the fixed file_icon, and any other value loads the
            // thumbnail with no overlay.
            if (dao.getFshowid() == 1) {
                ((VHolder1) holder).ivPlay.setVisibility(View.VISIBLE);
            } else {
                ((VHolder1) holder).ivPlay.setVisibility(View.GONE);
            }

            if (dao.getFshowid() != 2) {
                LoadImage.instance().loadImage(mContext, ((VHolder1) holder).iv, pics.get(position).getThumbnail());
            } else {
                ((VHolder1) holder).iv.setImageResource(R.drawable.file_icon);
            }

            ((VHolder1) holder).ivDel.setOnClickListener(v -> {
                // Position is read at click time rather than captured at bind, so it follows later
                // inserts and removals; it can be RecyclerView.NO_POSITION if the holder was
                // removed and not yet laid out.
                if (onAddListener != null) {
                    onAddListener.onDelete(holder.getAdapterPosition());
                }
            });

            ((VHolder1) holder).iv.setOnClickListener(view -> {
                if (onAddListener != null) {
                    onAddListener.onItemClick(holder.getAdapterPosition());
                }
            });
        } else {
            ((VHolder2) holder).itemView.setOnClickListener(view -> {
                if (onAddListener != null) {
                    onAddListener.onAddPic(holder.getAdapterPosition());
                }
            });
        }
    }

    /**
     * 类型判断
     */
    @Override
    public int getItemViewType(int position) {
        // Because the add marker lives in pics, its slot counts in getItemCount and its position
        // is what onAddPic receives.
        if (pics.get(position).isAdd()) {
            return ITEM_ADD;
        }
        return ITEM_IMG;
    }

    @Override
    public int getItemCount() {
        return pics == null ? 0 : pics.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when entries before it are added or
        // removed.
        return position;
    }

    private class VHolder2 extends RecyclerView.ViewHolder {
        //      View只最为展示一个容器，因为item中无需findid
        public VHolder2(View itemView) {
            super(itemView);
        }
    }

    private class VHolder1 extends RecyclerView.ViewHolder {
        ImageView iv;
        ImageView ivDel;
        ImageView ivPlay;

        //      findid 操作只能放在对应的viewholder里
        public VHolder1(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.ivPic);
            ivDel = (ImageView) itemView.findViewById(R.id.ivDelete);
            ivPlay = (ImageView) itemView.findViewById(R.id.ivPlay);
        }
    }

    /**
     * Host callbacks; each method receives the adapter position of the tapped row.
     */
    public interface OnAddListener {

        void onAddPic(int position);

        void onDelete(int position);

        void onItemClick(int position);
    }
}
