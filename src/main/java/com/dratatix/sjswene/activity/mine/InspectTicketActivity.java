/*
 * Caches one event's ticket orders in a local SQLite table and lets staff verify tickets by
 * tapping a list row or by scanning a QR code. onCreate opens the database file and recreates the
 * table tb_ticket_<eventTimeId>. initData then fetches the orders, updateDB rewrites the table,
 * and queryAll feeds a cursor to the ListView through setAdapter. Typing in the search box
 * re-queries the table by name or code. A confirmed dialog calls verifyTicket, and its success
 * calls initData again to reload. The database handle, the current cursor and the table name are
 * shared across these methods; onDestroy drops the table, then closes the cursor and the database.
 */
package com.dratatix.sjswene.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.dratatix.sjswene.R;
import com.dratatix.sjswene.activity.scan.ScanActivity;
import com.dratatix.sjswene.api.ActivityOrdersForTicketApi;
import com.dratatix.sjswene.api.ActivityVerifyTicketApi;
import com.dratatix.sjswene.base.BaseAppCompatActivity;
import com.dratatix.sjswene.model.ActivityOrdersForTicket;
import com.dratatix.sjswene.model.NormalBean;
import com.dratatix.sjswene.utils.AndroidSchedulers;
import com.dratatix.sjswene.utils.DialogUtil;
import com.dratatix.sjswene.utils.HttpResultSubscriber;
import com.dratatix.sjswene.utils.LocalizationUtil;
import com.dratatix.sjswene.utils.RetrofitManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import rx.schedulers.Schedulers;

