/*
 * Builds timestamped image files in the app's image directory and saves captured camera images.
 * ImageSaver copies the bytes of the image's first plane and runs them through a
 * PictureTransaction that targets a new file. It then sends a PNG preview to the wearable through
 * MainControl.
 */
package com.cyneria.camera.mobile.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.Image;
import android.net.Uri;

import com.google.android.gms.wearable.Asset;
import com.cyneria.camera.R;
import com.cyneria.camera.mobile.App;
import com.cyneria.camera.mobile.MainControl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.Date;

public class ImageUtils {

    /**
     * The name is the app prefix, the current time in milliseconds and the extension. An existing
     * file with that name is deleted, so two calls in the same millisecond get the same path.
     */
    public static File getImageName (Context context) {
        String imageName = context.getString(R.string.app_image_name)
                + new Date().getTime()
                + context.getString(R.string.app_image_extension);

        File fImage =new File(App.getImageDir(), imageName);

        if (fImage.exists())
            fImage.delete();

        return fImage;
    }

    /**
     * ImageSaver runnable
     */
    public static class ImageSaver implements Runnable {
        private final Image mImage;
        private final MainControl mMainControl;

        public ImageSaver (MainControl mainControl, Image image) {
            mMainControl = mainControl;
            mImage = image;
        }

        @Override
        public void run() {
            try {
                // For a JPEG image the first plane holds the whole compressed picture, so copying
                // its remaining bytes gives the JPEG data.
                ByteBuffer buffer = mImage.getPlanes()[0].getBuffer();
                byte[] bytes = new byte[buffer.remaining()];
                buffer.get(bytes);

                PictureTransaction.Builder b=new PictureTransaction.Builder();
                b.toUri(mMainControl.getContext(), Uri.fromFile(getImageName(mMainControl.getContext())), true, false);

                PictureTransaction pictureTransaction = b.build();
                ImageContext imageContext = new ImageContext(mMainControl.getContext(), bytes);
                pictureTransaction.process(imageContext);

                // 1000f lies outside 0 to 1, so the default 2,000,000-byte preview budget applies.
                Bitmap bitmap = imageContext.buildPreviewThumbnail(mMainControl.getContext(), 1000f);
                mMainControl.sendPictureToWearable(createAssetFromBitmap(bitmap));
            } catch (Exception e) {
              e.printStackTrace();
            } finally {
                // Closing in finally releases the image even when saving or sending fails.
                mImage.close();
            }
        }

        private static Asset createAssetFromBitmap(Bitmap bitmap) {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteStream);
            return Asset.createFromBytes(byteStream.toByteArray());
        }
    }

}
