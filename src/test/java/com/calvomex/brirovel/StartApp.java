/*
 * Finds the manifest's launcher activity by class name, opens it through the harness and prints
 * the visible text of its content view as a flat list.
 */
package com.calvomex.brirovel;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * The start command (see README): starts the work-server stand-in, launches the launcher activity
 * that the manifest names under Robolectric and prints what its screen shows. Not part of the
 * test run.
 */
public class StartApp extends AppHarness {

    @Test
    public void start() throws ClassNotFoundException {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent's component names the launcher class. It is loaded by that name and
        // narrowed to Activity so that open can build it.
        Activity screen = open(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        // Prints "null" when nothing set the property.
        System.out.println("Work server stand-in: " + System.getProperty("brirovel.server"));
        System.out.println("Screen " + screen.getClass().getSimpleName() + ", title \"" + screen.getTitle() + "\":");
        // android.R.id.content holds only the activity's own layout, so the window decoration is
        // left out.
        print(screen.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
    }

    /**
     * Depth-first walk. A view that isn't VISIBLE is skipped along with all its children. Any
     * TextView, buttons and edit fields included, prints its text and hint. Groups recurse at the
     * same indent, and other views print only their class.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView) {
            TextView field = (TextView) view;
            System.out.println(indent + view.getClass().getSimpleName() + ": \"" + field.getText() + "\""
                    + (field.getHint() != null ? " (hint \"" + field.getHint() + "\")" : ""));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent);
        } else {
            System.out.println(indent + view.getClass().getSimpleName());
        }
    }
}
