// Stand-in for the maker's ui library: the app's base Button.
package co.selrania.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class NoveButton extends Button {
    public NoveButton(Context context) {
        super(context);
    }

    public NoveButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
