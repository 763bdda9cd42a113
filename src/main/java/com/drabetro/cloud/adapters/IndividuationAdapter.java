/*
 * Shows personalized home groups in a RecyclerView by handing each row to
 * IndividuationListAdapter.bindGroup, the same binder the ListView version uses. Each holder wraps
 * one inflated individuation_group layout, and bindGroup rebuilds that group's children on every
 * bind. Child clicks reach OnItemEventListener with bindGroup's arguments unchanged and in the
 * same order.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;
import com.drabetro.cloud.entities.IndividuationListEntity;
import com.wondertek.cj_yun.R;

import java.util.List;

/**
 * 五模板个性化首页的列表（RecyclerView）：每项一组，显示同 IndividuationListAdapter
 */
public class IndividuationAdapter extends BaseRecyclerAdapter<IndividuationListEntity> {
    private OnItemEventListener itemEventListener;

    /**
     * 组内条目点击：type 为条目类型（1 服务、2 新闻、3 公众号），flag 为按下的是公众号的关注按钮
     */
    public interface OnItemEventListener {
        void onItemEvent(int type, View v, int groupPosition, int childPosition, boolean flag);
    }

    public IndividuationAdapter(Context context) {
        super(context);
    }

    public void setOnItemEventListener(OnItemEventListener listener) {
        this.itemEventListener = listener;
    }

    /**
     * 整页的各组（接口不分页），替换原有内容
     */
    public void addItems(List<IndividuationListEntity> items) {
        setList(items);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.individuation_group, parent, false)) {
        };
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, IndividuationListEntity item, int position) {
        // The lambda reads itemEventListener at click time, so a listener set after binding still
        // receives the events.
        IndividuationListAdapter.bindGroup(holder.itemView, item, position, (type, v, groupPosition, childPosition, flag) ->
                itemEventListener.onItemEvent(type, v, groupPosition, childPosition, flag));
    }
}
