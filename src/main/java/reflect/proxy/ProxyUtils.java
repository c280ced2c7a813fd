/*
 * Routes interface calls to an object that may come from a different class loader.
 * toInvocationHandler wraps the target in ReflectiveInvocationHandler, and createProxy builds a
 * proxy of the interface, defined in this class's loader, that sends each call to that handler. On
 * every call the handler reloads the declaring class by name in the target's loader, looks up the
 * method with the same name and parameter types, and invokes it on the target, rethrowing the
 * target's own exceptions. unwrapTarget gets the wrapped object back, and the permission helpers
 * stand apart from the proxy path.
 */
package reflect.proxy;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collection;

/**
 * Helpers for proxying interfaces to objects that may live in another class loader.
 */
public class ProxyUtils {
    @Nullable
    public static <T> T createProxy(@NonNull Class<T> clazz, @Nullable InvocationHandler invocationHandler) {
        if (invocationHandler == null) {
            return null;
        }
        // The interface must be visible from this class's loader for Proxy.newProxyInstance to
        // accept it.
        return clazz.cast(Proxy.newProxyInstance(ProxyUtils.class.getClassLoader(),
            new Class[]{clazz}, invocationHandler));
    }
    
    public static boolean containsIncludingDev(Collection<String> permissions, String permission) {
        // Example: for the permission X, a debug build also accepts X:dev, while other builds
        // accept only X.
        return permissions.contains(permission) ||
                (ProxyUtils.isDebugBuild() && permissions.contains(permission + ":dev"));
    }

    public static boolean isDebugBuild() {
        final String type = Build.TYPE;
        // Only the eng and userdebug build types count as debug.
        return "eng".equals(type) || "userdebug".equals(type);
    }
    
    @Nullable
    @RequiresApi(19)
    public static InvocationHandler toInvocationHandler(@Nullable Object impl) {
        if (impl == null) {
            return null;
        }
        return new ReflectiveInvocationHandler(impl);
    }

    @RequiresApi(19)
    public static class ReflectiveInvocationHandler implements InvocationHandler {

        public final Object impl;

        public ReflectiveInvocationHandler(@NonNull Object impl) {
            this.impl = impl;
        }

        @NonNull
        public Object getTarget() {
            return impl;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Look the method up again in the target's own class loader.
        	final ClassLoader implLoader = impl.getClass().getClassLoader();
            try {
            	return resolveMethod(method, implLoader).invoke(impl, args);
            } catch (final InvocationTargetException ite) {
                // Unwrapping makes callers of the proxy see the exception the target threw, not
                // InvocationTargetException.
                throw ite.getTargetException();
            } catch (ReflectiveOperationException e) {
                // Lookup or access failures, such as the class or method being absent in the
                // target's loader, surface as an unchecked RuntimeException that names the method.
                throw new RuntimeException("Reflection failed for method " + method,
                        e);
            }
        }
    }
    
    
    public static Method resolveMethod(Method method, ClassLoader implLoader) throws ClassNotFoundException, NoSuchMethodException {
    	// Passing true runs the class's static initializers in the target loader if they have not
    	// run yet.
    	final Class<?> newMethodClass = Class.forName(method.getDeclaringClass().getName(),true,implLoader);
    	final Class<?>[] parameterTypes = method.getParameterTypes();
        // Matches only a method declared on that class itself, using the exact parameter Class
        // objects from the caller's Method.
        return newMethodClass.getDeclaredMethod(method.getName(), parameterTypes);
    }
    
    
    
    @Nullable
    @RequiresApi(19)
    public static Object unwrapTarget(@Nullable InvocationHandler invocationHandler) {
        if (invocationHandler == null) {
            return null;
        }
        // The cast throws ClassCastException for any handler that toInvocationHandler did not
        // create.
        return ((ReflectiveInvocationHandler) invocationHandler).getTarget();
    }
}
