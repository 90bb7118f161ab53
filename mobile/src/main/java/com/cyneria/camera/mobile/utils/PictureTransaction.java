/*
 * Runs a taken picture through an ordered list of ImageProcessor steps. Builder.toUri appends a
 * UriWriter, and build hands back that same transaction. process then calls each step in turn with
 * the transaction and the shared ImageContext. UriWriter writes the context's JPEG bytes to the
 * Uri's path and can queue a media scan of the new file.
 */
package com.cyneria.camera.mobile.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The steps a taken picture goes through, run in the order they were added.
 */
public class PictureTransaction {

    /**
     * Filled only through the Builder; ArrayList keeps the order in which steps were added.
     */
    private final List<ImageProcessor> mProcessors = new ArrayList<>();

    public void process(ImageContext imageContext) {
        for (ImageProcessor processor : mProcessors) {
            // A step that throws stops the loop, so later steps never run.
            processor.process(this, imageContext);
        }
    }

    public static class Builder {
        /**
         * build returns this same object, so a toUri call made after build still adds to it.
         */
        private final PictureTransaction mTransaction = new PictureTransaction();

        /**
         * Adds the step that writes the JPEG to the file of the Uri and, when updateMediaStore is
         * set, has the media scanner index it.
         */
        public Builder toUri(Context context, Uri output, boolean updateMediaStore,
                             boolean skipOrientationNormalization) {
            mTransaction.mProcessors.add(new UriWriter(context, output, updateMediaStore));
            return this;
        }

        public PictureTransaction build() {
            return mTransaction;
        }
    }

    private static class UriWriter extends AbstractImageProcessor {
        private final Uri mOutput;
        private final boolean mUpdateMediaStore;

        UriWriter(Context context, Uri output, boolean updateMediaStore) {
            super(context);
            mOutput = output;
            mUpdateMediaStore = updateMediaStore;
        }

        @Override
        public void process(PictureTransaction xact, ImageContext imageContext) {
            // Opens the Uri's path as a local file and replaces any existing content;
            // try-with-resources closes the stream even when write throws.
            try (FileOutputStream out = new FileOutputStream(mOutput.getPath())) {
                out.write(imageContext.getJpeg());
            } catch (IOException e) {
                // Wrapped unchecked so the failure leaves process without needing a throws clause.
                throw new IllegalStateException("Cannot write " + mOutput, e);
            }
            // The scan is queued only after the stream is closed, so the scanner sees the whole
            // file.
            if (mUpdateMediaStore) {
                MediaScannerConnection.scanFile(getContext(), new String[]{mOutput.getPath()},
                        new String[]{"image/jpeg"}, null);
            }
        }
    }
}
