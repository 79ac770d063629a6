/*
 * Shows the built-in avatar images in a three-column grid and returns the chosen one to the
 * caller. The caller must pass non-empty imei and dtype extras; without them the screen closes at
 * once and the grid stays empty. Choosing an image whose flag is "5" or "6" first shows a preview
 * dialog, whose confirm button is handled by DefaultImgClickListener. Any other image is returned
 * immediately as RESULT_OK, carrying imei, dtype, the flag as defaultimg and the image's display
 * name.
 */
package com.norrano.yiyuanwatch.aty;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.adapter.HeaderAdapter;
import com.norrano.yiyuanwatch.bean.HeaderBean;
import com.norrano.yiyuanwatch.push.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class SelectDefaultImgAty extends AppCompatActivity implements OnItemClickListener {

  private RecyclerView imageList;

  private HeaderAdapter imageAdapter;
  /**
   * This list is handed to the adapter and filled in place, so the adapter shows whatever is added
   * here.
   */
  private List<HeaderBean> headers = new ArrayList<>();

  String imei;
  String dtype;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(2131427430);
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle(2131689865);
    imageList = findViewById(R.id.image_list);
    imageList.setLayoutManager(new GridLayoutManager(this, 3));
    imageList.setHasFixedSize(true);
    imageList.setItemAnimator(new DefaultItemAnimator());
    imageAdapter = new HeaderAdapter(headers);
    imageList.setAdapter(imageAdapter);
    imageAdapter.setItemClickListener(this);
    imei = getIntent().getStringExtra("imei");
    dtype = getIntent().getStringExtra("dtype");

    if (TextUtils.isEmpty(imei) || TextUtils.isEmpty(dtype)) {
      finish();
    } else {
      // Clearing before adding keeps the grid from holding the built-in set twice.
      headers.clear();
      headers.addAll(HeaderBean.getAllHeader());
    }
  }

  @Override
  public void onItemClick(View view, int position) {
    // The adapter's position indexes this same list.
    HeaderBean bean = headers.get(position);
    if (TextUtils.equals(bean.getFlag(), "5") || TextUtils.equals(bean.getFlag(), "6")) {
      View content = LayoutInflater.from(this).inflate(2131427487, null);
      ImageView headerImage = content.findViewById(R.id.header_image);
      headerImage.setImageResource(bean.getHeaderResid());
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setView(content);
      // The listener gets the activity, the inflated preview and the bean, so the confirm step can
      // finish the selection itself.
      builder.setPositiveButton(2131689643, new DefaultImgClickListener(this, content, bean));
      builder.setNegativeButton(2131689623, null);
      builder.create().show();
    } else {
      Intent intent = new Intent();
      intent.putExtra("imei", imei);
      intent.putExtra("dtype", dtype);
      // Concatenation always gives a String, so a null flag would be sent as "null".
      intent.putExtra("defaultimg", "" + bean.getFlag());
      intent.putExtra("name", getString(bean.getNameResid()));
      setResult(RESULT_OK, intent);
      finish();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
    }
    return super.onOptionsItemSelected(item);
  }

}
