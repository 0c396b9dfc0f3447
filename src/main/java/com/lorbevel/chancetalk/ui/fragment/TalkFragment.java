/*
 * Shows a paged list of talks fetched from the server, with filter, sort and view-mode controls
 * that each restart loading at page 0. Search filters live in shared preferences: onDidAppear
 * reads them back and the condition dialog writes them, while sort and view mode stay in fields.
 * getTalkList does all the loading. Pull-to-refresh, the scroll listener, the write-result handler
 * and every control call it, and it shares the page number, the loading and more flags and the
 * request counter with its response callbacks. Adapter callbacks route taps to profile, delete,
 * note and photo actions, each behind the activity's login check.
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
import com.lorbevel.chancetalk.model.FmNote;
import com.lorbevel.chancetalk.model.FmTalk;
import com.lorbevel.chancetalk.network.HttpRequestHelper;
import com.lorbevel.chancetalk.network.JSONParser;
import com.lorbevel.chancetalk.ui.activity.AlbumViewActivity;
import com.lorbevel.chancetalk.ui.activity.MainActivity;
import com.lorbevel.chancetalk.ui.activity.TalkWriteActivity;
import com.lorbevel.chancetalk.ui.adapter.TalkListAdapter;
import com.lorbevel.chancetalk.ui.popup.ImageDialog;
import com.lorbevel.chancetalk.ui.popup.SearchOptionDialog;
import com.lorbevel.chancetalk.ui.popup.SendNoteDialog;
import com.lorbevel.chancetalk.ui.popup.YesNoDialog;
import com.lorbevel.chancetalk.util.ActivityTask;
import com.lorbevel.chancetalk.util.Global;
import com.lorbevel.chancetalk.util.PrefMgr;
import com.lorbevel.chancetalk.util.Util;
import com.lorbevel.chancetalk.widget.BaseTextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on its host being MainActivity, since most handlers cast getActivity() to it for login
 * checks and navigation.
 */
public class TalkFragment extends BaseFragment {


    @BindView(R.id.swipeRefreshLayout)      PullRefreshLayout rvLayout;
    @BindView(R.id.rv_list)                 RecyclerView  rvTalks;  //Talk List View
    @BindView(R.id.tv_empty)                BaseTextView tvEmptyList;
    @BindView(R.id.frm_goto_album)          View frmGotoAlbum;
    @BindView(R.id.tv_condition)            BaseTextView tvCondition;
    @BindView(R.id.frm_banner_noti)         View frmBannerNoti;
    @BindView(R.id.tv_banner_noti)          BaseTextView tvBannerNoti;

    Context mContext;
    TalkListAdapter mAdapterTalks; //Talk List adapter
    /**
     * Request code that ties onActivityResult back to the write screen opened by
     * goToChatTalkWriteActivity.
     */
    private final int REQ_CHAT_WRITE    = 10000; //TalkWriteActivity


    /**
     * Passed to the adapter in initUI; code here changes it with clear, add or remove and then
     * calls notifyDataSetChanged.
     */
    ArrayList<FmTalk>   m_lstTalks = new ArrayList<>();
    /**
     * 0 is the single-column list and 1 the three-column grid; the value is also sent with each
     * list request.
     */
    int     m_nViewMode     = 0;
    /**
     * -2 matches no label, so the condition text shows no sex until onDidAppear loads the stored
     * value, whose default is -1 (all).
     */
    int     m_nSex          = -2;
    int     m_nAgeFrom      = 0;
    int     m_nAgeTo        = 0;
    /**
     * 0 means no distance filter; a value n from 1 up labels the filter with Constant.DISTANCES[n
     * - 1].
     */
    int     m_nDistance     = 0;
    int     m_nSort         = 1;    //0:근거리, 1:최신, 2, 인기
    /**
     * Count of pages already appended; setting it to 0 makes the next accepted response replace
     * the list.
     */
    private int m_nPageNum      = 0;
    private final int PAGE_COUNT = 20;
    /**
     * Cleared when a page brings fewer than PAGE_COUNT talks or a request fails; the scroll
     * listener asks for no pages while it is false.
     */
    private boolean m_bMore     = true;
    /**
     * True from sending a list request until a response clears it; it blocks scroll-triggered page
     * loads meanwhile.
     */
    private boolean m_bLoading  = false;
    private int m_nRequestCount = 0;    // list requests sent; only the latest one's answer is listed

