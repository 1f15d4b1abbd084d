/*
 * Runs the app's launcher activity under Robolectric and prints the application class, the
 * activity shown and, if a dialog is up, its message and button labels. It asserts nothing, so it
 * only reports.
 */
package com.ess.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start, not a test (surefire does not pick it up by name): does what a device does when the
 * app's icon is tapped. Robolectric creates SmoSdkApplication from the manifest; this starts the
 * launcher activity and prints what shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void tapTheIcon() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher entry, so a change there changes
        // which activity starts.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives create, start, post-create, resume and visible, so any dialog shown on
        // start is already up.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        System.out.println("Application: " + context.getClass().getName());
        System.out.println("Showing:     " + activity.getClass().getName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // android.R.id.message is where AlertDialog puts its message; other dialogs may lack
            // it, so the dialog itself is printed instead.
            TextView message = dialog.findViewById(android.R.id.message);
            System.out.println("Dialog:      " + (message != null ? message.getText() : dialog));
            if (dialog instanceof AlertDialog) {
                System.out.println("Buttons:     [" + ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).getText()
                        + "] [" + ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
            }
        }
    }
}
