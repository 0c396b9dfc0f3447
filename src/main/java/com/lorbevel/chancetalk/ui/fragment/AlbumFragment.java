/*
 * Shows a two-column grid of albums fetched from the server page by page, filtered by sex, age
 * range and distance, and ordered by distance, recency or popularity. Each filter change, sort
 * tap, pull-to-refresh and onDidAppear resets m_nPageNum to 0 and calls getAlbums. Its response
 * listener clears albums on page 0, appends the page, advances m_nPageNum and refreshes the
 * adapter. The scroll listener asks for the next page once the last row shows. These paths share
 * m_bLoading, m_bMore and m_nRequestCount to skip overlapping requests and drop stale answers.
 * Filters are stored in shared preferences by the condition dialog and read back in onDidAppear.
 */
package com.lorbevel.chancetalk.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.widget.PullRefreshLayout;
import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.data.Constant;
import com.lorbevel.chancetalk.data.MyInfo;
import com.lorbevel.chancetalk.model.FmAlbum;
import com.lorbevel.chancetalk.network.HttpRequestHelper;
import com.lorbevel.chancetalk.network.JSONParser;
import com.lorbevel.chancetalk.ui.activity.AlbumWriteActivity;
import com.lorbevel.chancetalk.ui.activity.MainActivity;
import com.lorbevel.chancetalk.ui.adapter.AlbumsAdapter;
import com.lorbevel.chancetalk.ui.popup.SearchOptionDialog;
import com.lorbevel.chancetalk.ui.popup.YesNoDialog;
import com.lorbevel.chancetalk.util.ActivityTask;
import com.lorbevel.chancetalk.util.PrefMgr;
import com.lorbevel.chancetalk.util.Util;
import com.lorbevel.chancetalk.widget.BaseTextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 *     필터 (거리순/인기순/최신순, 조건 버튼)

	사진첩을 Grid 형태로 목록 표시

	사진첩 등록 버튼 터치 -> 사진첩 등록 화면이동
	사진 터치시 해당 사진첩 상세 화면으로 이동
 */
public class AlbumFragment extends BaseFragment {
	/**
	 * Set in onCreateView, so it is null before the view exists; onDidAppear uses that null to
	 * return false.
	 */
	Context mContext;

	@BindView(R.id.tv_condition) BaseTextView tvCondition;
	@BindView(R.id.swipeRefreshLayout) PullRefreshLayout rvLayout;
	@BindView(R.id.rv_list) RecyclerView rvAlbums;
	AlbumsAdapter mAdapterAlbums;
	@BindView(R.id.tv_empty) BaseTextView tvEmptyList;

	/**
	 * Matched in onActivityResult against the write screen that onAlbumWrite starts.
	 */
	private final int REQ_ALBUM_WRITE = 10000;
	/**
	 * Filled in place by getAlbums and handed to the adapter in initUI; the field is never given a
	 * new list.
	 */
	ArrayList<FmAlbum> albums = new ArrayList<>();

	/**
	 * -2 matches no case in updateSearchOptionUI, so the condition text stays empty until
	 * onDidAppear or the dialog sets a value; the preference default is -1.
	 */
	int m_nSex = -2;
	int m_nAgeFrom = 0;
	int m_nAgeTo = 0;
	/**
	 * 0 means no distance limit and no distance in the condition text; a value n of 1 or more is
	 * shown as Constant.DISTANCES[n - 1].
	 */
	int m_nDistance = 0;
	// 0: 거리순, 1: 최신순, 2: 인기순
	int m_nSort = 1;

	/**
	 * Number of pages already appended; the next request asks for offset m_nPageNum * PAGE_COUNT.
	 */
	private int m_nPageNum = 0;
	private final int PAGE_COUNT = 20;
	/**
	 * m_bMore turns false when a page holds fewer than PAGE_COUNT items or a request fails; only a
	 * page-0 answer turns it true again.
	 */
	private boolean	m_bMore = true;
	/**
	 * True from the moment getAlbums sends until a success, fail or error callback of the latest
	 * request clears it.
	 */
	private boolean m_bLoading = false;
	/** Counts the list requests sent. Only the answer to the latest one is listed. */
	private int m_nRequestCount = 0;

