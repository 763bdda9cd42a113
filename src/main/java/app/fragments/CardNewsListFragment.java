/*
 * Marks which audio item in a card-style news list is playing, by restyling the tag views of its
 * visible row when audio player events arrive. The fragment registers onUpdateUI for
 * EBAudioUIEntity events once its views are set up. It starts AudioPlayerService each time the
 * fragment or its tab resumes. It reads the current and previous item positions from the
 * AudioHelper singleton, finds those rows among the ListView's visible children and hands their
 * tag views to TagStyleUtils.
 */
package app.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.adapters.CardNewsAdapter;
import com.drabetro.cloud.adapters.NewsAdapter;
import com.drabetro.cloud.base.AudioHelper;
import com.drabetro.cloud.entities.EBAudioUIEntity;
import com.drabetro.cloud.listener.AudioPlayerType;
import com.drabetro.cloud.service.AudioPlayerService;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.CardSlideNewsView;
import com.wondertek.cj_yun.R;

import app.ui.util.TagStyleUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class CardNewsListFragment extends ListViewNewsFragment {

    /**
     * Converts an adapter position into an index among the visible children by adding the header
     * count and subtracting the first visible position. For example, position 3 with one header
     * and first visible position 2 gives child 2. It returns null when the list or ids are
     * missing, or when no visible child sits at that index, as for a row scrolled off screen. A
     * slot in the returned array stays null when the row lacks that id.
     */
    private View[] getItemViews(int curPos, int[] ids) {
        if (listView == null || ids == null) {
            return null;
        } else {
            View[] views = new View[ids.length];
            View curItem = listView.getChildAt(curPos + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition());
            if (curItem != null) {
                for (int i = 0; i < ids.length; i++) {
                    View v = curItem.findViewById(ids[i]);
                    if (v != null) {
                        views[i] = v;
                    }
                }
                return views;
            }
            return null;
        }
    }

    /**
     * The cast is unchecked, so a view of the wrong type fails with ClassCastException where the
     * result is assigned, not here.
     */
    private <T extends View> T castView(View v) {
        if (v != null) {
            return (T) v;
        } else {
            return null;
        }
    }

    private void updateTagViews(View[] views, boolean playing) {
        // the item may be scrolled out of the visible range
        if (views == null) {
            return;
        }
        // Relies on the array following the id order built in onUpdateUI: layout, then tag text,
        // then icon.
        LinearLayout tagLayout = this.castView(views[0]);
        TextView tagTV = this.castView(views[1]);
        TextView iconTV = this.castView(views[2]);
        if (tagLayout != null && tagTV != null && iconTV != null) {
            // The style is applied only when all three views were found; -10 is passed while
            // playing and 5 otherwise.
            TagStyleUtils.setTag(this.getContext(), tagLayout, tagTV, iconTV, playing ? -10 : 5, -1);
        }
    }

    /**
     * Without an attached activity there is no context to start the service, so the call is
     * skipped.
     */
    private void startAudioService() {
        if (this.currentActivity == null) {
            return;
        }

        Intent intent = new Intent(this.currentActivity, AudioPlayerService.class);
        intent.putExtra("isLiveAudio", false);
        intent.putExtra("isContinue", true);
        intent.putExtra("isUpdateProgress", false);
        this.currentActivity.startService(intent);
    }

    @Override
    protected NewsAdapter createAdapter() {
        return new CardNewsAdapter(this.currentActivity, new ArrayList(), this.pageSource, this.listView);
    }

    @Override
    protected BaseSlideNewsView createSlideView() {
        return new CardSlideNewsView(this.currentActivity);
    }

    @Override
    protected void afterViewInit() {
        super.afterViewInit();
        EventBus.getDefault().register(this, "onUpdateUI", EBAudioUIEntity.class);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        this.startAudioService();
    }

    @Override
    public void onTabResumeFragment() {
        super.onTabResumeFragment();
        this.startAudioService();
    }

    /**
     * Acts only when the list is non-empty, the current position is in range, the item there has
     * appid 5 and the player's current menu id matches this fragment's menu. Otherwise events for
     * other lists are ignored.
     */
    public void onUpdateUI(EBAudioUIEntity entity) {
        int curPos = AudioHelper.getInstance().getCurPos();
        int prevPos = AudioHelper.getInstance().getPrePos();
        if (this.adapter != null && this.adapter.getCount() > 0 && curPos >= 0 && curPos < this.adapter.getCount() && this.adapter.getItem(curPos) != null && this.adapter.getItem(curPos).getAppid() == 5 && AudioHelper.getInstance().getCurMenuId() == this.menuChild.getMenuid()) {
            int[] viewIds = new int[]{R.id.news_item_bottom_ll_tag, R.id.news_item_tag, R.id.news_item_icon};
            View[] prevViews = this.getItemViews(prevPos, viewIds);
            View[] curViews = this.getItemViews(curPos, viewIds);
            AudioPlayerType cmdType = entity.cmdType;
            // The four preparing or playing commands move the playing style from the previous row
            // to the current one. Every other command resets the current row to its normal style.
            if (cmdType != AudioPlayerType.SERVICE_PREPARING && cmdType != AudioPlayerType.SERVICE_RESUME_PLAYING && cmdType != AudioPlayerType.SERVICE_PREPARED && cmdType != AudioPlayerType.SERVICE_PLAY_ENTRY) {
                this.updateTagViews(curViews, false);
            } else {
                this.updateTagViews(prevViews, false);
                this.updateTagViews(curViews, true);
            }
        }

    }
}
