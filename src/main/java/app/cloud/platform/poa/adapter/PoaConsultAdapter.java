/*
 * RecyclerView adapter for consult lists that borrows PoaAnswerAdapter's static create and bind,
 * so its rows look and fill the same as the Q&A list.
 */
package app.cloud.platform.poa.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;
import com.drabetro.cloud.politicalofficialaccount.entity.POAItemEntity;

import java.util.List;

/**
 * 问政列表（RecyclerView）：行与问答列表相同
 */
public class PoaConsultAdapter extends BaseRecyclerAdapter<POAItemEntity> {

    public PoaConsultAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass only wraps the
        // inflated row.
        return new RecyclerView.ViewHolder(PoaAnswerAdapter.create(parent)) {
        };
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, POAItemEntity item, int position) {
        PoaAnswerAdapter.bind(holder.itemView, item);
    }

    /**
     * The context argument is ignored; the list goes straight to the base setList.
     */
    public void setList(Context context, List<POAItemEntity> items) {
        setList(items);
    }
}
