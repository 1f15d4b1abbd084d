// Stand-in for android-gif-drawable's GifImageView: the served library loads a native decoder
// built for devices only, so under the JVM it throws. This one shows the image still.
package pl.droidsonroids.gif;

import android.content.Context;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    /**
     * Only the Context constructor exists here, while the library's GifImageView also has
     * AttributeSet constructors, which layout inflation needs.
     */
    public GifImageView(Context context) {
        super(context);
    }
}
