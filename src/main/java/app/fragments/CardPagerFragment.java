/*
 * Card-style news list built on NewsListFragment that uses a card adapter and slide view and
 * highlights the row whose audio is playing. It starts the audio player service on fragment and
 * tab resume. After view setup, it registers onUpdateUI for EBAudioUIEntity events. A handled
 * event reads the current and previous positions and the menu id from AudioHelper. Only when
 * newsAdapter holds an appid 5 item at the current position and the menu matches does it find both
 * rows' tag views and restyle them with TagStyleUtils.
 */
package app.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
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

public class CardPagerFragment extends NewsListFragment {

    @Override
    protected NewsAdapter createAdapter() {
        // The adapter starts with an empty list; items are added later through newsAdapter.
        return new CardNewsAdapter(currentActivity, new ArrayList<>(), pageSource, listView);
    }

    @Override
    protected BaseSlideNewsView createSlideView() {
        return new CardSlideNewsView(currentActivity);
    }

    @Override
    protected void afterViewInit() {
        super.afterViewInit();
        // Delivery is by method name, so onUpdateUI must keep that name and its EBAudioUIEntity
        // parameter.
        EventBus.getDefault().register(this, "onUpdateUI", EBAudioUIEntity.class);
    }

    /**
     * 查找指定位置Item的相关View
     *
     * @param viewIds 需要查询的view的资源id
     * @return 对应ID的View
     */
    private View[] findItemViews(int position, int[] viewIds) {
        if (listView == null || viewIds == null)
            return null;
        View[] views = new View[viewIds.length];
        // Maps an adapter position to a visible child: position plus header rows minus first
        // visible position. Example: position 7, one header, first visible 5 gives child 3. Rows
        // scrolled out of view give null here, and the method returns null.
        View view = listView.getChildAt(position + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition());
        if (view == null) {
            return null;
        }
        // A view id missing from the row leaves its slot null.
        for (int i = 0; i < viewIds.length; i++) {
            View findView = view.findViewById(viewIds[i]);
            if (findView != null)
                views[i] = findView;
        }
        return views;
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Each resume sends the start intent again with both extras true; a service that is
        // already running receives the new intent rather than a second instance being made.
        startAudioService();
    }

    @Override
    public void onTabResumeFragment() {
        super.onTabResumeFragment();
        startAudioService();
    }

    private void startAudioService() {
        if (currentActivity == null)
            return;
        Intent service = new Intent(currentActivity, AudioPlayerService.class);
        service.putExtra("isContinue", true);
        service.putExtra("hasNotification", true);
        currentActivity.startService(service);
    }

    public void onUpdateUI(EBAudioUIEntity entity) {
        // The event carries only the command; positions are taken from the shared AudioHelper.
        int curPos = AudioHelper.getInstance().getCurPos();
        int prePos = AudioHelper.getInstance().getPrePos();

        if (newsAdapter == null)
            return;

        // The current position must index a non-null item of newsAdapter whose appid is 5.
        if (newsAdapter.getCount() <= 0 ||
                curPos < 0 ||
                curPos >= newsAdapter.getCount() ||
                newsAdapter.getItem(curPos) == null ||
                newsAdapter.getItem(curPos).getAppid() != 5)
            return;

        // Positions saved while another menu was playing do not refer to this list's rows.
        if (AudioHelper.getInstance().getCurMenuId() != menuChild.getMenuid())
            return;

        int[] whichViews = {R.id.news_item_bottom_ll_tag, R.id.news_item_tag, R.id.news_item_icon};

        View[] prePosViews = findItemViews(prePos, whichViews);
        View[] curPosViews = findItemViews(curPos, whichViews);

        AudioPlayerType cmdType = entity.cmdType;
        // For preparing, prepared, resume-playing and play-entry, the previous row is cleared
        // before the current row is set to playing, so equal positions end up playing. Every other
        // command only resets the current row.
        if (cmdType != AudioPlayerType.SERVICE_PREPARING && cmdType != AudioPlayerType.SERVICE_RESUME_PLAYING
                && cmdType != AudioPlayerType.SERVICE_PREPARED && cmdType != AudioPlayerType.SERVICE_PLAY_ENTRY) {
            applyTagStyle(curPosViews, false);
        } else {
            applyTagStyle(prePosViews, false);
            applyTagStyle(curPosViews, true);
        }
    }

    private void applyTagStyle(View[] views, boolean isPlaying) {
        // the item may not be visible, in which case no views were found
        if (views == null)
            return;
        // The array order matches whichViews: tag layout, tag text, icon.
        LinearLayout tagLayout = castView(views[0]);
        TextView tagView = castView(views[1]);
        TextView iconView = castView(views[2]);
        // Rows lacking any of the three views are skipped.
        if (tagLayout == null || tagView == null || iconView == null)
            return;
        TagStyleUtils.setTag(getContext(), tagLayout, tagView, iconView, isPlaying ? -10 : 5, -1);
    }

    /**
     * The cast is unchecked, so a mismatched view type fails with ClassCastException at the
     * caller's assignment.
     */
    private <T extends View> T castView(View view) {
        if (view != null)
            return (T) view;
        return null;
    }
}
