/*
 * Stand-in for ImageSelector's picker screen (com.donkingliang.imageselector.utils), which no
 * registry here serves; ImageSelector.builder().start opens it for a result. A grid of the image
 * files the device has: MediaStore's images (when storage may be read) and the app's external
 * pictures folder, newest first. A tap picks an image (after a preview with OK and Cancel when
 * canPreview(true)); in single mode that ends the pick, otherwise taps mark images and OK ends it.
 * With setCrop(true) each picked image is cut to the crop ratio around its centre, upright, into
 * a JPEG in the cache folder, and that file's path is returned. Back returns no data.
 * It takes no photos: see ImageSelector. Views are built in code.
 */
package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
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
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

public class ImageSelectorActivity extends Activity {

    private final ArrayList<String> paths = new ArrayList<>();
    private final ArrayList<String> chosen = new ArrayList<>();
    private boolean single;
    private boolean crop;
    private float cropRatio;
    private boolean preview;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        single = intent.getBooleanExtra(ImageSelector.EXTRA_SINGLE, true);
        crop = intent.getBooleanExtra(ImageSelector.EXTRA_CROP, false);
        cropRatio = intent.getFloatExtra(ImageSelector.EXTRA_CROP_RATIO, 1f);
        preview = intent.getBooleanExtra(ImageSelector.EXTRA_PREVIEW, false);
        listImages();

        final int cell = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public Object getItem(int position) {
                return paths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = convertView == null ? new ImageView(ImageSelectorActivity.this) : (ImageView) convertView;
                view.setLayoutParams(new AbsListView.LayoutParams(cell, cell));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view.setAlpha(chosen.contains(paths.get(position)) ? 0.4f : 1f);
                Glide.with(ImageSelectorActivity.this).load(new File(paths.get(position))).into(view);
                return view;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onTap(paths.get(position));
            }
        });
        if (single) {
            setContentView(grid);
        } else {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            Button ok = new Button(this);
            ok.setText(android.R.string.ok);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWith(chosen);
                }
            });
            root.addView(ok);
            setContentView(root);
        }
    }

    private void listImages() {
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).isFile()) {
                    paths.add(path);
                }
            }
        } catch (SecurityException e) {
            // Without storage permission only the app's own pictures are listed.
        }
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            for (File file : files) {
                String name = file.getName().toLowerCase(Locale.ROOT);
                if (file.isFile() && !paths.contains(file.getAbsolutePath()) && (name.endsWith(".jpg")
                        || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".webp"))) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
    }

    private void onTap(final String path) {
        if (!preview) {
            pick(path);
            return;
        }
        ImageView image = new ImageView(this);
        image.setAdjustViewBounds(true);
        Glide.with(this).load(new File(path)).into(image);
        new AlertDialog.Builder(this)
                .setView(image)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pick(path);
                    }
                })
                .show();
    }

    private void pick(String path) {
        if (single) {
            ArrayList<String> one = new ArrayList<>();
            one.add(path);
            finishWith(one);
        } else {
            if (!chosen.remove(path)) {
                chosen.add(path);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void finishWith(ArrayList<String> picked) {
        ArrayList<String> result = new ArrayList<>();
        for (String path : picked) {
            result.add(crop ? crop(path) : path);
        }
        setResult(RESULT_OK, new Intent()
                .putStringArrayListExtra(ImageSelector.SELECT_RESULT, result)
                .putExtra(ImageSelector.IS_CAMERA_IMAGE, false));
        finish();
    }

    /** The centred part of the image with the crop ratio, upright; the original path if it can't be read. */
    private String crop(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= 1080) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            float ratio = cropRatio > 0 ? cropRatio : 1f;
            int width = bitmap.getWidth();
            int height = Math.min(bitmap.getHeight(), Math.round(width / ratio));
            width = Math.min(width, Math.round(height * ratio));
            Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                    (bitmap.getHeight() - height) / 2, width, height);
            File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            return path;
        }
    }
}
