/*
 * Shows the watch contacts stored in preferences as markers on a map and in a horizontal list,
 * with a detail panel for the selected one. loadContacts parses the stored JSON, keeps the first
 * entry apart as ownContact and passes the rest to refreshMarkers. refreshMarkers redraws every
 * marker through showContactsOnMap, then reselects the contact whose IMEI is in selectedImei.
 * selectContact switches between a fitted view of all markers and a zoomed view of one contact
 * with its info panel and accuracy circle; list taps, map taps and redraws all reach it. The map
 * arrives later through onLoad, and the panel buttons act on selectedImei.
 */
package com.norrano.yiyuanwatch.contacts;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.norrano.yiyuansdk.push.entity.CommandContent;
import com.norrano.yiyuansdk.push.entity.CommandEntity;
import com.norrano.yiyuansdk.push.entity.PushEntity;
import com.norrano.yiyuansdk.push.entity.PushType;
import com.norrano.yiyuansdk.server.app.entity.ObjectEntity;
import com.norrano.yiyuansdk.server.app.entity.ObjectEntity.Contact;
import com.norrano.yiyuansdk.server.app.entity.ObjectEntity.Contact.Position;
import com.norrano.yiyuansdk.server.app.net.Http;
import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.adapter.ContactAdapter;
import com.norrano.yiyuanwatch.aty.FunctionAty;
import com.norrano.yiyuanwatch.aty.TrackAty;
import com.norrano.yiyuanwatch.event.DataHolder;
import com.norrano.yiyuanwatch.push.OnItemClickListener;
import com.norrano.yiyuanwatch.util.GeoUtils;
import com.norrano.yiyuanwatch.util.MarkerIcons;
import com.norrano.yiyuanwatch.util.PrefsHelper;
import com.norrano.yiyuanwatch.map.JCameraUpdateFactory;
import com.norrano.yiyuanwatch.map.JCircle;
import com.norrano.yiyuanwatch.map.JCircleOptions;
import com.norrano.yiyuanwatch.map.JLatLng;
import com.norrano.yiyuanwatch.map.JLatLngBounds;
import com.norrano.yiyuanwatch.map.JMap;
import com.norrano.yiyuanwatch.map.JMarker;
import com.norrano.yiyuanwatch.map.JMarkerOptions;
import com.norrano.yiyuanwatch.map.JUiSetting;
import com.norrano.yiyuanwatch.map.MapView;
import com.norrano.yiyuanwatch.map.OnLoadMapListener;
import com.norrano.yiyuanwatch.map.OnMapClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MapFragment extends BaseFragment implements OnItemClickListener,
        View.OnClickListener, OnLoadMapListener, OnMapClickListener {

    /**
     * Inflated once and reused when the view is recreated; onDestroyView detaches it from its old
     * parent so onCreateView can return it again.
     */
    private View rootView;

    private MapView mapView;
    /**
     * Null until onLoad delivers the map; refreshMarkers and showContactsOnMap skip their work
     * while it is null.
     */
    private JMap map;

    private RecyclerView contactList;
    private ContactAdapter adapter;

    private LinearLayout infoPanel;
    private TextView nameText;
    private ImageView typeIcon;
    private ImageView batteryIcon;
    private TextView batteryText;
    TextView addressText;
    private TextView timeText;
    private TextView locationButton;
    private TextView navigateButton;
    private TextView trackButton;
    private TextView functionButton;
    private TextView refreshButton;

    /**
     * Maps a position's IMEI to the id of the marker drawn for it. Entries are overwritten on each
     * draw but never cleared, so an id may name a marker from an earlier draw; selectContact then
     * finds no matching marker.
     */
    private Map<String, String> markerIds = new HashMap<>();

    /**
     * First entry of the stored list. It is kept out of contacts, which is the list drawn as
     * markers and handed to the adapter.
     */
    private Contact ownContact;

    /**
     * Cleared and refilled in place by loadContacts, so it stays the same list object that was
     * given to the adapter; list positions index into it.
     */
    private List<Contact> contacts = new ArrayList<>();
    /**
     * Markers from the latest showContactsOnMap, in contact order. Contacts without a position, or
     * whose addMarker call returned null, are left out.
     */
    private List<JMarker> markers = new ArrayList<>();

    /**
     * IMEI of the selected contact, or null when none is selected. It survives redraws so
     * refreshMarkers can reselect the contact, and the panel buttons find their contact by it.
     */
    String selectedImei;
    private Contact selectedContact;

    /**
     * Holds the circle that drawAccuracyCircle added last; it is removed and replaced on each
     * draw.
     */
    private JCircle accuracyCircle;
    /**
     * Address text keyed by IMEI, read by showContactInfo.
     */
    Map<String, String> addresses = new HashMap<>();

    /**
     * Its pending callbacks are dropped in onDestroy and before each event-driven reload.
     */
    Handler handler = new Handler();

    /**
     * Draws a circle of radius ac around the position, coloured by ptype. A null position only
     * hides the current circle. Numbers that do not parse become 0, so a bad or missing accuracy
     * gives a zero radius.
     */
    private void drawAccuracyCircle(Position pos) {
        if (pos == null) {
            if (accuracyCircle != null) {
                accuracyCircle.setVisible(false);
            }
            return;
        }

        String ptype = pos.getPtype();
        String accuracy = pos.getAc();
        String strX = pos.getX();
        String strY = pos.getY();

        double x = 0, y = 0, ac = 0;

        try {
            x = Double.parseDouble(strX);
        } catch (NumberFormatException e) {
        }

        try {
            y = Double.parseDouble(strY);
        } catch (NumberFormatException e) {
        }

        try {
            ac = Double.parseDouble(accuracy);
        } catch (NumberFormatException | NullPointerException e) {
        }

        int color = 0;
        int ptypeInt = 0;

        try {
            // Integer.parseInt(null) also throws NumberFormatException, so a missing ptype becomes
            // 0 and gets the first colour pair.
            ptypeInt = Integer.parseInt(ptype);
        } catch (NumberFormatException e) {
        }

        int fillColor = 0;

        // Each of ptype 0, 1 and 2 gets an opaque stroke and a fill with the same RGB but a low
        // alpha. Any other value leaves both at 0, which is fully transparent.
        if (ptypeInt == 0) {
            fillColor = Color.parseColor("#3335dca0");
            color = Color.parseColor("#ff35dca0");
        } else if (ptypeInt == 1) {
            fillColor = Color.parseColor("#33ff1616");
            color = Color.parseColor("#ffff1616");
        } else if (ptypeInt == 2) {
            fillColor = Color.parseColor("#330000ff");
            color = Color.parseColor("#ff0000ff");
        }

        // The old circle is removed rather than updated, so the null check below is then true and
        // a new circle is built from the current values.
        if (accuracyCircle != null) {
            accuracyCircle.setVisible(false);
            accuracyCircle.remove();
            accuracyCircle = null;
        }

        if (accuracyCircle == null) {
            JCircleOptions op = new JCircleOptions();
            op.radius(ac);
            // x is longitude and y latitude. For example, x "114.05" and y "22.54" centre the
            // circle at latitude 22.54, longitude 114.05.
            op.center(new JLatLng(y, x));
            op.strokeWidth(1f);
            op.strokeColor(color);
            op.fillColor(fillColor);

            // If addCircle throws, for example because map is still null, accuracyCircle stays
            // null and nothing is shown.
            try {
                accuracyCircle = map.addCircle(op);
            } catch (Exception e) {
            }

        }

        if (accuracyCircle != null) {
            accuracyCircle.setVisible(true);
        }
    }

    /**
     * Adds one marker per contact that has a position and records each marker's id under the
     * position's IMEI. It then animates the camera to bounds around all the markers, with padding
     * 50.
     */
    private void showContactsOnMap(JMap map, List<Contact> contacts) {
        if (map == null || contacts == null) {
            return;
        }

        JLatLngBounds.Builder boundsBuilder = new JLatLngBounds.Builder();

        // markers is emptied along with the map, so afterwards it holds only the markers from this
        // draw.
        markers.clear();
        map.clear();

        for (Contact contact : contacts) {
            Position pos = contact.getPosition();
            if (pos != null) {
                String strX = pos.getX();
                String strY = pos.getY();
                double x = 0, y = 0;
                String imei = pos.getImei();

                // A coordinate that fails to parse stays 0, so the marker is still placed with
                // that axis at 0.
                try {
                    y = Double.parseDouble(strY);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                try {
                    x = Double.parseDouble(strX);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                JMarkerOptions markerOptions = new JMarkerOptions();
                markerOptions.anchor(0.5f, 1f);
                markerOptions.position(new JLatLng(y, x));
                JMarker marker = map.addMarker(markerOptions);

                MarkerIcons.loadMarkerIcon(getActivity(),
                        contact.getHeadimgurl(),  R.drawable.ic_default_avator, marker);

                // When addMarker returns null, the contact gets no id entry, no bounds point and
                // no entry in markers.
                if (marker != null) {
                    String id = marker.getId();
                    markerIds.put(imei, id);

                    boundsBuilder.include(marker.getPosition());

                    markers.add(marker);
                }

            }
        }

        // With no markers the camera is left where it is.
        if (markers.size() == 0) {
            return;
        }

        map.animateCamera(JCameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 50));

    }

    /**
     * The address comes back through WatchAddressCallback, tagged with the IMEI it was asked for.
     */
    private void loadAddress(String imei, double lat, double lon) {
        // The coordinates go in latitude-then-longitude order; showContactInfo passes (y, x).
        GeoUtils.reverseGeocode(getActivity(), lat, lon, new WatchAddressCallback(
                this, imei));
    }

    /**
     * Redraws all markers, then reapplies the selection so the panel and circle show the new data.
     * If selectedImei matches no contact, selectContact(null) fits all markers, hides the panel
     * and clears the selection.
     */
    private void refreshMarkers(List<Contact> contacts) {
        if (contacts == null)
            return;
        if (markers == null)
            return;

        if (map == null)
            return;
        showContactsOnMap(map, contacts);

        // Stops at the first matching IMEI. A null selectedImei matches a contact whose IMEI is
        // also null, and that contact then takes the deselect path in selectContact.
        for (int i = 0; i < contacts.size(); i++) {
            Contact contact = contacts.get(i);
            boolean equals = TextUtils.equals(selectedImei, contact.getImei());
            if (equals) {
                selectContact(contact);
                return;
            }
        }

        selectContact(null);
    }

    /**
     * Fills the info panel from a contact; a null contact leaves the panel unchanged. Missing or
     * unparsable position fields show as 0.
     */
    private void showContactInfo(Contact contact) {
        if (contact == null) {
            return;
        }
        Position pos = contact.getPosition();

        String ptype = null;
        String time = null;
        String battery = null;

        String oname = contact.getOname();

        if (pos != null) {
            ptype = pos.getPtype();
            time = pos.getTime();
            battery = pos.getBattery();

            String strX = pos.getX();
            String strY = pos.getY();
            double x = 0, y = 0;

            try {
                x = Double.parseDouble(strX);
            } catch (NumberFormatException e) {
            }
            try {
                y = Double.parseDouble(strY);
            } catch (NumberFormatException e) {
            }

            // The lookup is skipped when either coordinate is 0, and that includes a value that
            // failed to parse. For example, x "abc" or x "0" sends no request.
            if (!(x == 0 || y == 0)) {
                // 逆地址解析
                loadAddress(contact.getImei(), y, x);
            }
        }
        int ptypeInt = 0;
        int batteryInt = 0;
        try {
            // Integer.parseInt(null) throws NumberFormatException, so a contact without a position
            // ends with ptypeInt and batteryInt both at 0.
            ptypeInt = Integer.parseInt(ptype);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        try {
            batteryInt = Integer.parseInt(battery);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Refresh is shown whenever a contact is displayed, even one without a position.
        refreshButton.setVisibility(View.VISIBLE);

        if (nameText != null) {
            nameText.setText(oname);
        }

        if (pos != null) {
            typeIcon.setVisibility(View.VISIBLE);
            batteryIcon.setVisibility(View.VISIBLE);
            batteryText.setVisibility(View.VISIBLE);
            timeText.setVisibility(View.VISIBLE);
            addressText.setVisibility(View.VISIBLE);

            // The parsed values are used as drawable levels. For example, battery "80" sets level
            // 80 and the text "80%".
            typeIcon.getDrawable().setLevel(ptypeInt);
            batteryIcon.getDrawable().setLevel(batteryInt);
            batteryText.setText(batteryInt + "%");
            timeText.setText(getString(R.string.update_time)
                    + (TextUtils.isEmpty(time) ? "" : time));

            // Only an address already stored for this IMEI is shown; the request started above
            // reports through its callback, not through this read.
            String address = addresses.get(contact.getImei());

            addressText.setText(TextUtils.isEmpty(address) ? "" : address);
        } else {
            typeIcon.setVisibility(View.GONE);
            batteryIcon.setVisibility(View.GONE);
            batteryText.setVisibility(View.GONE);
            timeText.setVisibility(View.GONE);
            addressText.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds contacts from the JSON stored under "__objects" and redraws the markers. Without an
     * activity, or when the data parses to null or has no list, the current contacts are left as
     * they are.
     */
    private void loadContacts() {
        if (getActivity() == null) {
            return;
        }

        PrefsHelper helper = PrefsHelper.getInstance(getActivity());
        String objects = helper.getString("__objects", "");
        Gson gson = new Gson();
        ObjectEntity resp = gson.fromJson(objects, ObjectEntity.class);

        if (resp == null || resp.getObjectlist() == null) {
            return;
        }

        contacts.clear();

        List<Contact> objectlist = resp.getObjectlist();

        // The first entry becomes ownContact and is removed, so list positions and markers cover
        // only the other contacts. SettingsFragment treats the same first entry as its own
        // contact.
        ownContact = objectlist.get(0);
        objectlist.remove(0); // 移除自己的选项

        contacts.addAll(objectlist);

        // adapter is null until onCreateView has run.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        refreshMarkers(contacts);
    }

    /**
     * Unhides every marker, undoing the hiding done when one contact is selected, and animates to
     * bounds around all of them with padding 50. Does nothing when there are no markers.
     */
    private void fitAllMarkers() {
        if (markers != null && markers.size() != 0) {
            JLatLngBounds.Builder boundsBuilder = new JLatLngBounds.Builder();

            for (int i = 0; i < markers.size(); i++) {
                JMarker marker = markers.get(i);

                marker.setVisible(true);

                boundsBuilder.include(marker.getPosition());
            }

            map.animateCamera(JCameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 50));
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes contacts, which does not include ownContact.
        Contact contact = contacts.get(position);
        selectContact(contact);

    }

    /**
     * Changes the selection and updates markers, camera, panel and circle to match. A null
     * contact, or one with an empty IMEI, clears the selection.
     */
    public void selectContact(Contact contact) {
        selectedContact = contact;

        String imei = null;
        if (contact != null) {
            imei = contact.getImei();
        }

        // On deselect, drawAccuracyCircle(null) runs only when the panel view exists.
        if (TextUtils.isEmpty(imei)) {

            fitAllMarkers();// 无选中

            if (infoPanel != null) {
                infoPanel.setVisibility(View.GONE);
                drawAccuracyCircle(null);
            }

            selectedImei = null;
            return;
        } else {
            selectedImei = imei;

            // With no marker id recorded, the panel opens without moving the camera or changing
            // marker visibility. The code then falls through to fill the panel and draw the
            // circle.
            if (!markerIds.containsKey(imei)
                    || TextUtils.isEmpty(markerIds.get(imei))) {
                infoPanel.setVisibility(View.VISIBLE);
            } else {
                String markerId = markerIds.get(imei);

                JMarker marker = null;

                // Every marker is hidden during this pass, so only the chosen one is visible
                // afterwards.
                for (int i = 0; i < markers.size(); i++) {
                    JMarker tempMarker = markers.get(i);

                    // 先全部隐藏
                    tempMarker.setVisible(false);

                    if (TextUtils.equals(markerId, tempMarker.getId())) {
                        marker = tempMarker;
                    }
                }

                // The recorded id matches no current marker. All markers are shown again and the
                // camera is fitted, while the panel still opens for the contact.
                if (marker == null) {
                    // 没有位置
                    infoPanel.setVisibility(View.VISIBLE);
                    showContactInfo(contact);

                    fitAllMarkers();

                    drawAccuracyCircle(null);

                    return;
                }

                marker.setVisible(true);

                infoPanel.setVisibility(View.VISIBLE);

                // Centres on the chosen marker at zoom 16.
                map.animateCamera(JCameraUpdateFactory.newLatLngZoom(
                        marker.getPosition(), 16));
            }
        }

        // Reached for any non-empty IMEI except through the missing-marker return above. The
        // circle is drawn from the contact's position strings, not from the marker.
        showContactInfo(contact);

        drawAccuracyCircle(contact.getPosition());
    }

    /**
     * Handles the info-panel buttons, each of which acts on selectedImei. The branches that look
     * up the contact do nothing when selectedImei matches none.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_refresh: {
                // 通知手表重新上传位置
                PushEntity pushEntity = new PushEntity();

                // Builds a "requirelocation" command with data "gps" and a millisecond timestamp
                // as text. The command is serialised into the push entity's content, and the whole
                // push entity is serialised again for sending to the selected watch.
                CommandEntity commandEntity = Http
                        .createBaseCommandEntity();
                commandEntity.setCmd("requirelocation");
                commandEntity.setTime(System.currentTimeMillis() + "");

                // content
                CommandContent commandContent = new CommandContent();
                commandContent.setData("gps");

                commandEntity.setContent(commandContent);

                pushEntity.setPushtype(PushType.command.getName());
                pushEntity.setContent(commandEntity.toString());
                Http.sendDataToWatch(selectedImei, pushEntity.toString(),
                        "normal", new RefreshReplyCallback(this));
            }
            break;
            case R.id.tv_location: {
                if (TextUtils.isEmpty(selectedImei)) {
                    return;
                }

                Contact tempContact = null;
                for (int i = 0; i < contacts.size(); i++) {
                    Contact c = contacts.get(i);

                    if (TextUtils.equals(c.getImei(), selectedImei)) {
                        tempContact = c;
                        break;
                    }
                }

                if (tempContact == null) {
                    return;
                }

                // The contact's dtype is sent along with the IMEI in the location request.
                String dtype = tempContact.getDtype();

                Log.i("MapFrg", "tvLocation onClick: " + selectedImei);

                Http.requestLocation(selectedImei, dtype,
                        new LocateReplyCallback(this));
            }
            break;
            case R.id.tv_track: {
                // 获取轨迹

                Contact tempContact = null;
                for (int i = 0; i < contacts.size(); i++) {
                    Contact c = contacts.get(i);

                    if (TextUtils.equals(c.getImei(), selectedImei)) {
                        tempContact = c;
                        break;
                    }
                }

                if (tempContact == null) {
                    return;
                }

                TrackAty.start(getActivity(), tempContact);
            }
            break;
            case R.id.tv_function: {
                Contact tempContact = null;
                for (int i = 0; i < contacts.size(); i++) {
                    Contact c = contacts.get(i);

                    if (TextUtils.equals(c.getImei(), selectedImei)) {
                        tempContact = c;
                        break;
                    }
                }

                if (tempContact == null) {
                    return;
                }

                Intent intent = new Intent(getActivity(), FunctionAty.class);
                // The whole Contact goes in as the "contact" extra, so its type must be one that
                // an Intent extra accepts, such as Parcelable or Serializable.
                intent.putExtra("contact", tempContact);
                startActivity(intent);
            }
            break;

            case R.id.tv_nav: {
                // 导航
                JLatLng latLng = null;

                // The coordinates come from the selected contact's marker, not from its position
                // strings, so a contact with no current marker cannot be navigated to.
                if (markerIds.containsKey(selectedImei)) {
                    String markerId = markerIds.get(selectedImei);

                    for (int i = 0; i < markers.size(); i++) {
                        JMarker m = markers.get(i);

                        if (TextUtils.equals(markerId, m.getId())) {
                            latLng = m.getPosition();
                            break;
                        }
                    }

                }

                if (latLng == null) {
                    return;
                }

                Contact tempContact = null;
                for (int i = 0; i < contacts.size(); i++) {
                    Contact c = contacts.get(i);

                    if (TextUtils.equals(c.getImei(), selectedImei)) {
                        tempContact = c;
                        break;
                    }
                }

                if (tempContact == null) {
                    return;
                }

                // If no installed app in the given package handles this URI, startActivity throws
                // ActivityNotFoundException and a toast is shown instead.
                try {
                    Intent intent = new Intent();
                    intent.addCategory(Intent.CATEGORY_DEFAULT);

                    intent.setData(Uri
                            .parse("androidamap://navi?sourceApplication=蒙奇奇&poiname="
                                    + tempContact.getOname()
                                    + "&lat="
                                    + latLng.getLatLng().latitude
                                    + "&lon="
                                    + latLng.getLatLng().longitude
                                    + "&dev=0&style=2"));

                    intent.setPackage("com.autonavi.minimap");
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(getActivity(), R.string.map_not_installed,
                            Toast.LENGTH_LONG).show();
                }
            }
            break;
        }

    }

    /**
     * Views are looked up and listeners attached only on the first call; later calls return the
     * cached root. onLoad receives the map through the listener passed to getMapAsync.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_map, container,
                    false);

            mapView = (MapView) rootView.findViewById(R.id.map);
            infoPanel = (LinearLayout) rootView.findViewById(R.id.ll_info_panel);
            nameText = (TextView) rootView.findViewById(R.id.tv_name);
            typeIcon = (ImageView) rootView.findViewById(R.id.iv_type);
            batteryIcon = (ImageView) rootView.findViewById(R.id.iv_power);
            batteryText = (TextView) rootView.findViewById(R.id.tv_power);

            addressText = (TextView) rootView.findViewById(R.id.tv_alias);
            timeText = (TextView) rootView.findViewById(R.id.tv_time);
            locationButton = (TextView) rootView.findViewById(R.id.tv_location);
            navigateButton = (TextView) rootView.findViewById(R.id.tv_nav);
            trackButton = (TextView) rootView.findViewById(R.id.tv_track);
            functionButton = (TextView) rootView.findViewById(R.id.tv_function);
            refreshButton = (TextView) rootView.findViewById(R.id.tv_refresh);

            mapView.onCreate(savedInstanceState);

            mapView.getMapAsync(this);

            // 列表
            contactList = (RecyclerView) rootView.findViewById(R.id.rv_list);
            contactList.setItemAnimator(new DefaultItemAnimator());
            contactList.setLayoutManager(new LinearLayoutManager(getActivity(),
                    LinearLayoutManager.HORIZONTAL, false));

            contactList.setHasFixedSize(true);

            // The adapter receives the contacts field itself, and loadContacts refills that list
            // in place.
            adapter = new ContactAdapter(contacts);
            contactList.setAdapter(adapter);
            adapter.setListener(this);

            locationButton.setOnClickListener(this);
            navigateButton.setOnClickListener(this);
            trackButton.setOnClickListener(this);
            functionButton.setOnClickListener(this);
            refreshButton.setOnClickListener(this);

        }

        // Registration runs on every view creation and is paired with the unregister in
        // onDestroyView.
        EventBus.getDefault().register(this);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        handler.removeCallbacksAndMessages(null);

        mapView.onDestroy();
    }

    /**
     * The root view outlives the view hierarchy, so it is detached from its parent here;
     * onCreateView can then return it again.
     */
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);

        super.onDestroyView();

        if (rootView != null) {
            final ViewGroup parentView = (ViewGroup) rootView.getParent();
            if (parentView != null) {
                parentView.removeView(rootView);
            }
        }
    }

    /**
     * Delivered on the main thread. Code 2 drops pending handler callbacks and reloads contacts
     * from preferences.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(DataHolder dh) {
        switch (dh.getCode()) {
            case 2: {
                handler.removeCallbacksAndMessages(null);
                loadContacts();
            }
            break;
            case 1: {
            }
            break;
            case 3: {

            }
            break;
        }
    }


    /**
     * Keeps the map, makes map taps clear the selection, and draws any contacts loaded before the
     * map was ready.
     */
    @Override
    public void onLoad(JMap map) {
        this.map = map;

        this.map.setOnMapClickListener(this);
        this.map.getUiSetting().setZoomPosition(JUiSetting.ZOOM_POSITION_RIGHT_CENTER);

        showContactsOnMap(this.map, contacts);
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();

        mapView.onLowMemory();
    }

    @Override
    public void onMapClick(JLatLng latLng) {
        selectContact(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();

        // 手表地图界面每次显示都刷新
        loadContacts();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        mapView.onStop();
    }


}
