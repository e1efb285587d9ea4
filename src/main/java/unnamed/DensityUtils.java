/*
 * Scales dp by display density and rounds: 10 dp at density 2.75 is 27.5, which gives 28 px.
 */
package unnamed;

import android.content.Context;

/** dp to pixel conversion. */
public class DensityUtils {

    public static int dip2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
