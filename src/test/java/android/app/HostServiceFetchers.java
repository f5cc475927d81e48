/*
 * Reflection reaches the registry's static name-to-fetcher map and stores, under the given name, a
 * fetcher whose createService delegates to the caller's supplier.
 */
package android.app;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Host (test) side: registers a system service the way the system registry holds its own, as a
 * StaticServiceFetcher (which Robolectric's registry reset knows), so getSystemService(name) finds it in
 * every context. It sits in android.app because the fetcher types are package-private there.
 */
public final class HostServiceFetchers {

    private HostServiceFetchers() {
    }

    @SuppressWarnings("unchecked")
    public static void register(String name, Supplier<Object> factory) {
        try {
            // The field is static, so get(null) reads it; a renamed field or refused access
            // becomes an IllegalStateException.
            Field field = SystemServiceRegistry.class.getDeclaredField("SYSTEM_SERVICE_FETCHERS");
            field.setAccessible(true);
            Map<String, Object> fetchers = (Map<String, Object>) field.get(null);
            // put replaces any fetcher already held under the same name.
            fetchers.put(name, new SystemServiceRegistry.StaticServiceFetcher<Object>() {
                @Override
                public Object createService() {
                    return factory.get();
                }
            });
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
