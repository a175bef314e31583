/*
 * Hosts a four-page ViewPager2 under a bottom tab bar of four icon and label pairs, plus a fifth
 * button that opens TattoActivity. Page changes and tab taps both end in the same recoloring. The
 * selected tab's label gets R.color.xuanlan and its filled icon, and the other three get
 * R.color.noxuanbai and their plain ic_tab icons. Taps call setCurrentItem without animation and
 * swipes reach the same styling through onPageSelected, so the two styling tables must stay
 * identical. onCreate also makes the status bar transparent over the content, and on Android 7.0
 * and later it restarts the app from FristActivity when the system language changes.
 */
package com.example.wenshen.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.wenshen.KzlApp;
import com.example.wenshen.R;
import com.example.wenshen.account.FristActivity;
import com.example.wenshen.bean.Mydevice;
import com.example.wenshen.kehu.GuanliFragment;
import com.example.wenshen.kehu.KehuFragment;
import com.example.wenshen.me.MeFragment;
import com.example.wenshen.utils.CommonUtil;
import com.example.wenshen.wen.TattoActivity;
import com.example.wenshen.wen.WenFragment;

import java.util.List;
import java.util.Locale;

public class HomeActivity extends AppCompatActivity {
    /**
     * These views are injected by ButterKnife.bind in onCreate and stay null until then, so
     * nothing may touch them earlier.
     */
    @BindView(R.id.shebeiimg)
    ImageView shebeiimg;
    @BindView(R.id.kehuimg)
    ImageView kehuimg;
    @BindView(R.id.faxianimg)
    ImageView faxianimg;
    @BindView(R.id.wodeimg)
    ImageView wodeimg;
    @BindView(R.id.shebeitxt)
    TextView shebeitxt;
    @BindView(R.id.kehutxt)
    TextView kehutxt;
    @BindView(R.id.faxiantxt)
    TextView faxiantxt;
    @BindView(R.id.wodetxt)
    TextView wodetxt;
    @BindView(R.id.shebeilayout)
    RelativeLayout shebeilayt;
    @BindView(R.id.vp_h)
    ViewPager2 vp_h;

    List<Fragment> mFragments;
    private int lastIndex;
    private static KehuFragment kehuFragment;
    /** The locale receiver registered in onCreate, kept so onDestroy can unregister it. */
    private BroadcastReceiver mBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops any fullscreen flag already on the window so the status bar is shown; the steps
        // further down make it transparent rather than hidden.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        System.out.println("创建home");
        setContentView(R.layout.activity_home);
        // Binding has to follow setContentView, because the binder searches the decor view and
        // throws on any missing ID; every use of the tab views and vp_h below depends on it.
        ButterKnife.bind(this);

        // The result is used without a null check, so the activity's theme has to supply an action
        // bar.
        getSupportActionBar().hide();

