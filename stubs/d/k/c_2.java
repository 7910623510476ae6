// Stand-in for the navigation library's Application: it keeps the running instance, whose React
// Native host the library's screens use.
package d.k;

import android.app.Application;

import com.facebook.react.ReactNativeHost;

public abstract class c_2 extends Application {
    /** The running application. */
    public static c_2 h;

    @Override
    public void onCreate() {
        super.onCreate();
        h = this;
    }

    /** The React Native host. */
    public abstract ReactNativeHost a();
}
