package com.evsanix.kaicheba.idrivestudent.host;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;

/**
 * Lets Android's own ActivityGroup run under Robolectric, so getCurrentActivity() is the running
 * tab's activity.
 */
@Implements(ActivityGroup.class)
public class RealActivityGroup extends EmbeddedActivity {
}
