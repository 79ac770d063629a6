/*
 * Turns the server's circle list into Fence objects in FenceListAty.fences, replacing what was
 * there. It then switches between the empty view and the recycler view and refreshes the adapter.
 * A reply whose result is not "0" shows a mapped error toast and leaves the list as it was. A
 * failure only closes the progress dialog.
 */
package com.norrano.yiyuanwatch.aty;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.CircleEntity;
import com.norrano.yiyuanwatch.bean.Fence;
import com.norrano.yiyuanwatch.util.ErrorMessages;

import java.util.List;

class FenceQueryCallback implements AppCallback<CircleEntity> {
    final FenceListAty fenceListAty;

    FenceQueryCallback(FenceListAty fenceListAty) {
        this.fenceListAty = fenceListAty;
    }

    @Override
    public void onSuccess(CircleEntity entity) {
        // The dialog is dismissed before the null check, so it closes even when the reply carries
        // no entity.
        if (fenceListAty.progressDialog != null) {
            fenceListAty.progressDialog.dismiss();
        }

        if (entity == null) {

            return;
        }

        if (TextUtils.equals(entity.getResult(), "0")) {

            // Clearing first makes the list hold exactly this reply's circles; a null circle list
            // leaves it empty, which shows the empty view below.
            fenceListAty.fences.clear();
            List<CircleEntity.Circle> circles = entity.getCircle();
            if (circles != null) {
                for (int i = 0; i < circles.size(); i++) {
                    CircleEntity.Circle circle = circles.get(i);
                    String name = circle.getName();
                    int radius = 0;
                    try {
                        // Text that is not a whole number, such as "150.5", leaves the radius at 0
                        // instead of aborting the loop.
                        radius = Integer.parseInt(circle.getRadius());
                    } catch (NumberFormatException e) {
                        radius = 0;
                    }
                    double latitude = 0;
                    try {
                        // Y is read as latitude and X as longitude; text that does not parse keeps
                        // the coordinate at 0.
                        latitude = Double.parseDouble(circle.getY());
                    } catch (NumberFormatException e) {

                    }
                    double longitude = 0;
                    try {
                        longitude = Double.parseDouble(circle.getX());
                    } catch (NumberFormatException e) {

                    }
                    String id = circle.getId();
                    Fence fence = new Fence();
                    fence.setLongitude(longitude);
                    fence.setLatitude(latitude);
                    fence.setRadius(radius);
                    fence.setId(id);
                    fence.setName(name);

                    fenceListAty.fences.add(fence);
                }
            }


            // Runs after the loop so visibility matches the final list size: zero fences shows
            // emptyView, one or more shows the recycler.
            if (fenceListAty.fences.size() == 0) {
                fenceListAty.emptyView.setVisibility(View.VISIBLE);
                fenceListAty.recyclerView.setVisibility(View.GONE);
            } else {
                fenceListAty.emptyView.setVisibility(View.GONE);
                fenceListAty.recyclerView.setVisibility(View.VISIBLE);
            }
            // The adapter is notified only after the list is fully rebuilt, and is skipped while
            // it is still null.
            if (fenceListAty.adapter != null) {
                fenceListAty.adapter.notifyDataSetChanged();
            }


        } else {
            String error = ErrorMessages.getErrorMessage(fenceListAty, entity.getReason());
            Toast.makeText(fenceListAty, "" + error, Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public void onFailure(Throwable throwable) {
        if (fenceListAty.progressDialog != null) {
            fenceListAty.progressDialog.dismiss();
        }
        throwable.printStackTrace();

    }

}
