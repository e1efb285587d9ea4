// Stand-in for the retired Android support library's FragmentActivity (com.android.support, replaced by
// AndroidX): the old name over androidx.fragment.app.FragmentActivity, which does the work.
package android.support.v4.app;

public class FragmentActivity extends androidx.fragment.app.FragmentActivity {
}
