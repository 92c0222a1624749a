package com.pelrorex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowToast;

/** Shared by the tests: the backend replacement, waiting for answers, gestures. */
public class TestSupport {

	/** Starts the backend replacement (once a JVM) and reloads its seed data. */
	public static void backend() throws Exception {
		System.clearProperty("backend.clock");
		backend.Backend.startShared();
	}

	/** Sets the backend's clock to today at the given time (HH:mm:ss). */
	public static void serverTime(String time) {
		System.setProperty("backend.clock", com.pelrorex.util.RandomUtil.getCurrentDate() + " " + time);
	}

	/**
	 * Runs the main looper until the condition holds (answers come from real threads), for up to
	 * a minute of the machine's time, so a busy machine is not taken for a fault.
	 */
	public static void until(BooleanSupplier condition) throws InterruptedException {
		long end = System.nanoTime() + Duration.ofSeconds(60).toNanos();
		while (System.nanoTime() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("timed out");
	}

	/** The rows of one backend table as JSON, e.g. the orders a screen made. */
	public static org.json.JSONArray table(String name) throws Exception {
		return new org.json.JSONObject(dataField().get(null).toString()).getJSONArray(name);
	}

	/** The backend's data (all its tables), of the class the system class loader holds. */
	private static java.lang.reflect.Field dataField() throws Exception {
		java.lang.reflect.Field field = ClassLoader.getSystemClassLoader().loadClass("backend.Backend")
				.getDeclaredField("data");
		field.setAccessible(true);
		return field;
	}

	private static Object data;

	/**
	 * Sets the backend's data aside, so that every service answers an error, as a dropped network
	 * would; online() puts it back.
	 */
	public static void offline() throws Exception {
		data = dataField().get(null);
		dataField().set(null, null);
	}

	public static void online() throws Exception {
		dataField().set(null, data);
	}

	/** Runs the request with every service failing, as a dropped network would, until its toast shows. */
	public static void failing(Runnable request) throws Exception {
		int toasts = ShadowToast.shownToastCount();
		offline();
		request.run();
		until(() -> ShadowToast.shownToastCount() > toasts);
		online();
	}

	/** Drops one entry of a backend table that is an object (e.g. a match's summary) until backend(). */
	public static void drop(String table, String key) throws Exception {
		Object tables = dataField().get(null);
		Object rows = tables.getClass().getMethod("getAsJsonObject", String.class).invoke(tables, table);
		rows.getClass().getMethod("remove", String.class).invoke(rows, key);
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** A finger pulling the view down by dy pixels (up, when dy is negative). */
	public static void pull(View view, int dy) {
		long t = SystemClock.uptimeMillis();
		int from = Math.max(10, 10 - dy);
		int step = dy < 0 ? -20 : 20;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
		for (int y = from; Math.abs(y - from) <= Math.abs(dy); y += step) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, from + dy, 0));
	}
}
