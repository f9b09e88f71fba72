/*
 * Reports free bytes on external storage and exposes a five-mebibyte threshold for comparison.
 */
package ch.quadera.mobile.commons.util;

import android.os.Environment;
import android.os.StatFs;

public final class StorageInfo {

    public static long MIN_FREE_SPACE = 5 * 1024 * 1024;
    public static long MIN_AVAILABLE_BYTES = MIN_FREE_SPACE;

    public static long getAvailableBytes(){
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        stat.restat(Environment.getExternalStorageDirectory().getAbsolutePath());
        // Casting each factor to long first keeps the product from overflowing int.
        return (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
    }

}
