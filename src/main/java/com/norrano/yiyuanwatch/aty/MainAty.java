/*
 * Main screen with four fragment pages in a MainViewPager switched by a bottom navigation bar,
 * plus a drawer locked closed. Every resume, and every EventBus DataHolder with code 1 or 4, runs
 * a network check and then Http.reload. Codes 211 to 213 turn a device's "result" and "imei" into
 * a toast prefixed with the contact's name from the cached "__objects" JSON. onCreate reschedules
 * a heartbeat alarm; onDestroy unbinds push and leaves the bus. Back sends the user to the home
 * screen rather than closing this activity.
 */
package com.norrano.yiyuanwatch.aty;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.Toast;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.google.gson.Gson;
import com.norrano.yiyuansdk.push.PushInterface;
import com.norrano.yiyuansdk.push.client.PushClient;
import com.norrano.yiyuansdk.server.app.Interface;
import com.norrano.yiyuansdk.server.app.entity.ObjectEntity;
import com.norrano.yiyuansdk.server.app.net.Http;
import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.adapter.MainPagerAdapter;
import com.norrano.yiyuanwatch.contacts.ContactsFragment;
import com.norrano.yiyuanwatch.contacts.MapFragment;
import com.norrano.yiyuanwatch.contacts.MessageFragment;
import com.norrano.yiyuanwatch.contacts.SettingsFragment;
import com.norrano.yiyuanwatch.event.DataHolder;
import com.norrano.yiyuanwatch.util.AlarmHelper;
import com.norrano.yiyuanwatch.util.NetworkUtils;
import com.norrano.yiyuanwatch.util.NotificationHelper;
import com.norrano.yiyuanwatch.util.PrefsHelper;
import com.norrano.yiyuanwatch.widget.MainViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 应用主界面
 */
