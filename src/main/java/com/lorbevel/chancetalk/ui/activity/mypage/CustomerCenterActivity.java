/*
 * Shows and sends the chat thread of one note, where the counterpart object passed to the adapter
 * and to writeChat has id 1. On create it fetches the note, and only after the note is stored does
 * it request the first page of up to 100 chats. Each chat-list reply is turned into date headers
 * and send/receive rows in m_talkDetailList, the list shared with the ChattingAdapter. Once a page
 * comes back short, the note's own text is added as the oldest message. Sending posts through
 * HttpRequestHelper and adds a local row at once, and the server's reply refreshes the user's
 * point balance.
 */
package com.lorbevel.chancetalk.ui.activity.mypage;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.data.Constant;
import com.lorbevel.chancetalk.data.MyInfo;
import com.lorbevel.chancetalk.model.FmChat;
import com.lorbevel.chancetalk.model.FmNote;
import com.lorbevel.chancetalk.model.FmUser;
import com.lorbevel.chancetalk.network.HttpRequestHelper;
import com.lorbevel.chancetalk.network.JSONParser;
import com.lorbevel.chancetalk.ui.activity.BaseActivity;
import com.lorbevel.chancetalk.ui.adapter.ChattingAdapter;
import com.lorbevel.chancetalk.util.Util;
import com.lorbevel.chancetalk.widget.BaseEditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerCenterActivity extends BaseActivity {

    /**
     * Passed as nDirect to requestChatList and on to the server; TYPE_ALL_CHAT selects the
     * prepend/rebuild path there, and any other value selects the append path.
     */
    final int TYPE_ALL_CHAT = 0x01;
    final int TYPE_UNREAD_CHAT = 0x02;

    @BindView(R.id.rv_list) RecyclerView rvList;
    @BindView(R.id.et_content)   BaseEditText    etContent;

    /**
     * Backing list handed to m_adapter; rows are edited here directly and the adapter is then
     * notified. Index 0 may hold a null row while an older page loads.
     */
    ArrayList<ChattingAdapter.ChatListItem> m_talkDetailList = new ArrayList<>();
    ChattingAdapter m_adapter;

    FmNote mNote;
    FmUser mUser;
    /**
     * Kind of message sent; it starts as message and nothing in this class reassigns it, so the
     * media and request branches below depend on other code setting it.
     */
    private Constant.ChatType m_type = Constant.ChatType.message;
    /**
     * Date of the topmost header row built so far; an older chat gets its own header only when it
     * falls on another day than this. Null until the first chat-list reply, which seeds it from
     * the server timestamp.
     */
    private Date m_prevDate = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_center);
        // The adapter and writeChat both use this object; its userId is fixed at 1.
        mUser = new FmUser();
        mUser.userId = 1;
        // initUI must run before getCustomerNote, because the response handlers use m_adapter and
        // rvList.
        initUI();

        getCustomerNote();
    }

    private void initUI() {
        rvList.setLayoutManager(new LinearLayoutManager(this));
        m_adapter = new ChattingAdapter(this, m_talkDetailList, rvList, mUser);
        m_adapter.setOnListener(new ChattingAdapter.ChattingListener() {
            @Override
            public void onRefuse(FmChat chat) {

            }

            @Override
            public void onAllow(FmChat chat) {

            }

            @Override
            public void onImageShow(String fileUrl) {
            }

            @Override
            public void onVideoPlay(String fileUrl) {
            }

            @Override
            public void onVoicePlay(String fileUrl, int position) {
            }

            @Override
            public void onProfile(int position) {
            }

            @Override
            public void onLoadMore()
            {
                // A null row at the top marks the loading slot; the older-page branch of
                // requestChatList removes index 0 when that page arrives.
                m_talkDetailList.add(0, null);
                m_adapter.notifyItemInserted(0);

                for(int i = 0; i < m_adapter.getItemCount(); i++){
                    int itemViewType = m_adapter.getItemViewType(i);
                    if(itemViewType != ChattingAdapter.VIEW_ITEM_RECEIVE) {
                        itemViewType = m_adapter.getItemViewType(i);
                    }
                }
            }
        });
        rvList.setAdapter(m_adapter);
    }

    @OnClick(R.id.iv_btn_back) void onBack() {
        goBack();
    }

    @OnClick(R.id.frm_btn_chat_send)     void onBtnChatSend()
    {
        String str = etContent.getText().toString();
        // Empty text is stopped here with a hint toast, so submitSend is never reached with it
        // from this button.
        if ( str.isEmpty() ) {
            Util.showToast(mContext, getString(R.string.chat_edit_hint));
            return;
        }
        submitSend(str);
    }

    private void goBack()
    {
        finish();
    }

    private void getCustomerNote()
    {
        HttpRequestHelper helper = HttpRequestHelper.getInstance();
        helper.init(mContext, new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public void onSuccessResponse(final Constant.ApiName apiName, JSONObject response) throws JSONException {
                // The note must be stored before requestChatList, which reads mNote.noteId and,
                // for a short page, the note's text and time.
                mNote = new FmNote(mContext, response);
                requestChatList(0, 100, TYPE_ALL_CHAT);
            }

            // Without the note there is no room to list or send to, so the screen closes after
            // the helper's message.
            @Override
            public void onFailResponse(final Constant.ApiName apiName, JSONObject response) {
                finish();
            }

            @Override
            public boolean onError(Constant.ApiRes res, JSONObject response) {
                finish();
                return true;
            }
        }, Constant.ApiName.note_with_admin, true);
        helper.getCustomerNote();
    }

    /**
     * nDirect TYPE_ALL_CHAT prepends an older page, and with offset 0 it rebuilds the list from
     * scratch. Any other value appends rows at the end and refreshes notePoint.
     */
    private void requestChatList(final int nOffset, int nLimit, final int nDirect)
    {
        // Only a fresh load clears the rows and shows the spinner; older or newer pages keep what
        // is on screen.
        if(nDirect == TYPE_ALL_CHAT && nOffset == 0)
        {
            m_adapter.clearAll();
            Util.showLoading(mContext);
        }
        HttpRequestHelper helper = HttpRequestHelper.getInstance();
        helper.init(this, new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public void onSuccessResponse(final Constant.ApiName apiName, JSONObject response) throws JSONException {
                Util.hideLoading();
                m_adapter.setLoaded();
                // count, not the array length, bounds each loop below, so the array must hold at
                // least count entries or getJSONObject throws.
                final int count = JSONParser.getInt(response, Constant.ApiResParamNm.count.value());
                Date toDate = null;
                // Seeded only once, and device time is used when the timestamp doesn't parse;
                // later pages keep the date already reached.
                if(m_prevDate == null) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
                    toDate = null;
                    try {
                        toDate = format.parse(JSONParser.getString(response, Constant.ApiResParamNm.timestamp.value()));
                    } catch (ParseException e) {
                        toDate = new Date();
                    }
                    m_prevDate = toDate;
                }
                MyInfo myInfo = MyInfo.getInstance(mContext);
                // Every chat-list reply also refreshes the stored point balance of the current
                // user.
                myInfo.setUserPoint(mContext, response);
                JSONArray jsonArray = response.getJSONArray(Constant.ApiResParamNm.list.value());
                if(nDirect == TYPE_ALL_CHAT)
                {
                    if(nOffset == 0)
                    {
                        m_adapter.clearAll();

                        List<ChattingAdapter.ChatListItem> items = new ArrayList<ChattingAdapter.ChatListItem>();
                        // Rows are built backwards: when needed, a header goes to index 0 and the
                        // chat to index 1, just under the newest header, so each entry ends up
                        // above the ones read before it. For A (day 2), B (day 1), C (day 1): A
                        // gives [H2, A]; B gives [H1, B, H2, A]; C gives [H1, C, B, H2, A].
                        for (int i = 0; i < count; i++) {
                            ChattingAdapter.ChatListItem item = new ChattingAdapter.ChatListItem();
                            item.chat = new FmChat(jsonArray.getJSONObject(i));
                            if(i == 0 || Util.isOtherDay(m_prevDate, item.chat.chat_register_time)) {
                                item.type = ChattingAdapter.VIEW_Date;
                                item.date = item.chat.chat_register_time;
                                items.add(0, item);
                                m_prevDate = item.chat.chat_register_time;
                            }
                            item = new ChattingAdapter.ChatListItem();
                            item.chat = new FmChat(jsonArray.getJSONObject(i));
                            // A chat whose chat_other_id equals the current user's id was
                            // addressed to this user and is drawn as received; all others are
                            // drawn as sent.
                            if(item.chat.chat_other_id == myInfo.userInfo.userId)
                                item.type = ChattingAdapter.VIEW_ITEM_RECEIVE;
                            else
                                item.type = ChattingAdapter.VIEW_ITEM_SEND;
                            items.add(1, item);
                        }
                        // A page shorter than the 100 requested means the start of the thread was
                        // reached, so the note itself goes on top as the first message; count 37
                        // adds it, count 100 does not. It gets its own header when the list is
                        // empty or the note falls on another day than the top header.
                        if(count < 100) {
                            ChattingAdapter.ChatListItem item = new ChattingAdapter.ChatListItem();
                            if(items.size() == 0 || Util.isOtherDay(m_prevDate, mNote.noteRegTime)) {
                                item.type = ChattingAdapter.VIEW_Date;
                                item.date = mNote.noteRegTime;
                                items.add(0, item);
                            }
                            item = new ChattingAdapter.ChatListItem();
                            item.chat = new FmChat();
                            item.chat.chat_msg = mNote.noteContent;
                            item.chat.chat_type = Constant.ChatType.message;
                            item.chat.chat_register_time = mNote.noteRegTime;
                            // The note counts as received when the current user is its
                            // receiveUser.
                            if(myInfo.userInfo.userId == mNote.receiveUser.userId)
                                item.type = ChattingAdapter.VIEW_ITEM_RECEIVE;
                            else
                                item.type = ChattingAdapter.VIEW_ITEM_SEND;
                            items.add(1, item);
                        }

                        m_adapter.addAll(items);
                        m_adapter.notifyDataSetChanged();
                    }
                    else
                    {
                        // Drops the null row that onLoadMore put at index 0 before older rows are
                        // inserted at the top.
                        m_talkDetailList.remove(0);
                        m_adapter.notifyItemRemoved(0);
                        for (int i = 0; i < count; i++) {
                            ChattingAdapter.ChatListItem item = new ChattingAdapter.ChatListItem();
                            item.chat = new FmChat(jsonArray.getJSONObject(i));
                            // Unlike the first page, no header is forced for the first entry;
                            // m_prevDate carries over from the rows above, so same-day chats join
                            // the existing top header.
                            if(Util.isOtherDay(m_prevDate, item.chat.chat_register_time)) {
                                item.type = ChattingAdapter.VIEW_Date;
                                item.date = item.chat.chat_register_time;
                                m_talkDetailList.add(0, item);
                                m_prevDate = item.chat.chat_register_time;
                            }
                            item = new ChattingAdapter.ChatListItem();
                            item.chat = new FmChat(jsonArray.getJSONObject(i));
                            if(item.chat.chat_other_id == myInfo.userInfo.userId)
                                item.type = ChattingAdapter.VIEW_ITEM_RECEIVE;
                            else
                                item.type = ChattingAdapter.VIEW_ITEM_SEND;
                            m_talkDetailList.add(1, item);
                        }
                        if(count < 100) {
                            ChattingAdapter.ChatListItem item = new ChattingAdapter.ChatListItem();
                            if(Util.isOtherDay(m_prevDate, mNote.noteRegTime)) {
                                item.type = ChattingAdapter.VIEW_Date;
                                item.date = mNote.noteRegTime;
                                m_talkDetailList.add(0, item);
                            }
                            item = new ChattingAdapter.ChatListItem();
                            item.chat = new FmChat();
                            item.chat.chat_msg = mNote.noteContent;
                            item.chat.chat_type = Constant.ChatType.message;
                            item.chat.chat_register_time = mNote.noteRegTime;
                            if(myInfo.userInfo.userId == mNote.receiveUser.userId)
                                item.type = ChattingAdapter.VIEW_ITEM_RECEIVE;
                            else
                                item.type = ChattingAdapter.VIEW_ITEM_SEND;
                            m_talkDetailList.add(1, item);
                        }
                        m_adapter.notifyDataSetChanged();
                    }
                }
                else {
                    // Newer chats are appended in array order, and each is compared with the chat
                    // time of the current last row to decide whether a header goes first.
                    for (int i = 0; i < count; i++) {
                        ChattingAdapter.ChatListItem item = new ChattingAdapter.ChatListItem();
                        item.chat = new FmChat(jsonArray.getJSONObject(i));
                        if(Util.isOtherDay(m_talkDetailList.get(m_adapter.getItemCount() - 1).chat.chat_register_time, item.chat.chat_register_time)) {
                            item.type = ChattingAdapter.VIEW_Date;
                            item.date = item.chat.chat_register_time;
                            m_talkDetailList.add(m_talkDetailList.size(), item);
                        }
                        item = new ChattingAdapter.ChatListItem();
                        item.chat = new FmChat(jsonArray.getJSONObject(i));
                        if(item.chat.chat_other_id == myInfo.userInfo.userId)
                            item.type = ChattingAdapter.VIEW_ITEM_RECEIVE;
                        else
                            item.type = ChattingAdapter.VIEW_ITEM_SEND;
                        m_talkDetailList.add(m_talkDetailList.size(), item);
                    }

                    m_adapter.notifyDataSetChanged();
                    // Clearing the flag here makes the check below scroll to the bottom for the
                    // newly appended chats.
                    m_adapter.isMoreLoadingEnable = false;

                    // Only the append path refreshes the note's point amount from the reply.
                    mNote.notePoint = JSONParser.getInt(response, Constant.ApiResParamNm.note_point.value());
                }

                if(count < 100) {
                    m_adapter.setLodingEnd();
                }

                if(m_adapter.isMoreLoadingEnable == false) {
                    // A very large scroll distance moves as far down as the list allows, landing
                    // on the newest row; the flag is set back to true afterwards.
                    rvList.scrollBy(0, 10000000);
                    m_adapter.isMoreLoadingEnable = true;
                }
            }

            @Override
            public void onFailResponse(final Constant.ApiName apiName, JSONObject response) {
                // A failure only takes down the spinner and resets the adapter's loading state,
                // and the rows already shown stay.
                Util.hideLoading();
                m_adapter.setLoaded();
            }

            @Override
            public boolean onError(Constant.ApiRes res, JSONObject response) {
                Util.hideLoading();
                m_adapter.setLoaded();
                return true;
            }
        }, Constant.ApiName.chat_list, false);
        // Called only from the note's success handler in this class, after mNote is set.
        helper.getChatList(mNote.noteId, nOffset, nLimit, nDirect);
    }

    private void submitSend(String content) {
        // Repeats the empty check of onBtnChatSend, here only for plain messages.
        if(m_type == Constant.ChatType.message && content.isEmpty()) {
            Util.showToast(mContext, R.string.input_content);
            return;
        }
        // For a blocked partner the input is cleared and a dialog is shown, and nothing is sent.
        if(mUser.isBlock) {
            etContent.setText("");
            new AlertDialog.Builder(this)
                    .setTitle(R.string.fault).setMessage(R.string.block_user_not_send).setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.confirm, null).show();
            return;
        }

        MyInfo myInfo = MyInfo.getInstance(this);
        // The sign of notePoint decides who pays: the note's sender when it is positive, otherUser
        // when it is negative, and no one at zero. For example, with notePoint 50 and a sender
        // whose userPoint is 30, 30 < 50 opens the dialog offering ChargeActivity and nothing is
        // sent.
        if((myInfo.userInfo.userId == mNote.sendUser.userId && mNote.notePoint > 0)
                || (myInfo.userInfo.userId == mNote.otherUser.userId && mNote.notePoint < 0))
        {
            if(myInfo.userInfo.userPoint < mNote.notePoint)
            {
                new AlertDialog.Builder(mContext).setTitle(R.string.error).setMessage(R.string.error_enough_point)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(CustomerCenterActivity.this, ChargeActivity.class);
                                startActivity(intent);
                            }
                        })
                        .show();
                return;
            }
        }
        // Only media sends show a spinner; every callback calls hideLoading.
        if(m_type == Constant.ChatType.movie || m_type == Constant.ChatType.photo) {
            Util.showLoading(mContext);
        }
        HttpRequestHelper helper = HttpRequestHelper.getInstance();
        // type and message are copied into finals so the callback sees this send's values even
        // though m_type is a field.
        final Constant.ChatType type = m_type;
        final String message = content;
        helper.init(this, new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public void onSuccessResponse(final Constant.ApiName apiName, JSONObject response) throws JSONException {
                Util.hideLoading();
                MyInfo.getInstance(mContext).setUserPoint(mContext, response);

                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
                Date registerTime = null;
                try {
                    // The row time comes from the server, or from device time when the timestamp
                    // doesn't parse.
                    registerTime = format.parse(JSONParser.getString(response, Constant.ApiResParamNm.timestamp.value()));
                } catch (ParseException e) {
                    registerTime = new Date();
                }

                // A respond row is added only after the server confirms, with the server's chat
                // id, and the reply also sets the note's point amount. Request and message rows
                // are added below before any reply.
                if(type == Constant.ChatType.respond) {
                    mNote.notePoint = JSONParser.getInt(response, Constant.ApiResParamNm.requested_point.value());

                    ChattingAdapter.ChatListItem item = new ChattingAdapter.ChatListItem();
                    item.chat = new FmChat();
                    item.chat.chat_id = JSONParser.getInt(response, Constant.ApiResParamNm.chat_id.value());
                    item.chat.chat_type = type;
                    item.chat.chat_msg = message;
                    item.chat.chat_register_time = registerTime;
                    item.type = ChattingAdapter.VIEW_ITEM_SEND;
                    m_talkDetailList.add(item);
                }
                else if(type == Constant.ChatType.request) {

                }
                else if(type == Constant.ChatType.movie || type == Constant.ChatType.photo) {

                    // A media row takes its file and thumbnail URLs from the reply.
                    ChattingAdapter.ChatListItem item = new ChattingAdapter.ChatListItem();
                    item.chat = new FmChat();
                    item.chat.chat_id = JSONParser.getInt(response, Constant.ApiResParamNm.chat_id.value());
                    item.chat.chat_type = type;
                    item.chat.chat_msg = message;
                    item.chat.chat_attached_file = JSONParser.getString(response, Constant.ApiResParamNm.file_url.value());
                    item.chat.chat_thumb_file = JSONParser.getString(response, Constant.ApiResParamNm.thumb_file_url.value());
                    item.chat.chat_register_time = registerTime;
                    item.type = ChattingAdapter.VIEW_ITEM_SEND;
                    m_talkDetailList.add(item);
                }

                m_adapter.notifyDataSetChanged();
                rvList.scrollBy(0, 10000000);
            }

            @Override
            public void onFailResponse(final Constant.ApiName apiName, JSONObject response) {
                Util.hideLoading();
            }

            @Override
            public boolean onError(Constant.ApiRes res, JSONObject response) throws JSONException {
                Util.hideLoading();
                return true;
            }
        }, Constant.ApiName.chat_write, false);

        // Two empty strings are sent after the message; the rows below are added straight away
        // without waiting for the reply.
        helper.writeChat(mUser.userId, type.value(), message, "", "", mNote.noteId);

        Date curDate = new Date();
        // An empty list (its chats not loaded yet) starts with a header; otherwise the last row is
        // read.
        if(m_talkDetailList.isEmpty() || Util.isOtherDay(m_talkDetailList.get(m_adapter.getItemCount() - 1).chat.chat_register_time, curDate)) {
            ChattingAdapter.ChatListItem item = new ChattingAdapter.ChatListItem();
            item.type = ChattingAdapter.VIEW_Date;
            item.date = curDate;
            m_talkDetailList.add(item);
        }
        if(type == Constant.ChatType.respond) {

        }
        else if(type == Constant.ChatType.request) {
            // A request row appears at once with chat_id fixed to 1 rather than an id from the
            // server.
            Util.showToast(mContext, R.string.requested_point_chatting);
            ChattingAdapter.ChatListItem item = new ChattingAdapter.ChatListItem();
            item.chat = new FmChat();
            item.chat.chat_id =  1;
            item.chat.chat_type = type;
            item.chat.chat_msg = content;
            item.chat.chat_register_time = curDate;
            item.type = ChattingAdapter.VIEW_ITEM_SEND;
            m_talkDetailList.add(item);
        }
        else {
            if(type == Constant.ChatType.movie) {

            }
            else if(type == Constant.ChatType.photo) {

            }

            // Any other type, including a plain message, shows its text as a message row with
            // chat_id 3, unless the text is empty.
            if(!content.isEmpty()) {
                ChattingAdapter.ChatListItem item = new ChattingAdapter.ChatListItem();
                item.chat = new FmChat();
                item.chat.chat_id =  3;
                item.chat.chat_type = Constant.ChatType.message;
                item.chat.chat_msg = content;
                item.chat.chat_register_time = curDate;
                item.type = ChattingAdapter.VIEW_ITEM_SEND;
                m_talkDetailList.add(item);
            }
        }

        // The list scrolls and the input is cleared only after the rows are in place.
        m_adapter.notifyDataSetChanged();
        rvList.scrollBy(0, 10000000);
        etContent.setText("");
    }
}
