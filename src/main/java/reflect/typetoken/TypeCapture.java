/*
 * Holds a canonical java.lang.reflect.Type together with its raw class and a precomputed hash, so
 * it can serve as a value key. A subclass built with no arguments, such as new
 * TypeCapture<List<String>>(){}, takes its type from the type argument it passes to TypeCapture.
 * The Type constructor and both factories take the type directly. Equality compares the canonical
 * types through Gson's type helpers.
 */
package reflect.typetoken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.$Gson$Types;

public class TypeCapture<T> {
    public final Type type;
    public final Class<? super T> rawType;
    public final int hash;

    public TypeCapture() {
        // Calling the no-argument constructor on TypeCapture itself throws, because its superclass
        // Object is a plain Class and not a ParameterizedType.
        this.type = resolveSuperclassType(getClass());
        this.rawType = (Class<? super T>)$Gson$Types.getRawType(type);
        // The hash is computed once here, and every field is final, so hashCode never recomputes
        // it.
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
        if (genericSupertype instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parentType = (ParameterizedType) genericSupertype;
        // Only the first type argument is read, and it is canonicalized so that equal types built
        // in different ways compare equal.
        return $Gson$Types.canonicalize(parentType.getActualTypeArguments()[0]);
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
        return o instanceof TypeCapture && $Gson$Types.equals(type, ((TypeCapture<?>) o).type);
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override
    public final String toString() {
        return $Gson$Types.typeToString(type);
    }

    public TypeCapture(Type type) {
        // A null type fails in checkNotNull before any field is set.
        this.type = $Gson$Types.canonicalize($Gson$Preconditions.checkNotNull(type));
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
        this.hash = this.type.hashCode();
    }
}
