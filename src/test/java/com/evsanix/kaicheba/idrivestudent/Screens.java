package com.evsanix.kaicheba.idrivestudent;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evsanix.kaicheba.idrivestudent.util.ThreadPoolUtil;

import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Test helpers: start the screen an intent names, follow what a screen starts, wait for the
 * replacement server's replies.
 */
public final class Screens {
	private Screens() {
	}

	/** Starts the screen and waits for the replies to what it asks for on start. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) {
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			T screen = Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
			settle();
			return screen;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The next screen the activity starts, started in turn. */
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (!intent.getComponent().getClassName().equals(expected.getName())) {
			fail("started " + intent.getComponent().getClassName() + ", expected " + expected.getName());
		}
		return start(intent);
	}

	public static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Taps the view, waits for the replies, and returns the toast then shown. */
	public static String tap(Activity screen, int id) {
		screen.findViewById(id).performClick();
		settle();
		return ShadowToast.getTextOfLatestToast();
	}

	/** Runs the main looper until the condition holds, as replies arrive from other threads. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Waits until every request sent so far, and every request their replies send in turn, has
	 * been answered and handled: the request pool stays idle across a few looper turns, with no
	 * request finished in between (a request sent in one turn shows in the pool's counts only
	 * once its thread runs it).
	 */
	public static void settle() {
		final ThreadPoolExecutor pool = (ThreadPoolExecutor) ThreadPoolUtil.HTTP_THREAD_POOL;
		final int[] quiet = {0};
		final long[] finished = {-1};
		waitFor(() -> {
			long done = pool.getCompletedTaskCount();
			boolean idle = pool.getActiveCount() == 0 && done == pool.getTaskCount() && done == finished[0];
			finished[0] = done;
			quiet[0] = idle ? quiet[0] + 1 : 0;
			return quiet[0] >= 3;
		});
	}

	/** Waits until the replacement server that mvn test starts accepts connections. */
	public static void awaitServer() {
		long end = System.currentTimeMillis() + 60000;
		while (true) {
			try (Socket socket = new Socket("127.0.0.1", 18080)) {
				return;
			} catch (IOException e) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("replacement server not up", e);
				}
			}
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Every text the view shows, in layout order. */
	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}
}
