package proxima.moneyapp.android;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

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
        // Success and failure both count as reported, so a failed registration does not hold up
        // the test.
        Host.await(() -> Host.broadcast(Constants.GCM_REGISTRATION_SUCCESS) || Host.broadcast(Constants.GCM_REGISTRATION_FAIL));
    }
}
