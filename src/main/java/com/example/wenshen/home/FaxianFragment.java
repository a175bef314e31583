/*
 * Shows the discover tab's article feed as a paged ListView with pull-to-refresh, a banner header
 * and an optional upgrade notice. onCreateView wires the adapter, the refresh gesture and a
 * bottom-scroll listener, then starts the banner request and the first page request together. The
 * banner reply fills bannoDataList and imgUrl, builds the header once and then asks
 * /api/version/last, whose reply can reveal the upgrade row in that header. Each page reply sets
 * page_no, page_count, numberOfFetches and isloading, which the scroll listener reads to decide
 * whether to fetch more, and swaps the loading, empty and no-more footers. Row and banner taps
 * store the article id in KzlApp statics before opening XianqingActivity.
 */
package com.example.wenshen.home;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.example.wenshen.KzlApp;
import com.example.wenshen.R;
import com.example.wenshen.account.LoginActivity;
import com.example.wenshen.adapter.FaxianAdapter;
import com.example.wenshen.bean.BannoData;
import com.example.wenshen.bean.BannoJson;
import com.example.wenshen.bean.FaxianData;
import com.example.wenshen.bean.FaxianJson;
import com.example.wenshen.bean.FaxianList;
import com.example.wenshen.bean.ZuixinData;
import com.example.wenshen.bean.ZuixinDevice;
import com.example.wenshen.bean.ZuixinJson;
import com.example.wenshen.http.RetrofitUtils;
import com.example.wenshen.http.callback.StringCallback;
import com.example.wenshen.utils.CommonUtil;
import com.example.wenshen.utils.SpUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FaxianFragment extends Fragment implements OnItemClickListener {
   @BindView(R.id.faxianlist)
   ListView faxianlistview;
   @BindView(R.id.wancheng_refresh_layout)
   SwipeRefreshLayout refresh_layout;

   ObjectAnimator Myanimator;   //动画旋转图标
   /**
    * Footers for loading, no data and no more data; each is inflated on its first show and
    * afterwards the same view is added or removed.
    */
   View footerjiazaiView;
   View footerkongView;
   View footernomoreView;
   View heardView;


   ConvenientBanner bannerbo;

   private RelativeLayout gengxinlaout;
   private TextView gengduoview;
   private TextView shenjitxt;


   private FaxianAdapter faxianAdapter;
   private AppCompatActivity myActivity;
   private List<FaxianList> faxianList = new ArrayList<>();
   private List<BannoData> bannoDataList = new ArrayList<>();
   /**
    * Next page to ask for: reset to 1 by pull to refresh, otherwise set from each successful reply
    * to the server's page_no plus one.
    */
   private int page_no = 1;
   private int page_size = 10;
   /**
    * Total article count from the last successful reply; once faxianList holds this many rows,
    * paging stops.
    */
   private int page_count = 0;
   /**
    * Pages needed for page_count at page_size rows each, recomputed by every successful reply.
    */
   int numberOfFetches = 0;
   /**
    * True means the scroll listener may start another page load. It is cleared when a load starts,
    * when the last page is reached and on failure, and set again by each code-1 reply.
    */
   private  Boolean  isloading = true;
   public static FaxianFragment newInstance() {
      return new FaxianFragment();
   }
   /**
    * Banner image URLs in the same order as bannoDataList, so banner position p matches
    * bannoDataList.get(p) in onItemClick.
    */
   private List<String> imgUrl = new ArrayList<>();
   @OnClick({R.id.dddjjjj})
   public void buttonClicks(View v) {
      // The switch has no cases, so a click on the dddjjjj title does nothing here; the header's
      // gengduoxiao has its own listener, set in showheard, which opens the upgrade list.
      switch (v.getId()) {
      }
   }
   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      System.out.println("点击context");
      // The cast requires the host to be an AppCompatActivity; any other host throws
      // ClassCastException here.
      myActivity = (AppCompatActivity)context;
   }
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      if (getArguments() != null) {
      }
   }
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
      // Inflate the layout for this fragment
      View view = inflater.inflate(R.layout.fragment_faxian, container, false);
      ButterKnife.bind(this, view);
      // A recreated view gets its own header from the banner reply below.
      heardView = null;
      faxianAdapter = new FaxianAdapter(faxianList);
      faxianAdapter.setOnDeviceClickListener(new FaxianAdapter.OnDeviceClickListener() {
         @Override
         public void onDetail(int p) {
            // p is used directly as an index into faxianList.
            FaxianList faxiandata_entity = faxianList.get(p);
            // The chosen article is handed to XianqingActivity through static fields on KzlApp,
            // not through intent extras; wangyetype 1 is set for both list and banner taps.
            KzlApp.wenid = faxiandata_entity.getId();
            KzlApp.wangyetype = 1;
            KzlApp.device_version_id = faxiandata_entity.getDevice_version_id();
            Intent intent = new Intent(myActivity, XianqingActivity.class);
            startActivity(intent);

         }
      });
      faxianlistview.setAdapter(faxianAdapter);

      refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
         @Override
         public void onRefresh() {
            System.out.println("刷新等等");
            // A reload may end with fewer rows than before, so the no-more footer is removed and
            // comes back only if the reply shows the end again.
            faxianlistview.removeFooterView(footernomoreView);
            page_no = 1;
            // false makes the reply stop the spinner and clear faxianList before adding page 1.
            setfaxianrequest(false);
         }
      });
      //监听列表滚动到底部
      faxianlistview.setOnScrollListener(new AbsListView.OnScrollListener() {
         @Override
         public void onScrollStateChanged(AbsListView view, int scrollState) {

         }
         @Override
         public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // True when the last visible row is the last row, headers and footers included: with 5
            // rows above, 6 visible and 11 in total, 5 + 6 = 11.
            if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
               System.out.println("到底了服务中");
               System.out.println("islogd"+String.valueOf(isloading));
               if (isloading){
                  // Example: count 23 with page_size 10 gives numberOfFetches 3. After page 2
                  // loads, page_no is 3 and page 3 is requested; after page 3, page_no is 4, so no
                  // request is made.
                  if (page_no <= numberOfFetches){
                     isloading = false;
                     // The loading footer is added before the request; each code-1 reply and each
                     // failure removes it.
                     showLoadingFooter();
                     System.out.println("到底了到底了服务中刷新");
                     setfaxianrequest(true);
                  }else {
                     // Clearing the flag makes later bottom scroll events skip all checks until a
                     // reply sets it again.
                     isloading = false;
                     System.out.println("到底了没有了");
                  }
               }
            }
         }
      });
      // The banner and list requests run at once; the version request follows the banner reply,
      // which builds the header.
      setturequest();
      // true appends to faxianList and leaves the spinner alone, since no refresh gesture started
      // it.
      setfaxianrequest(true);

      return view;
   }
   @Override
   public void onDestroy() {
      super.onDestroy();
      // Stops the footer's endlessly repeating rotation; the animator exists only after the
      // loading footer was first shown.
      if (Myanimator != null) {
         Myanimator.cancel();
      }
   }
   @Override
   public void onItemClick(int position) {
      // position indexes bannoDataList, which holds the entries behind the banner images;
      // device_version_id is set to 0 for banner taps.
      KzlApp.wenid =  bannoDataList.get(position).getId();
      KzlApp.wangyetype = 1;
      KzlApp.device_version_id = 0;
      Intent startact = new Intent(myActivity, XianqingActivity.class);
      startActivity(startact);
   }
   //显示文章顶部图片轮撥
   void showheard() {
      // The header is built once per view, after its first banner reply, so the list shows no
      // header until that reply arrives.
      if (heardView == null) {
         // The header holds the banner, the more link and the upgrade row; its child views are
         // looked up once here and kept in fields for setzuixinrequest.
         heardView = getLayoutInflater().inflate(R.layout.faxianhead, null);
         faxianlistview.addHeaderView(heardView);
         bannerbo = heardView.findViewById(R.id.banner);
         gengduoview = heardView.findViewById(R.id.gengduoxiao);
         shenjitxt = heardView.findViewById(R.id.shengji_tishi);
         gengxinlaout = heardView.findViewById(R.id.gengxin_relaout);
         gengduoview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent intent = new Intent(myActivity, ShenjilistActivity.class);
               startActivity(intent);
            }
         });
         // The banner draws each URL in imgUrl through a LocalImageHolderView, turns pages every
         // 5000 ms and reports taps to onItemClick with the page position.
         bannerbo.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
            @Override
            public LocalImageHolderView createHolder() {
               return new LocalImageHolderView();
            }
         }, imgUrl)
                 .startTurning(5000)
                 .setOnItemClickListener(FaxianFragment.this);

      }

   }
   /**
    * Holder for one banner page: createView makes a FIT_XY ImageView, and UpdateUI loads the
    * page's URL into it through the Universal Image Loader singleton.
    */
   public class LocalImageHolderView implements Holder<String> {
      private ImageView imageView;
      @Override
      public View createView(Context context) {

         imageView = new ImageView(context);
         imageView.setScaleType(ImageView.ScaleType.FIT_XY);
         return imageView;
      }
      @Override
      public void UpdateUI(Context context, final int position, String data) {
         ImageLoader.getInstance().displayImage(data,imageView);
      }
   }

   private void showLoadingFooter() {
      // The first call builds the footer and starts its endless 900 ms spin. Later calls only add
      // the same view again, and the animation keeps running until onDestroy cancels it.
      if (footerjiazaiView == null) {
         footerjiazaiView = getLayoutInflater().inflate(R.layout.moeejiazai, null);
         faxianlistview.addFooterView(footerjiazaiView);
         ImageView gengxinjiazi_imageview = footerjiazaiView.findViewById(R.id.jiazaigengimg);
         Matrix myMatrix = new Matrix(); //图片矩阵
         float[] values = new float[9];
         gengxinjiazi_imageview.getImageMatrix().getValues(values); //将图片矩阵值传至values数组
         myMatrix.setTranslate(gengxinjiazi_imageview.getWidth() / 2, gengxinjiazi_imageview.getHeight() / 2);
         gengxinjiazi_imageview.setImageMatrix(myMatrix);
         // Rotates the footer icon from 0 to 360 degrees in 900 ms at constant speed, restarting
         // without end, so it spins steadily while the footer is shown.
         Myanimator = ObjectAnimator.ofFloat(gengxinjiazi_imageview, "rotation", 0f, 360.0f);
         Myanimator.setDuration(900);
         Myanimator.setInterpolator(new LinearInterpolator());
         Myanimator.setRepeatCount(ValueAnimator.INFINITE);
         Myanimator.setRepeatMode(ObjectAnimator.RESTART);
         Myanimator.start();
      } else {
         faxianlistview.addFooterView(footerjiazaiView);
      }
   }
   private void hideLoadingFooter() {
      // Called by each code-1 reply and each failed request, which removes the footer added when
      // the load began.
      faxianlistview.removeFooterView(footerjiazaiView);
   }
   /**
    * Both branches add the footer; pull to refresh and each code-1 reply remove it first, so each
    * add follows a removal.
    */
   private void showNoMoreDataFooter() {
      if (footernomoreView == null) {
         footernomoreView = getLayoutInflater().inflate(R.layout.nomore, null);
         faxianlistview.addFooterView(footernomoreView);
      } else {
         faxianlistview.addFooterView(footernomoreView);
      }
   }
   private void hideNoMoreDataFooter() {
      faxianlistview.removeFooterView(footernomoreView);
   }
   private void showwudataFooter() {
      if (footerkongView == null) {
         footerkongView = getLayoutInflater().inflate(R.layout.kongkong, null);
         faxianlistview.addFooterView(footerkongView);
      } else {
         // Removing first keeps the empty footer from being attached twice when two replies in a
         // row have no rows.
         faxianlistview.removeFooterView(footerkongView);
         faxianlistview.addFooterView(footerkongView);
      }
   }
   private void hidewudataFooter() {
      faxianlistview.removeFooterView(footerkongView);
   }
   //最新版本信息
   private void setzuixinrequest(){
      HashMap<String, String> params = new HashMap<String, String>();
      // When the reply has a device, the update row in the header is shown. It runs after
      // showheard, which creates gengxinlaout and shenjitxt.
      RetrofitUtils.get("/api/version/last", params, new StringCallback() {
         @Override
         public void onSuccess(String result) {
            System.out.println("发现:"+result);
            try {
               ZuixinJson json = new Gson().fromJson(result, ZuixinJson.class);
               int code = json.getCode();
               String msg= json.getMsg();
               if (code == 1){
                  if (json.getData()!= null){
                     ZuixinData data = json.getData();
                     // The upgrade row stays as the layout left it unless the reply carries a
                     // device.
                     if (data.getDevice() != null){
                        ZuixinDevice device = data.getDevice();
                        gengxinlaout.setVisibility(View.VISIBLE);
                        // The text is the device name, a space, and the upgrade message from
                        // resources.
                        shenjitxt.setText(device.getName()+" "+CommonUtil.getString(R.string.me_xingderuankeshengji));
                     }
                  }
               }else if (code == -1){
                  SpUtil.setBoolean("userinfo", "islogin",false);
                  Intent tointent   = new Intent(myActivity, LoginActivity.class);
                  startActivity(tointent);
                  RetrofitUtils.removeToken();
                  // A lost session finishes the host activity, not just this fragment, after
                  // opening the login screen and dropping the token.
                  myActivity.finish();
               }
            }catch (JsonSyntaxException e){
               System.out.println("异常:"+e);
            }

         }
         @Override
         public void onFailure(Throwable t) {
            System.out.println("网络错误"+t);
         }
      });
   }

   //banner 图片
   private void setturequest(){
      System.out.println("去发现");
      HashMap<String, String> params = new HashMap<String, String>();
      RetrofitUtils.get("/api/article/banner", params, new StringCallback() {
         @Override
         public void onSuccess(String result) {

            System.out.println("faxian:"+result);

            try {
               BannoJson json = new Gson().fromJson(result, BannoJson.class);
               int code = json.getCode();
               String msg= json.getMsg();
               if (code == 1){
                  if (json.getData()!= null){
                     // Replaces the lists, so a second banner request (a recreated view) does not
                     // repeat every image.
                     bannoDataList.clear();
                     imgUrl.clear();
                     bannoDataList.addAll(json.getData());
                     for ( int i = 0; i < bannoDataList.size(); i++) {
                        BannoData banner_data = bannoDataList.get(i);
                        imgUrl.add(banner_data.getBanner_image());
                     }
                     showheard();
                     setzuixinrequest();
                  }
               }else if (code == -1){
                  SpUtil.setBoolean("userinfo", "islogin",false);
                  Intent tointent   = new Intent(myActivity, LoginActivity.class);
                  startActivity(tointent);
                  RetrofitUtils.removeToken();
                  myActivity.finish();
               }
            }catch (JsonSyntaxException e){
               System.out.println("异常:"+e);
            }

         }
         @Override
         public void onFailure(Throwable t) {
            System.out.println("网络错误"+t);
         }
      });
   }
   //发现列表数据处理
   private void setfaxianrequest(final boolean istianjia){
      System.out.println("去发现");
      HashMap<String, String> params = new HashMap<String, String>();
      params.put("page_no",""+page_no) ;
      params.put("page_size",""+page_size) ;
      RetrofitUtils.get("/api/article/lists", params, new StringCallback() {
         @Override
         public void onSuccess(String result) {
            // istianjia false means a pull to refresh: its spinner is stopped and the rows are
            // replaced rather than appended.
            if (!istianjia){
               refresh_layout.setRefreshing(false);
            }
            System.out.println("发现图片:"+result);
            try {
               FaxianJson json = new Gson().fromJson(result, FaxianJson.class);
               int code = json.getCode();
               String msg= json.getMsg();

               // data is read before the code is checked and is used only when code is 1.
               FaxianData faxiandata_entity = json.getData();
               if (code == 1){
                  if (!istianjia){
                     faxianList.clear();
                  }
                  // The next request asks for the page after the one the server reports: a reply
                  // for page 2 sets page_no to 3.
                  page_no = faxiandata_entity.getPage_no();
                  page_no = page_no + 1;
                  page_count = faxiandata_entity.getCount();
                  isloading  = true;
                  hideLoadingFooter();
                  // Recomputed from the reply's count; 23 articles at 10 per page gives 3.
                  numberOfFetches = calculateNumberOfFetches(faxiandata_entity.getCount(),page_size) ;
                  hideNoMoreDataFooter();
                  // When lists is null, the footers were already reset above but the adapter is
                  // not notified.
                  if (faxiandata_entity.getLists()!= null){
                     faxianList.addAll(faxiandata_entity.getLists());
                     // An empty list after adding means there is nothing to show, so the empty
                     // footer is shown.
                     if (faxianList.size() == 0){
                        showwudataFooter();
                     }else {
                        hidewudataFooter();
                        // All articles are loaded once the rows reach the server count: with count
                        // 23, the third page brings the size to 23, so scrolling stops and the
                        // no-more footer appears.
                        if (page_count <= faxianList.size()){
                           isloading = false;
                           showNoMoreDataFooter();
                        }
                     }
                     faxianAdapter.notifyDataSetChanged();
                  }
               }else if (code == -1){
                  SpUtil.setBoolean("userinfo", "islogin",false);
                  Intent tointent   = new Intent(myActivity, LoginActivity.class);
                  startActivity(tointent);
                  RetrofitUtils.removeToken();
                  myActivity.finish();
               }
            }catch (JsonSyntaxException e){
               System.out.println("异常:"+e);
            }

         }
         @Override
         public void onFailure(Throwable t) {
            System.out.println("网络错误"+t);
            // A failure stops the spinner and removes the loading footer, whether it was a refresh
            // or an appended page.
            refresh_layout.setRefreshing(false);
            hideLoadingFooter();
            // no page loads on scroll until a refresh succeeds: a failed reload left page_no at 1
            isloading = false;
            Toasty.normal(myActivity, CommonUtil.getString(R.string.login_fuwuyichang)).show();
         }
      });
   }
   /**
    * Same ceiling division as in ShebeilistActivity: 23 at 10 per page gives 3, 30 gives 3 and 31
    * gives 4.
    */
   public static int calculateNumberOfFetches(int totalItems, int itemsPerFetch) {

      return (int) Math.ceil((double) totalItems / itemsPerFetch);
   }

}
