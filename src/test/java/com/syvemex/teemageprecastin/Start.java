/*
 * Launches the app's launcher activity, found through the package manager's launch intent, and
 * builds it through setup. It then prints the activity's class, title and view tree to standard
 * output. The print method walks the tree depth first, writing one line per view.
 */
package com.syvemex.teemageprecastin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the program as a device would: the manifest's launcher activity, with the stand-ins
 * running, and prints the screen it shows. Run it with: mvn -q test -Dtest=Start
 */
public class Start extends AppTest {

    @Test
    public void start() {
        // The launch intent is resolved for this app's own package name, so the manifest decides
        // which activity starts.
        Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        Activity screen = Robolectric.buildActivity(launcherClass(launcher), launcher).setup().get();
        // Pending main-thread work runs before printing, so the dump reflects the settled screen.
        idle();
        System.out.println("Screen: " + screen.getClass().getSimpleName() + " \"" + screen.getTitle() + "\"");
        print(screen.findViewById(android.R.id.content), "  ");
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> launcherClass(Intent intent) {
        try {
            // The intent's component class name is loaded reflectively, and a missing class
            // becomes an IllegalStateException.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        // Views without an id are skipped here, since NO_ID has no resource entry name to look up.
        if (view.getId() != View.NO_ID) {
            line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        // TextView also covers its subclasses such as Button and EditText, so their text and hints
        // are printed too.
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            line.append(" text=\"").append(text.getText()).append('"');
            if (text.getHint() != null) {
                line.append(" hint=\"").append(text.getHint()).append('"');
            }
        }
        // Both INVISIBLE and GONE views are marked as hidden.
        if (view.getVisibility() != View.VISIBLE) {
            line.append(" (hidden)");
        }
        System.out.println(line);
        // Children are printed recursively, two spaces deeper per level; the content root prints
        // at "  " and its children at "    ".
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
