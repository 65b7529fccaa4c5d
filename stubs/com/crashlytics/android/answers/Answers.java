// Stand-in for Crashlytics' com.crashlytics.android.answers.Answers kit, which cannot be had here; it records nothing.
package com.crashlytics.android.answers;

import io.fabric.sdk.android.Kit;

public class Answers extends Kit {
}