public class InspectTicketActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private static final String TAG = "InspectTicketActivity";
    private AutoCompleteTextView mSearchAutoComplete;
    /**
     * Last server response; updateDB reads its list, so it must be set before updateDB runs.
     */
    private ActivityOrdersForTicket ordersForTickets;
    /**
     * Comes from the launching intent and is the suffix of every table name built in this class,
     * so all SQL here targets the same per-event table.
     */
    private String eventTimeId;
    private Button button;
    /**
     * Only tableIsExist in onCreate and onDestroy reads this; the other methods build the same
     * name again from eventTimeId.
     */
    private String tableName;
    private ListView listview;
    private SimpleCursorAdapter adapter;
    /**
     * Cursor currently bound to the list. The search listener and initData replace it, and
     * onDestroy closes the last one.
     */
    private Cursor cursor;
    private SQLiteDatabase database;
    /**
     * Holds the order id of a scanned ticket until its dialog's confirm callback runs, because
     * that callback fires after onActivityResult has returned.
     */
    private String ticke_orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("活动验票");
        // The toolbar button opens AddGuestActivity with request code 101; onActivityResult
        // reloads the list only when that screen returns result code 1.
        setRightItemImg(R.drawable.add_person, new OnRightItemClickLisener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(InspectTicketActivity.this, AddGuestActivity.class);
                intent.putExtra("eventTimeId", eventTimeId);
                startActivityForResult(intent, 101);
            }
        });
        // The toolbar listener reads eventTimeId when it is clicked, not when it is created, so it
        // sees the value assigned here.
        eventTimeId = getIntent().getStringExtra("eventTimeId");
        tableName = "tb_ticket_" + eventTimeId;
        database = SQLiteDatabase.openOrCreateDatabase(getFilesDir() + "ticket_info.db", null);
        // Dropping any table left over from an earlier session means the list shows no stale rows
        // while the first server request is pending.
        if (tableIsExist(tableName)) {
            deleteTable();
        }
        // The column order must match updateDB's positional insert. _id comes first, then name
        // (the mobile number), code, number (people count with a suffix), orderId, stateName and
        // state, all stored as text.
        String createTable = "create table if not exists tb_ticket_" + eventTimeId + " (_id integer primary key autoincrement,name varchar(100),code varchar(100),number varchar(50),orderId varchar(100),stateName varchar(20),state varchar(10))";
        database.execSQL(createTable);

        initData();
        initView();

    }

    /**
     * 初始化方法
     * 获取订单详情
     */
    private void initData() {
        eventTimeId = getIntent().getStringExtra("eventTimeId");

        RetrofitManager.getInstance()
                .createReq(ActivityOrdersForTicketApi.class)
                .ActivityOrdersForTicketReg(LocalizationUtil.getToken(), eventTimeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<ActivityOrdersForTicket>>() {
                    @Override
                    public void _onNext(Response<ActivityOrdersForTicket> result) {
                        // Replaced on every load, so updateDB always works on the latest list.
                        ordersForTickets = result.body();

                        // Rewriting the table before queryAll makes sure the new cursor sees the
                        // fresh rows.
                        updateDB();

                        cursor = queryAll();
                        // The first load creates the adapter. Later loads swap in the new cursor,
                        // and changeCursor closes the one it replaces.
                        setAdapter(cursor);
                        adapter.notifyDataSetChanged();

                    }

                    @Override
                    public void _onError(String msg) {
                        // A failed load is only logged; the table and the list keep their previous
                        // rows.
                        Log.i(TAG, "_onError: " + msg);
                    }
                });
    }

    /**
     * 布局初始化方法
     * 设置点击事件和搜索框
     */
    private void initView() {

        listview = findViewById(R.id.rv_inspect_ticket);
        SearchView searchView = findViewById(R.id.id_inspect_ticket_searchview);
        // Uses the AppCompat SearchView's internal text field (id search_src_text) so the
        // threshold below can be set on it.
        mSearchAutoComplete = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);
        button = (Button) findViewById(R.id.btn_scanning);
        button.setOnClickListener(this);


        // The numeric keyboard matches phone numbers and ticket codes. The view is kept expanded,
        // with no submit button, so the text field is always visible.
        searchView.setInputType(InputType.TYPE_CLASS_NUMBER);
        searchView.setIconified(false);
        searchView.setIconifiedByDefault(false);
        searchView.requestFocus();
        searchView.setSubmitButtonEnabled(false);
        searchView.clearFocus();
        searchView.setQueryHint("请输入手机号或票码");
        mSearchAutoComplete.setThreshold(0);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // 将游标移到被点击的行
                cursor.moveToPosition(i);
                // The cursor is the one currently bound, so position i refers to the filtered row
                // while a search is active.
                final String name = cursor.getString(cursor.getColumnIndex("name"));
                final String code = cursor.getString(cursor.getColumnIndex("code"));
                final String number = cursor.getString(cursor.getColumnIndex("number"));
                final String orderId = cursor.getString(cursor.getColumnIndex("orderId"));
                final String stateName = cursor.getString(cursor.getColumnIndex("stateName"));
                final String state = cursor.getString(cursor.getColumnIndex("state"));
                Log.i(TAG, "onItemClick: "+state);
                Log.i(TAG, "onItemClick: "+cursor.getString(cursor.getColumnIndex("name")));
                // state is stored as text and parsed back here. Only state 100 opens the verify
                // dialog; for example, "100" shows the dialog, and any other value shows that
                // row's stateName as a short message.
                if (Integer.parseInt(state) == 100) {
                    new MaterialDialog.Builder(InspectTicketActivity.this)
                            .canceledOnTouchOutside(false)
                            .title("验票")
                            .content("订单号" + " \n" + code + "\n\n" + "手机号:" + "\n" + name + "\n\n" + "数量:" + "\n" + number)
                            .positiveText("确定")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // verifyTicket is asynchronous. The table is cleared and
                                    // refilled only when verification succeeds and initData
                                    // reloads. If the request fails, the cached rows are kept.
                                    verifyTicket(orderId);
                                }
                            })
                            .negativeText("取消")
                            .show();
                }else {
                    DialogUtil.showShortInCenter(stateName);
                }
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {

                // Submitting only echoes the query in a toast; filtering already happens on every
                // text change.
                Toast.makeText(InspectTicketActivity.this, s, Toast.LENGTH_LONG).show();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Empty text restores the full list. Otherwise, for example, typing 138 keeps rows
                // whose name or code contains 138.
                if (TextUtils.isEmpty(s)) {
                    cursor = queryAll();
                } else {
                    cursor = queryData(s);
                }
                // setAdapter swaps the cursor into the existing adapter, and that closes the
                // previous search cursor.
                setAdapter(cursor);

                return false;
            }
        });
    }

    /**
     * 活动验票方法
     */
    private void verifyTicket(String orderId) {
        Log.i(TAG, "verifyTicket: " + orderId + " ; " + eventTimeId);
        RetrofitManager.getInstance()
                .createReq(ActivityVerifyTicketApi.class)
                .ActivityOrdersForTicketReg(LocalizationUtil.getToken(), eventTimeId, orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<NormalBean>>() {
                    @Override
                    public void _onNext(Response<NormalBean> result) {
                        Log.i(TAG, "onNext: " + result.body());
                        // The server's message text is shown to the user whatever the verification
                        // outcome.
                        String content = result.body().getContent();
                        new MaterialDialog.Builder(InspectTicketActivity.this)
                                .canceledOnTouchOutside(false)
                                .content(content)
                                .positiveText("确定")
                                .show();
                        // Refills the table from the latest server list; updateDB clears it first.
                        initData();
                    }

                    @Override
                    public void _onError(String msg) {
                        Log.i(TAG, "_onError: " + msg);
                    }
                });
    }

    public void setAdapter(Cursor cursor) {
        // The list has no adapter until the first call. FLAG_REGISTER_CONTENT_OBSERVER makes the
        // adapter watch its cursor for content changes.
        if (listview.getAdapter() == null) {
            adapter = new MyAdapter(this, R.layout.item_search_list, cursor, new String[]{"name", "code", "number", "stateName"}, new int[]{R.id.id_search_phone, R.id.id_search_code, R.id.id_search_number, R.id.id_search_state}, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
            listview.setAdapter(adapter);
        } else {
            SimpleCursorAdapter myAdapter = (SimpleCursorAdapter) listview.getAdapter();
            // changeCursor closes the old cursor, so callers assign the new cursor to the field
            // before calling here.
            myAdapter.changeCursor(cursor);
        }
    }

    public Cursor queryData(String key) {
        Cursor cursor = null;
        try {
            Log.i(TAG, "queryData: ");
            // Both placeholders get the key wrapped in %, so a row matches when either name or
            // code contains the key anywhere.
            String querySql = "select * from " + "tb_ticket_" + eventTimeId + " where name  like ? or code like ?";
            cursor = database.rawQuery(querySql, new String[]{"%" + key + "%", "%" + key + "%"});
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null if the query throws; setAdapter then binds a null cursor and the list shows
        // nothing.
        return cursor;
    }

    public Cursor queryAll() {
        Cursor cursor = null;
        try {
            String querySql = "select * from " + "tb_ticket_" + eventTimeId;
            cursor = database.rawQuery(querySql, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    public void deleteTable() {
        // Plain drop with no existence check, so both callers test tableIsExist first.
        String deleteSql = "drop table " + "tb_ticket_" + eventTimeId;
        database.execSQL(deleteSql);
    }

    public void updateDB() {

        // Deleting every row first makes each call mirror the server list exactly, with no
        // duplicates from earlier loads.
        String deleteDate = "delete from " + "tb_ticket_" + eventTimeId;
        database.execSQL(deleteDate);

        String sql_con = "insert into " + "tb_ticket_" + eventTimeId + " values (null,?,?,?,?,?,?)";

        Log.i(TAG, "updataDB: ");

        // Each order becomes one row: mobile goes to name, the people count gets a suffix appended
        // (3 becomes "3张"), id goes to orderId, and state is stored as text. An empty list leaves
        // the table empty.
        for (int i = 0; i < ordersForTickets.getDataList().size(); i++) {
            database.execSQL(sql_con, new String[]{ordersForTickets.getDataList().get(i).getMobile(), ordersForTickets.getDataList().get(i).getCode(), ordersForTickets.getDataList().get(i).getPeopleNumber() + "张", String.valueOf(ordersForTickets.getDataList().get(i).getId()), ordersForTickets.getDataList().get(i).getStateName(), String.valueOf(ordersForTickets.getDataList().get(i).getState())});
        }

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_inspect_ticket;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_scanning:
                // Creates the table if it is missing, so the lookup queries in onActivityResult
                // have a table to read even before any data has loaded.
                String createTable = "create table if not exists tb_ticket_" + eventTimeId + " (_id integer primary key autoincrement,name varchar(100),code varchar(100),number varchar(50),orderId varchar(100),stateName varchar(20),state varchar(10))";
                database.execSQL(createTable);
                // Opens ScanActivity as the capture screen with orientation locked; the result
                // comes back to onActivityResult under IntentIntegrator's request code.
                new IntentIntegrator(this).setOrientationLocked(true).setCaptureActivity(ScanActivity.class).initiateScan();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 101 belongs to AddGuestActivity. Any other code goes to
        // parseActivityResult, which returns null for codes that are not its own.
        if (requestCode == 101) {
            if (resultCode == 1) {
                initData();
            }
        } else {
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (result != null) {
                if (result.getContents() != null) {
                    String contents = result.getContents();

                    // Only codes with the expected prefix are accepted, and the order code is the
                    // text after the first '='. For P?k=ABC the split gives [P?k, ABC] and the
                    // code is ABC; for a=b=c the code is b.
                    if (contents.startsWith("http://ticket-host.example/Ticket/VerifyOrder")) {
                        if (contents.split("=").length > 1) {
                            String orderCode = "";
                            orderCode = contents.split("=")[1];

                            // Reads every code in the table to check whether the scanned code
                            // belongs to this event; an unknown code shows a toast instead of a
                            // dialog.
                            String querySql = "select * from " + "tb_ticket_" + eventTimeId;
                            Cursor cursor = database.rawQuery(querySql, null);
                            List<String> codeList = new ArrayList<>();
                            if (cursor != null && cursor.moveToFirst()) {
                                do {
                                    codeList.add(cursor.getString(cursor.getColumnIndex("code")));
                                } while (cursor.moveToNext());
                            }
                            if (cursor != null) {
                                cursor.close();
                            }
                            if (codeList.contains(orderCode)) {
                                final String selectSql = "select * from " + "tb_ticket_" + eventTimeId + " where code =? ";
                                // Fetches the matching row; if several rows share the code, only
                                // the first one is used.
                                Cursor cursor1 = database.rawQuery(selectSql, new String[]{orderCode});
                                if (cursor1.moveToNext()) {
                                    String name = cursor1.getString(cursor1.getColumnIndex("name"));
                                    String code = cursor1.getString(cursor1.getColumnIndex("code"));
                                    String number = cursor1.getString(cursor1.getColumnIndex("number"));
                                    ticke_orderId = cursor1.getString(cursor1.getColumnIndex("orderId"));

                                    new MaterialDialog.Builder(this)
                                            .canceledOnTouchOutside(false)
                                            .title("验票")
                                            .content("订单号" + " \n" + code + "\n\n" + "手机号:" + "\n" + name + "\n\n" + "数量:" + "\n" + number)
                                            .positiveText("确定")
                                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                    verifyTicket(ticke_orderId);
                                                }
                                            })
                                            .negativeText("取消")
                                            .show();
                                    cursor1.close();
                                }
                            } else {
                                Toast.makeText(this, "不属于当前活动", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(this, "错误的二维码", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(this, "错误的二维码", Toast.LENGTH_LONG).show();
                    }

                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The table is dropped before the database is closed, because dropping needs an open
        // handle; no cached ticket rows outlive the screen.
        if (tableIsExist(tableName)) {
            deleteTable();
        }
        if (cursor != null) {
            cursor.close();
        }
        if (database != null) {
            database.close();
        }
    }

    /**
     * 判断表是否存在
     *
     * @param tableName
     * @return true存在，false不存在
     */
    public boolean tableIsExist(String tableName) {
        boolean result = false;
        Cursor cursor = null;
        if (tableName == null) {
            return false;
        }
        try {

            SQLiteDatabase db = database;
            // Counts sqlite_master entries of type table with this name: a count above 0 means the
            // table exists. Any exception leaves the result false.
            String sql = "select count(*) as c from Sqlite_master  where type ='table' and name ='" + tableName + "' ";
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * Every override delegates to SimpleCursorAdapter, so rows are bound through the from/to
     * mapping given in setAdapter.
     */
    class MyAdapter extends SimpleCursorAdapter {


        MyAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
            super(context, layout, c, from, to, flags);

        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            super.bindView(view, context, cursor);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return super.newView(context, cursor, parent);
        }

        @Override
        public int getCount() {
            return super.getCount();
        }
    }

}
