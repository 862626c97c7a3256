/*
 * Holds five lists of filter options, loads them from a single Realm row on first access, and
 * refreshes them through five network requests that finish together. getInstance creates the
 * singleton and fills the lists from the stored row. getAllFilterConfigData then starts the five
 * requests, and each one updates its own list only on an HTTP 200 response. Every request, whether
 * it succeeds or fails, reports to a shared CyclicBarrier through barrierAwait. Once all five have
 * arrived, the barrier action notifies the caller on the UI thread and rewrites the stored row
 * from the current lists, so a failed request leaves its earlier value in the saved row.
 */
package com.dratatix.sjswene.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dratatix.sjswene.model.FilterConfigModel;
import com.dratatix.sjswene.newapi.NewPublicContentService;
import com.dratatix.sjswene.realmModel.RealmFilterConfigModel;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FilterConfigUtil {
    private static final String TAG = "FilterConfigUtil";
    private static FilterConfigUtil instance;

    private FilterConfigUtil() {
    }

    /**
     * Synchronized so that two threads calling at once cannot each create an instance. The first
     * caller also pays for the Realm read in getLocalData, so the lists hold stored values before
     * any refresh runs.
     */
    public static synchronized FilterConfigUtil getInstance() {
        if (instance == null) {
            instance = new FilterConfigUtil();
            instance.getLocalData();
        }
        return instance;
    }

    /**
     * Public and mutable, and each list stays null until the stored row or a successful request
     * supplies it, so readers must handle null. The request callbacks write them on the main
     * thread, and the barrier action reads them on a pool thread.
     */
    public List<FilterConfigModel> typeDatas, areaDatas, timeDatas, crownDatas, contentDatas;

    /**
     * 本地数据，直接获取
     */
    public void getLocalData() {
        // Only the first stored row is read; getAllFilterConfigData keeps a single row by deleting
        // all rows before creating one. A field is skipped when it is null or the text "null",
        // which is what Gson writes for a null list, so a list that was never fetched stays null
        // instead of being parsed.
        Gson gson = new Gson();
        Realm realm = Realm.getDefaultInstance();
        RealmResults<RealmFilterConfigModel> realmResults = realm.where(RealmFilterConfigModel.class).findAll();
        if (realmResults.size() > 0) {
            // copyFromRealm detaches the objects, so their string fields stay readable after
            // realm.close() below.
            RealmFilterConfigModel realmModel = realm.copyFromRealm(realmResults).get(0);
            if (realmModel != null) {
                if (realmModel.getTypeData() != null && !realmModel.getTypeData().equals("null")) { //分类
                    typeDatas = gson.fromJson(realmModel.getTypeData(), new TypeToken<List<FilterConfigModel>>() {
                    }.getType());
                }
                if (realmModel.getAreaData() != null && !realmModel.getAreaData().equals("null")) { //区域
                    areaDatas = gson.fromJson(realmModel.getAreaData(), new TypeToken<List<FilterConfigModel>>() {
                    }.getType());
                }
                if (realmModel.getTimeData() != null && !realmModel.getTimeData().equals("null")) {    //时间
                    timeDatas = gson.fromJson(realmModel.getTimeData(), new TypeToken<List<FilterConfigModel>>() {
                    }.getType());
                }
                if (realmModel.getCrowdData() != null && !realmModel.getCrowdData().equals("null")) {//人群
                    crownDatas = gson.fromJson(realmModel.getCrowdData(), new TypeToken<List<FilterConfigModel>>() {
                    }.getType());
                }
                if (realmModel.getContentData() != null && !realmModel.getContentData().equals("null")) {//内容
                    contentDatas = gson.fromJson(realmModel.getContentData(), new TypeToken<List<FilterConfigModel>>() {
                    }.getType());
                }
            }
        }
        // Realm instances are per thread, so the instance opened here is closed here on the
        // calling thread.
        realm.close();
    }

    /**
     * Recreated on each refresh; barrierAwait reads this field when its task runs, not when the
     * task was queued.
     */
    private CyclicBarrier syclicBarrier;
    /**
     * Five threads, one per request. Each await blocks its thread until all five arrive, so a
     * smaller pool would leave later tasks queued behind blocked ones and the barrier would never
     * trip.
     */
    private ExecutorService threadPool = Executors.newFixedThreadPool(5);

    /**
     * 所有过滤数据
     */
    public void getAllFilterConfigData(final Callback callback, final Context mContext) {
        // Resetting the previous barrier releases any threads still waiting on it with
        // BrokenBarrierException, which barrierAwait catches and prints.
        if (syclicBarrier != null) {
            syclicBarrier.reset();
        }
        // Five parties, matching the five get*Data calls below; the action runs on whichever pool
        // thread arrives last.
        syclicBarrier = new CyclicBarrier(5, new Runnable() {
            @Override
            public void run() {
                // mContext must be an Activity, otherwise the cast throws ClassCastException. The
                // callback is posted to the UI thread before the save below, always with true, so
                // it may run before the new row is written.
                Log.i(TAG, "run: 结束");
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(true);
                    }
                });
                // A fresh Realm is opened because this runs on a pool thread, and the query result
                // is used inside a transaction on that same instance.
                Realm realm = Realm.getDefaultInstance();
                final Gson gson = new Gson();
                final RealmResults<RealmFilterConfigModel> filterConfigDataModels =
                        realm.where(RealmFilterConfigModel.class).findAll();
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // Deleting every row first keeps the table at the single row that
                        // getLocalData reads; a null list is stored as the text "null".
                        filterConfigDataModels.deleteAllFromRealm();
                        RealmFilterConfigModel realmFilterConfigModel =
                                realm.createObject(RealmFilterConfigModel.class);
                        realmFilterConfigModel.setTypeData(gson.toJson(typeDatas));
                        realmFilterConfigModel.setAreaData(gson.toJson(areaDatas));
                        realmFilterConfigModel.setTimeData(gson.toJson(timeDatas));
                        realmFilterConfigModel.setCrowdData(gson.toJson(crownDatas));
                        realmFilterConfigModel.setContentData(gson.toJson(contentDatas));
                    }
                });
                realm.close();
            }
        });

        // Each call only subscribes and returns at once. The requests run on the io scheduler, and
        // their results arrive on the main thread in any order.
        getTypeData();
        getAreaData();
        getTimeData();
        getCrowdData();
        getContentData();
    }

    /**
     * 获取分类数据
     */
    private void getTypeData() {
        // The argument 5 selects which dictionary the service returns; the other four methods
        // differ only in this argument and in the field they set.
        NewPublicContentService.getInstance()
                .filterDictionary(5)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<List<FilterConfigModel>>>() {
                    @Override
                    public void _onNext(Response<List<FilterConfigModel>> listResponse) {
                        // Any other status keeps the previous typeDatas, such as the list loaded
                        // from the stored row.
                        if (listResponse.code() == 200) {
                            typeDatas = listResponse.body();
                        }
                        barrierAwait();
                    }

                    @Override
                    public void _onError(String msg) {
                        // An error also counts as an arrival; without it the barrier would wait
                        // forever for its fifth party.
                        barrierAwait();
                    }
                });
    }

    /**
     * 获取区域数据
     */
    private void getAreaData() {
        NewPublicContentService.getInstance()
                .filterDictionary(4)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<List<FilterConfigModel>>>() {
                    @Override
                    public void _onNext(Response<List<FilterConfigModel>> listResponse) {
                        if (listResponse.code() == 200) {
                            areaDatas = listResponse.body();
                        }
                        barrierAwait();
                    }

                    @Override
                    public void _onError(String msg) {
                        barrierAwait();
                    }
                });
    }

    /**
     * 获取时间数据
     */
    private void getTimeData() {
        NewPublicContentService.getInstance()
                .filterDictionary(11)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<List<FilterConfigModel>>>() {
                    @Override
                    public void _onNext(Response<List<FilterConfigModel>> listResponse) {
                        if (listResponse.code() == 200) {
                            timeDatas = listResponse.body();
                        }
                        barrierAwait();
                    }

                    @Override
                    public void _onError(String msg) {
                        barrierAwait();
                    }
                });
    }

    /**
     * 获取人群数据
     */
    private void getCrowdData() {
        NewPublicContentService.getInstance()
                .filterDictionary(34)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<List<FilterConfigModel>>>() {
                    @Override
                    public void _onNext(Response<List<FilterConfigModel>> listResponse) {
                        if (listResponse.code() == 200) {
                            crownDatas = listResponse.body();
                        }
                        barrierAwait();
                    }

                    @Override
                    public void _onError(String msg) {
                        barrierAwait();
                    }
                });
    }

    /**
     * 获取内容数据
     */
    private void getContentData() {
        NewPublicContentService.getInstance()
                .filterDictionary(35)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<List<FilterConfigModel>>>() {
                    @Override
                    public void _onNext(Response<List<FilterConfigModel>> listResponse) {
                        if (listResponse.code() == 200) {
                            contentDatas = listResponse.body();
                        }
                        barrierAwait();
                    }

                    @Override
                    public void _onError(String msg) {
                        barrierAwait();
                    }
                });
    }

    /**
     * Moves the blocking await off the main thread, where the request callbacks run, so the UI is
     * not held while the other requests are pending.
     */
    private void barrierAwait() {
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    syclicBarrier.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (BrokenBarrierException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * onResponse is posted to the UI thread with true after all five requests finish, whether or
     * not any of them succeeded.
     */
    public interface Callback {
        void onResponse(boolean hasUpdate);
    }

}