    public TalkFragment() {

    }


    /**
     * Factory with an empty argument bundle; nothing here reads arguments.
     */
    public static TalkFragment newInstance() {
        Bundle args = new Bundle();
        TalkFragment fragment = new TalkFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_talk, container, false);
        // Binding must come before initUI and the option and sort updates below, since they all
        // touch the bound views.
        ButterKnife.bind(this, view);
        mContext = getActivity();
        initUI();

        // Runs before updateSortMode so the sort buttons show the guest default.
        if (!((MainActivity)getActivity()).isLogin()) {
            m_nSort = 2; //when not logined, we show popularity sort option.
        }

        updateSearchOptionUI();
        updateSortMode(view);

        // Only a fragment that builds its view while the activity's isPageSelected flag is false
        // loads here, and it sets the flag; one built afterwards waits for onDidAppear.
        if (!((MainActivity)getActivity()).isPageSelected) {
            onDidAppear();
            ((MainActivity)getActivity()).isPageSelected = true;
        }

        return view;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful post from the write screen reloads from page 0; passing true makes the
        // response callbacks stop the refresh indicator.
        switch (requestCode) {
            case REQ_CHAT_WRITE:
                if (resultCode == Activity.RESULT_OK) {
                    Util.showToast(mContext, "톡이 성공적으로 등록 되었습니다.");
                    m_nPageNum = 0;
                    getTalkList(true);
                }
                break;
        }
        super.onActivityResult(requestCode,resultCode,data);

    }

    @Override
    public boolean onDidAppear() {

        // Returns false without loading when called before onCreateView has set mContext.
        if (mContext == null) return false;

        PrefMgr prefMgr = new PrefMgr(mContext.getSharedPreferences("QueenTalk_Prefs", Context.MODE_PRIVATE));
        // Same keys the condition dialog writes in onBtnCondition; a missing sex defaults to -1
        // (all) and the others to 0.
        int nSex    = prefMgr.getInt("search_opt_sex", -1);
        int nAgeFrom= prefMgr.getInt("search_opt_age_from", 0);
        int nAgeTo  = prefMgr.getInt("search_opt_age_to", 0);
        int nDistance=prefMgr.getInt("search_opt_distance", 0);

        m_nSex      = nSex;
        m_nAgeFrom  = nAgeFrom;
        m_nAgeTo    = nAgeTo;
        m_nDistance = nDistance;

        updateSearchOptionUI();

        // Reset before loading so the response replaces the list rather than appending to it.
        m_nPageNum = 0;
        getTalkList();

        // The album shortcut bar follows a global flag each time the tab appears.
        frmGotoAlbum.setVisibility(Global.getInstance().go_to_album_bar_visible ? View.VISIBLE : View.GONE);

        MyInfo myInfo = MyInfo.getInstance(mContext);
        // Both coordinates at 0 are treated as no location, so a toast warns about the distance
        // display.
        if (myInfo.user_lat == 0 && myInfo.user_lng == 0) {
            Util.showToast(mContext, "환경설정에서 위치정보 사용을 허가하지 않아 거리정보가 ?로 표시되고 있습니다.");
        }
        return true;
    }

    /**
     * Builds the condition label from sex and distance only; the age range is not shown. With
     * m_nDistance 2 the suffix is a space, DISTANCES[1] and "Km"; 0 adds nothing, and an unmatched
     * sex such as -2 adds no label.
     */
    private void updateSearchOptionUI () {

        String strSex="";
        if (m_nSex == -1)
            strSex = "전체";
        else if (m_nSex == 0)
            strSex = "남자";
        else if (m_nSex == 1)
            strSex = "여자";

        String strDistance="";
        if (m_nDistance != 0 && m_nDistance >= 1)
            strDistance = String.format(" %dKm", Constant.DISTANCES[m_nDistance - 1]);

        String strCondition = strSex + strDistance;
        tvCondition.setText(strCondition);
    }


    /**
     * Sets up the banner, the list layout and adapter, the adapter callbacks, the paging scroll
     * listener and pull-to-refresh; onCreateView calls it once after binding.
     */
    private void initUI() {

        MyInfo myInfo = MyInfo.getInstance(mContext);
        if (Util.isNullOrEmpty(myInfo.banner_notice)) {
            frmBannerNoti.setVisibility(View.GONE);
        }
        else {
            frmBannerNoti.setVisibility(View.VISIBLE);
            tvBannerNoti.setText(myInfo.banner_notice);
        }

        rvTalks.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapterTalks = new TalkListAdapter(getActivity(), m_lstTalks);

        mAdapterTalks.setAdapterListener(new TalkListAdapter.AdapterListener() {
            @Override
            public void onSelected(FmTalk talk) {
                // Each adapter callback first runs the activity's login check and stops when it
                // returns false.
                if (!((MainActivity)getActivity()).checkLoginAndMove())
                    return;
                ((MainActivity)getActivity()).goToUserProfileActivity(talk.talkUser);
            }

            @Override
            public void onDelete(final FmTalk talk) {
                if (!((MainActivity)getActivity()).checkLoginAndMove())
                    return;

                YesNoDialog dlg = new YesNoDialog(getActivity(), getString(R.string.talk_delete_title), getString(R.string.talk_delete_desc), new YesNoDialog.DialogListener() {
                    @Override
                    public void onConfirm() {
                        deleteTalk(talk);
                    }

                    @Override
                    public void onCancel() {}
                });
                dlg.setCenterTextAlign();
                dlg.show();
            }

            @Override
            public void onPointTalk(FmTalk talk) {
                if (!((MainActivity)getActivity()).checkLoginAndMove())
                    return;

                getNoteInfo(talk);

            }

            @Override
            public void onPhotos(FmTalk paramTalk) {
                if (!((MainActivity)getActivity()).checkLoginAndMove())
                    return;

                // A missing image, or one whose path contains "default", counts as no photo.
                if (Util.isNullOrEmpty(paramTalk.talkImage) || paramTalk.talkImage.contains("default")) {
                    Util.showToast(mContext, "사진이 없습니다.");
                    return;
                }

                // With detail images the album screen opens and gets the talk through
                // Global.paramTalk rather than the intent; otherwise the single image is shown in
                // a dialog.
                if (paramTalk.talkDetailImage.size() > 0) {
                    Intent intent = new Intent(getActivity(), AlbumViewActivity.class);
                    intent.putExtra("view_type", 1);
                    Global.getInstance().paramTalk = paramTalk;
                    startActivity(intent);
                }
                else {
                    ImageDialog dlg = new ImageDialog(mContext, paramTalk.talkImage);
                    dlg.show();
                }

            }
        });

        // Starts in list mode to match m_nViewMode 0 and the linear layout set above.
        mAdapterTalks.setViewMode(0);
        rvTalks.setAdapter(mAdapterTalks);

        rvTalks.addOnScrollListener(m_listScrollListener);

        rvLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 0; true lets the response stop the refresh
                // indicator.
                m_nPageNum = 0;
                getTalkList(true);
            }
        });

    }

    @OnClick(R.id.tv_condition)
    void onBtnCondition() {
        if (!((MainActivity)getActivity()).checkLoginAndMove())
            return;

        // Confirming stores the four options in fields and preferences, refreshes the label and
        // reloads from page 0; cancelling changes nothing.
        SearchOptionDialog dlg = new SearchOptionDialog(getActivity(), new SearchOptionDialog.DialogListener() {
            @Override
            public void onConfirm(int nSex, int nAgeFrom, int nAgeTo, int nDistance) {
                m_nSex = nSex;
                m_nAgeFrom = nAgeFrom;
                m_nAgeTo = nAgeTo;
                m_nDistance = nDistance;

                PrefMgr prefMgr = new PrefMgr(mContext.getSharedPreferences("QueenTalk_Prefs", Context.MODE_PRIVATE));
                prefMgr.put("search_opt_sex", m_nSex);
                prefMgr.put("search_opt_age_from", m_nAgeFrom);
                prefMgr.put("search_opt_age_to", m_nAgeTo);
                prefMgr.put("search_opt_distance", m_nDistance);

                updateSearchOptionUI();

                m_nPageNum = 0;
                getTalkList();
            }

            @Override
            public void onCancel() {

            }
        });
        // Fills the dialog with the current options before showing it.
        dlg.setSearchOptions(m_nSex, m_nAgeFrom, m_nAgeTo, m_nDistance);
        dlg.show();

    }


    /**
     * Each sort handler sets its value, marks its button through updateSortMode and reloads from
     * page 0.
     */
    @OnClick(R.id.tv_sort_distance )
    void onSortDistance() {
        if (!((MainActivity)getActivity()).checkLoginAndMove())
            return;

        m_nSort = 0;
        updateSortMode(getView());

        m_nPageNum = 0;
        getTalkList();
    }

    @OnClick(R.id.tv_sort_popularity )
    void onSortPopularity() {

        if (!((MainActivity)getActivity()).checkLoginAndMove())
            return;

        m_nSort = 2;
        updateSortMode(getView());

        m_nPageNum = 0;
        getTalkList();
    }

    @OnClick(R.id.tv_sort_recent)
    void onSortRecent() {
        if (!((MainActivity)getActivity()).checkLoginAndMove())
            return;

        m_nSort = 1;
        updateSortMode(getView());

        m_nPageNum = 0;
        getTalkList();
    }


    @OnClick(R.id.tv_btn_talk_write)
    void onTalkWrite() {
        if (!((MainActivity)getActivity()).checkLoginAndMove())
            return;

        goToChatTalkWriteActivity();
    }


    @OnClick(R.id.iv_btn_view_mode)
    void onViewMode() {
        if (!((MainActivity)getActivity()).checkLoginAndMove())
            return;

        // Toggles between a one-column list and a three-column grid.
        if (m_nViewMode == 0) {
            m_nViewMode = 1;
            rvTalks.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        }
        else {
            m_nViewMode = 0;
            rvTalks.setLayoutManager(new LinearLayoutManager(getActivity()));
        }

        mAdapterTalks.setViewMode(m_nViewMode);
        // Old items are cleared and the adapter notified before the reload, so no rows are drawn
        // in the new mode while its first page loads.
        m_lstTalks.clear();
        mAdapterTalks.notifyDataSetChanged();
        m_nPageNum = 0;
        getTalkList();

        // The view-mode button is selected while the grid is on.
        getView().findViewById(R.id.iv_btn_view_mode).setSelected(m_nViewMode == 0 ? false : true);


    }

    @OnClick(R.id.frm_goto_album)
    void goToAlbum() {
        ((MainActivity)getActivity()).goToPopularAlbum();
    }

    private void updateSortMode(View view) {

        // Exactly one sort button ends up selected, the one whose value equals m_nSort.
        view.findViewById(R.id.tv_sort_distance).setSelected(m_nSort == 0);
        view.findViewById(R.id.tv_sort_popularity).setSelected(m_nSort == 2);
        view.findViewById(R.id.tv_sort_recent).setSelected(m_nSort == 1);
    }



    /**
     * Started for a result so onActivityResult can reload after a talk is posted.
     */
    public void goToChatTalkWriteActivity() {
        Intent intent = new Intent(mContext, TalkWriteActivity.class);
        startActivityForResult(intent, REQ_CHAT_WRITE);
    }

    // Content RecyclerView Scroll listener: loads the next page when the last item becomes visible
    private RecyclerView.OnScrollListener m_listScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // No page loads while a request is in flight or after the last page.
            if (!m_bMore || m_bLoading)
                return;

            // The cast holds in both view modes because GridLayoutManager extends
            // LinearLayoutManager.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int visibleItemCount = layoutManager.getItemCount();
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

            // Loads when the layout and adapter agree on a nonzero item count and the last item is
            // visible. Example: 20 items with position 19 visible gives 20 <= 20, so the next page
            // is requested; at position 15, 20 <= 16 fails.
            if (visibleItemCount == mAdapterTalks.getItemCount() && visibleItemCount > 0 && visibleItemCount <= lastVisibleItem + 1) {
                getTalkList();
            }
        }
    };

    private void showSendNoteDialog(FmTalk fmTalk) {
        SendNoteDialog dlg = new SendNoteDialog(getActivity(), fmTalk, new SendNoteDialog.DialogListener() {
            @Override
            public void onSent(int nNoteId) {
                // A positive note id picks one toast text; otherwise the success string is shown.
                if (nNoteId > 0) {
                    Util.showToast(mContext, "이미 쪽지를 보냈습니다. 대화방에서 확인 하시겠습니까?");
                }
                else {
                    Util.showToast(mContext, getString(R.string.note_write_success));
                }

            }

            @Override
            public void onCancel() {

            }
        });
        dlg.show();
    }






    /**
     * Plain loads pass false, so their responses leave the refresh indicator alone.
     */
    private void getTalkList() {
        getTalkList(false);
    }
    private void getTalkList(final boolean byPullToRefresh) {
        // A next page requested during a load is dropped. A reload (page 0) is sent anyway, and
        // the earlier request's answer is then ignored.
        if (m_bLoading && m_nPageNum > 0) {
            if (byPullToRefresh)
                rvLayout.setRefreshing(false);

            return;
        }
        // Every response path below clears this flag, except the ignored answer of a request that
        // a later one replaced. Any new path that returns early must clear it too, or loading
        // stops for good.
        m_bLoading = true;
        // Numbers this request; the success callback compares it with the counter to spot a reload
        // sent later.
        final int nRequest = ++m_nRequestCount;
        final MyInfo myInfo = MyInfo.getInstance(getActivity());
        HttpRequestHelper helper = HttpRequestHelper.getInstance();
        // init gets this request's listener before helper.getTalkList sends it; the last flag is
        // true except for pull-to-refresh loads.
        helper.init(getActivity(), new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public void onSuccessResponse(Constant.ApiName method, JSONObject jsonRoot) throws JSONException {


                // The refresh indicator is stopped even for an answer that is then ignored.
                if (byPullToRefresh)
                    rvLayout.setRefreshing(false);
                // A reload sent after this request has replaced it.
                if (nRequest != m_nRequestCount)
                    return;

                // Server time and note write points are stored from every accepted list response.
                myInfo.setServerTime(getActivity(), jsonRoot);
                myInfo.setNoteWritePoints(getActivity(), jsonRoot);

                // The loop reads as many list entries as the count field states.
                int nCount = JSONParser.getInt(jsonRoot, Constant.ApiResParamNm.count.value());
                JSONArray jsonList = jsonRoot.getJSONArray(Constant.ApiResParamNm.list.value());

                // Page 0 replaces the list and turns paging back on; later pages append.
                if (m_nPageNum == 0) {
                    //First page
                    m_lstTalks.clear();
                    m_bMore = true;
                }


                for (int i=0 ; i<nCount ; i++) {
                    JSONObject jsonTalk = jsonList.getJSONObject(i);
                    FmTalk talk = new FmTalk(jsonTalk);
                    m_lstTalks.add(talk);
                }

                if (m_lstTalks.size() == 0) Util.showToast(getActivity(), R.string.no_result);

                // A short page ends paging. Example: pages of 20 and then 7 leave m_nPageNum at 2
                // and m_bMore false.
                if (nCount < PAGE_COUNT)
                    m_bMore = false;

                tvEmptyList.setVisibility(m_lstTalks.size() == 0 ? View.VISIBLE : View.GONE);

                // The page counter advances only after a page is accepted, so the next request
                // asks for the following offset.
                m_nPageNum ++;
                mAdapterTalks.notifyDataSetChanged();
                m_bLoading = false;
            }

            // Failure and error clear both flags whichever request they answer, and paging then
            // stays off until a page-0 load succeeds.
            @Override
            public void onFailResponse(Constant.ApiName method, JSONObject jsonRoot) {

                if (byPullToRefresh)
                    rvLayout.setRefreshing(false);


                m_bMore = false;
                m_bLoading = false;


            }

            @Override
            public boolean onError(Constant.ApiRes resApi, JSONObject jsonRoot) {

                if (byPullToRefresh)
                    rvLayout.setRefreshing(false);

                m_bMore = false;
                m_bLoading = false;



                // A blocked result code shows the server's text in a dialog whose confirm finishes
                // the activity and clears ActivityTask; false is then returned to the helper, and
                // true for any other error.
                int nResultCode = JSONParser.getInt(jsonRoot, Constant.ApiResParamNm.result_code.value());

                if (nResultCode == Constant.ApiResErrCode.blocked.value()) {
                    String strErr = JSONParser.getString(jsonRoot, Constant.ApiResParamNm.result_text.value());


                    YesNoDialog dlg = new YesNoDialog(getActivity(), "회원 차단", strErr, new YesNoDialog.DialogListener() {

                        @Override
                        public void onConfirm() {
                            getActivity().finish();
                            ActivityTask.INSTANCE.clear();
                            System.runFinalization();
                        }

                        @Override
                        public void onCancel() {

                        }
                    },true);
                    dlg.setCenterTextAlign().show();
                    return false;
                }


                return true;
            }
        }, Constant.ApiName.talk_list, !byPullToRefresh);


        // The sex filter is shifted by one: -1 (all) becomes 0, 0 becomes 1, and 1 becomes 2. The
        // offset is page number times PAGE_COUNT, so page 2 asks for items 40 to 59.
        helper.getTalkList(m_nDistance, m_nSex+1, m_nAgeFrom, m_nAgeTo, m_nSort, m_nViewMode, "", 1,
                m_nPageNum * PAGE_COUNT, PAGE_COUNT);


    }




    /**
     * Deletes on the server and, only on success, removes the same talk object from the list;
     * failure and error leave the list as it is.
     */
    private void deleteTalk(final FmTalk talk) {
        HttpRequestHelper helper = HttpRequestHelper.getInstance();
        helper.init(getActivity(), new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public void onSuccessResponse(Constant.ApiName method, JSONObject jsonRoot) throws JSONException {

                m_lstTalks.remove(talk);
                mAdapterTalks.notifyDataSetChanged();

            }

            @Override
            public void onFailResponse(Constant.ApiName method, JSONObject jsonRoot) {


            }

            @Override
            public boolean onError(Constant.ApiRes resApi, JSONObject jsonRoot) {



                return true;
            }
        }, Constant.ApiName.talk_delete, true);


        helper.deleteTalk(talk.talkId);
    }


    /**
     * Asks the server whether a note was already sent for this talk: a non-null "note" offers to
     * open that chat, otherwise the send-note dialog opens.
     */
    private void getNoteInfo(final FmTalk paramTalk) {

        HttpRequestHelper helper = HttpRequestHelper.getInstance();
        helper.init(getActivity(), new HttpRequestHelper.OnParseResponseListener() {

            @Override
            public void onSuccessResponse(Constant.ApiName method, JSONObject jsonRoot) throws JSONException {


                if (!jsonRoot.isNull("note")) {


                    JSONObject jsonNote = jsonRoot.getJSONObject("note");
                    final FmNote note = new FmNote(mContext, jsonNote);

                    YesNoDialog dlg = new YesNoDialog(mContext, getString(R.string.talk_write_title), "이미 쪽지를 보냈습니다. 대화방에서 확인 하시겠습니까?", new YesNoDialog.DialogListener() {

                        @Override
                        public void onConfirm() {
                            ((MainActivity)getActivity()).goToChatActivity(note);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    dlg.setCenterTextAlign();
                    dlg.show();

                } else {
                    showSendNoteDialog(paramTalk);
                }
            }

            @Override
            public void onFailResponse(Constant.ApiName method, JSONObject jsonRoot) {

            }

            @Override
            public boolean onError(Constant.ApiRes resApi, JSONObject jsonRoot) {

                return true;
            }
        }, Constant.ApiName.note_info, true);
        // Sent after init so the listener above receives this response.
        helper.getNoteInfoWithTalk(paramTalk.talkId);


    }

}
