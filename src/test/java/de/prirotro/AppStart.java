/*
 * Launches whichever activity the package manager gives as the launcher entry of de.prirotro and
 * takes it through Robolectric's lifecycle. It then prints the status text, the number of covers
 * in the gallery and every entry of the content list.
 */
package de.prirotro;

import android.app.Activity;
import android.content.Intent;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would, under Robolectric, and prints what its first screen shows.
 * Not a test: run it with mvn test -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("de.prirotro");
		Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() runs create, start, postCreate, resume and visible, so the views are inflated
		// and their adapters set before they are read.
		Activity activity = Robolectric.buildActivity(main, launch).setup().get();

		System.out.println("Gestartet: " + main.getSimpleName());
		System.out.println(((TextView) activity.findViewById(R.id.statusText)).getText());
		System.out.println("Cover: " + ((Gallery) activity.findViewById(R.id.coverflowReflect)).getCount());
		ListView list = activity.findViewById(R.id.listContentView);
		for (int i = 0; i < list.getCount(); i++) {
			System.out.println(" - " + list.getItemAtPosition(i));
		}
	}
}
