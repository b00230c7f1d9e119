package com.telravik.multiselect;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The device's images for tests: a "media" provider holding real files. The picker lists them,
 * and the copies the screens insert (MediaStore.Images.Media.insertImage) become new files whose
 * path FilePath reads back for the upload.
 */
public class FakeMediaStore extends ContentProvider {
    /**
     * A file's index in this list is its id in uris and its DATE_ADDED value. The list is static
     * so that install(), which runs before any provider instance exists, and the provider share
     * it.
     */
    private static final List<File> files = new ArrayList<>();
    private static File dir;

    /** Registers the provider with the given number of images on the "device"; returns their paths. */
    public static List<String> install(int images) throws IOException {
        // Clearing restarts ids and file names at 0 for each test. Every call also makes a new
        // temp directory.
        files.clear();
        dir = java.nio.file.Files.createTempDirectory("media").toFile();
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < images; i++) {
            paths.add(newFile().getPath());
        }
        // Queries and inserts on the media authority now reach this class.
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        return paths;
    }

    private static File newFile() throws IOException {
        // Names follow the count, so img0.jpg, img1.jpg and so on never repeat within one install.
        File file = new File(dir, "img" + files.size() + ".jpg");
        // A small real JPEG, so code that decodes the file gets an image.
        BufferedImage image = new BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, 0x3366CC);
        ImageIO.write(image, "jpg", file);
        files.add(file);
        return file;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Rows go newest first: with three files, row 0 is img2 with DATE_ADDED 2.
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED});
        String last = uri.getLastPathSegment();
        for (int i = files.size() - 1; i >= 0; i--) {
            // A numeric last segment picks one image by index (".../media/2" gives only img2). Any
            // other uri lists them all.
            if (last == null || !last.matches("\\d+") || Integer.parseInt(last) == i) {
                cursor.addRow(new Object[]{files.get(i).getPath(), i});
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    /** A new image: its file, written through the resolver's output stream for its uri. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        File file;
        try {
            file = newFile();
        } catch (IOException e) {
            return null;
        }
        // The new file's index becomes the uri's id, which query() then matches. Writes to this
        // uri go through the shadow resolver into the new file, replacing its placeholder JPEG.
        Uri inserted = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.size() - 1);
        // (a ParcelFileDescriptor from openFile cannot be closed on this JVM without --add-opens)
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStreamSupplier(inserted, () -> {
            try {
                return new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        return inserted;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Removes nothing and reports zero rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Changes nothing but reports one row as updated.
        return 1;
    }
}