	public static AlbumFragment newInstance() {
		Bundle args = new Bundle();
		AlbumFragment fragment = new AlbumFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Only sets the field; the buttons and list follow on the next onDidAppear, which redraws the
	 * sort buttons and reloads page 0.
	 */
	public void setSortByPopular() {
		m_nSort = 2;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tab_album, container, false);
		ButterKnife.bind(this, view);
		mContext = getActivity();
		initUI();
		// Visitors who are not logged in get popularity order. The inflated view is passed to
		// updateSortMode because getView() stays null until this method returns.
		if( !((MainActivity)getActivity()).isLogin() )
			m_nSort = 2;
		updateSearchOptionUI();
		updateSortMode(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		mAdapterAlbums.notifyDataSetChanged();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaching the adapter recycles the rows, which stops their countdowns; a new view
		// builds a new adapter.
		rvAlbums.setAdapter(null);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if( requestCode == REQ_ALBUM_WRITE ) {
			if( resultCode == Activity.RESULT_OK ) {
				// 사진첩이 성공적으로 등록되었습니다
				Util.showToast(mContext, "사진첩이 성공적으로 등록 되었습니다.");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onDidAppear() {
		// Before onCreateView has run there is nothing to fill, so the call reports false.
		if( mContext == null )
			return false;

		PrefMgr prefMgr = new PrefMgr(mContext.getSharedPreferences( "QueenTalk_Prefs", Context.MODE_PRIVATE ));
		int sex = prefMgr.getInt("search_opt_sex", -1);
		int ageFrom = prefMgr.getInt("search_opt_age_from", 0);
		int ageTo = prefMgr.getInt("search_opt_age_to", 0);
		int distance = prefMgr.getInt("search_opt_distance", 0);
		m_nSex = sex;
		m_nAgeFrom = ageFrom;
		m_nAgeTo = ageTo;
		m_nDistance = distance;

		updateSearchOptionUI();
		updateSortMode(getView());

		// The list always starts over from the first page when the fragment appears.
		m_nPageNum = 0;
		getAlbums();

		return true;
	}

	private void initUI() {
		// The scroll listener casts this GridLayoutManager to LinearLayoutManager, which it
		// extends.
		rvAlbums.setLayoutManager(new GridLayoutManager(getActivity(), 2));
		mAdapterAlbums = new AlbumsAdapter(getActivity(), albums);
		mAdapterAlbums.setAdapterListener(new AlbumsAdapter.AdapterListener() {
			@Override
			public void onAlbumSelected(FmAlbum album) {
				// Without a login, checkLoginAndMove returns false and the detail screen is not
				// opened.
				if( !((MainActivity)getActivity()).checkLoginAndMove() )
					return;

				((MainActivity)getActivity()).goToAlbumDetailActivity(album);
			}
		});
		rvAlbums.setAdapter(mAdapterAlbums);
		rvAlbums.addOnScrollListener(m_listScrollListener);
		rvLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Passing true makes every callback stop the refresh spinner.
				m_nPageNum = 0;
				getAlbums(true);
			}
		});
	}

	@OnClick(R.id.tv_condition)
	void onBtnCondition() {
		if( !((MainActivity)getActivity()).checkLoginAndMove() )
			return;

		SearchOptionDialog dialog = new SearchOptionDialog(getActivity(), new SearchOptionDialog.DialogListener() {
			@Override
			public void onConfirm(int sex, int ageFrom, int ageTo, int distance) {
				// The keys written here are the ones onDidAppear reads back; onCancel leaves
				// filters and list untouched.
				m_nSex = sex;
				m_nAgeFrom = ageFrom;
				m_nAgeTo = ageTo;
				m_nDistance = distance;
				PrefMgr prefMgr = new PrefMgr(mContext.getSharedPreferences( "QueenTalk_Prefs", Context.MODE_PRIVATE ));
				prefMgr.put("search_opt_sex", m_nSex);
				prefMgr.put("search_opt_age_from", m_nAgeFrom);
				prefMgr.put("search_opt_age_to", m_nAgeTo);
				prefMgr.put("search_opt_distance", m_nDistance);
				updateSearchOptionUI();
				m_nPageNum = 0;
				getAlbums();
			}

			@Override
			public void onCancel() {

			}
		});
		dialog.setSearchOptions(m_nSex, m_nAgeFrom, m_nAgeTo, m_nDistance);
		dialog.show();
	}

	@OnClick(R.id.tv_sort_distance)
	void onSortDistance() {
		if( !((MainActivity)getActivity()).checkLoginAndMove() )
			return;
		// Each sort button sets m_nSort, reselects the buttons and reloads from page 0.
		m_nSort = 0;
		updateSortMode(getView());
		m_nPageNum = 0;
		getAlbums();
	}
	@OnClick(R.id.tv_sort_popularity)
	void onSortPopularity() {
		if( !((MainActivity)getActivity()).checkLoginAndMove() )
			return;
		m_nSort = 2;
		updateSortMode(getView());
		m_nPageNum = 0;
		getAlbums();
	}
	@OnClick(R.id.tv_sort_recent)
	void onSortRecent() {
		if( !((MainActivity)getActivity()).checkLoginAndMove() )
			return;
		m_nSort = 1;
		updateSortMode(getView());
		m_nPageNum = 0;
		getAlbums();
	}

	@OnClick(R.id.tv_btn_album_write)
	void onAlbumWrite() {
		if( !((MainActivity)getActivity()).checkLoginAndMove() )
			return;
		Intent intent = new Intent(mContext, AlbumWriteActivity.class);
		startActivityForResult(intent, REQ_ALBUM_WRITE);
	}

	private void updateSortMode(View view) {
		// Exactly one of the three buttons is selected, the one matching m_nSort.
		view.findViewById(R.id.tv_sort_distance).setSelected(m_nSort == 0);
		view.findViewById(R.id.tv_sort_popularity).setSelected(m_nSort == 2);
		view.findViewById(R.id.tv_sort_recent).setSelected(m_nSort == 1);
	}

	private void updateSearchOptionUI() {
		String szSex = "";
		if( m_nSex == -1 )
			szSex = "전체";
		else if( m_nSex == 0 )
			szSex = "남자";
		else if( m_nSex == 1 )
			szSex = "여자";

		String szText;
		// Example: m_nSex 1 and m_nDistance 3 give the text for 1 followed by " " +
		// Constant.DISTANCES[2] + "Km".
		if( m_nDistance == 0 || m_nDistance < 1 ) {
			szText = szSex;
		} else {
			String szDis = String.format(" %dKm", Constant.DISTANCES[m_nDistance - 1]);
			szText = szSex + szDis;
		}
		tvCondition.setText(szText);
	}

	private void getAlbums() {
		getAlbums(false);
	}
	private void getAlbums(final boolean byPullToRefresh) {
		// While a request is in flight, a next-page call is ignored. A reload from page 0 is sent
		// anyway, and the earlier request's answer is then ignored.
		if( m_bLoading && m_nPageNum > 0 ) {
			// The ignored call still has to stop its own refresh spinner.
			if( byPullToRefresh ) {
				rvLayout.setRefreshing(false);
			}
			return;
		}
		m_bLoading = true;
		// Tags this request so its callbacks can tell whether a later reload has replaced it.
		final int nRequest = ++m_nRequestCount;
		HttpRequestHelper helper = HttpRequestHelper.getInstance();
		// init registers the listener on the shared helper before getAlbumList sends, so the two
		// calls must stay in this order.
		helper.init(getActivity(), new HttpRequestHelper.OnParseResponseListener() {
			@Override
			public void onSuccessResponse(Constant.ApiName apiName, JSONObject json) throws JSONException {
				// The spinner is stopped before the stale check, so even an ignored answer ends
				// the pull-to-refresh animation.
				if( byPullToRefresh ) {
					rvLayout.setRefreshing(false);
				}
				// A reload sent after this request has replaced it.
				if( nRequest != m_nRequestCount )
					return;

				MyInfo.getInstance(mContext).setServerTime(getActivity(), json);
				JSONArray jsonArrList = json.getJSONArray(Constant.ApiResParamNm.list.value());
				int nCount = jsonArrList.length();
				// The page is checked when the response arrives. A reload that reset m_nPageNum in
				// between sent a later request, so this answer was ignored above.
				if (m_nPageNum == 0) {
					albums.clear();
					m_bMore = true;
				}
				// Example: 20 items keep m_bMore true; 7 items mark the last page.
				if( nCount < PAGE_COUNT ) {
					m_bMore = false;
				}
				for (int i = 0; i < jsonArrList.length(); i++) {
					FmAlbum album = new FmAlbum(jsonArrList.getJSONObject(i));
					albums.add(album);
				}
				// The empty-list text shows only when no album is held after this page.
				tvEmptyList.setVisibility(albums.size() == 0 ? View.VISIBLE : View.GONE);

				// After page 0 succeeds m_nPageNum is 1, so the next scroll request asks for
				// offset 20.
				m_nPageNum++;
				mAdapterAlbums.notifyDataSetChanged();
				m_bLoading = false;
			}

			@Override
			public void onFailResponse(Constant.ApiName apiName, JSONObject json) {
				if( byPullToRefresh ) {
					rvLayout.setRefreshing(false);
				}
				// A failure stops scroll paging until a reload brings back a page-0 answer.
				m_bMore = false;
				m_bLoading = false;
			}

			@Override
			public boolean onError(Constant.ApiRes resCmd, final JSONObject json) {
				if( byPullToRefresh ) {
					rvLayout.setRefreshing(false);
				}
				m_bMore = false;
				m_bLoading = false;

				// A blocked member gets a dialog whose confirm closes the activity, and the call
				// returns false; every other error returns true.
				int nCode = JSONParser.getInt(json, Constant.ApiResParamNm.result_code.value());
				if( nCode == Constant.ApiResErrCode.blocked.value() ) {
					String msg = JSONParser.getString(json, Constant.ApiResParamNm.result_text.value());
					YesNoDialog dialog = new YesNoDialog(getActivity(),
							"회원 차단", msg,
							new YesNoDialog.DialogListener() {
								@Override
								public void onConfirm() {
									getActivity().finish();
									ActivityTask.INSTANCE.clear();
									System.runFinalization();
								}

								@Override
								public void onCancel() {
								}
							}, true);
					dialog.setCenterTextAlign();
					dialog.show();
					return false;
				}

				return true;
			}
		}, Constant.ApiName.album_list, !byPullToRefresh);

		// The sex filter is shifted by one: -1 is sent as 0, 0 as 1 and 1 as 2. Page 2 sends
		// offset 40 with count 20.
		helper.getAlbumList(m_nDistance, m_nSex + 1, m_nAgeFrom, m_nAgeTo, m_nSort, m_nPageNum * PAGE_COUNT, PAGE_COUNT);
	}

	// 목록 끝까지 스크롤하면 다음 페이지를 불러온다
	private RecyclerView.OnScrollListener m_listScrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			if( m_bMore && !m_bLoading ) {
				// Runs only while more pages exist and nothing is loading.
				LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
				int listViewItemCount = layoutManager.getItemCount();
				int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

				// Example: 20 rows with row 19 last visible gives 20 <= 20, so the next page
				// loads; 0 rows never trigger a load.
				if( listViewItemCount == mAdapterAlbums.getItemCount() && (listViewItemCount > 0) && (listViewItemCount <= lastVisibleItemPosition + 1) ) {
					getAlbums();
				}
			}
		}
	};

}
