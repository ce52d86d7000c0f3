// Stand-in for the IM UIKit's album picker: a grid of the device's images (MediaStore, plus the
// public DCIM, Pictures and Download folders); tap to pick, 完成 returns them through PickerContract.
// Extras: muti_select_mode (single mode returns on the first tap), muti_select_size_limit,
// support_original.
package com.netease.nim.uikit.common.media.picker.activity;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.activity.TActionBarActivity;
import com.netease.nim.uikit.common.media.picker.model.PhotoInfo;
import com.netease.nim.uikit.common.media.picker.model.PickerContract;
import com.netease.nim.uikit.common.ui.imageview.MsgThumbImageView;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PickerAlbumActivity extends TActionBarActivity {
    private final List<PhotoInfo> photos = new ArrayList<>();
    private final List<PhotoInfo> picked = new ArrayList<>();
    private boolean multi;
    private int limit;
    private Button done;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_picker_album);
        multi = getIntent().getBooleanExtra("muti_select_mode", false);
        limit = getIntent().getIntExtra("muti_select_size_limit", 9);
        loadPhotos();
        findView(R.id.nim_picker_empty).setVisibility(photos.isEmpty() ? View.VISIBLE : View.GONE);
        done = findView(R.id.nim_picker_done);
        done.setVisibility(multi ? View.VISIBLE : View.GONE);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!picked.isEmpty()) {
                    finishWith(picked);
                }
            }
        });
        findView(R.id.nim_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        GridView grid = findView(R.id.nim_picker_grid);
        adapter = new PhotoAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(photos.get(position));
            }
        });
        updateDone();
    }

    private void pick(PhotoInfo photo) {
        if (!multi) {
            List<PhotoInfo> one = new ArrayList<>();
            one.add(photo);
            finishWith(one);
            return;
        }
        if (picked.remove(photo)) {
            // unpicked
        } else if (picked.size() < limit) {
            picked.add(photo);
        } else if (limit == 1) {
            picked.set(0, photo);
        }
        updateDone();
        adapter.notifyDataSetChanged();
    }

    private void updateDone() {
        done.setText(getString(R.string.nim_picker_done) + "(" + picked.size() + "/" + limit + ")");
        done.setEnabled(!picked.isEmpty());
    }

    private void finishWith(List<PhotoInfo> list) {
        // The support_original extra is never read, so the "original" flag in the result is always
        // false. The UIKit picker instead lets the user choose to send the original image when
        // that extra is true.
        setResult(Activity.RESULT_OK, PickerContract.makeDataIntent(list, false));
        finish();
    }

    private void loadPhotos() {
        List<String> seen = new ArrayList<>();
        try (Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                add(new File(c.getString(0)), seen);
            }
        } catch (Exception e) {
            // no media provider: the folders below still count
        }
        for (String type : new String[]{Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DOWNLOADS}) {
            scan(Environment.getExternalStoragePublicDirectory(type), seen, 2);
        }
    }

    private void scan(File dir, List<String> seen, int depth) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory() && depth > 0) {
                scan(f, seen, depth - 1);
            } else {
                add(f, seen);
            }
        }
    }

    private void add(File f, List<String> seen) {
        String name = f.getName().toLowerCase();
        if (f.isFile() && !seen.contains(f.getAbsolutePath())
                && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".gif") || name.endsWith(".webp"))) {
            seen.add(f.getAbsolutePath());
            photos.add(new PhotoInfo(f.getAbsolutePath(), f.length()));
        }
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view = (ImageView) convertView;
            if (view == null) {
                view = new MsgThumbImageView(PickerAlbumActivity.this);
                int size = ScreenUtil.dip2px(100);
                view.setLayoutParams(new AbsListView.LayoutParams(size, size));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view.setPadding(6, 6, 6, 6);
            }
            PhotoInfo photo = photos.get(position);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = photo.getSize() > 200 * 1024 ? 8 : 1;
            view.setImageBitmap(BitmapFactory.decodeFile(photo.getAbsolutePath(), options));
            view.setBackgroundColor(picked.contains(photo) ? Color.parseColor("#2E8BFF") : Color.TRANSPARENT);
            return view;
        }
    }
}
