/*
 * Fetches the brand list for a car type and reshapes it into the rows the brand adapter shows.
 * getBrandList runs one tagged request. On success, machiningResult groups the brands by initial,
 * putting a header row before each new initial, and starts the list with a '#' group that holds a
 * placeholder brand. Each row gets the group id of its header, which the adapter passes on to the
 * sticky layout manager.
 */
package com.lanvitor.android.sdk.library.carbrandselect;

import android.text.TextUtils;

import com.lanvitor.android.sdk.library.carbrandselect.base.MVPBasePresenter;
import com.lanvitor.android.sdk.library.carbrandselect.model.Brand;
import com.lanvitor.android.sdk.library.carbrandselect.model.dto.BrandListDTO;
import com.lanvitor.android.sdk.library.carbrandselect.network.ErrorHandler;
import com.lanvitor.android.sdk.library.carbrandselect.network.ResponseObserver;
import com.lanvitor.android.sdk.library.carbrandselect.network.ResponseTransformer;
import com.lanvitor.android.sdk.library.carbrandselect.network.RetrofitFactory;
import com.lanvitor.android.sdk.library.carbrandselect.network.api.BrandListApi;
import com.lanvitor.android.sdk.library.carbrandselect.util.CharacterUtil;
import com.lanvitor.fengche.lib.base.retrofit.ResponseError;
import com.lanvitor.fengche.lib.base.retrofit.StandRespI;
import com.lanvitor.android.sdk.sdkbase.Sdk;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class CarBrandPresenter extends MVPBasePresenter<ICarBrandView> {

    private BrandListApi mBrandListApi;

    @Override
    public void attachView(ICarBrandView view) {
        super.attachView(view);
        // The API is built when a view attaches, so getBrandList needs attachView to have run
        // first.
        mBrandListApi = RetrofitFactory.getSiteInstance().create(BrandListApi.class);
    }

    public void init() {
        // The view's init must run first, because bindlistener uses the views that init looks up.
        getView().init();
        getView().bindlistener();
        getView().obtainIntent();
    }

    /**
     * 将CarTypeCode作为参数，通过Presenter中的将CarTypeCode传入到Api的方法中，
     * 从而通过抽象的Api得到真实的Api，完成请求
     *
     * @param CarTypeCode
     */
    public void getBrandList(String CarTypeCode) {
        String tag = "api/car/carsearchapi/getBrandList.json";


        // unsubscribe and add use the same tag, so a repeated call, such as a retry, is tracked
        // under one key.
        unsubscribe(tag);
        getView().showLoading();
        add(tag, mBrandListApi.getBrandList(CarTypeCode)
                .compose(new ResponseTransformer<StandRespI<BrandListDTO>>())
                .subscribe(new ResponseObserver<Response<StandRespI<BrandListDTO>>>() {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The response can arrive after the view has detached, and in that case
                        // the result is dropped.
                        if (!isViewAttached()) return;
                        getView().loadDataFailed("");
                    }

                    @Override
                    public void onNext(Response<StandRespI<BrandListDTO>> standRespIResponse) {
                        super.onNext(standRespIResponse);
                        if (!isViewAttached()) return;
                        ResponseError error = StandRespI.parseResponse(standRespIResponse);
                        // A null error means success. A missing body list is passed on as an empty
                        // list, which the view shows as its empty state.
                        if (null == error) {
                            BrandListDTO brandListDTO = standRespIResponse.body().getData();
                            if (brandListDTO != null && brandListDTO.carBrandList != null) {
                                getView().loadData(machiningResult(brandListDTO.carBrandList));
                            } else {
                                getView().loadData(new ArrayList<Brand>());
                            }
                        } else {
                            getView().loadDataFailed("");
                            ErrorHandler.commonError(Sdk.getHostInfo().getApplication().getApplicationContext(), error);
                        }
                    }
                }));

    }

    /**
     * Expects brands already sorted by initial, since only a change from the previous row starts a
     * new group. For initials A, A, B the rows are: header # (0), placeholder (0), header A (2),
     * A, A, header B (5), B. Each group id is the index of its header row.
     */
    private List<Brand> machiningResult(List<Brand> data) {
        List<Brand> rows = new ArrayList<>(data.size());
        Brand anybrand = new Brand();
        anybrand.setInitials("#");
        anybrand.setName("不限品牌");
        anybrand.setCode("");
        rows.add(createHeaderItem("#", 0));
        rows.add(createContentItem(anybrand, 0));
        int groupId = 0;
        for (int i = 0, len = data.size(); i < len; i++) {
            Brand brand = data.get(i);
            Brand lastItem = rows.get(rows.size() - 1);
            // The first brand is compared with the placeholder, so a brand whose initial is "#"
            // joins the leading group without a new header.
            if (!brand.getInitials().equals(lastItem.getInitials())) {
                groupId = rows.size();
                rows.add(createHeaderItem(brand.getInitials(), groupId));
            }
            rows.add(createContentItem(brand, groupId));
        }
        return rows;
    }

    private Brand createHeaderItem(String header, int groupId) {
        Brand brand = new Brand();
        brand.setInitials(header);
        brand.setIndex(CharacterUtil.getUpperCharacter(header));
        brand.setGroupId(groupId);
        brand.setItemType(BrandApapter.VIEW_TYPE_HEADER);
        return brand;
    }

    private Brand createContentItem(Brand brand, int groupId) {
        // A name that splits on spaces into exactly two parts keeps only the second, so "X Y"
        // becomes "Y"; the Brand passed in is changed in place.
        if (!TextUtils.isEmpty(brand.getName()) && brand.getName().split(" ").length == 2) {
            brand.setName(brand.getName().split(" ")[1]);
        }
        brand.setIndex(CharacterUtil.getUpperCharacter(brand.getInitials()));
        brand.setGroupId(groupId);
        brand.setItemType(BrandApapter.VIEW_TYPE_CONTENT);
        return brand;
    }
}
