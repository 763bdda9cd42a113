/*
 * Two-line list adapter for account Q&A, with the question on the first line and the answer on the
 * second.
 */
package app.platform.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.adapters.TwoLineListAdapter;
import com.drabetro.cloud.officialaccount.entity.PlatformQAEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 公众号问答列表：提问，有回答（hasAnswer）时在下面显示回答
 */
public class PlatformMyAnswerAdapter extends TwoLineListAdapter<PlatformQAEntity> {

    public PlatformMyAnswerAdapter(Context context, List<PlatformQAEntity> list) {
        super(context, list);
    }

    /**
     * Forwards to the base appendData.
     */
    public void appendToList(ArrayList<PlatformQAEntity> items) {
        appendData(items);
    }

    @Override
    protected void bind(PlatformQAEntity item, TextView text1, TextView text2) {
        text1.setText(item.getQuestion());
        text2.setText(item.getAnswer());
        // GONE hides the answer line and its space when there is no reply; the answer text is set
        // either way.
        text2.setVisibility(item.isHasAnswer() ? View.VISIBLE : View.GONE);
    }
}
