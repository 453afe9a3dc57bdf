// Stand-in for the support Toolbar: the platform android.widget.Toolbar under the support name, so a layout
// can inflate it and AppCompatActivity.setSupportActionBar can make it the action bar.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {
    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
