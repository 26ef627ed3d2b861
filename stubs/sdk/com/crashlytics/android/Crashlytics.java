// Stand-in for the Crashlytics crash-reporting kit (not available here): it reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