        // The receiver only acts on ACTION_LOCALE_CHANGED, and only does real work on API 24 and
        // above.
        IntentFilter mIntentFilter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())) {
                    //监听手机系统的语言变更
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        //Android 7.0以上的API处理方法
                        Intent intent1 = new Intent(KzlApp.getContext(), FristActivity.class);
                        // CLEAR_TASK together with NEW_TASK replaces the whole existing task, so
                        // FristActivity starts as the only activity instead of on top of
                        // HomeActivity.
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        KzlApp.getContext().startActivity(intent1);
                        // Killing the current process right after the start request makes
                        // FristActivity come up in a new process, so static state held in the old
                        // one, such as KzlApp fields, does not carry over.
                        android.os.Process.killProcess(android.os.Process.myPid());
                         System.out.println("语言有所变化");
                    } else {
                        //Android 7.0以下的API处理方法
                        Locale sysLocale = getResources().getConfiguration().locale;
                    }
                }
            }
        };
        registerReceiver(mBroadcastReceiver, mIntentFilter);
        final Window window = getWindow();
        // The next four steps draw content under the status bar. Translucent mode is cleared, and
        // the layout flags let the decor extend behind the bar while keeping insets stable.
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect, here
        // with a fully transparent color.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // FragmentStateAdapter creates pages on demand and may drop and later rebuild them, so
        // createFragment can be called again for the same position and must hand back a fresh
        // fragment each time.
        vp_h.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Page order fixes the tab mapping: 0 WenFragment for the shebei tab, 1
                // GuanliFragment for the kehu tab, 2 FaxianFragment for the faxian tab, and 3
                // MeFragment for the wode tab. The indices in onPageSelected and buttonClicks rely
                // on this order.
                switch (position) {
                    case 0:
                        return WenFragment.newInstance();
                    case 1:
                        return GuanliFragment.newInstance();
                    case 2:
                        return FaxianFragment.newInstance();
                    case 3:
                        return MeFragment.newInstance();
                    default:
                        // This is unreachable while getItemCount returns 4; adding a page means
                        // adding a case here and raising that count together.
                        throw new IllegalArgumentException("Invalid position: " + position);
                }
            }
            @Override
            public int getItemCount() {
                return 4;
            }
        });
        // Fires for swipes and for setCurrentItem calls that actually change the page. A tap on
        // the tab that is already selected does not reach it, so that case only gets the styling
        // done in buttonClicks.
        vp_h.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Example: swiping from page 0 to page 2 lands in case 2. faxiantxt turns xuanlan
                // with the fayi icon, and the other three labels go back to noxuanbai with their
                // ic_tab icons, the same result a tap on faxianlayout gives.
                switch (position) {
                    case 0:
                        shebeitxt.setTextColor(CommonUtil.getColor(R.color.xuanlan));
                        kehutxt.setTextColor(CommonUtil.getColor(R.color.noxuanbai));
                        faxiantxt.setTextColor(CommonUtil.getColor(R.color.noxuanbai));
                        wodetxt.setTextColor(CommonUtil.getColor(R.color.noxuanbai));
                        shebeiimg.setImageDrawable(CommonUtil.getDrawable(R.drawable.sheyi));
                        kehuimg.setImageDrawable(CommonUtil.getDrawable(R.drawable.ic_tab_customer));
                        faxianimg.setImageDrawable(CommonUtil.getDrawable(R.drawable.ic_tab_discovery));
                        wodeimg.setImageDrawable(CommonUtil.getDrawable(R.drawable.ic_tab_person));
                        break;
                    case 1:
                        shebeitxt.setTextColor(CommonUtil.getColor(R.color.noxuanbai));
                        kehutxt.setTextColor(CommonUtil.getColor(R.color.xuanlan));
                        faxiantxt.setTextColor(CommonUtil.getColor(R.color.noxuanbai));
                        wodetxt.setTextColor(CommonUtil.getColor(R.color.noxuanbai));
                        shebeiimg.setImageDrawable(CommonUtil.getDrawable(R.drawable.ic_tab_device));
                        kehuimg.setImageDrawable(CommonUtil.getDrawable(R.drawable.keyi));
                        faxianimg.setImageDrawable(CommonUtil.getDrawable(R.drawable.ic_tab_discovery));
                        wodeimg.setImageDrawable(CommonUtil.getDrawable(R.drawable.ic_tab_person));
                        break;
                    case 2:
                        shebeitxt.setTextColor(CommonUtil.getColor(R.color.noxuanbai));
                        kehutxt.setTextColor(CommonUtil.getColor(R.color.noxuanbai));
                        faxiantxt.setTextColor(CommonUtil.getColor(R.color.xuanlan));
                        wodetxt.setTextColor(CommonUtil.getColor(R.color.noxuanbai));
                        shebeiimg.setImageDrawable(CommonUtil.getDrawable(R.drawable.ic_tab_device));
                        kehuimg.setImageDrawable(CommonUtil.getDrawable(R.drawable.ic_tab_customer));
                        faxianimg.setImageDrawable(CommonUtil.getDrawable(R.drawable.fayi));
                        wodeimg.setImageDrawable(CommonUtil.getDrawable(R.drawable.ic_tab_person));
                        break;
                    case 3:
                        shebeitxt.setTextColor(CommonUtil.getColor(R.color.noxuanbai));
                        kehutxt.setTextColor(CommonUtil.getColor(R.color.noxuanbai));
                        faxiantxt.setTextColor(CommonUtil.getColor(R.color.noxuanbai));
                        wodetxt.setTextColor(CommonUtil.getColor(R.color.xuanlan));
                        shebeiimg.setImageDrawable(CommonUtil.getDrawable(R.drawable.ic_tab_device));
                        kehuimg.setImageDrawable(CommonUtil.getDrawable(R.drawable.ic_tab_customer));
                        faxianimg.setImageDrawable(CommonUtil.getDrawable(R.drawable.ic_tab_discovery));
                        wodeimg.setImageDrawable(CommonUtil.getDrawable(R.drawable.mey));
                        break;
                }
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }
    /**
     * All five bar views share this handler, which switches on the clicked view's ID; clicks
     * arrive through the debounced listeners attached by HomeActivity_ViewBinding.
     */
    @OnClick({R.id.shebeilayout, R.id.kehulayout, R.id.faxianlayout, R.id.wodelayout,R.id.gongzhuolayout})
    public void buttonClicks(View view) {
        switch (view.getId()) {
            case R.id.shebeilayout:
                shebeitxt.setTextColor(CommonUtil.getColor(R.color.xuanlan));
                kehutxt.setTextColor(CommonUtil.getColor(R.color.noxuanbai));
                faxiantxt.setTextColor(CommonUtil.getColor(R.color.noxuanbai));
                wodetxt.setTextColor(CommonUtil.getColor(R.color.noxuanbai));
                shebeiimg.setImageDrawable(CommonUtil.getDrawable(R.drawable.sheyi));
                kehuimg.setImageDrawable(CommonUtil.getDrawable(R.drawable.ic_tab_customer));
                faxianimg.setImageDrawable(CommonUtil.getDrawable(R.drawable.ic_tab_discovery));
                wodeimg.setImageDrawable(CommonUtil.getDrawable(R.drawable.ic_tab_person));
                System.out.println("打印了吗");
                // false skips the slide animation so the pager jumps straight to the tapped page;
                // if the page changes, onPageSelected still fires and repaints the same state.
                vp_h.setCurrentItem(0, false);
                break;
            case R.id.kehulayout:
                shebeitxt.setTextColor(CommonUtil.getColor(R.color.noxuanbai));
                kehutxt.setTextColor(CommonUtil.getColor(R.color.xuanlan));
                faxiantxt.setTextColor(CommonUtil.getColor(R.color.noxuanbai));
                wodetxt.setTextColor(CommonUtil.getColor(R.color.noxuanbai));
                shebeiimg.setImageDrawable(CommonUtil.getDrawable(R.drawable.ic_tab_device));
                kehuimg.setImageDrawable(CommonUtil.getDrawable(R.drawable.keyi));
                faxianimg.setImageDrawable(CommonUtil.getDrawable(R.drawable.ic_tab_discovery));
                wodeimg.setImageDrawable(CommonUtil.getDrawable(R.drawable.ic_tab_person));
                vp_h.setCurrentItem(1, false);
                break;
            case R.id.faxianlayout:
                shebeitxt.setTextColor(CommonUtil.getColor(R.color.noxuanbai));
                kehutxt.setTextColor(CommonUtil.getColor(R.color.noxuanbai));
                faxiantxt.setTextColor(CommonUtil.getColor(R.color.xuanlan));
                wodetxt.setTextColor(CommonUtil.getColor(R.color.noxuanbai));
                shebeiimg.setImageDrawable(CommonUtil.getDrawable(R.drawable.ic_tab_device));
                kehuimg.setImageDrawable(CommonUtil.getDrawable(R.drawable.ic_tab_customer));
                faxianimg.setImageDrawable(CommonUtil.getDrawable(R.drawable.fayi));
                wodeimg.setImageDrawable(CommonUtil.getDrawable(R.drawable.ic_tab_person));
                vp_h.setCurrentItem(2, false);
                break;
            case R.id.wodelayout:
                shebeitxt.setTextColor(CommonUtil.getColor(R.color.noxuanbai));
                kehutxt.setTextColor(CommonUtil.getColor(R.color.noxuanbai));
                faxiantxt.setTextColor(CommonUtil.getColor(R.color.noxuanbai));
                wodetxt.setTextColor(CommonUtil.getColor(R.color.xuanlan));
                shebeiimg.setImageDrawable(CommonUtil.getDrawable(R.drawable.ic_tab_device));
                kehuimg.setImageDrawable(CommonUtil.getDrawable(R.drawable.ic_tab_customer));
                faxianimg.setImageDrawable(CommonUtil.getDrawable(R.drawable.ic_tab_discovery));
                wodeimg.setImageDrawable(CommonUtil.getDrawable(R.drawable.mey));
                vp_h.setCurrentItem(3, false);
                break;
            // This is not a tab: it never changes the current page, and it either opens
            // TattoActivity or shows a toast, depending on the last device.
            case R.id.gongzhuolayout:
                Mydevice mydevi= KzlApp.lastdevice;
                // The flag is reset before any branch, so even the refused type 3 case leaves
                // shifoudingdan false.
                KzlApp.shifoudingdan=false;
               // With no last device, TattoActivity opens directly; mydevi is only dereferenced
               // inside this non-null branch.
               if (KzlApp.lastdevice!=null){
                   System.out.println("mydevi.type"+mydevi.type);
                   // Type 3 shows a long toast from R.string.shebei_xuandayin instead of starting
                   // TattoActivity; any other type gets the same start as the null case.
                   if (mydevi.type==3)
                   {
                       Toast.makeText(this, CommonUtil.getString(R.string.shebei_xuandayin), Toast.LENGTH_LONG).show();
                   }else {
                       Intent intent = new Intent(this, TattoActivity.class);
                       startActivity(intent);
                   }
               }else {
                   Intent intent = new Intent(this, TattoActivity.class);
                   startActivity(intent);
               }
                break;
        }
    }
}
