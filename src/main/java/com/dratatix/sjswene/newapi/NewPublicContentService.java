/*
 * Wraps the anonymous NewCommonApi endpoints as RxJava Observables that emit the legacy app
 * models. Each public method makes one request and maps the raw Retrofit response. That mapping
 * first calls requireEnvelope, which throws unless both the HTTP call and the envelope report
 * success. Next it checks the payload with that payload's isValid, and converts it with toLegacy
 * or a sibling method. Any failed check throws IllegalStateException inside map, so subscribers
 * get onError rather than an unsuccessful Response. Successful results are rewrapped with
 * Response.success, so callers written against the old Response-based calls keep the same shape.
 */
package com.dratatix.sjswene.newapi;

import com.dratatix.sjswene.model.ActivityList;
import com.dratatix.sjswene.model.CTeamList;
import com.dratatix.sjswene.model.CalendarList;
import com.dratatix.sjswene.model.Facility;
import com.dratatix.sjswene.model.FilterConfigModel;
import com.dratatix.sjswene.model.HotActivity;
import com.dratatix.sjswene.model.HotSearch;
import com.dratatix.sjswene.model.ScanDomain;
import com.dratatix.sjswene.model.SearchResult;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import rx.Observable;
import rx.functions.Func1;

/**
 * 新接口匿名内容服务。
 *
 * <p>该类仅暴露新接口能力，内部完成新版请求、校验和模型映射。</p>
 */
public final class NewPublicContentService {
    /**
     * Built during class initialization from NewApiClient's public service, so if NewApiClient
     * cannot supply that service at that moment, loading this class fails.
     */
    private static final NewPublicContentService INSTANCE = new NewPublicContentService(NewApiClient.getInstance()
            .publicService(NewCommonApi.class));

    private final NewCommonApi api;

    /**
     * Package-private so code in this package can pass in a different NewCommonApi instead of the
     * shared one.
     */
    NewPublicContentService(NewCommonApi api) {
        this.api = api;
    }

    public static NewPublicContentService getInstance() {
        return INSTANCE;
    }

    /**
     * 拉取新版文章列表，并转换为旧版文章模型。
     */
    public <T> Observable<Response<T>> articleList(int typeId, int pageSize, int pageIndex, Class<T> legacyModelClass) {
        // legacyModelClass decides which old model ArticleListData.toLegacy fills; the checking
        // and conversion are shared with articleTopList through mapArticleResponse.
        return api.articleList(typeId, pageSize, pageIndex)
                .map(new Func1<Response<ApiEnvelope<ArticleListData>>, Response<T>>() {
                    @Override
                    public Response<T> call(Response<ApiEnvelope<ArticleListData>> response) {
                        return mapArticleResponse(response, legacyModelClass);
                    }
                });
    }

    /**
     * 拉取新版文章顶部列表，并转换为旧版文章模型。
     */
    public <T> Observable<Response<T>> articleTopList(int typeId, int count, Class<T> legacyModelClass) {
        // Same mapping as articleList, but the request asks for a fixed count of items instead of
        // a page.
        return api.articleTopList(typeId, count)
                .map(new Func1<Response<ApiEnvelope<ArticleListData>>, Response<T>>() {
                    @Override
                    public Response<T> call(Response<ApiEnvelope<ArticleListData>> response) {
                        return mapArticleResponse(response, legacyModelClass);
                    }
                });
    }

    /**
     * 拉取新版团队列表，并转换为旧版 CTeamList。
     */
    public Observable<Response<CTeamList>> teamList(int pageIndex, int pageSize) {
        // Takes pageIndex before pageSize, the reverse of articleList, and passes them to the API
        // in that order.
        return api.teamList(pageIndex, pageSize)
                .map(new Func1<Response<ApiEnvelope<TeamListData>>, Response<CTeamList>>() {
                    @Override
                    public Response<CTeamList> call(Response<ApiEnvelope<TeamListData>> response) {
                        TeamListData data = requireEnvelope(response).getData();
                        // A missing payload is an error, not an empty page. So is a payload that
                        // fails TeamListData.isValid, meaning a null list, a null row, an id of 0
                        // or less, or a null name.
                        if (data == null || !data.isValid()) {
                            throw new IllegalStateException("团队列表响应缺少有效 data.list");
                        }
                        return Response.success(data.toLegacy());
                    }
                });
    }

    /**
     * 拉取新版文章详情。
     */
    public Observable<Response<ArticleDetailData>> articleDetails(int articleId) {
        return api.articleDetails(articleId)
                .map(new Func1<Response<ApiEnvelope<ArticleDetailData>>, Response<ArticleDetailData>>() {
                    @Override
                    public Response<ArticleDetailData> call(Response<ApiEnvelope<ArticleDetailData>> response) {
                        // Details are returned as the new model itself; there is no legacy
                        // conversion, only the validity check.
                        ArticleDetailData data = requireEnvelope(response).getData();
                        if (data == null || !data.isValid()) {
                            throw new IllegalStateException("文章详情响应缺少有效 data");
                        }
                        return Response.success(data);
                    }
                });
    }

