package proxima.moneyapp.android;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app as each test starts it. Every start begins the GCM registration on a background thread; a test
 * ends only once that has reported, so that its result can't land in the next test.
 */
public class TestMoneyAppApplication extends MoneyAppApplication implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        Host.await(() -> shadowOf(this).getBroadcastIntents().stream().anyMatch(
                i -> i.getAction() != null && i.getAction().startsWith("GCM_REGISTRATION_")));
    }
}
