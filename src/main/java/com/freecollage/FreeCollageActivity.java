package com.freecollage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.minebex.PhotoViewActivity;
import com.minebex.util.BitmapLoader;
import com.photoeditormaster.minebex.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import util.media.MediaFileCache;
import util.media.MediaStoreHelper;
import util.photovideo.pickphoto.Photo;
import util.photovideo.pickphoto.PhotoAlbumEvent;
import util.ui.BaseAppCompatActivity;

/**
 * Free collage, started by ChoosePhotoFragment with the chosen photos' paths in "paths" (its
 * "code" extra is read by nothing). Each photo becomes a piece on a square workspace; Save draws
 * the workspace into a JPEG in the app's photo folder and hands it on as the collage editor does
 * with its own result.
 */
public class FreeCollageActivity extends BaseAppCompatActivity {
    protected FreeCollageView workspace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_collage);
        workspace = (FreeCollageView) findViewById(R.id.workspace);

        // Photos that can't be decoded are left out; the screen ends only when none is left.
        ArrayList<String> paths = getIntent().getStringArrayListExtra("paths");
        if (paths != null) {
            for (String path : paths) {
                Bitmap bitmap = BitmapLoader.getInstance().loadBitmap(this,
                        Uri.fromFile(new File(path)), paths.size());
                if (bitmap != null) {
                    workspace.addPiece(bitmap);
                }
            }
        }
        if (workspace.getPieceCount() == 0) {
            Toast.makeText(getApplicationContext(), R.string.free_collage_no_photo,
                    Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Reached only with at least one piece on the workspace.
        findViewById(R.id.save).setOnClickListener(v -> save());
    }

    /**
     * The JPEG has the workspace's size. Like the collage editor's result it is added to the
     * gallery and to the photo picker's "MineBex" album, then shown in PhotoViewActivity.
     */
    protected void save() {
        // Drawn at the workspace's pixel size, which onMeasure keeps square.
        Bitmap bitmap = Bitmap.createBitmap(workspace.getWidth(), workspace.getHeight(),
                Bitmap.Config.ARGB_8888);
        workspace.draw(new Canvas(bitmap));
        String path = MediaFileCache.buildPhotoPath();
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), R.string.free_collage_save_failed,
                    Toast.LENGTH_SHORT).show();
            return;
        } finally {
            // Runs on success and on failure alike. The bitmap is not used after the JPEG is
            // written.
            bitmap.recycle();
        }
        // Reached only when the file was written.
        MediaStoreHelper.insertImage(this, path);
        new PhotoAlbumEvent(new Photo("MineBex", path), "photo").postEvent();

        Intent intent = new Intent(this, PhotoViewActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        // The path is passed both as a file URI and as the "videoPath" extra.
        intent.setDataAndType(Uri.fromFile(new File(path)), "image/jpg");
        intent.putExtra("videoPath", path);
        startActivity(intent);
    }
}