    /**
     * 拉取新版扫码白名单，并转换为旧版 ScanDomain。
     */
    public Observable<Response<ScanDomain>> scanDomains() {
        return api.scanDomains()
                .map(new Func1<Response<ApiEnvelope<List<ScanDomainItemData>>>, Response<ScanDomain>>() {
                    @Override
                    public Response<ScanDomain> call(Response<ApiEnvelope<List<ScanDomainItemData>>> response) {
                        ApiEnvelope<List<ScanDomainItemData>> envelope = requireEnvelope(response);
                        List<ScanDomain.ListBean> legacyList = new ArrayList<>();
                        // A null data array fails the call, but an empty array gets through and
                        // yields a ScanDomain with an empty list.
                        if (envelope.getData() == null) {
                            throw new IllegalStateException("扫码白名单响应缺少 data");
                        }
                        for (ScanDomainItemData item : envelope.getData()) {
                            // One bad entry (null, id of 0 or less, or an empty domain) fails the
                            // whole whitelist; entries are never skipped.
                            if (item == null || !item.isValid()) {
                                throw new IllegalStateException("扫码白名单包含无效元素");
                            }
                            legacyList.add(item.toLegacy());
                        }
                        ScanDomain scanDomain = new ScanDomain();
                        // Code 1 is set by hand because only an envelope already checked as
                        // successful reaches this point; the envelope message is copied into
                        // Content.
                        scanDomain.setCode(1);
                        scanDomain.setContent(envelope.getMessage());
                        scanDomain.setList(legacyList);
                        return Response.success(scanDomain);
                    }
                });
    }

    /**
     * 拉取新版活动地图列表，并转换为旧版活动模型。
     */
    public Observable<Response<ActivityList>> activityMapList(String searchText, String areaId, String typeId,
                                                              String orgId, String schoolId, String buildingType,
                                                              String categoryId, String targetId, String nameLike,
                                                              int cityId, int districtId) {
        // Arguments are passed by position in NewCommonApi's order, not this method's. categoryId
        // comes before cityId, buildingType after it, and a fixed "0" sits just before districtId.
        // Keep that order if either signature changes.
        return api.activityMapList(searchText, areaId, typeId, orgId, schoolId, categoryId, cityId, buildingType, targetId, nameLike, "0", districtId)
                .map(new Func1<Response<ApiEnvelope<ActivityMapListData>>, Response<ActivityList>>() {
                    @Override
                    public Response<ActivityList> call(Response<ApiEnvelope<ActivityMapListData>> response) {
                        ActivityMapListData data = requireEnvelope(response).getData();
                        if (data == null || !data.isValid()) {
                            throw new IllegalStateException("活动列表响应缺少有效 data.list");
                        }
                        return Response.success(data.toLegacy());
                    }
                });
    }

    /**
     * 使用 activityMapList 构造推荐活动数据，并转换为旧版推荐活动模型。
     */
    public Observable<Response<HotActivity>> recommendedActivities() {
        // Reuses the activity map endpoint with fixed values in the same positional order as
        // above. That puts "50000000" in the typeId slot, 8 in the cityId slot and 1 in the
        // districtId slot. The result is converted with toLegacyHotActivity instead of toLegacy.
        return api.activityMapList("", "", "50000000", "0", "0", "0", 8, "0", "0", "0", "0", 1)
                .map(new Func1<Response<ApiEnvelope<ActivityMapListData>>, Response<HotActivity>>() {
                    @Override
                    public Response<HotActivity> call(Response<ApiEnvelope<ActivityMapListData>> response) {
                        ActivityMapListData data = requireEnvelope(response).getData();
                        if (data == null || !data.isValid()) {
                            throw new IllegalStateException("推荐活动响应缺少有效 data.list");
                        }
                        return Response.success(data.toLegacyHotActivity());
                    }
                });
    }

    /**
     * 按日期拉取活动日历数据，并转换为旧版 CalendarList。
     */
    public Observable<Response<CalendarList>> activityListByDate(String activityDate) {
        return api.activityListByDate(activityDate)
                .map(new Func1<Response<ApiEnvelope<ActivityCalendarData>>, Response<CalendarList>>() {
                    @Override
                    public Response<CalendarList> call(Response<ApiEnvelope<ActivityCalendarData>> response) {
                        ApiEnvelope<ActivityCalendarData> envelope = requireEnvelope(response);
                        ActivityCalendarData data = envelope.getData();
                        if (data == null || !data.isValid()) {
                            throw new IllegalStateException("活动日历响应缺少有效 data.list/dayList");
                        }
                        // The calendar conversion also needs the envelope message and the date
                        // that was asked for, so both are passed through to toLegacy.
                        return Response.success(data.toLegacy(envelope.getMessage(), activityDate));
                    }
                });
    }

