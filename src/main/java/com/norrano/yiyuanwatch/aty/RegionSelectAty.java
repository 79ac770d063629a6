/*
 * Lists regions loaded from a string-array resource and returns the tapped one to its caller.
 * loadRegions splits each array entry into a map with a name and a code. refreshRegions copies
 * those maps into the regions list that CodeListAdapter was built with. onItemClick sends the
 * chosen name and code back with RESULT_OK. The static getRegionName reuses loadRegions so that
 * other screens can turn a code into its display name without opening this activity.
 */
package com.norrano.yiyuanwatch.aty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.adapter.CodeListAdapter;
import com.norrano.yiyuanwatch.push.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegionSelectAty extends PlaceholderAty implements OnItemClickListener {
    private RecyclerView recyclerView;
    private CodeListAdapter adapter;

    /**
     * The adapter is built on this exact list, so it must be changed in place and never
     * reassigned.
     */
    private List<Map<String, String>> regions = new ArrayList<Map<String,String>>();

    /**
     * Reloads and parses the array on every call and returns the first matching name. An empty or
     * null code, or one not found, gives "". For example, an entry "Name#@#+44" makes
     * getRegionName(ctx, "+44") return "Name".
     */
    public static String getRegionName(Context context, String regionCode) {
        if(TextUtils.isEmpty(regionCode)){
            return "";
        }
        List<Map<String, String>> regions = loadRegions(context);
        for (Map<String, String> map : regions) {
            String ccode = map.get("code");
            if (TextUtils.equals(regionCode, ccode)) {
                return map.get("name");
            }
        }

        return "";
    }

    private static List<Map<String, String>> loadRegions(Context context) {
        String[] regionStrings = context.getResources().getStringArray(2130903040);
        List<Map<String, String>> regionList = new ArrayList<>();
        if (regionStrings != null) {
            // each entry has the form name#@#code
            for (int i = 0; i < regionStrings.length; i++) {
                String str = regionStrings[i];
                // The separator has no regex metacharacters, so split matches it literally. An
                // entry with no separator or with two is skipped. So is "Name#@#", because split
                // drops the trailing empty piece and leaves length 1.
                String[] splits = str.split("#@#");
                if (splits.length == 2) {
                    Map<String, String> map = new HashMap<>();
                    map.put("name", splits[0]);
                    map.put("code", splits[1]);
                    regionList.add(map);
                }
            }
        }
        return regionList;
    }


    private void refreshRegions() {
        this.regions.clear();
        this.regions.addAll(loadRegions(this));
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(View view, int i) {
        // i is used directly as an index into regions, so it must be a position in the list the
        // adapter was given.
        Map<String, String> map = this.regions.get(i);
        String name = map.get("name");
        String code = map.get("code");
        Intent intent = new Intent();
        intent.putExtra("name", name);
        intent.putExtra("code", code);
        // RegisterAty reads these "name" and "code" extras in onActivityResult under request code
        // 1.
        this.setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        this.setContentView(2131427424);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(2131689859);

        this.recyclerView = (RecyclerView) this.findViewById(R.id.recyclerview);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.adapter = new CodeListAdapter(this.regions);
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setItemClickListener(this);

        // The refresh comes after the adapter is attached, so its notifyDataSetChanged reaches the
        // adapter and the list shows at once.
        this.refreshRegions();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
