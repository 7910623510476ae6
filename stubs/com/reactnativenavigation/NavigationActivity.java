// Stand-in for the navigation library's Activity. It hosts the JavaScript side's screens, which are
// not here, so its window stays empty.
package com.reactnativenavigation;

import androidx.appcompat.app.AppCompatActivity;

public class NavigationActivity extends AppCompatActivity {
}
