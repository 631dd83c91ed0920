package com.evsanix.kaicheba.idrivestudent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evsanix.kaicheba.idrivestudent.activity.login.GuideActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's run: starts the manifest's launcher as a user would, goes through the first-run
 * guide, prints the texts of the screen it ends on and writes it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {

	@Test
	public void run() throws Exception {
		Screens.awaitServer();
		Intent main = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity screen = Screens.start(main);
		Intent next;
		while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
			screen = Screens.start(next);
			if (screen instanceof GuideActivity) {
				((ViewPager) screen.findViewById(R.id.guide_view_pager)).setCurrentItem(3);
				screen.findViewById(R.id.leadimg3).performClick();
			}
		}
		Screens.settle();
		Thread.sleep(1500); // pictures load on the image loader's own threads
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a second on screen
		Screens.settle();
		View root = screen.getWindow().getDecorView();
		System.out.println("=== " + screen.getClass().getSimpleName() + " ===");
		System.out.print(Screens.texts(root));
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("=== target/screen.png ===");
	}
}
