/*
 * Tests the schedule and scorecard fragments by putting them in MainActivity's content frame with
 * show and waiting with until for the backend's answers. texts flattens the shown TextViews of a
 * view tree, so assertions can read a list's rendered rows in order. dialog finds the failure
 * dialog the fragments add under the tag FailedDialog. match reads a seed match from the matches
 * service. startWith rebuilds MainActivity with that match's innings as extras, so a ScoreFragment
 * shown afterwards reads them from its host's intent.
 */
package com.pelrorex;

import static com.pelrorex.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.pelrorex.Model.Buzz.Match;
import com.pelrorex.Model.ScheduleModel;
import com.pelrorex.Utill.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The cricket screens, which nothing in the program opens: each is put into a running
 * MainActivity as its host would, and reaches cricapi's services through the proxy settings.
 */
@RunWith(RobolectricTestRunner.class)
public class CricketTest {

	/**
	 * Each test sets this before calling show or dialog. JUnit makes a new instance for each test,
	 * so no value carries over between tests.
	 */
	private MainActivity main;

	@Before
	public void start() throws Exception {
		TestSupport.backend();
	}

	/** Puts the fragment in MainActivity's content, on the back stack. */
	private <T extends Fragment> T show(T fragment) {
		main.getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment)
				.addToBackStack(null).commit();
		// Runs the commit at once so that getView is non-null on return, because callers read
		// views straight after show.
		main.getSupportFragmentManager().executePendingTransactions();
		return fragment;
	}

	private DialogFragment dialog() {
		// Returns null until a fragment adds its failure dialog. The Dialog object exists only
		// once that fragment has started, which is why the tests also check getDialog.
		return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("FailedDialog");
	}

	private List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		// Only shown TextViews count, so hidden views inside a row do not change the sizes
		// asserted. Children are visited depth first in child order, which keeps on-screen order.
		if (view instanceof TextView && view.isShown()) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	@Test
	public void scheduleListsTheCalendarWithItsAdsAndStillScrolls() throws Exception {
		main = Robolectric.setupActivity(MainActivity.class);
		// left before its answer: the answer comes to a screen that is gone
		View progress = show(new ScheduleFragment()).getView().findViewById(R.id.progress);
		main.getSupportFragmentManager().popBackStackImmediate();
		// Waiting on the progress view captured before the pop shows that the late answer was
		// still handled after the fragment had left.
		until(() -> progress.getVisibility() == View.GONE);
		show(new ScheduleFragment());
		RecyclerView list = (RecyclerView) main.findViewById(R.id.schedule);
		// Twelve items are ten schedule entries plus two ads: an ad at 0, entries 1 to 7, an ad at
		// 8, entries 9 to 11.
		until(() -> list.getAdapter().getItemCount() == 12);
		ArrayList<?> rows = ((com.pelrorex.Adapter.LiveMatchAdapter) list.getAdapter()).getList();
		// an ad before every seven entries: list indexes 0 and 8
		assertTrue(rows.get(0) instanceof AdView && rows.get(8) instanceof AdView);
		assertEquals("India vs Australia, 1st ODI at Mumbai", ((ScheduleModel) rows.get(1)).getName());
		until(() -> texts(list).contains("India vs Australia"));
		// The single name "India vs Australia, 1st ODI at Mumbai" is shown as two texts: the teams
		// before the comma, and the rest broken onto two lines before " at".
		assertTrue(texts(list).contains(" 1st ODI\n at Mumbai"));
		assertTrue(texts(list).contains("2026-12-20"));

		// The host's touch listener hands the touch on and leaves it to the list.
		TestSupport.pull(list, -400);
		// A positive offset after the upward pull shows that the list itself scrolled.
		assertTrue(list.computeVerticalScrollOffset() > 0);
	}

	@Test
	public void aFailedCalendarRequestOpensTheDialogWhoseButtonFetchesAgain() throws Exception {
		// The proxy pointed at a port where nothing listens, so the request fails.
		String port = System.getProperty("http.proxyPort");
		// Binding port 0 lets the system pick a free port. Closing it straight away leaves a port
		// where nothing listens.
		java.net.ServerSocket closed = new java.net.ServerSocket(0);
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		closed.close();
		try {
			main = Robolectric.setupActivity(MainActivity.class);
			show(new ScheduleFragment());
			// The wait stays inside try so that the finally block restores the proxy port before
			// any later request, even if the wait fails.
			until(() -> dialog() != null && dialog().getDialog() != null);
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		RecyclerView list = (RecyclerView) main.findViewById(R.id.schedule);
		assertEquals(0, list.getAdapter().getItemCount());
		assertTrue(dialog().getDialog().getWindow().hasFeature(android.view.Window.FEATURE_NO_TITLE));

		// The retry runs with the real proxy port back, so it reaches the backend and fills the
		// same twelve items.
		dialog().getDialog().findViewById(R.id.fail_button).performClick();
		until(() -> list.getAdapter().getItemCount() == 12);
	}

	/** The seed match of that id, as the matches service gives it. */
	static Match match(String id) throws Exception {
		// Reads the matches list through the same proxy settings. The AssertionError carries the
		// id, so a missing seed match fails the test by name.
		JSONArray matches = new JSONObject(new HttpRequest().send(
				"http://cricapi.com/api/matches?apikey=YOUR_API_KEY")).getJSONArray("matches");
		for (int i = 0; i < matches.length(); i++) {
			if (matches.getJSONObject(i).getString("unique_id").equals(id)) {
				return new Match(matches.getJSONObject(i));
			}
		}
		throw new AssertionError(id);
	}

	/** MainActivity started with a match's innings, as the scorecard's host is. */
	private void startWith(Match match, boolean swapped) {
		// swapped exchanges the two innings extras, so a test can check that the match is found
		// whichever side comes first in the intent.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra("matchType", match.getType())
				.putExtra("Innings1", swapped ? match.getInnings2() : match.getInnings1())
				.putExtra("Innings2", swapped ? match.getInnings1() : match.getInnings2());
		// main now points at this new activity, so show and dialog work on it.
		main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	@Test
	public void scoreShowsTheInningsThatOpenToBattingBowlingAndSquadWithoutTheBar() throws Exception {
		startWith(match("1001"), false);
		show(new ScoreFragment());
		assertEquals(View.GONE, main.findViewById(R.id.appBarLayout).getVisibility());
		RecyclerView card = (RecyclerView) main.findViewById(R.id.batting_rec);
		// Two shown texts means only the two innings headers are laid out, both closed.
		until(() -> card.getAdapter() != null && texts(card).size() == 2);
		assertEquals("[India Innings 280/6 (50.0 ov), Australia Innings 250/10 (47.2 ov)]",
				texts(card).toString());

		card.getChildAt(0).performClick();
		// With India's innings open there are 2 + 4 + 3 + 9 = 18 items. Index 7 is the Squad
		// heading spanning three columns, the squad cells run from 8 to 16, and Australia's header
		// sits at 17.
		until(() -> card.getAdapter().getItemCount() == 2 + 4 + 3 + 9);
		// The expand arrow turned to 180 degrees marks the opened header.
		assertEquals(180f, card.getChildAt(0).findViewById(R.id.iv_arrow_expand).getRotation(), 0);
		List<String> rows = texts(card);
		assertTrue(rows.toString(), rows.containsAll(java.util.Arrays.asList("Batting", "R Sharma",
				"c Smith b Starc", "101", "V Kohli")));
		// Australia's players stay hidden while only India's innings is open.
		assertFalse(rows.contains("D Warner"));
		RecyclerView.Adapter<?> adapter = card.getAdapter();
		GridLayoutManager grid = (GridLayoutManager) card.getLayoutManager();
		// bowling after batting, then the squad: "Squad" centred in a row of three, a player a cell
		card.scrollToPosition(16);
		until(() -> texts(card).contains("J Bumrah"));
		assertTrue(texts(card).containsAll(java.util.Arrays.asList("Bowling", "M Starc", "Squad")));
		// View type 2 with span 1 at index 8, against span 3 at index 7, checks the grid's span
		// lookup: a heading fills the row and a squad player takes one cell.
		assertEquals(2, adapter.getItemViewType(8));
		assertEquals(1, grid.getSpanSizeLookup().getSpanSize(8));
		assertEquals(3, grid.getSpanSizeLookup().getSpanSize(7));

		// Australia's innings, opened below India's squad and scrolled to: its squad heading
		// cells hold no Indian player.
		until(() -> {
			// Scrolls in small steps until position 17 is bound, because
			// findViewHolderForAdapterPosition returns null for positions that are not laid out.
			card.scrollBy(0, 40);
			return card.findViewHolderForAdapterPosition(17) != null;
		});
		card.findViewHolderForAdapterPosition(17).itemView.performClick();
		until(() -> {
			card.scrollBy(0, 40);
			return texts(card).contains("M Labuschagne");
		});
		// Every laid-out row whose squad_name is shown must have an empty name view, so a reused
		// holder cannot keep the text it showed before.
		for (int i = 0; i < card.getChildCount(); i++) {
			TextView name = (TextView) card.getChildAt(i).findViewById(R.id.name);
			if (name != null && card.getChildAt(i).findViewById(R.id.squad_name).isShown()) {
				assertEquals("", name.getText().toString());
			}
		}

		// Popping ScoreFragment must bring back the app bar it hid.
		main.getSupportFragmentManager().popBackStackImmediate();
		assertEquals(View.VISIBLE, main.findViewById(R.id.appBarLayout).getVisibility());
	}

	@Test
	public void aTestMatchIsFoundWithItsSidesEitherWayAndShowsEachInnings() throws Exception {
		startWith(match("1002"), true);
		show(new ScoreFragment());
		RecyclerView card = (RecyclerView) main.findViewById(R.id.batting_rec);
		// Three headers: with the innings swapped, New Zealand's first innings is listed first.
		until(() -> card.getAdapter() != null && texts(card).size() == 3);
		assertEquals("[New Zealand 1st Innings 290/10 (88.1 ov), England 1st Innings 320/10 (98.3 ov),"
				+ " England 2nd Innings 210 /5 (60.0 ov)]", texts(card).toString());
		// Child 2 is England's second innings. Opening it puts its Batting row at position 3 and
		// its first two batsmen at positions 4 and 5.
		card.getChildAt(2).performClick();
		until(() -> texts(card).contains("B Stokes"));
		// the batsmen under the opened header, after its "Batting" row
		assertEquals("B Duckett B Stokes", texts(card.findViewHolderForAdapterPosition(4).itemView).get(0) + " "
				+ texts(card.findViewHolderForAdapterPosition(5).itemView).get(0));
	}

	@Test
	public void aScorecardThatCannotBeBuiltStopsItsSpinnerAndOffersRetry() throws Exception {
		// an intent without the match type
		startWith(match("1001"), false);
		// The extra is removed after the activity is built but before the fragment is shown, so
		// the fragment reads an intent without matchType.
		main.getIntent().removeExtra("matchType");
		ScoreFragment score = show(new ScoreFragment());
		until(() -> dialog() != null && dialog().getDialog() != null);
		// The spinner is hidden on this failure as well, not only on success.
		assertEquals(View.GONE, score.getView().findViewById(R.id.progress).getVisibility());
		// the summary service answering an error; its retry, once it answers, shows the card
		startWith(match("1001"), false);
		// drop makes the summaries service answer an error for 1001. Calling backend() again
		// before the retry is what lets the retried request answer.
		TestSupport.drop("summaries", "1001");
		show(new ScoreFragment());
		until(() -> dialog() != null && dialog().getDialog() != null);
		RecyclerView card = (RecyclerView) main.findViewById(R.id.batting_rec);
		// No adapter is set while the card cannot be built.
		assertEquals(null, card.getAdapter());
		TestSupport.backend();
		dialog().getDialog().findViewById(R.id.fail_button).performClick();
		until(() -> card.getAdapter() != null && texts(card).size() == 2);
	}

	@Test
	public void aMatchWithoutScorecardOffersBackWhichLeavesTheScreen() throws Exception {
		startWith(match("1003"), false);
		ScoreFragment score = show(new ScoreFragment());
		until(() -> dialog() != null && dialog().getDialog() != null);
		assertEquals("This match Scorcard is not available",
				((TextView) dialog().getDialog().findViewById(R.id.fail_message)).getText().toString());
		TextView back = (TextView) dialog().getDialog().findViewById(R.id.fail_button);
		assertEquals("Back", back.getText().toString());
		back.performClick();
		// Back removes ScoreFragment from its host rather than only closing the dialog, and the
		// app bar returns.
		until(() -> !score.isAdded());
		assertEquals(View.VISIBLE, main.findViewById(R.id.appBarLayout).getVisibility());
	}
}
