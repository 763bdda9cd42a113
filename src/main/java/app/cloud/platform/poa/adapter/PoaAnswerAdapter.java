/*
 * List adapter for Q&A rows that works on the caller's own list: getView reuses or inflates a row,
 * then fills it through bind. create and bind are static and package-visible, so PoaConsultAdapter
 * reuses the same row layout and binding.
 */
package app.cloud.platform.poa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.adapters.ItemListAdapter;
import com.drabetro.cloud.politicalofficialaccount.entity.POAItemEntity;
import com.wondertek.cj_yun.R;

import java.util.List;

/**
 * 问政号的问答：每行显示问题，有回复（hasAnswer）时显示回复
 */
public class PoaAnswerAdapter extends ItemListAdapter<POAItemEntity> {
    /**
     * Kept from the constructor; the row code itself inflates from the parent's context instead.
     */
    private final Context context;

    public PoaAnswerAdapter(Context context, List<POAItemEntity> list) {
        this.context = context;
        // The given list is kept as is, not copied, so clear and appendList change the caller's
        // list too.
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is rebound in full, so no text or visibility from its previous item is
        // left behind.
        return bind(convertView != null ? convertView : create(parent), list.get(position));
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Same as appendList.
     */
    public void addList(List<POAItemEntity> items) {
        appendList(items);
    }

    public void appendList(List<POAItemEntity> items) {
        list.addAll(items);
        notifyDataSetChanged();
    }

    /** 一行问答 poa_item */
    static View create(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.poa_item, parent, false);
    }

    /** 行中显示问题与回复 */
    static View bind(View row, POAItemEntity item) {
        ((TextView) row.findViewById(R.id.poa_question)).setText(item.getContent());
        TextView answer = row.findViewById(R.id.poa_answer);
        answer.setText(item.getAnswer());
        // GONE rather than INVISIBLE, so a row without a reply leaves no space for it.
        answer.setVisibility(item.isHasAnswer() ? View.VISIBLE : View.GONE);
        return row;
    }
}
