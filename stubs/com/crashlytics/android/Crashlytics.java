// Stand-in for Crashlytics, which no registry serves: crash reports go nowhere.
package com.crashlytics.android;

public class Crashlytics extends io.fabric.sdk.android.Kit<Void> {
}
