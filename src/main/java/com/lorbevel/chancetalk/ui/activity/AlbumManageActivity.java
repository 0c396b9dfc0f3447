/*
 * Shows the signed-in user's albums in a two-column grid and lets the user open one for editing or
 * start a new one. It also deletes selected albums, or all of them, after a yes/no confirmation.
 * The albums list is shared with the adapter, so every change here is followed by
 * notifyDataSetChanged. The editor is launched for a result, and an OK result triggers a full
 * reload from the server. The album to edit travels through a field on the Global singleton rather
 * than through the intent.
 */
package com.lorbevel.chancetalk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.data.Constant;
import com.lorbevel.chancetalk.data.MyInfo;
import com.lorbevel.chancetalk.model.FmAlbum;
import com.lorbevel.chancetalk.network.HttpRequestHelper;
import com.lorbevel.chancetalk.ui.adapter.AlbumsManageAdapter;
import com.lorbevel.chancetalk.ui.popup.YesNoDialog;
import com.lorbevel.chancetalk.util.Global;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumManageActivity extends BaseActivity {

    /**
     * Request code matched in onActivityResult to tell editor returns apart from other results.
     */
    private final int REQ_ALBUM_WRITE = 10000;

    @BindView(R.id.rv_list) RecyclerView rvAlbums;

    AlbumsManageAdapter mAdapterAlbums;
    /**
     * Passed to the adapter by reference; onBtnDeleteSelected reads each item's isSelected flag
     * from this list.
     */
    ArrayList<FmAlbum> albums = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_manage);
        initUI();
        getMyAlbums();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the adapter recycles the rows, which stops their countdowns.
        rvAlbums.setAdapter(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the album editor reloads; a cancelled edit keeps the
        // current list.
        if (requestCode == REQ_ALBUM_WRITE && resultCode == RESULT_OK) {
            getMyAlbums();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initUI() {

        rvAlbums.setLayoutManager(new GridLayoutManager(mContext, 2));
        // The adapter gets this same list instance, so later fills and removals show up after
        // notifyDataSetChanged without handing it a new list.
        mAdapterAlbums = new AlbumsManageAdapter(mContext, albums);
        // Both callbacks open the editor: onAlbumCreate passes null for a new album, and
        // onAlbumSelected passes the tapped album.
        mAdapterAlbums.setAdapterListener(new AlbumsManageAdapter.AdapterListener() {
            @Override
            public void onAlbumCreate() {
                goToAlbumWriteActivity(null);
            }

            @Override
            public void onAlbumSelected(FmAlbum album) {
                goToAlbumWriteActivity(album);
            }
        });

        rvAlbums.setAdapter(mAdapterAlbums);
    }

    @OnClick(R.id.iv_btn_back)
    void onBack() {
        goBack();
    }

    @OnClick(R.id.tv_btn_delete_selected)
    void onBtnDeleteSelected() {
        // Builds a comma-terminated id list; for example, selected ids 3 and 7 give "3,7,". With
        // nothing selected the string stays empty and no dialog appears.
        String strIds = "";
        for (int i = 0; i < albums.size(); i++) {
            FmAlbum album = albums.get(i);
            if (album.isSelected) {
                strIds += album.id + ",";
            }
        }
        if (strIds.isEmpty()) return;

        // Copied into a final local so the dialog's anonymous listener can capture it.
        final String selectedIds = strIds;
        YesNoDialog dialog = new YesNoDialog(mContext, "앨범 삭제", "선택된 앨범들을 삭제 하시겠습니까?", new YesNoDialog.DialogListener() {
            @Override
            public void onConfirm() {
                deleteAlbum(selectedIds);
            }

            @Override
            public void onCancel() {
            }
        }, false);
        dialog.setCenterTextAlign();
        dialog.show();
    }

    @OnClick(R.id.tv_btn_delete_all)
    void onBtnDeleteAll() {
        // With no albums loaded the button does nothing; otherwise confirming sends "-1", which
        // deleteAlbum treats as all albums.
        if (albums.size() == 0) return;

        YesNoDialog dialog = new YesNoDialog(mContext, "앨범 삭제", "전체 앨범을 삭제 하시겠습니까?", new YesNoDialog.DialogListener() {
            @Override
            public void onConfirm() {
                deleteAlbum("-1");
            }

            @Override
            public void onCancel() {
            }
        }, false);
        dialog.setCenterTextAlign();
        dialog.show();
    }

    private void goBack() {
        finish();
    }

    // Opens the album editor; a null album creates a new one
    private void goToAlbumWriteActivity(FmAlbum paramAlbum) {
        Intent intent = new Intent(this, AlbumWriteActivity.class);
        // Set before starting the activity so the editor can read it; passing null also clears any
        // album left from a previous launch.
        Global.getInstance().paramAlbum = paramAlbum;
        startActivityForResult(intent, REQ_ALBUM_WRITE);
    }

    private void getMyAlbums() {
        // Clears and redraws immediately, so the grid is empty while the request is in flight and
        // stays empty if it fails.
        albums.clear();
        mAdapterAlbums.notifyDataSetChanged();

        HttpRequestHelper http_helper = HttpRequestHelper.getInstance();
        HttpRequestHelper.OnParseResponseListener listener = new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public void onSuccessResponse(Constant.ApiName apiName, JSONObject json) throws JSONException {
                // Each element of the response's list array becomes one FmAlbum, appended in
                // server order.
                JSONArray jarray = json.getJSONArray(Constant.ApiResParamNm.list.value());
                for (int i = 0; i < jarray.length(); i++) {
                    albums.add(new FmAlbum(jarray.getJSONObject(i)));
                }
                mAdapterAlbums.notifyDataSetChanged();
            }

            @Override
            public void onFailResponse(Constant.ApiName apiName, JSONObject json) {

            }

            @Override
            public boolean onError(Constant.ApiRes error, JSONObject resData) {
                return true;
            }
        };

        http_helper.init(mContext, listener, Constant.ApiName.album_list, true);
        http_helper.getUserAlbumList(MyInfo.getInstance(mContext).userInfo.userId);
    }

    // strIds is "-1" for all albums, otherwise a comma-terminated id list
    private void deleteAlbum(final String strIds) {
        HttpRequestHelper http_helper = HttpRequestHelper.getInstance();
        HttpRequestHelper.OnParseResponseListener listener = new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public void onSuccessResponse(Constant.ApiName apiName, JSONObject json) {
                // Mirrors the server change locally instead of reloading: "-1" empties the list,
                // and any other value removes only the matched albums.
                if (strIds.equals("-1")) {
                    albums.clear();
                } else {
                    // Walks backwards so that removing index i does not shift the indexes still to
                    // be visited.
                    for (int i = albums.size() - 1; i >= 0; i--) {
                        // Prefixing a comma makes ids match only whole entries: with strIds "3,7,"
                        // the search text is ",3,7,", which contains ",7," but not ",37,".
                        if (("," + strIds).contains("," + albums.get(i).id + ",")) {
                            albums.remove(i);
                        }
                    }
                }

                mAdapterAlbums.notifyDataSetChanged();
            }

            @Override
            public void onFailResponse(Constant.ApiName apiName, JSONObject json) {

            }

            @Override
            public boolean onError(Constant.ApiRes error, JSONObject resData) {
                return true;
            }
        };

        http_helper.init(this, listener, Constant.ApiName.delete_my_album, true);
        // The trailing comma is stripped before sending, so "3,7," goes out as "3,7"; "-1" has
        // none and is sent unchanged.
        if (strIds.endsWith(",")) {
            http_helper.deleteAlbum(strIds.substring(0, strIds.length() - 1));
        } else {
            http_helper.deleteAlbum(strIds);
        }
    }
}
