/*
 * Shows the user's friends in a pull-to-refresh list, loaded in pages from the server through the
 * shared HttpRequestHelper. From each row a friend can be removed after a yes/no dialog, or sent a
 * note. onCreateView binds the views, builds the adapter and its listeners, then requests the
 * first page. Scrolling to the end or pulling down calls getFriends, whose success callback
 * appends rows, advances m_nPageNum and clears m_bLoading. m_lstUsers, the page counter, the flags
 * and the request counter are shared by these callbacks and by deleteFriend.
 */
package com.lorbevel.chancetalk.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baoyz.widget.PullRefreshLayout;
import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.data.Constant;
import com.lorbevel.chancetalk.data.MyInfo;
import com.lorbevel.chancetalk.model.FmUser;
import com.lorbevel.chancetalk.network.HttpRequestHelper;
import com.lorbevel.chancetalk.network.JSONParser;
import com.lorbevel.chancetalk.ui.adapter.FriendsListAdapter;
import com.lorbevel.chancetalk.ui.popup.SendNoteDialog;
import com.lorbevel.chancetalk.ui.popup.YesNoDialog;
import com.lorbevel.chancetalk.util.ActivityTask;
import com.lorbevel.chancetalk.util.Util;
import com.lorbevel.chancetalk.widget.BaseTextView;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Friend list loaded in pages of PAGE_COUNT by offset, with pull-to-refresh and load-on-scroll;
 * m_bLoading keeps at most one next-page request in flight, and only the latest request's answer
 * is listed.
 */
public class FriendsFragment extends BaseFragment {
    @BindView(R.id.swipeRefreshLayout)
    PullRefreshLayout rvLayout;
    @BindView(R.id.rv_list)
    RecyclerView rvUsers;
    @BindView(R.id.tv_empty)
    BaseTextView tvEmptyList;

    Context mContext;

    /**
     * Passed to the adapter at construction, and each change to it here is followed by
     * notifyDataSetChanged.
     */
    ArrayList<FmUser> m_lstUsers = new ArrayList<FmUser>();
    FriendsListAdapter mAdapterUsers;
    /**
     * Zero means the next successful answer replaces the list instead of adding to it.
     */
    private int m_nPageNum = 0;
    private final int PAGE_COUNT = 20;
    /**
     * m_bMore turns false after a short page or any failed request and stops scroll loading. Only
     * a successful page-0 answer sets it back to true.
     */
    private boolean m_bMore = true, m_bLoading = false;
    /**
     * Raised once per sent request, so a callback can tell whether a newer request was sent after
     * its own.
     */
    private int m_nRequestCount = 0;

    public FriendsFragment() {
    }

