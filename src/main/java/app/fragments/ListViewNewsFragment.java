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
		ListViewNewsFragment fragment = this;
		return new NewsAdapter(currentActivity, new ArrayList<NewItem>(), fragment.pageSource,fragment.listView);
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		ListViewNewsFragment fragment = this;
		fragment.listView = fragment.refreshView.getRefreshableView();
		fragment.refreshView.setOnScrollListener(new ListVideoOnScrollListener
				(fragment.imageLoader,true,true,fragment.listView));
		LinearLayout layout = new LinearLayout(fragment.currentActivity);
		layout.addView(fragment.headerView);
		fragment.listView.addHeaderView(layout);
		fragment.listView.setOnTouchListener(fragment);
		fragment.adapter = fragment.createAdapter();
		fragment.listView.setSelector(new BitmapDrawable());
		fragment.listView.setAdapter(fragment.adapter);
		fragment.listView.setOnItemClickListener(fragment);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ListViewNewsFragment fragment = this;
		fragment.onItemClick(view, position - fragment.listView.getHeaderViewsCount());
	}
}
