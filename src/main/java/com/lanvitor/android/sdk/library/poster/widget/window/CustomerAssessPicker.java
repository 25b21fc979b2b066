/*
 * Drives a PickerWindow popup for choosing an appraiser from a staff list. The list is seeded from
 * the constructor and then extended by a one-time network load. show() always fetches from ShopApi
 * by shop code and resolves the preselected value as an account id. showCarAppraiser() fetches
 * from the ERP endpoint when the list type is "assess" and matches by id; otherwise it fetches
 * from the shop endpoint and matches by login name. hasLoadData becomes true only after a
 * successful response, so a failed load is retried on the next call. Nothing is shown until
 * attachWindow() has been called, and detachFromWindow() hides everything again.
 */
package com.lanvitor.android.sdk.library.poster.widget.window;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.lanvitor.android.sdk.fcprompt.dialog.widget.FCLoadingDialog;
import com.lanvitor.android.sdk.library.poster.carfilter.PickerAdapter;
import com.lanvitor.android.sdk.library.poster.model.carfilter.ShopStaff;
import com.lanvitor.android.sdk.library.poster.network.RetrofitFactory;
import com.lanvitor.android.sdk.library.poster.network.api.CarLibErpApi;
import com.lanvitor.android.sdk.library.poster.network.api.ShopApi;
import com.lanvitor.fengche.fcnetwork.res.StandRespS;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.evnoria.unidecode.Unidecode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomerAssessPicker {

    private PickerWindow mPicker;
    private ShopApi mApiService;

    /**
     * Picker row i shows the nickname of element i, so positions from the picker index straight
     * into this list. Constructor items come first and fetched items are appended after them.
     */
    private List<ShopStaff> mSaleList = new ArrayList<>();
    private String mShopCode;
    /**
     * Gates the network load. It is set only in successful callbacks and reset in failure
     * callbacks.
     */
    private boolean hasLoadData = false;
    private String mListType;
    private FCLoadingDialog mLoadingDialog;

    private Context mContext;
    /**
     * Guards every popup and loading-dialog display. Set by attachWindow() and cleared by
     * detachFromWindow().
     */
    private boolean attachedWindow = false;

    /**
     * A null shopAssessList leaves the picker empty until a load completes. Constructor items are
     * shown in the order given and are not sorted.
     */
    public CustomerAssessPicker(Context context, List<ShopStaff> shopAssessList) {
        this.mContext = context;
        mPicker = new PickerWindow(context);
        mPicker.setTitle("选择评估师");
        if (shopAssessList != null) {
            mSaleList.addAll(shopAssessList);
            String[] array = new String[mSaleList.size()];
            for (int i = 0; i < mSaleList.size(); i++) {
                array[i] = mSaleList.get(i).getNickName();
            }
            mPicker.setData(array);
        }
    }

    public void setShopCode(String shopCode) {
        this.mShopCode = shopCode;
    }

    public String getListType() {
        return mListType;
    }

    public void setListType(String listType) {
        this.mListType = listType;
    }

    public void dismiss() {
        mPicker.dismiss();
    }

    /**
     * selectItem is matched against account ids, and the nickname it resolves to becomes the
     * highlighted row.
     */
    public void show(View contentView, final String selectItem) {
        if (!hasLoadData) {
            showLoading();
            mApiService = RetrofitFactory.getDefaultInstance().create(ShopApi.class);
            Call<StandRespS<List<ShopStaff>>> call = mApiService.getAssesorList(mShopCode);
            call.enqueue(new Callback<StandRespS<List<ShopStaff>>>() {
                @Override
                public void onResponse(Call<StandRespS<List<ShopStaff>>> call, Response<StandRespS<List<ShopStaff>>> response) {
                    dismissLoading();
                    // A null result from parseResponse is treated as success. Any other result
                    // leaves the list, the selection and hasLoadData untouched.
                    if (StandRespS.parseResponse(response) == null) {
                        List<ShopStaff> staffList = response.body().getData();
                        if (staffList != null) {
                            sortShopAssess(staffList);
                            mSaleList.addAll(staffList);
                        }
                        String[] array = new String[mSaleList.size()];
                        for (int i = 0; i < array.length; i++) {
                            array[i] = mSaleList.get(i).getNickName();
                        }
                        mPicker.setData(array);
                        // The selection is resolved after the list is extended, so ids that belong
                        // to fetched staff can be matched.
                        mPicker.setSelected(getSelectedNameById(selectItem));
                        mPicker.notifyDataSetChanged();
                        hasLoadData = true;
                    }
                }

                @Override
                public void onFailure(Call<StandRespS<List<ShopStaff>>> call, Throwable t) {
                    dismissLoading();
                    hasLoadData = false;
                }
            });
            // The popup opens right away, before the response arrives, and is filled in place when
            // the callback refreshes the adapter.
            if (attachedWindow) {
                mPicker.showAtLocation(contentView, Gravity.CENTER, 0, 0);
            }
        } else if (attachedWindow) {
            mPicker.setSelected(getSelectedNameById(selectItem));
            mPicker.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        }
    }

    public void showCarAppraiser(View contentView, final String selectItem) {
        if (!hasLoadData) {
            showLoading();
            // The "assess" branch uses the ERP endpoint with no shop code and sorts by
            // getNickname(). Labels still come from getNickName().
            if (TextUtils.equals(mListType, "assess")) {
                CarLibErpApi erpApi = RetrofitFactory.getErpInstance().create(CarLibErpApi.class);
                Call<StandRespS<List<ShopStaff>>> call = erpApi.getMyAssess();
                call.enqueue(new Callback<StandRespS<List<ShopStaff>>>() {
                    @Override
                    public void onResponse(Call<StandRespS<List<ShopStaff>>> call, Response<StandRespS<List<ShopStaff>>> response) {
                        dismissLoading();
                        if (StandRespS.parseResponse(response) == null) {
                            List<ShopStaff> staffList = response.body().getData();
                            if (staffList != null) {
                                sortErpAssess(staffList);
                                mSaleList.addAll(staffList);
                            }
                            String[] array = new String[mSaleList.size()];
                            for (int i = 0; i < array.length; i++) {
                                array[i] = mSaleList.get(i).getNickName();
                            }
                            mPicker.setData(array);
                            mPicker.setSelected(getSelectedNameById(selectItem));
                            mPicker.notifyDataSetChanged();
                            hasLoadData = true;
                        }
                    }

                    @Override
                    public void onFailure(Call<StandRespS<List<ShopStaff>>> call, Throwable t) {
                        dismissLoading();
                        hasLoadData = false;
                    }
                });
                if (attachedWindow) {
                    mPicker.showAtLocation(contentView, Gravity.CENTER, 0, 0);
                }
            } else {
                // The non-"assess" branch uses the same shop endpoint as show(), but it resolves
                // selectItem as a login name instead of an id.
                mApiService = RetrofitFactory.getDefaultInstance().create(ShopApi.class);
                Call<StandRespS<List<ShopStaff>>> call = mApiService.getAssesorList(mShopCode);
                call.enqueue(new Callback<StandRespS<List<ShopStaff>>>() {
                    @Override
                    public void onResponse(Call<StandRespS<List<ShopStaff>>> call, Response<StandRespS<List<ShopStaff>>> response) {
                        dismissLoading();
                        if (StandRespS.parseResponse(response) == null) {
                            List<ShopStaff> staffList = response.body().getData();
                            if (staffList != null) {
                                sortShopAssess(staffList);
                                mSaleList.addAll(staffList);
                            }
                            String[] array = new String[mSaleList.size()];
                            for (int i = 0; i < array.length; i++) {
                                array[i] = mSaleList.get(i).getNickName();
                            }
                            mPicker.setData(array);
                            mPicker.setSelected(getSelectedNameByLoginName(selectItem));
                            mPicker.notifyDataSetChanged();
                            hasLoadData = true;
                        }
                    }

                    @Override
                    public void onFailure(Call<StandRespS<List<ShopStaff>>> call, Throwable t) {
                        dismissLoading();
                        hasLoadData = false;
                    }
                });
                if (attachedWindow) {
                    mPicker.showAtLocation(contentView, Gravity.CENTER, 0, 0);
                }
            }
        } else if (attachedWindow) {
            // The cached path uses the same list-type test as the first load to decide how to
            // interpret selectItem.
            if (TextUtils.equals(mListType, "assess")) {
                mPicker.setSelected(getSelectedNameById(selectItem));
            } else {
                mPicker.setSelected(getSelectedNameByLoginName(selectItem));
            }
            mPicker.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        }
    }

    public void setOnItemPickListener(PickerAdapter.OnItemClickListener onItemPickListener) {
        mPicker.setListener(onItemPickListener);
    }

    /**
     * Only positions from 1 to size - 1 return an id. Position 0, negative positions and positions
     * past the end all yield an empty string.
     */
    public String getAssessId(int position) {
        if (position > 0 && position < mSaleList.size())
            return mSaleList.get(position).getAccountId();
        return "";
    }

    /**
     * Uses the same position rule as getAssessId and reads the login name instead.
     */
    public String getLoginName(int position) {
        if (position > 0 && position < mSaleList.size())
            return mSaleList.get(position).getLoginName();
        return "";
    }

    /**
     * The first match wins. If no account id matches, the id itself is returned and passed on to
     * setSelected as the selected text.
     */
    private String getSelectedNameById(String id) {
        String selectedName = id;
        if (mSaleList != null) {
            for (int i = 0; i < mSaleList.size(); i++) {
                ShopStaff assess = mSaleList.get(i);
                if (TextUtils.equals(id, assess.getAccountId())) {
                    selectedName = assess.getNickName();
                    break;
                }
            }
        }
        return selectedName;
    }

    /**
     * Works like getSelectedNameById but compares login names. An unmatched login name is returned
     * unchanged.
     */
    private String getSelectedNameByLoginName(String loginName) {
        String selectedName = loginName;
        if (mSaleList != null) {
            for (int i = 0; i < mSaleList.size(); i++) {
                ShopStaff assess = mSaleList.get(i);
                if (TextUtils.equals(loginName, assess.getLoginName())) {
                    selectedName = assess.getNickName();
                    break;
                }
            }
        }
        return selectedName;
    }

    /**
     * The dialog is created lazily on the first load that happens while attached, and is reused
     * afterwards.
     */
    private void showLoading() {
        if (attachedWindow) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new FCLoadingDialog(mContext);
            }
            mLoadingDialog.show();
        }
    }

    /**
     * Does nothing once detached, so a response that arrives after detachFromWindow() does not
     * touch the dialog.
     */
    private void dismissLoading() {
        if (mLoadingDialog != null && attachedWindow) {
            mLoadingDialog.dismiss();
        }
    }

    public void attachWindow() {
        this.attachedWindow = true;
    }

    /**
     * Loading is dismissed before the flag is cleared, because dismissLoading() checks
     * attachedWindow and would skip the dialog otherwise.
     */
    public void detachFromWindow() {
        dismissLoading();
        dismiss();
        this.attachedWindow = false;
    }

    /**
     * Sorts only by the transliterated, upper-cased first character of the nickname, so names
     * sharing an initial keep no defined order among themselves. An empty or null nickname sorts
     * first.
     */
    private void sortShopAssess(List<ShopStaff> shopStaffs) {
        Collections.sort(shopStaffs, new Comparator<ShopStaff>() {
            @Override
            public int compare(ShopStaff lhs, ShopStaff rhs) {

                String currentSpell = firstSpell(lhs.getNickName());
                String nextSpell = firstSpell(rhs.getNickName());
                return currentSpell.compareTo(nextSpell);
            }
        });
    }

    /**
     * Returns an empty string for a null or empty name, so such entries sort first. Otherwise the
     * first character is transliterated and upper-cased, e.g. "alice" gives "A".
     */
    private static String firstSpell(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        return Unidecode.decode(name.substring(0, 1)).toUpperCase();
    }

    /**
     * Applies the same initial-only ordering as sortShopAssess, but reads the nickname through
     * getNickname().
     */
    private void sortErpAssess(List<ShopStaff> staffList) {
        Collections.sort(staffList, new Comparator<ShopStaff>() {
            @Override
            public int compare(ShopStaff lhs, ShopStaff rhs) {
                String currentSpell = firstSpell(lhs.getNickname());
                String nextSpell = firstSpell(rhs.getNickname());
                return currentSpell.compareTo(nextSpell);
            }
        });
    }

}