    public static FriendsFragment newInstance() {
        Bundle args = new Bundle();
        FriendsFragment fragment = new FriendsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friends, container, false);
        ButterKnife.bind(this, view);
        mContext = getActivity();
        initUI();
        // The fragment and its list outlive a recreated view, so resetting to page 0 makes the
        // first answer clear the rows kept from before.
        m_nPageNum = 0;
        getFriends();
        return view;
    }

    private void initUI() {
        rvUsers.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapterUsers = new FriendsListAdapter(getActivity(),m_lstUsers);
        mAdapterUsers.setAdapterListener(new FriendsListAdapter.AdapterListener() {
            @Override
            public void unfriend(FmUser friend) {
                // The dialog text fills the friend's nickname into %s.
                String message = String.format(Locale.KOREA, "%s님을 친구목록에서\n삭제 하시겠습니까?", friend.userNickname);
                YesNoDialog dialog = new YesNoDialog(getActivity(), "친구삭제", message, new YesNoDialog.DialogListener() {
                    @Override
                    public void onConfirm() {
                        // The server call is sent only after the user confirms; cancelling does
                        // nothing.
                        deleteFriend(friend);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog.setCenterTextAlign();
                dialog.show();
            }

            @Override
            public void onSendNote(FmUser user) {
                new SendNoteDialog(getActivity(), user, new SendNoteDialog.DialogListener() {
                    @Override
                    public void onSent(int noteId) {
                        // The returned note id is not used; the user only gets a confirmation
                        // toast.
                        Util.showToast(mContext, "쪽지가 전송 되었습니다.");
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
            }
        });
        rvUsers.setAdapter(mAdapterUsers);

        rvUsers.addOnScrollListener(m_listScrollListener);

        rvLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 0 before the call lets a refresh pass the loading check in
                // getFriends even while a next-page request is running.
                m_nPageNum = 0;
                getFriends(true);
            }
        });
    }

    // Loads the next page once the last list item becomes visible
    private RecyclerView.OnScrollListener m_listScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (m_bMore && !m_bLoading) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int total_items = layoutManager.getItemCount();
                // The position is an index, so +1 turns it into a count. For example, with 20 rows
                // and index 19 visible, 20 <= 20 triggers a load. With nothing visible, -1 becomes
                // 0 and never passes.
                int last_visible_item = layoutManager.findLastVisibleItemPosition() + 1;
                int list_items = mAdapterUsers.getItemCount();
                // The load is sent only when the layout manager and adapter agree on a non-empty
                // count and the last row is on screen.
                if (total_items == list_items && total_items > 0
                        && total_items <= last_visible_item) {
                    getFriends();
                }
            }
        }
    };

    private void getFriends() {
        getFriends(false);
    }

    private void getFriends(final boolean byPullToRefresh) {
        // A next-page request waits for the one running. A pull-to-refresh (page 0) is sent even
        // during loading, and the earlier request's answer is then ignored.
        if (m_bLoading && m_nPageNum > 0) {
            if(byPullToRefresh) {
                rvLayout.setRefreshing(false);
            }
            return;
        }
        m_bLoading = true;
        // This request's number is captured for its callbacks to compare against later requests.
        final int nRequest = ++m_nRequestCount;
        HttpRequestHelper rh = HttpRequestHelper.getInstance();
        // init is given the listener before the request call, and the same helper instance is
        // reused by deleteFriend. The last argument is false only for a refresh.
        rh.init(getActivity(), new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public void onSuccessResponse(Constant.ApiName apiName, JSONObject response) throws JSONException {
                // The spinner is hidden even for an answer that is then ignored.
                if(byPullToRefresh) {
                    rvLayout.setRefreshing(false);
                }
                // A pull-to-refresh sent after this request has replaced it.
                if (nRequest != m_nRequestCount) return;
                MyInfo myInfo = MyInfo.getInstance(mContext);
                myInfo.setServerTime(getActivity(), response);
                int count = JSONParser.getInt(response, Constant.ApiResParamNm.count.value());
                JSONArray list = response.getJSONArray(Constant.ApiResParamNm.list.value());
                // The page-0 answer replaces the list and allows more pages again.
                if (m_nPageNum == 0) {
                    m_lstUsers.clear();
                    m_bMore = true;
                }
                // m_bMore follows the response's count field, while the rows come from list. For
                // example, a count of 20 keeps loading enabled, and 7 stops it.
                if (count < PAGE_COUNT) m_bMore = false;
                for (int i = 0; i < list.length(); i++) {
                    FmUser user = new FmUser(list.getJSONObject(i));
                    m_lstUsers.add(user);
                }
                tvEmptyList.setVisibility(m_lstUsers.size() == 0 ? View.VISIBLE : View.GONE);
                // The page advances only on success. The next request then starts after the rows
                // listed.
                m_nPageNum++;
                mAdapterUsers.notifyDataSetChanged();
                // Cleared last, so a scroll during this callback cannot start another request. An
                // ignored answer returns before this line, leaving the newer request to clear the
                // flag.
                m_bLoading = false;
            }

            @Override
            public void onFailResponse(Constant.ApiName apiName, JSONObject response) {
                if(byPullToRefresh) {
                    rvLayout.setRefreshing(false);
                }
                // A failed page stops scroll loading until a refresh succeeds. The page number
                // stays the same, so the same offset is asked for again.
                m_bMore = false;
                m_bLoading = false;
            }

            @Override
            public boolean onError(Constant.ApiRes resCode, JSONObject response) {
                if(byPullToRefresh) {
                    rvLayout.setRefreshing(false);
                }
                m_bMore = false;
                m_bLoading = false;
                // For the blocked result code, a dialog with the server's text is shown.
                // Confirming it finishes the activity and clears ActivityTask. This case returns
                // false, and every other error returns true.
                int resultCode = JSONParser.getInt(response, Constant.ApiResParamNm.result_code.value());
                if (resultCode == Constant.ApiResErrCode.blocked.value()) {
                    String resultText = JSONParser.getString(response, Constant.ApiResParamNm.result_text.value());
                    YesNoDialog dialog = new YesNoDialog(getActivity(), "회원 차단", resultText, new YesNoDialog.DialogListener() {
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
                    dialog.setCenterTextAlign().show();
                    return false;
                }
                return true;
            }
        }, Constant.ApiName.get_friend_list, !byPullToRefresh);
        // Offset and limit: a next page starts after the rows listed, fewer once a friend is
        // deleted. For example, 40 rows listed request rows 40 to 59.
        rh.getFriendList(m_nPageNum == 0 ? 0 : m_lstUsers.size(), PAGE_COUNT);
    }

    /**
     * Asks the server to remove the friend, then drops the row locally on success.
     */
    private void deleteFriend(final FmUser friend) {
        HttpRequestHelper rh = HttpRequestHelper.getInstance();
        rh.init(mContext, new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public void onSuccessResponse(Constant.ApiName apiName, JSONObject response) {
                Util.showToast(mContext, "친구 삭제 되었습니다.");
                // Only the local list is changed. The server list is not reloaded; the next page
                // starts after the rows still listed.
                m_lstUsers.remove(friend);
                mAdapterUsers.notifyDataSetChanged();
                tvEmptyList.setVisibility(m_lstUsers.size() == 0 ? View.VISIBLE : View.GONE);
            }

            // On failure the row stays listed and no message is shown.
            @Override
            public void onFailResponse(Constant.ApiName apiName, JSONObject response) {

            }

            @Override
            public boolean onError(Constant.ApiRes resCode, JSONObject response) {
                return true;
            }
        }, Constant.ApiName.user_friend, true);
        rh.userFriend(friend.userId, 0);
    }
}
