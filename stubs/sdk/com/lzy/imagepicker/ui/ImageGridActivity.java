// Stand-in for the lzy ImagePicker library: the gallery grid. Lists the image files of the folder named by
// system property jyg.picker.dir (default: the shared Pictures folder), sorted by name. A tap picks an image
// (multi mode: toggles it, up to the select limit, then "完成" returns); the picked ones go back as
// ArrayList<ImageItem> under ImagePicker.EXTRA_RESULT_ITEMS with result code ImagePicker.RESULT_CODE_ITEMS.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImageGridActivity extends Activity {
    private final List<ImageItem> images = new ArrayList<>();
    private final ArrayList<ImageItem> selected = new ArrayList<>();
    private ImagePicker imagePicker;
    private Button btnOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imagePicker = ImagePicker.getInstance();
        String dir = System.getProperty("jyg.picker.dir",
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath());
        File[] files = new File(dir).listFiles();
        if (files != null) {
            // Files are ordered by path name; the real picker reads images from the media store,
            // newest first, and groups them in folders.
            Arrays.sort(files);
            for (File file : files) {
                if (file.isFile() && file.getName().toLowerCase().matches(".*\\.(jpg|jpeg|png|gif|bmp|webp)")) {
                    ImageItem item = new ImageItem();
                    item.name = file.getName();
                    item.path = file.getAbsolutePath();
                    images.add(item);
                }
            }
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        btnOk = new Button(this);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(selected);
            }
        });
        btnOk.setVisibility(imagePicker.isMultiMode() ? View.VISIBLE : View.GONE);
        root.addView(btnOk);
        final ImageAdapter adapter = new ImageAdapter();
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem item = images.get(position);
                if (!imagePicker.isMultiMode()) {
                    ArrayList<ImageItem> one = new ArrayList<>();
                    one.add(item);
                    finishWith(one);
                } else if (selected.remove(item)) {
                    adapter.notifyDataSetChanged();
                } else if (selected.size() >= imagePicker.getSelectLimit()) {
                    Toast.makeText(ImageGridActivity.this, "最多选择" + imagePicker.getSelectLimit() + "张图片",
                            Toast.LENGTH_SHORT).show();
                } else {
                    selected.add(item);
                    adapter.notifyDataSetChanged();
                }
                showCount();
            }
        });
        root.addView(grid);
        setContentView(root);
        showCount();
    }

    private void showCount() {
        btnOk.setText("完成(" + selected.size() + "/" + imagePicker.getSelectLimit() + ")");
    }

    private void finishWith(ArrayList<ImageItem> items) {
        // With nothing picked, no result is set, so the caller receives RESULT_CANCELED with no
        // data.
        if (!items.isEmpty()) {
            Intent data = new Intent();
            data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
            setResult(ImagePicker.RESULT_CODE_ITEMS, data);
        }
        finish();
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each cell is a new ImageView a third of the screen wide; convertView is never
            // reused, and a selected image is shown at half opacity instead of the library's check
            // box.
            int size = getResources().getDisplayMetrics().widthPixels / 3;
            ImageView view = new ImageView(ImageGridActivity.this);
            view.setLayoutParams(new AbsListView.LayoutParams(size, size));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setAlpha(selected.contains(images.get(position)) ? 0.5f : 1f);
            imagePicker.getImageLoader().displayImage(ImageGridActivity.this, images.get(position).path, view, size, size);
            return view;
        }
    }
}
