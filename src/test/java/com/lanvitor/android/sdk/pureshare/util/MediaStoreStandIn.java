/*
 * Replaces the static MediaStore.Images.Media.insertImage for any test that lists this class in
 * its @Config shadows, so code under test that saves to the gallery reaches this method.
 */
package com.lanvitor.android.sdk.pureshare.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Tests only: MediaStore's insertImage of a file, as the platform does it but without re-encoding
 * (the platform decodes the file with ImageDecoder, which Robolectric's legacy graphics, the mode
 * every machine has, can't do for a file): the image's row into Robolectric's media provider, with
 * its name and description, and the file's bytes as its content.
 */
@Implements(MediaStore.Images.Media.class)
public class MediaStoreStandIn {

    @Implementation
    protected static String insertImage(ContentResolver cr, String imagePath, String name, String description)
            throws FileNotFoundException {
        // A missing path, or a directory, fails before any row is inserted, so no row is left
        // without content.
        if (!new File(imagePath).isFile()) {
            throw new FileNotFoundException(imagePath);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, name);
        values.put(MediaStore.Images.Media.DESCRIPTION, description);
        // The MIME type is always image/jpeg, whatever the bytes are. The test's PNG still
        // decodes, because decoders read the format from the data itself.
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = cr.openOutputStream(uri)) {
            out.write(Files.readAllBytes(new File(imagePath).toPath()));
        } catch (IOException e) {
            // The IOException is wrapped because the signature declares only
            // FileNotFoundException.
            throw new IllegalStateException(e);
        }
        // Like the platform method, it returns the new row's content URI as a string.
        return uri.toString();
    }
}
