// Stand-in for the maker's ui library: the app's base ImageButton.
package co.selrania.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class NoveImageButton extends ImageButton {
    public NoveImageButton(Context context) {
        super(context);
    }

    public NoveImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
