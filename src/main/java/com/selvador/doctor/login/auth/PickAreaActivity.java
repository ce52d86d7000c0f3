/*
 * Lets the user choose a work site by province and city and returns its name and id to the caller.
 * A background thread first parses a bundled XML asset into the province and city tree, then
 * location starts on the UI thread. The first located city, or one the user picks in the address
 * picker, is turned into a city code by getAreaInfo. postArea then requests one page of sites, and
 * callBack hands successful replies to showSites. showSites fills two parallel lists that back the
 * list view and its load-more paging.
 */
package com.selvador.doctor.login.auth;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.vallalor.common.bean.req.BaseReq;
import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.server.ProcessManager;
import com.vallalor.common.utils.LogUtils;
import com.vallalor.common.utils.Utils;
import com.selvador.doctor.R;
import com.selvador.doctor.common.utils.ToastUtils;
import com.selvador.doctor.common.view.ActionView;
import com.selvador.doctor.common.view.BaseActivity;
import com.selvador.doctor.common.view.RecyclerView;
import com.selvador.doctor.common.view.wheelview.picker.AddressPicker;
import com.selvador.doctor.login.bean.req.GetSiteListReqData;
import com.selvador.doctor.login.bean.resp.SiteListResp;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.quickAdapter.easyRegularAdapter;
import com.marshalchen.ultimaterecyclerview.ui.DividerItemDecoration;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * Row clicks end the activity with the chosen row's name under "AREA" and its site id under
 * "SITE_ID". Result code is RESULT_OK.
 */
@ContentView(R.layout.activity_pick_area)
public class PickAreaActivity extends BaseActivity {
    @ViewInject(R.id.work_list_view)
    RecyclerView mListView;
    @ViewInject(R.id.pick_area_address)
    TextView mAddress;
    @ViewInject(R.id.viewAction)
    ActionView mActionView;

    /**
     * Filled by the asset parse in loadAreaData and searched by getAreaInfo and the address
     * picker. It stays empty if parsing fails.
     */
    private ArrayList<AddressPicker.Province> provinceList = new ArrayList<>();
    private AreaAdapter adapter;
    /**
     * Province and city names of the current search, set by the first location fix or by the
     * picker, and matched by name in getAreaInfo.
     */
    private String mProvince, mCity;
    /**
     * Cleared once the user picks an address by hand, so later location fixes no longer overwrite
     * the choice.
     */
    private boolean isAuto = true;

