// Small replacement for the Android support library's AppCompatActivity: only the members this app calls.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
