/*
 * Shows a paged, pull-to-refresh list of news items fetched through
 * CTMediaCloudRequest.requestTvBroadcast, using the title, list_type, trs_url and list_show_type
 * extras of the launching intent. initData reads the extras, initView wires the refresh layout,
 * recycler adapter and loading view, and afterViewInit starts the first fetch. pageNo is shared by
 * all fetch paths: refresh resets it to 1, load more raises it only when the last response
 * reported a next page, and a failed later page lowers it again. Page 1 replaces the adapter's
 * items while later pages append, and onDestroy releases the shared video player.
 */
package com.drabetro.cloud.activities

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.drabetro.cloud.adapters.NewsListAdapter
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.base.BaseActivity
import com.drabetro.cloud.entities.MenuListEntity
import com.drabetro.cloud.views.LoadingView
import com.drabetro.cloud.views.TitleView
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter
import com.nostra13.universalimageloader.core.ImageLoader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.wondertek.cj_yun.R
import com.zt.player.IjkVideoPlayerManager
import com.zt.player.RecyclerViewVideoOnScrollListener

class NativeListAty : BaseActivity(), OnRefreshLoadMoreListener, BaseRecyclerAdapter.OnItemClickListener {
    private var trs_url = ""
    private var list_show_type = ""
    private var mAdapter: NewsListAdapter?=null
    /**
     * Page sent by the next fetchData call; callers set it first, and 1 means the result replaces
     * the list instead of appending to it.
     */
    private var pageNo = 1
    private var pageSize = 20
    private var mListType = 0
    /**
     * Set from the last successful response; it stays false until one arrives, so an early load
     * more only closes the footer.
     */
    private var nextPage=false

    override fun getLayoutId(): Int {
        return R.layout.aty_native_list
    }

    override fun initData(savedInstanceState: Bundle?) {
        val intent = intent
        if (intent != null) {
            val title = intent.getStringExtra("title")
            // Without a title extra the title view keeps whatever its layout gives it.
            if (title != null) findViewById<TitleView>(R.id.title_view)?.setTitleText(title)
        }
        (intent?.getIntExtra("list_type",0))?.let {
            mListType=it
        }
        (intent?.getStringExtra("trs_url"))?.let {
            trs_url=it
        }
        (intent?.getStringExtra("list_show_type"))?.let {
            list_show_type=it
        }
    }

    override fun initView() {
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.setOnRefreshLoadMoreListener(this)
        findViewById<RecyclerViewWithHeaderFooter>(R.id.rvTrs)?.layoutManager = LinearLayoutManager(this)
        mAdapter = NewsListAdapter(this, findViewById(R.id.rvTrs))
        findViewById<RecyclerViewWithHeaderFooter>(R.id.rvTrs)?.adapter = mAdapter
        mAdapter?.setOnItemClickListener(this)
        // Retry reloads the current pageNo, which is 1 after a first-page failure because only
        // that case shows the failed view.
        findViewById<LoadingView>(R.id.loading_view)?.setFailedClickListener {
            findViewById<LoadingView>(R.id.loading_view)?.showLoading();fetchData()
        }
        findViewById<RecyclerViewWithHeaderFooter>(R.id.rvTrs).addOnScrollListener(
                RecyclerViewVideoOnScrollListener(
                        findViewById<RecyclerViewWithHeaderFooter>(R.id.rvTrs),
                        ImageLoader.getInstance(),
                        true,
                        true
                )
        )
    }

    override fun onClick(v: View?) {

    }

    override fun afterViewInit() {
        findViewById<LoadingView>(R.id.loading_view)?.showLoading()
        fetchData()
    }

    /**
     * Reads pageNo, pageSize, list_show_type, mListType and trs_url at call time, so changes to
     * pageNo must come before the call.
     */
    private fun fetchData(){
        CTMediaCloudRequest.getInstance().requestTvBroadcast(pageNo, pageSize, list_show_type,
                mListType, trs_url, MenuListEntity::class.java, object : CmsSubscriber<MenuListEntity>(activity) {
            override fun onSuccess(menuListEntity: MenuListEntity) {
                // Both indicators are closed on every response, because the same callback serves
                // refresh, load more and the first load.
                initRefreshViewState()
                // A null list counts as no next page, so later load-more gestures stop fetching.
                nextPage = menuListEntity.list != null && menuListEntity.list.isNextpage

                // An empty or missing page 1 shows the empty state, while an empty later page
                // keeps the loaded items; e.g. pageNo 3 returning 0 items leaves pages 1 and 2 on
                // screen.
                if ((menuListEntity.list?.lists?.size ?: 0) > 0) {
                    if (pageNo == 1) {
                        mAdapter?.setList(menuListEntity.list.lists)
                    } else mAdapter?.appendList(menuListEntity.list.lists)

                    findViewById<LoadingView>(R.id.loading_view)?.hideLoading()
                } else {
                    if (pageNo == 1) findViewById<LoadingView>(R.id.loading_view)?.showEmpty()
                    else findViewById<LoadingView>(R.id.loading_view)?.hideLoading()
                }
            }

            override fun onFailure(errStr: String?) {
                initRefreshViewState()
                if (pageNo == 1)
                    findViewById<LoadingView>(R.id.loading_view)?.showFailed()
                else {
                    // Rolls the page back so the next load more asks for the same page; e.g. page
                    // 2 fails, pageNo returns to 1, and the next gesture requests 2 again.
                    pageNo--
                    findViewById<LoadingView>(R.id.loading_view)?.hideLoading()
                }

            }
        })
    }

    private fun initRefreshViewState() {
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.finishLoadMore()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Without a known next page the footer is just closed and pageNo is left as it is.
        if (nextPage){
            pageNo++
            fetchData()
        }else initRefreshViewState()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting to 1 makes the success branch replace the list instead of appending to it.
        pageNo=1
        fetchData()
    }

    override fun itemClick(position: Int, contentView: View?) {
        // The position indexes the adapter's current list; if mAdapter is null, null is passed as
        // the item.
        ActivityUtils.startNewsDetailActivity(
                activity,
                Intent(),
                Bundle(),
                mAdapter?.getList()?.get(position),
                true
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        IjkVideoPlayerManager.getInstance().release()
    }
}
