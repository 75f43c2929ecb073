// Stand-in for the maker's ui library: the app's base ImageView.
package co.selrania.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class NoveImageView extends ImageView {
    public NoveImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
