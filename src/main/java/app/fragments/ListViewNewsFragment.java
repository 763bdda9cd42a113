/*
 * Gives the location news list a ListView body: it takes the ListView out of the pull-to-refresh
 * wrapper, adds the shared header, attaches the adapter and turns row clicks into item positions.
 * Click positions from the ListView count the header, so one header row is subtracted before the
 * shared item handler runs.
 */
package app.fragments;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.drabetro.cloud.adapters.NewsAdapter;
import com.drabetro.cloud.entities.NewItem;
import com.zt.player.ListVideoOnScrollListener;

import java.util.ArrayList;

public class ListViewNewsFragment extends LocalCityNewsFragment<ListView> implements
		AdapterView.OnItemClickListener {

	protected ListView listView;

	protected NewsAdapter createAdapter() {
		// The adapter starts empty and receives listView, so it must be created after listView is
		// assigned.
		return new NewsAdapter(currentActivity, new ArrayList<NewItem>(), pageSource,listView);
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		listView = refreshView.getRefreshableView();
		refreshView.setOnScrollListener(new ListVideoOnScrollListener
				(imageLoader,true,true,listView));
		// The header view is wrapped in its own LinearLayout, and that wrapper is added as the
		// list header.
		LinearLayout layout = new LinearLayout(currentActivity);
		layout.addView(headerView);
		listView.addHeaderView(layout);
		// The touch listener is this fragment, whose onTouch shows or hides the location bar when
		// a vertical drag ends.
		listView.setOnTouchListener(this);
		adapter = createAdapter();
		// An empty BitmapDrawable as the selector means pressed rows draw no highlight.
		listView.setSelector(new BitmapDrawable());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With one header, a tap on list position 3 becomes item 2.
		onItemClick(view, position - listView.getHeaderViewsCount());
	}
}
