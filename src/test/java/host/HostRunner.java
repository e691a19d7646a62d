package host;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Robolectric as the app's host does what Android does at a process start: it creates the manifest's
 * content providers (FirebaseInitProvider and the app's own among them) before Application.onCreate.
 * Robolectric 4.18.1 has that step but leaves it off; this runner turns it on for each test and off after.
 * Query results come wrapped, as Android's ContentResolver gives them (WrappedCursorResolver).
 */
public class HostRunner extends RobolectricTestRunner {
    private Object environment;

    public HostRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Class<?>[] getExtraShadows(FrameworkMethod method) {
        Class<?>[] configured = super.getExtraShadows(method);
        // The configured shadows are copied, not changed, and the cursor wrapper goes last.
        Class<?>[] all = java.util.Arrays.copyOf(configured, configured.length + 1);
        all[configured.length] = WrappedCursorResolver.class;
        return all;
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        // Provider install is turned on before super.beforeTest, which sets up the application, so
        // the providers are created before Application.onCreate.
        installContentProviders(true);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    @Override
    protected void finallyAfterTest(FrameworkMethod method) {
        try {
            super.finallyAfterTest(method);
        } finally {
            // Turned off in finally, so a failing teardown still leaves the next test with the
            // default.
            installContentProviders(false);
        }
    }

    private void installContentProviders(boolean on) {
        try {
            // Looked up by name on the environment's runtime class; if the method is missing, the
            // IllegalStateException fails the test.
            environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, on);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