public class MainAty extends TrackPointsAty implements BottomNavigationBar.OnTabSelectedListener,
        NavigationView.OnNavigationItemSelectedListener {
    private BottomNavigationBar bottomNav;
    private MainViewPager viewPager;
    private DrawerLayout drawerLayout;
    private MainPagerAdapter pagerAdapter;

    /**
     * Fragments are created once with the activity and reused by setupPager; onTabUnselected calls
     * deviceTab directly.
     */
    private ContactsFragment homeTab = new ContactsFragment();
    private MapFragment deviceTab = new MapFragment();
    private MessageFragment chatTab = new MessageFragment();

    private SettingsFragment profileTab = new SettingsFragment();

    /**
     * Backing list for MainPagerAdapter; its order is the page order that the bottom tabs also
     * follow.
     */
    private List<Fragment> tabFragments = new ArrayList<>();


    /**
     * Parses the object list stored as JSON under "__objects" and returns the matching contact's
     * name with a trailing space, so it can prefix a message. For example, a contact named "Tom"
     * gives "Tom ". An empty IMEI, no cache or no match gives "".
     */
    private String getContactName(String imei) {
        String name = "";

        if (TextUtils.isEmpty(imei)){
            return  "";
        }

        String objects = PrefsHelper.getInstance(this).getString("__objects", "");
        if (!TextUtils.isEmpty(objects)){
            ObjectEntity objectEntity = new Gson().fromJson(objects,ObjectEntity.class);
            for (ObjectEntity.Contact contact : objectEntity.getObjectlist()){
                if (contact.getImei().equals(imei)){
                    return contact.getOname() + " ";
                }
            }
        }
        return name;
    }

    /**
     * Posts DataHolder(3) for other bus subscribers instead of reloading when there is no network.
     * This class's own handler has no case for 3, so the post does not loop back into a reload.
     */
    private void checkNetworkAndReload() {
        // 首先检查网络是否连接
        if (!NetworkUtils.isNetworkAvailable(this)) {
            // Runs when there is no network: a prompt dialog with a plain OK button.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.prompt);
            builder.setMessage(R.string.network_unavailable);
            builder.setPositiveButton(R.string.ok, null);
            builder.create().show();
            EventBus.getDefault().post(new DataHolder(3));
            return;
        }

        // The reload result goes to ReloadCallback, which holds this activity.
        Http.reload(new ReloadCallback(this));

    }

    /**
     * clearAll comes first so that a repeated call does not stack duplicate items. Items are added
     * in page order: home, device, chat, settings.
     */
    private void setupBottomTabs() {
        bottomNav.clearAll();
        bottomNav.setMode(BottomNavigationBar.MODE_FIXED);
        BottomNavigationItem homeItem = new BottomNavigationItem(R.drawable.home_selector, getString(R.string.home));
        homeItem.setInactiveIconResource(R.drawable.home_brown);
        bottomNav.addItem(homeItem);
        BottomNavigationItem deviceItem = new BottomNavigationItem(R.drawable.device_selector, getString(R.string.device));
        deviceItem.setInactiveIconResource(R.drawable.device_brown);
        bottomNav.addItem(deviceItem);
        BottomNavigationItem chatItem = new BottomNavigationItem(R.drawable.chat_selector, getString(R.string.message));
        chatItem.setInactiveIconResource(R.drawable.chat_brown);
        bottomNav.addItem(chatItem);
        BottomNavigationItem settingItem = new BottomNavigationItem(R.drawable.setting_selector, getString(R.string.settings));
        settingItem.setInactiveIconResource(R.drawable.setting_brown);
        bottomNav.addItem(settingItem);
        // initialise builds the bar from the items added above, so it has to follow every addItem
        // call; the listener is attached afterwards.
        bottomNav.initialise();
        bottomNav.setTabSelectedListener(this);
    }

    /**
     * The list order defines page indices: 0 home, 1 device, 2 chat, 3 settings. Positions used in
     * onTabSelected, onTabUnselected and the saved tab position rely on it.
     */
    private void setupPager() {
        // Cleared so that a second call does not append the same fragments again.
        tabFragments.clear();

        tabFragments.add(homeTab);

        tabFragments.add(deviceTab);

        tabFragments.add(chatTab);

        tabFragments.add(profileTab);
        pagerAdapter = new MainPagerAdapter(
                getSupportFragmentManager(), tabFragments);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Returning false keeps the tapped drawer item from being shown as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        drawerLayout.closeDrawer(Gravity.START);
        return false;
    }

    @Override
    public void onTabReselected(int index) {

    }

    /**
     * The index is checked against the fragment list so that a tab without a page does nothing.
     */
    @Override
    public void onTabSelected(int index) {
        if (index >= 0 && index < tabFragments.size()) {
            viewPager.setCurrentItem(index);
        }

    }

    @Override
    public void onTabUnselected(int position) {
        // 取消联系人的选中状态
        if (position ==1 && deviceTab != null){
            // Index 1 is the device page in setupPager's order.
            deviceTab.selectContact(null);
        }
    }

    /**
     * A first back press closes an open drawer. Otherwise the home intent moves the user away
     * while this activity stays alive, instead of finishing it.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startActivity(startMain);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_main);

        bottomNav = (BottomNavigationBar) findViewById(R.id.bt);
        viewPager = (MainViewPager) findViewById(R.id.pager);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Locked closed, the drawer cannot be swiped open by the user.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // A limit of 4 keeps all four pages alive instead of recreating them as the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(4);
        // The pager gets its adapter before the bar is built, so selecting a tab always has pages
        // to move to.
        setupPager();
        setupBottomTabs();
        EventBus.getDefault().register(this);
        // Restores the tab saved in onSaveInstanceState. The false argument keeps the listener
        // from firing, so the pager is moved directly on the next line.
        if (savedInstanceState != null) {
            int currentTabPosition = savedInstanceState.getInt("tabPosition",
                    0);
            bottomNav.selectTab(currentTabPosition, false);
            viewPager.setCurrentItem(currentTabPosition);
        }



        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Any earlier alarm is cancelled before the next heartbeat is set 240000 ms (four minutes)
        // ahead.
        AlarmHelper.cancelAlarm(getBaseContext());
        AlarmHelper.setAlarm(getBaseContext(),System.currentTimeMillis() + 240000,AlarmHelper.getHeartbeatIntent(getBaseContext()));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind uid
        PushClient.unbindUid();
        PushInterface.exit();
        // Matches the register call in onCreate, so a destroyed instance no longer receives
        // events.
        EventBus.getDefault().unregister(this);

    }

    /**
     * ThreadMode.MAIN delivers events on the UI thread, which the toasts and dialogs below need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(DataHolder holder) {
        int code = holder.getCode();
        switch (code) {
            // Codes 1 and 4 both reload. AvatarSaveCallback posts 4 after its request completes.
            case 1:
                checkNetworkAndReload();
                break;
            case 4:
                checkNetworkAndReload();
                break;
            // Code 214 only shows the device-already-latest toast.
            case 214:
                Toast.makeText(getApplicationContext(), R.string.device_latest_verson, Toast.LENGTH_SHORT).show();
                break;
            case 211:
                Bundle bundle211 = holder.getExtras();
                if (bundle211 != null) {
                    String string211;
                    String result = bundle211.getString("result");
                    String imei = bundle211.getString("imei");
                    int token = -1;
                    // 48 and 49 are the hash codes of "0" and "1", and equals confirms the match.
                    // "0" becomes token 0 (success), "1" becomes token 1 (over limit), and any
                    // other result falls to set_error.
                    switch (result.hashCode()) {
                        case 48:
                            if (result.equals("0")) {
                                token = 0;
                            }

                            break;
                        case 49:
                            if (result.equals("1")) {
                                token = 1;
                            }

                            break;
                        default:
                            break;
                    }
                    switch (token) {
                        case 0:
                            string211 = getString(R.string.set_success);
                            break;
                        case 1:
                            string211 = getString(R.string.set_out_limit);
                            break;
                        default:
                            string211 = getString(R.string.set_error);
                            break;
                    }
                    // The contact name goes in front, for example "Tom " plus the success text; an
                    // unknown IMEI leaves only the message.
                    String objectName = getContactName(imei);
                    Toast.makeText(this, objectName + string211, Toast.LENGTH_SHORT).show();
                }
                break;
            // Same result mapping as 211, with the 212 success and over-limit strings.
            case 212:
                Bundle bundle212 = holder.getExtras();
                if (bundle212 != null) {
                    String string212;
                    String result = bundle212.getString("result");
                    String imei = bundle212.getString("imei");
                    int token = -1;
                    switch (result.hashCode()) {
                        case 48:
                            if (result.equals("0")) {
                                token = 0;
                            }

                            break;
                        case 49:
                            if (result.equals("1")) {
                                token = 1;
                            }

                            break;
                        default:
                            break;
                    }
                    switch (token) {
                        case 0:
                            string212 = getString(R.string.set_success_212);
                            break;
                        case 1:
                            string212 = getString(R.string.set_out_limit_212);
                            break;
                        default:
                            string212 = getString(R.string.set_error);
                            break;
                    }
                    String objectNames = getContactName(imei);
                    Toast.makeText(this, objectNames + string212, Toast.LENGTH_SHORT).show();
                }

                break;
            // Same result mapping again, with the 213 strings.
            case 213:
                Bundle bundle213 = holder.getExtras();
                if (bundle213 != null){
                    String string;
                    String result = bundle213.getString("result");
                    String imei = bundle213.getString("imei");
                    int token = -1;
                    switch (result.hashCode()) {
                        case 48:
                            if (result.equals("0")) {
                                token = 0;
                            }

                            break;
                        case 49:
                            if (result.equals("1")) {
                                token = 1;
                            }

                            break;
                        default:
                            break;
                    }
                    switch (token) {
                        case 0:
                            string = getString(R.string.set_success_213);
                            break;
                        case 1:
                            string = getString(R.string.set_out_limit_213);
                            break;
                        default:
                            string = getString(R.string.set_error);
                            break;
                    }
                    String objectName213 = getContactName(imei);
                    Toast.makeText(this, objectName213 + string, Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen: it binds the push uid, removes notification 10001
        // and reloads data.
        Interface.bindUid();
        NotificationHelper.cancelNotification(this,10001);
        checkNetworkAndReload();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The bar's position is saved because it matches the page index that onCreate restores.
        int position = bottomNav.getCurrentSelectedPosition();
        outState.putInt("tabPosition", position);
    }
}
