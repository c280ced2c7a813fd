/*
 * Tests three reflection helpers. TypeCapture keeps a generic type and compares captures by that
 * type. ProxyUtils wraps a target in an invocation handler, builds proxies from such handlers and
 * unwraps them again. Permission names ending in ":dev" count only on debug builds.
 */
package reflect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.ParameterizedType;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import reflect.proxy.ProxyUtils;
import reflect.typetoken.TypeCapture;

@RunWith(RobolectricTestRunner.class)
public class ReflectionPartsTest {
    @Test
    public void typeCaptureKeepsTheGenericType() {
        // The anonymous subclass keeps List<String> in its generic superclass, where the capture
        // can read it.
        TypeCapture<List<String>> capture = new TypeCapture<List<String>>() {};
        assertTrue(capture.getType() instanceof ParameterizedType);
        assertEquals(List.class, capture.getRawType());
        // A capture rebuilt from the same Type is equal to the first and has the same hash.
        assertEquals(capture, TypeCapture.ofType(capture.getType()));
        assertEquals(capture.hashCode(), TypeCapture.ofType(capture.getType()).hashCode());
        // Raw List is a different type from List<String>.
        assertFalse(capture.equals(TypeCapture.of(List.class)));
        assertEquals(String.class, TypeCapture.of(String.class).getRawType());
    }

    @Test
    public void proxyCallsTheTargetAndUnwrapsIt() throws Exception {
        Callable<String> target = () -> "called";
        InvocationHandler handler = ProxyUtils.toInvocationHandler(target);
        @SuppressWarnings("unchecked")
        Callable<String> proxy = ProxyUtils.createProxy(Callable.class, handler);
        // The call goes through the handler to the target lambda.
        assertEquals("called", proxy.call());
        assertSame(target, ProxyUtils.unwrapTarget(handler));
        // A null handler gives a null proxy, and a null target gives a null handler.
        assertNull(ProxyUtils.createProxy(Runnable.class, null));
        assertNull(ProxyUtils.toInvocationHandler(null));
    }

    @Test
    public void devPermissionCountsOnlyOnDebugBuilds() {
        List<String> granted = Arrays.asList("a", "b:dev");
        assertTrue(ProxyUtils.containsIncludingDev(granted, "a"));
        // "b" is granted only through "b:dev", so it counts exactly when the build is a debug
        // build.
        assertEquals(ProxyUtils.isDebugBuild(), ProxyUtils.containsIncludingDev(granted, "b"));
        // A name absent in both forms never counts.
        assertFalse(ProxyUtils.containsIncludingDev(granted, "c"));
    }
}
