/*
 * Shows the user's chat rooms as a paged list that can be filtered to all rooms or to friend
 * rooms, with pull-to-refresh. Tab clicks, onDidAppear, the refresh listener, a scroll to the
 * bottom and an OK result from the chat screen all end in getNotes, which sends one page request
 * and fills notes in its callback. Paging state (m_nPageNum, m_bMore, m_bLoading, m_nRequestCount)
 * is shared between getNotes and the scroll listener. Row actions open a room, open the other
 * user's profile, mark rooms read or delete rooms. For read and delete, a note id of -1 stands for
 * every room, and each changes the local list only after the server succeeds.
 */
package com.lorbevel.chancetalk.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.lorbevel.chancetalk.network.HttpRequestHelper;
import com.lorbevel.chancetalk.network.JSONParser;
import com.lorbevel.chancetalk.ui.activity.ChatActivity;
import com.lorbevel.chancetalk.ui.activity.MainActivity;
import com.lorbevel.chancetalk.ui.adapter.ChatRoomsAdapter;
import com.lorbevel.chancetalk.ui.popup.YesNoDialog;
import com.lorbevel.chancetalk.util.ActivityTask;
import com.lorbevel.chancetalk.util.Global;
import com.lorbevel.chancetalk.widget.BaseTextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatRoomFragment extends BaseFragment {

    /**
     * Request code for the chat screen; onActivityResult reloads the list only for this code with
     * RESULT_OK.
     */
    int REQUEST_CHAT_PAGE = 11001;

    /**
     * Null until onCreateView runs; onDidAppear uses this to tell whether the views exist yet.
     */
    Context mContext;

    final private int LIST_TYPE_ALL_CHAT = 0;
    final private int LIST_TYPE_FRIEND_CHAT = 1;

    /**
     * Room filter sent with every list request. It is changed only by the two tab handlers, and
     * each change reloads from page 0.
     */
    int m_nRoomType = LIST_TYPE_ALL_CHAT;
    /**
     * Pages received since the last reset to 0. Only the difference between 0 (replace the list)
     * and above 0 (append) is used.
     */
    private int m_nPageNum = 0;
    private final int PAGE_COUNT = 20;
    /**
     * Turned off by a short page or a failed request, and turned back on only by a successful
     * page-0 reply.
     */
    private boolean m_bMore = true;
    private boolean m_bLoading = false;
    /** Counts the list requests sent. Only the answer to the latest one is listed. */
    private int m_nRequestCount = 0;

    @BindView(R.id.rv_list)
    RecyclerView rvRooms;
    @BindView(R.id.tv_empty)
    BaseTextView tvEmptyList;
    @BindView(R.id.swipeRefreshLayout)
    PullRefreshLayout rvLayout;

    ChatRoomsAdapter mAdapterNotes;
    /**
     * The same list object is given to the adapter, so every change here is shown after
     * notifyDataSetChanged.
     */
    ArrayList<FmNote> notes = new ArrayList<>();

    public static ChatRoomFragment newInstance() {
        Bundle args = new Bundle();

        ChatRoomFragment fragment = new ChatRoomFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tab_chatroom, container, false);
        ButterKnife.bind(this, rootView);
        // No list request is sent here. The first load comes from onDidAppear or a tab click.
        mContext = getActivity();

        initUI();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-applies the tab highlight from m_nRoomType and redraws rows, since data such as
        // unread counts may have changed while away.
        updateRoomType();
        mAdapterNotes.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == REQUEST_CHAT_PAGE) {
            if (resultCode == Activity.RESULT_OK) {
                // An OK result from the chat screen reloads the first page of the current room
                // type.
                m_nPageNum = 0;
                getNotes();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onDidAppear() {
        // Returns false without loading when called before onCreateView. Otherwise it reloads page
        // 0 and returns true.
        if (mContext == null)
            return false;
        m_nPageNum = 0;
        getNotes();
        return true;
    }

    /**
     * Adds one unread message to every loaded room with this note id and redraws. Rooms that are
     * not loaded are left unchanged.
     */
    public void updateUnreadCnt(int noteId) {
        for (int i = 0; i < notes.size(); i++) {
            if (notes.get(i).noteId == noteId) {
                notes.get(i).unreadNoteCount++;
                mAdapterNotes.notifyDataSetChanged();
            }
        }
    }

    void initUI() {
        rvRooms.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapterNotes = new ChatRoomsAdapter(getActivity(), notes);
        mAdapterNotes.setAdapterListener(new ChatRoomsAdapter.AdapterListener() {
            @Override
            public void onSelected(FmNote paramNote) {
                // Row taps open the chat screen for the selected room.
                goToChatActivity(paramNote);
            }

            @Override
            public void onProfile(FmNote note) {
                ((MainActivity)getActivity()).goToUserProfileActivity(note.otherUser);
            }

            @Override
            public void onRead(final FmNote note) {
                YesNoDialog dlg = new YesNoDialog(getActivity(), getString(R.string.word_chat_room), getActivity().getString(R.string.chatroom_read_one), new YesNoDialog.DialogListener() {
                    @Override
                    public void onConfirm() {
                        // The read request is sent only after the user confirms.
                        readNote(note.noteId);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                dlg.setCenterTextAlign();
                dlg.show();
            }

            @Override
            public void onDelete(final FmNote note) {
                // The other user's nickname fills the format string of the delete confirm text.
                String msg = String.format(getActivity().getString(R.string.chatroom_delete_one), note.otherUser.userNickname);
                YesNoDialog dlg = new YesNoDialog(getActivity(), getString(R.string.word_chat_room), msg, new YesNoDialog.DialogListener() {
                    @Override
                    public void onConfirm() {
                        deleteNote(note.noteId);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                dlg.setCenterTextAlign();
                dlg.show();
            }
        });

        // The adapter is put in view mode 0 before it is attached.
        mAdapterNotes.setViewMode(0);
        rvRooms.setAdapter(mAdapterNotes);
        rvRooms.addOnScrollListener(m_listScrollListener);

        rvLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page 0 lets this reload pass the in-flight guard in getNotes and replace the
                // list on success.
                m_nPageNum = 0;
                getNotes(true);
            }
        });
    }

    @OnClick(R.id.tv_all_chat)
    void onAllChat() {
        // Switching tabs updates the highlight first and then reloads from page 0 with the new
        // filter.
        m_nRoomType = LIST_TYPE_ALL_CHAT;
        updateRoomType();
        m_nPageNum = 0;
        getNotes();
    }

    @OnClick(R.id.tv_friend_chat)
    void onFriendChat(){
        m_nRoomType = LIST_TYPE_FRIEND_CHAT;
        updateRoomType();
        m_nPageNum = 0;
        getNotes();
    }

    @OnClick(R.id.tv_btn_read_all)
    void onBtnReadAll(){
        // Read-all and delete-all do nothing when no rooms are loaded.
        if (notes.size() == 0)
            return;

        // -1 asks the server to mark all rooms read without a confirm dialog, unlike delete-all.
        readNote(-1);
    }

    @OnClick(R.id.tv_btn_delete_all)
    void onBtnDeleteAll(){
        if (notes.size() == 0)
            return;

        String msg = getActivity().getString(R.string.chatroom_delete_all);

        YesNoDialog dlg = new YesNoDialog(getActivity(), getString(R.string.word_chat_room), msg, new YesNoDialog.DialogListener() {
            @Override
            public void onConfirm() {
                deleteNote(-1);
            }

            @Override
            public void onCancel() {
            }
        });
        dlg.setCenterTextAlign();
        dlg.show();
    }

    private void updateRoomType() {
        // Exactly one tab is selected, the one that matches m_nRoomType. This calls getView(), so
        // it needs the view to exist.
        getView().findViewById(R.id.tv_all_chat).setSelected(m_nRoomType == LIST_TYPE_ALL_CHAT);
        getView().findViewById(R.id.tv_friend_chat).setSelected(m_nRoomType == LIST_TYPE_FRIEND_CHAT);
    }

    public void goToChatActivity(FmNote paramNote) {
        Intent i = new Intent(getActivity(), ChatActivity.class);
        // The chosen room is handed over through the Global singleton rather than through the
        // intent, so ChatActivity reads it from there.
        Global.getInstance().paramNote = paramNote;
        startActivityForResult(i, REQUEST_CHAT_PAGE);
    }


    private void getNotes() {
        getNotes(false);
    }

    private void getNotes(final boolean byPullToRefresh) {
        // Only one next-page request at a time. A reload (page 0) is sent even during a load, and
        // the earlier request's answer is then ignored.
        if (m_bLoading && m_nPageNum > 0) {
            if (byPullToRefresh)
                rvLayout.setRefreshing(false);
            return;
        }

        m_bLoading = true;
        // Each request keeps its own number, so a reply that arrives after a newer request has
        // been sent is dropped.
        final int nRequest = ++m_nRequestCount;
        HttpRequestHelper helper = HttpRequestHelper.getInstance();
        helper.init(getActivity(), new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public void onSuccessResponse(Constant.ApiName api, JSONObject data) throws JSONException {
                // The spinner is stopped before the staleness check, so even an out-of-date reply
                // ends its own refresh animation.
                if (byPullToRefresh)
                    rvLayout.setRefreshing(false);
                // A reload sent after this request has replaced it.
                if (nRequest != m_nRequestCount)
                    return;

                MyInfo.getInstance(mContext).setServerTime(getActivity(), data);

                JSONArray list = data.getJSONArray(Constant.ApiResParamNm.list.value());
                // Unlike the block list, the page size here is the array length. For example, 20
                // rooms keep paging on and 13 turn it off.
                int nCount = list.length();

                // Page 0 replaces the list and turns paging back on; later pages append.
                if (m_nPageNum == 0) {
                    notes.clear();
                    m_bMore = true;
                }

                if (nCount < PAGE_COUNT)
                    m_bMore = false;

                for (int i = 0; i < list.length(); i++) {
                    notes.add(new FmNote(mContext, list.getJSONObject(i)));
                }
                // The empty-state text shows only when no rooms are loaded after this page.
                tvEmptyList.setVisibility(notes.size() == 0 ? View.VISIBLE : View.GONE);
                m_nPageNum++;

                mAdapterNotes.notifyDataSetChanged();
                m_bLoading = false;

            }

            @Override
            public void onFailResponse(Constant.ApiName apiName, JSONObject data) {
                if (byPullToRefresh)
                    rvLayout.setRefreshing(false);
                // After a failure, scrolling sends no more requests until a page-0 reply succeeds.
                m_bMore = false;
                m_bLoading = false;
            }

            @Override
            public boolean onError(Constant.ApiRes res, JSONObject data) {
                if (byPullToRefresh)
                    rvLayout.setRefreshing(false);
                m_bMore = false;
                m_bLoading = false;

                // 블록 에러 여부
                int nErr = JSONParser.getInt(data, Constant.ApiResParamNm.result_code.value());
                // A blocked-member result code shows the server's text in its own dialog, and the
                // method returns false. Other errors return true.
                if (nErr == Constant.ApiResErrCode.blocked.value()) { // 블록된 회원이면
                    String sMsg = JSONParser.getString(data, Constant.ApiResParamNm.result_text.value());
                    YesNoDialog dlg = new YesNoDialog(getActivity(), "회원 차단", sMsg, new YesNoDialog.DialogListener() {
                        @Override
                        public void onConfirm() {
                            // Confirming finishes the host activity and then clears ActivityTask.
                            getActivity().finish();
                            ActivityTask.INSTANCE.clear();
                            System.runFinalization();
                        }

                        @Override
                        public void onCancel() {
                        }
                    }, true);
                    dlg.setCenterTextAlign().show();
                    return false;
                }
                return true;
            }
        }, Constant.ApiName.note_list, !byPullToRefresh);
        // A next page starts after the rooms listed, fewer once a room is deleted. For example,
        // 60 rooms listed request rows 60 to 79 for the current room type.
        helper.getNoteList(m_nRoomType, "", m_nPageNum == 0 ? 0 : notes.size(), PAGE_COUNT);
    }

    /**
     * Asks for the next page when the last loaded row is visible, unless paging has ended or a
     * request is running.
     */
    private RecyclerView.OnScrollListener m_listScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (m_bMore == false || m_bLoading)
                return;

            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int totalCount = layoutManager.getItemCount();
            int lastVisiblePos = layoutManager.findLastVisibleItemPosition();

            // The counts must agree and be above zero. For example, with 40 rooms and the last
            // visible position at 39, 40 <= 40 holds and the next page is requested.
            if (totalCount == mAdapterNotes.getItemCount() && totalCount > 0 && totalCount <= lastVisiblePos + 1) {
                getNotes();
            }
        }
    };

    /**
     * Marks one room, or every room when note_id is -1, as read on the server. On success it
     * zeroes the matching unread counts here and asks MainActivity to refresh its unread total.
     */
    private void readNote(final int note_id) {
        HttpRequestHelper helper = HttpRequestHelper.getInstance();
        helper.init(mContext, new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public void onSuccessResponse(Constant.ApiName api, JSONObject data) {
                // Every match is zeroed, and -1 matches all rooms, so read-all clears each loaded
                // row.
                for (int i = notes.size() -1; i >= 0; i--) {
                    if (note_id == -1 || notes.get(i).noteId == note_id) {
                        notes.get(i).unreadNoteCount = 0;
                    }
                }
                mAdapterNotes.notifyDataSetChanged();
                ((MainActivity)getActivity()).getNoteUnreadCount();
            }

            @Override
            public void onFailResponse(Constant.ApiName apiName, JSONObject data) {

            }

            @Override
            public boolean onError(Constant.ApiRes res, JSONObject data) {
                return true;
            }
        }, Constant.ApiName.note_check, true);
        helper.checkNote(note_id);
    }

    /**
     * Deletes one room, or every room when noteId is -1, on the server. The local list changes
     * only on success, and failures leave it untouched.
     */
    private void deleteNote(final int noteId) {
        HttpRequestHelper helper = HttpRequestHelper.getInstance();
        helper.init(mContext, new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public void onSuccessResponse(Constant.ApiName api, JSONObject data) {
                if (noteId != -1) {
                    // Only the first room with this id is removed, and the loop stops there.
                    for (int i = 0; i < notes.size(); i++) {
                        if (notes.get(i).noteId == noteId) {
                            notes.remove(i);
                            break;
                        }
                    }
                }else {
                    // Delete-all clears only the rooms loaded here, and the empty-state text then
                    // shows.
                    notes.clear();
                }
                mAdapterNotes.notifyDataSetChanged();
                tvEmptyList.setVisibility(notes.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailResponse(Constant.ApiName apiName, JSONObject data) {

            }

            @Override
            public boolean onError(Constant.ApiRes res, JSONObject data) {
                return true;
            }
        }, Constant.ApiName.note_delete, true);
        helper.deleteNote(noteId);
    }

}