    /**
     * 拉取新版设施地图列表，并转换为旧版 Facility。
     */
    public Observable<Response<Facility>> facilityMapList(int cityId, String areaId) {
        // Only cityId and areaId come from the caller; every other positional argument is fixed
        // here.
        return api.facilityMapList("", "", cityId, areaId, 500, 1, 0)
                .map(new Func1<Response<ApiEnvelope<FacilityMapListData>>, Response<Facility>>() {
                    @Override
                    public Response<Facility> call(Response<ApiEnvelope<FacilityMapListData>> response) {
                        FacilityMapListData data = requireEnvelope(response).getData();
                        if (data == null || !data.isValid()) {
                            throw new IllegalStateException("设施列表响应缺少有效 data.list");
                        }
                        return Response.success(data.toLegacy());
                    }
                });
    }

    /**
     * 拉取新版字典项，并转换为旧版筛选配置模型。
     */
    public Observable<Response<List<FilterConfigModel>>> filterDictionary(int typeId) {
        // The second dictionary argument is always sent as null.
        return api.dict(typeId, null)
                .map(new Func1<Response<ApiEnvelope<List<DictItem>>>, Response<List<FilterConfigModel>>>() {
                    @Override
                    public Response<List<FilterConfigModel>> call(Response<ApiEnvelope<List<DictItem>>> response) {
                        ApiEnvelope<List<DictItem>> envelope = requireEnvelope(response);
                        if (envelope.getData() == null) {
                            throw new IllegalStateException("筛选字典响应缺少 data 数组");
                        }
                        List<FilterConfigModel> legacyList = new ArrayList<>();
                        // Items are converted in order, so the legacy list keeps the server's
                        // order; any null or invalid item fails the whole response.
                        for (DictItem item : envelope.getData()) {
                            if (item == null || !item.isValid()) {
                                throw new IllegalStateException("筛选字典包含无效元素");
                            }
                            legacyList.add(item.toLegacy());
                        }
                        return Response.success(legacyList);
                    }
                });
    }

    /**
     * 拉取新版热词，并转换为旧版热词模型。
     */
    public Observable<Response<HotSearch>> hotSearch(int count, String siteId) {
        // The API takes siteId first and count second, the reverse of this method's parameters.
        return api.hotSearch(siteId, count)
                .map(new Func1<Response<ApiEnvelope<HotSearchData>>, Response<HotSearch>>() {
                    @Override
                    public Response<HotSearch> call(Response<ApiEnvelope<HotSearchData>> response) {
                        ApiEnvelope<HotSearchData> envelope = requireEnvelope(response);
                        HotSearchData data = envelope.getData();
                        if (data == null || !data.isValid()) {
                            throw new IllegalStateException("热词响应缺少有效 data.list");
                        }
                        return Response.success(data.toLegacy(envelope.getMessage()));
                    }
                });
    }

    /**
     * 拉取新版搜索结果，模型与字段由 SearchResultData 负责校验和桥接。
     */
    public Observable<Response<SearchResult>> search(String keyword) {
        // Only the keyword varies; the page arguments 30 and 1 and the trailing empty string are
        // fixed.
        return api.search(keyword, 30, 1, "")
                .map(new Func1<Response<ApiEnvelope<SearchResultData>>, Response<SearchResult>>() {
                    @Override
                    public Response<SearchResult> call(Response<ApiEnvelope<SearchResultData>> response) {
                        SearchResultData data = requireEnvelope(response).getData();
                        if (data == null || !data.isValid()) {
                            throw new IllegalStateException("搜索响应缺少有效 data.list");
                        }
                        return Response.success(data.toLegacy());
                    }
                });
    }

    /**
     * Shared by both article methods. T is the caller's legacy class, and the result is whatever
     * toLegacy builds for it once data.list has passed isValid.
     */
    private static <T> Response<T> mapArticleResponse(Response<ApiEnvelope<ArticleListData>> response, Class<T> legacyClass) {
        ArticleListData data = requireEnvelope(response).getData();
        if (data == null || !data.isValid()) {
            throw new IllegalStateException("文章响应缺少有效 data.list");
        }
        return Response.success(data.toLegacy(legacyClass));
    }

    /**
     * Throws for a null response, a non-2xx status, a null body or an envelope whose isSuccess is
     * false. Retrofit gives a null body for non-2xx responses, so an HTTP 500, for example, always
     * ends with the fixed fallback message instead of a server message.
     */
    private static <T> ApiEnvelope<T> requireEnvelope(Response<ApiEnvelope<T>> response) {
        ApiEnvelope<T> envelope = response == null ? null : response.body();
        if (response == null || !response.isSuccessful() || envelope == null || !envelope.isSuccess()) {
            // 缺少 envelope 时给出中文兜底消息。
            String message = envelope == null ? "新接口请求失败" : envelope.getMessage();
            throw new IllegalStateException(message);
        }
        return envelope;
    }
}