    /**
     * Area id of the matched city, sent as the city code of each site request. It keeps its
     * previous value when no city matches.
     */
    private String mCityCode;
    private int mPageSize = 15;
    /**
     * Page index of the next request; postArea sends offset mPage * mPageSize, so page 1 starts at
     * offset 15.
     */
    private int mPage = 0;
    /**
     * siteNames backs the adapter and mSiteBeanList holds the matching beans in the same order, so
     * one row position indexes both lists.
     */
    private ArrayList<String> siteNames = new ArrayList<String>();
    private List<SiteListResp.SiteBean> mSiteBeanList = new ArrayList<SiteListResp.SiteBean>();
    private String mSiteId;
    /**
     * Set by the load-more listener so the next showSites appends to the lists instead of
     * replacing them.
     */
    private boolean isLoadMore = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionView.setVisibility(View.VISIBLE);
        // The action view shows a help dialog only; it does not confirm a choice.
        mActionView.updateView(2, "确定", getResources().getDrawable(R.drawable.login_icon_field2));
        mActionView.setClickable(true);
        mActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.askToastSingle(PickAreaActivity.this,"说明",
                "如果您的工作单位不在列表中，您可以拨打客服电话：<font color=\"#379fd7\">400-000-0000</font>申请添加，我们会尽快在两个工作日内处理。",null);
            }
        });

        adapter = new AreaAdapter(siteNames);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes siteNames and mSiteBeanList alike, since showSites appends
                // to both in the same order.
                String name = (String) adapter.getObjects().get(position);
                if (mSiteBeanList != null) {
                    mSiteId = mSiteBeanList.get(position).getId() + "";

                } else {
                    mSiteId = "1";
                }
                // Reuses the launching intent as the result, so extras the caller passed in are
                // sent back along with the two new ones.
                Intent intent = getIntent();
                intent.putExtra("AREA", name);
                intent.putExtra("SITE_ID", mSiteId);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        adapter.setEmptyViewOnInitPolicy(0);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // 设置RecyclerView 布局
        mListView.setLayoutManager(linearLayoutManager);
        mListView.mRecyclerView.setVerticalScrollBarEnabled(false);
        mListView.setItemAnimator(new DefaultItemAnimator());
        mListView.addItemDecoration(new DividerItemDecoration(this, 1));
        // 设置Adapter
        mListView.setAdapter(adapter);
        mListView.setLoadMoreView(null);
        // Fetches the next page at offset mPage * mPageSize; showSites appends it because
        // isLoadMore is set first.
        mListView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                isLoadMore=true;
                postArea();
                LogUtils.debug("loadMore--"+itemsCount+"--"+maxLastVisiblePosition);
            }
        });
        // Location is started only after the area asset is parsed, because getAreaInfo needs
        // provinceList to find the city code.
        loadAreaData();
    }

    /**
     * Created in location(); it stays null if the activity is destroyed before the asset parse
     * finishes, which is why onDestroy checks for null.
     */
    public AMapLocationClient mlocationClient = null;
    public AMapLocationClientOption mLocationOption = null;

    /**
     * 定位
     */
    private void location() {
        //初始化定位
        mlocationClient = new AMapLocationClient(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位回调监听
        mlocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (null != aMapLocation) {
                    if (aMapLocation.getErrorCode() == 0) {
                        aMapLocation.getLocationType();//获取当前定位结果来源
                        aMapLocation.getLatitude();//获取纬度
                        aMapLocation.getLongitude();//获取经度
                        aMapLocation.getAccuracy();//获取精度信息
                        String province = aMapLocation.getProvince();//省信息
                        String city = aMapLocation.getCity();//城市信息

                        // Only the first successful fix while isAuto is true drives a search;
                        // stopLocation then ends the 2000 ms repeat requests.
                        if(isAuto)
                        {
                            mAddress.setText(province + "   " + city);
                            mProvince = province;
                            mCity = city;

                            getAreaInfo();
                            mlocationClient.stopLocation();
                        }

                    } else {
                        //显示错误信息ErrCode是错误码，errInfo是错误信息
                        Log.e("AmapError", "location Error, ErrCode:"
                                + aMapLocation.getErrorCode() + ", errInfo:"
                                + aMapLocation.getErrorInfo());
                    }
                }
            }
        });

        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        // 每隔固定时间发起一次定位请求，自动定位成功后调用stopLocation()停止
        mlocationClient.startLocation();
    }



    /**
     * Stops and releases the location client so it does not keep delivering fixes after the
     * activity is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
    }

    /**
     * Ignores the given title and always sets this screen's fixed title.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle("选择工作单位");
    }

    @Override
    public void call(int id, Object... args) {

    }

    /**
     * Reacts only to replies keyed "site/list". Returning false for every reply leaves any further
     * handling to BaseActivity.
     */
    @Override
    protected boolean callBack(BaseResp responseBean) {
        if (responseBean.getKey().equals("site/list")) {
            // Derives the next page from how many names are loaded, e.g. 30 names with page size
            // 15 give page 2.
            mPage = siteNames.size() / mPageSize;
            if (responseBean.isOk()) {
                // Hands success to showSites on the UI thread. The error branches close the
                // loading dialog and toast the reply's error text.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showSites(responseBean);
                    }
                });
            } else if (!Utils.isEmpty(responseBean.getRspInf())) {
                cancelLoadingDialog();
                showToastText(responseBean.getRspInf());
            } else {
                cancelLoadingDialog();
                showToastText(responseBean.getRspInf());
            }
        }
        return false;
    }

    @Override
    public void addAction() {
        addBackAction();
        // Tapping the address row opens the province and city picker.
        findViewById(R.id.ll_pick_area_name).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ll_pick_area_name) {
            showPicker();
        }

    }

    /**
     * Parsing runs off the UI thread behind a progress dialog. The dialog is closed and location
     * started on the UI thread even if parsing throws, because exceptions are only printed.
     */
    private void loadAreaData() {
        showProgressDialog(false, 0);
        new Thread() {
            @Override
            public void run() {
                super.run();
                AssetManager am = getAssets();
                try {
                    try {
                        //得到输入流
                        InputStream is = am.open("areafile");
                        //获得解析器
                        SAXParserFactory spf = SAXParserFactory.newInstance();
                        SAXParser parser = spf.newSAXParser();
                        //创建自己的Handle
                        AreaFileXmlParserHandler handler = new AreaFileXmlParserHandler();
                        //开始解析
                        parser.parse(is, handler);
                        is.close();
                        // Assigned only after a full parse succeeds, so provinceList stays the
                        // initial empty list on error.
                        provinceList = handler.getProvinceList();

                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (ParserConfigurationException e) {
                        e.printStackTrace();
                    } catch (SAXException e) {
                        e.printStackTrace();
                    }
                } finally {
                }


                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoadingDialog();
                        location();
                    }
                });

            }
        }.start();
    }

    /**
     * Opens a two-level province and city picker over provinceList.
     */
    public void showPicker() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AddressPicker picker = new AddressPicker(PickAreaActivity.this, provinceList);
                picker.setOffset(2);
                // Preselects the current province and city when both are non-empty, otherwise a
                // fixed default pair.
                if (mProvince != null && !mProvince.equals("") && mCity != null && !mCity.equals("")) {
                    picker.setSelectedItem(mProvince, mCity);
                } else {
                    picker.setSelectedItem("湖南省", "长沙市");
                }
                picker.setTextSize(getResources().getDimensionPixelSize(R.dimen.x48));
                picker.setTopBackgroundColor(getResources().getColor(R.color.b3));
                picker.setTopLineColor(getResources().getColor(R.color.x1));
                // With the county column hidden, the county argument of the pick callback is not
                // used.
                picker.setHideCounty(true);
                picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
                    @Override
                    public void onAddressPicked(String province, String city, String county) {
                        // A manual pick switches off automatic location and stops the client, then
                        // searches the picked city from its first page.
                        isAuto = false;
                        mlocationClient.stopLocation();
                        mAddress.setText(province + "   " + city);
                        mProvince = province;
                        mCity = city;
                        mListView.reenableLoadmore();
                        getAreaInfo();
                    }
                });
                picker.show();
            }
        });
    }

    /**
     * 获取区域码
     */
    private void getAreaInfo() {
        // Every new city search restarts paging at offset 0. Clearing isLoadMore makes showSites
        // replace the old list instead of appending.
        mPageSize = 15;
        mPage = 0;
        isLoadMore = false;
        showProgressDialog(false, 0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Scans provinces by name, then that province's cities by name. The labelled
                // breaks stop at the first province name match even when none of its cities match.
                out:
                for (AddressPicker.Province p : provinceList) {
                    if (p.getAreaName().equals(mProvince)) {
                        List<AddressPicker.City> cities = p.getCities();
                        for (AddressPicker.City c : cities) {
                            if (c.getAreaName().equals(mCity)) {
                                mCityCode = c.getAreaId();
                                break out;
                            }
                        }
                        break out;
                    }
                }
                // The request is posted back on the UI thread once the lookup thread has set
                // mCityCode.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        postArea();
                    }
                });
            }
        }).start();

    }


    /**
     * 请求单位列表
     */
    private void postArea() {
        // Builds one page request of mPageSize sites of every type for mCityCode, starting at
        // offset mPage * mPageSize.
        GetSiteListReqData getSiteListReqData = new GetSiteListReqData();
        getSiteListReqData.setCityCode(mCityCode);
        getSiteListReqData.setPageSize(mPageSize);
        getSiteListReqData.setSiteType("ALL");
        getSiteListReqData.setOffset(mPage * mPageSize);

        BaseReq req = new BaseReq("site/list", getSiteListReqData);
        // Sends the request keyed "site/list"; the reply comes back through callBack with that
        // key.
        ProcessManager.getInstance().addProcess(this, req, this, false);
    }

    /**
     * 处理单位列表
     */
    private void showSites(BaseResp responseBean) {
        // The cast relies on "site/list" replies being SiteListResp instances.
        SiteListResp siteListResp = (SiteListResp) responseBean;
        // A fresh search clears both parallel lists and re-enables load-more; a load-more reply
        // keeps them and appends.
        if(!isLoadMore) {
            mListView.reenableLoadmore();
            siteNames.clear();
            mSiteBeanList.clear();
        }
        // Reset right away so only the page the listener asked for is appended.
        isLoadMore=false;
        boolean isMore = false;
        mSiteBeanList.addAll(siteListResp.getSiteBeanList());
        // A full page means more may follow, e.g. 15 results with page size 15; 7 results mean the
        // list is complete.
        if (siteListResp.getSiteBeanList().size() >= mPageSize) {
            isMore = true;
        }
        for (SiteListResp.SiteBean bean : siteListResp.getSiteBeanList()) {
            siteNames.add(bean.getSiteName());
        }
        boolean isFinalMore = isMore;
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                adapter.notifyDataSetChanged();
                if (isFinalMore) {
                    mListView.noMoreLoad(false);
                }
                else {
                    // A short page marks the list as finished and turns load-more off until the
                    // next city search re-enables it.
                    mListView.noMoreLoad(true);
                    mListView.doneLoad();
                    mListView.disableLoadmore();
                }
                // Recomputes the next page from the new total, e.g. 15 + 7 = 22 names give page 1.
                mPage = siteNames.size() / mPageSize;
                cancelLoadingDialog();
            }
        });
    }

    /**
     * Shows the site names in plain single-line rows and reports row clicks to the listener set by
     * onCreate.
     */
    private class AreaAdapter extends easyRegularAdapter {
        private OnItemClickListener mOnItemClickListener;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            mOnItemClickListener = onItemClickListener;
        }

        public AreaAdapter(ArrayList<String> names) {
            super(names);
        }

        @Override
        protected int getNormalLayoutResId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected UltimateRecyclerviewViewHolder newViewHolder(View view) {
            return new UltimateRecyclerviewViewHolder(view);
        }

        @Override
        protected void withBindHolder(final UltimateRecyclerviewViewHolder holder, Object data, final int position) {
            TextView name = (TextView) holder.itemView.findViewById(android.R.id.text1);
            // Appending "" turns the row's item into its text, so a null item shows as "null".
            name.setText(getItem(position) + "");
            holder.itemView.setClickable(true);
            holder.itemView.setBackgroundResource(R.drawable.list_item1);
            // The listener captures the position this row was bound at and passes it to
            // onItemClick.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(holder.itemView, position);
                    }
                }
            });
        }
    }


    /**
     * Row click callback receiving the clicked row view and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
