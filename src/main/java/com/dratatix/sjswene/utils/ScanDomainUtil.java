/*
 * Fetches the scan-domain list from the public content service and caches it in Realm as one JSON
 * string, so getLocalDomain can rebuild the list without the network. getScanDomainList runs the
 * request on the io scheduler and handles the reply on the Android main thread. There it replaces
 * every cached row with a single new one before reporting to the caller. getLocalDomain parses the
 * first cached row with Gson and returns an empty list when nothing usable is stored.
 */
package com.dratatix.sjswene.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dratatix.sjswene.model.ScanDomain;
import com.dratatix.sjswene.newapi.NewPublicContentService;
import com.dratatix.sjswene.realmModel.RealmScanDomainListModel;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import rx.schedulers.Schedulers;

public class ScanDomainUtil {

    /**
     * Receives true with the server list on HTTP 200, even when that list is empty, or false with
     * a null list on any other status (other 2xx codes included) or on a request error.
     */
    public interface Callback {
        void onResponse(boolean result, ArrayList<ScanDomain.ListBean> list);
    }

    public static void getScanDomainList(final Callback callback){
        NewPublicContentService.getInstance().scanDomains()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<ScanDomain>>() {
                    @Override
                    public void _onNext(Response<ScanDomain> response) {
                        if (response.code() == 200) {
                            ScanDomain scanDomain = response.body();
                            ArrayList<ScanDomain.ListBean> list = (ArrayList<ScanDomain.ListBean>) scanDomain.getList();
                            // An empty list leaves the cache untouched, so the previously stored
                            // domains survive, yet the caller is still told true.
                            if (list.size() > 0){
                                Realm realm = Realm.getDefaultInstance();
                                final Gson gson = new Gson();  //Gson对象
                                // The rows are queried before the transaction and deleted inside
                                // it, so after each save the table holds just the one new row that
                                // getLocalDomain reads.
                                final RealmResults<RealmScanDomainListModel> modelListResults = realm.where(RealmScanDomainListModel.class).findAll();
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        modelListResults.deleteAllFromRealm();
                                        RealmScanDomainListModel realmScanDomainListModel = realm.createObject(RealmScanDomainListModel.class);
                                        //把Bean转成json字符串
                                        String listString  = gson.toJson(list);
                                        realmScanDomainListModel.setScanList(listString);
                                    }
                                });
                                // Releases the instance opened above, since each
                                // getDefaultInstance call needs a matching close.
                                realm.close();
                            }
                            callback.onResponse(true, list);
                        }else {
                            callback.onResponse(false, null);
                        }
                    }

                    @Override
                    public void _onError(String e) {
                        callback.onResponse(false, null);
                    }
                });
    }

    public static ArrayList<ScanDomain.ListBean> getLocalDomain(){
        Gson gson = new Gson();  //Gson对象
        ArrayList<ScanDomain.ListBean> list = new ArrayList<>();
        Realm realm = Realm.getDefaultInstance();
        RealmResults<RealmScanDomainListModel> scanDomainListModels = realm.where(RealmScanDomainListModel.class).findAll();
        if (scanDomainListModels.size() > 0){
            // copyFromRealm returns an unmanaged copy, so its string stays readable after
            // realm.close below.
            RealmScanDomainListModel realmScanDomainListModel = realm.copyFromRealm(scanDomainListModels).get(0);
            // The literal "null" check catches what Gson writes when serializing a null value;
            // such a row yields the empty list.
            if (realmScanDomainListModel != null && realmScanDomainListModel.getScanList() !=null && !realmScanDomainListModel.getScanList().equals("null")) {
                //把Json字符串转成List<ScanDomain.ListBean>
                list = gson.fromJson(realmScanDomainListModel.getScanList(), new TypeToken<List<ScanDomain.ListBean>>(){}.getType());
            }
        }
        realm.close();
        return list;
    }

}
