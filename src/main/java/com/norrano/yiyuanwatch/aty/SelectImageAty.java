/*
 * Lets the user set a contact's avatar. The int extra type picks the source: 0, or a missing
 * extra, takes a photo, and any other value picks from the gallery. The image then goes to the
 * system crop screen for a 128 by 128 square, the result is shown, and on confirm the file is
 * compressed and uploaded. Request codes chain the steps: 2 (camera) and 3 (gallery) both lead to
 * cropImage, whose result returns as 4. photoUri is shared across these steps and holds the
 * capture target, then the picked image, then the crop output. uploadAvatar saves a URL as the
 * contact's image through AvatarSaveCallback.
 */
package com.norrano.yiyuanwatch.aty;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuansdk.server.app.entity.ObjectEntity;
import com.norrano.yiyuansdk.server.app.net.Http;
import com.norrano.yiyuanwatch.util.DialogFactory;
import com.norrano.yiyuanwatch.util.NetworkUtils;
import com.norrano.yiyuanwatch.widget.HeadImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectImageAty extends PlaceholderAty implements View.OnClickListener {

  private ObjectEntity.Contact contact;
  private String imagePath;
  private String capturePath;
  private String storageDir;
  private String cropPath;
  private Uri photoUri;

  private HeadImageView headImage;
  private Button cancelButton;
  private Button confirmButton;

  private Bitmap bitmap;

  AlertDialog loadingDialog;

  /**
   * Every generated capture and crop path is appended here.
   */
  private List<String> tempFiles;

  public SelectImageAty() {
    tempFiles = new ArrayList<>();
    // All capture and crop files go in this one folder under the external storage root.
    storageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/jiajia/files/";
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(2131427432);
    loadingDialog = DialogFactory.createWaitDialog(this);
    headImage = findViewById(R.id.head_image);
    cancelButton = findViewById(R.id.btn_cancel);
    confirmButton = findViewById(R.id.btn_confirm);
    confirmButton.setOnClickListener(this);
    cancelButton.setOnClickListener(this);
    contact = getIntent().getParcelableExtra("contact");
    // A contact extra is required because uploadAvatar takes the IMEI from it.
    if (contact == null) {
      finish();
      return;
    }
    File file = new File(storageDir);
    if (!file.exists() || !file.isDirectory()) {
      file.mkdirs();
    }
    int type = getIntent().getIntExtra("type", 0);
    // Permission request code 2 is camera (with storage for the photo) and 1 is storage. Only the
    // first grant result is checked, and a denial leaves the screen open with nothing started.
    if (type == 0) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
          && (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
              || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
        requestPermissions(
            new String[] {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
      } else {
        openCamera();
      }
    } else {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
          && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
        requestPermissions(
            new String[] {
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
            1);
      } else {
        openGallery();
      }
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Without the storage grant onCreate could not make the folder, so it is made now.
    new File(storageDir).mkdirs();

    if (requestCode == 1) {
      if (grantResults != null && grantResults.length > 0) {
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          openGallery();
        }
      }
    } else if (requestCode == 2) {
      if (grantResults != null && grantResults.length > 0) {
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          openCamera();
        }
      }
    }
  }

  private void openCamera() {
    // Names are millisecond timestamps, so each capture gets a new file.
    capturePath = storageDir + System.currentTimeMillis() + ".png";
    tempFiles.add(capturePath);
    // From Android 7 a plain file URI cannot be handed to another app, so getUriForFile switches
    // to a content URI there.
    photoUri = getUriForFile(this, new File(capturePath));
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
    startActivityForResult(intent, 2);
  }

  private void openGallery() {
    // The capture action is replaced by ACTION_GET_CONTENT on the following line, so this becomes
    // a picker for any image type.
    Intent getAlbum = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    getAlbum.setType("image/*");
    getAlbum.setAction(Intent.ACTION_GET_CONTENT);
    startActivityForResult(getAlbum, 3);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled or failed step is ignored, and the screen stays open.
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case 3:
          if (data != null && data.getData() != null) {
            // The picked content URI is resolved to a file path and wrapped again, so the crop
            // screen receives a URI from this app.
            photoUri = getUriForFile(
                this, new File(NetworkUtils.getPathFromUri(this, data.getData())));
          } else {
            finish();
            return;
          }
          break;
        case 2:
          // The camera writes to the EXTRA_OUTPUT target set in openCamera, so photoUri already
          // points at the photo.
          if (photoUri == null) {
            finish();
            return;
          }
          break;
        case 4:
          handleCropResult(data);
          return;
        default:
          return;
      }
      // Camera and gallery results both end here; the crop result returns earlier.
      cropImage(photoUri);
    }
  }

  private Uri getUriForFile(Context context, File file) {
    // Both arguments are required, and a null one throws before any URI is built.
    if (context == null || file == null) {
      throw new NullPointerException();
    }
    Uri uri;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      uri = FileProvider.getUriForFile(context.getApplicationContext(), "com.norrano.yiyuanwatch", file);
    } else {
      uri = Uri.fromFile(file);
    }
    return uri;
  }

  public void cropImage(Uri uri) {
    try {
      // The crop gets its own new output file, and photoUri is overwritten with its plain file
      // URI, so after this call photoUri no longer points at the source image.
      cropPath = storageDir + System.currentTimeMillis() + ".png";
      tempFiles.add(cropPath);
      photoUri = Uri.fromFile(new File(cropPath));
      Intent intent = new Intent("com.android.camera.action.CROP");
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
      }
      intent.setDataAndType(uri, "image/*");
      intent.putExtra("crop", "true");
      intent.putExtra("aspectX", 1); // 裁剪框比例
      intent.putExtra("aspectY", 1);
      intent.putExtra("outputX", 128); // 输出图片大小
      intent.putExtra("outputY", 128);
      intent.putExtra("scale", true);
      intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
      // With return-data false, the cropped image is written to the EXTRA_OUTPUT file rather than
      // returned inside the result intent.
      intent.putExtra("return-data", false);
      intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
      intent.putExtra("noFaceDetection", true); // no face detection
      startActivityForResult(intent, 4);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onClick(View v) {
    if (v == cancelButton) {
      finish();
    } else if (v == confirmButton) {
      uploadImage();
    }
  }

  private void uploadImage() {
    String path = NetworkUtils.compressImage(imagePath);
    // If compression yields no path, confirm does nothing and shows no message.
    if (TextUtils.isEmpty(path)) {
      return;
    }
    Http.updatefile(path, "image", new SelectImageCallback(this));
  }

  private void handleCropResult(Intent data) {
    if (data != null) {
      grantUriPermission(getPackageName(), photoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
      // The path comes from photoUri, which cropImage set to the crop output, and the same path is
      // later uploaded by uploadImage.
      imagePath = NetworkUtils.getPathFromUri(this, photoUri);
      bitmap = BitmapFactory.decodeFile(imagePath);
      headImage.setImageBitmap(bitmap);
      headImage.loadImage(imagePath, 2131230920);
    } else {
      finish();
    }
  }

  final void uploadAvatar(String url) {
    // A null or empty URL is sent as an empty string, and all other fields go out empty so only
    // the image field is set.
    url = TextUtils.isEmpty(url) ? "" : url;
    loadingDialog.show();
    Http.setObjectInfo(contact.getImei(), "", "", "", "", "", "", url, new AvatarSaveCallback(this));
  }

}
