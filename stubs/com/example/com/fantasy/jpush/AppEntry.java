// Stand-in for the launcher activity that Adobe AIR generates in each app's package; the AIR
// runtime that it starts is not rebuilt. AlarmReceiver's notifications open it.
package com.example.com.fantasy.jpush;

import android.app.Activity;

public class AppEntry extends Activity {
}
