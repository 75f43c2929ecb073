// Stands in for the maker's ORM image type co.selrania.android.orm.type.ImageSet, which can't be had.
package co.selrania.android.orm.type;

import android.content.Context;

import java.util.ArrayList;

/**
 * The sizes of one image. Its JSON form, from the API and in its TEXT column, is an array
 * [{"width":480,"url":"http://..."}, ...], which Gson reads without an adapter.
 */
public class ImageSet extends ArrayList<ImageSet.Image> {
    public static class Image {
        public int width;
        public String url;
    }

    /** The smallest image at least widthPx wide, else the largest; -1 gives the largest. Null when empty. */
    public String getUrl(int widthPx) {
        Image best = null, largest = null;
        for (Image image : this) {
            if (largest == null || image.width > largest.width)
                largest = image;
            if (widthPx != -1 && image.width >= widthPx && (best == null || image.width < best.width))
                best = image;
        }
        Image pick = best != null ? best : largest;
        return pick == null ? null : pick.url;
    }

    public String getUrl(Context context, int widthDp) {
        return getUrl(Math.round(widthDp * context.getResources().getDisplayMetrics().density));
    }
}
