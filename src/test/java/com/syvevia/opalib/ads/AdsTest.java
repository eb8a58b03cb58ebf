/*
 * Drives the interstitial and rewarded ad wrappers under Robolectric and checks what their
 * listeners receive and when reloads happen. Timings come from the shared ManagerConfig set in
 * launch. The main looper only moves when a test calls idleFor, so a posted reload or a reward
 * wait runs only when a test idles long enough for it. Every listener feeds the one results list,
 * which lets each test compare the full ordered sequence of codes. The IronSource adapters are
 * also fed error objects directly to check how show failures become codes.
 */
package com.syvevia.opalib.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.syvevia.opalib.TestApp;
import com.syvevia.opalib.activity.AppActivity;
import com.syvevia.opalib.ads.ironsource.IronSourceInterstitialImplementation;
import com.syvevia.opalib.ads.ironsource.IronSourceRewardedImplementation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Shared by every ad built in a test; launch sets its timings before any ad reads them.
     */
    private final ManagerConfig config = new ManagerConfig();
    /**
     * Collects every int that a finish, reward or recorder callback gets, in arrival order.
     */
    private final List<Integer> results = new ArrayList<>();
    private ActivityController<AppActivity> controller;
    private int loads;

    @Before
    public void launch() {
        // Two seconds between a failed load and the next try: the reload test idles 1999 ms and
        // sees no reload, then idles 1 ms more and sees it.
        config.reloadAdInterval = 2;
        // A 1.5 second grace after a close with no reward; the rewarded test checks 1499 ms and
        // 1500 ms, one on each side of it.
        config.rewardCallbackWait = 1.5f;
        controller = TestApp.launch(TestApp.launchIntent());
    }

    private static void idleFor(long millis) {
        // Runs the main-looper tasks that fall due within the span, so delayed posts fire only
        // when a test asks for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private InterstitialAd interstitial() {
        InterstitialAd ad = new InterstitialAd(config, controller.get());
        ad.setLoadedListener(() -> loads++);
        ad.setFinishListener(results::add);
        ad.setup();
        // Lets the load posted by setup finish, so each test starts with loads at 1 and the ad
        // ready.
        idleFor(0);
        return ad;
    }

    private RewardedAd rewarded() {
        RewardedAd ad = new RewardedAd(config);
        ad.setListener(results::add);
        ad.setup();
        return ad;
    }

    /** A listener that records the int each callback gets. */
    private <T> T recorder(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            // Methods with no arguments get null args, and only a leading Integer is recorded, so
            // a callback like onInterstitialAdOpened adds nothing.
            if (args != null && args[0] instanceof Integer) {
                results.add((Integer) args[0]);
            }
            return null;
        }));
    }

    @Test
    public void interstitialLoadsShowsAndLoadsAgain() {
        InterstitialAd ad = interstitial();
        assertEquals(1, loads);
        assertTrue(ad.isReady());

        assertTrue(ad.show());
        // Show hands the finish listener 0 and then -1, in that order.
        assertEquals(Arrays.asList(0, -1), results);
        idleFor(0);
        assertTrue(ad.isReady());
        assertTrue(loads > 1);
    }

    @Test
    public void interstitialShownWithNothingReadyGivesTheErrorCode() {
        InterstitialAd ad = interstitial();
        // There is no idle between the two shows, so the reload hasn't run and the second show
        // finds nothing ready, which adds 509.
        ad.show();
        ad.show();
        assertEquals(Arrays.asList(0, -1, 509), results);
    }

    @Test
    public void interstitialLoadsAgainTwoSecondsAfterAFailedLoad() {
        InterstitialAd ad = interstitial();
        // Reports a failed load by hand; the next load must then come reloadAdInterval seconds
        // later.
        ad.onInterstitialLoadFailed();
        idleFor(1999);
        assertEquals(1, loads);
        idleFor(1);
        assertEquals(2, loads);
    }

    @Test
    public void rewardedShowGivesOneResultAndAFailedShowGivesTheErrorCode() {
        RewardedAd ad = rewarded();
        assertTrue(ad.show());
        assertEquals(Arrays.asList(-1), results);
        ad.show();
        assertEquals(Arrays.asList(-1, 509), results);
    }

    @Test
    public void rewardedCloseBeforeRewardWaitsForTheRewardOrTheDelayThenCompletesOnceWithoutIt() {
        RewardedAd late = rewarded();
        // The close arrives first, and the result is held back while the reward may still come.
        late.onRewardedVideoAdClosed();
        idleFor(1499);
        assertTrue(results.isEmpty());
        late.onRewardedVideoAdRewarded();
        // Waiting well past the grace time adds nothing more, so the late reward completed the ad
        // only once, with -1.
        idleFor(2000);
        assertEquals(Arrays.asList(-1), results);

        RewardedAd none = rewarded();
        none.onRewardedVideoAdClosed();
        // Here the full 1500 ms runs out first and gives -100, and the reward that follows adds
        // nothing.
        idleFor(1500);
        none.onRewardedVideoAdRewarded();
        assertEquals(Arrays.asList(-1, -100), results);
    }

    @Test
    public void showErrorsAreMapped() {
        IronSourceInterstitialImplementation interstitial = new IronSourceInterstitialImplementation();
        interstitial.setListener(recorder(InterstitialAdListener.class));
        // Before the ad opens, a null error and error code 0 both become -1000 and 7 passes
        // through; after it opens, the next failure gives -100, and the 1036 after that passes
        // through as 1036.
        interstitial.onInterstitialAdShowFailed(null);
        interstitial.onInterstitialAdShowFailed(new IronSourceError(0));
        interstitial.onInterstitialAdShowFailed(new IronSourceError(7));
        interstitial.onInterstitialAdOpened();
        interstitial.onInterstitialAdShowFailed(new IronSourceError(7));
        interstitial.onInterstitialAdShowFailed(new IronSourceError(1036));
        assertEquals(Arrays.asList(-1000, -1000, 7, -100, 1036), results);

        results.clear();
        IronSourceRewardedImplementation rewarded = new IronSourceRewardedImplementation();
        rewarded.setRewardedListener(recorder(RewardedAdListener.class));
        // For rewarded ads, a 1036 right after opening gives -100, and the 1022 that follows
        // passes through.
        rewarded.onRewardedVideoAdOpened();
        rewarded.onRewardedVideoAdShowFailed(new IronSourceError(1036));
        rewarded.onRewardedVideoAdShowFailed(new IronSourceError(1022));
        assertEquals(Arrays.asList(-100, 1022), results);
    }

    @Test
    public void activityPauseAndResumeReachTheAdSdk() {
        controller.pause();
        controller.resume();
        // The first onResume comes from launch itself, before the pause and resume here.
        List<String> lines = TestApp.logs("IronSource");
        assertEquals(Arrays.asList("onResume AppActivity", "onPause AppActivity", "onResume AppActivity"), lines);
    }
}
