/*
 * Stand-in for com.plumcookingwine.tree's AbsTreeListAdapter: a RecyclerView adapter over a list of
 * TreeListDao groups, each shown as a group row (view type 0) followed by its sub rows (view type 1).
 * A group that may expand shows at most MORE_COUNT sub rows until toggleMoreHide(group) opens it.
 */
package com.plumcookingwine.tree.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.plumcookingwine.tree.dao.TreeListDao;

import java.util.List;

public abstract class AbsTreeListAdapter<G, S> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_GROUP = 0;
    private static final int TYPE_SUB = 1;
    /** Sub rows shown while a group's extra rows are hidden. */
    private static final int MORE_COUNT = 6;

    protected List<TreeListDao<G, S>> mTreeList;
    private OnItemClickListener onItemClickListener;

    public AbsTreeListAdapter(List<TreeListDao<G, S>> treeList) {
        this.mTreeList = treeList;
    }

    public interface OnItemClickListener {
        void onClickGroupItem(int groupPosition, int itemType);

        void onClickSubItem(int subPosition, int groupPosition, int itemType);
    }

    public class GroupItemViewHolder extends RecyclerView.ViewHolder {
        GroupItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class SubItemViewHolder extends RecyclerView.ViewHolder {
        SubItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public abstract int groupLayoutId();

    public abstract int subLayoutId();

    /** @param position the row's adapter position */
    public abstract void onBindGroupHolder(GroupItemViewHolder holder, G group, int groupPosition, int position);

    /** @param position the row's adapter position */
    public abstract void onBindSubHolder(SubItemViewHolder holder, S sub, int subPosition, int groupPosition, int position);

    public void setData(List<TreeListDao<G, S>> treeList) {
        this.mTreeList = treeList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** Shows or hides the group's sub rows beyond the first MORE_COUNT. */
    public void toggleMoreHide(int groupPosition) {
        TreeListDao<G, S> tree = mTreeList.get(groupPosition);
        tree.setMoreHide(!tree.isMoreHide());
        notifyDataSetChanged();
    }

    private int shownSubCount(TreeListDao<G, S> tree) {
        int size = tree.getSubList() == null ? 0 : tree.getSubList().size();
        return tree.isEnableExpand() && tree.isMoreHide() ? Math.min(size, MORE_COUNT) : size;
    }

    /** {group, sub} for an adapter position; sub is -1 for the group row. */
    private int[] locate(int position) {
        for (int g = 0; g < mTreeList.size(); g++) {
            if (position == 0) {
                return new int[]{g, -1};
            }
            position--;
            int count = shownSubCount(mTreeList.get(g));
            if (position < count) {
                return new int[]{g, position};
            }
            position -= count;
        }
        throw new IndexOutOfBoundsException("no row at " + position);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (mTreeList != null) {
            for (TreeListDao<G, S> tree : mTreeList) {
                count += 1 + shownSubCount(tree);
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? TYPE_GROUP : TYPE_SUB;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_GROUP) {
            return new GroupItemViewHolder(inflater.inflate(groupLayoutId(), parent, false));
        }
        return new SubItemViewHolder(inflater.inflate(subLayoutId(), parent, false));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        int group = at[0];
        int sub = at[1];
        TreeListDao<G, S> tree = mTreeList.get(group);
        if (sub < 0) {
            onBindGroupHolder((GroupItemViewHolder) holder, tree.getGroupDao(), group, position);
            holder.itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onClickGroupItem(group, TYPE_GROUP);
                }
            });
        } else {
            onBindSubHolder((SubItemViewHolder) holder, tree.getSubList().get(sub), sub, group, position);
            holder.itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onClickSubItem(sub, group, TYPE_SUB);
                }
            });
        }
    }
}
