/*
 * Holds one JPEG byte array and decodes it lazily into a full bitmap and a preview thumbnail. Both
 * are cached until setJpeg replaces the bytes. Thumbnails start from a power-of-two sample size
 * estimated from the JPEG length. The sample size is then raised by one until the decoded bitmap
 * fits the byte budget or decoding stops running out of memory.
 */
package com.cyneria.camera.mobile.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

public class ImageContext {
    private static final double LOG_2=Math.log(2.0);

    private Context ctxt;
    private ExifInterface exif;
    private byte[] jpegOriginal;
    private Bitmap bmp, thumbnail;

    public ImageContext(Context ctxt, byte[] jpeg) {
        this.ctxt=ctxt.getApplicationContext();
        setJpeg(jpeg);
    }

    public Context getContext() {
        return(ctxt);
    }

    public byte[] getJpeg() {
        return(jpegOriginal);
    }

    public void setJpeg(byte[] jpeg) {
        jpegOriginal=jpeg;
        bmp=null;
        thumbnail=null;
    }

    /**
     * With force false this returns the cached bitmap, which may be null; normalizeOrientation is
     * not read.
     */
    public Bitmap getBitmap(boolean force, boolean normalizeOrientation) {
        if (bmp==null && force) {
            updateBitmap();
        }

        return(bmp);
    }

    public Bitmap buildPreviewThumbnail(Context context, Float quality) {
        if (thumbnail==null) {
            // Default budget of 2,000,000 bytes of decoded pixels, used unless quality lies
            // strictly between 0 and 1.
            int max=2000000;

            if (quality!=null && quality>0 && quality<1) {
                ActivityManager am=(ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
                int flags=context.getApplicationInfo().flags;
                int memoryClass=am.getMemoryClass();

                if ((flags&ApplicationInfo.FLAG_LARGE_HEAP)!= 0) {
                    memoryClass=am.getLargeMemoryClass();
                }

                // The budget is a fraction of the per-app heap in megabytes: a memory class of 128
                // with quality 0.5 gives 1024*1024*128*0.5 = 67,108,864 bytes.
                max=(int)(1024*1024*memoryClass*quality);
            }

            thumbnail=createBitmap(null, max);
        }

        return(thumbnail);
    }

    public Bitmap buildResultThumbnail() {
        // Unlike the preview, this result is not cached and is decoded again on every call.
        return(createBitmap(null, 750000));
    }

    private Bitmap createBitmap(Bitmap inBitmap, int max) {
        // The JPEG length times ten estimates the decoded size. For 1,000,000 bytes and a budget
        // of 2,000,000, ratio = 5, ceil(log2 5) = 3, and sampleSize = 8.
        double ratio=jpegOriginal.length*10.0/max;
        int sampleSize=1;

        if (ratio>1) {
            sampleSize=1 << (int)Math.ceil(Math.log(ratio) / LOG_2);
        }

        return (createBitmap(sampleSize, inBitmap, max));
    }

    private Bitmap createBitmap(int sampleSize, Bitmap inBitmap, int max) {
        Bitmap result;

        BitmapFactory.Options opts=new BitmapFactory.Options();

        opts.inSampleSize=sampleSize;
        opts.inBitmap=inBitmap;

        try {
            result=BitmapFactory.decodeByteArray(jpegOriginal, 0, jpegOriginal.length, opts);

            // A negative max skips this check, so a full-size decode is kept however large it is.
            if (max > 0 && result.getByteCount() > max) {
                // Steps the sample size up by one, not doubling it, and decodes again until the
                // result fits.
                result=createBitmap(sampleSize+1, inBitmap, max);
            }
        }

        catch (OutOfMemoryError e) {
            // An out-of-memory decode is retried the same way with the next sample size.
            result=createBitmap(sampleSize+1, inBitmap, max);
        }

        return (result);
    }

    private void updateBitmap() {
        // Called only while bmp is null, so no bitmap is reused, and max -1 asks for a full decode
        // with no size limit.
        bmp=createBitmap(1, bmp, -1);
    }
}
