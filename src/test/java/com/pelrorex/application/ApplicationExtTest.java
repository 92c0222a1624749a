package com.pelrorex.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelrorex.getsetDate.GetData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Start-up: the location fix lands in the preferences; the refused map key is reported. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationExtTest {

	@Test
	public void fixIsStoredAndTheMapKeyRefused() {
		ApplicationExt app = (ApplicationExt) RuntimeEnvironment.getApplication();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("广州市", GetData.getCity(app));
		assertEquals(23.056082, Double.parseDouble(GetData.getLat(app)), 1e-9);
		assertEquals(113.38571, Double.parseDouble(GetData.getLong(app)), 1e-9);
		assertFalse(app.m_bKeyRight);
		assertEquals("初始化地图失败", ShadowToast.getTextOfLatestToast());
	}
}
