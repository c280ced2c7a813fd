package reflect.typetoken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import r5.b_2;

/**
 * Subclass this with a concrete type argument, as in new TypeCapture<List<String>>() {}, so the
 * argument survives erasure and can be read back.
 */
public class TypeCapture<T> {
    public final Type type;
    public final Class<? super T> rawType;
    public final int hash;

    public TypeCapture() {
        this.type = resolveSuperclassType(getClass());
        this.rawType = (Class<? super T>)b_2.k(type);
        // The hash is computed once, because type is final and cannot change afterwards.
        this.hash = type.hashCode();
    }

    public static <T> TypeCapture<T> of(Class<T> type) {
        return new TypeCapture<>(type);
    }
    
    public static TypeCapture<?> ofType(Type type) {
    	return new TypeCapture<>(type);
    }

    /** Reads the type argument that a subclass passes to its generic superclass. */
    public static Type resolveSuperclassType(Class<?> childClass) {
        Type genericSupertype = childClass.getGenericSuperclass();
        // A subclass that gives no type argument reaches here as a plain Class, so there is
        // nothing to read.
        if (genericSupertype instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parentType = (ParameterizedType) genericSupertype;
        // Only the first type argument of the direct superclass is read.
        return b_2.b(parentType.getActualTypeArguments()[0]);
    }

    /**
     * Returns the raw type of {@code T}.
     */
    public final Class<? super T> getRawType() {
        return rawType;
    }

    /**
     * Returns a runtime representation of {@code T}.
     */
    public final Type getType() {
        return type;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof TypeCapture && b_2.f(type, ((TypeCapture<?>) o).type);
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override
    public final String toString() {
        return b_2.u(type);
    }

    public TypeCapture(Type type) {
        this.type = b_2.b(r5.a_2.b(type));
        this.rawType = (Class<? super T>) b_2.k(this.type);
        this.hash = this.type.hashCode();
    }
}
